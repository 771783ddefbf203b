package unnamed;

import android.content.Context;

/** Whether the device is online, through the application context kept at start-up. */
public final class ConnectivityChecker {
    private static final ConnectivityChecker INSTANCE = new ConnectivityChecker();

    private ConnectivityChecker() {
    }

    public static ConnectivityChecker get() {
        return INSTANCE;
    }

    /** True with an active, connected network (false before start-up has kept a context to ask with). */
    public boolean isOnline() {
        Context context = ContextInitializer.get();
        return context != null && NetworkUtils.isNetworkAvailable(context);
    }
}
