package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom sheet that shows one inflated layout.
 */
public class LayoutDialog {
    public interface OnDismissListener {
        void onDismissed();
    }

    private final Context context;
    private final BottomSheetDialog dialog;

    public LayoutDialog(Context context) {
        this.context = context;
        this.dialog = new BottomSheetDialog(context);
    }

    public View inflate(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dialog.setOnDismissListener(d -> listener.onDismissed());
    }

    public void show(View content) {
        dialog.setContentView(content);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
