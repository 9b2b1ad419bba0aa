/*
 * Background job that runs the service helper's CDN ping routine on each run and always reports
 * success. CookieWorkerUtils sets its schedule.
 */
package com.elvalix.android.app.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.elvalix.android.app.services.ServiceHelper;

public class CdnWorker extends Worker {

    ServiceHelper helper;

    public CdnWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        helper = new ServiceHelper(context);
    }

    @NonNull
    @Override
    public Result doWork() {

        helper.getCdnPingInfoJobService();

        return Result.success();
    }
}
