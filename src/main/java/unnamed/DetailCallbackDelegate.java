package unnamed;

import android.os.Bundle;

import it.ixnenex.sgtv.ui.programs.BaseProgramDetailLayout;

/** The detail layout's listener that also gives the screen's parameters to log a played video with. */
public interface DetailCallbackDelegate extends BaseProgramDetailLayout.ProgramDetailListener<ProgramDetailPresenter> {
    Bundle getBundle();
}
