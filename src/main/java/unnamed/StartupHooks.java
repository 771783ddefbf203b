package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Hooks installed at process start: an uncaught exception is written to the log file and kept as
 * an issue report that AppServices sends on the next start, then handed to the previous handler.
 */
public final class StartupHooks {
    private static boolean installed;

    private StartupHooks() {
    }

    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Context context = ContextInitializer.get();
            if (context != null) {
                String trace = Log.getStackTraceString(e);
                LogFiles.append(context, "crash in " + thread.getName() + ": " + trace);
                AppPreferences.setPendingIssue(context, trace);
            }
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
