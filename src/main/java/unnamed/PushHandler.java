/*
 * Builds a NotificationItem from a push message's string map, stamped with the time it arrives,
 * and posts it on the "push" channel with the app's own sound. createChannel registers that
 * channel on Android 8 and later, and handle() calls it again before each post. The hash of the
 * item's id is both the PendingIntent request code and the notification id. A second message with
 * the same id therefore replaces the earlier notification and its tap target.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.media.AudioAttributes;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.Date;
import java.util.Map;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.notifications.NotificationLoaderActivity;

/**
 * Turns a push message's data into a system notification whose tap opens
 * NotificationLoaderActivity with the message as "extra_notification". A message with no id or no
 * title is not shown.
 */
public class PushHandler {
    public static final String CHANNEL_ID = "push";
    private static final String TAG = "PushHandler";

    private final Context context;

    public PushHandler(Context context) {
        this.context = context;
    }

    public static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            // On Android 8 and later the channel's sound is the one played, so the sound is set
            // here as well as on the builder.
            channel.setSound(sound(context), new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    /**
     * Builds an android.resource URI that points to the raw notification sound inside this
     * package.
     */
    private static Uri sound(Context context) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName()
                + "/" + R.raw.push_notification);
    }

    public void handle(Map<String, String> data) {
        NotificationItem item = new NotificationItem();
        item.id = data.get("id");
        item.title = data.get("title");
        item.titleFormatted = data.get("titleFormatted");
        item.type = data.get("type");
        // parseBoolean yields false for a missing value or any text other than "true", so an
        // absent hasImage means no image.
        item.hasImage = Boolean.parseBoolean(data.get("hasImage"));
        item.when = new Date();
        // The check comes after the item is filled. A message missing either field is logged with
        // its whole data map and dropped before any intent is built.
        if (item.id == null || item.title == null) {
            AppLog.w(TAG, "push message without id or title: " + data);
            return;
        }

        Intent intent = new Intent(context, NotificationLoaderActivity.class)
                .putExtra("extra_notification", item)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With the same request code, FLAG_UPDATE_CURRENT replaces the extras of an existing
        // pending intent for this id, so a tap opens the newest message.
        PendingIntent tap = PendingIntent.getActivity(context, item.id.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_push)
                .setColor(ContextCompat.getColor(context, R.color.push_color))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(item.title)
                .setSound(sound(context))
                .setAutoCancel(true)
                .setContentIntent(tap);
        // Creating the channel here means it exists even if createChannel was not run at startup.
        // Before Android 8 the call does nothing.
        createChannel(context);
        NotificationManagerCompat.from(context).notify(item.id.hashCode(), builder.build());
    }
}
