package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * One-off work at process start: an error that an RxJava 2 stream can no longer deliver (its screen
 * has gone) is logged instead of ending the process.
 */
public final class StartupTasks {
    private static final String TAG = "StartupTasks";

    private StartupTasks() {
    }

    public static void run() {
        RxJavaPlugins.setErrorHandler(e -> AppLog.w(TAG, "undeliverable error", e));
    }
}
