package com.elvalix.android.app.activity;

import android.widget.ImageView;

/**
 * Resets the play icon's pressed look by clearing its background.
 */
class AssignmentSubmissionActivity$14 implements Runnable {
    final AssignmentSubmissionActivity activity;

    final ImageView imgPlayIcon;

    AssignmentSubmissionActivity$14(AssignmentSubmissionActivity assignmentSubmissionActivity, ImageView imageView) {
        this.activity = assignmentSubmissionActivity;
        this.imgPlayIcon = imageView;
    }

    public void run() {
        // Does nothing once the activity is finishing, leaving the icon as it was.
        if (!this.activity.isFinishing()) {
            this.imgPlayIcon.setPressed(false);
            this.imgPlayIcon.setBackground(null);
        }
    }
}
