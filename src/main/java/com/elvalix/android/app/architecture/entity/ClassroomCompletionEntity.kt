/*
 * Room entity with one row per classroom, keyed by classroomId, holding a flag that defaults to
 * false for showing its completion value.
 */
package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ClassroomCompletionEntity.CLASSROOM_COMPLETION_ENTITY_TABLE)
data class ClassroomCompletionEntity(
        @field:PrimaryKey val classroomId: Int,
        val showClassroomCompletionValue: Boolean = false
) {
        companion object {
                const val CLASSROOM_COMPLETION_ENTITY_TABLE = "CLASSROOM_COMPLETION_ENTITY_TABLE"
        }
}
