package unnamed;

import android.content.Context;

import it.ixnenex.sgtv.ui.WebViewActivity;

/**
 * Opens a related on-demand item.
 */
public final class OnDemandNavigator {
    private OnDemandNavigator() {
    }

    /** The item's page on the backend, in the app's web view. */
    public static void openDetail(Context context, RelatedOnDemand relatedOnDemand) {
        WebViewActivity.start(context, relatedOnDemand.name,
                ApiConfig.baseUrl.replaceAll("/$", "") + "/onDemandPrograms/" + relatedOnDemand.id);
    }
}
