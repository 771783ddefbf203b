/*
 * Checks the actor detail screen and the MP4 player screen. For the actor, a fresh backend per
 * test also serves the Wikipedia lookups, because wikipediaBaseUrl points at its wiki path. The
 * tests cover the biography, the fact rows, the link taps, the no-network error with retry, and
 * the generic error for a missing page. await drains the main looper while the biography loads,
 * and the tests then assert the views. The player tests only inspect the VideoView shadow and the
 * toast, with no backend involved.
 */
package it.ixnenex.sgtv.ui.programs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.model.v2.Actor;
import it.ixnenex.sgtv.ui.WebViewActivity;
import it.ixnenex.sgtv.ui.widget.JustifiedTextView;
import unnamed.ApiConfig;
import unnamed.ServiceProvider;

/** The actor detail (cast member, Wikipedia replacement) and the MP4 player, as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class ActorAndPlayerTest {
    /**
     * Replaced per test, and one test restarts it mid-test on the same port.
     */
    private BackendServer backend;

    @Before
    public void start() throws Exception {
        backend = BackendServer.start(0);
        ApiConfig.baseUrl = backend.url();
        // Biography requests go to the backend's "wiki/" path instead of the real encyclopedia.
        ApiConfig.wikipediaBaseUrl = backend.url() + "wiki/";
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Unlike the other wait helpers, this one never fails by itself. It idles once more after the
     * loop, and each caller asserts what it needs.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** A cast member as the backend sends it in a movie's actors. */
    static Actor actor(String json) {
        // Uses the app's own Gson so that fields such as the dateOfBirth with its offset parse as
        // the app parses them.
        return ServiceProvider.getInstance().gson().fromJson(json, Actor.class);
    }

    private static ActorDetailActivity open(Actor actor) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActorDetailActivity.class);
        intent.putExtra("actor", actor);
        return Robolectric.buildActivity(ActorDetailActivity.class, intent).setup().get();
    }

    @Test
    public void actorShowsFactsBiographyAndOpensLinks() throws Exception {
        ActorDetailActivity activity = open(actor("{\"id\": 1, \"name\": \"Marco Ferri\", \"dateOfBirth\": \"1975-03-12T12:00:00+01:00\","
                + " \"placeOfBirth\": \"Genova\", \"wikipediaUrl\": \"https://it.wikipedia.org/wiki/Marco_Ferri\","
                + " \"webSiteUrl\": \"https://www.example.org/marco-ferri\"}"));
        JustifiedTextView biography = activity.findViewById(R.id.just_view_actor);
        await(() -> biography.getVisibility() == View.VISIBLE);

        assertEquals("Marco Ferri", activity.getSupportActionBar().getTitle().toString());
        // The biography text comes from the backend's wiki page for the actor's wikipediaUrl.
        assertEquals("Marco Ferri e un attore italiano.", biography.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        // Date and place rows (the second one without its divider), then the Wikipedia link row.
        LinearLayout container = activity.findViewById(R.id.container_actor);
        // Rows are counted from the end because the container may hold other views above the date,
        // place and link rows.
        int rows = container.getChildCount();
        TextView dateValue = container.getChildAt(rows - 3).findViewById(R.id.value);
        TextView placeValue = container.getChildAt(rows - 2).findViewById(R.id.value);
        // The date of birth is formatted as day, Italian month name and year.
        assertEquals("12 marzo 1975", dateValue.getText().toString());
        assertEquals("Genova", placeValue.getText().toString());
        assertEquals(View.GONE, container.getChildAt(rows - 2).findViewById(R.id.divider).getVisibility());

        // The last row is the Wikipedia link, and tapping it opens WebViewActivity with the page
        // URL among its extras.
        container.getChildAt(rows - 1).performClick();
        Intent wiki = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), wiki.getComponent().getClassName());
        assertTrue(wiki.getExtras().toString().contains("https://it.wikipedia.org/wiki/Marco_Ferri"));

        activity.findViewById(R.id.actor_website_container).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getExtras().toString()
                .contains("https://www.example.org/marco-ferri"));
    }

    @Test
    public void failedBiographyShowsTheErrorViewAndRetries() throws Exception {
        // Stopping the server before opening makes the biography request fail with no connection.
        backend.stop();
        ActorDetailActivity activity = open(actor("{\"id\": 2, \"name\": \"Giulia Sala\","
                + " \"wikipediaUrl\": \"https://it.wikipedia.org/wiki/Giulia_Sala\"}"));
        View error = activity.findViewById(R.id.error_layout);
        await(() -> error.getVisibility() == View.VISIBLE);
        // A connection failure shows the no_network_connection text, unlike the missing-page case
        // below.
        assertEquals(activity.getString(R.string.no_network_connection),
                ((TextView) activity.findViewById(R.id.error_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.just_view_actor).getVisibility());

        // Restarted on the port parsed from ApiConfig.baseUrl, because the activity's requests
        // still use that address.
        backend = BackendServer.start(Uri.parse(ApiConfig.baseUrl).getPort());
        activity.findViewById(R.id.error_retry_button).performClick();
        JustifiedTextView biography = activity.findViewById(R.id.just_view_actor);
        await(() -> biography.getVisibility() == View.VISIBLE);
        assertEquals("Giulia Sala e un'attrice italiana.", biography.getText().toString());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void pageMissingOnTheWikiIsAGenericError() throws Exception {
        ActorDetailActivity activity = open(actor("{\"id\": 9, \"name\": \"Nessuno\","
                + " \"wikipediaUrl\": \"https://it.wikipedia.org/wiki/Nessuno_Noto\"}"));
        View error = activity.findViewById(R.id.error_layout);
        await(() -> error.getVisibility() == View.VISIBLE);
        // A page the wiki does not have yields the unknown_network_error text rather than the
        // no-connection one.
        assertEquals(activity.getString(R.string.unknown_network_error),
                ((TextView) activity.findViewById(R.id.error_text)).getText().toString());
    }

    @Test
    public void mp4PlayerPlaysItsUrlWithControls() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Mp4PlayerActivity.class);
        intent.putExtra("url_video", "https://media.example.org/trailers/casa-sul-lago.mp4");
        Mp4PlayerActivity activity = Robolectric.buildActivity(Mp4PlayerActivity.class, intent).setup().get();
        VideoView player = activity.findViewById(R.id.video_view);
        // The shadow records the URI set on the VideoView and whether playback was started.
        assertEquals("https://media.example.org/trailers/casa-sul-lago.mp4", shadowOf(player).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        // An error listener must be registered when playback starts.
        assertNotNull(shadowOf(player).getOnErrorListener());
    }

    @Test
    public void mp4PlayerWithoutUrlTellsAndCloses() {
        Mp4PlayerActivity activity = Robolectric.buildActivity(Mp4PlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Mp4PlayerActivity.class)).setup().get();
        // With no "url_video" extra, the activity shows the operation_failed toast and finishes
        // right away.
        assertEquals(activity.getString(R.string.operation_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
