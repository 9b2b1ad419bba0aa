/*
 * Looks up quiz stats by a string id and returns them as LiveData, from a DAO created together
 * with the view model.
 */
package com.elvalix.android.app.architecture.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.dao.QuizStatsDao
import com.elvalix.android.app.architecture.entity.QuizStatsEntity

class QuizStatsViewModel(application: Application) : AndroidViewModel(application) {

    private val mQuizStatsDao: QuizStatsDao = AppDataBase.getDatabaseInstance(application).quizStatsDao()
    private  lateinit var mQuizStatsEntity: LiveData<QuizStatsEntity>

    fun getQuizStatsById(id:String): LiveData<QuizStatsEntity>{
        // The target type is non-null, so a null DAO result makes this cast throw. Each call
        // replaces the stored field.
        mQuizStatsEntity = mQuizStatsDao.getQuizStatsById(id) as LiveData<QuizStatsEntity>
        return mQuizStatsEntity
    }
}
