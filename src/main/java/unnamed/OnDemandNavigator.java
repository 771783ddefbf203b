package unnamed;

import android.content.Context;

/**
 * Opens a related on-demand item.
 */
public final class OnDemandNavigator {
    private OnDemandNavigator() {
    }

    /** The item's on-demand detail, as the on-demand screens open one (ProgramNavigator). */
    public static void openDetail(Context context, RelatedOnDemand relatedOnDemand) {
        ProgramNavigator.open(context, relatedOnDemand);
    }
}
