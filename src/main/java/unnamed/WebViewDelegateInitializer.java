package unnamed;

import android.content.Context;
import android.webkit.CookieManager;

/** Process start of the full-screen video web view: pages keep their cookies. */
public final class WebViewDelegateInitializer {
    private static Context appContext;

    private WebViewDelegateInitializer() {}

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        CookieManager.getInstance().setAcceptCookie(true);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
