/*
 * Fetches one offline lesson reading page by id as LiveData, from a DAO looked up in init.
 */
package com.elvalix.android.app.architecture.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.dao.OfflineLessonReadingDao
import com.elvalix.android.app.architecture.entity.OfflineLessonsReadingEntity

class OfflineLessonReadingViewModel(application: Application) : AndroidViewModel(application) {
    private var mLessonReadingEntity: LiveData<OfflineLessonsReadingEntity?>? = null
    private var mLessonReadingDao: OfflineLessonReadingDao? = null

    init {
        mLessonReadingDao =
            AppDataBase.getDatabaseInstance(application).offlineLessonReadingDao()
    }

    fun getLessonPageById(id: Int): LiveData<OfflineLessonsReadingEntity?> {
        // If the DAO is null, the safe call yields null, the nullable cast keeps it, and the
        // assertion on the next line throws NullPointerException. Otherwise, the cast checks only
        // the LiveData class.
        mLessonReadingEntity = mLessonReadingDao?.getLessonPageById(id) as LiveData<OfflineLessonsReadingEntity?>?
        return mLessonReadingEntity!!
    }
}
