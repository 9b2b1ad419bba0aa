/*
 * Gives typed access to the required views of the R.layout.activity_assignment_submission tree,
 * whose root must be a CoordinatorLayout, including a nested SavingBinding for the saving_layout
 * subtree. inflate creates the tree and passes the root to bind. bind resolves ten ids in a fixed
 * order, wraps the saving_layout view with SavingBinding.bind, and only then calls the private
 * constructor. The first id that cannot be found ends binding with a NullPointerException naming
 * it.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ActivityAssignmentSubmissionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView iconDeadline;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final View overlay;

  /**
   * Set from the root itself rather than by id, so it is the same CoordinatorLayout that getRoot
   * returns.
   */
  @NonNull
  public final CoordinatorLayout parentLayout;

  /**
   * Holds a SavingBinding built from the saving_layout view rather than the raw view, so the
   * included layout's own views are reached through this object's fields.
   */
  @NonNull
  public final SavingBinding savingLayout;

  @NonNull
  public final TextView txtAttemptCount;

  @NonNull
  public final TextView txtDeadlineCounter;

  @NonNull
  public final TextView txtSubmit;

  @NonNull
  public final TextView txtTitle;

  private ActivityAssignmentSubmissionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView iconDeadline, @NonNull ImageView ivBack, @NonNull LinearLayout llTitle,
      @NonNull Toolbar mToolbar, @NonNull View overlay, @NonNull CoordinatorLayout parentLayout,
      @NonNull SavingBinding savingLayout, @NonNull TextView txtAttemptCount,
      @NonNull TextView txtDeadlineCounter, @NonNull TextView txtSubmit, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.iconDeadline = iconDeadline;
    this.ivBack = ivBack;
    this.llTitle = llTitle;
    this.mToolbar = mToolbar;
    this.overlay = overlay;
    this.parentLayout = parentLayout;
    this.savingLayout = savingLayout;
    this.txtAttemptCount = txtAttemptCount;
    this.txtDeadlineCounter = txtDeadlineCounter;
    this.txtSubmit = txtSubmit;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssignmentSubmissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssignmentSubmissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root that bind needs. parent, if
    // given, only supplies LayoutParams, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_assignment_submission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssignmentSubmissionBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    // For example, with ll_title absent, icon_deadline and ivBack are found, id becomes
    // R.id.ll_title, and the throw below names that id.
    missingId: {
      id = R.id.icon_deadline;
      ImageView iconDeadline = rootView.findViewById(id);
      if (iconDeadline == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      // There is no lookup here, so this view can never be reported missing; a root of another
      // type fails this cast with a ClassCastException.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

      id = R.id.saving_layout;
      View savingLayout = rootView.findViewById(id);
      if (savingLayout == null) {
        break missingId;
      }
      // Runs only once saving_layout itself has been found, so SavingBinding.bind always receives
      // a non-null view. Whatever checks that method makes on the included views happen before the
      // remaining ids here are looked up.
      SavingBinding binding_savingLayout = SavingBinding.bind(savingLayout);

      id = R.id.txt_attempt_count;
      TextView txtAttemptCount = rootView.findViewById(id);
      if (txtAttemptCount == null) {
        break missingId;
      }

      id = R.id.txt_deadline_counter;
      TextView txtDeadlineCounter = rootView.findViewById(id);
      if (txtDeadlineCounter == null) {
        break missingId;
      }

      id = R.id.txt_submit;
      TextView txtSubmit = rootView.findViewById(id);
      if (txtSubmit == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ActivityAssignmentSubmissionBinding((CoordinatorLayout) rootView, iconDeadline,
          ivBack, llTitle, mToolbar, overlay, parentLayout, binding_savingLayout, txtAttemptCount,
          txtDeadlineCounter, txtSubmit, txtTitle);
    }
    // Reached only through a break, with id set to the last id tried; getResourceName renders it
    // as package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
