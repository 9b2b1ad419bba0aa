package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One comment of a thought; tid is the thought it belongs to. created and updated are kept as text.
 */
@Entity(tableName = CommentEntity.TABLE_NAME)
class CommentEntity {
    /**
     * The comment id (cid); a comment stored again with the same id replaces the old row.
     */
    @PrimaryKey(autoGenerate = false)
    var id: Int = 0
    var tid: Int = 0
    var userPic: String? = null
    var realName: String? = null
    var created: String? = null
    var updated: String? = null
    var comment: String? = null
    var attachment: String? = null
    var actions: String? = null
    var likes: Int = 0
    var votes: String? = null
    var replies: Int = 0
    var liked: Int = 0
    var votedUp: Int = 0
    var votedDown: Int = 0
    var markedRight: Int = 0
    var anonymous: Int = 0

    companion object {
        const val TABLE_NAME = "comments"
    }
}
