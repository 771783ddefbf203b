package it.ixnenex.sgtv.ui.ondemand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.api.ondemand.OnDemandService;
import it.ixnenex.sgtv.model.OnDemandItem;
import it.ixnenex.sgtv.model.OnDemandProgram;
import unnamed.ApiConfig;
import unnamed.AppScreen;
import unnamed.ServiceProvider;

/** Playing on demand: the web page of an item, a content or a program, from the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class OnDemandPlayTest {
    private static BackendServer backend;
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void start() throws Exception {
        backend = BackendServer.start(0);
    }

    @AfterClass
    public static void stop() {
        backend.stop();
    }

    @Before
    public void address() {
        ApiConfig.baseUrl = backend.url();
    }

    private static String pageOf(Intent intent) throws InterruptedException {
        OnDemandWebViewActivity activity = Robolectric.buildActivity(OnDemandWebViewActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.main_container)).getChildAt(0)).getChildAt(0));
        for (int i = 0; i < 250 && web.getLastLoadedUrl() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return web.getLastLoadedUrl();
    }

    @Test
    public void anEpisodePlaysItsPageWithTheSeriesTitle() throws Exception {
        OnDemandService service = ServiceProvider.getInstance(context).service(OnDemandService.class);
        OnDemandProgram program = service.onDemandProgram(1).toBlocking().value();
        OnDemandItem episode = service.onDemandItems(1, 1).toBlocking().value().get(1);

        Intent intent = OnDemandWebViewActivity.createLaunchIntent(context, episode, program, null, null, AppScreen.Origin.ondemand);
        OnDemandRemotePlaybackData data = intent.getParcelableExtra("playbackData");
        assertEquals("Il commissario Neri", data.title);
        assertEquals("La lettera\nStagione 1 Episodio 2\n", data.description);
        assertEquals("https://play.example.org/2", pageOf(intent));
    }

    @Test
    public void aContentAndAProgramAreLookedUpByTheirOwnIds() throws Exception {
        assertEquals("https://play.example.org/c3", pageOf(new Intent().putExtra("id", "c3").putExtra("onDemandType", 2)));
        // A program of the guide (channel 101, today, its fourth slot) plays its show's newest episode.
        assertEquals("https://play.example.org/2", pageOf(new Intent().putExtra("id", 101003).putExtra("onDemandType", 0)));
    }
}
