/*
 * Persists replies in the replies table through single or bulk upsert, a lookup, deletes, and
 * updates to the liked, vote and mark_as_right columns. The three updates filter on nid while the
 * lookup and deletes filter on id, so callers must pass the matching key to each.
 */
package com.elvalix.android.app.architecture.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.ReplyEntity

@Dao
interface ReplyDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertReplies(replyList: List<ReplyEntity?>?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertReply(reply: ReplyEntity?)

    @Query("SELECT * FROM replies WHERE id = :cid")
    fun getRepliesByCid(cid: Int): List<ReplyEntity?>?

    @Query("DELETE FROM replies WHERE id = :id")
    fun deleteReplyById(id: Int)

    @Query("DELETE FROM replies WHERE id = :id")
    fun deleteReplyByCid(id: Int)

    @Query("DELETE FROM replies")
    fun deleteAllReplies()

    @Query("UPDATE replies SET liked = :liked WHERE nid = :id")
    fun updateLikedStatus(id: Int, liked: Int)

    /**
     * Both vote columns are written together, so the caller must supply the current value of the
     * one it is not changing.
     */
    @Query("UPDATE replies SET voted_up = :votedUp, voted_down = :votedDown WHERE nid = :id")
    fun updateVotedUpDown(id: Int, votedUp: Int, votedDown: Int)

    @Query("UPDATE replies SET mark_as_right = :markAsRight WHERE nid = :id")
    fun updateMarkAsRightStatus(id: Int, markAsRight: Int)
}
