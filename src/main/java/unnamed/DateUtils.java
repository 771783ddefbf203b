package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the program lists.
 */
public final class DateUtils {
    private DateUtils() {
    }

    /** For example "lun 5 maggio". */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("EEE d MMMM", Locale.ITALY).format(date);
    }

    public static boolean isToday(Date date) {
        return DateFormatter.isToday(date);
    }

    public static SimpleDateFormat createFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /**
     * The program list's day-header format. Android's SimpleDateFormat knows the stand-alone day
     * letter 'c' ("cccc d MMMM yyyy"); a plain JVM does not, and there 'E' gives the same day name.
     */
    public static SimpleDateFormat createDateFormat(String pattern) {
        try {
            return createFormat(pattern);
        } catch (IllegalArgumentException e) {
            return createFormat(pattern.replace('c', 'E'));
        }
    }

    public static Calendar createCalendar() {
        return DateFormatter.newCalendar();
    }

    public static Date today() {
        return new Date();
    }

    /** Now, by the device's clock. */
    public static Calendar now() {
        Calendar now = createCalendar();
        now.setTime(TimeUtils.getCurrentDate());
        return now;
    }

    public static boolean isSameDay(Date a, Date b) {
        return DateFormatter.startOfDay(DateFormatter.toCalendar(a)).equals(DateFormatter.startOfDay(DateFormatter.toCalendar(b)));
    }

    public static boolean isYesterday(Date date) {
        Calendar yesterday = DateFormatter.newCalendar();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        return isSameDay(date, yesterday.getTime());
    }

    public static String formatTime(Date date, SimpleDateFormat format12, SimpleDateFormat format24) {
        return DateFormatter.formatTime(date, format12, format24);
    }
}
