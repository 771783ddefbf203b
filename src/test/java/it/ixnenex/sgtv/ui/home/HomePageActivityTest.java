/*
 * Tests the home page against a local backend per test, using a tall 800 by 3000 dp screen so that
 * more rows are laid out at once. Rows are found by visible title text: texts gathers visible
 * TextViews depth first, text returns the first that matches, and panelList climbs from that title
 * to its row in the main list and takes the row's inner list. open keeps the ActivityController,
 * so stop can tear the activity down before the backend stops, and tests can close and reopen the
 * home to check that panel order and removals persist. waitUntil polls for up to about five
 * seconds.
 */
package it.ixnenex.sgtv.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import unnamed.ApiConfig;
import unnamed.R;

/** The home page against the replacement backend: its rows, taps, drag order and failed loads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h3000dp")
public class HomePageActivityTest {
    private BackendServer backend;
    private ActivityController<HomePageActivity> controller;

    @Before
    public void start() throws Exception {
        backend = BackendServer.start(0);
        ApiConfig.baseUrl = backend.url();
    }

    @After
    public void stop() {
        // controller stays null when a test never opened the home; otherwise the activity is taken
        // through pause, stop and destroy in lifecycle order.
        if (controller != null) controller.pause().stop().destroy();
        backend.stop();
    }

    private HomePageActivity open() {
        controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        return controller.get();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, idling the main looper after each so posted UI work runs.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static List<TextView> texts(View view, List<TextView> into) {
        // Only the view's own visibility is checked, so a visible TextView inside a hidden parent
        // is still gathered.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) into.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    private static TextView text(View root, String text) {
        for (TextView view : texts(root, new ArrayList<>())) {
            // contentEquals compares characters with the CharSequence text, so styled text matches
            // too; null when no visible text matches.
            if (text.contentEquals(view.getText())) return view;
        }
        return null;
    }

    private static RecyclerView main(HomePageActivity home) {
        return home.findViewById(R.id.rv_main_recycler);
    }

    /** The list of the panel whose title is given. */
    private static RecyclerView panelList(HomePageActivity home, String title) {
        // findContainingItemView climbs from the title to the direct child of the main list, which
        // is the panel row.
        View row = main(home).findContainingItemView(text(main(home), title));
        return row.findViewById(R.id.home_panel_item_recyclerview);
    }

    private static boolean shown(RecyclerView list) {
        // A list counts as shown only when it has at least one laid-out child, not merely an
        // adapter.
        return list != null && list.getVisibility() == View.VISIBLE && list.getChildCount() > 0;
    }

    @Test
    public void homeShowsFeaturedMemeNewsShortcutsAndPanelsFromTheBackend() throws Exception {
        HomePageActivity home = open();
        // All three panels and the news card are awaited together, since each may appear at a
        // different time.
        waitUntil(() -> text(main(home), "Serie TV") != null && shown(panelList(home, "Serie TV"))
                && shown(panelList(home, "Film di stasera")) && shown(panelList(home, "In onda ora"))
                && home.findViewById(R.id.home_news_card_view) != null);
        assertNotNull(home.findViewById(R.id.home_featured_backdrops_view_pager));
        assertNotNull(home.findViewById(R.id.meme_countdown_text_view));
        assertNotNull(text(main(home), home.getString(R.string.search)));
        // Live now: one card for each channel, with the programme on it now.
        assertEquals(5, panelList(home, "In onda ora").getAdapter().getItemCount());
        // The news strip: the backend's articles, with the ad second.
        RecyclerView news = home.findViewById(R.id.home_news_card_view).findViewById(R.id.home_panel_item_recyclerview);
        assertEquals(5, news.getAdapter().getItemCount());
        assertEquals(2, news.getAdapter().getItemViewType(1));
    }

    @Test
    public void theFeaturedRowShowsAgainWhenItsViewIsRecycledAndBoundAgain() throws Exception {
        HomePageActivity home = open();
        waitUntil(() -> home.findViewById(R.id.home_featured_backdrops_view_pager) != null);
        // With removal set to true, swapAdapter recycles every row and binds it again; the
        // featured pager must come back visible.
        main(home).swapAdapter(main(home).getAdapter(), true);
        waitUntil(() -> home.findViewById(R.id.home_featured_backdrops_view_pager) != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_featured_backdrops_view_pager).getVisibility());
    }

    @Test
    public void tappingALiveProgramOpensItsDetailAndAShortcutItsScreen() throws Exception {
        HomePageActivity home = open();
        waitUntil(() -> text(main(home), "In onda ora") != null && shown(panelList(home, "In onda ora")));
        panelList(home, "In onda ora").getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("it.ixnenex.sgtv.ui.programs.ProgramDetailActivity", detail.getComponent().getClassName());
        assertNotNull(detail.getParcelableExtra("arg_channel"));
        assertNotNull(detail.getParcelableExtra("arg_program"));

        // Advances the main looper clock by 200 ms so delayed work from the previous tap runs
        // before the next.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        ((View) text(main(home), home.getString(R.string.search)).getParent()).performClick();
        assertEquals("it.ixnenex.sgtv.ui.search.SearchActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A film opens the detail of its next airing, fetched from the backend.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        waitUntil(() -> shown(panelList(home, "Film di stasera")));
        // The film's airing is fetched from the backend after the tap, so the started activity is
        // awaited rather than read at once.
        panelList(home, "Film di stasera").getChildAt(0).findViewById(R.id.thumb).performClick();
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent film = shadowOf(home).getNextStartedActivity();
        assertEquals("it.ixnenex.sgtv.ui.programs.ProgramDetailActivity", film.getComponent().getClassName());
        assertEquals("La casa sul lago", ((it.ixnenex.sgtv.model.v2.Program) film.getParcelableExtra("arg_program")).title);
    }

    private static int position(HomePageActivity home, String title) {
        return main(home).getChildAdapterPosition(main(home).findContainingItemView(text(main(home), title)));
    }

    private static void touch(View view, int action, float y) {
        // A single-pointer event at x 20 and the given y, with down time 0.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 20, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // The event is recycled once dispatched, and idling runs any work the list posts in
        // response.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPanelDraggedBelowTheNextKeepsItsPlace() throws Exception {
        HomePageActivity home = open();
        waitUntil(() -> text(main(home), "Serie TV") != null);
        int live = position(home, "In onda ora");
        assertEquals(live + 1, position(home, "Film di stasera"));
        View dragged = main(home).findContainingItemView(text(main(home), "In onda ora"));
        View next = main(home).findContainingItemView(text(main(home), "Film di stasera"));
        // Starting 10 px below the dragged row's top keeps the touch inside that row.
        float start = dragged.getTop() + 10;
        // The DOWN comes before the long click on the order handle, so the drag starts with a
        // touch in progress.
        touch(main(home), MotionEvent.ACTION_DOWN, start);
        dragged.findViewById(R.id.home_panel_order).performLongClick();
        for (int step = 1; step <= 10; step++) {
            // Ten even steps cover the gap between the two rows' bottoms plus 20 px; with a gap of
            // 400 px, each move adds 42 px.
            touch(main(home), MotionEvent.ACTION_MOVE, start + step * (next.getBottom() - dragged.getBottom() + 20) / 10f);
        }
        touch(main(home), MotionEvent.ACTION_UP, start + next.getBottom() - dragged.getBottom() + 20);
        // The two panels have traded places.
        assertEquals(live, position(home, "Film di stasera"));
        assertEquals(live + 1, position(home, "In onda ora"));

        // A home opened again shows the panels in the order left.
        controller.pause().stop().destroy();
        HomePageActivity again = open();
        waitUntil(() -> text(main(again), "Serie TV") != null);
        assertTrue(position(again, "Film di stasera") < position(again, "In onda ora"));
    }

    @Test
    public void aFailedLoadShowsEmptyPanelsAndNoFeaturedMemeOrNews() throws Exception {
        // Stopped before the home opens, so its backend requests fail from the start.
        backend.stop();
        HomePageActivity home = open();
        waitUntil(() -> text(main(home), home.getString(R.string.home_panel_empty_movies)) != null
                && text(main(home), home.getString(R.string.home_panel_empty_series)) != null);
        // After a failed load, the featured, meme and news rows are left out entirely rather than
        // shown empty.
        assertEquals(null, home.findViewById(R.id.home_featured_backdrops_view_pager));
        assertEquals(null, home.findViewById(R.id.meme_countdown_text_view));
        assertEquals(null, home.findViewById(R.id.home_news_card_view));
    }

    @Test
    public void withEveryPanelRemovedTheHomeOffersThemBack() throws Exception {
        HomePageActivity home = open();
        waitUntil(() -> text(main(home), "Serie TV") != null);
        for (String title : new String[]{"In onda ora", "Film di stasera", "Serie TV"}) {
            View row = main(home).findContainingItemView(text(main(home), title));
            row.findViewById(R.id.home_panel_remove).performClick();
            // Idling 200 ms after each removal lets the list settle before the next title is
            // looked up.
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        waitUntil(() -> home.findViewById(R.id.home_no_panel_button) != null);
        assertEquals(null, text(main(home), "Serie TV"));

        // The removed panels stay off when the home opens again.
        controller.pause().stop();
        controller.start().resume();
        waitUntil(() -> home.findViewById(R.id.home_no_panel_button) != null);
        assertFalse(text(main(home), "Film di stasera") != null);

        // The button opens the sheet of the panels; the one ticked there comes back.
        home.findViewById(R.id.home_no_panel_button).performClick();
        ShadowLooper.idleMainLooper();
        // The button's sheet is a dialog, read back as the latest one shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        View row = sheet.findViewById(R.id.rowBottomHomepageLayout);
        ((View) text(row.getRootView(), "Serie TV").getParent()).performClick();
        sheet.dismiss();
        waitUntil(() -> text(main(home), "Serie TV") != null);
        // Only the ticked panel returns; the other stays removed, and with a panel present the
        // no-panel button is gone.
        assertEquals(null, text(main(home), "Film di stasera"));
        assertEquals(null, home.findViewById(R.id.home_no_panel_button));
    }
}
