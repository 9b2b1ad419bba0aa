/*
 * Caches leader board rows for each nid in leader_board, read back sorted by points from high to
 * low. Ties are sorted by realName in ascending order, so two entries with 50 points appear
 * alphabetically. Inserts overwrite by primary key, and one call empties the table.
 */
package com.elvalix.android.app.architecture.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.LeaderBoardEntity

@Dao
interface LeaderBoardDao {

    /**
     * Emits again whenever leader_board changes.
     */
    @Query("Select * from leader_board where nid=:nid order by points desc, realName")
    fun getLeaderBoardsByNid(nid: String): LiveData<List<LeaderBoardEntity>?>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLeaderBoardEntities(leaderBoardEntities: List<LeaderBoardEntity?>?)

    /**
     * Removes every nid's rows, not just one board.
     */
    @Query("Delete from leader_board")
    fun deleteAllContent()
}
