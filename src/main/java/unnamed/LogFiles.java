package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log file, shared through provider/FileLogProvider as "log.txt": start-ups and crashes
 * are written to it, one time-stamped line each.
 */
public final class LogFiles {
    private static final String TAG = "LogFiles";

    private LogFiles() {
    }

    public static File getLogFile(Context context) {
        return new File(context.getFilesDir(), "log.txt");
    }

    public static synchronized void append(Context context, String line) {
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(getLogFile(context), true)) {
            writer.write(stamp + " " + line + "\n");
        } catch (IOException e) {
            AppLog.w(TAG, "log file not written", e);
        }
    }
}
