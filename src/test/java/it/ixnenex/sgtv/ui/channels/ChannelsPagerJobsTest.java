package it.ixnenex.sgtv.ui.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.api.MemeService;
import it.ixnenex.sgtv.model.ChannelsFilter;
import it.ixnenex.sgtv.model.DateFilter;
import it.ixnenex.sgtv.model.ImageUrlBuilder;
import it.ixnenex.sgtv.adapter.ProgramAdapter;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.ui.MyViewPagerLceLayout;
import it.ixnenex.sgtv.ui.base.view.ProgramsListLayout;
import it.ixnenex.sgtv.ui.memecreator.SelectCreationModeActivity;
import it.ixnenex.sgtv.ui.widget.ChannelTabLayout;
import unnamed.ApiConfig;
import unnamed.BouquetRepository;
import unnamed.DateHelper;
import unnamed.FillerItem;
import unnamed.ImageLoader;
import unnamed.Meme;
import unnamed.ServiceProvider;

/**
 * A channel's programs by day and the replay pages, opened as the app opens them: one page per
 * channel of the filter, the asked channel's page first, its list scrolled to the program on air.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsPagerJobsTest {
    private BackendServer backend;
    private Activity activity;

    @Before
    public void start() throws Exception {
        backend = BackendServer.start(0);
        ApiConfig.baseUrl = backend.url();
        unnamed.BouquetStore.get().saveStates(null);  // the first bouquet, whatever an earlier test chose
        BouquetRepository.getInstance(RuntimeEnvironment.getApplication()).invalidateCache();
    }

    @After
    public void stop() throws Exception {
        backend.stop();
        freshImages();  // the meme image fetched here stays out of a later test's lists
    }

    /** Runs the app's starter from another screen and opens the screen it asks for. */
    private void open(java.util.function.Consumer<Activity> starter) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits, the clock moving with it; lays the screen out small, a list showing less than two rows, so a scroll shows. */
    private void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 300);
        }
        assertTrue(condition.getAsBoolean());
    }

    private ProgramsListLayout current() {
        MyViewPagerLceLayout lce = activity.findViewById(R.id.viewPagerLceLayout);
        int position = lce.getViewPager().getCurrentItem();
        BaseChannelsPagerProgramsListActivity pager = (BaseChannelsPagerProgramsListActivity) activity;
        return (ProgramsListLayout) pager.channelsPager.getPageView(position);
    }

    private static int rows(ProgramsListLayout list) {
        return list == null || list.recyclerView.getAdapter() == null ? 0 : list.recyclerView.getAdapter().getItemCount();
    }

    /** The position of the program on air in the list, or -1; -2 when it is the list's last. */
    private static int airing(ProgramsListLayout list) {
        RecyclerView.Adapter<?> adapter = list.recyclerView.getAdapter();
        long now = System.currentTimeMillis();
        int found = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Program p = ((ProgramAdapter) adapter).getItem(i);
            if (p == null || p instanceof FillerItem) continue;
            if (found >= 0) return found;
            if (p.startDate.getTime() <= now && p.endDate.getTime() > now) found = i;
        }
        return found >= 0 ? -2 : -1;
    }

    private String time(ProgramsListLayout list, int position) throws InterruptedException {
        list.recyclerView.scrollToPosition(position);
        until(() -> list.recyclerView.findViewHolderForAdapterPosition(position) != null);
        View row = list.recyclerView.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.time_text_view)).getText().toString();
    }

    @Test
    public void aChannelsProgramsByDayWithTheOneOnAirMarked() throws Exception {
        open(from -> ChannelsPagerProgramsListActivity.startForNowAiring(from,
                new ChannelsFilter.Builder().bouquetId(2).build(), 105, null, true));
        ChannelTabLayout tabs = activity.findViewById(R.id.bouquetTabLayout);
        until(() -> tabs.getTabCount() == 2 && rows(current()) > 0);
        // One page per channel of the bouquet, the asked channel's shown.
        assertEquals(1, tabs.getSelectedTabPosition());
        ProgramsListLayout list = current();
        ProgramAdapter adapter = (ProgramAdapter) list.recyclerView.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Program p = adapter.getItem(i);
            assertTrue(p == null || p instanceof FillerItem || p.channel.getId() == 105);
        }
        // Scrolled to the program on air (when a later one follows it; the meme row above it when it is
        // the day's first), whose row says since when.
        int onAir = airing(list);
        if (onAir >= 0) {
            LinearLayoutManager layout = (LinearLayoutManager) list.recyclerView.getLayoutManager();
            until(() -> layout.findFirstVisibleItemPosition() == (onAir == first(list) ? 0 : onAir));
            assertTrue(time(list, onAir).contains("(da "));
        }

        // Another day from the options menu: every page lists that day's programs.
        Date tomorrow = DateHelper.daysFromToday(1, true);
        MenuItem day = null;
        Menu days = shadowOf(activity).getOptionsMenu().getItem(0).getSubMenu();
        for (int i = 0; i < days.size(); i++) {
            if (days.getItem(i).getTitle().equals("Domani")) day = days.getItem(i);
        }
        ((MenuItemImpl) day).invoke();
        until(() -> rows(current()) > 0 && firstStart(current()) >= tomorrow.getTime());
        assertTrue(time(current(), first(current())).startsWith("00:00"));
    }

    /** The first program's row: 1 under the meme row, else 0. */
    private static int first(ProgramsListLayout list) {
        return ((ProgramAdapter) list.recyclerView.getAdapter()).getItem(0) == null ? 1 : 0;
    }

    private static long firstStart(ProgramsListLayout list) {
        return ((ProgramAdapter) list.recyclerView.getAdapter()).getItem(first(list)).startDate.getTime();
    }

    private static void freshImages() throws Exception {
        for (Field field : new Field[]{Picasso.class.getDeclaredField("singleton"), ImageLoader.class.getDeclaredField("instance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * A meme row shows once its image is fetched. Picasso lives for the process: a fetch of the
     * same image left by an earlier test would hold this one, so it starts anew. Image addresses
     * keep the API address of when ImageUrlBuilder was loaded (maybe an earlier test's), so a
     * backend answers there too: the one returned (to stop), or null when one already does.
     */
    private BackendServer imageBackend() throws Exception {
        freshImages();
        int imagePort = URI.create(ImageUrlBuilder.buildChannelLogoUrl(1, 120)).getPort();
        try {
            if (imagePort != backend.port()) return BackendServer.start(imagePort);
        } catch (java.net.BindException stillServed) {
            // an earlier test's backend still answers there
        }
        return null;
    }

    /** Opens channel 105's programs and waits for the meme row on top. */
    private void openWithMemeRow() throws InterruptedException {
        open(from -> ChannelsPagerProgramsListActivity.startForNowAiring(from,
                new ChannelsFilter.Builder().bouquetId(2).build(), 105, null, true));
        until(() -> rows(current()) > 0 && current().recyclerView.getAdapter().getItemViewType(0) == 66);
    }

    @Test
    public void theMemeOnAirHeadsAChannelsProgramsAndATapOpensItsCreationMode() throws Exception {
        BackendServer images = imageBackend();
        try {
            openWithMemeRow();
        } finally {
            if (images != null) images.stop();
        }
        ProgramsListLayout list = current();
        list.recyclerView.scrollToPosition(0);
        until(() -> list.recyclerView.findViewHolderForAdapterPosition(0) != null);
        View row = list.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("In diretta su ", ((TextView) row.findViewById(R.id.on_air_tv)).getText().toString());
        row.performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectCreationModeActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("1", ((Meme) create.getBundleExtra("bundle_meme").getSerializable("extra_meme")).id);
    }

    /** The meme row's countdown (HH:MM:SS) in seconds, or -1 while the row shows none. */
    private static int countdown(ProgramsListLayout list) {
        RecyclerView.ViewHolder row = list.recyclerView.findViewHolderForAdapterPosition(0);
        String text = row == null ? "" : ((TextView) row.itemView.findViewById(R.id.countdown_tv)).getText().toString();
        return text.matches("\\d\\d:\\d\\d:\\d\\d") ? LocalTime.parse(text).toSecondOfDay() : -1;
    }

    @Test
    public void aMemeNotReadyYetCountsDownToItsReadyTime() throws Exception {
        // The listings' meme not ready yet; the list shows the first one not over (the one on air),
        // so it is handed this one alone, as MemePresenter hands the listings.
        Meme later = null;
        for (Meme meme : ServiceProvider.getInstance(RuntimeEnvironment.getApplication()).service(MemeService.class)
                .memes("listings").toBlocking().value().response().body()) {
            if (!meme.isReady) later = meme;
        }
        BackendServer images = imageBackend();
        ProgramsListLayout list;
        try {
            openWithMemeRow();
            list = current();
            list.setMemes(Collections.singletonList(later));
            list.recyclerView.scrollToPosition(0);
            until(() -> countdown(list) >= 0);
        } finally {
            if (images != null) images.stop();
        }
        // The time left until the ready time (read as the list reads it), to the second; less once
        // the clock moves on.
        int shown = countdown(list);
        long left = (new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY).parse(later.readyTime).getTime()
                - System.currentTimeMillis()) / 1000;
        assertTrue(shown + " for " + left, Math.abs(shown - left) <= 2);
        until(() -> countdown(list) >= 0 && countdown(list) < shown);
    }

    @Test
    public void aChannelsReplayListsItsAiredProgramsWithARecordNewestFirst() throws Exception {
        open(from -> ReplayChannelsPagerProgramsListActivity.startForChannel(from,
                new ChannelsFilter.Builder().bouquetId(1).build(), 104));
        ChannelTabLayout tabs = activity.findViewById(R.id.bouquetTabLayout);
        until(() -> tabs.getTabCount() == 4 && rows(current()) > 0);
        assertEquals(3, tabs.getSelectedTabPosition());
        ProgramAdapter adapter = (ProgramAdapter) current().recyclerView.getAdapter();
        long previous = Long.MAX_VALUE;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Program p = adapter.getItem(i);
            if (p == null || p instanceof FillerItem) continue;
            assertEquals(104, (int) p.channel.getId());
            assertTrue(p.hasOnDemand && p.startDate.getTime() <= System.currentTimeMillis());
            assertTrue(p.startDate.getTime() < previous);
            previous = p.startDate.getTime();
        }
        // Its rows are grouped under day headers.
        assertTrue(adapter.getHeaderId(0) > 0);
    }

    @Test
    public void aProgramsLongTapSheetSharesRemindsAndOpensTheDetail() throws Exception {
        open(from -> ChannelsPagerProgramsListActivity.startForNowAiring(from,
                new ChannelsFilter.Builder().bouquetId(2).build(), 101, null, true));
        until(() -> rows(current()) > 0);
        ProgramsListLayout list = current();
        ProgramAdapter adapter = (ProgramAdapter) list.recyclerView.getAdapter();
        int last = adapter.getItemCount() - 1;
        time(list, last);
        // The program that the row holds when tapped (a meme row may have come in above it since).
        RecyclerView.ViewHolder row = list.recyclerView.findViewHolderForAdapterPosition(last);
        Program program = adapter.getItem(row.getAdapterPosition());
        row.itemView.findViewById(R.id.moreButton).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) sheet.findViewById(R.id.program_title)).getText().toString().startsWith(program.title));

        sheet.findViewById(R.id.share_program_layout).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        sheet.findViewById(R.id.reminder_program_layout).performClick();
        until(() -> activity.getString(R.string.program_reminder_added).equals(ShadowToast.getTextOfLatestToast()));

        sheet.findViewById(R.id.row_program_layout).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("it.ixnenex.sgtv.ui.programs.ProgramDetailActivity", detail.getComponent().getClassName());
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void loadingErrorsShowTheErrorViewAndRetryReloads() throws Exception {
        String up = ApiConfig.baseUrl;
        ApiConfig.baseUrl = "http://127.0.0.1:9/";  // nothing listens there
        open(from -> ChannelsPagerProgramsListActivity.startForNowAiring(from,
                new ChannelsFilter.Builder().bouquetId(2).build(), 101, null, true));
        View pagerError = activity.findViewById(R.id.errorLayout);
        until(() -> pagerError.getVisibility() == View.VISIBLE);
        ApiConfig.baseUrl = up;
        pagerError.findViewById(R.id.error_retry_button).performClick();
        until(() -> rows(current()) > 0);

        // A page whose programs fail to load offers its own retry.
        ApiConfig.baseUrl = "http://127.0.0.1:9/";
        ((ChannelsPagerProgramsListActivity) activity).applyFilter(new DateFilter.Builder()
                .startDate(DateHelper.daysFromToday(1, true)).endDate(DateHelper.daysFromToday(2, true)).build());
        View pageError = current().findViewById(R.id.error_layout);
        until(() -> pageError.getVisibility() == View.VISIBLE);
        ApiConfig.baseUrl = up;
        pageError.findViewById(R.id.error_retry_button).performClick();
        until(() -> rows(current()) > 0 && firstStart(current()) >= DateHelper.daysFromToday(1, true).getTime());
    }
}
