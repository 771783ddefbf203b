/*
 * Checks the now-airing screen against a local backend server started fresh for each test. The
 * checks cover the default bouquet and time frame, the programs on the first page, the tap that
 * opens a program's detail, and website deep links that pick the bouquet page and, optionally, the
 * time frame. Each test builds the activity and then polls with until, which sleeps and drains the
 * main looper so that posted results reach the views. After that, page and shown read the pager's
 * page views and their adapters directly. The static helpers are public so other tests can reuse
 * them.
 */
package it.ixnenex.sgtv.ui.nowairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.model.DeepLink;
import it.ixnenex.sgtv.adapter.BaseProgramAdapter;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.ui.MyViewPagerLceLayout;
import it.ixnenex.sgtv.ui.TimeFrameSpinner;
import it.ixnenex.sgtv.ui.base.view.ProgramsListLayout;
import unnamed.ApiConfig;
import unnamed.EveningMode;
import unnamed.FillerItem;

/** Now airing: per bouquet page, what each of its channels airs now (or next), from the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class NowAiringActivityTest {
    /**
     * Replaced in every test, so each test gets its own server and stops it afterwards.
     */
    private BackendServer backend;

    @Before
    public void start() throws Exception {
        // Port 0 is passed, and the real address is read back through url() rather than assumed.
        backend = BackendServer.start(0);
        // ApiConfig.baseUrl is static, so it must be set before the activity is built for its
        // requests to reach this server.
        ApiConfig.baseUrl = backend.url();
        unnamed.BouquetStore.get().saveStates(null);  // the first bouquet, whatever an earlier test chose
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, roughly five seconds of waiting. Each pass drains
     * the main looper so that callbacks posted to it run. The final assert fails the test if the
     * condition is still false after the last try.
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The programs the page's list shows, fillers left out. */
    public static List<Program> shown(ProgramsListLayout page) {
        // Items that are not Program are skipped, and so are fillers, which the check shows can
        // also be Program instances. A null adapter stops the loop at once and gives an empty
        // list.
        List<Program> programs = new ArrayList<>();
        BaseProgramAdapter<?, ?> adapter = (BaseProgramAdapter<?, ?>) page.recyclerView.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Program && !(item instanceof FillerItem)) programs.add((Program) item);
        }
        return programs;
    }

    /** The page of the bouquet at the index, once the pager made it. */
    public static ProgramsListLayout page(MyViewPagerLceLayout pager, int index) {
        // Gives null until the pager has an adapter, which callers treat as "not ready yet" inside
        // until.
        unnamed.PagesAdapter adapter = (unnamed.PagesAdapter) pager.getViewPager().getAdapter();
        return adapter == null ? null : (ProgramsListLayout) adapter.getPageView(index);
    }

    @Test
    public void eachChannelOfTheBouquetShowsWhatAirsNow() throws Exception {
        // Taken before the activity is built, so a program that ends between opening and checking
        // still counts as on air. For example, opened at 10:00:00, a program from 09:30 to
        // 10:00:01 passes the check below.
        long opened = System.currentTimeMillis();
        NowAiringActivity activity = Robolectric.buildActivity(NowAiringActivity.class).setup().get();
        MyViewPagerLceLayout pager = activity.findViewById(R.id.viewPagerLceLayout);
        TimeFrameSpinner spinner = activity.findViewById(R.id.timeFrameSpinner);
        // With no deep link, the spinner starts on Now.
        assertEquals(EveningMode.Now, spinner.getSelectedTimeFrame());
        // page is called again on each poll because the page view may not exist at first.
        until(() -> page(pager, 0) != null && !shown(page(pager, 0)).isEmpty());
        ProgramsListLayout page = page(pager, 0);
        List<Integer> channels = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Program p : shown(page)) {  // on air at some moment since the screen opened
            assertTrue(p.title, p.startDate.getTime() <= now && p.endDate.getTime() > opened);
            channels.add(p.channel.getId());
        }
        // One program a channel, channels of the first bouquet only (105 is satellite's).
        assertEquals(channels.size(), new java.util.HashSet<>(channels).size());
        assertTrue(channels.toString(), List.of(101, 102, 103, 104).containsAll(channels));

        // A tapped program opens its detail.
        BaseProgramAdapter<?, ?> adapter = (BaseProgramAdapter<?, ?>) page.recyclerView.getAdapter();
        // shown was non-empty, so this scan finds a program row before running past the adapter's
        // end.
        int row = 0;
        while (!(adapter.getItem(row) instanceof Program) || adapter.getItem(row) instanceof FillerItem) row++;
        page.recyclerView.scrollToPosition(row);
        // Draining the looper after scrolling lets the RecyclerView attach child views for the
        // rows on screen.
        shadowOf(Looper.getMainLooper()).idle();
        // The first shown program row, read when tapped (a meme row may have come in above it).
        Program tapped = null;
        // Walks the attached children from the top and clicks the first one whose item is a real
        // program. Its item is read at tap time because the adapter may have changed since row was
        // found.
        for (int i = 0; tapped == null; i++) {
            View child = page.recyclerView.getChildAt(i);
            Object item = adapter.getItem(page.recyclerView.getChildAdapterPosition(child));
            if (!(item instanceof Program) || item instanceof FillerItem) continue;
            tapped = (Program) item;
            child.findViewById(R.id.program_item_card).performClick();
        }
        // The shadow records the intent passed to startActivity, so nothing is actually launched.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("it.ixnenex.sgtv.ui.programs.ProgramDetailActivity", detail.getComponent().getClassName());
        // The detail gets the tapped program as a parcelable under "arg_program", and the ids must
        // match.
        assertEquals(tapped.id, ((Program) detail.getParcelableExtra("arg_program")).id);
    }

    @Test
    public void aWebSiteLinkChoosesTheTimeFrameAndTheBouquet() throws Exception {
        // Gson builds the link as the website JSON would give it. bouquetId 2 is expected to land
        // on pager index 1.
        DeepLink link = new Gson().fromJson("{\"section\":\"onair\",\"bouquetId\":2,\"timeFrame\":\"next\"}", DeepLink.class);
        long opened = System.currentTimeMillis();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NowAiringActivity.class).putExtra("extra_website_deeplink", link);
        NowAiringActivity activity = Robolectric.buildActivity(NowAiringActivity.class, intent).setup().get();
        MyViewPagerLceLayout pager = activity.findViewById(R.id.viewPagerLceLayout);
        TimeFrameSpinner spinner = activity.findViewById(R.id.timeFrameSpinner);
        // Waits for the pager to have switched to index 1 as well as for that page to have
        // programs.
        until(() -> pager.getViewPager().getCurrentItem() == 1 && page(pager, 1) != null && !shown(page(pager, 1)).isEmpty());
        // "next" in the link selects EveningMode.Next.
        assertEquals(EveningMode.Next, spinner.getSelectedTimeFrame());
        ProgramsListLayout page = page(pager, 1);
        for (Program p : shown(page)) {
            // Next-mode programs must start after the screen opened, and only channels 101 and 105
            // may appear on this bouquet.
            assertTrue(p.title, p.startDate.getTime() >= opened && List.of(101, 105).contains(p.channel.getId()));
        }
    }

    @Test
    public void aWebSiteLinkWithoutATimeFrameChoosesTheBouquet() throws Exception {
        // Same link as above, but without timeFrame.
        DeepLink link = new Gson().fromJson("{\"section\":\"onair\",\"bouquetId\":2}", DeepLink.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NowAiringActivity.class).putExtra("extra_website_deeplink", link);
        NowAiringActivity activity = Robolectric.buildActivity(NowAiringActivity.class, intent).setup().get();
        MyViewPagerLceLayout pager = activity.findViewById(R.id.viewPagerLceLayout);
        until(() -> pager.getViewPager().getCurrentItem() == 1 && page(pager, 1) != null && !shown(page(pager, 1)).isEmpty());
        // When the link has no time frame, the spinner keeps its default of Now while the bouquet
        // still changes.
        assertEquals(EveningMode.Now, ((TimeFrameSpinner) activity.findViewById(R.id.timeFrameSpinner)).getSelectedTimeFrame());
    }
}
