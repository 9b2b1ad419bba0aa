package com.elvalix.android.app.fragments

import com.elvalix.android.app.models.AttachmentModel

fun updateAttachmentProgress(
    fragment: NativeAssessmentFragment,
    attachmentModel: AttachmentModel
) {
    // Only the first added news feed page gets the progress update
    fragment.assessmentPagerAdapter?.mListFragment?.forEach {
        if (it is NewsFeedFragmentNew && it.isAdded) {
            it.updateProgress(attachmentModel)
            // Returns from updateAttachmentProgress itself, not only the lambda, so later pages
            // get nothing.
            return
        }
    }
}
