/*
 * Room entity for enrol_group_list keyed by groupNid rather than id, so two rows with the same
 * groupNid cannot coexist. startDate and endDate are Long columns defaulting to 0, and the text
 * fields stay null until set.
 */
package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = EnrolGroupListEntity.TABLE_NAME)
class EnrolGroupListEntity {
    @PrimaryKey
    var groupNid = 0
    var id = 0
    var startDate: Long = 0
    var endDate: Long = 0
    var groupEnrolType = 0
    var groupEnrolStatus = 0
    var enrolRequestSent = 0

    var groupTitle: String? = null
    var groupDesc: String? = null
    var groupImage: String? = null
    var groupHref: String? = null
    var members: String? = null
    var additionalDataFields: String? = null
    var groupCredit: String? = null

    companion object {
        const val TABLE_NAME = "enrol_group_list"
    }
}
