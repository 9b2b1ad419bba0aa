package com.elvalix.android.app.models

/**
 * A grading scheme of a classroom gradebook: its node id, title and grades.
 */
class GradingScheme {
    var nid: Int = 0
    var title: String? = null
    var grades: List<String>? = null
}
