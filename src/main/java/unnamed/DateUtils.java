package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date texts of the reminder rows. */
public final class DateUtils {
    private DateUtils() {
    }

    public static SimpleDateFormat createFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ITALY);
    }

    public static String formatTime(Date date, SimpleDateFormat format12, SimpleDateFormat format24) {
        return DateFormatter.formatTime(date, format12, format24);
    }

    public static String formatDate(Date date) {
        return DateFormatter.formatDateTime(date);
    }
}
