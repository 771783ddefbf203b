/*
 * Builds a ProgramAdapter over three programs on two days with date headers turned on. It checks
 * that each row's header id is its day of the month, and that a bound header's text names the day
 * and the year.
 */
package it.ixnenex.sgtv.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import it.ixnenex.sgtv.model.v2.Program;

/** A channel's programs by day: rows of one day share a sticky header naming that day. */
@RunWith(RobolectricTestRunner.class)
public class ProgramAdapterHeadersTest {

    /**
     * Gives dates in December 2026 at the given day and hour. clear() zeroes the minutes, seconds
     * and milliseconds beforehand, so only the day and hour vary.
     */
    private static Date at(int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, Calendar.DECEMBER, day, hour, 0);
        return c.getTime();
    }

    @Test
    public void programsAreGroupedUnderTheirDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgramAdapter.MoreClickListener clicks = new ProgramAdapter.MoreClickListener() {
            @Override public void onMoreClick(int adapterPosition) { }
            @Override public void onItemClick(int pos) { }
        };
        ProgramAdapter adapter = new ProgramAdapter(activity, new ArrayList<>(Arrays.asList(
                new Program(at(14, 20)), new Program(at(14, 21)), new Program(at(15, 6)))), clicks, null);
        adapter.setShowDateHeaders(true);

        assertEquals(3, adapter.getItemCount());
        // The header id equals the day of the month, so the two programs on the 14th share one
        // header and the one on the 15th gets another.
        assertEquals(14, adapter.getHeaderId(0));
        assertEquals(14, adapter.getHeaderId(1));
        assertEquals(15, adapter.getHeaderId(2));

        RecyclerView.ViewHolder header = adapter.onCreateHeaderViewHolder(new FrameLayout(activity));
        // Binding the header for position 2 must label it with the 15th.
        adapter.onBindHeaderViewHolder(header, 2);
        String label = ((TextView) header.itemView).getText().toString();
        assertEquals(true, label.contains("15") && label.contains("2026"));
    }
}
