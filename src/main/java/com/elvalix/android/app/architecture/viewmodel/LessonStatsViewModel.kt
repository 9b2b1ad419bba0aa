/*
 * Fetches the lesson stats for one lesson id within one classroom as LiveData, from a DAO taken
 * from the database instance at construction.
 */
package com.elvalix.android.app.architecture.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.dao.LessonStatsDao
import com.elvalix.android.app.architecture.entity.LessonStatsEntity

class LessonStatsViewModel(application: Application): AndroidViewModel(application) {
    private var mLessonEntity: LiveData<LessonStatsEntity?>?= null
    private var mLessonStatsDao:LessonStatsDao?=null

    init {
        mLessonStatsDao = AppDataBase.getDatabaseInstance(application).lessonStatsDao()
    }

    /**
     * The ids reach the DAO in this order, id then classId, so swapping the arguments asks for a
     * different row.
     */
    fun getLessonStatsById( id: Int,classId: Int): LiveData<LessonStatsEntity?> {
        mLessonEntity = mLessonStatsDao?.getLessonStatsByIdAndClassroom( id,classId)
        // Throws NullPointerException instead of returning null when the DAO or its result is
        // null.
        return mLessonEntity!!
    }
}
