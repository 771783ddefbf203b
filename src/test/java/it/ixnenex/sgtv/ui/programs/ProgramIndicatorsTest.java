/*
 * Drives one ProgramIndicatorsView through three successive masks and checks its labels and
 * visibility after each call, so each step starts from the state the previous one left.
 */
package it.ixnenex.sgtv.ui.programs;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The mask of a program row's indicators (1 hashtags, 2 parental control, 4 on demand). */
@RunWith(RobolectricTestRunner.class)
public class ProgramIndicatorsTest {
    @Test
    public void eachBitOfTheMaskShowsItsBadgeAndNoneHidesTheView() {
        ProgramIndicatorsView view = new ProgramIndicatorsView(RuntimeEnvironment.getApplication());
        // 1 | 4 = 5 sets the hashtag and on-demand bits; with a null second argument the labels
        // are exactly those two, in that order.
        view.setIndicators(1 | 4, null);
        assertEquals(List.of("#", "On Demand"), view.getLabels());
        // Mask 2 alone replaces the earlier labels with a single one built from the 14.
        view.setIndicators(2, 14);
        assertEquals(List.of("VM14"), view.getLabels());
        assertEquals(View.VISIBLE, view.getVisibility());
        // A zero mask hides the view even though an age of 18 is passed.
        view.setIndicators(0, 18);
        assertEquals(View.GONE, view.getVisibility());
    }
}
