package unnamed;

import android.content.Context;

/**
 * Keeps the application context for the app's static helpers that have none of their own (the
 * crash hook of StartupHooks).
 */
public final class ContextInitializer {
    private static Context appContext;

    private ContextInitializer() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context get() {
        return appContext;
    }
}
