/*
 * Deletes the stored lesson page at the current position; the database work runs on the IO
 * dispatcher, and currentPage must be a valid index into mLessonPagesList.
 */
package com.elvalix.android.app.activity

import com.elvalix.android.app.architecture.AppDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Delete Current LessonPage
 */
suspend fun OfflineLessonReadingActivityNew.deleteCurrentLessonPage() {
    withContext(Dispatchers.IO){
        val db = AppDataBase.getDatabaseInstance(this@deleteCurrentLessonPage)
        val offlineLessonReadingDao = db.offlineLessonReadingDao()
        // Only the database row is removed here; mLessonPagesList itself is not changed by this
        // function.
        offlineLessonReadingDao.deleteLessonPageById(
            mLessonPagesList[currentPage].lessonpageId
        )
    }
}
