/*
 * Stores a reminder for a program starting an hour from now, opens the reminders screen and checks
 * the first row: a tap on its card opens the program detail, and its start-time text begins with
 * the formatted start. Rows exist only after the RecyclerView is measured, laid out and idled, so
 * both tests loop on that until position 0 is bound. The first test also switches to the second
 * tab and follows its button to the followed-programs screen.
 */
package it.ixnenex.sgtv.ui.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.model.ProgramReminder;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.ui.followprogram.FollowedProgramsActivity;
import it.ixnenex.sgtv.ui.programs.ProgramDetailActivity;
import unnamed.DateUtils;
import unnamed.RemindersManager;
import unnamed.ServiceProvider;

/** The reminders screen: the local reminders tab opens a reminder's program, the other points to the followed programs. */
@RunWith(RobolectricTestRunner.class)
public class RemindersActivityTest {
    /**
     * The application context gives the reminders manager the same storage the activity reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aReminderOpensItsProgramAndTheSecondTabTheFollowedPrograms() {
        // The start is one hour (3,600,000 ms) from now, formatted with the same DATE_FORMAT the
        // JSON start date is parsed with.
        String start = new java.text.SimpleDateFormat(ServiceProvider.DATE_FORMAT).format(new java.util.Date(System.currentTimeMillis() + 3_600_000L));
        Program program = ServiceProvider.getInstance().gson().fromJson("{\"id\": 70, \"title\": \"Telegiornale\", \"duration\": 30, \"startDate\": \"" + start + "\"}", Program.class);
        // The reminder is stored before the activity is built, so the list has it on its first
        // load.
        RemindersManager.getInstance(context).add(new ProgramReminder(7, null, program), 10);

        RemindersActivity activity = Robolectric.buildActivity(RemindersActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.reminders_tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.title_local_reminders), tabs.getTabAt(0).getText().toString());

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Up to 50 passes; measure(0, 0) passes UNSPECIFIED specs, and layout plus idle let the
        // adapter bind position 0, which the click below needs.
        for (int i = 0; i < 50 && list.findViewHolderForAdapterPosition(0) == null; i++) {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view_program).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgramDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The reminder was built with 7 as its first argument, yet programId is 70, the id from
        // the program's JSON.
        assertEquals(70, ((ProgramReminder) detail.getParcelableExtra("arg_programReminder")).programId);

        ((ViewPager) activity.findViewById(R.id.reminders_view_pager)).setCurrentItem(1, false);
        // setCurrentItem with smoothScroll false moves to page 1 at once; idling lets that page
        // attach before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View followed = activity.findViewById(R.id.button_followed_program);
        followed.performClick();
        assertEquals(FollowedProgramsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReminderRowShowsItsStartTime() {
        // The Date is kept so the expected time text can be derived from the same instant.
        java.util.Date start = new java.util.Date(System.currentTimeMillis() + 3_600_000L);
        Program program = ServiceProvider.getInstance().gson().fromJson("{\"id\": 71, \"title\": \"Meteo\", \"duration\": 5, \"startDate\": \""
                + new java.text.SimpleDateFormat(ServiceProvider.DATE_FORMAT).format(start) + "\"}", Program.class);
        RemindersManager.getInstance(context).add(new ProgramReminder(8, null, program), 10);

        RecyclerView list = Robolectric.buildActivity(RemindersActivity.class).setup().get().findViewById(R.id.recycler_view);
        for (int i = 0; i < 50 && list.findViewHolderForAdapterPosition(0) == null; i++) {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView startTime = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.program_starttime);
        // The expected text comes from the same DateUtils helper with both 12- and 24-hour
        // patterns, so it matches whichever of the two the helper picks.
        String time = DateUtils.formatTime(start, DateUtils.createFormat("hh:mm aa"), DateUtils.createFormat("HH:mm"));
        // startsWith allows more text after the time; the actual text is the failure message.
        assertTrue(startTime.getText().toString(), startTime.getText().toString().startsWith(time));
    }
}
