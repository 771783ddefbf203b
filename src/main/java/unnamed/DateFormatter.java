package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the app shows them (a time in 12 or 24 hours as the locale writes it, dates
 * with "oggi" and "ieri"), and the calendar helpers of the day tabs.
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    /** The time with the 12-hour format where the locale writes times with am/pm, else the other. */
    public static String formatTime(Date date, SimpleDateFormat twelveHours, SimpleDateFormat twentyFourHours) {
        DateFormat local = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
        boolean amPm = local instanceof SimpleDateFormat && ((SimpleDateFormat) local).toPattern().contains("a");
        return (amPm ? twelveHours : twentyFourHours).format(date);
    }

    public static String formatStartTime(Date date, SimpleDateFormat twelveHours, SimpleDateFormat twentyFourHours) {
        return formatTime(date, twelveHours, twentyFourHours);
    }

    /** "oggi" or "ieri" for those days, else the day as dd/MM/yyyy. */
    public static String formatDate(Date date) {
        if (isToday(date)) return "oggi";
        Calendar yesterday = startOfDay(newCalendar());
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (startOfDay(toCalendar(date)).equals(yesterday)) return "ieri";
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).format(date);
    }

    public static String formatDateTime(Date date) {
        return formatDate(date) + " " + new SimpleDateFormat("HH:mm", Locale.ITALY).format(date);
    }

    public static Calendar newCalendar() {
        return Calendar.getInstance();
    }

    public static Date now() {
        return new Date();
    }

    public static Calendar toCalendar(Date date) {
        Calendar calendar = newCalendar();
        calendar.setTime(date);
        return calendar;
    }

    public static Calendar startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static boolean isToday(Date date) {
        return startOfDay(toCalendar(date)).equals(startOfDay(newCalendar()));
    }
}
