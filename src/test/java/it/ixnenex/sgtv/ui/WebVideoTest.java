/*
 * Robolectric tests of the live channel web screen and of its media controls, with a local backend
 * started for each test. Robolectric's WebView loads and runs nothing, so the first test calls the
 * WebView's client callbacks itself. It then reads the last evaluated script from the shadow to
 * see what each control sent to the page. Other tests check that a channel without a page loads
 * nothing and that a missing channel id closes the screen. The last test drives
 * MediaControlsLayout alone for time text, seek bar state and play/pause rules.
 */
package it.ixnenex.sgtv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import it.ixnenex.fullscreenvideowebview.widget.MediaControlsLayout;
import it.ixnenex.sgtv.R;
import unnamed.ApiConfig;

/** A live channel's page in the full-screen web view, with its media controls. */
@RunWith(RobolectricTestRunner.class)
public class WebVideoTest {
    private BackendServer backend;

    @Before
    public void start() throws Exception {
        backend = BackendServer.start(0);
        ApiConfig.baseUrl = backend.url();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Up to 250 rounds of 20 ms. Unlike the other file's await, it returns quietly on timeout,
     * leaving the next assertion to fail. It uses idle, so tasks delayed into the future do not
     * run.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void liveChannelPageLoadsWithTheHelperScriptAndItsControlsDrivePlayback() throws Exception {
        Intent intent = new Intent().putExtra("extra_live_title", "Canale Uno").putExtra("extra_channel_id", 101);
        LiveChannelWebViewActivity activity = Robolectric.buildActivity(LiveChannelWebViewActivity.class, intent).setup().get();
        // The view from getView is a container whose first child is the WebView.
        ViewGroup page = (ViewGroup) activity.webView.getView();
        WebView webView = (WebView) page.getChildAt(0);
        ShadowWebView shadow = shadowOf(webView);
        await(() -> shadow.getLastLoadedUrl() != null);
        // The screen asks the backend for channel 101's page and loads the address it gets.
        assertEquals("https://live.example.org/101", shadow.getLastLoadedUrl());

        // The page finishes loading: the helper script from the backend runs in it.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        assertTrue(shadow.getLastEvaluatedJavascript().contains("window.SGTV="));

        // The video goes full screen: the toolbar hides and the media controls show.
        List<Boolean> hidden = new ArrayList<>();
        // The lambda is the custom view callback; each call adds one entry, and exiting full
        // screen is expected to add exactly one.
        shadow.getWebChromeClient().onShowCustomView(new View(activity), () -> hidden.add(true));
        // The controls layout is found as the parent of controls_panel. If it is something else,
        // controls is null and the next assertion throws.
        MediaControlsLayout controls = activity.findViewById(R.id.controls_panel).getParent() instanceof MediaControlsLayout
                ? (MediaControlsLayout) activity.findViewById(R.id.controls_panel).getParent() : null;
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_container).getVisibility());

        activity.findViewById(R.id.btn_play_pause).performClick();
        // The first tap sends setPaused(false), so playback counts as paused at first. The
        // window.SGTV guard makes the call do nothing if the helper is missing.
        assertEquals("window.SGTV && SGTV.setPaused(false)", shadow.getLastEvaluatedJavascript());
        // Lets the posted state change run before the next tap, which must see the new state to
        // send the opposite value.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_play_pause).performClick();
        assertEquals("window.SGTV && SGTV.setPaused(true)", shadow.getLastEvaluatedJavascript());
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_volume).performClick();
        assertEquals("window.SGTV && SGTV.toggleMute()", shadow.getLastEvaluatedJavascript());

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_fullscreen_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, hidden.size());
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_container).getVisibility());
    }

    @Test
    public void aChannelWithoutALivePageLoadsNothing() throws Exception {
        Intent intent = new Intent().putExtra("extra_live_title", "x").putExtra("extra_channel_id", 999999);
        LiveChannelWebViewActivity activity = Robolectric.buildActivity(LiveChannelWebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) activity.webView.getView()).getChildAt(0);
        // About half a second of polling with no success condition, since nothing is expected to
        // load for this id.
        for (int i = 0; i < 25; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
        assertEquals(null, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void withoutAChannelIdTheScreenCloses() {
        Intent intent = new Intent().putExtra("extra_live_title", "x");
        LiveChannelWebViewActivity activity = Robolectric.buildActivity(LiveChannelWebViewActivity.class, intent).setup().get();
        // The screen finishes during setup itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void controlsFollowDurationLoadingAndPauseRules() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        MediaControlsLayout controls = (MediaControlsLayout) LayoutInflater.from(activity).inflate(R.layout.media_controls, null);
        activity.setContentView(controls);
        List<Boolean> pauses = new ArrayList<>();
        controls.setListener(new MediaControlsLayout.ControlsListener() {
            @Override public void onFullscreenExit() {}
            @Override public void onSeek(int position) {}
            @Override public void onPlayPause(boolean paused) { pauses.add(paused); }
            @Override public void onSkipNext() {}
            @Override public void onSkipPrevious() {}
            @Override public void onCast() {}
            @Override public void onVolumeClick() {}
        });
        TextView time = controls.findViewById(R.id.txt_position_duration);
        SeekBar seekBar = controls.findViewById(R.id.seekbar);

        // A negative duration counts as unknown: the text shows N.D. and seeking is disabled.
        controls.setDuration(-1);
        assertEquals("00:00:00 / N.D.", time.getText().toString());
        assertFalse(seekBar.isEnabled());
        // 3725 s is 1 h 2 min 5 s, which shows as 01:02:05; 61 s shows as 00:01:01.
        controls.setDuration(3725);
        controls.setCurrentTime(61);
        assertEquals("00:01:01 / 01:02:05", time.getText().toString());
        assertTrue(seekBar.isEnabled());

        // While loading a tap on play/pause does nothing; the play overlay shows only when paused.
        controls.setLoading(true);
        // While loading, the tap reaches no listener, so pauses stays empty.
        controls.findViewById(R.id.btn_play_pause).performClick();
        assertTrue(pauses.isEmpty());
        controls.setLoading(false);
        assertEquals(View.VISIBLE, controls.findViewById(R.id.btn_play_overlay).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the overlay plays, which reports paused false once and hides the play button.
        controls.findViewById(R.id.overlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false), pauses);
        assertEquals(View.GONE, controls.findViewById(R.id.btn_play_overlay).getVisibility());
    }
}
