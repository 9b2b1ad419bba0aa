/*
 * Exposes queries over classrooms and their progress records as LiveData, plus two fire-and-forget
 * writes. Each getter asks the matching DAO for a fresh LiveData, stores it in one of the lateinit
 * fields and returns it. As a result, a field holds only the most recent result of its type. The
 * classroom DAO is fetched in the init block, while the progress DAO is fetched lazily on first
 * use. The writes run on a short-lived background thread.
 */
package com.elvalix.android.app.architecture.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.dao.ClassroomDao
import com.elvalix.android.app.architecture.dao.ClassroomProgressDao
import com.elvalix.android.app.architecture.entity.ClassroomEntity
import com.elvalix.android.app.architecture.entity.ClassroomProgressEntity

import java.util.concurrent.Executors

class ClassroomViewModel(application: Application) : AndroidViewModel(application) {
    private val mClassroomDao: ClassroomDao?
    private val mClassroomProgressDao: ClassroomProgressDao by lazy {
        AppDataBase.getDatabaseInstance(application).classroomProgressDao()
    }
    /**
     * Several getters overwrite the same field: for example, calling classroomsByWeight and then
     * starredClassrooms leaves mClassroomEntities pointing at the starred query.
     */
    private lateinit var mClassroomEntities: LiveData<List<ClassroomEntity?>?>
    private lateinit var mClassroomProgressEntities: LiveData<List<ClassroomProgressEntity>>
    private lateinit var mClassroomEntity: LiveData<ClassroomEntity?>
    private lateinit var mClassroomProgressEntity: LiveData<ClassroomProgressEntity>

    fun getClassroomProgress(): LiveData<List<ClassroomProgressEntity>> {
        mClassroomProgressEntities = mClassroomProgressDao.getClassroomProgressStatus() as LiveData<List<ClassroomProgressEntity>>
        return mClassroomProgressEntities
    }

    fun getClassroomProgressByCompletedStatus(): LiveData<List<ClassroomProgressEntity>> {
        // Same DAO query as getClassroomProgressByStatus(1), with the status value fixed at 1.
        mClassroomProgressEntities = mClassroomProgressDao.getClassroomProgressStatusByStatus(1) as LiveData<List<ClassroomProgressEntity>>
        return mClassroomProgressEntities
    }

    fun getClassroomProgressByStatus(status: Int): LiveData<List<ClassroomProgressEntity>> {
        mClassroomProgressEntities = mClassroomProgressDao.getClassroomProgressStatusByStatus(status) as LiveData<List<ClassroomProgressEntity>>
        return mClassroomProgressEntities
    }

    fun getClassroomProgressByInProgressStatus(status1: Int, status2: Int): LiveData<List<ClassroomProgressEntity>> {
        mClassroomProgressEntities =
            mClassroomProgressDao.getClassroomProgressByInProgressStatus(status1, status2) as LiveData<List<ClassroomProgressEntity>>
        return mClassroomProgressEntities
    }

    fun getClassroomProgressByNid(id: Int): LiveData<ClassroomProgressEntity> {
        mClassroomProgressEntity = mClassroomProgressDao.getClassroomProgressStatusById(id) as LiveData<ClassroomProgressEntity>
        return mClassroomProgressEntity

    }

    fun getSearchClassroomEntities(search: String?): LiveData<List<ClassroomEntity>> {
        // Wrap the search text in SQL LIKE wildcards
        val search = "%$search%"
        mClassroomEntities = mClassroomDao!!.getSearchClassrooms(search) as LiveData<List<ClassroomEntity?>?>
        return mClassroomEntities as LiveData<List<ClassroomEntity>>
    }


    fun classroomsByWeight(): LiveData<List<ClassroomEntity?>?> {
        mClassroomEntities = mClassroomDao!!.getClassroomsByWeight() as LiveData<List<ClassroomEntity?>?>
        return mClassroomEntities
    }

    fun starredClassrooms(): LiveData<List<ClassroomEntity?>?> {
        mClassroomEntities = mClassroomDao!!.getStarredClassrooms() as LiveData<List<ClassroomEntity?>?>
        return mClassroomEntities
    }

    fun classroomNotStarted(): LiveData<List<ClassroomEntity?>?> {
        mClassroomEntities = mClassroomDao!!.getClassroomNotStarted()
        return mClassroomEntities
    }

    fun classroomInProgress(): LiveData<List<ClassroomEntity?>?> {
        mClassroomEntities = mClassroomDao!!.getClassroomInProgress()
        return mClassroomEntities
    }

    fun classroomCompleted(): LiveData<List<ClassroomEntity?>?> {
        mClassroomEntities = mClassroomDao!!.getClassroomCompleted()
        return mClassroomEntities
    }

    fun getClassroomByTypeOrderByName(type: String?): LiveData<List<ClassroomEntity?>?> {
        // A null type throws NullPointerException at the non-null assertion, before the DAO is
        // called.
        mClassroomEntities = mClassroomDao!!.getClassroomByTypeOrderByName(type!!) as LiveData<List<ClassroomEntity?>?>
        return mClassroomEntities
    }

    val allClassrooms: LiveData<List<ClassroomEntity?>?>
        get() {
            mClassroomEntities = mClassroomDao!!.getClassroomsMainThread() as LiveData<List<ClassroomEntity?>?>
            return mClassroomEntities
        }

    fun getClassroomById(id: String?): LiveData<ClassroomEntity?> {
        // A null id throws NullPointerException here for the same reason.
        mClassroomEntity = mClassroomDao!!.getClassroomById(id!!) as LiveData<ClassroomEntity?>
        return mClassroomEntity
    }

    fun updateUnreadCount(id: Int) {
        // Each call creates a new single-thread executor to run the update off the calling thread.
        // Calling shutdown right after execute lets the queued task finish but refuses new ones,
        // so the thread ends once the write completes.
        val executor = Executors.newSingleThreadExecutor()
        // The Int id reaches the DAO as its decimal string; for example, 42 becomes "42".
        executor.execute { mClassroomDao!!.updateUnreadCount(id.toString()) }
        executor.shutdown()
    }

    fun updateStarred(id: Int, isToBeStarred: Int) {
        val executor = Executors.newSingleThreadExecutor()
        // Same one-shot executor pattern as updateUnreadCount; isToBeStarred is passed through
        // unchanged.
        executor.execute {
            mClassroomDao!!.updateIsStarred(
                id.toString(), isToBeStarred
            )
        }
        executor.shutdown()
    }

    init {
        // mClassroomDao is a val with no initializer, so this block is its only assignment.
        mClassroomDao = AppDataBase.getDatabaseInstance(application)!!.classroomDao()
    }
}
