/*
 * Inflates the resolutions list and fills it through a ResolutionsAdapter with two pairs of
 * variant and label. It lays the list out at a fixed size so the rows exist as child views, then
 * clicks the second row. The adapter's listener is handed the tapped variant, which is collected
 * here in a list.
 */
package it.ixnenex.sgtv.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import it.ixnenex.sgtv.R;
import unnamed.MasterPlaylist;

/** The remote playback's resolutions list: one row a variant, a tap chooses it. */
@RunWith(RobolectricTestRunner.class)
public class ResolutionsAdapterTest {

    /**
     * Only the URL and bitrate are set, which is all this test reads.
     */
    private static MasterPlaylist.Variant variant(String url, int bitrate) {
        MasterPlaylist.Variant v = new MasterPlaylist.Variant();
        v.url = url;
        v.streamInfo.bitrate = bitrate;
        return v;
    }

    @Test
    public void listShowsEachResolutionAndATapChoosesItsVariant() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MasterPlaylist.Variant low = variant("low.m3u8", 400000);
        MasterPlaylist.Variant high = variant("high.m3u8", 2000000);
        List<MasterPlaylist.Variant> chosen = new ArrayList<>();
        RecyclerView list = (RecyclerView) activity.getLayoutInflater().inflate(R.layout.resolutions_view, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ResolutionsAdapter(Arrays.asList(Pair.create(low, "416 × 234 (400000 bps)"),
                Pair.create(high, "1280 × 720 (2000000 bps)")), chosen::add));
        activity.setContentView(list);
        // Measuring and laying out by hand is what makes the RecyclerView create child rows. The
        // width is exactly 1080 and the height at most 1920, so both rows fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getChildCount());
        // Child 1 shows the label of the second pair, the high variant.
        assertEquals("1280 × 720 (2000000 bps)", ((TextView) list.getChildAt(1).findViewById(R.id.resolutionTv)).getText().toString());
        list.getChildAt(1).performClick();
        // Idling the main looper runs anything the click posted before the chosen list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(high, chosen.get(0));
    }
}
