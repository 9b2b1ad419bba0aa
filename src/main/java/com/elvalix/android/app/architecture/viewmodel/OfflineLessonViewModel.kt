/*
 * Provides offline lessons as LiveData, either one lesson by id or the full list, from a DAO
 * created with the view model. The two getters write separate lateinit fields, so calling one
 * never replaces what the other stored.
 */
package com.elvalix.android.app.architecture.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.dao.OfflineLessonDao
import com.elvalix.android.app.architecture.entity.OfflineLessonEntity

class OfflineLessonViewModel(application:Application) : AndroidViewModel(application) {

    private val mOfflineLessonDao: OfflineLessonDao = AppDataBase.getDatabaseInstance(application).offlineLessonDao()
    private  lateinit var mOfflineLessonEntities: LiveData<List<OfflineLessonEntity>>
    private  lateinit var mOfflineLessonEntity: LiveData<OfflineLessonEntity>

    fun getOfflineLessonById(id:Int): LiveData<OfflineLessonEntity> {
        // A non-LiveData result makes this cast throw ClassCastException; the element type is not
        // checked.
        mOfflineLessonEntity= mOfflineLessonDao.getOfflineLessonById(id) as LiveData<OfflineLessonEntity>
        return mOfflineLessonEntity
    }

    fun getOfflineLessons(): LiveData<List<OfflineLessonEntity>> {
        // There is no cast here, so the DAO's declared return type must be exactly this LiveData
        // type.
        mOfflineLessonEntities = mOfflineLessonDao.getOfflineLessons()
        return mOfflineLessonEntities
    }
}
