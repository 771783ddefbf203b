package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Opens the evening of a featured entry that is tapped, unless the screen is busy with another
 * tap; stop() drops an opening that is still pending.
 */
public class ProgramsUpdater {
    private static final String EVENING_SCREEN = "it.ixnenex.sgtv.ui.evening.EveningActivity";

    public interface BusyChecker {
        boolean isBusy();
    }

    private final Context context;
    private final BusyChecker busyChecker;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProgramsUpdater(Context context, BusyChecker busyChecker) {
        this.context = context;
        this.busyChecker = busyChecker;
    }

    public void onFeaturedClick(final EveningDay featured, View view) {
        if (busyChecker != null && busyChecker.isBusy()) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(new Intent().setClassName(context, EVENING_SCREEN)
                        .putExtra(DateNavigator.STATE_DATE, featured.eveningDate.getTime()));
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
