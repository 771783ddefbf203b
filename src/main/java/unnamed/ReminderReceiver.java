package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Where a local reminder's alarm goes off: the reminder's notification is posted. */
public class ReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        RemindersManager.getInstance(context).fire(intent.getIntExtra(RemindersManager.EXTRA_JOB_ID, -1));
    }
}
