/*
 * Handles the daily reminder broadcast. On API 26 and above it first registers the "AlarmId"
 * channel. It then posts a notification that opens MainActivity when tapped. Finally it schedules
 * the next alarm through Utils.setAlarm.
 */
package com.elvalix.android.app.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.MainActivity

/**
 * Alarm Receiver: This will receive alarm (daily reminder notif)
 * */

class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(
        context: Context?,
        intent: Intent?
    ) {

        // Notification channels exist only from Oreo. Re-creating a channel with the same id does
        // not add a duplicate, so running this on every broadcast is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val name: CharSequence = "Alarm"
            val description = "Alarm details"
            val importance = NotificationManager.IMPORTANCE_DEFAULT

            val channel = NotificationChannel("AlarmId", name, importance)
            channel.description = description
            val notificationManager =
                context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            notificationManager.createNotificationChannel(channel)
        }

        // The channel id here must match the one registered above, or the notification won't show
        // on API 26+.
        val mBuilder = NotificationCompat.Builder(context!!, "AlarmId")
            .setSmallIcon(R.drawable.connections_icon32x32)
            .setContentTitle(context.getString(R.string.daily_reminder_label_notif))
            .setContentText(context.getString(R.string.daily_reminder_msg_notif))
            .setStyle(
                NotificationCompat.BigTextStyle()
                .bigText(context.getString(R.string.daily_reminder_msg_notif)))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)


        // Intent to open MainActivity from the notification
        val mainActivityIntent = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK is needed because the activity is started from a receiver context.
            // CLEAR_TOP brings an existing MainActivity forward and removes activities above it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        mBuilder.setContentIntent(Utils.getPendingIntentActivity(context, mainActivityIntent))
        val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The id is the current epoch time in seconds, so reminders posted in different seconds
        // get different ids and don't replace one another.
        notificationManager.notify(
                        (System.currentTimeMillis() / 1000).toInt(),
                        mBuilder.build())

        // Adding a new alarm for next day
        val nextDay =
                (App.getInstance().vyaktaLearnerDailyReminderTime +
                        86400000)

        // Example: a stored reminder time T gives T + 86,400,000 ms, which is T plus 24 hours.
        Utils.setAlarm(context, nextDay)
    }
}
