/*
 * Caches comments in the comments table, keyed by commentId and grouped by entityId. It also
 * patches single fields of one comment in place. A LiveData list from getCommentsByTid emits again
 * after each such patch.
 */
package com.elvalix.android.app.architecture.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.CommentEntity

@Dao
interface CommentsDao {

    /**
     * A comment with the same primary key is replaced as a whole.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertComment(comment: CommentEntity?)

    /**
     * Each list element overwrites any stored comment with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertComments(commentList: List<CommentEntity?>?)

    /**
     * Returns null when no comment has this id.
     */
    @Query("SELECT * FROM comments WHERE commentId =:id")
    fun getCommentsByIdCoroutines(id: String?): CommentEntity?

    @Query("SELECT * FROM comments WHERE entityId =:tid")
    fun getCommentsByTid(tid: Int): LiveData<List<CommentEntity>?>?

    @Query("SELECT * FROM comments WHERE entityId =:tid")
    fun getCommentsByTidCoroutines(tid: Int): List<CommentEntity?>?

    @Query("DELETE FROM comments WHERE commentId =:id")
    fun deleteCommentById(id: Int)

    /**
     * Removes every comment whose entityId equals the argument.
     */
    @Query("DELETE FROM comments WHERE entityId =:id")
    fun deleteCommentByTid(id: Int)

    /**
     * Sets both vote columns in one statement. To change only one, pass the other's current value.
     */
    @Query("UPDATE comments SET votedUp =:votedUp, votedDown =:votedDown WHERE commentId =:id")
    fun updateVotedUpDown(id: Int, votedUp: Int, votedDown: Int)

    /**
     * Changes only the liked column of this comment.
     */
    @Query("UPDATE comments SET liked = :liked WHERE commentId = :id")
    fun updateLikedStatus(id: Int, liked: Int)

    /**
     * Changes only the markAsRight column of this comment.
     */
    @Query("UPDATE comments SET markAsRight = :markAsRight WHERE commentId = :id")
    fun updateMarkAsRightStatus(id: Int, markAsRight: Int)

    /**
     * Stores the given count as is rather than adding to it. Passing 3 leaves 3 whatever was
     * stored before.
     */
    @Query("UPDATE comments SET repliesCount = :repliesCount WHERE commentId = :id")
    fun updateRepliesCount(id: Int, repliesCount: Int)

    /**
     * Empties the whole table.
     */
    @Query("DELETE FROM comments")
    fun deleteAllComments()
}
