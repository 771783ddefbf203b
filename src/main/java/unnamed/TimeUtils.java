package unnamed;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Airing state of a program and small time helpers.
 */
public final class TimeUtils {
    public static final int NOT_STARTED = 0;
    public static final int RUNNING = 1;
    public static final int ENDED = 2;

    private TimeUtils() {
    }

    /** 0 before the start, 1 while it airs, 2 once start plus duration has passed. */
    public static int getTimeStatus(int durationMinutes, Date start) {
        long now = System.currentTimeMillis();
        if (now < start.getTime()) {
            return NOT_STARTED;
        }
        return now < start.getTime() + TimeUnit.MINUTES.toMillis(durationMinutes) ? RUNNING : ENDED;
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    public static Date now() {
        return new Date();
    }

    /** An ISO-8601 duration such as PT1H2M3S as 1:02:03, or PT4M5S as 4:05. */
    public static String formatDuration(String isoDuration) {
        if (isoDuration == null) {
            return "";
        }
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("P(?:(\\d+)D)?T?(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?").matcher(isoDuration);
        if (!m.matches()) {
            return isoDuration;
        }
        long h = num(m.group(1)) * 24 + num(m.group(2));
        long min = num(m.group(3));
        long s = num(m.group(4));
        return h > 0 ? String.format(java.util.Locale.ROOT, "%d:%02d:%02d", h, min, s)
                : String.format(java.util.Locale.ROOT, "%d:%02d", min, s);
    }

    private static long num(String g) {
        return g == null ? 0 : Long.parseLong(g);
    }
}
