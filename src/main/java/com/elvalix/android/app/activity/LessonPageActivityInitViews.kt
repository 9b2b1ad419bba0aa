/*
 * Runs deleteLessonPage on the IO dispatcher, so the database delete stays off the main thread.
 */
package com.elvalix.android.app.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LessonPageActivity.deleteLessonPageInBackground() {
    withContext(Dispatchers.IO) {
        deleteLessonPage()
    }
}
