package com.elvalix.android.app.models

/**
 * A grading component of a classroom gradebook: its node id, title, score and weightage.
 */
class GradingComponent {
    var nid: String? = null
    var title: String? = null
    var score: String? = null
    var weightage: Float = 0f
}
