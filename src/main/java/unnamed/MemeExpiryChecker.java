package unnamed;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Tells whether a meme event is over: its ready time ("yyyy-MM-dd'T'HH:mm:ss") fell on a day
 * before today. A meme without a readable ready time is not over.
 */
public class MemeExpiryChecker {
    private static MemeExpiryChecker instance;

    private MemeExpiryChecker() {
    }

    public static synchronized MemeExpiryChecker getInstance(Context context) {
        if (instance == null) {
            instance = new MemeExpiryChecker();
        }
        return instance;
    }

    public boolean isExpired(Meme meme) {
        if (meme.readyTime == null) {
            return false;
        }
        try {
            Date ready = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY).parse(meme.readyTime);
            return ready.before(DateHelper.today());
        } catch (ParseException e) {
            return false;
        }
    }
}
