/*
 * Tests the evening screen against a local backend. Each test waits for the pager's first page to
 * fill, checks that the shown programs fall in the evening of the expected day, and changes
 * ordering and day through the time-frame spinner and the toolbar's day submenu. The polling
 * helpers page, shown and until come from NowAiringActivityTest. Bouquet states are cleared before
 * each test, so test order does not change which bouquet is shown. The second test builds the
 * evening screen from the intent that a featured-day click starts.
 */
package it.ixnenex.sgtv.ui.evening;

import static it.ixnenex.sgtv.ui.nowairing.NowAiringActivityTest.page;
import static it.ixnenex.sgtv.ui.nowairing.NowAiringActivityTest.shown;
import static it.ixnenex.sgtv.ui.nowairing.NowAiringActivityTest.until;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuItemImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import backend.BackendServer;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.ui.MyViewPagerLceLayout;
import it.ixnenex.sgtv.ui.base.view.ProgramsListLayout;
import it.ixnenex.sgtv.ui.TimeFrameSpinner;
import unnamed.ApiConfig;
import unnamed.EveningMode;

/** The evening: the evening days from the backend replacement, the evening of the chosen date's day shown. */
@RunWith(RobolectricTestRunner.class)
public class EveningActivityTest {
    private BackendServer backend;

    @Before
    public void start() throws Exception {
        // A fresh server on a free port per test; ApiConfig.baseUrl points the app's requests at
        // it.
        backend = BackendServer.start(0);
        ApiConfig.baseUrl = backend.url();
        unnamed.BouquetStore.get().saveStates(null);  // the first bouquet, whatever an earlier test chose
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Each program airs in the evening (20:30 to 23:00) of the day so many days from today. */
    private static void assertEvening(List<Program> programs, int daysFromToday) {
        // An empty list would pass the loop below vacuously, so it is rejected first.
        assertFalse(programs.isEmpty());
        Calendar c = Calendar.getInstance();
        // Only hour and minute are set, so the current second and millisecond stay; run at
        // 09:15:42 with daysFromToday 1, from is tomorrow 20:30:42.
        c.add(Calendar.DAY_OF_YEAR, daysFromToday);
        c.set(Calendar.HOUR_OF_DAY, 20);
        c.set(Calendar.MINUTE, 30);
        long from = c.getTimeInMillis();
        // 150 minutes after 20:30 is 23:00.
        long to = from + 150 * 60_000L;
        for (Program p : programs) {
            // An overlap test, not containment: a program from 19:00 to 21:00 passes because it
            // ends after 20:30, while one starting at 23:00 fails; the title is the failure
            // message.
            assertTrue(p.title, p.endDate.getTime() > from && p.startDate.getTime() < to);
        }
    }

    /**
     * Non-decreasing by key: equal neighbours count as sorted, and lists of zero or one program
     * are always sorted.
     */
    private static boolean sorted(List<Program> programs, java.util.function.ToLongFunction<Program> key) {
        for (int i = 1; i < programs.size(); i++) {
            if (key.applyAsLong(programs.get(i - 1)) > key.applyAsLong(programs.get(i))) return false;
        }
        return true;
    }

    private static MenuItem day(EveningActivity activity, int index) {
        // Idling first lets the toolbar menu be built before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Menu menu = activity.getToolbar().getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // The first item with a submenu is taken as the day menu; index picks a day in it,
            // with 1 and 2 used below for tomorrow and the day after.
            if (menu.getItem(i).hasSubMenu()) return menu.getItem(i).getSubMenu().getItem(index);
        }
        throw new AssertionError("no day menu");
    }

    @Test
    public void theEveningOfTheChosenFeaturedDayIsShown() throws Exception {
        EveningActivity activity = Robolectric.buildActivity(EveningActivity.class).setup().get();
        MyViewPagerLceLayout pager = activity.findViewById(R.id.viewPagerLceLayout);
        // page can be null until the pager creates it, so that is checked before its contents.
        until(() -> page(pager, 0) != null && !shown(page(pager, 0)).isEmpty());
        ProgramsListLayout page = page(pager, 0);
        assertEvening(shown(page), 0);
        // The default mode lists programs by channel id in ascending order.
        assertTrue(sorted(shown(page), p -> p.channel.getId()));

        // The unified evening: the same programs by start time.
        TimeFrameSpinner spinner = activity.findViewById(R.id.timeFrameSpinner);
        spinner.setSelectedTimeFrame(EveningMode.EveningUnified);
        // Sorted by start time alone could hold by chance; also requiring the list to no longer be
        // sorted by channel id proves the reordering took place.
        until(() -> !shown(page).isEmpty() && sorted(shown(page), p -> p.startDate.getTime()) && !sorted(shown(page), p -> p.channel.getId()));
        assertEvening(shown(page), 0);

        // The day after tomorrow has no evening day: nothing is shown.
        ((MenuItemImpl) day(activity, 2)).invoke();
        until(() -> shown(page).isEmpty());

        // Tomorrow's evening day: its programs.
        ((MenuItemImpl) day(activity, 1)).invoke();
        until(() -> !shown(page).isEmpty());
        assertEvening(shown(page), 1);
    }

    @Test
    public void aTappedFeaturedDayOpensTheEveningOfThatDay() throws Exception {
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A featured evening day dated one day ahead; the null arguments leave only the date for
        // the click to use.
        unnamed.EveningDay tomorrow = new unnamed.EveningDay();
        tomorrow.eveningDate = unnamed.DateHelper.daysFromToday(1, true);
        new unnamed.ProgramsUpdater(home, null).onFeaturedClick(tomorrow, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The intent the click started is read back from the shadow and used to build the evening
        // screen.
        EveningActivity activity = Robolectric.buildActivity(EveningActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        MyViewPagerLceLayout pager = activity.findViewById(R.id.viewPagerLceLayout);
        until(() -> page(pager, 0) != null && !shown(page(pager, 0)).isEmpty());
        assertEvening(shown(page(pager, 0)), 1);
    }
}
