/*
 * Schedules CdnWorker periodically, using an interval in seconds read from the app, and cancels
 * that job by tag. The unique work name and the tag are the same string, so cancelling reaches the
 * scheduled job.
 */
package com.elvalix.android.app.worker;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.elvalix.android.app.App;

import java.util.concurrent.TimeUnit;

public class CookieWorkerUtils {

    private static final String CDN_WORKER_TAG = "CDN_WORKER_TAG";

    /**
     * Start Cdn worker in background
     *
     * @param mContext activity context
     */
    public static void startCdnWorker(Context mContext) {
        try {
            String intervalSecond = App.getInstance().getCdnPingInterval();

            // With no configured interval nothing is enqueued, and any job already scheduled keeps
            // running.
            if (intervalSecond != null && !intervalSecond.isEmpty()) {
                WorkManager mWorkManager = WorkManager.getInstance(mContext);
                // The interval string is read as seconds, so "900" gives a run every 900 seconds.
                // A non-numeric value throws NumberFormatException, which the catch below prints,
                // and nothing is enqueued.
                PeriodicWorkRequest mPeriodicWorkRequest = new PeriodicWorkRequest.Builder(CdnWorker.class,
                        Integer.parseInt(intervalSecond), TimeUnit.SECONDS)
                        // Cdn Worker Tag
                        .addTag(CDN_WORKER_TAG)
                        .build();

                // REPLACE cancels any existing CDN schedule and installs this one, so a changed
                // interval takes effect on the next call.
                mWorkManager.enqueueUniquePeriodicWork(CDN_WORKER_TAG, ExistingPeriodicWorkPolicy.REPLACE, mPeriodicWorkRequest);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelCdnWork(Context mContext) {
        WorkManager mWorkManager = WorkManager.getInstance(mContext);
        mWorkManager.cancelAllWorkByTag(CDN_WORKER_TAG);
    }
}
