/*
 * Deletes the lesson page at currentPage in mLessonPagesList from the local database, matched by
 * its lessonpageId.
 */
package com.elvalix.android.app.activity

import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.json.model.LessonPage

internal fun LessonPageActivity.deleteLessonPage() {
    val appDataBaseDb: AppDataBase = AppDataBase.getDatabaseInstance(this)
    appDataBaseDb.lessonReadingDao().deleteLessonPageById((mLessonPagesList[currentPage] as LessonPage).lessonpageId)
}
