/*
 * Tests the remote playback screen against a local HTTP server that is started on a free loopback
 * port before each test and serves an HLS master playlist, media playlists and plain bytes. Each
 * test puts a session holding a device from the device finder and a stream URL into the
 * SessionHolder singleton. It then builds RemotePlaybackActivity with Robolectric, polls with
 * await until SessionHolder has a player, and checks RemotePlayerManager's current player. Since
 * the player lives in shared singletons, the tests that start playback end it through the playback
 * menu item. The on-demand test also starts the backend replacement, because the page needs its
 * item and program.
 */
package it.ixnenex.sgtv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import it.ixnenex.isstreaming.cast.DeviceFinder;
import it.ixnenex.isstreaming.cast.DeviceFinders;
import it.ixnenex.isstreaming.cast.PlaybackState;
import it.ixnenex.isstreaming.cast.RemotePlayer;
import it.ixnenex.isstreaming.cast.RemotePlayerManager;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.api.ondemand.OnDemandService;
import it.ixnenex.sgtv.service.RemotePlaybackService;
import it.ixnenex.sgtv.ui.ondemand.OnDemandWebViewActivity;
import unnamed.ApiConfig;
import unnamed.AppScreen;
import unnamed.ServiceProvider;
import unnamed.SessionHolder;

/** Remote playback: a cast from the on-demand page, resolutions, a device, playback kept by the service, the screen's controls. */
@RunWith(RobolectricTestRunner.class)
public class RemotePlaybackTest {
    /**
     * Created anew for each test by serveStream and stopped by stopServer; base holds its root URL
     * with a trailing slash, and every test prefixes it to a path name.
     */
    private HttpServer server;
    private String base;

    @Before
    public void serveStream() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler on the root context answers every path, so any name under base gets a 200
        // response.
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // The master lists a 1280x720 variant at 2500000 bps, a 600000 bps variant with no
            // RESOLUTION, and an audio-only variant (codec mp4a only) at 64000 bps; any other
            // .m3u8 gets two 6-second segments, and every other path gets ten ASCII bytes.
            String body = path.equals("/master.m3u8")
                    ? "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=2500000,RESOLUTION=1280x720,CODECS=\"avc1.4d401f,mp4a.40.2\",AUDIO=\"aac\"\nhi.m3u8\n"
                    + "#EXT-X-STREAM-INF:BANDWIDTH=600000,CODECS=\"avc1.4d401f,mp4a.40.2\",AUDIO=\"aac\"\nlow.m3u8\n"
                    + "#EXT-X-STREAM-INF:BANDWIDTH=64000,CODECS=\"mp4a.40.2\"\naudio.m3u8\n"
                    : path.endsWith(".m3u8") ? "#EXTM3U\n#EXTINF:6.0,\ns1.ts\n#EXTINF:6.0,\ns2.ts\n#EXT-X-ENDLIST\n"
                    : "0123456789";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Only .mp4 paths get a Content-Type, which covers the film cast from the on-demand
            // page.
            if (path.endsWith(".mp4")) ex.getResponseHeaders().set("Content-Type", "video/mp4");
            // For HEAD, -1 tells HttpServer that no body follows; for other methods the exact byte
            // length is declared.
            ex.sendResponseHeaders(200, ex.getRequestMethod().equals("HEAD") ? -1 : bytes.length);
            if (!ex.getRequestMethod().equals("HEAD")) ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Polls up to 500 times with 10 ms sleeps (about 5 s), idling the main looper each round so
     * callbacks posted by background work run; if the condition is still false, the final
     * assertTrue fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A session for the backend's master playlist on the first device the finder reports. */
    private SessionHolder.Session playlistOnTheFirstDevice() {
        // start() comes before getDevices so the finder has reported its devices; next() throws
        // NoSuchElementException if the set is empty.
        DeviceFinder finder = DeviceFinders.get(RuntimeEnvironment.getApplication());
        finder.start();
        SessionHolder.Session session = new SessionHolder.Session();
        session.device = finder.getDevices().iterator().next();
        session.url = base + "master.m3u8";
        session.audioGroup = "application/vnd.apple.mpegurl";
        return session;
    }

    @Test
    public void chosenDeviceAndResolutionPlayAndAreControlled() throws Exception {
        SessionHolder.Session session = playlistOnTheFirstDevice();
        session.title = "Il film";
        SessionHolder.getInstance().setSession(session);

        // setup() runs the whole lifecycle, but the chooser only appears once the master playlist
        // has been fetched, hence the await.
        ActivityController<RemotePlaybackActivity> controller = Robolectric.buildActivity(RemotePlaybackActivity.class).setup();
        RemotePlaybackActivity activity = controller.get();
        await(() -> ShadowDialog.getLatestDialog() != null);

        // The audio-only variant is left out; the others are listed by bit rate, sized where the
        // playlist gives no resolution.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.resolutions);
        // Measuring and laying out the list by hand gives it bound children, so getChildAt below
        // has rows to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        // Only two of the three variants remain; row 0 is the lower rate, 600000 bps, with 640 ×
        // 360 filled in, and row 1 is 2500000 bps at the playlist's own 1280 × 720.
        assertEquals("640 × 360 (600000 bps)", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("1280 × 720 (2500000 bps)", ((TextView) list.getChildAt(1)).getText().toString());
        // Clicking the 1280 × 720 row should send hi.m3u8 to the device.
        list.getChildAt(1).performClick();

        await(() -> SessionHolder.getInstance().getPlayer() != null);
        RemotePlayer playing = RemotePlayerManager.getInstance().getCurrentPlayer();
        assertEquals(base + "hi.m3u8", playing.getUrl());
        assertEquals(PlaybackState.PLAYING, playing.getState());
        assertEquals("TV del soggiorno", ((TextView) activity.findViewById(R.id.deviceName)).getText().toString());
        // Two 6-second segments make 12 s, shown as hours, minutes and seconds.
        assertEquals("00:00:12", ((TextView) activity.findViewById(R.id.txt_duration)).getText().toString());

        // The service takes the playing device and shows it in its notification.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RemotePlaybackService.class.getName(), started.getComponent().getClassName());
        RemotePlaybackService service = Robolectric.buildService(RemotePlaybackService.class, started).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // The screen pauses the device; leaving it keeps the playback; the menu stops it.
        activity.findViewById(R.id.btn_play_pause).performClick();
        assertEquals(PlaybackState.PAUSED, playing.getState());
        // The first screen is destroyed while paused; the repeated PAUSED check shows that leaving
        // the screen does not stop the device.
        controller.pause().stop().destroy();
        assertEquals(PlaybackState.PAUSED, playing.getState());

        // A fresh screen finds the player still held by SessionHolder and uses that same object as
        // its controller.
        RemotePlaybackActivity again = Robolectric.buildActivity(RemotePlaybackActivity.class).setup().get();
        assertSame(SessionHolder.getInstance().getPlayer(), again.getController());
        // The playback menu item stops the device, finishes the screen, makes the service stop
        // itself and clears the player from SessionHolder.
        shadowOf(again).clickMenuItem(R.id.playbackButton);
        assertEquals(PlaybackState.STOPPED, playing.getState());
        assertTrue(again.isFinishing());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(SessionHolder.getInstance().getPlayer());
    }

    @Test
    public void aSessionOfAMediaPlaylistPlaysWithoutAChooser() throws Exception {
        SessionHolder.Session session = playlistOnTheFirstDevice();
        // A media playlist rather than a master one, so there are no variants to choose from and
        // no dialog is shown.
        session.url = base + "hi.m3u8";
        SessionHolder.getInstance().setSession(session);
        RemotePlaybackActivity activity = Robolectric.buildActivity(RemotePlaybackActivity.class).setup().get();
        await(() -> SessionHolder.getInstance().getPlayer() != null);
        assertEquals(base + "hi.m3u8", RemotePlayerManager.getInstance().getCurrentPlayer().getUrl());
        assertNull(ShadowDialog.getLatestDialog());
        // Stopping clears the player from the shared SessionHolder, as the first test checks.
        shadowOf(activity).clickMenuItem(R.id.playbackButton);
    }

    @Test
    public void leavingBeforeTheLoadedResolutionsShowOpensNoChooser() throws Exception {
        SessionHolder.Session session = playlistOnTheFirstDevice();
        SessionHolder.getInstance().setSession(session);
        // The lifecycle is driven step by step so the screen can be torn down while its chooser is
        // still queued.
        ActivityController<RemotePlaybackActivity> controller = Robolectric.buildActivity(RemotePlaybackActivity.class).create().start().resume();

        // The playlist arrives and the screen queues its chooser; the user leaves before it shows.
        Field field = BaseRemotePlaybackBindActivity.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(controller.get());
        // This loop sleeps without idling the main looper, so whatever the background fetch posts
        // stays queued; it waits about 5 s at most.
        for (int i = 0; i < 500 && !handler.hasMessagesOrCallbacks(); i++) Thread.sleep(10);
        assertTrue(handler.hasMessagesOrCallbacks());
        // The looper is idled only after the screen is destroyed, so the null check proves that a
        // chooser queued before leaving never shows.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aVideoCastFromTheOnDemandPagePlaysOnTheChosenDevice() throws Exception {
        // The backend runs on a free port and ApiConfig.baseUrl is a static pointing app calls at
        // it; the finally block stops it even when an assertion fails.
        BackendServer backend = BackendServer.start(0);
        ApiConfig.baseUrl = backend.url();
        try {
            OnDemandService service = ServiceProvider.getInstance(RuntimeEnvironment.getApplication()).service(OnDemandService.class);
            // toBlocking() waits for each call; the item at index 1 of page 1 and program 1 make
            // up the launch intent.
            Intent intent = OnDemandWebViewActivity.createLaunchIntent(RuntimeEnvironment.getApplication(),
                    service.onDemandItems(1, 1).toBlocking().value().get(1), service.onDemandProgram(1).toBlocking().value(),
                    null, null, AppScreen.Origin.ondemand);
            OnDemandWebViewActivity page = Robolectric.buildActivity(OnDemandWebViewActivity.class, intent).setup().get();
            // The page's webView view is a ViewGroup whose first child is the actual WebView;
            // await waits until it has loaded a URL.
            ShadowWebView web = shadowOf((WebView) ((ViewGroup) page.webView.getView()).getChildAt(0));
            await(() -> web.getLastLoadedUrl() != null);

            // The page's script reports its video; the chooser offers the TV.
            Object script = web.getJavascriptInterface("SGTVMedia");
            // SGTVMedia is the name the page gives its bridge object; onMedia is called by
            // reflection with a URL, 5400.0 and false, as the page's script would call it, and
            // setAccessible allows the call even if the class is not public.
            Method onMedia = script.getClass().getMethod("onMedia", String.class, double.class, boolean.class);
            onMedia.setAccessible(true);
            onMedia.invoke(script, base + "film.mp4", 5400.0, false);
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);

            // The page starts the remote screen with an intent, and building the screen from that
            // intent hands the cast on to it.
            Intent started = shadowOf(page).getNextStartedActivity();
            RemotePlaybackActivity screen = Robolectric.buildActivity(RemotePlaybackActivity.class, started).setup().get();
            await(() -> SessionHolder.getInstance().getPlayer() != null);
            RemotePlayer playing = RemotePlayerManager.getInstance().getCurrentPlayer();
            assertEquals(base + "film.mp4", playing.getUrl());
            assertEquals(PlaybackState.PLAYING, playing.getState());
            assertEquals("TV del soggiorno", ((TextView) screen.findViewById(R.id.deviceName)).getText().toString());
            // The title comes from the on-demand data served by the backend.
            assertEquals("Il commissario Neri", ((TextView) screen.findViewById(R.id.title)).getText().toString());
            shadowOf(screen).clickMenuItem(R.id.playbackButton);
        } finally {
            backend.stop();
        }
    }
}
