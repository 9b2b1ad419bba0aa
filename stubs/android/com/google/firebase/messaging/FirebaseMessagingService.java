// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): a local token, no push service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's push service. Nothing delivers messages here; subclasses get the callbacks.
 */
public class FirebaseMessagingService extends Service {

    /**
     * Called for each incoming message.
     *
     * @param remoteMessage the message
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * Called when the token changes.
     *
     * @param token the new token
     */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
