/*
 * Opens a Uri either in WebViewActivity, titled with the Uri's host, or through an ACTION_VIEW
 * intent. When no activity can handle that intent, it falls back to the same in-app view.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import it.ixnenex.sgtv.ui.WebViewActivity;

/**
 * Opens a web address: in the app's web view, or in the browser.
 */
public final class Links {
    private Links() {
    }

    public static void open(Activity activity, Uri uri, boolean inApp) {
        if (inApp) {
            WebViewActivity.start(activity, uri.getHost(), uri.toString());
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            WebViewActivity.start(activity, uri.getHost(), uri.toString());
        }
    }
}
