/*
 * Wraps the view_grades_table_cell_user_score layout, whose root must be a FrameLayout, and
 * exposes five of its descendants plus the root again under a second name. Inflating creates the
 * tree and delegates to bind. Bind resolves the children by ID in sequence and stops at the first
 * missing one with a NullPointerException that names that ID.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ViewGradesTableCellUserScoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView gradesTableCellUserIvRubric;

  @NonNull
  public final ImageView gradesTableCellUserPendingReview;

  @NonNull
  public final TextView gradesTableCellUserScore;

  @NonNull
  public final RelativeLayout gradesTableCellUserScoreLayout;

  /**
   * Refers to the same FrameLayout that getRoot returns; it is never looked up by ID.
   */
  @NonNull
  public final FrameLayout parentLayout;

  @NonNull
  public final FrameLayout rippleView;

  private ViewGradesTableCellUserScoreBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView gradesTableCellUserIvRubric,
      @NonNull ImageView gradesTableCellUserPendingReview, @NonNull TextView gradesTableCellUserScore,
      @NonNull RelativeLayout gradesTableCellUserScoreLayout, @NonNull FrameLayout parentLayout,
      @NonNull FrameLayout rippleView) {
    this.rootView = rootView;
    this.gradesTableCellUserIvRubric = gradesTableCellUserIvRubric;
    this.gradesTableCellUserPendingReview = gradesTableCellUserPendingReview;
    this.gradesTableCellUserScore = gradesTableCellUserScore;
    this.gradesTableCellUserScoreLayout = gradesTableCellUserScoreLayout;
    this.parentLayout = parentLayout;
    this.rippleView = rippleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGradesTableCellUserScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGradesTableCellUserScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_grades_table_cell_user_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGradesTableCellUserScoreBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its ID and report it.
    int id;
    missingId: {
      ImageView gradesTableCellUserIvRubric = rootView.findViewById(R.id.grades_table_cell_user_iv_rubric);
      if (gradesTableCellUserIvRubric == null) {
        id = R.id.grades_table_cell_user_iv_rubric;
        break missingId;
      }

      ImageView gradesTableCellUserPendingReview = rootView.findViewById(R.id.grades_table_cell_user_pending_review);
      if (gradesTableCellUserPendingReview == null) {
        id = R.id.grades_table_cell_user_pending_review;
        break missingId;
      }

      TextView gradesTableCellUserScore = rootView.findViewById(R.id.grades_table_cell_user_score);
      if (gradesTableCellUserScore == null) {
        id = R.id.grades_table_cell_user_score;
        break missingId;
      }

      RelativeLayout gradesTableCellUserScoreLayout = rootView.findViewById(R.id.grades_table_cell_user_score_layout);
      if (gradesTableCellUserScoreLayout == null) {
        id = R.id.grades_table_cell_user_score_layout;
        break missingId;
      }

      // The root view itself fills this field rather than a lookup result, so it can never be
      // missing and needs no null check. The cast fails with ClassCastException if the root is not
      // a FrameLayout.
      FrameLayout parentLayout = (FrameLayout) rootView;

      // Because the cast above runs first, a root of the wrong type fails with ClassCastException
      // before a missing ripple_view could be reported. Children checked earlier are still
      // reported ahead of the cast.
      FrameLayout rippleView = rootView.findViewById(R.id.ripple_view);
      if (rippleView == null) {
        id = R.id.ripple_view;
        break missingId;
      }

      return new ViewGradesTableCellUserScoreBinding((FrameLayout) rootView,
          gradesTableCellUserIvRubric, gradesTableCellUserPendingReview, gradesTableCellUserScore,
          gradesTableCellUserScoreLayout, parentLayout, rippleView);
    }
    // id is definitely assigned here because the block can only be left by a break that has just
    // set it; the normal path returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
