/*
 * Drives ProgramDetailActivity under Robolectric against a BackendServer started fresh for each
 * test, with ApiConfig.baseUrl pointed at it. Programs are picked by title from the backend's
 * guide, so the screen gets the same parcel a list screen would pass. Every screen is built
 * through shown(), which records its controller so that @After can close each one and drain the
 * main looper before stopping the backend. Tests poll with await for asynchronous loads, then
 * check views, started intents, dialogs and toasts. Some sign a user in and log out in finally,
 * and some switch ApiConfig.baseUrl to an address where requests fail, to reach the error paths.
 */
package it.ixnenex.sgtv.ui.programs;

import static it.ixnenex.sgtv.ui.programs.ActorAndPlayerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.twitter.sdk.android.tweetui.SearchRequest;
import com.twitter.sdk.android.tweetui.TweetView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.api.MovieService;
import it.ixnenex.sgtv.api.ProgramService;
import it.ixnenex.sgtv.api.UserService;
import it.ixnenex.sgtv.api.UsersFollowsService;
import it.ixnenex.sgtv.model.OnDemandProgram;
import it.ixnenex.sgtv.model.ProgramReminder;
import it.ixnenex.sgtv.model.v2.Actor;
import it.ixnenex.sgtv.model.v2.IncomingProgram;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.ui.ondemand.OnDemandDetailActivity;
import it.ixnenex.sgtv.ui.ondemand.OnDemandProgramDetailMvpActivity;
import it.ixnenex.sgtv.ui.ondemand.OnDemandWebViewActivity;
import unnamed.ApiConfig;
import unnamed.FavoritesPreferences;
import unnamed.FollowRequest;
import unnamed.FollowedProgram;
import unnamed.RemindersManager;
import unnamed.ServiceProvider;

/** The program detail, opened from a program parcel and from a reminder (a program id), against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ProgramDetailTest {
    private BackendServer backend;
    private Context context;

    @Before
    public void start() throws Exception {
        // Port 0 lets the server take a free port, read back through url().
        backend = BackendServer.start(0);
        // Set on every test, so a test that pointed the base URL elsewhere does not affect the
        // next one.
        ApiConfig.baseUrl = backend.url();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        // The screens opened here are closed, so none of their loads answers into the next test.
        for (ActivityController<ProgramDetailActivity> screen : shown) screen.pause().stop().destroy();
        // Runs what the closing screens left queued on the main looper before the backend goes
        // away.
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
    }

    /**
     * Kept in creation order, so a test that opens a single screen finds its controller at index
     * 0.
     */
    private final List<ActivityController<ProgramDetailActivity>> shown = new ArrayList<>();

    private ProgramDetailActivity shown(Intent intent) {
        ActivityController<ProgramDetailActivity> screen = Robolectric.buildActivity(ProgramDetailActivity.class, intent);
        shown.add(screen);
        // setup() takes the activity through create, start and resume, so the detail's first loads
        // have already begun when it returns.
        return screen.setup().get();
    }

    /** A program of the guide, as a list screen has it before it opens the detail. */
    private Program listed(String title) {
        // Fetches the whole guide with an empty query map and returns the first program whose
        // title matches exactly; a title not in the guide fails the test with an AssertionError
        // naming it.
        for (Program p : ServiceProvider.getInstance(context).service(ProgramService.class)
                .getProgramsInLine(Collections.<String, String>emptyMap()).toBlocking().single()) {
            if (title.equals(p.title)) return p;
        }
        throw new AssertionError(title + " not in the guide");
    }

    private static String text(ProgramDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void movieFromItsParcelShowsItsDetailAndActions() throws Exception {
        Program movie = listed("La casa sul lago");
        ProgramDetailActivity activity = shown(ProgramDetailActivity.createIntent(context, null, movie.channel, movie, 0));
        RecyclerView cast = activity.findViewById(R.id.cast_recycler_view);
        // Waits until the cast adapter is set and the related articles are visible, taken as the
        // sign that the full program's answer has been applied.
        await(() -> cast.getAdapter() != null && activity.findViewById(R.id.program_detail_related_articles).getVisibility() == View.VISIBLE);

        assertEquals("La casa sul lago", text(activity, R.id.backdrop_title));
        assertEquals("Drammatico", text(activity, R.id.genres));
        assertEquals("Regia di Anna Riva", text(activity, R.id.director));
        assertEquals("2019 Italia", text(activity, R.id.country_year));
        assertTrue(text(activity, R.id.number_channel_program).contains(movie.channel.getName()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timeDuration).getVisibility());
        // The backend's film has two cast members.
        assertEquals(2, cast.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_sites_recycler_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.expandableStories).getVisibility());

        // Reminder: set, then the icon is dimmed; set again removes it.
        RemindersManager reminders = RemindersManager.getInstance(context);
        View remind = activity.findViewById(R.id.icon_reminder_program);
        remind.performClick();
        assertTrue(reminders.hasReminder(movie.id));
        // A set reminder dims the icon to an alpha of 0.3.
        assertEquals(0.3f, remind.getAlpha(), 0.01f);
        remind.performClick();
        assertTrue(!reminders.hasReminder(movie.id));

        // Share: a chooser with the title.
        activity.findViewById(R.id.icon_share_program).performClick();
        // The share tap starts a chooser; the actual send intent sits inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("La casa sul lago"));

        // A cast member with a Wikipedia page opens the actor detail.
        cast.measure(0, 0);
        cast.layout(0, 0, 1000, 300);
        cast.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent actor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActorDetailActivity.class.getName(), actor.getComponent().getClassName());
        // The actor travels in the intent as a parcel under the key "actor".
        assertEquals("Marco Ferri", ((Actor) actor.getParcelableExtra("actor")).name);

        // A film without hashtags has no tweets section.
        assertEquals(View.GONE, activity.findViewById(R.id.twitter_layout).getVisibility());
    }

    @Test
    public void aRatedFilmShowsItsRatingBesideItsGenres() throws Exception {
        Program movie = listed("La casa sul lago");
        ProgramDetailActivity activity = shown(ProgramDetailActivity.createIntent(context, null, movie.channel, movie, 0));
        // Waits for the genres text, the point at which the film's details have arrived.
        await(() -> "Drammatico".contentEquals(((TextView) activity.findViewById(R.id.genres)).getText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rating_and_genres_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rating_bar).getVisibility());
    }

    @Test
    public void theInlineArticlePausesOnlyWhileTheScreenIsPaused() {
        Program movie = listed("La casa sul lago");
        ProgramDetailActivity activity = open(movie);
        android.webkit.WebView article = activity.findViewById(R.id.inline_article_webview);
        // The inline article is not paused once the screen is up and resumed.
        assertFalse(shadowOf(article).wasOnPauseCalled());
        ActivityController<ProgramDetailActivity> screen = shown.get(0);
        screen.pause();
        assertTrue(shadowOf(article).wasOnPauseCalled());
        // Resumed again so that @After's pause, stop and destroy run from a resumed screen.
        screen.resume();
    }

    @Test
    public void reminderOpensTheProgramByIdAndAFailedLoadOffersRetry() throws Exception {
        Program movie = listed("La casa sul lago");
        // An address where the load is expected to fail, set before the screen opens, so its first
        // load ends in the error snackbar.
        ApiConfig.baseUrl = "http://127.0.0.1:9/";
        // The reminder intent carries the program for loading by id rather than as a full parcel.
        ProgramDetailActivity activity = shown(ProgramDetailActivity.createReminderIntent(context, new ProgramReminder(1, movie.channel, movie)));
        await(() -> activity.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        View retry = activity.findViewById(com.google.android.material.R.id.snackbar_action);

        // The backend is restored before the retry, so only the retried load reaches it and
        // succeeds.
        ApiConfig.baseUrl = backend.url();
        retry.performClick();
        await(() -> "Drammatico".contentEquals(((TextView) activity.findViewById(R.id.genres)).getText()));
        assertEquals("La casa sul lago", text(activity, R.id.backdrop_title));
    }
    @Test
    public void aProgramWithAnOnDemandCopyPlaysItInTheOnDemandPage() throws Exception {
        Program episode = listed("Il commissario Neri");
        ProgramDetailActivity activity = shown(ProgramDetailActivity.createIntent(context, null, episode.channel, episode, 0));
        android.view.ViewGroup links = activity.findViewById(R.id.bottom_link_layout);
        String watch = activity.getString(R.string.on_demand_play_action);
        ArrayList<View> found = new ArrayList<>();
        // The label is matched on text content; the list is cleared on each poll so an earlier
        // pass leaves nothing behind.
        await(() -> { found.clear(); links.findViewsWithText(found, watch, View.FIND_VIEWS_WITH_TEXT); return !found.isEmpty(); });

        // The link's row is the child of the bottom links that holds the label; the full program's
        // answer may have put the link anew since, so it is looked up again.
        found.clear();
        links.findViewsWithText(found, watch, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (row.getParent() != links) row = (View) row.getParent();
        row.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnDemandWebViewActivity.class.getName(), play.getComponent().getClassName());
        // The on-demand page gets the episode's id and an onDemandType of 0.
        assertEquals((int) episode.id, play.getIntExtra("id", 0));
        assertEquals(0, play.getIntExtra("onDemandType", -1));
    }

    private ProgramDetailActivity open(Program program) {
        return shown(ProgramDetailActivity.createIntent(context, null, program.channel, program, 0));
    }

    /** The detail's bottom link with this label, once the detail shows it. */
    private static View link(ProgramDetailActivity activity, int label) throws InterruptedException {
        // Polls the bottom links for a child whose text view equals the label; the one-element
        // array holds the match because a lambda cannot assign a local.
        ViewGroup links = activity.findViewById(R.id.bottom_link_layout);
        View[] row = new View[1];
        await(() -> {
            for (int i = 0; i < links.getChildCount(); i++) {
                TextView text = links.getChildAt(i).findViewById(R.id.text);
                if (activity.getString(label).contentEquals(text.getText())) row[0] = links.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void aFilmsNextAiringsListInTheirSheetAndATappedOneOpensItsDetail() throws Exception {
        Program movie = listed("La casa sul lago");
        ProgramDetailActivity activity = open(movie);
        // The countdown link opens the sheet of next airings as a dialog.
        link(activity, R.string.programs_countdown).performClick();

        // The expected airings come straight from MovieService for the same film, so the row count
        // is checked against the backend's data.
        List<IncomingProgram> airings = ServiceProvider.getInstance(context).service(MovieService.class)
                .movie(movie.movie.getId(), null).toBlocking().single().getIncomingPrograms();
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.rootSheet);
        assertEquals(airings.size(), rows.getChildCount());
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        // The detail opens asynchronously; peek waits without taking the intent, which
        // getNextStartedActivity then takes.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgramDetailActivity.class.getName(), next.getComponent().getClassName());
        // The tapped airing opens as a new detail parcel under "arg_program", with the airing's id
        // and the film's title.
        Program opened = next.getParcelableExtra("arg_program");
        assertEquals((int) airings.get(airings.size() - 1).id, (int) opened.id);
        assertEquals("La casa sul lago", opened.title);
    }

    @Test
    public void aRelatedOnDemandItemOpensItsOnDemandDetail() throws Exception {
        // A series' on-demand link opens OnDemandDetailActivity with on-demand program 1.
        ProgramDetailActivity series = open(listed("Il commissario Neri"));
        link(series, R.string.onDemandPrograms).performClick();
        Intent episodes = shadowOf(series).getNextStartedActivity();
        assertEquals(OnDemandDetailActivity.class.getName(), episodes.getComponent().getClassName());
        assertEquals(1, ((OnDemandProgram) episodes.getParcelableExtra("arg_program")).id);

        // A film's on-demand link opens OnDemandProgramDetailMvpActivity instead, with on-demand
        // program 3.
        ProgramDetailActivity film = open(listed("Il grande viaggio"));
        link(film, R.string.onDemandPrograms).performClick();
        Intent detail = shadowOf(film).getNextStartedActivity();
        assertEquals(OnDemandProgramDetailMvpActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, ((OnDemandProgram) detail.getParcelableExtra("arg_onDemandProgram")).id);
    }

    @Test
    public void aFollowedProgramOpensFollowedAndATapUnfollowsIt() throws Exception {
        Map<String, String> signup = new HashMap<>();
        signup.put("email", "eva@example.org");
        signup.put("password", "secret1");
        signup.put("nickname", "eva");
        ServiceProvider.getInstance(context).service(UserService.class).register(signup).toBlocking().single();
        FavoritesPreferences.getInstance(context).login("eva@example.org", "secret1").toBlocking().single();
        try {
            Program quiz = listed("Quiz della sera");
            UsersFollowsService follows = ServiceProvider.getInstance(context).service(UsersFollowsService.class);
            FollowRequest request = new FollowRequest();
            request.baseProgramId = quiz.baseProgramId;
            request.followTv = true;
            // The follow is made on the backend before the screen opens, so the screen starts in
            // the followed state.
            follows.follow(request).blockingGet();

            ProgramDetailActivity activity = open(quiz);
            assertNotNull(link(activity, R.string.followed));
            activity.findViewById(R.id.follow_program_button).performClick();
            // A tap on the follow button unfollows; the backend's follow list is polled until it
            // is empty.
            await(() -> follows.userFollowPrograms().blockingGet().isEmpty());
            assertTrue(follows.userFollowPrograms().blockingGet().isEmpty());
        } finally {
            FavoritesPreferences.getInstance(context).logout();
        }
    }

    /** A verified user (a Facebook sign-in) taps link 0, "Autorizzazioni", of a show not yet followed. */
    private ProgramDetailActivity grantAuthorizationsOfQuiz(String baseUrl) throws InterruptedException {
        // Signs in through the Facebook flow before the screen opens, so the grant-permissions
        // link is offered.
        FavoritesPreferences.getInstance(context).loginWithFacebook("fb-token-eva").toBlocking().single();
        ProgramDetailActivity activity = open(listed("Quiz della sera"));
        // A "follow" link confirms the show is not yet followed when the screen opens.
        assertNotNull(link(activity, R.string.follow));
        // Switched after the screen has loaded, so only the requests from the grant tap onwards
        // use the given address.
        ApiConfig.baseUrl = baseUrl;
        link(activity, R.string.grant_permissions).performClick();
        return activity;
    }

    @Test
    public void grantingAuthorizationsOpensTheFollowSheetWhoseSaveFollowsTheShow() throws Exception {
        try {
            ProgramDetailActivity activity = grantAuthorizationsOfQuiz(backend.url());
            // The follow sheet is known to be up once its save button can be found.
            await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.fp_save_button) != null);
            Dialog sheet = ShadowDialog.getLatestDialog();
            // Only the articles option is picked before saving.
            sheet.findViewById(R.id.fp_option_articles).performClick();
            sheet.findViewById(R.id.fp_save_button).performClick();

            UsersFollowsService follows = ServiceProvider.getInstance(context).service(UsersFollowsService.class);
            await(() -> !follows.userFollowPrograms().blockingGet().isEmpty());
            FollowedProgram saved = follows.userFollowPrograms().blockingGet().get(0);
            assertEquals(listed("Quiz della sera").baseProgramId, saved.baseProgramId);
            // The saved follow carries articles only, with no TV or on-demand follow.
            assertTrue(saved.followArticle && !saved.followTv && !saved.followOndemand);
            // After saving, the screen's link turns to "followed".
            assertNotNull(link(activity, R.string.followed));
        } finally {
            FavoritesPreferences.getInstance(context).logout();
        }
    }

    @Test
    public void grantingAuthorizationsWhenTheFollowLookupFailsTellsTheConnectionError() throws Exception {
        try {
            // With the follow lookup failing, the screen shows a connection-error toast.
            ProgramDetailActivity activity = grantAuthorizationsOfQuiz("http://127.0.0.1:9/");
            await(() -> ShadowToast.getLatestToast() != null);
            assertEquals(activity.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
            // The most recent dialog must not be on screen.
            assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        } finally {
            FavoritesPreferences.getInstance(context).logout();
        }
    }

    @Test
    public void aProgramsHashtagsShowTheirTweetsNewestFirstAndOpenTheTweetsScreen() throws Exception {
        String twitter = SearchRequest.baseUrl;
        // SearchRequest.baseUrl is static, so it is pointed at the backend's "twitter/" path and
        // restored in finally for the tests that follow.
        SearchRequest.baseUrl = backend.url() + "twitter/";
        try {
            ProgramDetailActivity activity = open(listed("Telegiornale"));
            ViewPager pager = activity.findViewById(R.id.twitter_view_pager);
            await(() -> pager.getAdapter() != null);
            View root = activity.getWindow().getDecorView();
            // Lays the whole window out at exactly 1080 by 1920, so the pager and its pages have a
            // size before their tweets are read.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            TwitterHashtagsPagerAdapter adapter = (TwitterHashtagsPagerAdapter) pager.getAdapter();
            LinearLayout tweets = adapter.getPageView(0).findViewById(R.id.tweets_container);
            await(() -> tweets.getChildCount() > 0);

            assertEquals(View.VISIBLE, activity.findViewById(R.id.twitter_layout).getVisibility());
            // This program has two tabs, and its first page shows two tweets.
            assertEquals(2, ((TabLayout) activity.findViewById(R.id.twitter_tab_layout)).getTabCount());
            assertEquals(2, tweets.getChildCount());
            // Each tweet sits inside a wrapper row; the first row holds the newest, id 7002.
            TweetView newest = (TweetView) ((ViewGroup) tweets.getChildAt(0)).getChildAt(0);
            assertEquals(7002L, newest.tweet.id);

            // A tap on a tweet opens TwitterActivity for the hashtag "tg", and the read-tweets
            // button also opens a screen for "tg".
            newest.performClick();
            Intent tweet = shadowOf(activity).getNextStartedActivity();
            assertEquals(TwitterActivity.class.getName(), tweet.getComponent().getClassName());
            assertEquals("tg", tweet.getStringExtra("hashtag"));
            activity.findViewById(R.id.read_tweets).performClick();
            assertEquals("tg", shadowOf(activity).getNextStartedActivity().getStringExtra("hashtag"));
        } finally {
            SearchRequest.baseUrl = twitter;
        }
    }
}
