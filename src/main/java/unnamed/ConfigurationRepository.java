/*
 * Keeps one repository per application context.
 */
package unnamed;

import android.content.Context;

/** The app's configuration, handed to the presenters that read it. */
public class ConfigurationRepository {
    private static ConfigurationRepository instance;

    private final Context context;

    private ConfigurationRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ConfigurationRepository getInstance(Context context) {
        // A call with a different application context replaces the instance, so the one held
        // before no longer comes back.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ConfigurationRepository(context);
        }
        return instance;
    }
}
