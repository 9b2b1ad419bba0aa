/*
 * Binds the fragment_grading_bottom_sheet layout to typed fields: inflate builds the tree from the
 * resource and passes its root to bind, which resolves each required child by id and only then
 * calls the private constructor. Any absent child stops binding with a NullPointerException
 * carrying that id's resource name, so an instance never holds a null field. The root is a
 * LinearLayout, returned by getRoot and also stored as parentLayout.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * Created only through bind, since the constructor is private; its fields are final and never
 * reassigned after construction.
 */
public final class FragmentGradingBottomSheetBinding implements ViewBinding {
  /**
   * Bind casts its argument to LinearLayout for this field, so binding a tree whose root is
   * another type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox considerForGradingCheckbox;

  @NonNull
  public final EditText edScore;

  @NonNull
  public final View gradeDivider;

  /**
   * Bind's typed assignment requires the view found under grade_spinner to be an AppCompatSpinner
   * or a subclass, otherwise it throws ClassCastException.
   */
  @NonNull
  public final AppCompatSpinner gradeSpinner;

  @NonNull
  public final View gradingCheckboxDivider;

  /**
   * The same object as rootView, taken from the root itself in bind rather than found by id.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final View rubricAttachedDivider;

  @NonNull
  public final View rubricTypeDivider;

  @NonNull
  public final View scoreDivider;

  @NonNull
  public final TextView txtCancel;

  @NonNull
  public final TextView txtConsiderForGrading;

  @NonNull
  public final TextView txtGradingTitle;

  @NonNull
  public final TextView txtMaxScore;

  @NonNull
  public final TextView txtPublishScore;

  @NonNull
  public final TextView txtRubricAttached;

  @NonNull
  public final TextView txtRubricType;

  @NonNull
  public final TextView txtSaving;

  @NonNull
  public final TextView txtScoringInfo;

  private FragmentGradingBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox considerForGradingCheckbox, @NonNull EditText edScore,
      @NonNull View gradeDivider, @NonNull AppCompatSpinner gradeSpinner,
      @NonNull View gradingCheckboxDivider, @NonNull LinearLayout parentLayout,
      @NonNull View rubricAttachedDivider, @NonNull View rubricTypeDivider,
      @NonNull View scoreDivider, @NonNull TextView txtCancel,
      @NonNull TextView txtConsiderForGrading, @NonNull TextView txtGradingTitle,
      @NonNull TextView txtMaxScore, @NonNull TextView txtPublishScore,
      @NonNull TextView txtRubricAttached, @NonNull TextView txtRubricType,
      @NonNull TextView txtSaving, @NonNull TextView txtScoringInfo) {
    this.rootView = rootView;
    this.considerForGradingCheckbox = considerForGradingCheckbox;
    this.edScore = edScore;
    this.gradeDivider = gradeDivider;
    this.gradeSpinner = gradeSpinner;
    this.gradingCheckboxDivider = gradingCheckboxDivider;
    this.parentLayout = parentLayout;
    this.rubricAttachedDivider = rubricAttachedDivider;
    this.rubricTypeDivider = rubricTypeDivider;
    this.scoreDivider = scoreDivider;
    this.txtCancel = txtCancel;
    this.txtConsiderForGrading = txtConsiderForGrading;
    this.txtGradingTitle = txtGradingTitle;
    this.txtMaxScore = txtMaxScore;
    this.txtPublishScore = txtPublishScore;
    this.txtRubricAttached = txtRubricAttached;
    this.txtRubricType = txtRubricType;
    this.txtSaving = txtSaving;
    this.txtScoringInfo = txtScoringInfo;
  }

  /**
   * Return type narrowed from View to LinearLayout so callers can use it without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to build LayoutParams
   * from and the view stays detached.
   */
  @NonNull
  public static FragmentGradingBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, since addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentGradingBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root itself; passing parent still lets its
    // LayoutParams be generated from the layout's attributes.
    View root = inflater.inflate(R.layout.fragment_grading_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Bind runs after any attach, so a missing view throws while the root is already a child of
    // parent.
    return bind(root);
  }

  /**
   * Checks each required id in a fixed order and reports only the first one missing; findViewById
   * covers the root and all of its descendants.
   */
  @NonNull
  public static FragmentGradingBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.consider_for_grading_checkbox;
      CheckBox considerForGradingCheckbox = rootView.findViewById(id);
      if (considerForGradingCheckbox == null) {
        break missingId;
      }

      id = R.id.ed_score;
      EditText edScore = rootView.findViewById(id);
      if (edScore == null) {
        break missingId;
      }

      id = R.id.grade_divider;
      View gradeDivider = rootView.findViewById(id);
      if (gradeDivider == null) {
        break missingId;
      }

      id = R.id.grade_spinner;
      AppCompatSpinner gradeSpinner = rootView.findViewById(id);
      if (gradeSpinner == null) {
        break missingId;
      }

      id = R.id.grading_checkbox_divider;
      View gradingCheckboxDivider = rootView.findViewById(id);
      if (gradingCheckboxDivider == null) {
        break missingId;
      }

      // Takes the root itself without a lookup, so id is left unchanged and a non-LinearLayout
      // root fails here with ClassCastException instead of the missing-view message.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.rubric_attached_divider;
      View rubricAttachedDivider = rootView.findViewById(id);
      if (rubricAttachedDivider == null) {
        break missingId;
      }

      id = R.id.rubric_type_divider;
      View rubricTypeDivider = rootView.findViewById(id);
      if (rubricTypeDivider == null) {
        break missingId;
      }

      id = R.id.score_divider;
      View scoreDivider = rootView.findViewById(id);
      if (scoreDivider == null) {
        break missingId;
      }

      id = R.id.txt_cancel;
      TextView txtCancel = rootView.findViewById(id);
      if (txtCancel == null) {
        break missingId;
      }

      id = R.id.txt_consider_for_grading;
      TextView txtConsiderForGrading = rootView.findViewById(id);
      if (txtConsiderForGrading == null) {
        break missingId;
      }

      id = R.id.txt_grading_title;
      TextView txtGradingTitle = rootView.findViewById(id);
      if (txtGradingTitle == null) {
        break missingId;
      }

      id = R.id.txt_max_score;
      TextView txtMaxScore = rootView.findViewById(id);
      if (txtMaxScore == null) {
        break missingId;
      }

      id = R.id.txt_publish_score;
      TextView txtPublishScore = rootView.findViewById(id);
      if (txtPublishScore == null) {
        break missingId;
      }

      id = R.id.txt_rubric_attached;
      TextView txtRubricAttached = rootView.findViewById(id);
      if (txtRubricAttached == null) {
        break missingId;
      }

      id = R.id.txt_rubric_type;
      TextView txtRubricType = rootView.findViewById(id);
      if (txtRubricType == null) {
        break missingId;
      }

      id = R.id.txt_saving;
      TextView txtSaving = rootView.findViewById(id);
      if (txtSaving == null) {
        break missingId;
      }

      id = R.id.txt_scoring_info;
      TextView txtScoringInfo = rootView.findViewById(id);
      if (txtScoringInfo == null) {
        break missingId;
      }

      // Every lookup above succeeded, so all arguments are non-null and match the constructor's
      // @NonNull parameters.
      return new FragmentGradingBottomSheetBinding((LinearLayout) rootView,
          considerForGradingCheckbox, edScore, gradeDivider, gradeSpinner, gradingCheckboxDivider,
          parentLayout, rubricAttachedDivider, rubricTypeDivider, scoreDivider, txtCancel,
          txtConsiderForGrading, txtGradingTitle, txtMaxScore, txtPublishScore, txtRubricAttached,
          txtRubricType, txtSaving, txtScoringInfo);
    }
    // Reached only by a break, so id is the one whose lookup returned null; getResourceName turns
    // it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
