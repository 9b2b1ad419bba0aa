/*
 * Sets a material's learning or lesson progression to 1 in the local database, choosing the column
 * by isLearning.
 */
package com.elvalix.android.app.fragments

import com.elvalix.android.app.architecture.AppDataBase

fun updateLearningOrLessonProgression(
    fragment: NativeAssessmentFragment,
    isLearning: Boolean,
    id: Int
) {
    if (isLearning) {
        // requireActivity throws if the fragment is not attached to an activity.
        AppDataBase.getDatabaseInstance(fragment.requireActivity())
            .materialDao().updateMaterialLearningProgression(id, 1)
    } else {
        AppDataBase.getDatabaseInstance(fragment.requireActivity())
            .materialDao().updateMaterialLessonProgression(id, 1)
    }
}
