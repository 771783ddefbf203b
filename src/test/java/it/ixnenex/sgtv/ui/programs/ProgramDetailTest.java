package it.ixnenex.sgtv.ui.programs;

import static it.ixnenex.sgtv.ui.programs.ActorAndPlayerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import backend.BackendServer;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.api.ProgramService;
import it.ixnenex.sgtv.model.ProgramReminder;
import it.ixnenex.sgtv.model.v2.Actor;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.ui.ondemand.OnDemandWebViewActivity;
import unnamed.ApiConfig;
import unnamed.RemindersManager;
import unnamed.ServiceProvider;

/** The program detail, opened from a program parcel and from a reminder (a program id), against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ProgramDetailTest {
    private BackendServer backend;
    private Context context;

    @Before
    public void start() throws Exception {
        backend = BackendServer.start(0);
        ApiConfig.baseUrl = backend.url();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** A program of the guide, as a list screen has it before it opens the detail. */
    private Program listed(String title) {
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
        ProgramDetailActivity activity = Robolectric.buildActivity(ProgramDetailActivity.class,
                ProgramDetailActivity.createIntent(context, null, movie.channel, movie, 0)).setup().get();
        RecyclerView cast = activity.findViewById(R.id.cast_recycler_view);
        await(() -> cast.getAdapter() != null && activity.findViewById(R.id.program_detail_related_articles).getVisibility() == View.VISIBLE);

        assertEquals("La casa sul lago", text(activity, R.id.backdrop_title));
        assertEquals("Drammatico", text(activity, R.id.genres));
        assertEquals("Regia di Anna Riva", text(activity, R.id.director));
        assertEquals("2019 Italia", text(activity, R.id.country_year));
        assertTrue(text(activity, R.id.number_channel_program).contains(movie.channel.getName()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timeDuration).getVisibility());
        assertEquals(2, cast.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_sites_recycler_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.expandableStories).getVisibility());

        // Reminder: set, then the icon is dimmed; set again removes it.
        RemindersManager reminders = RemindersManager.getInstance(context);
        View remind = activity.findViewById(R.id.icon_reminder_program);
        remind.performClick();
        assertTrue(reminders.hasReminder(movie.id));
        assertEquals(0.3f, remind.getAlpha(), 0.01f);
        remind.performClick();
        assertTrue(!reminders.hasReminder(movie.id));

        // Share: a chooser with the title.
        activity.findViewById(R.id.icon_share_program).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("La casa sul lago"));

        // A cast member with a Wikipedia page opens the actor detail.
        cast.measure(0, 0);
        cast.layout(0, 0, 1000, 300);
        cast.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent actor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActorDetailActivity.class.getName(), actor.getComponent().getClassName());
        assertEquals("Marco Ferri", ((Actor) actor.getParcelableExtra("actor")).name);

        // A hashtag's "read the tweets" opens the tweets screen.
        activity.programDetailLayout.onReadTweets("casasullago");
        Intent tweets = shadowOf(activity).getNextStartedActivity();
        assertEquals(TwitterActivity.class.getName(), tweets.getComponent().getClassName());
        assertEquals("casasullago", tweets.getStringExtra("hashtag"));
    }

    @Test
    public void reminderOpensTheProgramByIdAndAFailedLoadOffersRetry() throws Exception {
        Program movie = listed("La casa sul lago");
        ApiConfig.baseUrl = "http://127.0.0.1:9/";
        ProgramDetailActivity activity = Robolectric.buildActivity(ProgramDetailActivity.class,
                ProgramDetailActivity.createReminderIntent(context, new ProgramReminder(1, movie.channel, movie))).setup().get();
        await(() -> activity.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        View retry = activity.findViewById(com.google.android.material.R.id.snackbar_action);

        ApiConfig.baseUrl = backend.url();
        retry.performClick();
        await(() -> "Drammatico".contentEquals(((TextView) activity.findViewById(R.id.genres)).getText()));
        assertEquals("La casa sul lago", text(activity, R.id.backdrop_title));
    }
    @Test
    public void aProgramWithAnOnDemandCopyPlaysItInTheOnDemandPage() throws Exception {
        Program episode = listed("Il commissario Neri");
        ProgramDetailActivity activity = Robolectric.buildActivity(ProgramDetailActivity.class,
                ProgramDetailActivity.createIntent(context, null, episode.channel, episode, 0)).setup().get();
        android.view.ViewGroup links = activity.findViewById(R.id.bottom_link_layout);
        String watch = activity.getString(R.string.on_demand_play_action);
        ArrayList<View> found = new ArrayList<>();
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
        assertEquals((int) episode.id, play.getIntExtra("id", 0));
        assertEquals(0, play.getIntExtra("onDemandType", -1));
    }
}
