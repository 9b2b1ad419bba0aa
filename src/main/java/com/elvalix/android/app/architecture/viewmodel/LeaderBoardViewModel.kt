/*
 * Looks up leaderboard rows for one nid and returns them as LiveData. The DAO is resolved lazily
 * on the first call, and every later call reuses it.
 */
package com.elvalix.android.app.architecture.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.dao.LeaderBoardDao
import com.elvalix.android.app.architecture.entity.LeaderBoardEntity

class LeaderBoardViewModel(application:Application) : AndroidViewModel(application) {

    private val leaderboardDao: LeaderBoardDao by lazy { AppDataBase.getDatabaseInstance(application).leaderBoardDao() }
    private  lateinit var mLeaderboardEntities: LiveData<List<LeaderBoardEntity>>

    fun getLeaderboardsByNid(nid:String): LiveData<List<LeaderBoardEntity>>{
        // Only the LiveData class is checked at runtime, not the element type; each call
        // overwrites the stored field.
        mLeaderboardEntities = leaderboardDao.getLeaderBoardsByNid(nid) as LiveData<List<LeaderBoardEntity>>
        return mLeaderboardEntities
    }
}
