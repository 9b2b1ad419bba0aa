package com.elvalix.android.app.worker

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

/**
 * Queues the OfflineLessonWorker that downloads a lesson for offline reading or stops that
 * download. Every request for a lesson carries the tag OFFLINE_LESSON_WORKER_TAG followed by the
 * lesson id, so the work of one lesson can be cancelled by that tag.
 */
class OfflineLessonWorkerUtils {

    companion object {
        const val OFFLINE_LESSON_WORKER_TAG = "OFFLINE_LESSON_WORKER_TAG"

        /**
         * Queues one run of OfflineLessonWorker with the given input for the lesson.
         */
        fun startOfflineLessonWorker(context: Context, inputData: Data, lessonId: Int) {
            try {
                val workRequest = OneTimeWorkRequest.Builder(OfflineLessonWorker::class.java)
                    .setInputData(inputData)
                    .addTag(OFFLINE_LESSON_WORKER_TAG + "" + lessonId)
                    .build()
                WorkManager.getInstance(context).enqueue(workRequest)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
