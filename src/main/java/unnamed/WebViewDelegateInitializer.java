package unnamed;

import android.content.Context;
import android.webkit.CookieManager;

/** Process start of the full-screen video web view: pages keep their cookies. */
public final class WebViewDelegateInitializer {
    private WebViewDelegateInitializer() {}

    public static void init(Context context) {
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
