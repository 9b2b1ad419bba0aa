/*
 * Returns the offline pages stored for one lesson id as LiveData. The DAO is fetched in the
 * property initializer, so the database instance is requested as soon as the view model is built.
 */
package com.elvalix.android.app.architecture.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.dao.OfflineLessonPagesDao
import com.elvalix.android.app.architecture.entity.OfflineLessonPagesEntity

class OfflineLessonPagesViewModel(application:Application) : AndroidViewModel(application) {


    private val offlineLessonPagesDao: OfflineLessonPagesDao =
        AppDataBase.getDatabaseInstance(application).offlineLessonPagesDao()
    private lateinit var mOfflineLessonPageEntities: LiveData<List<OfflineLessonPagesEntity>>

    fun getOfflineLessonPagesByLessonId(id:Int): LiveData<List<OfflineLessonPagesEntity>> {
        // The lateinit field is assigned before it is read on the next line, so this getter cannot
        // hit an uninitialized access.
        mOfflineLessonPageEntities = offlineLessonPagesDao.getOfflineLessonPages(id) as LiveData<List<OfflineLessonPagesEntity>>
        return mOfflineLessonPageEntities
    }
}
