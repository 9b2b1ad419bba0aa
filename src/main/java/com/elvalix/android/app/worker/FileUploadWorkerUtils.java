/*
 * Enqueues one-time background jobs for creating a post, submitting an assignment and uploading an
 * image, each receiving the caller's Data as its input. Each kind of job uses its tag as a unique
 * work name with KEEP. While a job of that kind is pending or running, a new request of the same
 * kind is dropped rather than queued. Failures while enqueueing are printed and not rethrown.
 */
package com.elvalix.android.app.worker;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public class FileUploadWorkerUtils {

    private static final String UPLOAD_IMAGE_WORKER_TAG = "UPLOAD_IMAGE_WORKER_TAG";
    private static final String CREATE_POST_WORKER_TAG = "CREATE_POST_WORKER_TAG";
    private static final String SUBMIT_ASSIGNMENT_WORKER_TAG = "SUBMIT_ASSIGNMENT_WORKER_TAG";

    /**
     * Start post creation in background
     *
     * @param mContext activity context
     */
    public static void startCreatePostWorker(Context mContext, Data inputData) {
        try {
            WorkManager mWorkManager = WorkManager.getInstance(mContext);

            OneTimeWorkRequest mPeriodicWorkRequest = new OneTimeWorkRequest.Builder(CreatePostWorker.class)
                    .setInputData(inputData)
                    .addTag(CREATE_POST_WORKER_TAG)
                    .build();

            // KEEP means a second post request made while one is still pending or running is
            // ignored, along with its input data.
            mWorkManager.enqueueUniqueWork(CREATE_POST_WORKER_TAG, ExistingWorkPolicy.KEEP, mPeriodicWorkRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startSubmitAssignmentWorker(Context mContext, Data inputData) {

        // A null input returns without enqueueing anything, so the worker never starts without
        // data.
        if (inputData == null) {
            return;
        }

        try {
            WorkManager mWorkManager = WorkManager.getInstance(mContext);

            OneTimeWorkRequest mPeriodicWorkRequest = new OneTimeWorkRequest.Builder(SubmitAssignmentWorker.class)
                    .setInputData(inputData)
                    .addTag(SUBMIT_ASSIGNMENT_WORKER_TAG)
                    .build();

            mWorkManager.enqueueUniqueWork(SUBMIT_ASSIGNMENT_WORKER_TAG, ExistingWorkPolicy.KEEP, mPeriodicWorkRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start image upload in background
     *
     * @param mContext activity context
     */
    public static void startUploadImageWorker(Context mContext, Data inputData) {

        // A null input skips the upload entirely.
        if (inputData == null) {
            return;
        }

        try {
            WorkManager mWorkManager = WorkManager.getInstance(mContext);

            OneTimeWorkRequest mPeriodicWorkRequest = new OneTimeWorkRequest.Builder(UploadImageWorker.class)
                    .setInputData(inputData)
                    .addTag(UPLOAD_IMAGE_WORKER_TAG)
                    .build();

            // A concurrent upload request is ignored while an earlier one is pending or running,
            // so callers must not expect a second image to be queued.
            mWorkManager.enqueueUniqueWork(UPLOAD_IMAGE_WORKER_TAG, ExistingWorkPolicy.KEEP, mPeriodicWorkRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
