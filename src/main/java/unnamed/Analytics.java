package unnamed;

/**
 * The app's analytics facade: screen views, events and breadcrumb lines. No analytics SDK is
 * bundled, so they go to the log under the "Analytics" tag.
 */
public final class Analytics {
  private static final String TAG = "Analytics";

  private Analytics() {}

  public static void trackScreen(String screen) {
    AppLog.info(TAG, "screen " + screen);
  }

  public static void track(String event) {
    AppLog.info(TAG, "event " + event);
  }

  public static void log(String line) {
    AppLog.debug(TAG, line);
  }
}
