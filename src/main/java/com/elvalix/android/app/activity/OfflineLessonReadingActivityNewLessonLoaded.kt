/*
 * Fills the lesson screen from the stored material for lessonId: it loads the cover image, builds
 * a "<lesson term>: <title>" description and opens the fragment for the current page. Nothing
 * happens when no material is found.
 */
package com.elvalix.android.app.activity

import android.view.View
import com.bumptech.glide.Glide
import com.elvalix.android.app.R
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.enums.MaterialTypeEnum
import com.elvalix.android.app.utils.Utils

/**
 * On Lesson Loaded
 */
fun OfflineLessonReadingActivityNew.onLessonLoaded() {
    val db = AppDataBase.getDatabaseInstance(this)
    val materialDao = db?.materialDao()
    // The lookup is made on whatever thread calls this function, since no dispatcher is chosen
    // here.
    val material = materialDao?.getMaterialsFromMaterialIdCoroutines(lessonId)
    material?.let {
        val title = it.title
        val coverImage = it.coverImage
        // The cover URL goes through Utils.getGlideUrl first, and the default cover drawable shows
        // until Glide finishes loading.
        val url = Utils.getGlideUrl(coverImage, this)
        Glide.with(this).load(url).placeholder(R.drawable.default_lesson_cover)
            .into(ivLessonCover)
        /*Set Description*/
        val lessonDesc = StringBuilder()
        lessonDesc.append(Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.LESSON))
        lessonDesc.append(": ").append(title)
        if (lessonDesc.isNotEmpty()) {
            txtDesc.text = lessonDesc
            txtDesc.visibility = View.VISIBLE
        }
        // The bounds check covers an empty or short page list; for example, with zero pages and
        // currentPage 0, no fragment is loaded.
        if (currentPage < mLessonPagesList.size) {
            loadFragment(mLessonPagesList[currentPage].lessonpageId)
        }
        // stopLoading becomes true only on this path, so a missing material leaves it unchanged.
        stopLoading = true
    }
}
