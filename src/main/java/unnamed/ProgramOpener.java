package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.ui.programs.ProgramDetailActivity;

/**
 * Opens the detail of a program found by id in the given source, or shows a message dialog.
 */
public class ProgramOpener {
    private final Context context;
    private final Object source;

    public ProgramOpener(Context context, Object source) {
        this.context = context;
        this.source = source;
    }

    /** Does nothing when the source doesn't hold the program. */
    public void open(int channelId, int programId) {
        Program program = source instanceof ProgramSource ? ((ProgramSource) source).getProgram(programId) : null;
        if (program != null) {
            ProgramDetailActivity.start(context, null, program.channel, program, 0);
        }
    }

    public void show(int titleResId, int messageResId) {
        new AlertDialog.Builder(context)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
