/*
 * Exposes SCORM lesson pages and their page stats for one material id to the UI as database-backed
 * LiveData. Both DAOs come from AppDataBase.getDatabaseInstance and are created lazily, so the
 * database is not touched until a getter first runs. Each getter runs a fresh DAO query, caches
 * the result in a field and returns it.
 */
package com.elvalix.android.app.architecture.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.dao.ScormDetailedLessonPagesDao
import com.elvalix.android.app.architecture.dao.ScormLessonPageStatsDao
import com.elvalix.android.app.architecture.entity.ScormDetailedLessonPagesEntity
import com.elvalix.android.app.architecture.entity.ScormLessonPageStatsEntity

class ScormLessonViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * By default, `by lazy` initializes under synchronization, so concurrent first calls still
     * resolve this DAO only once per ViewModel.
     */
    private val mScormDetailedLessonPagesDao : ScormDetailedLessonPagesDao by lazy {
        AppDataBase.getDatabaseInstance(application).scormDetailedLessonPagesDao()
    }
    private var mScormDetailedPageEntities: LiveData<List<ScormDetailedLessonPagesEntity>>? = null
    private val mScormLessonPageStatsDao : ScormLessonPageStatsDao by lazy {
        AppDataBase.getDatabaseInstance(application).scormLessonPageStatsDao()
    }
    private var mScormLessonPageEntites: LiveData<List<ScormLessonPageStatsEntity>>? = null

    fun getScormDetailedPagesByMaterialId(id: Int): LiveData<List<ScormDetailedLessonPagesEntity>>{
        // Each call replaces the stored LiveData, so observers of an earlier result keep that
        // older object. A null from the DAO makes the `!!` below throw NullPointerException.
        mScormDetailedPageEntities = mScormDetailedLessonPagesDao.getScormDetailedLessonPagesByMaterialId(id) as LiveData<List<ScormDetailedLessonPagesEntity>>?
        return mScormDetailedPageEntities!!
    }

    fun getScormLessonPagesStatsByMaterialId(id: Int): LiveData<List<ScormLessonPageStatsEntity>>{
        // Same query-cache-return pattern as the detailed-pages getter, but against the stats DAO.
        mScormLessonPageEntites = mScormLessonPageStatsDao.getScormLessonPageStatsByMaterialId(id) as LiveData<List<ScormLessonPageStatsEntity>>?
        return mScormLessonPageEntites!!
    }

}
