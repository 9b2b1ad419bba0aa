/*
 * Gives typed, final access to the 29 required views of the fragment_native_grading layout.
 * inflate builds the tree with a LayoutInflater, attaches it to a parent if asked, and hands it to
 * bind. bind looks each view up by id in alphabetical order of id name. On success it returns a
 * binding whose fields never change; the first missing id instead ends with an exception naming
 * it. getRoot returns the LinearLayout at the top of the tree.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * No public constructor exists, so a binding can only come from bind and therefore never holds a
 * null field.
 */
public final class FragmentNativeGradingBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the view handed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout assessmentTypeContainer;

  /**
   * Declared as plain View, like every other field ending in View, so the layout may use any view
   * class for these ids without breaking bind.
   */
  @NonNull
  public final View assessmentTypeView;

  @NonNull
  public final LinearLayout gradingComponentContainer;

  @NonNull
  public final View gradingComponentView;

  @NonNull
  public final LinearLayout gradingContainer;

  @NonNull
  public final LinearLayout gradingSchemeContainer;

  @NonNull
  public final View gradingSchemeView;

  /**
   * Unlike the other containers this one is a RelativeLayout; the element with this id must be a
   * RelativeLayout or a subclass, or bind throws ClassCastException at its lookup.
   */
  @NonNull
  public final RelativeLayout maxScoreContainer;

  @NonNull
  public final View maxScoreView;

  @NonNull
  public final LinearLayout rubricContainer;

  @NonNull
  public final RecyclerView rubricRecycler;

  @NonNull
  public final View rubricView;

  /**
   * Uses the same R.id constant as the swipe-refresh view in the details layout, since ids are
   * shared app-wide by name; lookups are confined to this root, so the two never mix.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView txtAssessmentType;

  @NonNull
  public final TextView txtAssessmentTypeTitle;

  @NonNull
  public final TextView txtAssignmentGrading;

  @NonNull
  public final TextView txtAttachedRubric;

  @NonNull
  public final TextView txtGrading;

  @NonNull
  public final TextView txtGradingComponent;

  @NonNull
  public final TextView txtGradingComponentLabel;

  @NonNull
  public final TextView txtGradingSchemeTitle;

  @NonNull
  public final TextView txtMaxScore;

  @NonNull
  public final TextView txtMaxScoreTitle;

  @NonNull
  public final TextView txtRubricCriteria;

  @NonNull
  public final TextView txtRubricTitle;

  @NonNull
  public final TextView txtWeightage;

  @NonNull
  public final TextView txtWeightageTitle;

  @NonNull
  public final LinearLayout weightageContainer;

  @NonNull
  public final View weightageView;

  /**
   * Called only from bind, with 29 views plus the root. Most parameters share a type (14 TextView,
   * 6 View, 6 LinearLayout), so a reordering compiles yet assigns a field the wrong view; the
   * parameter list, these assignments and the call in bind must stay in the same order.
   */
  private FragmentNativeGradingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout assessmentTypeContainer, @NonNull View assessmentTypeView,
      @NonNull LinearLayout gradingComponentContainer, @NonNull View gradingComponentView,
      @NonNull LinearLayout gradingContainer, @NonNull LinearLayout gradingSchemeContainer,
      @NonNull View gradingSchemeView, @NonNull RelativeLayout maxScoreContainer,
      @NonNull View maxScoreView, @NonNull LinearLayout rubricContainer,
      @NonNull RecyclerView rubricRecycler, @NonNull View rubricView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView txtAssessmentType,
      @NonNull TextView txtAssessmentTypeTitle, @NonNull TextView txtAssignmentGrading,
      @NonNull TextView txtAttachedRubric, @NonNull TextView txtGrading,
      @NonNull TextView txtGradingComponent, @NonNull TextView txtGradingComponentLabel,
      @NonNull TextView txtGradingSchemeTitle, @NonNull TextView txtMaxScore,
      @NonNull TextView txtMaxScoreTitle, @NonNull TextView txtRubricCriteria,
      @NonNull TextView txtRubricTitle, @NonNull TextView txtWeightage,
      @NonNull TextView txtWeightageTitle, @NonNull LinearLayout weightageContainer,
      @NonNull View weightageView) {
    this.rootView = rootView;
    this.assessmentTypeContainer = assessmentTypeContainer;
    this.assessmentTypeView = assessmentTypeView;
    this.gradingComponentContainer = gradingComponentContainer;
    this.gradingComponentView = gradingComponentView;
    this.gradingContainer = gradingContainer;
    this.gradingSchemeContainer = gradingSchemeContainer;
    this.gradingSchemeView = gradingSchemeView;
    this.maxScoreContainer = maxScoreContainer;
    this.maxScoreView = maxScoreView;
    this.rubricContainer = rubricContainer;
    this.rubricRecycler = rubricRecycler;
    this.rubricView = rubricView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.txtAssessmentType = txtAssessmentType;
    this.txtAssessmentTypeTitle = txtAssessmentTypeTitle;
    this.txtAssignmentGrading = txtAssignmentGrading;
    this.txtAttachedRubric = txtAttachedRubric;
    this.txtGrading = txtGrading;
    this.txtGradingComponent = txtGradingComponent;
    this.txtGradingComponentLabel = txtGradingComponentLabel;
    this.txtGradingSchemeTitle = txtGradingSchemeTitle;
    this.txtMaxScore = txtMaxScore;
    this.txtMaxScoreTitle = txtMaxScoreTitle;
    this.txtRubricCriteria = txtRubricCriteria;
    this.txtRubricTitle = txtRubricTitle;
    this.txtWeightage = txtWeightage;
    this.txtWeightageTitle = txtWeightageTitle;
    this.weightageContainer = weightageContainer;
    this.weightageView = weightageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNativeGradingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root element's layout_ attributes are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNativeGradingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so the call returns the layout's own
    // root instead of parent, which bind needs as its argument; a non-null parent still supplies
    // layout params. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_native_grading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only root's own subtree, so it succeeds or fails the same way whether or not
    // root was added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentNativeGradingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Every lookup assigns id before calling findViewById, which is what keeps id valid after a
    // break. The order is alphabetical by id name, so it decides which id is reported when several
    // are missing: if grading_container and txt_weightage both lack a view, the exception names
    // grading_container, and once that view exists a second run would name txt_weightage.
    missingId: {
      id = R.id.assessment_type_container;
      // findViewById searches rootView and all its descendants and returns null when no view
      // carries the id; a view found with this id but of an incompatible class throws
      // ClassCastException on assignment rather than counting as missing.
      LinearLayout assessmentTypeContainer = rootView.findViewById(id);
      if (assessmentTypeContainer == null) {
        break missingId;
      }

      id = R.id.assessment_type_view;
      View assessmentTypeView = rootView.findViewById(id);
      if (assessmentTypeView == null) {
        break missingId;
      }

      id = R.id.grading_component_container;
      LinearLayout gradingComponentContainer = rootView.findViewById(id);
      if (gradingComponentContainer == null) {
        break missingId;
      }

      id = R.id.grading_component_view;
      View gradingComponentView = rootView.findViewById(id);
      if (gradingComponentView == null) {
        break missingId;
      }

      id = R.id.grading_container;
      LinearLayout gradingContainer = rootView.findViewById(id);
      if (gradingContainer == null) {
        break missingId;
      }

      id = R.id.grading_scheme_container;
      LinearLayout gradingSchemeContainer = rootView.findViewById(id);
      if (gradingSchemeContainer == null) {
        break missingId;
      }

      id = R.id.grading_scheme_view;
      View gradingSchemeView = rootView.findViewById(id);
      if (gradingSchemeView == null) {
        break missingId;
      }

      id = R.id.max_score_container;
      RelativeLayout maxScoreContainer = rootView.findViewById(id);
      if (maxScoreContainer == null) {
        break missingId;
      }

      id = R.id.max_score_view;
      View maxScoreView = rootView.findViewById(id);
      if (maxScoreView == null) {
        break missingId;
      }

      id = R.id.rubric_container;
      LinearLayout rubricContainer = rootView.findViewById(id);
      if (rubricContainer == null) {
        break missingId;
      }

      id = R.id.rubric_recycler;
      RecyclerView rubricRecycler = rootView.findViewById(id);
      if (rubricRecycler == null) {
        break missingId;
      }

      id = R.id.rubric_view;
      View rubricView = rootView.findViewById(id);
      if (rubricView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // A missing refresh view stops bind here even if later views are present, so
      // txt_assessment_type and every lookup after it never run.
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.txt_assessment_type;
      TextView txtAssessmentType = rootView.findViewById(id);
      if (txtAssessmentType == null) {
        break missingId;
      }

      id = R.id.txt_assessment_type_title;
      TextView txtAssessmentTypeTitle = rootView.findViewById(id);
      if (txtAssessmentTypeTitle == null) {
        break missingId;
      }

      id = R.id.txt_assignment_grading;
      TextView txtAssignmentGrading = rootView.findViewById(id);
      if (txtAssignmentGrading == null) {
        break missingId;
      }

      id = R.id.txt_attached_rubric;
      TextView txtAttachedRubric = rootView.findViewById(id);
      if (txtAttachedRubric == null) {
        break missingId;
      }

      id = R.id.txt_grading;
      TextView txtGrading = rootView.findViewById(id);
      if (txtGrading == null) {
        break missingId;
      }

      id = R.id.txt_grading_component;
      TextView txtGradingComponent = rootView.findViewById(id);
      if (txtGradingComponent == null) {
        break missingId;
      }

      id = R.id.txt_grading_component_label;
      TextView txtGradingComponentLabel = rootView.findViewById(id);
      if (txtGradingComponentLabel == null) {
        break missingId;
      }

      id = R.id.txt_grading_scheme_title;
      TextView txtGradingSchemeTitle = rootView.findViewById(id);
      if (txtGradingSchemeTitle == null) {
        break missingId;
      }

      id = R.id.txt_max_score;
      TextView txtMaxScore = rootView.findViewById(id);
      if (txtMaxScore == null) {
        break missingId;
      }

      id = R.id.txt_max_score_title;
      TextView txtMaxScoreTitle = rootView.findViewById(id);
      if (txtMaxScoreTitle == null) {
        break missingId;
      }

      id = R.id.txt_rubric_criteria;
      TextView txtRubricCriteria = rootView.findViewById(id);
      if (txtRubricCriteria == null) {
        break missingId;
      }

      id = R.id.txt_rubric_title;
      TextView txtRubricTitle = rootView.findViewById(id);
      if (txtRubricTitle == null) {
        break missingId;
      }

      id = R.id.txt_weightage;
      TextView txtWeightage = rootView.findViewById(id);
      if (txtWeightage == null) {
        break missingId;
      }

      id = R.id.txt_weightage_title;
      TextView txtWeightageTitle = rootView.findViewById(id);
      if (txtWeightageTitle == null) {
        break missingId;
      }

      id = R.id.weightage_container;
      LinearLayout weightageContainer = rootView.findViewById(id);
      if (weightageContainer == null) {
        break missingId;
      }

      id = R.id.weightage_view;
      View weightageView = rootView.findViewById(id);
      if (weightageView == null) {
        break missingId;
      }

      // Reached only after all 29 lookups succeed. The cast requires the root passed to bind to be
      // a LinearLayout; any other root class throws ClassCastException here, after every lookup
      // has already run.
      return new FragmentNativeGradingBinding((LinearLayout) rootView, assessmentTypeContainer,
          assessmentTypeView, gradingComponentContainer, gradingComponentView, gradingContainer,
          gradingSchemeContainer, gradingSchemeView, maxScoreContainer, maxScoreView, rubricContainer,
          rubricRecycler, rubricView, swipeRefreshLayout, txtAssessmentType, txtAssessmentTypeTitle,
          txtAssignmentGrading, txtAttachedRubric, txtGrading, txtGradingComponent,
          txtGradingComponentLabel, txtGradingSchemeTitle, txtMaxScore, txtMaxScoreTitle,
          txtRubricCriteria, txtRubricTitle, txtWeightage, txtWeightageTitle, weightageContainer,
          weightageView);
    }
    // getResourceName yields "package:type/name", e.g.
    // "com.elvalix.android.app:id/weightage_view" when the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown with the resolved name, so a caller never receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
