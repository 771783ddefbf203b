/*
 * Checks the on-demand playback path and the screens that lead to it. One test checks the web
 * activity's launch intent and the page it loads for an episode, a content id and a guide program
 * id. Another taps an episode in the detail list. A third taps a movie in the genre tabs of the
 * movies list. One backend serves the whole class. ApiConfig.baseUrl is reset to that backend
 * before each test because it is static and other tests repoint it. Some expected data is fetched
 * through the app's own OnDemandService with blocking calls, so the tests use the same objects the
 * screens would receive.
 */
package it.ixnenex.sgtv.ui.ondemand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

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
import it.ixnenex.sgtv.model.v2.EventType;
import unnamed.ApiConfig;
import unnamed.AppScreen;
import unnamed.ServiceProvider;

/** On demand: the detail and the movies list, and the web page that plays an item, a content or a program. */
@RunWith(RobolectricTestRunner.class)
public class OnDemandPlayTest {
    /**
     * Started once for the class and stopped once after the last test.
     */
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
        // Reset before every test because shown tests elsewhere point the static address at other
        // servers.
        ApiConfig.baseUrl = backend.url();
    }

    private static String pageOf(Intent intent) throws InterruptedException {
        // pageOf builds the web activity from the intent, digs out its WebView and polls up to 250
        // times with 20 ms sleeps until a URL is loaded. It returns null if none loads in time,
        // which leaves the caller's assertEquals to fail.
        OnDemandWebViewActivity activity = Robolectric.buildActivity(OnDemandWebViewActivity.class, intent).setup().get();
        // The WebView is the first child of the first child of main_container, so a change to that
        // layout nesting breaks this lookup.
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
        // toBlocking().value() waits for the RxJava single on the test thread and returns its
        // value, or throws its error.
        OnDemandProgram program = service.onDemandProgram(1).toBlocking().value();
        // Index 1 is the second episode of program 1's first items request.
        OnDemandItem episode = service.onDemandItems(1, 1).toBlocking().value().get(1);

        Intent intent = OnDemandWebViewActivity.createLaunchIntent(context, episode, program, null, null, AppScreen.Origin.ondemand);
        OnDemandRemotePlaybackData data = intent.getParcelableExtra("playbackData");
        assertEquals("Il commissario Neri", data.title);
        // The description is built as the episode title, a newline, the season and episode line,
        // and a trailing newline.
        assertEquals("La lettera\nStagione 1 Episodio 2\n", data.description);
        assertEquals("https://play.example.org/2", pageOf(intent));
    }

    @Test
    public void aContentAndAProgramAreLookedUpByTheirOwnIds() throws Exception {
        // onDemandType 2 takes a string id, while type 0 below takes an int id. The same "id" key
        // carries either.
        assertEquals("https://play.example.org/c3", pageOf(new Intent().putExtra("id", "c3").putExtra("onDemandType", 2)));
        // A program of the guide (channel 101, today, its fourth slot) plays its show's newest episode.
        assertEquals("https://play.example.org/2", pageOf(new Intent().putExtra("id", 101003).putExtra("onDemandType", 0)));
    }
    private static void measure(RecyclerView list) {
        // Forces a 1080 by 4000 layout so that the list's item views exist to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    @Test
    public void theDetailListsTheEpisodesAndATapPlaysOne() throws Exception {
        OnDemandProgram program = ServiceProvider.getInstance(context).service(OnDemandService.class).onDemandProgram(1).toBlocking().value();
        Intent intent = new Intent(context, OnDemandDetailActivity.class).putExtra("arg_program", program).putExtra("arg_color", program.color);
        OnDemandDetailActivity activity = Robolectric.buildActivity(OnDemandDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Three items are expected in the episode list, and the tap below uses the last one.
        OnDemandScreensTest.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Il commissario Neri", ((TextView) activity.findViewById(R.id.program_title)).getText().toString());

        measure(list);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnDemandWebViewActivity.class.getName(), play.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing id or type fails these asserts instead of
        // passing.
        assertEquals(2, play.getIntExtra("id", 0));
        assertEquals(1, play.getIntExtra("onDemandType", 0));
    }

    @Test
    public void theMoviesListHasATabPerGenreAndAMovieOpensItsDetail() throws Exception {
        // The event type is built with Gson, as the backend would send it, and passed under
        // "arg_event_type".
        EventType films = new Gson().fromJson("{\"id\":1,\"name\":\"Film\"}", EventType.class);
        OnDemandMoviesListActivity activity = Robolectric.buildActivity(OnDemandMoviesListActivity.class,
                new Intent(context, OnDemandMoviesListActivity.class).putExtra("arg_event_type", films)).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // One tab per genre, and the backend's films offer only one.
        OnDemandScreensTest.waitFor(() -> tabs.getTabCount() == 1);
        assertEquals("Avventura", tabs.getTabAt(0).getText().toString());

        // The list is looked up inside the ViewPager, which holds the current genre page.
        RecyclerView list = ((ViewPager) activity.findViewById(R.id.viewPager)).findViewById(R.id.recycler_view);
        measure(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Il grande viaggio", ((TextView) row.findViewById(R.id.movie_title)).getText().toString());
        row.findViewById(R.id.movie_container).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("it.ixnenex.sgtv.ui.ondemand.OnDemandProgramDetailMvpActivity", detail.getComponent().getClassName());
        // The movie row's detail carries the program under "arg_onDemandProgram".
        assertEquals(3, ((OnDemandProgram) detail.getParcelableExtra("arg_onDemandProgram")).id);
    }
}
