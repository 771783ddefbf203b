/*
 * Routes an on-demand program to one of two screens by its hasGroups flag. The target activities
 * are named by class-name strings, so they are resolved only at launch. Both paths put the program
 * object itself into the intent as an extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import it.ixnenex.sgtv.model.OnDemandProgram;

/**
 * Opens an on-demand program: one with groups of items on its detail list
 * (OnDemandDetailActivity), the others on the program detail (OnDemandProgramDetailMvpActivity).
 */
public final class ProgramNavigator {
  private static final String DETAIL = "it.ixnenex.sgtv.ui.ondemand.OnDemandDetailActivity";
  private static final String PROGRAM_DETAIL = "it.ixnenex.sgtv.ui.ondemand.OnDemandProgramDetailMvpActivity";

  private ProgramNavigator() {}

  public static void open(Context activity, OnDemandProgram program) {
    if (program.hasGroups) {
      Intent intent = new Intent().setClassName(activity, DETAIL);
      intent.putExtra("arg_program", program);
      // The colour extra is added only when the program has one, so the receiving screen must cope
      // with arg_color being absent.
      if (program.color != null) {
        intent.putExtra("arg_color", program.color);
      }
      activity.startActivity(intent);
    } else {
      openDetail(activity, program);
    }
  }

  public static void openDetail(Context activity, OnDemandProgram program) {
    Intent intent = new Intent().setClassName(activity, PROGRAM_DETAIL);
    // The program-detail path always asks for the entry animation; the grouped path sends no such
    // flag.
    intent.putExtra("ANIMATE_IN", true);
    intent.putExtra("arg_onDemandProgram", program);
    activity.startActivity(intent);
  }
}
