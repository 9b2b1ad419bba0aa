/*
 * Exposes the views of the fragment_survey_instructions_bottom_sheet layout as typed fields under
 * a LinearLayout root. Both inflate overloads end in bind: the short one passes no parent, and the
 * long one inflates unattached and adds the root to the parent only when attachToParent is true.
 * bind searches ten child IDs in field-name order and breaks out at the first null. Then it throws
 * NullPointerException with that ID's resource name. Only a complete set reaches the private
 * constructor, so no field of a built instance is null.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.render.AreTextView;

public final class FragmentSurveyInstructionsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so bind accepts any view class under this ID; callers get no narrower
   * type.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final Toolbar mToolbar;

  /**
   * Not found by ID: it is the root cast to LinearLayout, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final CardView questionContainer;

  @NonNull
  public final TextView surveyQnsCount;

  @NonNull
  public final TextView surveyQnsLabel;

  @NonNull
  public final TextView txtAvailableFrom;

  @NonNull
  public final TextView txtDueDate;

  @NonNull
  public final TextView txtInstructions;

  /**
   * Held as the custom AreTextView type, so a plain TextView under this ID throws
   * ClassCastException in bind rather than being accepted.
   */
  @NonNull
  public final AreTextView txtSurveyDesc;

  @NonNull
  public final TextView txtSurveyTitle;

  private FragmentSurveyInstructionsBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull ImageView ivClose, @NonNull Toolbar mToolbar,
      @NonNull LinearLayout parentLayout, @NonNull CardView questionContainer,
      @NonNull TextView surveyQnsCount, @NonNull TextView surveyQnsLabel,
      @NonNull TextView txtAvailableFrom, @NonNull TextView txtDueDate,
      @NonNull TextView txtInstructions, @NonNull AreTextView txtSurveyDesc,
      @NonNull TextView txtSurveyTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivClose = ivClose;
    this.mToolbar = mToolbar;
    this.parentLayout = parentLayout;
    this.questionContainer = questionContainer;
    this.surveyQnsCount = surveyQnsCount;
    this.surveyQnsLabel = surveyQnsLabel;
    this.txtAvailableFrom = txtAvailableFrom;
    this.txtDueDate = txtDueDate;
    this.txtInstructions = txtInstructions;
    this.txtSurveyDesc = txtSurveyDesc;
    this.txtSurveyTitle = txtSurveyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSurveyInstructionsBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSurveyInstructionsBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root; the parent only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_survey_instructions_bottom_sheet, parent, false);
    // Adding the view manually keeps root as the layout's top view for bind; a null parent here
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSurveyInstructionsBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each step below sets id before its search so that a break leaves id naming the view that was
    // not found.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      // Cast without a null check. If the root is not a LinearLayout, this throws
      // ClassCastException, and the three lookups already done are discarded.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.question_container;
      CardView questionContainer = rootView.findViewById(id);
      if (questionContainer == null) {
        break missingId;
      }

      id = R.id.survey_qns_count;
      TextView surveyQnsCount = rootView.findViewById(id);
      if (surveyQnsCount == null) {
        break missingId;
      }

      id = R.id.survey_qns_label;
      TextView surveyQnsLabel = rootView.findViewById(id);
      if (surveyQnsLabel == null) {
        break missingId;
      }

      id = R.id.txt_available_from;
      TextView txtAvailableFrom = rootView.findViewById(id);
      if (txtAvailableFrom == null) {
        break missingId;
      }

      id = R.id.txt_due_date;
      TextView txtDueDate = rootView.findViewById(id);
      if (txtDueDate == null) {
        break missingId;
      }

      id = R.id.txt_instructions;
      TextView txtInstructions = rootView.findViewById(id);
      if (txtInstructions == null) {
        break missingId;
      }

      id = R.id.txt_survey_desc;
      // findViewById infers the type from this assignment, so the check against AreTextView
      // happens here.
      AreTextView txtSurveyDesc = rootView.findViewById(id);
      if (txtSurveyDesc == null) {
        break missingId;
      }

      id = R.id.txt_survey_title;
      TextView txtSurveyTitle = rootView.findViewById(id);
      if (txtSurveyTitle == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and parentLayout are the same
      // LinearLayout.
      return new FragmentSurveyInstructionsBottomSheetBinding((LinearLayout) rootView, divider,
          ivClose, mToolbar, parentLayout, questionContainer, surveyQnsCount, surveyQnsLabel,
          txtAvailableFrom, txtDueDate, txtInstructions, txtSurveyDesc, txtSurveyTitle);
    }
    // Only reached after a break, with id still set to the failed lookup; the name goes into the
    // message of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
