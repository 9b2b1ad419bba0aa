package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ReplyEntity.TABLE_NAME)
class ReplyEntity {
    /**
     * The reply id (rid); a reply stored again with the same id replaces the old row.
     */
    @PrimaryKey(autoGenerate = false)
    var id: Int = 0
    var cid: Int = 0
    var userPic: String? = null
    var uid: String? = null
    var realName: String? = null
    var created: String? = null
    var updated: String? = null
    var reply: String? = null
    var attachment: String? = null
    var actions: String? = null
    var likes: Int = 0
    var votes: String? = null
    var liked: Int = 0
    var votedUp: Int = 0
    var votedDown: Int = 0
    var markedRight: Int = 0
    var anonymous: Int = 0

    companion object {
        const val TABLE_NAME = "replies"
    }
}
