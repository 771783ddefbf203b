/*
 * Tests the program detail rules under Robolectric: the presenter's reminder, sign-in and follow
 * handling, the cut and expansion of long stories, and the sheet of next airings. Presenter tests
 * hand a Program parsed from JSON to a presenter whose view is a proxy that records each call as a
 * string, then check those strings and the reminder state read back from RemindersManager. The
 * follow test starts a local BackendServer, points ApiConfig.baseUrl at it, registers and signs in
 * a user, and in a finally block logs out and stops the server.
 */
package it.ixnenex.sgtv.ui.programs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import backend.BackendServer;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.api.UserService;
import it.ixnenex.sgtv.api.UsersFollowsService;
import it.ixnenex.sgtv.model.v2.IncomingProgram;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.ui.ExpandableStoryLayout;
import it.ixnenex.sgtv.ui.widget.StoryJustifiedTextView;
import unnamed.ActivityHost;
import unnamed.ApiConfig;
import unnamed.FollowedProgram;
import unnamed.BouquetsManager;
import unnamed.ChannelsManager;
import unnamed.FavoritesPreferences;
import unnamed.ProgramDetailContract;
import unnamed.ProgramDetailPresenter;
import unnamed.ProgramsManager;
import unnamed.RecordingsManager;
import unnamed.RemindersManager;
import unnamed.ServiceProvider;
import unnamed.UserManager;

/** Rules the detail screens rest on: reminders and sign-in in the presenter, long stories, next airings. */
@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Parses with the app's own Gson from ServiceProvider, so field names and date strings must be
     * in the form the app's models accept.
     */
    private static <T> T json(String json, Class<T> type) {
        return ServiceProvider.getInstance().gson().fromJson(json, type);
    }

    /** A presenter on a recording view: each view call is kept as "method:firstArgument". */
    private ProgramDetailPresenter presenter(List<String> calls) {
        // The collaborators come from getInstance(context), and later checks read reminder state
        // back through a fresh getInstance call, so what the presenter writes is expected there.
        ProgramDetailPresenter presenter = new ProgramDetailPresenter(new ActivityHost(context),
                ChannelsManager.getInstance(context), ProgramsManager.getInstance(context),
                RemindersManager.getInstance(context), BouquetsManager.getInstance(context),
                RecordingsManager.getInstance(context), UserManager.getInstance(context),
                FavoritesPreferences.getInstance(context));
        // attachLayout has to come before loadProgram so that every view call the load makes is
        // recorded; the handler returns null for every method.
        presenter.attachLayout((ProgramDetailContract) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ProgramDetailContract.class}, (proxy, method, args) -> {
                    // For example, setSubtitle("St. 2 Ep. 5 - Il ritorno") is kept as
                    // "setSubtitle:St. 2 Ep. 5 - Il ritorno", a call with no arguments as "name:",
                    // and a null first argument as "name:null" through string concatenation.
                    calls.add(method.getName() + ":" + (args == null ? "" : args[0]));
                    return null;
                }));
        return presenter;
    }

    @Test
    public void reminderTogglesForAProgramYetToStartAndFollowNeedsSignIn() {
        List<String> calls = new ArrayList<>();
        ProgramDetailPresenter presenter = presenter(calls);
        // A start in 2999 keeps the program in the future whenever the test runs; season 2,
        // episode 5 and the episode title give the subtitle "St. 2 Ep. 5 - Il ritorno".
        Program later = json("{\"id\": 77, \"title\": \"Stasera\", \"startDate\": \"2999-01-01T21:00:00+01:00\","
                + " \"seasonNumber\": 2, \"episodeNumber\": 5, \"episodeTitle\": \"Il ritorno\"}", Program.class);
        presenter.loadProgram(null, null, later, 0);
        assertTrue(calls.contains("setSubtitle:St. 2 Ep. 5 - Il ritorno"));
        assertTrue(calls.contains("setAddReminderActionVisible:true"));
        assertTrue(calls.contains("setAddReminderActionEnabled:true"));

        // Cleared so that the exact-list check below sees only the toggle's own view calls.
        calls.clear();
        presenter.toggleReminder();
        assertTrue(RemindersManager.getInstance(context).hasReminder(77));
        // Adding a reminder disables the add action and makes no other view call.
        assertEquals(Arrays.asList("setAddReminderActionEnabled:false"), calls);
        // The second toggle removes reminder 77 again, so no reminder for it is left behind.
        presenter.toggleReminder();
        assertFalse(RemindersManager.getInstance(context).hasReminder(77));

        // A guest does not follow: the follow state stays as it was.
        calls.clear();
        presenter.toggleFollow();
        assertTrue(calls.isEmpty());
    }

    @Test
    public void signedInUserFollowsAndUnfollowsTheShow() throws Exception {
        BackendServer backend = BackendServer.start(0);
        try {
            // Set before register and login so that both reach the local backend.
            ApiConfig.baseUrl = backend.url();
            Map<String, String> signup = new HashMap<>();
            signup.put("email", "ann@example.org");
            signup.put("password", "secret1");
            signup.put("nickname", "ann");
            ServiceProvider.getInstance(context).service(UserService.class).register(signup).toBlocking().single();
            FavoritesPreferences.getInstance(context).login("ann@example.org", "secret1").toBlocking().single();

            List<String> calls = new ArrayList<>();
            ProgramDetailPresenter presenter = presenter(calls);
            // The follow is keyed on baseProgramId: the saved follow below carries 2, not the
            // program id 79.
            presenter.loadProgram(null, null, json("{\"id\": 79, \"title\": \"Telegiornale\", \"baseProgramId\": 2}", Program.class), 0);
            calls.clear();
            presenter.toggleFollow();
            // The follow answers asynchronously, so the test polls until the view is told the
            // followed state.
            ActorAndPlayerTest.await(() -> calls.contains("setFollowProgramState:true"));
            List<FollowedProgram> follows = ServiceProvider.getInstance(context).service(UsersFollowsService.class)
                    .userFollowPrograms().blockingGet();
            assertEquals(1, follows.size());
            assertEquals(Integer.valueOf(2), follows.get(0).baseProgramId);

            // A second toggle unfollows; the test polls the backend until its follow list is
            // empty.
            presenter.toggleFollow();
            ActorAndPlayerTest.await(() -> ServiceProvider.getInstance(context).service(UsersFollowsService.class)
                    .userFollowPrograms().blockingGet().isEmpty());
            assertTrue(ServiceProvider.getInstance(context).service(UsersFollowsService.class)
                    .userFollowPrograms().blockingGet().isEmpty());
        } finally {
            // Runs even when an assertion fails, so no signed-in user or running server is left to
            // other tests.
            FavoritesPreferences.getInstance(context).logout();
            backend.stop();
        }
    }

    @Test
    public void programAlreadyStartedOffersNoReminder() {
        List<String> calls = new ArrayList<>();
        // A start in 2000 is already past, so the reminder action is hidden; with no season or
        // episode fields the subtitle is set to null, recorded as "setSubtitle:null".
        presenter(calls).loadProgram(null, null,
                json("{\"id\": 78, \"title\": \"Prima\", \"startDate\": \"2000-01-01T21:00:00+01:00\"}", Program.class), 0);
        assertTrue(calls.contains("setAddReminderActionVisible:false"));
        assertTrue(calls.contains("setSubtitle:null"));
    }

    @Test
    public void longStoryStartsCutAndAClickShowsItWhole() {
        ExpandableStoryLayout layout = (ExpandableStoryLayout) LayoutInflater.from(context)
                .inflate(R.layout.view_expandable_story_layout, null);
        StringBuilder story = new StringBuilder();
        while (story.length() < 700) story.append("parola ");
        layout.setStory(story.toString(), true);
        StoryJustifiedTextView text = layout.findViewById(R.id.text);
        String cut = text.getText().toString();
        assertTrue(cut.endsWith("... Mostra altro [Spoiler]"));
        // The shown body is at most 500 characters before the suffix.
        assertTrue(cut.length() <= 500 + "... Mostra altro [Spoiler]".length());
        // A click on the text replaces the cut version with the whole story.
        text.performClick();
        assertEquals(story.toString(), text.getText().toString());

        // A short story set with false shows exactly as given and replaces the expanded text.
        layout.setStory("Breve.", false);
        assertEquals("Breve.", text.getText().toString());
    }

    @Test
    public void nextAiringsListSeasonAndEpisodeAndReportTheTappedOne() {
        IncomingProgramsSheetLayout sheet = (IncomingProgramsSheetLayout) LayoutInflater.from(context)
                .inflate(R.layout.incoming_programs_sheet, null);
        String channel = "\"channel\": {\"id\": 3, \"name\": \"Canale Tre\"}";
        // Three airings cover the cases: season and episode, episode only, and neither.
        List<IncomingProgram> programs = Arrays.asList(
                json("{\"id\": 1, \"startDate\": \"2999-01-01T21:00:00+01:00\", \"seasonNumber\": 2, \"episodeNumber\": 5, " + channel + "}", IncomingProgram.class),
                json("{\"id\": 2, \"startDate\": \"2999-01-02T21:00:00+01:00\", \"episodeNumber\": 6, " + channel + "}", IncomingProgram.class),
                json("{\"id\": 3, \"startDate\": \"2999-01-03T21:00:00+01:00\", " + channel + "}", IncomingProgram.class));
        List<Integer> tapped = new ArrayList<>();
        sheet.setCallback((program, position) -> tapped.add(position));
        sheet.setIncomingPrograms(programs);

        LinearLayout rows = sheet.findViewById(R.id.rootSheet);
        // One row per airing, in list order.
        assertEquals(3, rows.getChildCount());
        assertEquals("St. 2 Ep. 5", ((TextView) rows.getChildAt(0).findViewById(R.id.serie_detail)).getText().toString());
        assertEquals("Ep. 6", ((TextView) rows.getChildAt(1).findViewById(R.id.serie_detail)).getText().toString());
        // With neither number both the detail line and its divider are hidden.
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.serie_detail).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.divider).getVisibility());
        rows.getChildAt(1).performClick();
        // The callback reports the tapped row's position, here 1.
        assertEquals(Arrays.asList(1), tapped);

        sheet.setLoaderVisibility(true, 1);
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.loader).getVisibility());
        // Position 7 is past the three rows; the test only requires that the call does not throw.
        sheet.setLoaderVisibility(true, 7);
    }
}
