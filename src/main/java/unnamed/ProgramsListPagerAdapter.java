package unnamed;

import android.app.Activity;

import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.ui.base.view.ProgramsListLayout;

/** A pager of program lists, whose taps and long taps go to one listener. */
public abstract class ProgramsListPagerAdapter extends PagesAdapter {
    public interface ProgramItemListener {
        void onProgramClick(ProgramsListLayout view, int position, Program item);

        void onProgramLongClick(ProgramsListLayout view, int position, Program item);

        Activity getActivity();
    }

    protected ProgramItemListener programItemListener;

    public void setProgramItemListener(ProgramItemListener listener) {
        this.programItemListener = listener;
    }
}
