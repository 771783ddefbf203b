/*
 * Makes snackbars on one parent view and tracks the last one passed to show, so dismiss can close
 * it.
 */
package unnamed;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

/** Material snackbars on one parent view; the one showing can be dismissed. */
public class SnackbarHelper {
    private final View parent;
    private Snackbar current;

    public SnackbarHelper(View parent) {
        this.parent = parent;
    }

    /**
     * make only builds the snackbar: the helper neither shows it nor tracks it.
     */
    public Snackbar make(int resId, int length) {
        return Snackbar.make(parent, resId, length);
    }

    public Snackbar make(CharSequence text, int length) {
        return Snackbar.make(parent, text, length);
    }

    public Snackbar createSnackbar(int resId, int length) {
        return make(resId, length);
    }

    public void show(Snackbar snackbar) {
        // Any tracked snackbar is dismissed first, so one shown through this helper replaces the
        // last.
        dismiss();
        current = snackbar;
        snackbar.show();
    }

    public void show(int resId, int length) {
        show(make(resId, length));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void addCallback(Snackbar snackbar, BaseTransientBottomBar.BaseCallback callback) {
        snackbar.addCallback(callback);
    }

    public void dismiss() {
        if (current != null) {
            current.dismiss();
            // Cleared so a second dismiss does nothing.
            current = null;
        }
    }
}
