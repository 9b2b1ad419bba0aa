/*
 * Gives typed, non-null references to the views of the fragment_grading_filter_bottom_sheet_dialog
 * layout, so callers can use them without their own lookups. Both inflate methods inflate the
 * layout and hand its root to bind. bind looks up each required id under that root in a fixed
 * sequence and calls the private constructor only after every lookup has succeeded. The first
 * missing id stops the sequence and is reported by resource name in a NullPointerException, so a
 * binding is never built with a null field. The root must be a LinearLayout, and it is stored both
 * as the root and as parentLayout.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.elvalix.android.app.R;

public final class FragmentGradingFilterBottomSheetDialogBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout, returned by getRoot; bind casts the root it is
   * given to LinearLayout, so the layout's outermost element has to be that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind checks this id first, so it is the id reported when the root holds none of the required
   * views.
   */
  @NonNull
  public final View divider1;

  /**
   * The five ImageView fields are named after the late submission, review, sort, submission and
   * user status parts; each is a required lookup, so dropping one from the layout makes bind throw
   * instead of leaving a null field.
   */
  @NonNull
  public final ImageView ivLateSubmission;

  @NonNull
  public final ImageView ivReview;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final ImageView ivSubmission;

  @NonNull
  public final ImageView ivUserStatus;

  /**
   * Each section in this class is made of a RelativeLayout container, an ExpandableRelativeLayout
   * from the expandablelayout library and a RadioGroup; all of them are required lookups in bind.
   */
  @NonNull
  public final RelativeLayout lateSubmissionContainer;

  @NonNull
  public final ExpandableRelativeLayout lateSubmissionExpand;

  @NonNull
  public final RadioGroup lateSubmissionRg;

  /**
   * Not looked up by id: bind assigns the root view itself here, so parentLayout and getRoot()
   * return the same LinearLayout instance.
   */
  @NonNull
  public final LinearLayout parentLayout;

  /**
   * The AppCompatRadioButton fields are kept one by one in addition to their RadioGroups, so a
   * caller can check or read a single option directly; each of their ids must exist somewhere
   * under the root.
   */
  @NonNull
  public final AppCompatRadioButton rdDraft;

  @NonNull
  public final AppCompatRadioButton rdFirstName;

  @NonNull
  public final AppCompatRadioButton rdLastName;

  @NonNull
  public final AppCompatRadioButton rdLateSubmissionAll;

  @NonNull
  public final AppCompatRadioButton rdLateSubmissionLate;

  @NonNull
  public final AppCompatRadioButton rdLateSubmissionOnTime;

  @NonNull
  public final AppCompatRadioButton rdNotStarted;

  @NonNull
  public final AppCompatRadioButton rdReviewAll;

  @NonNull
  public final AppCompatRadioButton rdReviewPendingReview;

  @NonNull
  public final AppCompatRadioButton rdReviewed;

  @NonNull
  public final AppCompatRadioButton rdSubmissionAll;

  @NonNull
  public final AppCompatRadioButton rdSubmitted;

  @NonNull
  public final AppCompatRadioButton rdUserStatusActive;

  @NonNull
  public final AppCompatRadioButton rdUserStatusAll;

  @NonNull
  public final AppCompatRadioButton rdUserStatusBlocked;

  @NonNull
  public final RelativeLayout reviewContainer;

  @NonNull
  public final ExpandableRelativeLayout reviewExpand;

  @NonNull
  public final RadioGroup reviewRg;

  @NonNull
  public final RelativeLayout sortByContainer;

  /**
   * The sort part pairs this group with sortByContainer and sortTypeExpand, the same three-part
   * shape as the other sections.
   */
  @NonNull
  public final RadioGroup sortRg;

  @NonNull
  public final ExpandableRelativeLayout sortTypeExpand;

  @NonNull
  public final RelativeLayout submissionContainer;

  @NonNull
  public final ExpandableRelativeLayout submissionExpand;

  @NonNull
  public final RadioGroup submissionRg;

  /**
   * TextView fields for txtApply, the section labels, the txt...Type fields and the txtSelected...
   * fields; like every other view here they must all be present for bind to succeed.
   */
  @NonNull
  public final TextView txtApply;

  @NonNull
  public final TextView txtFilterBy;

  @NonNull
  public final TextView txtLateSubmission;

  @NonNull
  public final TextView txtLateSubmissionType;

  @NonNull
  public final TextView txtReview;

  @NonNull
  public final TextView txtReviewType;

  @NonNull
  public final TextView txtSelectedSortType;

  @NonNull
  public final TextView txtSelectedSubmissionType;

  @NonNull
  public final TextView txtSortType;

  @NonNull
  public final TextView txtSubmission;

  @NonNull
  public final TextView txtUserStatus;

  @NonNull
  public final TextView txtUserStatusType;

  @NonNull
  public final RelativeLayout userStatusContainer;

  @NonNull
  public final ExpandableRelativeLayout userStatusExpand;

  @NonNull
  public final RadioGroup userStatusRg;

  /**
   * Private so that only bind can build an instance, and only once every lookup has succeeded; the
   * arguments are stored without checks, relying on bind for non-null values.
   */
  private FragmentGradingFilterBottomSheetDialogBinding(@NonNull LinearLayout rootView,
      @NonNull View divider1, @NonNull ImageView ivLateSubmission, @NonNull ImageView ivReview,
      @NonNull ImageView ivSort, @NonNull ImageView ivSubmission, @NonNull ImageView ivUserStatus,
      @NonNull RelativeLayout lateSubmissionContainer,
      @NonNull ExpandableRelativeLayout lateSubmissionExpand, @NonNull RadioGroup lateSubmissionRg,
      @NonNull LinearLayout parentLayout, @NonNull AppCompatRadioButton rdDraft,
      @NonNull AppCompatRadioButton rdFirstName, @NonNull AppCompatRadioButton rdLastName,
      @NonNull AppCompatRadioButton rdLateSubmissionAll,
      @NonNull AppCompatRadioButton rdLateSubmissionLate,
      @NonNull AppCompatRadioButton rdLateSubmissionOnTime,
      @NonNull AppCompatRadioButton rdNotStarted, @NonNull AppCompatRadioButton rdReviewAll,
      @NonNull AppCompatRadioButton rdReviewPendingReview, @NonNull AppCompatRadioButton rdReviewed,
      @NonNull AppCompatRadioButton rdSubmissionAll, @NonNull AppCompatRadioButton rdSubmitted,
      @NonNull AppCompatRadioButton rdUserStatusActive, @NonNull AppCompatRadioButton rdUserStatusAll,
      @NonNull AppCompatRadioButton rdUserStatusBlocked, @NonNull RelativeLayout reviewContainer,
      @NonNull ExpandableRelativeLayout reviewExpand, @NonNull RadioGroup reviewRg,
      @NonNull RelativeLayout sortByContainer, @NonNull RadioGroup sortRg,
      @NonNull ExpandableRelativeLayout sortTypeExpand, @NonNull RelativeLayout submissionContainer,
      @NonNull ExpandableRelativeLayout submissionExpand, @NonNull RadioGroup submissionRg,
      @NonNull TextView txtApply, @NonNull TextView txtFilterBy,
      @NonNull TextView txtLateSubmission, @NonNull TextView txtLateSubmissionType,
      @NonNull TextView txtReview, @NonNull TextView txtReviewType,
      @NonNull TextView txtSelectedSortType, @NonNull TextView txtSelectedSubmissionType,
      @NonNull TextView txtSortType, @NonNull TextView txtSubmission,
      @NonNull TextView txtUserStatus, @NonNull TextView txtUserStatusType,
      @NonNull RelativeLayout userStatusContainer,
      @NonNull ExpandableRelativeLayout userStatusExpand, @NonNull RadioGroup userStatusRg) {
    // Many parameters share a type, so if the order of bind's argument list and this parameter
    // list drifted apart, views of the same type would be swapped with no compile error.
    this.rootView = rootView;
    this.divider1 = divider1;
    this.ivLateSubmission = ivLateSubmission;
    this.ivReview = ivReview;
    this.ivSort = ivSort;
    this.ivSubmission = ivSubmission;
    this.ivUserStatus = ivUserStatus;
    this.lateSubmissionContainer = lateSubmissionContainer;
    this.lateSubmissionExpand = lateSubmissionExpand;
    this.lateSubmissionRg = lateSubmissionRg;
    this.parentLayout = parentLayout;
    this.rdDraft = rdDraft;
    this.rdFirstName = rdFirstName;
    this.rdLastName = rdLastName;
    this.rdLateSubmissionAll = rdLateSubmissionAll;
    this.rdLateSubmissionLate = rdLateSubmissionLate;
    this.rdLateSubmissionOnTime = rdLateSubmissionOnTime;
    this.rdNotStarted = rdNotStarted;
    this.rdReviewAll = rdReviewAll;
    this.rdReviewPendingReview = rdReviewPendingReview;
    this.rdReviewed = rdReviewed;
    this.rdSubmissionAll = rdSubmissionAll;
    this.rdSubmitted = rdSubmitted;
    this.rdUserStatusActive = rdUserStatusActive;
    this.rdUserStatusAll = rdUserStatusAll;
    this.rdUserStatusBlocked = rdUserStatusBlocked;
    this.reviewContainer = reviewContainer;
    this.reviewExpand = reviewExpand;
    this.reviewRg = reviewRg;
    this.sortByContainer = sortByContainer;
    this.sortRg = sortRg;
    this.sortTypeExpand = sortTypeExpand;
    this.submissionContainer = submissionContainer;
    this.submissionExpand = submissionExpand;
    this.submissionRg = submissionRg;
    this.txtApply = txtApply;
    this.txtFilterBy = txtFilterBy;
    this.txtLateSubmission = txtLateSubmission;
    this.txtLateSubmissionType = txtLateSubmissionType;
    this.txtReview = txtReview;
    this.txtReviewType = txtReviewType;
    this.txtSelectedSortType = txtSelectedSortType;
    this.txtSelectedSubmissionType = txtSelectedSubmissionType;
    this.txtSortType = txtSortType;
    this.txtSubmission = txtSubmission;
    this.txtUserStatus = txtUserStatus;
    this.txtUserStatusType = txtUserStatusType;
    this.userStatusContainer = userStatusContainer;
    this.userStatusExpand = userStatusExpand;
    this.userStatusRg = userStatusRg;
  }

  /**
   * Meets the ViewBinding contract with the narrower LinearLayout return type, so callers get the
   * root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGradingFilterBottomSheetDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the inflater creates no LayoutParams for the root, so its layout_ attributes
    // take effect only once some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGradingFilterBottomSheetDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams from parent
    // while still returning the layout's own root, which bind needs; attaching is then done by
    // hand below.
    View root = inflater.inflate(R.layout.fragment_grading_filter_bottom_sheet_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null
    // and a NullPointerException follows.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout missing a view throws only after its root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required ids, including one inflated elsewhere;
   * findViewById searches the root and all its descendants, so ids may sit at any depth, and when
   * an id occurs twice the first match found is used.
   */
  @NonNull
  public static FragmentGradingFilterBottomSheetDialogBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is not found.
    int id;
    // id is reassigned before each lookup, so after an early break it still holds the id that
    // failed; for example, if iv_sort is absent but divider1, iv_late_submission and iv_review
    // were found, the break happens at the fourth check and id equals R.id.iv_sort.
    missingId: {
      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      // findViewById returns null rather than throwing when an id is absent, which is why every
      // lookup is followed by its own check.
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.iv_late_submission;
      ImageView ivLateSubmission = rootView.findViewById(id);
      if (ivLateSubmission == null) {
        break missingId;
      }

      id = R.id.iv_review;
      ImageView ivReview = rootView.findViewById(id);
      if (ivReview == null) {
        break missingId;
      }

      id = R.id.iv_sort;
      ImageView ivSort = rootView.findViewById(id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.iv_submission;
      ImageView ivSubmission = rootView.findViewById(id);
      if (ivSubmission == null) {
        break missingId;
      }

      id = R.id.iv_user_status;
      ImageView ivUserStatus = rootView.findViewById(id);
      if (ivUserStatus == null) {
        break missingId;
      }

      id = R.id.late_submission_container;
      RelativeLayout lateSubmissionContainer = rootView.findViewById(id);
      if (lateSubmissionContainer == null) {
        break missingId;
      }

      id = R.id.late_submission_expand;
      ExpandableRelativeLayout lateSubmissionExpand = rootView.findViewById(id);
      if (lateSubmissionExpand == null) {
        break missingId;
      }

      id = R.id.late_submission_rg;
      RadioGroup lateSubmissionRg = rootView.findViewById(id);
      if (lateSubmissionRg == null) {
        break missingId;
      }

      // No null check is needed since this is the root itself; a root of any other type makes this
      // cast throw ClassCastException before the remaining lookups run.
      LinearLayout parentLayout = (LinearLayout) rootView;

      // The order of the lookups only decides which id is named when several are missing, since
      // just the first failure is reported.
      id = R.id.rd_draft;
      AppCompatRadioButton rdDraft = rootView.findViewById(id);
      if (rdDraft == null) {
        break missingId;
      }

      id = R.id.rd_first_name;
      AppCompatRadioButton rdFirstName = rootView.findViewById(id);
      if (rdFirstName == null) {
        break missingId;
      }

      id = R.id.rd_last_name;
      AppCompatRadioButton rdLastName = rootView.findViewById(id);
      if (rdLastName == null) {
        break missingId;
      }

      id = R.id.rd_late_submission_all;
      AppCompatRadioButton rdLateSubmissionAll = rootView.findViewById(id);
      if (rdLateSubmissionAll == null) {
        break missingId;
      }

      id = R.id.rd_late_submission_late;
      AppCompatRadioButton rdLateSubmissionLate = rootView.findViewById(id);
      if (rdLateSubmissionLate == null) {
        break missingId;
      }

      id = R.id.rd_late_submission_on_time;
      AppCompatRadioButton rdLateSubmissionOnTime = rootView.findViewById(id);
      if (rdLateSubmissionOnTime == null) {
        break missingId;
      }

      id = R.id.rd_not_started;
      AppCompatRadioButton rdNotStarted = rootView.findViewById(id);
      if (rdNotStarted == null) {
        break missingId;
      }

      id = R.id.rd_review_all;
      AppCompatRadioButton rdReviewAll = rootView.findViewById(id);
      if (rdReviewAll == null) {
        break missingId;
      }

      id = R.id.rd_review_pending_review;
      AppCompatRadioButton rdReviewPendingReview = rootView.findViewById(id);
      if (rdReviewPendingReview == null) {
        break missingId;
      }

      id = R.id.rd_reviewed;
      AppCompatRadioButton rdReviewed = rootView.findViewById(id);
      if (rdReviewed == null) {
        break missingId;
      }

      id = R.id.rd_submission_all;
      AppCompatRadioButton rdSubmissionAll = rootView.findViewById(id);
      if (rdSubmissionAll == null) {
        break missingId;
      }

      id = R.id.rd_submitted;
      AppCompatRadioButton rdSubmitted = rootView.findViewById(id);
      if (rdSubmitted == null) {
        break missingId;
      }

      id = R.id.rd_user_status_active;
      AppCompatRadioButton rdUserStatusActive = rootView.findViewById(id);
      if (rdUserStatusActive == null) {
        break missingId;
      }

      id = R.id.rd_user_status_all;
      AppCompatRadioButton rdUserStatusAll = rootView.findViewById(id);
      if (rdUserStatusAll == null) {
        break missingId;
      }

      id = R.id.rd_user_status_blocked;
      AppCompatRadioButton rdUserStatusBlocked = rootView.findViewById(id);
      if (rdUserStatusBlocked == null) {
        break missingId;
      }

      // The review, sort, submission and user status views are checked the same way; each must be
      // present even if a caller never touches it.
      id = R.id.review_container;
      RelativeLayout reviewContainer = rootView.findViewById(id);
      if (reviewContainer == null) {
        break missingId;
      }

      id = R.id.review_expand;
      ExpandableRelativeLayout reviewExpand = rootView.findViewById(id);
      if (reviewExpand == null) {
        break missingId;
      }

      id = R.id.review_rg;
      RadioGroup reviewRg = rootView.findViewById(id);
      if (reviewRg == null) {
        break missingId;
      }

      id = R.id.sort_by_container;
      RelativeLayout sortByContainer = rootView.findViewById(id);
      if (sortByContainer == null) {
        break missingId;
      }

      id = R.id.sort_rg;
      RadioGroup sortRg = rootView.findViewById(id);
      if (sortRg == null) {
        break missingId;
      }

      id = R.id.sort_type_expand;
      ExpandableRelativeLayout sortTypeExpand = rootView.findViewById(id);
      if (sortTypeExpand == null) {
        break missingId;
      }

      id = R.id.submission_container;
      RelativeLayout submissionContainer = rootView.findViewById(id);
      if (submissionContainer == null) {
        break missingId;
      }

      id = R.id.submission_expand;
      ExpandableRelativeLayout submissionExpand = rootView.findViewById(id);
      if (submissionExpand == null) {
        break missingId;
      }

      id = R.id.submission_rg;
      RadioGroup submissionRg = rootView.findViewById(id);
      if (submissionRg == null) {
        break missingId;
      }

      // The text views come last, so an absent txt_apply is reported only when every earlier id
      // was found.
      id = R.id.txt_apply;
      TextView txtApply = rootView.findViewById(id);
      if (txtApply == null) {
        break missingId;
      }

      id = R.id.txt_filter_by;
      TextView txtFilterBy = rootView.findViewById(id);
      if (txtFilterBy == null) {
        break missingId;
      }

      id = R.id.txt_late_submission;
      TextView txtLateSubmission = rootView.findViewById(id);
      if (txtLateSubmission == null) {
        break missingId;
      }

      id = R.id.txt_late_submission_type;
      TextView txtLateSubmissionType = rootView.findViewById(id);
      if (txtLateSubmissionType == null) {
        break missingId;
      }

      id = R.id.txt_review;
      TextView txtReview = rootView.findViewById(id);
      if (txtReview == null) {
        break missingId;
      }

      id = R.id.txt_review_type;
      TextView txtReviewType = rootView.findViewById(id);
      if (txtReviewType == null) {
        break missingId;
      }

      id = R.id.txt_selected_sort_type;
      TextView txtSelectedSortType = rootView.findViewById(id);
      if (txtSelectedSortType == null) {
        break missingId;
      }

      id = R.id.txt_selected_submission_type;
      TextView txtSelectedSubmissionType = rootView.findViewById(id);
      if (txtSelectedSubmissionType == null) {
        break missingId;
      }

      id = R.id.txt_sort_type;
      TextView txtSortType = rootView.findViewById(id);
      if (txtSortType == null) {
        break missingId;
      }

      id = R.id.txt_submission;
      TextView txtSubmission = rootView.findViewById(id);
      if (txtSubmission == null) {
        break missingId;
      }

      id = R.id.txt_user_status;
      TextView txtUserStatus = rootView.findViewById(id);
      if (txtUserStatus == null) {
        break missingId;
      }

      id = R.id.txt_user_status_type;
      TextView txtUserStatusType = rootView.findViewById(id);
      if (txtUserStatusType == null) {
        break missingId;
      }

      id = R.id.user_status_container;
      RelativeLayout userStatusContainer = rootView.findViewById(id);
      if (userStatusContainer == null) {
        break missingId;
      }

      id = R.id.user_status_expand;
      ExpandableRelativeLayout userStatusExpand = rootView.findViewById(id);
      if (userStatusExpand == null) {
        break missingId;
      }

      id = R.id.user_status_rg;
      RadioGroup userStatusRg = rootView.findViewById(id);
      if (userStatusRg == null) {
        break missingId;
      }

      // Reached only when no check broke out of the block, so every argument is non-null; the root
      // is cast to LinearLayout again, as for parentLayout.
      return new FragmentGradingFilterBottomSheetDialogBinding((LinearLayout) rootView, divider1,
          ivLateSubmission, ivReview, ivSort, ivSubmission, ivUserStatus, lateSubmissionContainer,
          lateSubmissionExpand, lateSubmissionRg, parentLayout, rdDraft, rdFirstName, rdLastName,
          rdLateSubmissionAll, rdLateSubmissionLate, rdLateSubmissionOnTime, rdNotStarted,
          rdReviewAll, rdReviewPendingReview, rdReviewed, rdSubmissionAll, rdSubmitted,
          rdUserStatusActive, rdUserStatusAll, rdUserStatusBlocked, reviewContainer, reviewExpand,
          reviewRg, sortByContainer, sortRg, sortTypeExpand, submissionContainer, submissionExpand,
          submissionRg, txtApply, txtFilterBy, txtLateSubmission, txtLateSubmissionType, txtReview,
          txtReviewType, txtSelectedSortType, txtSelectedSubmissionType, txtSortType, txtSubmission,
          txtUserStatus, txtUserStatusType, userStatusContainer, userStatusExpand, userStatusRg);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form, giving a
    // readable message; callers see a NullPointerException whenever the layout lacks a required
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
