/*
 * Checks the timeline in three layers against a local backend. TimelinePresenter is driven with a
 * recording TimelineView, where each callback appends a word to calls, so the order of loading,
 * data, empty and error states can be compared as a list and awaited by count. The EPG grid and
 * TimeTabLayout are then tested directly with synthetic touches, time selections and the listeners
 * they report to. The last two tests build the full TimelineActivity and check its bouquet tabs,
 * its rows' taps and the link between grid scrolling and time tabs.
 */
package it.ixnenex.sgtv.ui.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import backend.BackendServer;
import it.ixnenex.sgtv.model.ChannelsFilter;
import it.ixnenex.sgtv.ui.timeline.library.epg.EPG;
import it.ixnenex.sgtv.ui.timeline.library.epg.EpgChannel;
import it.ixnenex.sgtv.ui.timeline.library.epg.EpgClickListener;
import it.ixnenex.sgtv.ui.timeline.library.epg.EpgData;
import it.ixnenex.sgtv.ui.timeline.library.epg.EpgProgram;
import unnamed.ActivityHost;
import unnamed.ApiConfig;
import unnamed.BouquetData;
import unnamed.BouquetStore;
import unnamed.DataSource;
import unnamed.DateHelper;
import unnamed.R;
import unnamed.TimelinePresenter;
import unnamed.TimelineView;

/** The timeline's data (bouquets, a day's grid for a query, errors and retry), its grid and its time tabs. */
@RunWith(RobolectricTestRunner.class)
public class TimelineJobsTest {
    private BackendServer backend;
    private Activity activity;
    /**
     * One entry per view callback in call order, for example "bouquets", "loading", "data"; await
     * counts these entries.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * shown and bouquets hold the last payloads given to showData and onBouquetsLoaded, so later
     * loads can reuse them.
     */
    private Object shown;
    private BouquetData bouquets;

    private final TimelineView view = new TimelineView() {
        @Override public void showData(Object data) { calls.add("data"); shown = data; }
        @Override public void showEmpty() { calls.add("empty"); }
        @Override public void showLoading() { calls.add("loading"); }
        @Override public void showNoData() { calls.add("nodata"); }
        @Override public void onLoadError(Throwable error, boolean allowDismiss) { calls.add("error " + allowDismiss); }
        @Override public void onBouquetsLoaded(BouquetData data) { calls.add("bouquets"); bouquets = data; }
        @Override public View findView(int id) { return null; }
        // The selected date is always today, so every load asks for today's grid.
        @Override public Date getSelectedDate() { return DateHelper.today(); }
    };

    @Before
    public void start() throws Exception {
        backend = BackendServer.start(0);
        ApiConfig.baseUrl = backend.url();
        // A plain Activity is enough to host the presenter and to give the EPG a context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        backend.stop();
        // Clearing the saved bouquet states keeps one test's bouquet choice from deciding what the
        // next TimelineActivity shows first.
        BouquetStore.get().saveStates(null);
    }

    /**
     * Waits up to 200 passes of 20 ms until at least the given number of callbacks has been
     * recorded, draining the main looper each pass; await(3) after a load expects the bouquets
     * entry plus two more.
     */
    private void await(int calls) throws InterruptedException {
        for (int i = 0; i < 200 && this.calls.size() < calls; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadsTheBouquetsThenTheDaysGridOfASubBouquet() throws Exception {
        TimelinePresenter presenter = new TimelinePresenter(new ActivityHost(activity), DataSource.getInstance(activity));
        presenter.attachView(view);
        // Once started, the presenter loads the bouquets, the first callback awaited.
        presenter.setStarted(true);
        await(1);
        assertEquals("Digitale terrestre", bouquets.bouquets.get(0).name);
        assertEquals(2, bouquets.bouquets.get(0).getSubBouquets().size());

        // The bouquets just received are passed back with a filter for sub-bouquet 11.
        presenter.load(bouquets, new ChannelsFilter.Builder().subBouquetId(11).build());
        await(3);
        assertEquals(List.of("bouquets", "loading", "data"), calls);
        EpgData data = (EpgData) shown;
        assertEquals(List.of("Canale Uno", "Canale Due", "Canale Tre"),
                List.of(data.getChannel(0).getName(), data.getChannel(1).getName(), data.getChannel(2).getName()));
        for (EpgChannel channel : data.getChannels()) {
            for (EpgProgram p : channel.getPrograms()) {
                // Each program's channel id, an int, must match its row's channel id, a String, so
                // the programs were grouped into the right rows.
                assertEquals(channel.getId(), String.valueOf(p.getProgram().channel.getId()));
                // Every program overlaps the day: it ends after today's start and starts before
                // the time daysFromToday(1, true) returns.
                assertTrue(p.getEnd() > DateHelper.today().getTime());
                assertTrue(p.getStart() < DateHelper.daysFromToday(1, true).getTime());
            }
        }
    }

    @Test
    public void aGuestsFavouritesAreEmptyAndAFailedLoadRetries() throws Exception {
        TimelinePresenter presenter = new TimelinePresenter(new ActivityHost(activity), DataSource.getInstance(activity));
        presenter.attachView(view);
        // The bouquets arrive even though the presenter has not been started.
        await(1);
        presenter.load(bouquets, new ChannelsFilter.Builder().favorites(true).build());
        assertEquals(List.of("bouquets"), calls);  // stopped: waits for the start
        presenter.setStarted(true);
        await(3);
        // Index 2 is the third callback; a guest has no favourites, so the favourites load shows
        // the empty state.
        assertEquals("empty", calls.get(2));

        String url = ApiConfig.baseUrl;
        ApiConfig.baseUrl = "http://127.0.0.1:9/";  // nothing listens there
        // With the unreachable URL, the bouquet 2 load fails; entries 3 and 4 are its loading and
        // the error, with allowDismiss true.
        presenter.load(bouquets, new ChannelsFilter.Builder().bouquetId(2).build());
        await(5);
        assertEquals("error true", calls.get(4));

        ApiConfig.baseUrl = url;
        // Retry repeats the failed load once the URL is restored, giving loading then data, and
        // the two channels of bouquet 2.
        presenter.retry();
        await(7);
        assertEquals(List.of("loading", "data"), calls.subList(5, 7));
        assertEquals(2, ((EpgData) shown).getChannelCount());
    }

    @Test
    public void tappingTheGridReportsTheChannelOrTheProgramUnderTheFinger() throws Exception {
        TimelinePresenter presenter = new TimelinePresenter(new ActivityHost(activity), DataSource.getInstance(activity));
        presenter.attachView(view);
        presenter.setStarted(true);
        await(1);
        presenter.load(bouquets, new ChannelsFilter.Builder().bouquetId(2).build());
        await(3);
        EpgData data = (EpgData) shown;
        // The grid data is pinned to today before it is handed to the view.
        data.setDay(DateHelper.today());

        EPG epg = new EPG(activity);
        // The grid gets a size before its data, so it can work out its scroll position when the
        // data arrives.
        epg.layout(0, 0, 1080, 1800);
        final Object[] tapped = new Object[3];
        epg.setEPGClickListener(new EpgClickListener() {
            @Override public void onChannelClicked(int position, EpgChannel channel) { tapped[0] = channel; }
            @Override public void onProgramClicked(int position, int channelIndex, EpgProgram program) {
                tapped[1] = channelIndex;
                tapped[2] = program;
            }
        });
        final long[] reported = new long[1];
        // Only programmatic scrolls are recorded; any other report writes -1, so the equality
        // below also shows the initial scroll was programmatic.
        epg.setListener((time, programmatic) -> reported[0] = programmatic ? time : -1);
        epg.setEPGData(data);
        assertTrue(epg.isReady());
        // The grid opens at the current time (to the pixel; late in the day its end stops it) and says so.
        assertEquals(epg.getCurrentTime(), reported[0]);
        long now = System.currentTimeMillis();
        // Allows the grid's time to be at most a minute ahead of now and up to six hours behind
        // it.
        assertTrue(epg.getCurrentTime() < now + 60_000 && now - epg.getCurrentTime() < 6 * 3_600_000);

        float density = activity.getResources().getDisplayMetrics().density;
        // The y coordinate is 32 dp plus one and a half times 64 dp, 128 dp in all, or 128 px at
        // density 1; the tests expect it inside the second channel's row.
        float secondRow = 32 * density + 64 * density * 1.5f;
        tap(epg, 10, secondRow);
        // x = 10 px hits the channel column, so the channel listener fires with the second
        // channel.
        assertSame(data.getChannel(1), tapped[0]);

        // at the name column's edge: the program airing at the grid's left edge on the second channel
        tap(epg, 96 * density, secondRow);
        assertEquals(1, tapped[1]);
        // The program listener gets channel index 1 and the program airing at the grid's current
        // time on that channel.
        assertSame(data.getChannel(1).programAt(epg.getCurrentTime()), tapped[2]);
        assertNotNull(tapped[2]);
    }

    /**
     * A down followed 50 ms later by an up at the same point, with no move in between, so the view
     * sees a tap.
     */
    private static void tap(View view, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void timeTabsFollowTheTimeOfTheDay() {
        // The layout is given an AppCompat theme wrapper so it can be created.
        TimeTabLayout tabs = new TimeTabLayout(new android.view.ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light));
        List<Object> selected = new ArrayList<>();
        tabs.setListener((position, time, fromUser) -> selected.add(position + (fromUser ? " user" : " auto")));
        Calendar day = Calendar.getInstance();
        day.setTime(DateHelper.daysFromToday(1, true));
        tabs.setDay(day.getTime());
        // For tomorrow the tabs carry tags 1 to 3 at indexes 0 to 2, and the listener reports the
        // tag: 15:00 gives 2.
        assertEquals(3, tabs.getTabCount());  // no "ORA" on another day

        Calendar at = (Calendar) day.clone();
        at.set(Calendar.HOUR_OF_DAY, 15);
        assertTrue(tabs.selectTabForTime(at.getTimeInMillis()));
        assertEquals(2, (int) tabs.getTabAt(tabs.getSelectedTabPosition()).getTag());
        at.set(Calendar.HOUR_OF_DAY, 20);
        assertTrue(tabs.selectTabForTime(at.getTimeInMillis()));
        // selectTabForTime returns false when the time maps to the tab already selected.
        assertTrue(!tabs.selectTabForTime(at.getTimeInMillis() + 3_600_000));  // already SERA
        // One millisecond before the day starts maps to the first tab, tag 1.
        assertTrue(tabs.selectTabForTime(day.getTimeInMillis() - 1));          // the day before: MATT.
        assertEquals(List.of("2 auto", "3 auto", "1 auto"), selected);

        tabs.getTabAt(1).select();
        // Selecting index 1 by hand reports tag 2, flagged as from the user.
        assertEquals("2 user", selected.get(3));

        tabs.setDay(DateHelper.today());
        assertEquals(4, tabs.getTabCount());
        assertTrue(tabs.selectTabForTime(System.currentTimeMillis() + 10 * 60_000));
        // Today adds a fourth tab, tag 0, and a time ten minutes from now selects it.
        assertEquals(0, (int) tabs.getTabAt(tabs.getSelectedTabPosition()).getTag());
    }

    /**
     * Waits until the grid is ready and shows the given number of channels, which tells a reloaded
     * bouquet apart from the previous one.
     */
    private static void awaitGrid(EPG epg, int channels) throws InterruptedException {
        for (int i = 0; i < 200 && !(epg.isReady() && epg.getEPGData().getChannelCount() == channels); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> names(EpgData data) {
        List<String> names = new ArrayList<>();
        for (EpgChannel channel : data.getChannels()) names.add(channel.getName());
        return names;
    }

    @Test
    public void theTimelineShowsTheDaysGridOfTheChosenBouquetAndItsTimeTabsFollowTheScroll() throws Exception {
        BouquetStore.get().saveStates(null);  // no bouquet chosen before (in this run): the first one
        TimelineActivity screen = Robolectric.buildActivity(TimelineActivity.class).setup().get();
        EPG epg = screen.findViewById(R.id.epg);
        // With no saved state the screen opens on the first bouquet, three channels, for today's
        // day start.
        awaitGrid(epg, 3);
        assertEquals(DateHelper.today().getTime(), epg.getEPGData().getDayStart());
        assertEquals(List.of("Canale Uno", "Canale Due", "Canale Tre"), names(epg.getEPGData()));
        // Selecting the second bouquet tab reloads the grid with its two channels.
        screen.bouquetTabLayout.getTabAt(1).select();
        awaitGrid(epg, 2);
        assertEquals(List.of("Canale Uno", "Sport Sat"), names(epg.getEPGData()));
        assertEquals(View.VISIBLE, epg.getVisibility());

        TimeTabLayout tabs = screen.findViewById(R.id.time_tab_layout);
        long day = epg.getEPGData().getDayStart();
        epg.scrollToTime(day + 21 * 3_600_000L);
        // idleFor advances the main looper's clock by 500 ms, so the tasks the scroll schedules
        // run before the selected tab is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, (int) tabs.getTabAt(tabs.getSelectedTabPosition()).getTag());  // SERA
        // 08:00 is in the MATT. tab, tag 1.
        epg.scrollToTime(day + 8 * 3_600_000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, (int) tabs.getTabAt(tabs.getSelectedTabPosition()).getTag());  // MATT.
    }

    @Test
    public void theTimelinesRowsOpenTheChannelAndTheProgramAndATimeTabScrollsTheGrid() throws Exception {
        TimelineActivity screen = Robolectric.buildActivity(TimelineActivity.class).setup().get();
        EPG epg = screen.findViewById(it.ixnenex.sgtv.R.id.epg);
        TimeTabLayout tabs = screen.findViewById(it.ixnenex.sgtv.R.id.time_tab_layout);
        // The decor view is measured and laid out on each pass, so the grid has a size and can
        // become ready once its data arrives.
        for (int i = 0; i < 250 && !epg.isReady(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            View root = screen.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        // The chosen bouquet's channels, a row each.
        assertTrue(epg.getEPGData().getChannelCount() >= 2);
        // Channel ids are strings in the grid; the channel screen receives the same id as an int
        // extra.
        int second = Integer.parseInt(epg.getEPGData().getChannel(1).getId());

        float density = screen.getResources().getDisplayMetrics().density;
        float secondRow = 32 * density + 64 * density * 1.5f;
        // A tap in the channel column of the second row opens the channel screen for that channel.
        tap(epg, 10, secondRow);
        android.content.Intent channel = shadowOf(screen).getNextStartedActivity();
        assertEquals("it.ixnenex.sgtv.ui.channels.ChannelsPagerProgramsListActivity", channel.getComponent().getClassName());
        assertEquals(second, channel.getIntExtra("arg_selectedChannelId", 0));
        // Two pixels past the name column's edge the tap lands on a program and opens its detail.
        tap(epg, 96 * density + 2, secondRow);
        android.content.Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("it.ixnenex.sgtv.ui.programs.ProgramDetailActivity", detail.getComponent().getClassName());

        // A time tab the user picks scrolls the grid there.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(epg.getCurrentTime());
        assertTrue(at.get(Calendar.HOUR_OF_DAY) >= 18);
    }
}
