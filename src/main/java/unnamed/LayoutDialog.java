package unnamed;

import android.content.Context;

/**
 * A bottom sheet that shows one inflated layout, told of its closing through a listener.
 */
public class LayoutDialog extends BottomSheetHelper {
    public interface OnDismissListener {
        void onDismissed();
    }

    public LayoutDialog(Context context) {
        super(context);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        setOnDismissed(listener::onDismissed);
    }
}
