/*
 * Static getters and setters over one private SharedPreferences file, "app_preferences", with each
 * value under its own key. Keys never written read back as false, 0 or null. Writes use apply(),
 * which is asynchronous, except setPendingIssue, which uses commit().
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags kept on the device: the push token and whether the backend has it, the chat
 * disclaimer, the server's clock, the last update check and a crash report not sent yet.
 */
public final class AppPreferences {
    private static final String FILE = "app_preferences";

    private AppPreferences() {
    }

    /**
     * The file is looked up by name on every call; within a process Android hands back the same
     * SharedPreferences object for that name.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void setPushTokenSent(Context context, boolean sent) {
        prefs(context).edit().putBoolean("push_token_sent", sent).apply();
    }

    public static boolean isPushTokenSent(Context context) {
        // This stays false until setPushTokenSent(true). While it is false, AppServices.start
        // registers the stored token again.
        return prefs(context).getBoolean("push_token_sent", false);
    }

    public static void setPushToken(Context context, String token) {
        prefs(context).edit().putString("push_token", token).apply();
    }

    public static String getPushToken(Context context) {
        return prefs(context).getString("push_token", null);
    }

    public static boolean isChatDisclaimerAccepted(Context context) {
        return prefs(context).getBoolean("chat_disclaimer_accepted", false);
    }

    public static void setChatDisclaimerAccepted(Context context) {
        prefs(context).edit().putBoolean("chat_disclaimer_accepted", true).apply();
    }

    /** Server time less device time, in milliseconds. */
    public static void setServerTimeOffset(Context context, long offsetMillis) {
        // Example: a server time of 1,000,500 and a device time of 1,000,000 are stored as 500. If
        // never set, the offset reads as 0, so the device clock is taken as the server's.
        prefs(context).edit().putLong("server_time_offset", offsetMillis).apply();
    }

    public static long getServerTimeOffset(Context context) {
        return prefs(context).getLong("server_time_offset", 0);
    }

    public static void setAppUpdate(Context context, AppUpdate update) {
        // All three values are written in one edit. The update's message is not stored.
        prefs(context).edit().putInt("update_latest_version", update.latestVersionCode)
                .putInt("update_min_version", update.minVersionCode).putString("update_url", update.url).apply();
    }

    public static void setPendingIssue(Context context, String description) {
        // commit() writes synchronously, so the report is on disk before the method returns.
        // Passing null removes the key, which is how AppServices clears a report once it has been
        // sent.
        prefs(context).edit().putString("pending_issue", description).commit();
    }

    public static String getPendingIssue(Context context) {
        return prefs(context).getString("pending_issue", null);
    }
}
