/*
 * Thin builders: dialog() returns an unshown AlertDialog builder and snackbar() an unshown
 * Snackbar.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

/** The chat screen's dialogs and snackbars. */
public final class UiHelper {
    private UiHelper() {
    }

    public static AlertDialog.Builder dialog(Activity activity) {
        return new AlertDialog.Builder(activity);
    }

    public static Snackbar snackbar(Activity activity, View view, String text, int duration) {
        // A null view falls back to the activity's content root.
        return Snackbar.make(view != null ? view : activity.findViewById(android.R.id.content), text, duration);
    }
}
