/*
 * Checks the on-demand program list of one event type: its first load, search by query, leaving
 * search, opening a program's detail, and the error view with retry. openProgramList points the
 * static ApiConfig.baseUrl at a server before building the activity. waitFor polls while draining
 * the main looper, and title forces a layout to read a row. Other on-demand test classes import
 * waitFor.
 */
package it.ixnenex.sgtv.ui.ondemand;

import static it.ixnenex.sgtv.ui.search.SearchActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lapism.searchview.SearchView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.model.OnDemandProgram;
import it.ixnenex.sgtv.model.v2.EventType;
import unnamed.ApiConfig;

/** The on-demand screens, opened as the app opens them, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class OnDemandScreensTest {
    /**
     * Started once and shared by this class's tests, which set ApiConfig.baseUrl from it.
     */
    static String backendUrl;

    @BeforeClass
    public static void backend() throws Exception {
        backendUrl = BackendServer.start(0).url();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times with 25 ms sleeps, about five seconds, draining the main looper
        // each pass. The assert then fails with "timed out" if the condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static String title(RecyclerView list, int position) {
        // Forces a 1080 by 4000 layout so that findViewByPosition finds the row. A position that
        // is not laid out gives null and makes the next line throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.ondemand_program_layout_title)).getText().toString();
    }

    static OnDemandProgramListActivity openProgramList(String url) {
        // Set before building, because the activity starts loading when set up.
        ApiConfig.baseUrl = url;
        EventType show = new Gson().fromJson("{\"id\":5,\"name\":\"Intrattenimento\"}", EventType.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnDemandProgramListActivity.class);
        // The list activity reads its event type under "extra_event_type", and the action bar
        // title comes from it.
        intent.putExtra("extra_event_type", show);
        return Robolectric.buildActivity(OnDemandProgramListActivity.class, intent).setup().get();
    }

    @Test
    public void programListOfAnEventTypeSearchesLeavesTheSearchByTheArrowAndOpensTheDetail() throws Exception {
        OnDemandProgramListActivity activity = openProgramList(backendUrl);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Intrattenimento", activity.getSupportActionBar().getTitle());
        // Before any search, row 0 is "Quiz della sera" and row 1 is "Cantiamo insieme", which the
        // tap below relies on.
        assertEquals("Quiz della sera", title(list, 0));

        SearchView search = activity.findViewById(R.id.searchView);
        // Clicking the menu item through the shadow is what opens the SearchView.
        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_search);
        assertTrue(search.isSearchOpen());
        // The query is expected to match regardless of case, since "cantiamo" finds "Cantiamo
        // insieme".
        search.setQuery("cantiamo", true);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Cantiamo insieme", title(list, 0));

        search.setQuery("nessuno", true);
        // A query with no match shows the error layout carrying the emptyData text rather than an
        // empty list.
        waitFor(() -> activity.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.emptyData), ((TextView) activity.findViewById(R.id.error_text)).getText().toString());

        // find, from the search tests, returns an ImageView inside the search view. Clicking it
        // must close the search, clear the query and bring back the full list.
        find(search, ImageView.class).performClick();
        assertFalse(search.isSearchOpen());
        assertEquals("", search.getQuery().toString());
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 2);
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.ondemand_program_layout_backdrop).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("it.ixnenex.sgtv.ui.ondemand.OnDemandProgramDetailMvpActivity", next.getComponent().getClassName());
        assertEquals("Cantiamo insieme", ((OnDemandProgram) next.getParcelableExtra("arg_onDemandProgram")).name);
    }

    @Test
    public void programListOffersARetryWhenTheBackendFailsAndReloadsOnIt() throws Exception {
        BackendServer down = BackendServer.start(0);
        down.stop();
        // The stopped server's address makes the first load fail.
        OnDemandProgramListActivity activity = openProgramList(down.url());
        View error = activity.findViewById(R.id.error_layout);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        View retry = activity.findViewById(R.id.error_retry_button);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // The retry click is expected to read the address again, so switching it first lets the
        // reload reach the live server.
        ApiConfig.baseUrl = backendUrl;
        retry.performClick();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, error.getVisibility());
    }
}
