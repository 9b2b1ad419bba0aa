/*
 * Observes a LiveData of the lesson's material only until the first non-null value arrives. On
 * that value it unregisters itself and loads the cover image into ivLessonCover with Glide, with a
 * default placeholder. It then shows the white-labelled lesson term and the title in txtDesc. Null
 * values are ignored and leave the observer registered.
 */
package com.elvalix.android.app.activity

import android.graphics.drawable.Drawable
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.elvalix.android.app.R
import com.elvalix.android.app.architecture.entity.MaterialEntity
import com.elvalix.android.app.enums.MaterialTypeEnum
import com.elvalix.android.app.utils.Utils

private class LessonPageActivitySetUpMaterialViewModelObserver(
    private val liveDataObserver: LiveData<MaterialEntity?>,
    private val activity: LessonPageActivity
) : Observer<MaterialEntity?> {
    override fun onChanged(t: MaterialEntity?) {
        t?.let {
            // Because the observer removes itself first, later emissions no longer refresh the
            // header.
            liveDataObserver.removeObserver(this@LessonPageActivitySetUpMaterialViewModelObserver)
            val title: String? = t.title

            val coverImage: String? = t.coverImage

            val requestBuilder: RequestBuilder<Drawable> = Glide.with(activity)
                .load(Utils.getGlideUrl(coverImage, activity))
                .placeholder(
                    R.drawable.default_lesson_cover
                )
            requestBuilder.into(activity.ivLessonCover)

            val course =
                Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.LESSON)
            var text = "$course: $title"
            // With a null or empty title, txtDesc keeps its previous text and visibility.
            if (!title.isNullOrEmpty()) {
                activity.txtDesc.text = text
                activity.txtDesc.visibility = View.VISIBLE
            }
        }
    }
}
