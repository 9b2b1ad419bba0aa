/*
 * Holds typed references to the rubric_layout_item_row layout: a RelativeLayout root with three
 * ImageViews and four TextViews. inflate builds the layout and passes its root to bind. bind looks
 * each child up by its snake_case id, fails on the first missing one, casts the root and returns
 * the immutable binding that callers use through the public fields.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class RubricLayoutItemRowBinding implements ViewBinding {
  /**
   * Root of the row that getRoot returns, typed RelativeLayout because bind casts to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMastery;

  @NonNull
  public final ImageView ivSbgrAdded;

  @NonNull
  public final ImageView ivToggle;

  @NonNull
  public final TextView txtReportables;

  @NonNull
  public final TextView txtRubricCriteria;

  @NonNull
  public final TextView txtRubricCriteriaValue;

  @NonNull
  public final TextView txtRubricScaleTitle;

  private RubricLayoutItemRowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMastery, @NonNull ImageView ivSbgrAdded, @NonNull ImageView ivToggle,
      @NonNull TextView txtReportables, @NonNull TextView txtRubricCriteria,
      @NonNull TextView txtRubricCriteriaValue, @NonNull TextView txtRubricScaleTitle) {
    this.rootView = rootView;
    this.ivMastery = ivMastery;
    this.ivSbgrAdded = ivSbgrAdded;
    this.ivToggle = ivToggle;
    this.txtReportables = txtReportables;
    this.txtRubricCriteria = txtRubricCriteria;
    this.txtRubricCriteriaValue = txtRubricCriteriaValue;
    this.txtRubricScaleTitle = txtRubricScaleTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RubricLayoutItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RubricLayoutItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only to build layout params; the view is added below only when
    // requested, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.rubric_layout_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RubricLayoutItemRowBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.iv_mastery;
      // The seven lookups run in this order, so the error names only the first missing view, for
      // example iv_mastery ahead of iv_toggle.
      ImageView ivMastery = rootView.findViewById(id);
      if (ivMastery == null) {
        break missingId;
      }

      id = R.id.iv_sbgr_added;
      ImageView ivSbgrAdded = rootView.findViewById(id);
      if (ivSbgrAdded == null) {
        break missingId;
      }

      id = R.id.iv_toggle;
      ImageView ivToggle = rootView.findViewById(id);
      if (ivToggle == null) {
        break missingId;
      }

      id = R.id.txt_reportables;
      TextView txtReportables = rootView.findViewById(id);
      if (txtReportables == null) {
        break missingId;
      }

      id = R.id.txt_rubric_criteria;
      TextView txtRubricCriteria = rootView.findViewById(id);
      if (txtRubricCriteria == null) {
        break missingId;
      }

      id = R.id.txt_rubric_criteria_value;
      TextView txtRubricCriteriaValue = rootView.findViewById(id);
      if (txtRubricCriteriaValue == null) {
        break missingId;
      }

      id = R.id.txt_rubric_scale_title;
      TextView txtRubricScaleTitle = rootView.findViewById(id);
      if (txtRubricScaleTitle == null) {
        break missingId;
      }

      // The cast comes after all lookups and throws ClassCastException if the root is not a
      // RelativeLayout.
      return new RubricLayoutItemRowBinding((RelativeLayout) rootView, ivMastery, ivSbgrAdded,
          ivToggle, txtReportables, txtRubricCriteria, txtRubricCriteriaValue, txtRubricScaleTitle);
    }
    // Converts the kept numeric id into its package:id/name resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
