/*
 * Wraps the view_rubric_scale_list_item layout, whose root must be a FrameLayout, and holds
 * references to three image views, a LinearLayout and two text views inside it. Both inflate
 * overloads lead into bind, which can also be called on a root inflated elsewhere. Bind checks
 * each child ID in turn and either returns a fully populated holder or throws, never returning a
 * partly filled one.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ViewRubricScaleListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgUserSelected;

  @NonNull
  public final ImageView ivGradedBy;

  @NonNull
  public final ImageView ivMastery;

  @NonNull
  public final LinearLayout rubricScaleItemBackground;

  @NonNull
  public final TextView rubricScaleItemScore;

  @NonNull
  public final TextView rubricScaleItemTitle;

  /**
   * The constructor is private so that bind is the only way to get an instance, which keeps every
   * field non-null as the annotations state.
   */
  private ViewRubricScaleListItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgUserSelected, @NonNull ImageView ivGradedBy,
      @NonNull ImageView ivMastery, @NonNull LinearLayout rubricScaleItemBackground,
      @NonNull TextView rubricScaleItemScore, @NonNull TextView rubricScaleItemTitle) {
    this.rootView = rootView;
    this.imgUserSelected = imgUserSelected;
    this.ivGradedBy = ivGradedBy;
    this.ivMastery = ivMastery;
    this.rubricScaleItemBackground = rubricScaleItemBackground;
    this.rubricScaleItemScore = rubricScaleItemScore;
    this.rubricScaleItemTitle = rubricScaleItemTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRubricScaleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRubricScaleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent here only shapes the root's layout params. With attachToRoot false, the
    // inflater returns the inflated FrameLayout itself, which is what bind needs, and the separate
    // addView attaches it afterwards.
    View root = inflater.inflate(R.layout.view_rubric_scale_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRubricScaleListItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its ID and report it.
    int id;
    missingId: {
      ImageView imgUserSelected = rootView.findViewById(R.id.imgUserSelected);
      if (imgUserSelected == null) {
        id = R.id.imgUserSelected;
        break missingId;
      }

      ImageView ivGradedBy = rootView.findViewById(R.id.iv_graded_by);
      if (ivGradedBy == null) {
        id = R.id.iv_graded_by;
        break missingId;
      }

      ImageView ivMastery = rootView.findViewById(R.id.iv_mastery);
      if (ivMastery == null) {
        id = R.id.iv_mastery;
        break missingId;
      }

      LinearLayout rubricScaleItemBackground = rootView.findViewById(R.id.rubric_scale_item_background);
      if (rubricScaleItemBackground == null) {
        id = R.id.rubric_scale_item_background;
        break missingId;
      }

      TextView rubricScaleItemScore = rootView.findViewById(R.id.rubric_scale_item_score);
      if (rubricScaleItemScore == null) {
        id = R.id.rubric_scale_item_score;
        break missingId;
      }

      // For example, if the first five lookups succeed but rubric_scale_item_title is absent, the
      // references already found are dropped and the exception names only this ID.
      TextView rubricScaleItemTitle = rootView.findViewById(R.id.rubric_scale_item_title);
      if (rubricScaleItemTitle == null) {
        id = R.id.rubric_scale_item_title;
        break missingId;
      }

      // The root is cast only here, after all lookups, so missing children are reported before a
      // wrongly typed root would fail with ClassCastException.
      return new ViewRubricScaleListItemBinding((FrameLayout) rootView, imgUserSelected, ivGradedBy,
          ivMastery, rubricScaleItemBackground, rubricScaleItemScore, rubricScaleItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
