/*
 * Copies a Google document once for each queued start intent, shows a foreground progress
 * notification while it works, and reports the result over EventBus. onStartCommand runs on the
 * main thread before each intent reaches the worker thread, so it counts pending start intents in
 * waitingQueue and records intentCount. onHandleIntent decrements that counter and calls
 * performNextStep, which blocks on a Volley RequestFuture, parses the JSON reply and adds the copy
 * to lists held in resultBundle. When the counter reaches zero, onCopyCompleted posts the bundle.
 * A stop action or a failure sets the counter to -1 and posts an ErrorEventModel instead.
 */
package com.elvalix.android.app.services;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.android.volley.toolbox.RequestFuture;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.GoogleDriveModel;
import com.elvalix.android.app.models.InstructionModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class GoogleCopyService extends IntentService implements Contract {

    public static String START_FOREGROUND_ACTION = "com.elvalix.android.app.services.GoogleCopyService.action.startforeground";
    public static String STOP_FOREGROUND_ACTION = "com.elvalix.android.app.services.GoogleCopyService.action.stopforeground";

    private static final String TAG = GoogleCopyService.class.getSimpleName();
    /**
     * startForeground and the progress updates use this ID; the final done or failed notification
     * uses NOTIFICATION_ID, so it is a separate entry from the progress one.
     */
    private static final int FOREGROUND_ID = 1;
    private static final int NOTIFICATION_ID = 2;
    /**
     * In milliseconds, so performNextStep waits up to 100 seconds for each copy request.
     */
    private static final int DEFAULT_REQUEST_TIMEOUT = 100000;

    private NotificationCompat.Builder builder;
    private NotificationManager notifMgr;

    private String asid;
    private String fid;

    private ServiceHelper helper;
    /**
     * These lists and the bundle belong to the service instance, so results build up across every
     * intent handled before the service stops.
     */
    private ArrayList<InstructionModel> googleCopiedDocList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> googleCopiedEncodedList = new ArrayList<>();
    private Bundle resultBundle = new Bundle();
    /**
     * Counts start intents not yet handled, with -1 marking a stop or failure. It is volatile
     * because onStartCommand writes it on the main thread while onHandleIntent reads it on the
     * worker thread.
     */
    private volatile int waitingQueue = 0;
    /**
     * Set to the queue size at the most recent start command and used as the divisor for the
     * progress step.
     */
    private int intentCount = 0;
    private int progressCount = 0;

    public GoogleCopyService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent.getAction().equals(STOP_FOREGROUND_ACTION)) {
            synchronized (this) {
                waitingQueue = -1;
            }
            stopForegroundService(false);
        } else if (intent.getAction().equals(START_FOREGROUND_ACTION)) {
            // With three start intents queued, intentCount is 3 and progPercent is 33, so
            // successive intents show 0, 33 and 66 as progressCount goes 0, 1, 2.
            int progPercent = 100 / intentCount;
            asid = intent.getStringExtra("asid");
            fid = intent.getStringExtra("fid");
            helper = new ServiceHelper(getApplicationContext());
            // This only prepares the builder; startForeground is what posts it.
            createNotification(progressCount * progPercent);
            startForeground(FOREGROUND_ID, builder.build());

            int queued = 0;
            try {
                System.out.println("TRY BLOCK WAITING QUEUE : "+waitingQueue);
                synchronized (this) {
                    // queued keeps this intent's own post-decrement value, so the finally block
                    // can tell it apart from a -1 written later by a stop or failure.
                    waitingQueue = waitingQueue - 1;
                    queued = waitingQueue;
                }
                performNextStep();
            } catch (Exception e) {
                stopForegroundService(false);
                updateNotificationOnFailure();
                Log.e(TAG, Log.getStackTraceString(e));
            } finally {
                System.out.println("FINAL BLOCK WAITING QUEUE :"+ waitingQueue);
                // Progress counts the intents finished before this one, and progressCount is
                // advanced only afterwards. A single intent therefore shows 0 before completion
                // runs.
                if(waitingQueue != -1) {
                    updateNotificationInderminate(progPercent * progressCount);
                    progressCount++;
                } else if (queued == -1) {
                    stopForegroundService(false);
                }
                // Zero means no start intent arrived after this one, so the whole batch is
                // finished.
                if(waitingQueue == 0) {
                    onCopyCompleted();
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both actions are still handed to super, which queues the intent for onHandleIntent, so a
        // stop intent is processed a second time on the worker thread.
        if (intent.getAction().equals(START_FOREGROUND_ACTION)) {
            synchronized (this) {
                waitingQueue++;
                intentCount = waitingQueue;
            }
            System.out.println("ONSTARTCOMMAND WAITING QUEUE :"+ waitingQueue);
        } else if (intent.getAction().equals(STOP_FOREGROUND_ACTION)) {
            synchronized (this) {
                waitingQueue = -1;
            }
            stopForegroundService(false);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The builder is rebuilt by createNotificationChannel, so settings from earlier notifications
     * never carry over.
     */
    private void createNotification(int progress) {
        createNotificationChannel();
        builder.setSmallIcon(R.drawable.connections_icon32x32);
        builder.setContentTitle(getString(R.string.copying));
        builder.setProgress(100, progress, false);
        builder.setOngoing(true);
        builder.setDefaults(0);
    }

    /**
     * Each notification helper calls this, so every notification starts from a fresh builder. That
     * is why the completion and failure notifications show no progress bar.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String id = getString(R.string.default_notification_channel_id);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(id, name, importance);

            // don't play sound for each update
            channel.setSound(null, null);

            // Register the channel with the system
            notifMgr = getSystemService(NotificationManager.class);
            notifMgr.createNotificationChannel(channel);

            // create the builder with channel
            builder = new NotificationCompat.Builder(getApplicationContext(), getString(R.string.default_notification_channel_id));
        } else {
            // setup the notification builder without channel
            builder = new NotificationCompat.Builder(getApplicationContext());
            notifMgr =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    /**
     * Posting under FOREGROUND_ID replaces the notification that startForeground showed, instead
     * of adding a new one.
     */
    private void updateNotificationInderminate(int progress) {
        createNotificationChannel();
        builder.setSmallIcon(R.drawable.connections_icon32x32);
        builder.setContentTitle(getString(R.string.copying));
        builder.setProgress(100, progress, false);
        builder.setOngoing(true);
        builder.setDefaults(0);
        notifMgr.notify(FOREGROUND_ID, builder.build());
    }

    private void updateNotificationOnComplete() {
        createNotificationChannel();
        builder.setSmallIcon(R.drawable.connections_icon32x32);
        builder.setContentTitle(getString(R.string.google_copy_done));
        builder.setAutoCancel(true);
        builder.setDefaults(0);
        notifMgr.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Setting -1 here makes the finally block in onHandleIntent skip the progress update and
     * completion for this intent.
     */
    private void updateNotificationOnFailure() {
        synchronized (this) {
            waitingQueue = -1;
        }
        createNotificationChannel();
        builder.setSmallIcon(R.drawable.connections_icon32x32);
        builder.setContentTitle(getString(R.string.failed_google_copy));
        builder.setDefaults(0);
        builder.setAutoCancel(true);
        notifMgr.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * The same future serves as both the success and the error listener. If any of title, fid,
     * filemime or document_type is missing, the resulting exception is caught here and does not
     * reach onHandleIntent.
     */
    private void performNextStep() {
        RequestFuture<String> future = RequestFuture.newFuture();
        helper.googleMakeACopy(asid, fid, future, future);

        try {
            String response = future.get(DEFAULT_REQUEST_TIMEOUT, TimeUnit.MILLISECONDS);
            JsonNode jsonObject = new ObjectMapper().readTree(response);
            String title = jsonObject.get("title").asText();
            // This local fid comes from the response and hides the field, which still holds the
            // fid extra sent in the request.
            int fid = jsonObject.get("fid").asInt();
            String mime = jsonObject.get("filemime").asText();
            String documentType = jsonObject.get("document_type").asText();
            String url = null;
            // preview is preferred over href here, but for google-simple-document the href below
            // overrides it.
            if (jsonObject.has("preview")) {
                url = jsonObject.get("preview").asText();
            } else if (jsonObject.has("href")) {
                url = jsonObject.get("href").asText();
            }

            InstructionModel model = new InstructionModel();
            if (documentType != null) {
                // Replies with any other document_type are parsed and then dropped, yet still
                // count toward progress and completion.
                if (documentType.equals("google-simple-document")) {
                    if (jsonObject.has("href")) {
                        url = jsonObject.get("href").asText();
                    }

                    GoogleDriveModel gModel = new GoogleDriveModel();
                    gModel.setUrl(url);
                    gModel.setEmbedUrl(url);
                    gModel.setName(title);
                    model.setFid(fid);
                    model.setGoogleDriveModel(gModel);
                    model.setFileMime("gdrive");
                    googleCopiedDocList.add(model);

                    googleCopiedEncodedList.add(helper.encodeGDriveCopyAttachment(jsonObject));
                    // Both lists are put again after each add, so the bundle always holds the
                    // latest contents.
                    resultBundle.putSerializable("googleCopiedDocList", googleCopiedDocList);
                    resultBundle.putSerializable("googleCopiedEncodedList", googleCopiedEncodedList);
                }
            }
        } catch (Exception e) {
            stopForegroundService(false);
            updateNotificationOnFailure();
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    private void onCopyCompleted() {
        stopForegroundService(true);
        updateNotificationOnComplete();
    }

    /**
     * Success and failure carry the same code 448, so listeners tell them apart by event type.
     */
    private void stopForegroundService(boolean postEvent) {
        stopForeground(true);
        stopSelf();

        if (postEvent) {
            EventResponse response = new EventResponse(448, true, resultBundle);
            EventBus.getDefault().post(response);
        } else {
            EventBus.getDefault().post(new ErrorEventModel(448, getResources().getString(R.string.failed_google_copy), null));
        }

        System.out.println("SERVICE STOPPED");
    }
}
