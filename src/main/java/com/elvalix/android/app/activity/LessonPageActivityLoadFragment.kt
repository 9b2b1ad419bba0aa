/*
 * Picks and shows the fragment for a lesson page in fragment_container. A material entity of the
 * graded-post type gets a graded discussion post fragment; otherwise a native assessment fragment
 * is shown. The graded-post path passes its ids as strings and returns early. The assessment path
 * passes ints under literal keys, then starts time tracking when mGid is non-zero.
 */
package com.elvalix.android.app.activity

import android.os.Bundle

import com.elvalix.android.app.R
import com.elvalix.android.app.architecture.entity.MaterialEntity
import com.elvalix.android.app.fragments.LessonPageGradedPostFragment
import com.elvalix.android.app.fragments.NativeAssessmentFragment
import com.elvalix.android.app.json.model.LessonPage
import com.elvalix.android.app.models.SectionsModel

internal fun LessonPageActivity.loadLessonFragment(materialEntity: MaterialEntity?, lessonPage: LessonPage) {
    // A null entity, or an entity of any other type, falls through to the assessment fragment.
    if (materialEntity != null) {
        // Material type 8 is shown as a graded discussion post
        if (materialEntity.type == SectionsModel.MATERIAL_TYPE_GRADED_POST) {
            val bundle = Bundle()
            bundle.putString(LessonPageGradedPostFragment.CLASSROOM_ID_KEY, mClassroomId.toString() + "")
            bundle.putString(LessonPageGradedPostFragment.DISCUSSION_ID_KEY, materialEntity.postTid)
            bundle.putString(LessonPageGradedPostFragment.MATERIAL_ID_KEY, lessonPage.qid.toString() + "")
            val lessonPageDiscussionFragment = LessonPageGradedPostFragment()
            lessonPageDiscussionFragment.arguments = bundle
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, lessonPageDiscussionFragment)
                .commit()
            // Returning here stops the assessment fragment from replacing this one and skips time
            // tracking.
            return
        }
    }

    val bundle = Bundle()

    bundle.putInt("MATERIAL_ID_KEY", lessonPage.qid)
    bundle.putInt("CLASSROOM_ID_KEY", mClassroomId)
    val assessmentFragment: NativeAssessmentFragment =
        NativeAssessmentFragment()
    assessmentFragment.arguments = bundle

    supportFragmentManager.beginTransaction()
        .replace(R.id.fragment_container, assessmentFragment)
        .commit()
    if (mGid != 0)
        trackAssessmentTimeSpent(mGid, lessonPage.qid)
}
