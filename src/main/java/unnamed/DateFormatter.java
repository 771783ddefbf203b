package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the lists ("oggi", "ieri", start times) and the calendar helpers they need.
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    public static Calendar newCalendar() {
        return Calendar.getInstance();
    }

    public static Date now() {
        return new Date();
    }

    public static Calendar toCalendar(Date date) {
        Calendar c = newCalendar();
        c.setTime(date);
        return c;
    }

    /** Moves the calendar to its day's midnight and returns it. */
    public static Calendar startOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public static boolean isToday(Date date) {
        return date != null && sameDay(toCalendar(date), newCalendar());
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** The time in the 24-hour format, or in the 12-hour one when the system uses it. */
    public static String formatTime(Date date, SimpleDateFormat format12, SimpleDateFormat format24) {
        return (use24Hour() ? format24 : format12).format(date);
    }

    public static String formatStartTime(Date date, SimpleDateFormat format12, SimpleDateFormat format24) {
        return formatTime(date, format12, format24);
    }

    /** "oggi", "ieri" or dd/MM/yyyy. */
    public static String formatDate(Date date) {
        Calendar day = toCalendar(date);
        Calendar yesterday = newCalendar();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(day, newCalendar())) {
            return "oggi";
        }
        if (sameDay(day, yesterday)) {
            return "ieri";
        }
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).format(date);
    }

    public static String formatDateTime(Date date) {
        return formatDate(date) + " " + new SimpleDateFormat("HH:mm", Locale.ITALY).format(date);
    }

    private static boolean use24Hour() {
        return true;
    }
}
