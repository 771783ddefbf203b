package unnamed;

import it.ixnenex.sgtv.model.OnDemandItem;
import it.ixnenex.sgtv.model.OnDemandProgram;

/** The on-demand program detail: the program detail's views, and what it shows besides. */
public interface OnDemandDetailCallback extends ProgramDetailView {
    void setTitle(String title);

    void recycleBackdropImages();

    /** Plays the program's item. */
    void openProgram(OnDemandProgram program, OnDemandItem source);

    void showArchiveStory(String story);
}
