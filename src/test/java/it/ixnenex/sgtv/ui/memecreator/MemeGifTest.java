/*
 * Walks the GIF meme path against a BackendServer started for each test: the mode selector,
 * CreateGifActivity's frame picker, AssembleGifActivity's editor and export, the contest or share
 * screen that export opens, and retry after a failed index load. Helpers chain the way the app
 * does: assemble opens the picker, waits for its frame range, presses the assemble item and opens
 * the next screen through next; export presses the export item and waits for the started intent,
 * whose bundle file() reads. gifFrames then walks the written file by the GIF89a block layout to
 * count frames and check the logical screen size.
 */
package it.ixnenex.sgtv.ui.memecreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.api.MemeService;
import unnamed.ApiConfig;
import unnamed.Meme;
import unnamed.ServiceProvider;

/** The GIF meme: the creation mode, the frame range, the GIF file, sharing it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemeGifTest {
    private BackendServer backend;

    @Before
    public void start() throws Exception {
        backend = BackendServer.start(0);
        ApiConfig.baseUrl = backend.url();
        forgetFileProviderRoots();
    }

    /** FileProvider keeps each authority's roots for the process: else an earlier test's files dir. */
    static void forgetFileProviderRoots() throws Exception {
        // sCache is FileProvider's private static map, reached by reflection; clearing it makes
        // the next URI lookup rebuild roots from the current application's dirs, and ties these
        // tests to that field's name.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static void await(BooleanSupplier condition) {
        // Up to 500 rounds of 20 ms looper time plus 10 ms real sleep, so worker threads get to
        // run and their posted results get delivered.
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

    private Intent memeIntent(Class<?> screen, Meme meme) {
        Bundle data = new Bundle();
        data.putSerializable("extra_meme", meme);
        // The component is named by package and class string, and the meme travels as a
        // Serializable inside bundle_meme, the bundle the GIF screens read.
        return new Intent().setClassName("it.ixnenex.sgtv", screen.getName()).putExtra("bundle_meme", data);
    }

    private Meme meme() {
        // Uses the first meme the backend lists, fetched through the app's MemeService and
        // blocking for the response.
        return ServiceProvider.getInstance(RuntimeEnvironment.getApplication()).service(MemeService.class).memes(null)
                .toBlocking().value().response().body().get(0);
    }

    /** The next screen that activity opened, opened. */
    private static <T extends Activity> T next(Activity activity, Class<T> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails if the activity opened some other screen, then builds the expected one from that
        // very intent so its extras are what the app sent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** From the frame picker (frame 0 picked) to the GIF editor, its frames loaded. */
    private AssembleGifActivity assemble(Meme meme) {
        CreateGifActivity create = Robolectric.buildActivity(CreateGifActivity.class, memeIntent(CreateGifActivity.class, meme)).setup().get();
        // Non-null indices mean the picker loaded its frame index and set a range around the
        // picked frame 0; only then is the assemble item pressed.
        await(() -> create.componentCreateGif.getStartAndEndIndicesForGif() != null);
        shadowOf(create).clickMenuItem(R.id.assemble_gif);
        AssembleGifActivity assemble = next(create, AssembleGifActivity.class);
        // The editor loads its frames asynchronously; isGifLoaded gates every use of it.
        await(assemble.componentAssembleGif::isGifLoaded);
        return assemble;
    }

    /** The GIF written: the screen the export opens, with the file. */
    private static Intent export(AssembleGifActivity assemble, Class<? extends Activity> then) {
        shadowOf(assemble).clickMenuItem(R.id.exportGif);
        // The GIF is written off the main thread and the next screen starts only when writing is
        // done, so await polls for the started intent.
        await(() -> shadowOf(assemble).peekNextStartedActivity() != null);
        Intent done = shadowOf(assemble).getNextStartedActivity();
        assertEquals(then.getName(), done.getComponent().getClassName());
        return done;
    }

    private static String file(Intent screen) {
        return screen.getBundleExtra("bundle_meme").getString("file_path_extra");
    }

    /** A finger dragged on the seek bar from its start to x. */
    private static void drag(View bar, float x) {
        long now = SystemClock.uptimeMillis();
        // DOWN near the bar's start, MOVE to x, UP at x, all at mid height, 50 ms apart; idling
        // afterwards runs what the seek bar's listener posted.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The frames of a GIF file, counted block by block; its size must be width x height. */
    private static int gifFrames(String path, int width, int height) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            // The 13 bytes are the 6-byte signature and the logical screen descriptor: width and
            // height are little-endian 16-bit values at bytes 6 to 9, so a width of 32 is the
            // bytes 0x20 and 0x00, and byte 10 holds the flags.
            byte[] header = new byte[13];
            in.readFully(header);
            assertEquals("GIF89a", new String(header, 0, 6, "US-ASCII"));
            assertEquals(width, (header[6] & 0xff) | (header[7] & 0xff) << 8);
            assertEquals(height, (header[8] & 0xff) | (header[9] & 0xff) << 8);
            // Bit 7 of the flags says a global color table follows; skipping it leaves the stream
            // at the first block.
            skipColorTable(in, header[10]);
            int frames = 0;
            // 0x3B is the trailer and ends the loop; 0x21 starts an extension, whose label byte is
            // read; any other block must be an image descriptor 0x2C, read with its 9 bytes,
            // optional local table and code size byte. Either kind is then followed by data
            // sub-blocks, each a length byte and that many bytes, until a zero length.
            for (int block = in.read(); block != 0x3B; block = in.read()) {
                if (block == 0x21) {
                    in.read();
                } else {
                    assertEquals(0x2C, block);
                    byte[] descriptor = new byte[9];
                    in.readFully(descriptor);
                    skipColorTable(in, descriptor[8]);
                    in.read();
                    // Each image descriptor is one frame; extensions are walked past but not
                    // counted.
                    frames++;
                }
                for (int size = in.read(); size > 0; size = in.read()) {
                    in.skipBytes(size);
                }
            }
            return frames;
        }
    }

    private static void skipColorTable(DataInputStream in, byte flags) throws IOException {
        if ((flags & 0x80) != 0) {
            // The table holds 3 bytes per color and 2^(n+1) colors, n being the low three bits: n
            // = 7 gives 3 << 8 = 768 bytes.
            in.skipBytes(3 << ((flags & 7) + 1));
        }
    }

    @Test
    public void theGifModeOpensTheGifFramePickerWithTheMeme() {
        Meme meme = meme();
        SelectCreationModeActivity select = Robolectric.buildActivity(SelectCreationModeActivity.class,
                memeIntent(SelectCreationModeActivity.class, meme)).setup().get();
        select.findViewById(R.id.btn_gif_meme).performClick();
        Intent open = shadowOf(select).getNextStartedActivity();
        assertEquals(CreateGifActivity.class.getName(), open.getComponent().getClassName());
        // The meme is compared by id rather than identity, since it comes back out of the intent's
        // bundle.
        assertEquals(meme.id, ((Meme) open.getBundleExtra("bundle_meme").getSerializable("extra_meme")).id);
    }

    @Test
    public void theGifScreensOpenedWithoutTheirMemeClose() {
        // A screen that finishes in onCreate gets only onDestroy from Android.
        for (Class<?> screen : new Class<?>[] {SelectCreationModeActivity.class, CreateGifActivity.class, AssembleGifActivity.class}) {
            Intent open = new Intent().setClassName("it.ixnenex.sgtv", screen.getName());
            // Only create and destroy run, so isFinishing is true only if onCreate called finish
            // for an intent with no bundle_meme.
            assertTrue(screen.getSimpleName(), Robolectric.buildActivity(screen.asSubclass(Activity.class), open).create().destroy().get().isFinishing());
        }
    }

    @Test
    public void aGifIsMadeFromTheFrameRangeAndWrittenToAFile() throws Exception {
        // Frame 0 is picked: the range is five rows of three frames, 0 to 14.
        String path = file(export(assemble(meme()), MemeContestActivity.class));
        // The file must be a 32 by 18 GIF with one frame for each index from 0 to 14, 15 in all.
        assertEquals(15, gifFrames(path, 32, 18));
    }

    @Test
    public void aGifWithoutContestIsSharedAsAGif() {
        Meme meme = meme();
        // With no contest the export opens the share screen instead of the contest screen.
        meme.contest = null;
        Intent open = export(assemble(meme), ShareMemeActivity.class);
        String path = file(open);
        ShareMemeActivity share = Robolectric.buildActivity(ShareMemeActivity.class, open).setup().get();
        share.findViewById(R.id.cv_share_other).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The send intent keeps the GIF's MIME type and points through the provider at the file
        // the export wrote.
        assertEquals("image/gif", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.getPath().endsWith(new File(path).getName()));
    }

    @Test
    public void theSeekBarEndsTheGifAndTheLoopTypeOrdersItsFramesButOneFrameIsRefused() throws Exception {
        AssembleGifActivity assemble = assemble(meme());
        View bar = assemble.findViewById(R.id.sb_frames);
        // Dragging to half the bar's width ends the range early; the exact mapping is left open,
        // only that more than 2 and fewer than 15 frames remain.
        drag(bar, bar.getWidth() / 2f);
        int frames = assemble.componentAssembleGif.getSelectedFrameForGifList().size();
        assertTrue(frames > 2 && frames < 15);
        // Yo-yo plays the frames there and back, the ends once.
        assemble.findViewById(R.id.rb_yoyo).performClick();
        // Yo-yo with n frames plays 0 up to n-1 and back down to 1: for n = 5 that is
        // 0,1,2,3,4,3,2,1, which is 8 = 2·5 − 2 frames.
        assertEquals(2 * frames - 2, gifFrames(file(export(assemble, MemeContestActivity.class)), 32, 18));

        drag(bar, 0);
        // Dragged to the start, the range holds a single frame; export then shows the
        // gif_too_short toast and starts no screen.
        assertEquals(1, assemble.componentAssembleGif.getSelectedFrameForGifList().size());
        shadowOf(assemble).clickMenuItem(R.id.exportGif);
        assertEquals(assemble.getString(R.string.gif_too_short), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(assemble).getNextStartedActivity());
    }

    @Test
    public void aYoyoGifEndedAtItsFirstFrameKeepsShowingIt() {
        AssembleGifActivity assemble = assemble(meme());
        assemble.findViewById(R.id.rb_yoyo).performClick();
        drag(assemble.findViewById(R.id.sb_frames), 0);
        // The preview steps every 100 ms; with its end at the first frame it stays there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, assemble.componentAssembleGif.getSelectedFrameForGifList().size());
    }

    @Test
    public void aFrameIndexThatCouldNotBeLoadedIsLoadedAgainFromTheErrorsRetry() throws Exception {
        Meme meme = meme();
        // The port is kept so the server can come back at the address the app already points to;
        // stopping it first makes the index load fail.
        int port = backend.port();
        backend.stop();
        CreateGifActivity create = Robolectric.buildActivity(CreateGifActivity.class, memeIntent(CreateGifActivity.class, meme)).setup().get();
        View error = create.findViewById(R.id.v_error_layout);
        await(() -> error.getVisibility() == View.VISIBLE);
        backend = BackendServer.start(port);
        create.findViewById(R.id.error_retry_button).performClick();
        await(() -> create.componentCreateGif.getStartAndEndIndicesForGif() != null);
        // After retry has loaded the index and set the range, the error view is hidden again.
        assertEquals(View.GONE, error.getVisibility());
    }
}
