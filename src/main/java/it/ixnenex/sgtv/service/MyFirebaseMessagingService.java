/*
 * Receives Firebase Cloud Messaging callbacks. Each incoming message is logged, and messages
 * without a notification part have their data map passed to PushHandler. A new registration token
 * triggers registration of that token.
 */
package it.ixnenex.sgtv.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import unnamed.AppLog;
import unnamed.AppPreferences;
import unnamed.PushHandler;
import unnamed.PushRegistration;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private final PushHandler pushHandler = new PushHandler(this);

    /**
     * Called when a message is received.
     *
     * @param remoteMessage the received message
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        AppLog.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        Map<String, String> data = remoteMessage.getData();

        // handled only when the message carries no notification
        if (remoteMessage.getNotification() == null) {
            pushHandler.handle(data);
        }
    }

    @Override
    public void onNewToken(String token) {
        // The sent flag is cleared first, because the token passed here replaces whichever one was
        // recorded as sent before.
        AppPreferences.setPushTokenSent(this, false);
        PushRegistration.getInstance(this).register(false, token);
    }

}
