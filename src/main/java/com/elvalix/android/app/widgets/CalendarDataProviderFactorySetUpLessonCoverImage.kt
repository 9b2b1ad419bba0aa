package com.elvalix.android.app.widgets

import android.graphics.Bitmap
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.elvalix.android.app.R
import com.elvalix.android.app.utils.Utils

/**
 * This function blocks on Glide's submit().get(), so it must not run on the main thread.
 */
internal suspend fun loadLessonCoverImage(
    coverImage: String?,
    factory: CalendarDataProviderFactory,
    view: RemoteViews
) {
    // A null or empty URL skips loading and circle-crops the bundled default cover instead; a
    // failed load falls back to the same default cover.
    val defaultCover = Glide.with(factory.mContext)
        .asBitmap()
        .load(
            ContextCompat.getDrawable(
                factory.mContext,
                R.drawable.default_lesson_cover
            )
        )
        .circleCrop()
    val request = if (coverImage != null && coverImage.isNotEmpty()) {
        Glide.with(factory.mContext).asBitmap()
            .load(
                Utils.getGlideUrl(
                    coverImage,
                    factory.mContext
                )
            )
            .error(defaultCover)
            .circleCrop()
    } else {
        defaultCover
    }
    val bitmap: Bitmap = request.submit().get()
    view.setImageViewBitmap(R.id.iv_lesson_type, bitmap)
}
