/*
 * Exposes the subordinate user and group enrollment lists as LiveData, each from its own DAO
 * created lazily from AppDataBase on first use. Each getter queries its DAO afresh, stores the
 * result in a lateinit field and returns that field, so the two lists load independently and in
 * any order.
 */
package com.elvalix.android.app.architecture.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.dao.SubordinateGroupEnrollmentDao
import com.elvalix.android.app.architecture.dao.SubordinateUserEnrollmentDao
import com.elvalix.android.app.architecture.entity.SubordinateGroupEnrollmentsEntity
import com.elvalix.android.app.architecture.entity.SubordinateUserEnrollmentsEntity

class SubordinateViewModel(application: Application) : AndroidViewModel(application) {

    private val mSubordinateUserDao : SubordinateUserEnrollmentDao by lazy {
        AppDataBase.getDatabaseInstance(application).subordinateUserEnrollmentDao()
    }
    /**
     * Read only inside its getter, right after being assigned, so the lateinit access cannot fail
     * there.
     */
    private lateinit var mSubordinateUserEntities : LiveData<List<SubordinateUserEnrollmentsEntity>>
    private val mSubordinateGroupDao : SubordinateGroupEnrollmentDao by lazy {
        AppDataBase.getDatabaseInstance(application).subordinateGroupEnrollmentsDao()
    }
    private lateinit var mSubordinateGroupEntities : LiveData<List<SubordinateGroupEnrollmentsEntity>>

    fun getSubordinateUserEnrollment():LiveData<List<SubordinateUserEnrollmentsEntity>>{
        // The cast targets a non-null type, so a null result from the DAO throws here instead of
        // being returned.
        mSubordinateUserEntities = mSubordinateUserDao.getSubordinateUserEnrollments() as LiveData<List<SubordinateUserEnrollmentsEntity>>
        return mSubordinateUserEntities
    }

    fun getSubordinateGroupEnrollment():LiveData<List<SubordinateGroupEnrollmentsEntity>>{
        mSubordinateGroupEntities = mSubordinateGroupDao.getSubordinateGroupEnrollments() as LiveData<List<SubordinateGroupEnrollmentsEntity>>
        return mSubordinateGroupEntities
    }
}
