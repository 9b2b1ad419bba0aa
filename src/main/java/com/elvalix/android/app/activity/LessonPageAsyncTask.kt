package com.elvalix.android.app.activity

import android.os.AsyncTask
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.MaterialEntity
import java.lang.ref.WeakReference

/**
 * Looks up the offline lesson's material off the main thread, then lets the reading screen show
 * the lesson header and the current page. The argument is the page being opened.
 */
@Suppress("DEPRECATION")
internal class LessonPageAsyncTask(activity: OfflineLessonReadingActivityNew) :
    AsyncTask<Int, Void, MaterialEntity?>() {

    private val activityReference = WeakReference(activity)

    override fun doInBackground(vararg pages: Int?): MaterialEntity? {
        val activity = activityReference.get() ?: return null
        return AppDataBase.getDatabaseInstance(activity).materialDao()
            .getMaterialsFromMaterialIdCoroutines(activity.lessonId)
    }

    override fun onPostExecute(material: MaterialEntity?) {
        val activity = activityReference.get() ?: return
        // Without the lesson's material nothing is shown until the lesson is loaded again.
        if (material != null && !activity.isFinishing) {
            activity.onLessonLoaded()
        }
    }
}
