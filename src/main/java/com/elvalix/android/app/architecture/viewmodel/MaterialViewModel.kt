/*
 * Serves material rows as LiveData: either one material by its numeric id, or a list selected by a
 * class id given as a string. Both getters use one DAO found at construction, and each stores its
 * result in a separate field before returning it.
 */
package com.elvalix.android.app.architecture.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.dao.MaterialDao
import com.elvalix.android.app.architecture.entity.MaterialEntity

class MaterialViewModel(application: Application) : AndroidViewModel(application) {

    private var mMaterialEntity: LiveData<MaterialEntity?>? = null
    private var mMaterialEntities: LiveData<List<MaterialEntity>>? = null
    private val mMaterialEntityDao: MaterialDao?

    init {
        // If no database instance comes back, the safe call leaves the DAO null, and both getters
        // then return null.
        mMaterialEntityDao = AppDataBase.getDatabaseInstance(application)?.materialDao()
    }

    fun getMaterialByIdViewModel(id: Int): LiveData<MaterialEntity?>? {
        // The cast is nullable, so a null DAO or a null DAO result comes back as null rather than
        // throwing.
        mMaterialEntity = mMaterialEntityDao?.getMaterialsFromMaterialId(id) as LiveData<MaterialEntity?>?
        return mMaterialEntity
    }

    fun getMaterialLessonViewModel(id: String): LiveData<List<MaterialEntity>>? {
        mMaterialEntities = mMaterialEntityDao?.getMaterialLessonByClassId(id)
        return mMaterialEntities
    }
}
