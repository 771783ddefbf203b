/*
 * Keeps a foreground notification in step with the current remote player taken from
 * RemotePlayerManager, with play/pause, stop and open-screen controls. onCreate builds one
 * broadcast PendingIntent per entry in actions and registers actionReceiver for those action
 * strings. Each onStartCommand re-attaches to the registry's current player and refreshes the
 * notification. The receiver turns taps into player calls. playerListener redraws the notification
 * on every state change and stops the service when playback reaches STOPPED or the player
 * disconnects. player and notification are shared state, and a null player means no foreground
 * notification.
 */
package it.ixnenex.sgtv.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import it.ixnenex.sgtv.R;

import it.ixnenex.sgtv.ui.RemotePlaybackActivity;

import androidx.core.app.NotificationCompat;
import it.ixnenex.isstreaming.cast.PlaybackState;
import it.ixnenex.isstreaming.cast.RemotePlayer;
import it.ixnenex.isstreaming.cast.RemotePlayerManager;

/**
 * A service to bind to media player and shows a notification with play and stop
 * commands.
 */
public class RemotePlaybackService extends Service {

    /**
     * Each action string is this class's full name, a dot and the command, e.g. the STOP command
     * becomes "it.ixnenex.sgtv.service.RemotePlaybackService.STOP". The receiver strips this
     * prefix to get the command back.
     */
    private static final String actionPrefix = RemotePlaybackService.class.getName() + ".";

    static String getActionPrefix() {
        return actionPrefix;
    }

    private final IBinder binder = new LocalBinder();
    private final RemotePlayerManager playerRegistry = RemotePlayerManager.getInstance();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter commandFilter = new IntentFilter();
        // pendingIntents uses the same order as actions, so getPendingIntent(2) is the STOP
        // broadcast. It must be filled before any notification is built.
        pendingIntents = new PendingIntent[actions.length];
        for (int i = 0, l = actions.length; i < l; i++) {
            String action = actionPrefix + actions[i];
            Intent intent = new Intent();
            intent.setAction(action);
            commandFilter.addAction(action);
            // All of these use request code 0 but differ by action, so they stay distinct.
            // FLAG_CANCEL_CURRENT replaces any matching intent left by an earlier instance.
            pendingIntents[i] = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        registerReceiver(actionReceiver, commandFilter);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // The service is not recreated by the system after being killed; a later start command is
        // needed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(actionReceiver);
        if (player != null) {
            player.removeListener(playerListener);
            player.stop();
            player = null;
        }
        // player is null at this point, so this call only removes the foreground notification.
        updateNotification();
        super.onDestroy();
    }

    /**
     * Handles the intent passed to onStartCommand.
     *
     * @param intent the intent for the service to start
     */
    private void handleIntent(Intent intent) {
        // A player the registry no longer reports as current is detached and stopped, so the
        // listener and notification never follow a stale player.
        if (player != null && player != playerRegistry.getCurrentPlayer()) {
            player.removeListener(playerListener);
            player.stop();
            player = null;
        }
        if (player == null) {
            player = playerRegistry.getCurrentPlayer();
            if (player != null) {
                player.addListener(playerListener);
            }
        }
        // With no current player there is nothing to show, so the service ends itself.
        if (player == null) {
            stopSelf();
        } else {
            updateNotification();
        }
    }

    /**
     * Order fixes the indices used by getPendingIntent and the receiver: 0 PLAY, 1 PAUSE, 2 STOP,
     * 3 SELECT.
     */
    private static final String[] actions = new String[]{"PLAY", "PAUSE", "STOP", "SELECT"};

    private void createNotification() {
        // Tapping the notification body sends SELECT, which opens RemotePlaybackActivity, and
        // dismissing it sends STOP.
        notification = new NotificationCompat.Builder(this, "StreamingChannelId")
            .setPriority(0)
            .setSmallIcon(R.drawable.ic_cast_connected_white)
            .setOngoing(true)
            .setVisibility(1)
            .setOnlyAlertOnce(true)
            .setLocalOnly(true)
            .setContent(createRemoteViews())
            .setContentIntent(getPendingIntent(3))
            .setDeleteIntent(getPendingIntent(2)).build();
    }

    private RemotePlayer player;
    private Notification notification;

    /**
     * The notification and its RemoteViews are built once, then changed in place on each call
     * while a player exists.
     */
    private void updateNotification() {
        if (player == null) {
            stopForeground(true);
            notification = null;
        } else {
            if (notification == null)
                createNotification();
            RemoteViews contentView = notification.contentView;
            contentView.setTextViewText(R.id.title, player.getTitle());
            String subtitle = player.getSubtitle();
            if (!TextUtils.isEmpty(subtitle))
                contentView.setTextViewText(R.id.notification_subtitle, subtitle);
            boolean hasAction;
            // In PLAYING the button shows a pause icon and sends PAUSE (index 1). In PAUSED it
            // shows a play icon and sends PLAY (index 0). Any other state hides the button;
            // INVISIBLE keeps its space in the layout.
            switch (player.getState()) {
                case PLAYING:
                    contentView.setImageViewResource(R.id.notification_play_pause, R.drawable.ic_notification_pause_day);
                    contentView.setOnClickPendingIntent(R.id.notification_play_pause, getPendingIntent(1));
                    hasAction = true;
                    break;
                case PAUSED:
                    contentView.setImageViewResource(R.id.notification_play_pause, R.drawable.ic_notification_play_day);
                    contentView.setOnClickPendingIntent(R.id.notification_play_pause, getPendingIntent(0));
                    hasAction = true;
                    break;
                default:
                    hasAction = false;
            }
            contentView.setViewVisibility(R.id.notification_play_pause, hasAction ? View.VISIBLE : View.INVISIBLE);

            contentView.setViewVisibility(R.id.notification_clear, View.VISIBLE);

            notification.contentView = contentView;
            // Calling startForeground again with the same id reposts the updated notification.
            startForeground(getNotificationId(), notification);
        }
    }

    private PendingIntent getPendingIntent(int action) {
        return pendingIntents[action];
    }

    private PendingIntent[] pendingIntents;

    private RemoteViews createRemoteViews() {
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_layout);
        // The clear button sends STOP, the same command as dismissing the notification.
        contentView.setOnClickPendingIntent(R.id.notification_clear, getPendingIntent(2));

        return contentView;
    }

    public class LocalBinder extends Binder {
    }

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.startsWith(getActionPrefix())) {
                    RemotePlayer player = RemotePlaybackService.this.player;
                    if (player == null)
                        return;
                    String command = action.substring(getActionPrefix().length());
                    // PLAY and PAUSE both toggle, so the outcome follows the player's current
                    // state rather than which button was shown.
                    if (actions[0].equals(command)) {
                        player.togglePlayPause();
                    } else if (actions[1].equals(command)) {
                        player.togglePlayPause();
                    } else if (actions[2].equals(command)) {
                        player.stop();
                    } else if (actions[3].equals(command)) {
                        Intent notificationIntent = new Intent(context, RemotePlaybackActivity.class);
                        // NEW_TASK is needed because the activity is started from a receiver
                        // context rather than an activity; SINGLE_TOP reuses an instance already
                        // on top.
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(notificationIntent);
                    }
                }
            }
        }
    };

    private final RemotePlayer.Listener playerListener = new RemotePlayer.Listener() {

        @Override
        public void onConnected() {
        }

        @Override
        public void onStateChanged(PlaybackState oldState, PlaybackState newState) {
            updateNotification();
            //quando lo stato torna allo stop effettivo, distruggo tutto
            if (newState == PlaybackState.STOPPED)
                onDisconnected();
        }

        @Override
        public void onSizeChanged(int oldWidth, int oldHeight) {
        }

        @Override
        public void onDisconnected() {
            // player is cleared before stopSelf, so onDestroy skips stopping it again and only
            // removes the notification.
            player.removeListener(this);
            player = null;
            stopSelf();
        }

        @Override
        public void onStatusChanged(int bits, int busy) {
        }

        @Override
        public void onCompleted() {
        }

    };

    /**
     * A fixed resource id keeps every update on the same notification.
     */
    public int getNotificationId() {
        return R.id.streaming_service_notification_id;
    }

}
