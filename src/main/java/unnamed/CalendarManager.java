package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Whether reminders are also copied to the device calendar: the settings switch, kept in the
 * settings that ViewUtils.isCalendarEnabled reads.
 */
public class CalendarManager {
    private final Context context;

    private CalendarManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CalendarManager from(Context context) {
        return new CalendarManager(context);
    }

    public void setEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_calendar", enabled).apply();
    }
}
