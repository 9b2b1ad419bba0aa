/*
 * Wraps the fragment_student_gradebook layout so callers reach its views through typed fields
 * instead of repeated lookups. The one-argument inflate delegates to the three-argument inflate.
 * That method inflates the layout without attaching it, adds it to the parent only when asked, and
 * hands the root to bind. bind looks up each required child by ID and stops at the first one
 * absent. Only when all are found does it call the private constructor, so a built instance never
 * holds a null view. The root must be a SwipeRefreshLayout, which also fills the
 * mSwipeRefreshLayout field.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * Holds view references only; it creates no views itself, and its state is the final fields set
 * once in the constructor.
 */
public final class FragmentStudentGradebookBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, exposed through getRoot and, as the same object, through
   * mSwipeRefreshLayout.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RelativeLayout clearFilterContainer;

  @NonNull
  public final FrameLayout filterContainer;

  @NonNull
  public final RelativeLayout finalScoreContainer;

  @NonNull
  public final RelativeLayout heatmapContainer;

  @NonNull
  public final LinearLayout heatmapContainerSample;

  @NonNull
  public final RecyclerView heatmapRecycler;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFilter;

  /**
   * Not looked up by ID: bind casts the root itself into this field, so it is the very object
   * getRoot returns.
   */
  @NonNull
  public final SwipeRefreshLayout mSwipeRefreshLayout;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final RelativeLayout masterySummaryContainer;

  @NonNull
  public final LinearLayout resultsAvailableContainer;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final RecyclerView sectionRecyclerview;

  @NonNull
  public final TextView txtAssessmentSummary;

  @NonNull
  public final TextView txtClearFilter;

  @NonNull
  public final TextView txtCompletionRules;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtFilterCount;

  @NonNull
  public final TextView txtFilterResultTitle;

  @NonNull
  public final TextView txtFinalScoreGrade;

  @NonNull
  public final TextView txtFinalScoreGradeDesc;

  @NonNull
  public final TextView txtFinalScoreGradeTitle;

  @NonNull
  public final TextView txtMasterySummary;

  @NonNull
  public final TextView txtNoResults;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so instances come only from bind, which has already checked every view argument for
   * null; the constructor just stores them.
   */
  private FragmentStudentGradebookBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RelativeLayout clearFilterContainer, @NonNull FrameLayout filterContainer,
      @NonNull RelativeLayout finalScoreContainer, @NonNull RelativeLayout heatmapContainer,
      @NonNull LinearLayout heatmapContainerSample, @NonNull RecyclerView heatmapRecycler,
      @NonNull ImageView ivArrow, @NonNull ImageView ivBack, @NonNull ImageView ivFilter,
      @NonNull SwipeRefreshLayout mSwipeRefreshLayout, @NonNull Toolbar mToolbar,
      @NonNull RelativeLayout masterySummaryContainer, @NonNull LinearLayout resultsAvailableContainer,
      @NonNull NestedScrollView scrollview, @NonNull RecyclerView sectionRecyclerview,
      @NonNull TextView txtAssessmentSummary, @NonNull TextView txtClearFilter,
      @NonNull TextView txtCompletionRules, @NonNull TextView txtDesc,
      @NonNull TextView txtFilterCount, @NonNull TextView txtFilterResultTitle,
      @NonNull TextView txtFinalScoreGrade, @NonNull TextView txtFinalScoreGradeDesc,
      @NonNull TextView txtFinalScoreGradeTitle, @NonNull TextView txtMasterySummary,
      @NonNull TextView txtNoResults, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.clearFilterContainer = clearFilterContainer;
    this.filterContainer = filterContainer;
    this.finalScoreContainer = finalScoreContainer;
    this.heatmapContainer = heatmapContainer;
    this.heatmapContainerSample = heatmapContainerSample;
    this.heatmapRecycler = heatmapRecycler;
    this.ivArrow = ivArrow;
    this.ivBack = ivBack;
    this.ivFilter = ivFilter;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    this.mToolbar = mToolbar;
    this.masterySummaryContainer = masterySummaryContainer;
    this.resultsAvailableContainer = resultsAvailableContainer;
    this.scrollview = scrollview;
    this.sectionRecyclerview = sectionRecyclerview;
    this.txtAssessmentSummary = txtAssessmentSummary;
    this.txtClearFilter = txtClearFilter;
    this.txtCompletionRules = txtCompletionRules;
    this.txtDesc = txtDesc;
    this.txtFilterCount = txtFilterCount;
    this.txtFilterResultTitle = txtFilterResultTitle;
    this.txtFinalScoreGrade = txtFinalScoreGrade;
    this.txtFinalScoreGradeDesc = txtFinalScoreGradeDesc;
    this.txtFinalScoreGradeTitle = txtFinalScoreGradeTitle;
    this.txtMasterySummary = txtMasterySummary;
    this.txtNoResults = txtNoResults;
    this.txtTitle = txtTitle;
  }

  /**
   * The narrowed return type lets callers use the SwipeRefreshLayout root without a cast.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout params are not built for any container and nothing is
   * attached.
   */
  @NonNull
  public static FragmentStudentGradebookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent with a null parent throws NullPointerException at addView,
   * because parent is used without a check.
   */
  @NonNull
  public static FragmentStudentGradebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent. The parent is still passed so the root's layout params suit it.
    View root = inflater.inflate(R.layout.fragment_student_gradebook, parent, false);
    // Attaching by hand after inflation keeps root pointing at the layout's top view, which bind
    // needs for its cast.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a view already inflated from this layout. It throws NullPointerException naming the
   * first missing ID, or ClassCastException if the root is not a SwipeRefreshLayout.
   */
  @NonNull
  public static FragmentStudentGradebookBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the ID of the
    // lookup that failed.
    int id;
    // Each lookup assigns id, searches, and breaks out of this block on null, so reaching the
    // return means all 26 lookups succeeded. Lookups run in field-name order, so when several
    // views are missing only the first in that order is reported.
    missingId: {
      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth; a view with this ID of an unrelated class fails the assignment with
      // ClassCastException.
      id = R.id.clear_filter_container;
      RelativeLayout clearFilterContainer = rootView.findViewById(id);
      if (clearFilterContainer == null) {
        break missingId;
      }

      id = R.id.filter_container;
      FrameLayout filterContainer = rootView.findViewById(id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.final_score_container;
      RelativeLayout finalScoreContainer = rootView.findViewById(id);
      if (finalScoreContainer == null) {
        break missingId;
      }

      id = R.id.heatmap_container;
      RelativeLayout heatmapContainer = rootView.findViewById(id);
      if (heatmapContainer == null) {
        break missingId;
      }

      id = R.id.heatmap_container_sample;
      LinearLayout heatmapContainerSample = rootView.findViewById(id);
      if (heatmapContainerSample == null) {
        break missingId;
      }

      id = R.id.heatmap_recycler;
      RecyclerView heatmapRecycler = rootView.findViewById(id);
      if (heatmapRecycler == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_filter;
      ImageView ivFilter = rootView.findViewById(id);
      if (ivFilter == null) {
        break missingId;
      }

      // Taken from the root without a lookup or null check, and id is left unchanged. A root of
      // another type throws ClassCastException here, before the remaining lookups run.
      SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.mastery_summary_container;
      RelativeLayout masterySummaryContainer = rootView.findViewById(id);
      if (masterySummaryContainer == null) {
        break missingId;
      }

      id = R.id.results_available_container;
      LinearLayout resultsAvailableContainer = rootView.findViewById(id);
      if (resultsAvailableContainer == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollview = rootView.findViewById(id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.section_recyclerview;
      RecyclerView sectionRecyclerview = rootView.findViewById(id);
      if (sectionRecyclerview == null) {
        break missingId;
      }

      id = R.id.txt_assessment_summary;
      TextView txtAssessmentSummary = rootView.findViewById(id);
      if (txtAssessmentSummary == null) {
        break missingId;
      }

      id = R.id.txt_clear_filter;
      TextView txtClearFilter = rootView.findViewById(id);
      if (txtClearFilter == null) {
        break missingId;
      }

      id = R.id.txt_completion_rules;
      TextView txtCompletionRules = rootView.findViewById(id);
      if (txtCompletionRules == null) {
        break missingId;
      }

      id = R.id.txt_desc;
      TextView txtDesc = rootView.findViewById(id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txt_filter_count;
      TextView txtFilterCount = rootView.findViewById(id);
      if (txtFilterCount == null) {
        break missingId;
      }

      id = R.id.txt_filter_result_title;
      TextView txtFilterResultTitle = rootView.findViewById(id);
      if (txtFilterResultTitle == null) {
        break missingId;
      }

      id = R.id.txt_final_score_grade;
      TextView txtFinalScoreGrade = rootView.findViewById(id);
      if (txtFinalScoreGrade == null) {
        break missingId;
      }

      id = R.id.txt_final_score_grade_desc;
      TextView txtFinalScoreGradeDesc = rootView.findViewById(id);
      if (txtFinalScoreGradeDesc == null) {
        break missingId;
      }

      id = R.id.txt_final_score_grade_title;
      TextView txtFinalScoreGradeTitle = rootView.findViewById(id);
      if (txtFinalScoreGradeTitle == null) {
        break missingId;
      }

      id = R.id.txt_mastery_summary;
      TextView txtMasterySummary = rootView.findViewById(id);
      if (txtMasterySummary == null) {
        break missingId;
      }

      id = R.id.txt_no_results;
      TextView txtNoResults = rootView.findViewById(id);
      if (txtNoResults == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so rootView and mSwipeRefreshLayout
      // receive the same object.
      return new FragmentStudentGradebookBinding((SwipeRefreshLayout) rootView,
          clearFilterContainer, filterContainer, finalScoreContainer, heatmapContainer,
          heatmapContainerSample, heatmapRecycler, ivArrow, ivBack, ivFilter, mSwipeRefreshLayout,
          mToolbar, masterySummaryContainer, resultsAvailableContainer, scrollview,
          sectionRecyclerview, txtAssessmentSummary, txtClearFilter, txtCompletionRules, txtDesc,
          txtFilterCount, txtFilterResultTitle, txtFinalScoreGrade, txtFinalScoreGradeDesc,
          txtFinalScoreGradeTitle, txtMasterySummary, txtNoResults, txtTitle);
    }
    // Reached only through a break, so id still holds the failed lookup's ID. getResourceName
    // turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking a required view therefore fails at bind time rather than later, when a null
    // field would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
