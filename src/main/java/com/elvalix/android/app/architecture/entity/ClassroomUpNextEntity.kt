/*
 * Room entity for classroom_up_next keyed by nid. Its pages and pagesRead values are stored as
 * text, so any arithmetic on them needs parsing first.
 */
package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ClassroomUpNextEntity.TABLE_NAME)
class ClassroomUpNextEntity {
    @PrimaryKey
    var nid = 0
    var discussionId: String? = null
    var type: String? = null
    var name: String? = null
    var current: String? = null
    var pages: String? = null
    var pagesRead: String? = null
    var entityId = 0

    companion object {
        const val TABLE_NAME = "classroom_up_next"
    }
}
