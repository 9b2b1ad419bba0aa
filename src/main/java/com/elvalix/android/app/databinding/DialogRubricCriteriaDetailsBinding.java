/*
 * Holds typed references to the views of the rubric criteria details dialog layout, whose root is
 * a LinearLayout. inflate builds the view tree and passes it to bind. bind looks up each child by
 * id and either returns a binding holding all of them or throws, naming the first id it could not
 * find. The root field and getRoot refer to the same LinearLayout object.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class DialogRubricCriteriaDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  /**
   * This is the same object as rootView, because bind takes it from the root itself rather than by
   * id lookup.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final HtmlTextView rubricCriteriaDialogDescription;

  @NonNull
  public final TextView rubricCriteriaDialogOkButton;

  @NonNull
  public final RecyclerView rubricCriteriaDialogScalesRecyclerView;

  @NonNull
  public final TextView rubricCriteriaDialogTitle;

  @NonNull
  public final View rubricCriteriaDialogView3;

  @NonNull
  public final TextView txtScaleDescription;

  private DialogRubricCriteriaDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull LinearLayout root,
      @NonNull HtmlTextView rubricCriteriaDialogDescription,
      @NonNull TextView rubricCriteriaDialogOkButton,
      @NonNull RecyclerView rubricCriteriaDialogScalesRecyclerView,
      @NonNull TextView rubricCriteriaDialogTitle, @NonNull View rubricCriteriaDialogView3,
      @NonNull TextView txtScaleDescription) {
    this.rootView = rootView;
    this.divider = divider;
    this.root = root;
    this.rubricCriteriaDialogDescription = rubricCriteriaDialogDescription;
    this.rubricCriteriaDialogOkButton = rubricCriteriaDialogOkButton;
    this.rubricCriteriaDialogScalesRecyclerView = rubricCriteriaDialogScalesRecyclerView;
    this.rubricCriteriaDialogTitle = rubricCriteriaDialogTitle;
    this.rubricCriteriaDialogView3 = rubricCriteriaDialogView3;
    this.txtScaleDescription = txtScaleDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRubricCriteriaDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRubricCriteriaDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params that match it. Attachment
    // is left to the step below, so the view is never attached twice. If attachToParent is true
    // the parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_rubric_criteria_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRubricCriteriaDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a jump target. Each failed lookup records its id and breaks out to
    // the throw below, so the first missing view in the order checked here is the one reported and
    // later lookups are skipped.
    missingId: {
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        id = R.id.divider;
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, not with the
      // missing-view error.
      LinearLayout root = (LinearLayout) rootView;

      // findViewById takes its HtmlTextView type from the assignment, so a view with this id of
      // another type throws ClassCastException here.
      HtmlTextView rubricCriteriaDialogDescription = rootView.findViewById(R.id.rubric_criteria_dialog_description);
      if (rubricCriteriaDialogDescription == null) {
        id = R.id.rubric_criteria_dialog_description;
        break missingId;
      }

      TextView rubricCriteriaDialogOkButton = rootView.findViewById(R.id.rubric_criteria_dialog_ok_button);
      if (rubricCriteriaDialogOkButton == null) {
        id = R.id.rubric_criteria_dialog_ok_button;
        break missingId;
      }

      RecyclerView rubricCriteriaDialogScalesRecyclerView = rootView.findViewById(R.id.rubric_criteria_dialog_scales_recycler_view);
      if (rubricCriteriaDialogScalesRecyclerView == null) {
        id = R.id.rubric_criteria_dialog_scales_recycler_view;
        break missingId;
      }

      TextView rubricCriteriaDialogTitle = rootView.findViewById(R.id.rubric_criteria_dialog_title);
      if (rubricCriteriaDialogTitle == null) {
        id = R.id.rubric_criteria_dialog_title;
        break missingId;
      }

      View rubricCriteriaDialogView3 = rootView.findViewById(R.id.rubric_criteria_dialog_view3);
      if (rubricCriteriaDialogView3 == null) {
        id = R.id.rubric_criteria_dialog_view3;
        break missingId;
      }

      TextView txtScaleDescription = rootView.findViewById(R.id.txt_scale_description);
      if (txtScaleDescription == null) {
        id = R.id.txt_scale_description;
        break missingId;
      }

      // Reached only when every lookup succeeded, so all fields of the binding are non-null.
      return new DialogRubricCriteriaDetailsBinding((LinearLayout) rootView, divider, root,
          rubricCriteriaDialogDescription, rubricCriteriaDialogOkButton,
          rubricCriteriaDialogScalesRecyclerView, rubricCriteriaDialogTitle,
          rubricCriteriaDialogView3, txtScaleDescription);
    }
    // Turns the numeric id into its package:type/entry resource name, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
