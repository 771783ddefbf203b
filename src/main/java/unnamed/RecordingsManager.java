package unnamed;

import android.content.Context;

/**
 * Recordings, handed to the program detail presenter.
 */
public class RecordingsManager {
    private static RecordingsManager instance;

    public static synchronized RecordingsManager getInstance(Context context) {
        if (instance == null) instance = new RecordingsManager();
        return instance;
    }
}
