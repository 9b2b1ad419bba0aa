/*
 * Schedules and cancels the periodic CalendarWorker job. The same string serves as both the unique
 * work name and the tag, so stopping by tag reaches the job that was started by name.
 */
package com.elvalix.android.app.worker;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

public class CalendarWorkerUtils {


    private static final String CALENDAR_WORKER_TAG = "CALENDAR_WORKER_TAG";


    /**
     * Start Calendar Api  in background
     *
     * @param mContext activity context
     */
    public static void startCalendarWorker(Context mContext) {
        try {
            WorkManager mWorkManager = WorkManager.getInstance(mContext);
            // The job repeats every 16 minutes with a 30-second flex window, so each run can
            // happen in the last 30 seconds of its period. WorkManager does not accept periods
            // shorter than 15 minutes.
            PeriodicWorkRequest mPeriodicWorkRequest = new PeriodicWorkRequest.Builder(CalendarWorker.class, 16, TimeUnit.MINUTES, 30, TimeUnit.SECONDS)
                    // Calendar Worker Tag
                    .addTag(CALENDAR_WORKER_TAG)
                    .build();

            // KEEP leaves an existing schedule untouched, so calling this again while the job
            // exists does not reset its timing.
            mWorkManager.enqueueUniquePeriodicWork(CALENDAR_WORKER_TAG, ExistingPeriodicWorkPolicy.KEEP, mPeriodicWorkRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels all calendar work.
     */

    public static void stopCalendarWork(Context mContext) {
        WorkManager mWorkManager = WorkManager.getInstance(mContext);
        mWorkManager.cancelAllWorkByTag(CALENDAR_WORKER_TAG);
    }
}
