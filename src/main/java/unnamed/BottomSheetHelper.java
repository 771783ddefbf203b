/*
 * Wraps one BottomSheetDialog, created in the constructor and reused for every show. inflate keeps
 * the view it builds as the content, so show() with no arguments displays that view; show(View)
 * replaces the content. Closing the sheet by any means runs the current dismiss callback, if one
 * is set.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A Material bottom sheet that holds one inflated layout and tells when it is closed.
 */
public class BottomSheetHelper {
    private final Context context;
    private final BottomSheetDialog dialog;
    private Runnable onDismissed;
    private View content;

    public BottomSheetHelper(Context context) {
        this(context, null);
    }

    public BottomSheetHelper(Context context, Runnable onDismissed) {
        this.context = context;
        this.onDismissed = onDismissed;
        dialog = new BottomSheetDialog(context);
        // The field is read when the sheet closes, not when this listener is made, so a callback
        // set later through setOnDismissed is the one that runs.
        dialog.setOnDismissListener(d -> {
            if (this.onDismissed != null) this.onDismissed.run();
        });
    }

    public View inflate(int layoutRes) {
        // With no parent, the layout_ attributes on the layout's root are not applied.
        content = LayoutInflater.from(context).inflate(layoutRes, null, false);
        return content;
    }

    public void setOnDismissed(Runnable onDismissed) {
        this.onDismissed = onDismissed;
    }

    public void show() {
        show(content);
    }

    public void show(View view) {
        content = view;
        dialog.setContentView(view);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** A rotation changes the width, so the content is laid out again. */
    public void onConfigurationChanged(Configuration newConfig) {
        if (content != null) content.requestLayout();
    }
}
