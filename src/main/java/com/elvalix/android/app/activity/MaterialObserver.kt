/*
 * Meant to be registered on a LiveData of materials; it ignores null emissions. On the first
 * non-null one it unregisters from the same LiveData it was given, loads the cover with Glide and
 * sets the description on the LessonPageActivity.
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

/**
 * Fills the lesson cover and description from the lesson's material, then stops observing.
 */
internal class MaterialObserver(
    private val liveData: LiveData<MaterialEntity?>,
    private val activity: LessonPageActivity
) : Observer<MaterialEntity?> {
    override fun onChanged(value: MaterialEntity?) {
        // A null value leaves the observer registered, waiting for a later one.
        val material = value ?: return
        // Detaches on the first material so the views are set once.
        liveData.removeObserver(this)

        val requestBuilder: RequestBuilder<Drawable> = Glide.with(activity)
            .load(Utils.getGlideUrl(material.coverImage, activity))
            .placeholder(R.drawable.default_lesson_cover)
        requestBuilder.into(activity.ivLessonCover)

        val course = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.LESSON)
        // The white-label term for lessons prefixes the material title.
        activity.txtDesc.text = "$course: ${material.title}"
        activity.txtDesc.visibility = View.VISIBLE
    }
}
