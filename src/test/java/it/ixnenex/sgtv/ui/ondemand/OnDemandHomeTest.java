/*
 * Checks the on-demand home list: a channels row first, then a films row, then the sections, with
 * an ad among them. Taps in the rows must start the right detail activity. A second test covers
 * the error view and its retry. Rows are nested RecyclerViews, so layout forces a fixed-size
 * measure and layout pass before children are looked up, and row reaches into a position's inner
 * list. waitFor, from OnDemandScreensTest, drives the main looper while network results arrive.
 */
package it.ixnenex.sgtv.ui.ondemand;

import static it.ixnenex.sgtv.ui.ondemand.OnDemandScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import backend.BackendServer;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.model.OnDemandProgram;
import it.ixnenex.sgtv.model.adview.AdViewEventType;
import unnamed.ApiConfig;

/** The on-demand home, opened as the deep links and the menu open it, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class OnDemandHomeTest {
    /**
     * Set once for the class and shared by both tests, which put it into the static
     * ApiConfig.baseUrl themselves.
     */
    static String backendUrl;

    @BeforeClass
    public static void backend() throws Exception {
        backendUrl = BackendServer.start(0).url();
    }

    /**
     * Robolectric does no real layout pass, so measuring at exactly 1080 by 6000 pixels and laying
     * out makes the RecyclerView attach child views. The tall height lets many rows attach at
     * once.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
    }

    static RecyclerView row(RecyclerView list, int position) {
        layout(list);
        // findViewByPosition returns null for a position that is not attached, so this throws if
        // the row is off screen.
        return list.getLayoutManager().findViewByPosition(position).findViewById(R.id.recyclerView);
    }

    @Test
    public void showsChannelsFilmsAndSectionsWithAnAdAndOpensWhatIsTapped() throws Exception {
        ApiConfig.baseUrl = backendUrl;
        OnDemandActivity activity = Robolectric.buildActivity(OnDemandActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        OnDemandAdapter adapter = (OnDemandAdapter) list.getAdapter();
        // At least five items are needed: the channels row, the films row and the sections that
        // follow.
        waitFor(() -> list.getVisibility() == View.VISIBLE && adapter.getItemCount() >= 5);
        layout(list);
        waitFor(() -> {
            layout(list);
            // Layout runs again on each poll because the inner rows fill in only after their own
            // data arrives. The films row is expected to hold exactly one item.
            return row(list, 0).getAdapter().getItemCount() > 0 && row(list, 1).getAdapter().getItemCount() == 1;
        });
        assertEquals("Film", ((TextView) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.sectionName)).getText().toString());
        boolean ad = false;
        int series = -1;
        // Sections start at adapter position 2, after the channels and films rows, so position i
        // maps to section i-2. series stays -1 if no section is named "Serie TV".
        for (int i = 2; i < adapter.getItemCount(); i++) {
            ad |= adapter.getSection(i - 2) instanceof AdViewEventType;
            if ("Serie TV".equals(adapter.getSection(i - 2).getName())) series = i;
        }
        assertTrue("an ad among the sections", ad);

        final int row = series;
        waitFor(() -> row(list, row).getAdapter().getItemCount() == 1);
        layout(row(list, row));
        // The inner row is laid out first so that its first item view exists to click.
        row(list, row).getLayoutManager().findViewByPosition(0).findViewById(R.id.ondemand_event_type_program_thumb).performClick();
        // The start is awaited rather than read at once because the tap may first need data from
        // the backend.
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("it.ixnenex.sgtv.ui.ondemand.OnDemandDetailActivity", detail.getComponent().getClassName());
        assertEquals("Il commissario Neri", ((OnDemandProgram) detail.getParcelableExtra("arg_program")).name);

        layout(row(list, 1));
        // A film item's thumb opens the guide program detail, not the on-demand detail.
        row(list, 1).getLayoutManager().findViewByPosition(0).findViewById(R.id.thumb).performClick();
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent program = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("it.ixnenex.sgtv.ui.programs.ProgramDetailActivity", program.getComponent().getClassName());
    }

    @Test
    public void offersARetryWhenTheSectionsFailToLoadAndLoadsThemOnIt() throws Exception {
        // Starting and then stopping a server yields an address where nothing answers, so the
        // first load fails.
        BackendServer down = BackendServer.start(0);
        down.stop();
        ApiConfig.baseUrl = down.url();
        OnDemandActivity activity = Robolectric.buildActivity(OnDemandActivity.class).setup().get();
        View error = activity.findViewById(R.id.error_layout);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        // The retry is expected to read ApiConfig.baseUrl again, so pointing it at the live server
        // now lets the reload succeed.
        ApiConfig.baseUrl = backendUrl;
        activity.findViewById(R.id.error_retry_button).performClick();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() >= 5);
        assertEquals(View.GONE, error.getVisibility());
    }
}
