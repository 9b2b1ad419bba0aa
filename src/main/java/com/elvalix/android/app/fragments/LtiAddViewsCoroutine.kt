package com.elvalix.android.app.fragments

/**
 * Suspend wrapper that rebuilds the fragment's views through addViews.
 */
internal suspend fun LessonPageFragment.addViewsAfterLti() {
    addViews()
}
