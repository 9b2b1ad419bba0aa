/*
 * Gives the UI a LiveData list of sections for one classroom id, passing the id straight to
 * SectionsDao.
 */
package com.elvalix.android.app.architecture.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.dao.SectionsDao
import com.elvalix.android.app.architecture.entity.SectionEntity

class SectionViewModel(application: Application) : AndroidViewModel(application) {

    private var mSectionEntity: LiveData<SectionEntity>? = null
    private var mSectionEntities: LiveData<List<SectionEntity>>? = null
    /**
     * Resolved eagerly at construction through a safe call. A null database leaves this null, and
     * the getter's `!!` then throws NullPointerException.
     */
    private val mSectionDao :SectionsDao? = AppDataBase.getDatabaseInstance(application)?.sectionsDao()

    fun getSectionsByClassroomIdOrderByASC(nid : String):LiveData<List<SectionEntity>> {
        return mSectionDao!!.getSectionsByClassIdOrderBy(nid)
    }
}
