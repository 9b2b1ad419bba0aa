package com.elvalix.android.app.utils;

/**
 * Told when a rubric score is changed while grading.
 */
public interface OnRubricGradingScoreChangeListener {

    void onScoreChanged();
}
