/*
 * Loads all pages of one lesson as LiveData through a DAO that is fixed when the view model is
 * built.
 */
package com.elvalix.android.app.architecture.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.dao.LessonPageDao
import com.elvalix.android.app.architecture.entity.LessonPageEntity

class LessonViewModel(application: Application) : AndroidViewModel(application) {
    private var mLessonPageEntities: LiveData<List<LessonPageEntity>>? = null
    /**
     * A non-null val assigned once in init, so the getter needs no null check on it.
     */
    private val mLessonDao: LessonPageDao

    init {
        mLessonDao = AppDataBase.getDatabaseInstance(application).lessonPageDao()
    }

    fun getLessonByLessonId(id: Int): LiveData<List<LessonPageEntity>>? {
        // Because the cast targets a nullable type, a null DAO result passes through unchanged,
        // and callers must handle a null return.
        mLessonPageEntities = mLessonDao.getLessonPagesByLessonId(id) as LiveData<List<LessonPageEntity>>?
        return mLessonPageEntities
    }

}
