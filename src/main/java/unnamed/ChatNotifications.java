/*
 * Posts a system notification for a chat message, creating the chat notification channel on every
 * call, which Android allows for an existing channel. Tapping the notification opens
 * NewChatActivity on the message's room at that message.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import it.ixnenex.sgtv.ui.chat.NewChatActivity;

/** A notification for a chat message in a room other than the open one; tapping it opens that room at the message. */
public final class ChatNotifications {
    static final String CHANNEL = "chat";

    private ChatNotifications() {
    }

    public static void show(Context context, ChatMessageEvent event) {
        ChatMessage message = event.getMessage();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Chat", NotificationManager.IMPORTANCE_DEFAULT));
        Intent intent = new Intent(context, NewChatActivity.class)
                .putExtra("arg_room", message.getRoomId())
                .putExtra("arg_mention", true)
                .putExtra("arg_init_with_message_id", message.id)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The message id, cast to int, is both the request code and the notification id, so each
        // message gets its own intent; FLAG_UPDATE_CURRENT refreshes the extras if an id repeats.
        PendingIntent open = PendingIntent.getActivity(context, (int) message.id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // A message without a user gets an empty title.
        String from = message.user == null ? "" : message.user.nickname;
        // The room id is the tag, so a notification is told apart by room and message id together.
        manager.notify(message.getRoomId(), (int) message.id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(from)
                .setContentText(message.content)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
