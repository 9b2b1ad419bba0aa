/*
 * Provides enrol group list entries filtered by a status string as LiveData, using a DAO that is
 * fetched from the database instance only on first use.
 */
package com.elvalix.android.app.architecture.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.dao.EnrolGroupListDao
import com.elvalix.android.app.architecture.entity.EnrolGroupListEntity

class EnrolGroupListViewModel(application: Application) : AndroidViewModel(application) {
    private val mEnrolGroupListDao: EnrolGroupListDao by lazy {
        AppDataBase.getDatabaseInstance(application).enrolGroupListDao()
    }

    private lateinit var mEnrolGroupEntities: LiveData<List<EnrolGroupListEntity>?>

    fun getEnrolGroupListByStatus(status: String): LiveData<List<EnrolGroupListEntity>?> {
        // The status text goes to the DAO unchanged, and the result, whose list may be null,
        // overwrites the field on every call.
        mEnrolGroupEntities = mEnrolGroupListDao.getContentByStatus(status) as LiveData<List<EnrolGroupListEntity>?>
        return mEnrolGroupEntities
    }
}
