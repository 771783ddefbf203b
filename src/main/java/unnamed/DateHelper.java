package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Day arithmetic of the program lists: now, today's midnight, and a day some days away.
 */
public final class DateHelper {
    private DateHelper() {
    }

    public static Date now() {
        return new Date();
    }

    public static Date today() {
        return daysFromToday(0, true);
    }

    /**
     * The same time of day {@code days} days away, or that day's midnight when startOfDay.
     */
    public static Date daysFromToday(int days, boolean startOfDay) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        if (startOfDay) {
            DateFormatter.startOfDay(c);
        }
        return c.getTime();
    }
}
