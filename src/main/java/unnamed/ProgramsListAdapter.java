/*
 * Adapts a listener with "Clicked" method names to the base presenter's "Click" contract. The
 * default methods forward each base call to its renamed counterpart, so an implementer writes only
 * onProgramClicked and onProgramLongClicked.
 */
package unnamed;

import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.ui.base.view.ProgramsListLayout;

/** Holds the program-list listener under the names the evening screen gives its hooks. */
public final class ProgramsListAdapter {
    private ProgramsListAdapter() {
    }

    public interface ProgramItemListener extends BaseProgramsListPresenter.ProgramItemListener {
        void onProgramClicked(ProgramsListLayout layout, int position, Program item);

        void onProgramLongClicked(ProgramsListLayout layout, int position, Program item);

        @Override
        default void onProgramClick(ProgramsListLayout layout, int position, Program item) {
            onProgramClicked(layout, position, item);
        }

        @Override
        default void onProgramLongClick(ProgramsListLayout layout, int position, Program item) {
            onProgramLongClicked(layout, position, item);
        }
    }
}
