package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import it.ixnenex.sgtv.R;

/**
 * Opens the feedback form: a mail to the support address, with the device in the subject.
 */
public final class FeedbackHelper {
    private FeedbackHelper() {
    }

    public static void openForm(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject) + " (Android " + Build.VERSION.RELEASE + ")");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.w("FeedbackHelper", "no mail app");
        }
    }
}
