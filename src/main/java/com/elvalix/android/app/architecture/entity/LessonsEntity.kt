/*
 * Mutable holder for one lesson_table row: the Int and Long fields start at zero, and the strings
 * and byte arrays start at null.
 */
package com.elvalix.android.app.architecture.entity

class LessonsEntity {
    companion object {
        const val TABLE_NAME = "lesson_table"
    }

    var id: Int = 0

    var publishStatus: Int = 0

    var numLessonPages: Int = 0

    var authorName: String? = null

    var publishDate: Long = 0

    var toDate: Long = 0

    var title: String? = null

    var webUrl: String? = null

    var nid: String? = null

    var coverImage: String? = null

    var subject: String? = null

    var tag: String? = null

    var authorProfilePic: String? = null

    var classroomName: String? = null

    var level: String? = null

    var campus: String? = null

    /**
     * action and lessonPages stay opaque byte arrays, with no decoding in this class.
     */
    var action: ByteArray? = null

    var lessonPages: ByteArray? = null
}
