/*
 * Receives Firebase Cloud Messaging messages and turns each data payload into a local notification
 * that opens MainActivity with a ClickEvent. Messages that carry only a notification payload are
 * just logged. Token refreshes are passed to a method that does nothing.
 */
package com.elvalix.android.app.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.misc.ClickResolver;
import com.elvalix.android.app.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class TeamieFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = TeamieFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // The notification is shown only for data payloads, and the body extra may be null.
            sendNotification(remoteMessage.getData().get("body"), remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token received");

        sendRegistrationToServer(token);
    }

    /**
     * Does nothing; the token is not sent anywhere.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     * @param remoteMessageData Data received in the push notification
     */
    private void sendNotification(String messageBody, Map<String, String> remoteMessageData) {
        Contract.ClickEvent event;
        String context = remoteMessageData.get("context");
        if (context != null) {
            try {
                JsonNode payload = App.objectMapper.readTree(context);
                String payloadDomain = "https://" + payload.get("site_id").asText();
                String siteUrl = App.getInstance().getSiteUrl();
                if (!payloadDomain.equals(siteUrl)) {
                    return;
                }
                ClickResolver resolver = new ClickResolver(payload);
                event = resolver.resolveEvent();
            } catch (Exception e) {
                Log.e(TAG, "Could not parse push notification context");
                event = new Contract.ClickEvent(Contract.Event.BULLETIN_CLICK, null);
            }
        } else {
            // Default event
            if (messageBody != null && messageBody.startsWith("From")) {
                event = new Contract.ClickEvent(Contract.Event.BULLETIN_CLICK, null);
            } else {
                event = new Contract.ClickEvent(Contract.Event.BULLETIN_CLICK, null);
            }
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("event", event);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity at the top of the stack, which
        // receives the event through onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = Utils.getPendingIntentActivityNotification(this, intent);

        String channelId = getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId);

        // BigTextStyle shows the full body when the notification is expanded, whereas the content
        // text is a single line.
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(messageBody)
                .setBigContentTitle(getString(R.string.app_name))
                .setSummaryText(messageBody));

        notificationBuilder.setContentTitle(getString(R.string.app_name))
                .setContentText(messageBody)
                .setSmallIcon(R.drawable.connections_icon32x32)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Every message uses the fixed ID 0, so each new notification replaces the previous one.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * The ddHHmmss format gives at most eight digits, for example day 31 at 23:59:59 becomes
     * 31235959, which fits in an int.
     */
    public int createID(){
        Date now = new Date();
        return Integer.parseInt(new SimpleDateFormat("ddHHmmss", Locale.US).format(now));
    }
}
