/*
 * Holds one lesson_page_attachment row; id and downloadId throw if read before being set.
 */
package com.elvalix.android.app.architecture.entity

class LessonPageAttachmentEntity {
    companion object {
        const val TABLE_NAME = "lesson_page_attachment"
    }

    lateinit var id: String

    lateinit var downloadId: String

    var fileUri: String? = null

    var fileMimeType: String? = null
}
