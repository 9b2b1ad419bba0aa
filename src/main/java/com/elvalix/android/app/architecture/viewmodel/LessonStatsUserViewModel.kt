/*
 * Runs a filtered SELECT over lesson_stats_user and returns the DAO's LiveData directly, without
 * keeping it in a field.
 */
package com.elvalix.android.app.architecture.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.sqlite.db.SimpleSQLiteQuery
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.dao.LessonStatsUserDao
import com.elvalix.android.app.architecture.entity.LessonStatsUserEntity

class LessonStatsUserViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Resolved lazily on the first query and reused afterwards.
     */
    private val mLessonStatsUserDao: LessonStatsUserDao by lazy { AppDataBase.getDatabaseInstance(application).lessonStatsUserDao() }

    // whereQuery is appended to the statement as a raw SQL clause
    fun getLessonStatsUser(whereQuery: String): LiveData<List<LessonStatsUserEntity>> {
        // whereQuery must begin with its own keyword, such as WHERE or ORDER BY, because only a
        // space joins it to the table name.
        val sQuery = SimpleSQLiteQuery("SELECT * FROM lesson_stats_user $whereQuery")
        return mLessonStatsUserDao.getLessonStatsUsers(sQuery)
    }
}
