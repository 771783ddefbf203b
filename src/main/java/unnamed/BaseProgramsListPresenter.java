/*
 * Adds one replaceable listener for program taps and long taps to a time-frame pager adapter.
 * Subclasses read programItemListener, which stays null until setProgramItemListener is called.
 */
package unnamed;

import android.app.Activity;

import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.ui.base.view.ProgramsListLayout;

/** Bouquet pages of programs whose taps and long taps go to one listener. */
public abstract class BaseProgramsListPresenter extends TimeFramePagerAdapter {
    public interface ProgramItemListener {
        void onProgramClick(ProgramsListLayout layout, int position, Program item);

        void onProgramLongClick(ProgramsListLayout layout, int position, Program item);

        Activity getActivity();
    }

    protected ProgramItemListener programItemListener;

    /**
     * Replaces any earlier listener; passing null removes it.
     */
    public void setProgramItemListener(ProgramItemListener listener) {
        this.programItemListener = listener;
    }
}
