/*
 * Starts the program detail screen by class name for a tapped search result, filling its intent
 * with the extras that screen reads. A result without programs opens nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import it.ixnenex.sgtv.model.v2.Program;

/**
 * Opens the detail screen of a tapped search result: a programme opens the programme detail.
 */
public final class ResultNavigator {
    private static final String PROGRAM_DETAIL = "it.ixnenex.sgtv.ui.programs.ProgramDetailActivity";

    private ResultNavigator() {
    }

    public static void open(Activity activity, SearchResult result) {
        if (result.programs != null && !result.programs.isEmpty()) {
            // When a result holds several programs, only the first is opened.
            Program program = result.programs.get(0);
            // The extras that ProgramDetailActivity.createIntent puts.
            Intent intent = new Intent().setClassName(activity, PROGRAM_DETAIL);
            intent.putExtra("ANIMATE_IN", true);
            intent.putExtra("arg_channel", program.channel);
            intent.putExtra("arg_program", program);
            intent.putExtra("arg_programType", 0);
            intent.putExtra("arg_referer", AppScreen.buildReferer(activity, false, false, false));
            activity.startActivity(intent);
        }
    }
}
