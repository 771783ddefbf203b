package unnamed;

import android.app.Activity;

import it.ixnenex.sgtv.model.OnDemandProgram;

/** What a tap on an on-demand program does: it opens the program (see ProgramNavigator). */
public final class ProgramActions {
  private ProgramActions() {}

  public static void handleClick(Activity activity, OnDemandProgram program) {
    ProgramNavigator.open(activity, program);
  }
}
