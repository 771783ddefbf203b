package unnamed;

import android.content.Context;

/**
 * The bouquets, handed to the program detail presenter.
 */
public class BouquetsManager {
    private static BouquetsManager instance;

    public static synchronized BouquetsManager getInstance(Context context) {
        if (instance == null) instance = new BouquetsManager();
        return instance;
    }
}
