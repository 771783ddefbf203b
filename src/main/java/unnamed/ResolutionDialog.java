package unnamed;

import android.content.Context;
import android.view.View;

/** The bottom sheet listing a stream's resolutions; onDismiss runs when it closes. */
public class ResolutionDialog extends BottomSheetHelper {
    public ResolutionDialog(Context context, Runnable onDismiss) {
        super(context, onDismiss);
    }

    public View inflateView(int layoutRes) {
        return inflate(layoutRes);
    }
}
