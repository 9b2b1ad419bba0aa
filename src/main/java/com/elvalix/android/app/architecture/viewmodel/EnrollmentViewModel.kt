/*
 * Exposes rows from the user_enrollments and group_enrollments tables as LiveData, filtered by
 * clause text the caller supplies. Each getter builds a SELECT, wraps it in a SimpleSQLiteQuery,
 * passes it to the matching DAO, stores the result in its own field and returns it. Each field is
 * written and read only inside its own getter, so every call replaces the LiveData stored by the
 * previous call.
 */
package com.elvalix.android.app.architecture.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.sqlite.db.SimpleSQLiteQuery
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.dao.GroupEnrollmentDao
import com.elvalix.android.app.architecture.dao.UserEnrollmentsDao
import com.elvalix.android.app.architecture.entity.GroupEnrollmentsEntity
import com.elvalix.android.app.architecture.entity.UserEnrollmentsEntity

class EnrollmentViewModel(application: Application): AndroidViewModel(application) {

    /**
     * Both DAOs are looked up lazily on first use, so creating the view model does not touch the
     * database until a getter runs.
     */
    private val userEnrollmentDao: UserEnrollmentsDao by lazy { AppDataBase.getDatabaseInstance(application).userEnrollmentDao() }
    private val groupEnrollmentDao: GroupEnrollmentDao by lazy { AppDataBase.getDatabaseInstance(application).groupEnrollmentDao() }

    private lateinit var mUserEnrollmentEntities: LiveData<List<UserEnrollmentsEntity>>
    private lateinit var mGroupEnrollmentEntities: LiveData<List<GroupEnrollmentsEntity>>

    // whereQuery is appended to the statement as a raw SQL clause
    fun getUserEnrollmentEntities(whereQuery: String): LiveData<List<UserEnrollmentsEntity>> {
        // Only a space separates whereQuery from the table name, so the caller must include the
        // clause keyword itself: "WHERE x = 1" gives "SELECT * FROM user_enrollments WHERE x = 1".
        val sQuery = SimpleSQLiteQuery("SELECT * FROM user_enrollments $whereQuery")
        // The cast checks only that the result is a LiveData, because the list's element type is
        // erased at runtime.
        mUserEnrollmentEntities = userEnrollmentDao.getUserEnrollments(sQuery) as LiveData<List<UserEnrollmentsEntity>>
        return mUserEnrollmentEntities
    }

    fun getGroupEnrollmentEntities(whereQuery: String): LiveData<List<GroupEnrollmentsEntity>> {
        val sQuery = SimpleSQLiteQuery("SELECT * FROM group_enrollments $whereQuery")
        // There is no cast here, so the DAO's declared return type must already match this one.
        mGroupEnrollmentEntities = groupEnrollmentDao.getGroupEnrollments(sQuery)
        return mGroupEnrollmentEntities
    }

}
