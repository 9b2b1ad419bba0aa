/*
 * Fetches one lesson reading page by id as LiveData, using a DAO obtained once in init when the
 * view model is created.
 */
package com.elvalix.android.app.architecture.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.dao.LessonReadingDao
import com.elvalix.android.app.architecture.entity.LessonReadingEntity

class LessonReadingViewModel(application: Application) : AndroidViewModel(application) {

    private var mLessonReadingEntity: LiveData<LessonReadingEntity?>? = null
    private var mLessonReadingDao: LessonReadingDao? = null

    init {
        mLessonReadingDao = AppDataBase.getDatabaseInstance(application).lessonReadingDao()
    }

    fun getLessonPageById(id: Int): LiveData<LessonReadingEntity?> {
        mLessonReadingEntity = mLessonReadingDao?.getLessonPageById(id)
        // The non-null assertion throws NullPointerException when the DAO or its result is null. A
        // normal return is therefore never null, although the LiveData's value may be.
        return mLessonReadingEntity!!
    }
}
