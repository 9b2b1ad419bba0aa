/*
 * Mutable holder for one lesson page row; every numeric field starts at zero and both text fields
 * at null until assigned.
 */
package com.elvalix.android.app.architecture.entity

class LessonPageEntity {
    companion object {
        /**
         * Distinct from lesson_table, which LessonsEntity uses.
         */
        const val TABLE_NAME = "lesson"
    }

    var id: Int = 0

    var classId: Int = 0

    var lessonId: Int = 0

    var sectionId: Int = 0

    var lessonPageId: Int = 0

    var totalPages: Int = 0

    var lessonPageTitle: String? = null

    var lessonPageHref: String? = null

    var orderBy: Int = 0

    var assessmentType: Int = 0

    var lessonPageStatus: Int = 0

    var lessonPageQid: Int = 0

    var lessonPageAccess: Int = 0

    var lessonPageRead: Int = 0
}
