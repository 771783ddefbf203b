/*
 * Exercises the still-meme flow against a BackendServer started for each test: the frame picker
 * loading an index and cutting a frame to a file, the assembly layout's texts and rendering, the
 * share screen's intents, the contest upload and the upload manager's refusals. Each test routes
 * ApiConfig to its own server and gets a plain Activity that hosts components or launches screens.
 * Asynchronous work is waited for with await, which alternates idling the main looper and sleeping
 * so worker threads can post results, and meme(id) fetches the server's meme list through the
 * app's own MemeService.
 */
package it.ixnenex.sgtv.ui.memecreator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.FacebookActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import it.ixnenex.sgtv.AppHost;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.api.MemeService;
import it.ixnenex.sgtv.model.memecreator.MemeTimeRange;
import it.ixnenex.sgtv.ui.memecreator.view_custom.AssembleAndProduceMemeLayout;
import unnamed.ActivityHost;
import unnamed.ApiConfig;
import unnamed.FavoritesPreferences;
import unnamed.Meme;
import unnamed.MemeDataSource;
import unnamed.MemeFramesPresenter;
import unnamed.MemeResolution;
import unnamed.MemeSubmission;
import unnamed.MemeUploadManager;
import unnamed.ServiceProvider;
import unnamed.VideoFrame;

/** The meme creator against the backend replacement: frames, the static meme, sharing, the contest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemeCreatorTest {
    private BackendServer backend;
    private Activity activity;

    @Before
    public void start() throws Exception {
        backend = BackendServer.start(0);
        // Points the app's API at this test's server, replacing any base URL an earlier test left
        // in the static field.
        ApiConfig.baseUrl = backend.url();
        // Share URIs are built by FileProvider, which keeps roots per authority for the whole
        // process; clearing them makes URIs resolve against this test's files dir.
        MemeGifTest.forgetFileProviderRoots();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is applied after setup but before any test inflates a component into this
        // activity, so those views get AppCompat theme attributes.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static void await(BooleanSupplier condition) {
        // Up to 500 rounds, each of 20 ms of looper time and 10 ms of real sleep: the sleep lets
        // worker threads run and post, the idle runs what they posted; after about 5 s of sleeping
        // the final assert fails with "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private Meme meme(String id) {
        // Calls the real MemeService against the test backend and blocks for the response, then
        // looks the meme up by id in the body, failing if the backend lists none with that id.
        for (Meme meme : ServiceProvider.getInstance(activity).service(MemeService.class).memes(null)
                .toBlocking().value().response().body()) {
            if (meme.id.equals(id)) return meme;
        }
        throw new AssertionError("no meme " + id);
    }

    private File imageFile(String name, int width, int height) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // A blank ARGB bitmap is enough here: callers only need a decodable image file of a
            // known pixel size.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private CreateStaticMemeControllerComponent readyFramePicker() {
        CreateStaticMemeControllerComponent component = new CreateStaticMemeControllerComponent(activity);
        activity.setContentView(component);
        // attachView comes before start so the presenter has a view to report to when its load
        // completes; isReady gates callers until the picker has its frames.
        MemeFramesPresenter presenter = new MemeFramesPresenter(new ActivityHost(activity),
                MemeDataSource.getInstance(activity), meme("1").memeIndexUrl);
        presenter.attachView(component);
        presenter.start();
        await(component::isReady);
        return component;
    }

    @Test
    public void framesComeFromTheMemesIndexAndTheChosenOneIsCutIntoAFile() {
        CreateStaticMemeControllerComponent component = readyFramePicker();
        // The picker's time range is filled from meme 1's index, which shows the index was read
        // and not a default.
        assertEquals("2026-12-16T20:00:00", component.getMemeTimeRange().start);

        // The selector shows frame 0; a tap on the first slot puts it there.
        component.findViewById(R.id.frame_selected_1).findViewById(R.id.ivFrameSelected).performClick();
        VideoFrame chosen = component.getSelectedImagesOfMeme()[0];
        assertNotNull(chosen);
        assertNull(component.getSelectedImagesOfMeme()[1]);
        // The frame is cut to a file asynchronously; once it reports state 2 its path is decoded
        // below.
        await(() -> chosen.getState() == 2);
        Bitmap frame = BitmapFactory.decodeFile(chosen.getUrlFile());
        // Decoding checks that the file is a real 32 by 18 image, not just a path that exists.
        assertEquals(32, frame.getWidth());
        assertEquals(18, frame.getHeight());
    }

    @Test
    public void aCancelledPressOnTheFrameStepStepsOnce() throws Exception {
        CreateStaticMemeControllerComponent component = readyFramePicker();

        // A parent that takes the gesture over cancels the press: the button is no longer held.
        android.view.View step = component.findViewById(R.id.btnForwardFrame);
        long now = SystemClock.uptimeMillis();
        step.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        step.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // One second of looper time, a real 300 ms sleep, then another second: any step repeat
        // still scheduled after the cancel would have run by now and moved the selector further.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        component.findViewById(R.id.frame_selected_1).findViewById(R.id.ivFrameSelected).performClick();
        // The selector starts at frame 0, as the previous test shows, so absolute index 1 in slot
        // 0 means exactly one step happened.
        assertEquals(1, component.getSelectedImagesOfMeme()[0].getAbsoluteIndexFrame());
    }

    @Test
    public void aFrameIndexThatCantBeReadShowsTheVideoError() {
        CreateStaticMemeControllerComponent component = new CreateStaticMemeControllerComponent(activity);
        activity.setContentView(component);
        MemeFramesPresenter presenter = new MemeFramesPresenter(new ActivityHost(activity),
                MemeDataSource.getInstance(activity), backend.url() + "memes/2/frames");
        presenter.attachView(component);
        presenter.start();
        await(() -> component.findViewById(R.id.error_layout).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void theStaticMemeGetsItsTextsAndIsDrawnWhole() throws Exception {
        AssembleAndProduceMemeLayout layout = new AssembleAndProduceMemeLayout(activity);
        activity.setContentView(layout);
        layout.setImages(Arrays.asList(imageFile("a.png", 64, 36).getPath(), imageFile("b.png", 64, 36).getPath()));

        // The add-text tap opens the text editor, which isInEditMode reports; setText then types
        // into that editor's field.
        layout.findViewById(R.id.tv_add_new_text_on_meme).performClick();
        assertTrue(layout.isInEditMode());
        ((EditText) layout.findViewById(R.id.et_change_text_label)).setText("QUANDO");
        // dismissTextEditor returns true when it closed an open editor, and closing commits the
        // typed text as the meme's only text.
        assertTrue(layout.dismissTextEditor());
        assertEquals(Collections.singletonList("QUANDO"), layout.getMemeTexts());
        // Back with no editor open goes on to the activity.
        assertTrue(!layout.dismissTextEditor());
        // Idling lets pending layout passes run, so fl_meme_container has its measured width
        // before the meme is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        // blockingGet waits for the drawn bitmap; matching the container's full width shows the
        // whole layout was drawn rather than a part.
        Bitmap meme = layout.createMemeObservable().blockingGet();
        assertEquals(activity.findViewById(R.id.fl_meme_container).getWidth(), meme.getWidth());
        assertTrue(meme.getHeight() > 0);
    }

    /** The share screen as the static meme opens it, with its exported file. */
    private ShareMemeActivity shareScreen() throws Exception {
        File dir = new File(activity.getFilesDir(), "meme_generated");
        dir.mkdirs();
        File file = new File(dir, "meme_exported.jpg");
        // A small PNG is moved to meme_generated under the files dir with the exported name, so
        // the share screen can map it to a provider URI.
        imageFile("x.png", 8, 8).renameTo(file);
        // start only fires an intent from the host activity; building the screen from that very
        // recorded intent gives it the meme and path exactly as the app passes them.
        ShareMemeActivity.start(activity, meme("1"), file.getPath(), 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(ShareMemeActivity.class, open).setup().get();
    }

    @Test
    public void sharingToOtherAppsSendsTheMemeFileThroughTheProvider() throws Exception {
        ShareMemeActivity share = shareScreen();
        share.findViewById(R.id.cv_share_other).performClick();
        // The other-apps share wraps an ACTION_SEND intent in a chooser, and the file travels as a
        // content URI on the meme provider authority, not as a file path.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("it.ixnenex.sgtv.fileprovidermeme", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("meme_exported.jpg"));
    }

    @Test
    public void theFacebookShareOpensTheSdksScreen() throws Exception {
        AppHost.startProviders();
        ShareMemeActivity share = shareScreen();
        share.findViewById(R.id.cv_share_facebook).performClick();
        // The click's next started intent is checked by class name against the SDK's
        // FacebookActivity.
        assertEquals(FacebookActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStillMemeScreensOpenedWithoutTheirMemeClose() {
        // A screen that finishes in onCreate gets only onDestroy from Android.
        for (Class<?> screen : new Class<?>[] {CreateMemeStaticActivity.class, MemeContestActivity.class, ShareMemeActivity.class}) {
            Intent open = new Intent(activity, screen);
            // Only create and destroy run, so isFinishing is true only if onCreate called finish
            // because the intent carries no meme.
            assertTrue(screen.getSimpleName(), Robolectric.buildActivity(screen.asSubclass(Activity.class), open).create().destroy().get().isFinishing());
        }
    }

    @Test
    public void aStillMemeGoesToTheContestWithItsFile() throws Exception {
        // Logs in with a fake token against the test backend and blocks until done, so the contest
        // upload below runs for a logged-in user.
        FavoritesPreferences.getInstance(activity).loginWithFacebook("fb-token").toBlocking().single();
        Bundle data = new Bundle();
        // The extras are what the assembly screen reads under bundle_data: one frame path, the
        // meme, and a time range 18 seconds long.
        data.putSerializable("data_meme", new ArrayList<>(Collections.singletonList(imageFile("a.png", 64, 36).getPath())));
        data.putSerializable("extra_meme", meme("1"));
        data.putSerializable("extra_time_range", new MemeTimeRange("2026-12-16T20:00:00", "2026-12-16T20:00:18"));
        AssembleImagesAndProduceMemeActivity assemble = Robolectric.buildActivity(AssembleImagesAndProduceMemeActivity.class,
                new Intent(activity, AssembleImagesAndProduceMemeActivity.class).putExtra("bundle_data", data)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(assemble).clickMenuItem(R.id.export_meme);
        // The meme is drawn and its result delivered on the main thread: nothing opens before it runs.
        Thread.sleep(300);
        // Checked right after the sleep, an intent started synchronously by the click would fail
        // here; await then polls until the contest screen's intent appears.
        assertNull(shadowOf(assemble).peekNextStartedActivity());
        await(() -> shadowOf(assemble).peekNextStartedActivity() != null);
        Intent open = shadowOf(assemble).getNextStartedActivity();

        // Meme 1's contest logo is an empty address: no image, no crash.
        MemeContestActivity contest = Robolectric.buildActivity(MemeContestActivity.class, open).setup().get();
        assertNull(((ImageView) contest.findViewById(R.id.iv_contest_logo)).getDrawable());
        contest.findViewById(R.id.btn_agree).performClick();
        // Agreeing starts the upload; the backend record for meme 1 must reach the "uploaded"
        // status before the stored bytes are compared with the exported file.
        await(() -> backend.memeUpload(1) != null && "uploaded".equals(backend.memeUpload(1).get("status").getAsString()));
        File file = new File(open.getBundleExtra("bundle_meme").getString("file_path_extra"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), backend.memeUploadFile(1));
        // The submission's type is the still one, as the backend recorded it.
        assertEquals("STATIC", backend.memeUpload(1).get("type").getAsString());
    }

    @Test
    public void aRefusedStepLeavesTheUploadUnmarked() throws Exception {
        File file = imageFile("meme.jpg", 32, 18);
        List<String> texts = Collections.singletonList("QUANDO");
        // A file of another size than the submission says is refused at the upload's address.
        MemeUploadManager.getInstance(activity).submit(1, new MemeSubmission(MemeSubmission.Type.STATIC,
                null, texts, (int) file.length() + 1, 1, new MemeResolution(32, 18), "image/jpeg"), file);
        // await sees the record created, then a real 300 ms sleep gives a later file or status
        // step time to land before the checks below.
        await(() -> backend.memeUpload(1) != null);
        Thread.sleep(300);
        assertEquals("created", backend.memeUpload(1).get("status").getAsString());
        assertNull(backend.memeUploadFile(1));

        // An unknown meme is refused at the upload: nothing is stored, nothing patched.
        MemeUploadManager.getInstance(activity).submit(99, new MemeSubmission(MemeSubmission.Type.ANIMATED,
                null, texts, 1, 1, new MemeResolution(1, 1), "image/gif"), file);
        // A fixed sleep rather than await, since the expected outcome is that nothing appears.
        Thread.sleep(300);
        assertNull(backend.memeUpload(2));
    }
}
