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

    /** For example "5 maggio 1960". */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("d MMMM yyyy", Locale.ITALY).format(date);
    }
}
