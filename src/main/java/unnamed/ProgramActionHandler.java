/*
 * Shows a bottom sheet with one row, labelled followed or follow depending on whether a followed
 * program is given. Tapping the row closes the sheet and reports to the ActionListener. Only one
 * sheet is kept, because show and release dismiss the current one.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.model.v2.Program;

/**
 * The action sheet of a program on the detail screen: follow it (or see it followed), or read why an
 * action is not available.
 */
public class ProgramActionHandler {
    public interface ActionListener {
        void onFollowProgramResult(boolean networkError, boolean checkResolved, FollowedProgram followedProgram, String onDemandId);

        void onMessageRequested(int titleResId, int messageResId);
    }

    private final Context context;
    private ActionListener listener;
    private BottomSheetDialog sheet;

    public ProgramActionHandler(Context context) {
        this.context = context;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void show(Program program, FollowedProgram followedProgram) {
        show(program, followedProgram, false);
    }

    /** One row: follow, or open the followed program; a region-locked video only tells why. */
    public void show(final Program program, final FollowedProgram followedProgram, final boolean regionVideo) {
        // Dismisses any sheet still open, so repeated show calls never stack sheets.
        release();
        sheet = new BottomSheetDialog(context);
        ListView list = new ListView(context);
        String row = context.getString(followedProgram != null ? R.string.followed : R.string.follow);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new String[]{row}));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The sheet closes even when no listener is set.
            release();
            if (listener == null) return;
            if (regionVideo) {
                listener.onMessageRequested(R.string.error_generic, R.string.connection_error);
            } else {
                // networkError is always false and onDemandId is null here; checkResolved is true
                // exactly when nothing is followed yet.
                listener.onFollowProgramResult(false, followedProgram == null, followedProgram, null);
            }
        });
        sheet.setContentView(list);
        sheet.show();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Asks the sheet's window to lay out again for the new configuration; nothing happens
        // without a sheet and its window.
        if (sheet != null && sheet.getWindow() != null) sheet.getWindow().getDecorView().requestLayout();
    }

    public void release() {
        // Does nothing when no sheet is open, and nulls the field so a later show starts fresh.
        if (sheet != null) {
            sheet.dismiss();
            sheet = null;
        }
    }
}
