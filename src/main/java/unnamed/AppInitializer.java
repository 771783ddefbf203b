package unnamed;

import android.content.Context;

/**
 * First start-up step: the log file gets a line for the start and the push notifications' channel
 * is made.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void init(Context context) {
        LogFiles.append(context, "start, version " + AppServices.versionName(context));
        PushHandler.createChannel(context);
    }
}
