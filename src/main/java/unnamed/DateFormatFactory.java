package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The day format of the film view's requests (the backend's yyyy-MM-dd). */
public final class DateFormatFactory {
    private DateFormatFactory() {
    }

    public static SimpleDateFormat create(Context context) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
    }
}
