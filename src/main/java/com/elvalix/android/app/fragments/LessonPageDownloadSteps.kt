package com.elvalix.android.app.fragments

import com.elvalix.android.app.adapter.LessonPageAdapter
import com.elvalix.android.app.architecture.entity.LessonPageAttachmentEntity
import com.elvalix.android.app.models.LessonPageModel

/**
 * On Main, after the lookup: plays the stored audio file when the page was downloaded before.
 */
internal suspend fun audioDownloadMain(
    lessonPageAttachmentEntity: LessonPageAttachmentEntity?,
    lessonPageModel: LessonPageModel,
    holder: LessonPageAdapter.AudioPageViewHolder,
    fragment: LessonPageFragment
) {
    fragment.audioDownloadSetUrl(lessonPageAttachmentEntity, lessonPageModel, holder)
}

/**
 * On a download tap: looks the audio attachment up and, without one, starts the download flow.
 */
internal suspend fun audioDownloadClick(
    fragment: LessonPageFragment,
    lessonPageModel: LessonPageModel,
    holder: LessonPageAdapter.AudioPageViewHolder
) {
    fragment.audioDownloadLoad(lessonPageModel, holder)
}

/**
 * On Main, after the lookup: plays the stored video file when the page was downloaded before.
 */
internal suspend fun videoDownloadMain(
    lessonPageAttachmentEntity: LessonPageAttachmentEntity?,
    lessonPageModel: LessonPageModel,
    holder: LessonPageAdapter.VideoPageViewHolder,
    fragment: LessonPageFragment
) {
    fragment.videoDownloadFileUpdate(lessonPageAttachmentEntity, lessonPageModel, holder)
}

/**
 * On a download tap: looks the video attachment up and, without one, starts the download flow.
 */
internal suspend fun videoDownloadClick(
    fragment: LessonPageFragment,
    lessonPageModel: LessonPageModel,
    holder: LessonPageAdapter.VideoPageViewHolder
) {
    fragment.videoDownloadLookup(lessonPageModel, holder)
}

/**
 * On Main, for a file page found downloaded: marks its download icon.
 */
internal suspend fun largeImageDownloadMain(
    holder: LessonPageAdapter.FilePageViewHolder,
    fragment: LessonPageFragment
) {
    fragment.largeImageDownloadMark(holder)
}

/**
 * On a download tap: opens the stored file, or starts the download flow without one.
 */
internal suspend fun largeImageDownloadClick(
    fragment: LessonPageFragment,
    lessonPageModel: LessonPageModel,
    holder: LessonPageAdapter.FilePageViewHolder
) {
    fragment.largeImageDownload(holder, lessonPageModel)
}

/**
 * On Main, for an image page found downloaded: marks its download icon.
 */
internal suspend fun imageDownloadMain(
    holder: LessonPageAdapter.ImagePageViewHolder,
    fragment: LessonPageFragment
) {
    fragment.imageDownloadMark(holder)
}

/**
 * On a download tap: opens the stored image, or starts the download flow without one.
 */
internal suspend fun imageDownloadClick(
    fragment: LessonPageFragment,
    lessonPageModel: LessonPageModel,
    holder: LessonPageAdapter.ImagePageViewHolder
) {
    fragment.imageDownloadLoad(lessonPageModel, holder)
}

/**
 * After a finished download: stores the file of the current page and rebuilds the views. A
 * download whose local path is unknown is not stored.
 */
internal suspend fun onDownloadCompleteMain(
    downloadId: Long,
    fragment: LessonPageFragment,
    actualPath: String?
) {
    if (actualPath != null) {
        fragment.saveDownloadedAttachment(downloadId, actualPath)
    }
}

/**
 * On Main, once the LTI launch data is in the pages: rebuilds the page views.
 */
internal suspend fun ltiMainUpdate(fragment: LessonPageFragment) {
    fragment.addViewsAfterLti()
}
