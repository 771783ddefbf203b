/*
 * Builds an ACTION_VIEW intent from the info_page_url string resource and starts it from the given
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import it.ixnenex.sgtv.R;

/**
 * Opens the app's information and privacy page in the browser.
 */
public final class InfoHelper {
    private InfoHelper() {
    }

    public static void openInfo(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.info_page_url))));
        } catch (ActivityNotFoundException e) {
            AppLog.w("InfoHelper", "no browser");
        }
    }
}
