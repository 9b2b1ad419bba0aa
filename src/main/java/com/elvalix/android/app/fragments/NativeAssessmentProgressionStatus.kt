package com.elvalix.android.app.fragments

import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.models.AttachmentModel

/**
 * Stores the unlocked next material: with isLearningProgression its learning progression flag is
 * set, otherwise its lesson progression flag. Runs on the caller's dispatcher.
 */
internal fun updateLearningOrLessonProgressionStatusBlock(
    isLearningProgression: Boolean,
    fragment: NativeAssessmentFragment,
    lessonId: Int
) {
    val materialDao = AppDataBase.getDatabaseInstance(fragment.requireContext()).materialDao()
    if (isLearningProgression) {
        materialDao.updateMaterialLearningProgression(lessonId, 1)
    } else {
        materialDao.updateMaterialLessonProgression(lessonId, 1)
    }
}

/**
 * Hands the upload progress to the pages of the assessment that show attachments being sent:
 * the discussion feed and the attempt comments. Nothing happens once the fragment is detached.
 */
internal fun onAttachmentStatReady(
    fragment: NativeAssessmentFragment,
    attachmentModel: AttachmentModel?
) {
    if (!fragment.isAdded) {
        return
    }
    val pages = fragment.assessmentPagerAdapter?.mListFragment ?: return
    for (page in pages) {
        if (page is NewsFeedFragmentNew && page.isAdded) {
            page.updateProgress(attachmentModel)
        } else if (page is AttemptCommentsFragment && page.isAdded && attachmentModel != null) {
            page.updateProgress(attachmentModel)
        }
    }
}
