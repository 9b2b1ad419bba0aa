package com.elvalix.android.app.activity;

import android.widget.ImageView;

class AssignmentSubmissionActivity$15 implements Runnable {
    final AssignmentSubmissionActivity activity;

    final ImageView imgPauseIcon;

    final ImageView imgPlayIcon;

    AssignmentSubmissionActivity$15(AssignmentSubmissionActivity assignmentSubmissionActivity, ImageView imageView, ImageView imageView2) {
        this.activity = assignmentSubmissionActivity;
        this.imgPauseIcon = imageView;
        this.imgPlayIcon = imageView2;
    }

    public void run() {
        // Skipped once the activity is finishing, so the views are left untouched.
        if (!this.activity.isFinishing()) {
            this.imgPauseIcon.setPressed(false);
            this.imgPauseIcon.setBackground(null);
            // 8 is View.GONE and 0 is View.VISIBLE, so the play icon takes the pause icon's place.
            this.imgPauseIcon.setVisibility(8);
            this.imgPlayIcon.setVisibility(0);
        }
    }
}
