/*
 * Loads and records completion flags for a classroom through ClassroomCompletionDao, running each
 * operation in a viewModelScope coroutine. Reads are published by assigning
 * classroomCompletionData, so callers observe that LiveData and then call getClassroomCompletion.
 */
package com.elvalix.android.app.architecture.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.elvalix.android.app.App
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.dao.ClassroomCompletionDao
import com.elvalix.android.app.architecture.entity.ClassroomCompletionEntity

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ClassroomCompletionViewModel : ViewModel() {
    internal val classroomCompletionDao: ClassroomCompletionDao

    /**
     * Only getClassroomCompletion writes this holder; the public getter exposes it read-only.
     */
    private val _classroomCompletion = MutableLiveData<ClassroomCompletionEntity>()
    val classroomCompletionData: LiveData<ClassroomCompletionEntity> get() = _classroomCompletion


    init {
        classroomCompletionDao =
                AppDataBase.getDatabaseInstance(App.getInstance()).classroomCompletionDao()

    }

    fun getClassroomCompletion(classroomId: Int) {
        viewModelScope.launch {
            // Waits three seconds before querying; if the ViewModel is cleared in that time, the
            // coroutine is cancelled and no value is published.
            delay(3000)
            val classroomCompletionEntity = classroomCompletionDao.getClassroomCompletion(classroomId)
            _classroomCompletion.value = classroomCompletionEntity
        }
    }

    fun insertClassroomCompletionData(classroomId: Int) {
        viewModelScope.launch {
            // The second field is always true here, so this method can only mark a classroom,
            // never clear its flag.
            val classroomCompletionEntity = ClassroomCompletionEntity(classroomId, true)
            classroomCompletionDao.insertClassroomCompletionData(classroomCompletionEntity)
        }
    }
}
