package com.elvalix.android.app.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.work.Data;

import com.elvalix.android.app.worker.OfflineLessonWorkerUtils;

/**
 * Forwards start and stop requests to the offline lesson worker and does no work itself.
 */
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
        // A null intent or a missing action is ignored.
        if(intent != null && intent.getAction() != null) {
            // Actions are compared case-insensitively. The action string is stored in the worker
            // input as a marker key, with itself as the value.
            if(intent.getAction().equalsIgnoreCase("com.elvalix.android.app.services.OfflineLessonWorker.action.stopforeground")) {
                Data inputData = new Data.Builder()
                        .putString("com.elvalix.android.app.services.OfflineLessonWorker.action.stopforeground", "com.elvalix.android.app.services.OfflineLessonWorker.action.stopforeground")
                        .build();
                // A missing lesson id is passed on as 0.
                OfflineLessonWorkerUtils.Companion.startOfflineLessonWorker(getApplicationContext(), inputData, intent.getIntExtra(LESSON_ID_KEY, 0));
            } else if(intent.getAction().equalsIgnoreCase("com.elvalix.android.app.services.OfflineLessonWorker.action.startforeground")) {
                Data inputData = new Data.Builder()
                        .putInt(LESSON_ID_KEY, intent.getIntExtra(LESSON_ID_KEY, 0))
                        .putString(LESSON_TITLE_KEY, intent.getStringExtra(LESSON_TITLE_KEY))
                        .putString(LESSON_PAGE_IDS_KEY, intent.getStringExtra(LESSON_PAGE_IDS_KEY))
                        .putString("com.elvalix.android.app.services.OfflineLessonWorker.action.startforeground", "com.elvalix.android.app.services.OfflineLessonWorker.action.startforeground")
                        .build();
                OfflineLessonWorkerUtils.Companion.startOfflineLessonWorker(getApplicationContext(), inputData, intent.getIntExtra(LESSON_ID_KEY, 0));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
