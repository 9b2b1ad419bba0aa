/*
 * Wraps the view_rubric_scale_details layout, whose root must be a ConstraintLayout, and exposes
 * an HtmlTextView and two plain TextViews found inside it. Inflating builds the tree and passes
 * its root to bind. Bind looks up the three children by ID in a fixed order and fails fast on the
 * first one absent; the holder itself keeps only these final references.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class ViewRubricScaleDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with this ID in the layout must be an HtmlTextView or a subclass. A plain TextView
   * there would make the assignment in bind fail with ClassCastException.
   */
  @NonNull
  public final HtmlTextView rubricCriteriaDialogScaleItemDescription;

  @NonNull
  public final TextView rubricCriteriaDialogScaleItemMarks;

  @NonNull
  public final TextView rubricCriteriaDialogScaleItemTitle;

  private ViewRubricScaleDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull HtmlTextView rubricCriteriaDialogScaleItemDescription,
      @NonNull TextView rubricCriteriaDialogScaleItemMarks,
      @NonNull TextView rubricCriteriaDialogScaleItemTitle) {
    this.rootView = rootView;
    this.rubricCriteriaDialogScaleItemDescription = rubricCriteriaDialogScaleItemDescription;
    this.rubricCriteriaDialogScaleItemMarks = rubricCriteriaDialogScaleItemMarks;
    this.rubricCriteriaDialogScaleItemTitle = rubricCriteriaDialogScaleItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRubricScaleDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params, so the caller must add the root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRubricScaleDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_rubric_scale_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRubricScaleDetailsBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its ID and report it.
    int id;
    missingId: {
      HtmlTextView rubricCriteriaDialogScaleItemDescription = rootView.findViewById(R.id.rubric_criteria_dialog_scale_item_description);
      if (rubricCriteriaDialogScaleItemDescription == null) {
        id = R.id.rubric_criteria_dialog_scale_item_description;
        break missingId;
      }

      TextView rubricCriteriaDialogScaleItemMarks = rootView.findViewById(R.id.rubric_criteria_dialog_scale_item_marks);
      if (rubricCriteriaDialogScaleItemMarks == null) {
        id = R.id.rubric_criteria_dialog_scale_item_marks;
        break missingId;
      }

      TextView rubricCriteriaDialogScaleItemTitle = rootView.findViewById(R.id.rubric_criteria_dialog_scale_item_title);
      if (rubricCriteriaDialogScaleItemTitle == null) {
        id = R.id.rubric_criteria_dialog_scale_item_title;
        break missingId;
      }

      return new ViewRubricScaleDetailsBinding((ConstraintLayout) rootView,
          rubricCriteriaDialogScaleItemDescription, rubricCriteriaDialogScaleItemMarks,
          rubricCriteriaDialogScaleItemTitle);
    }
    // getResourceName turns the integer ID back into its package:type/entry name for the message.
    // It throws Resources.NotFoundException instead if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
