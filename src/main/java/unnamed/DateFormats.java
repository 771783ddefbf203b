package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats of the app.
 */
public final class DateFormats {
    private DateFormats() {
    }

    /** A format of the given pattern in Italian, as the app shows dates. */
    public static SimpleDateFormat create(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ITALY);
    }

    /** For example "5 maggio 1960". */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("d MMMM yyyy", Locale.ITALY).format(date);
    }
}
