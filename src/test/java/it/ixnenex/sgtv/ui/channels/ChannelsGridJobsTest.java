/*
 * Robolectric tests of the bouquet tabs and their channel grid pages, each run against a fresh
 * local backend whose address goes into ApiConfig. Two tests build BouquetPresenter,
 * BouquetTabPresenter and ChannelsGridPresenter by hand on a plain AppCompatActivity with the
 * tabbed-bouquets layout. The third test starts BouquetsChannelsGridActivity and lets it wire them
 * itself. The listener writes each tap, long tap and favourite result into events as a short
 * string, and the assertions compare that list in order. Pages and rows only exist once the window
 * is laid out, so every wait goes through until, which idles the main looper and lays the window
 * out.
 */
package it.ixnenex.sgtv.ui.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.model.DeepLink;
import it.ixnenex.sgtv.model.v2.Channel;
import it.ixnenex.sgtv.ui.MyViewPagerLceLayout;
import it.ixnenex.sgtv.ui.widget.BouquetTabLayout;
import unnamed.ActivityHost;
import unnamed.ApiConfig;
import unnamed.BouquetPresenter;
import unnamed.BouquetRepository;
import unnamed.BouquetTabPresenter;
import unnamed.BouquetView;
import unnamed.ChannelRepository;
import unnamed.ChannelsGridPresenter;
import unnamed.ConfigurationRepository;
import unnamed.FavoritesPreferences;

/**
 * The bouquets' channel grid as BouquetsChannelsGridActivity joins it: bouquet tabs over one grid
 * page per bouquet, loaded from the backend replacement; taps, long taps and a guest's favourite.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsGridJobsTest {
    /**
     * Started fresh for each test on port 0, so any free port is used; stop shuts it down after
     * the test.
     */
    private BackendServer backend;
    private AppCompatActivity activity;
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    private final List<String> events = new ArrayList<>();

    private final ChannelsGridPresenter.Listener listener = new ChannelsGridPresenter.Listener() {
        @Override public void onChannelClick(ChannelsGridLayout v, int position, Channel channel, DeepLink link) {
            // The " link" suffix marks a click that came with a deep link, so the deep-link test
            // can tell the opened channel from a plain tap.
            events.add("click " + channel.getName() + (link != null ? " link" : ""));
        }
        @Override public void onChannelLongClick(ChannelsGridLayout v, int position, Channel channel, boolean fav) {
            // The favourite flag is part of the entry; the first test logs out first, so it
            // expects "false".
            events.add("long " + channel.getName() + " " + fav);
        }
        @Override public void onBouquetReady() { }
        // Only success is recorded; empty and page are ignored. Each add or remove gives one
        // entry, so the first test waits for three entries and then four.
        @Override public void onFavoriteResult(boolean success, boolean empty, Integer page) {
            events.add("favourite " + success);
        }
        @Override public void showProgress(boolean active) { }
    };

    @Before
    public void start() throws Exception {
        backend = BackendServer.start(0);
        // baseUrl is static, so it has to be set before the presenters and repositories make their
        // first request.
        ApiConfig.baseUrl = backend.url();
        unnamed.BouquetStore.get().saveStates(null);  // the first bouquet, whatever an earlier test chose
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so that onCreate already runs with an AppCompat theme,
        // which AppCompatActivity requires.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar);
        activity = controller.setup().get();
        // The layout goes in after setup; the presenters then look their views up in it.
        activity.setContentView(R.layout.activity_channels_tabbed_bouquets);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Checks the condition before each round and runs at most 250 rounds of 20 ms, about 5 s,
     * before the final assert fails. Each round idles the main looper and measures and lays out
     * the window at 1080x1920, so the ViewPager and RecyclerViews create their children.
     */
    private void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns the pager child that the presenter maps to this page index, or null while that page
     * is not attached to the pager.
     */
    private ChannelsGridLayout page(ChannelsGridPresenter grid, int page) {
        MyViewPagerLceLayout lce = activity.findViewById(R.id.viewPagerLceLayout);
        for (int c = 0; c < lce.getViewPager().getChildCount(); c++) {
            View child = lce.getViewPager().getChildAt(c);
            if (child instanceof ChannelsGridLayout && grid.indexOf((ChannelsGridLayout) child) == page) {
                return (ChannelsGridLayout) child;
            }
        }
        return null;
    }

    private int count(ChannelsGridPresenter grid, int page) {
        ChannelsGridLayout layout = page(grid, page);
        // Returns -1 when the page or its adapter is missing, so a wait for a row count cannot
        // mistake a missing page for an empty one.
        return layout == null || layout.recyclerView.getAdapter() == null ? -1 : layout.recyclerView.getAdapter().getItemCount();
    }

    private String name(RecyclerView list, int row) {
        // The row is the on-screen child index, not the adapter position; the two match here only
        // because the lists are shown from their top.
        return ((android.widget.TextView) list.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void oneTabPerBouquetWithItsChannelsAndTapsOpenTheChannel() throws Exception {
        ActivityHost host = new ActivityHost(activity);
        // Logged out, the user is a guest with no favourites, so the long tap reports false.
        FavoritesPreferences.getInstance(activity).logout();
        ChannelsGridPresenter grid = new ChannelsGridPresenter(listener, host, BouquetRepository.getInstance(activity),
                ConfigurationRepository.getInstance(activity), FavoritesPreferences.getInstance(activity), activity, new Bundle());
        BouquetPresenter<BouquetView> bouquets = new BouquetPresenter<>(ChannelRepository.getInstance(activity),
                ConfigurationRepository.getInstance(activity), host);
        BouquetTabLayout tabs = activity.findViewById(R.id.bouquetTabLayout);
        BouquetTabPresenter<ChannelsGridPresenter> tabPresenter = new BouquetTabPresenter<>(bouquets, tabs,
                (MyViewPagerLceLayout) activity.findViewById(R.id.viewPagerLceLayout), grid);
        bouquets.attachView(tabPresenter);
        bouquets.setActive(true);

        // With no sub-bouquet chosen before, the first bouquet opens on its first sub-bouquet's channels.
        until(() -> tabs.getTabCount() == 2 && grid.getChannelFilter(0) != null
                && List.of(11).equals(grid.getChannelFilter(0).subBouquetIds()) && count(grid, 0) == 3);

        // The second tab is bouquet 2 ("Satellite"), and its page holds two channels.
        tabs.getTabAt(1).select();
        until(() -> count(grid, 1) == 2);
        assertEquals(2, grid.getChannelFilter(1).bouquetIds().get(0).intValue());
        assertEquals("Satellite", grid.getBouquetHint(1).name);
        RecyclerView list = page(grid, 1).recyclerView;
        until(() -> list.getChildCount() == 2);
        assertEquals(List.of("Canale Uno", "Sport Sat"), List.of(name(list, 0), name(list, 1)));
        // The click goes to the second row and the long tap to the first, which fixes the order of
        // the two events asserted below.
        list.getChildAt(1).findViewById(R.id.channel_container).performClick();
        list.getChildAt(0).findViewById(R.id.channel_container).performLongClick();
        assertEquals(List.of("click Sport Sat", "long Canale Uno false"), events);

        // A favourite added is marked on its row; removed, the mark goes.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.favoriteTag).getVisibility());
        // 105 is Sport Sat's channel id, the second row, so its favourite tag turns visible.
        grid.addFavorite(105);
        until(() -> events.size() == 3 && list.getChildAt(1).findViewById(R.id.favoriteTag).getVisibility() == View.VISIBLE);
        assertEquals("favourite true", events.get(2));
        grid.removeFavorite(105);
        until(() -> events.size() == 4 && list.getChildAt(1).findViewById(R.id.favoriteTag).getVisibility() == View.GONE);
    }

    @Test
    public void aDeepLinksChannelIsOpenedOnceItsBouquetIsLoaded() throws Exception {
        ActivityHost host = new ActivityHost(activity);
        ChannelsGridPresenter grid = new ChannelsGridPresenter(listener, host, BouquetRepository.getInstance(activity),
                ConfigurationRepository.getInstance(activity), FavoritesPreferences.getInstance(activity), activity, new Bundle());
        BouquetPresenter<BouquetView> bouquets = new BouquetPresenter<>(ChannelRepository.getInstance(activity),
                ConfigurationRepository.getInstance(activity), host);
        BouquetTabLayout tabs = activity.findViewById(R.id.bouquetTabLayout);
        BouquetTabPresenter<ChannelsGridPresenter> tabPresenter = new BouquetTabPresenter<>(bouquets, tabs,
                (MyViewPagerLceLayout) activity.findViewById(R.id.viewPagerLceLayout), grid);
        bouquets.attachView(tabPresenter);
        // Bouquet 2 is chosen and the deep link is queued before setActive, so the link can only
        // be opened after that bouquet has loaded. The test then checks it landed on tab 1.
        tabPresenter.selectBouquet(2, null);
        DeepLink link = deepLinkTo(2, 105);
        grid.openDeepLink(link);
        bouquets.setActive(true);
        until(() -> events.contains("click Sport Sat link"));
        assertEquals(1, tabs.getSelectedTabPosition());
        // Only two bouquets exist, so no filter exists for index 5.
        assertNull(grid.getChannelFilter(5));
    }

    private static DeepLink deepLinkTo(int bouquetId, int channelId) {
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty("bouquetId", bouquetId);
        json.addProperty("channelId", channelId);
        // Fills a DeepLink from a JSON object with bouquetId and channelId, the way a parsed link
        // would arrive.
        return new com.google.gson.Gson().fromJson(json, DeepLink.class);
    }

    @Test
    public void theGridScreenShowsTheChosenBouquetsChannelsAndATapOpensTheChannelsPrograms() throws Exception {
        // The activity field is replaced so that until lays out this screen instead of the one
        // built in start.
        BouquetsChannelsGridActivity screen = Robolectric.buildActivity(BouquetsChannelsGridActivity.class).setup().get();
        activity = screen;
        BouquetTabLayout tabs = screen.findViewById(R.id.bouquetTabLayout);
        MyViewPagerLceLayout lce = screen.findViewById(R.id.viewPagerLceLayout);
        until(() -> tabs.getTabCount() == 2 && lce.getViewPager().getCurrentItem() == 0 && grid(lce) != null
                && grid(lce).recyclerView.getChildCount() == 3);
        RecyclerView list = grid(lce).recyclerView;
        assertEquals("Canale Uno", name(list, 0));
        list.getChildAt(2).findViewById(R.id.channel_container).performClick();
        android.content.Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChannelsPagerProgramsListActivity.class.getName(), open.getComponent().getClassName());
        // The third row of the first bouquet is channel 103; the intent also carries sub-bouquet
        // 11 and the bouquet's name as the hint.
        assertEquals(103, open.getIntExtra("arg_selectedChannelId", 0));
        it.ixnenex.sgtv.model.ChannelsFilter filter = open.getParcelableExtra("arg_channelFilter");
        assertEquals(List.of(11), filter.subBouquetIds());
        assertEquals("Digitale terrestre", ((it.ixnenex.sgtv.model.v2.Bouquet) open.getParcelableExtra("arg_bouquetHint")).name);
    }

    /**
     * Returns the first grid child found, not necessarily the current one, which is why the wait
     * above also checks that item 0 is current.
     */
    private static ChannelsGridLayout grid(MyViewPagerLceLayout lce) {
        for (int c = 0; c < lce.getViewPager().getChildCount(); c++) {
            if (lce.getViewPager().getChildAt(c) instanceof ChannelsGridLayout) return (ChannelsGridLayout) lce.getViewPager().getChildAt(c);
        }
        return null;
    }
}
