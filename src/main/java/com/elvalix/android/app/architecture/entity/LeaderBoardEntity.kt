package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = LeaderBoardEntity.TABLE_NAME)
class LeaderBoardEntity {
    @PrimaryKey
    var id: Int = 0
    var realName: String? = null
    var uid: Int = 0
    var userPic: String? = null
    var nid: Int = 0
    var points: Int = 0
    var rank: Int = 0
    var topPoints: Int = 0

    companion object {
        const val TABLE_NAME = "leader_board"
    }
}
