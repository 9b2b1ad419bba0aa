/*
 * Background WorkManager job that asks the service helper to fetch calendar events, but only when
 * the app holds a non-null, non-empty token. Every run returns success, including when the fetch
 * throws, so WorkManager never retries it.
 */
package com.elvalix.android.app.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.elvalix.android.app.App;
import com.elvalix.android.app.services.ServiceHelper;

public class CalendarWorker extends Worker {

    private Context mContext;
    private ServiceHelper helper;

    public CalendarWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        mContext = context;
        helper = new ServiceHelper(mContext);
    }


    @NonNull
    @Override
    public Result doWork() {
        try {
            if (App.getInstance().getToken() != null && !App.getInstance().getToken().isEmpty()) {
                helper.getCalenderEvents(true);
            }
        } catch (Exception e) {
        }
        return Result.success();
    }
}
