/*
 * Tests the film grid screen against one local backend shared by the whole class. The tests wait
 * for the grid and its adapter, then change the date or cut the network, tap the first film card,
 * and check the screen that opens or the message shown. waitFor polls, draining the main looper
 * between tries, and any walks the view tree to find a matching view.
 */
package it.ixnenex.sgtv.ui.filmview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.adapter.FilmViewAdapter;
import unnamed.ApiConfig;

/** The film view: a grid of the day's films per bouquet; another day reloads it; a tapped film opens its airing. */
@RunWith(RobolectricTestRunner.class)
public class FilmViewTest {
    @BeforeClass
    public static void backend() throws Exception {
        // Started once before all tests and shared by both; bouquet states are cleared so the
        // first bouquet is shown.
        ApiConfig.baseUrl = BackendServer.start(0).url();
        unnamed.BouquetStore.get().saveStates(null);  // the first bouquet, whatever an earlier test chose
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds: each sleep lets background work finish,
        // and each idle delivers posted results to the views.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Fails with the message timed out if the condition still does not hold.
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void showsTheDaysFilmsAndOpensATappedOne() throws Exception {
        FilmViewActivity activity = Robolectric.buildActivity(FilmViewActivity.class).setup().get();
        // The recycler may be added only after loading, so its presence is awaited first.
        waitFor(() -> activity.findViewById(R.id.recycler_view) != null);
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // 24 × 3600 × 1000 = 86,400,000 ms, so the grid is reloaded for the same time tomorrow.
        activity.onDateChanged(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        FilmViewAdapter adapter = (FilmViewAdapter) grid.getAdapter();
        assertTrue(adapter.getItem(0).getIncomingPrograms().size() > 0);

        // Measured and laid out by hand at 1080 by 4000 px so that position 0 has a child view to
        // click; findViewByPosition gives null for positions that are not laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        grid.getLayoutManager().findViewByPosition(0).performClick();
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("it.ixnenex.sgtv.ui.programs.ProgramDetailActivity", detail.getComponent().getClassName());
    }

    /** True when the view or one of its descendants matches. */
    private static boolean any(View view, java.util.function.Predicate<View> match) {
        if (match.test(view)) return true;
        // The instanceof test is part of the loop condition, so a plain view visits no children.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (any(((android.view.ViewGroup) view).getChildAt(i), match)) return true;
        }
        return false;
    }

    @Test
    public void aFilmTappedOfflineSaysSo() throws Exception {
        FilmViewActivity activity = Robolectric.buildActivity(FilmViewActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.recycler_view) != null);
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // A page's finished load dismisses the offline bar, so the tap waits until no page loads.
        waitFor(() -> !any(activity.getWindow().getDecorView(), v -> v.getId() == R.id.lce_loader_view && v.getVisibility() == View.VISIBLE));
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        // The network is removed only after the grid has loaded, so only the tap meets the missing
        // connection.
        Shadows.shadowOf(activity.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        grid.getLayoutManager().findViewByPosition(0).performClick();
        // Idling lets the message posted by the click reach the screen.
        ShadowLooper.idleMainLooper();
        String offline = activity.getString(R.string.offline);
        // Passes only when a TextView that is actually on screen holds exactly the offline string.
        assertTrue(any(activity.getWindow().getDecorView(), v -> v instanceof android.widget.TextView && v.isShown()
                && offline.equals(((android.widget.TextView) v).getText().toString())));
    }
}
