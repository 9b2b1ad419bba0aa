/*
 * Forwards offline-lesson start and stop requests from intents to a WorkManager worker.
 * onStartCommand copies the relevant extras into a Data object and passes it, along with the
 * lesson id, to OfflineLessonWorkerUtils. Action names are matched without regard to case, and a
 * null intent or an unrecognised action does nothing.
 */
package com.elvalix.android.app.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.work.Data;

import com.elvalix.android.app.worker.OfflineLessonWorker;
import com.elvalix.android.app.worker.OfflineLessonWorkerUtils;

public class OfflineLessonService extends Service {

    public static String LESSON_ID_KEY = "lesson_id";
    public static String LESSON_TITLE_KEY = "lesson_title";
    public static String LESSON_PAGE_IDS_KEY = "lesson_page_ids";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service after killing it.
        if(intent != null && intent.getAction() != null) {
            if(intent.getAction().equalsIgnoreCase(OfflineLessonWorker.STOP_FOREGROUND_ACTION)) {
                // A stop carries only the lesson id, which defaults to 0 when the extra is
                // missing, plus the action string stored under itself as both key and value.
                Data inputData = new Data.Builder()
                        .putInt(LESSON_ID_KEY, intent.getIntExtra(LESSON_ID_KEY, 0))
                        .putString(OfflineLessonWorker.STOP_FOREGROUND_ACTION, OfflineLessonWorker.STOP_FOREGROUND_ACTION)
                        .build();
                OfflineLessonWorkerUtils.Companion.startOfflineLessonWorker(getApplicationContext(), inputData, intent.getIntExtra(LESSON_ID_KEY, 0));
            } else if(intent.getAction().equalsIgnoreCase(OfflineLessonWorker.START_FOREGROUND_ACTION)) {
                // A start also carries the title and page ids, which are null if those extras are
                // absent.
                Data inputData = new Data.Builder()
                        .putInt(LESSON_ID_KEY, intent.getIntExtra(LESSON_ID_KEY, 0))
                        .putString(LESSON_TITLE_KEY, intent.getStringExtra(LESSON_TITLE_KEY))
                        .putString(LESSON_PAGE_IDS_KEY, intent.getStringExtra(LESSON_PAGE_IDS_KEY))
                        .putString(OfflineLessonWorker.START_FOREGROUND_ACTION, OfflineLessonWorker.START_FOREGROUND_ACTION)
                        .build();
                OfflineLessonWorkerUtils.Companion.startOfflineLessonWorker(getApplicationContext(), inputData, intent.getIntExtra(LESSON_ID_KEY, 0));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
