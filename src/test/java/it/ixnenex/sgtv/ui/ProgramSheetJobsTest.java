/*
 * Builds the program actions sheet by hand inside a bare AppCompat activity, wires it to a
 * ProgramPresenter and a callback, and checks each action in turn against a fresh local backend.
 * Both the presenter's host and the sheet's callback append to one events list, so the assertions
 * read it by position and depend on the order of the taps. The program comes from the backend's
 * current schedule through upcoming, and replies that arrive off the main thread are waited for
 * with until.
 */
package it.ixnenex.sgtv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.api.ProgramService;
import it.ixnenex.sgtv.model.v2.Channel;
import it.ixnenex.sgtv.model.v2.Program;
import unnamed.ApiConfig;
import unnamed.FollowState;
import unnamed.ProgramPresenter;
import unnamed.ServiceProvider;

/** A program's long-tap actions sheet: header, the channel's next programs, share, reminder and follow. */
@RunWith(RobolectricTestRunner.class)
public class ProgramSheetJobsTest {
    private BackendServer backend;
    private AppCompatActivity activity;
    /**
     * Kept in arrival order: index 0 is the next-program tap, 1 the details request, 2 the
     * reminder toggle.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() throws Exception {
        backend = BackendServer.start(0);
        ApiConfig.baseUrl = backend.url();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so the activity is created with it, and the sheet inflated
        // from this activity uses it too.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar);
        activity = controller.setup().get();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private void until(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of a 20 ms real sleep followed by a main looper idle, about five
        // seconds in all, before the final assert.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The next program on Canale Uno that can be reminded of. */
    private Program upcoming() {
        Map<String, Object> options = new HashMap<>();
        options.put("timeFrame", "FromNowOn");
        // Asks for channel 101 with the FromNowOn time frame and uses the first channel in the
        // reply.
        Channel channel = ServiceProvider.getInstance(activity).service(ProgramService.class)
                .channelsPrograms(Collections.singletonList(101), null, null, options).toBlocking().single().get(0);
        for (Program p : channel.getPrograms()) {
            // Takes the first program that starts after now and allows a reminder, so the reminder
            // row can be shown for it.
            if (p.startDate.getTime() > System.currentTimeMillis() && p.supportsReminder) {
                // The channel is set on the program so it carries its channel along into the
                // sheet.
                p.setChannel(channel);
                return p;
            }
        }
        // Fails the test when the schedule holds no such program.
        throw new AssertionError("no upcoming program");
    }

    @Test
    public void theSheetOffersTheProgramsActionsAndTheyWork() throws Exception {
        Program program = upcoming();
        ProgramBottomSheetLayout sheet = (ProgramBottomSheetLayout) LayoutInflater.from(activity)
                .inflate(R.layout.sheet_program, null);
        final ProgramPresenter presenter = new ProgramPresenter(activity, program, true, 2, new ProgramPresenter.Host() {
            @Override public void onLoginRequired() { events.add("login"); }
            @Override public void onActionFailed(Throwable error) { events.add("failed " + error); }
        });
        sheet.setCallback(new ProgramBottomSheetLayout.ProgramSheetCallback() {
            @Override public ProgramPresenter getPresenter() { return presenter; }
            // The row tap goes through the presenter, and the test expects its details request to
            // come back through this callback.
            @Override public void onProgramRowClicked(ProgramBottomSheetLayout pr) { presenter.openDetails(); }
            @Override public void onFullScheduleClicked(ProgramBottomSheetLayout pr) { events.add("schedule"); }
            @Override public void onProgramDetailsRequested(Program p, FollowState state) { events.add("details " + p.id); }
            @Override public void onReminderToggled(Program p, FollowState state, boolean added) { events.add("reminder " + added); }
            @Override public void onNextProgramClicked(ProgramBottomSheetLayout pr, Program selected, Program next) {
                events.add("next " + next.title);
            }
        });
        activity.setContentView(sheet);
        // The presenter is attached only after the callback is set and the sheet is in the window.
        presenter.attachView(sheet);

        // Only the start of the title is compared, since the shown text may continue after the
        // program's title.
        assertEquals(program.title, ((TextView) sheet.findViewById(R.id.program_title)).getText().toString().substring(0, program.title.length()));
        ViewGroup next = sheet.findViewById(R.id.next_programs_schedule_layout);
        // The next programs load from the backend, so the test waits for two rows.
        until(() -> next.getChildCount() == 2);
        next.getChildAt(0).performClick();
        assertTrue(events.get(0).startsWith("next "));

        sheet.findViewById(R.id.row_program_layout).performClick();
        assertEquals("details " + program.id, events.get(1));

        sheet.findViewById(R.id.share_program_layout).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text must name the program's channel.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Canale Uno"));

        assertEquals(android.view.View.VISIBLE, sheet.findViewById(R.id.reminder_program_layout).getVisibility());
        sheet.findViewById(R.id.reminder_program_layout).performClick();
        // The reminder is saved through the backend, so the test waits for the third event.
        until(() -> events.size() == 3);
        assertEquals("reminder true", events.get(2));
        // Once added, the reminder row is hidden, and the backend then lists exactly one remote
        // reminder.
        assertEquals(android.view.View.GONE, sheet.findViewById(R.id.reminder_program_layout).getVisibility());
        assertEquals(1, ServiceProvider.getInstance(activity).service(it.ixnenex.sgtv.api.RemoteRemindersService.class)
                .remoteReminders().toBlocking().single().size());
    }
}
