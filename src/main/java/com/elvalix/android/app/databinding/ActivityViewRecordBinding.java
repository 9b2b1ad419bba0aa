/*
 * Wraps the view tree of the activity_view_record layout so callers reach each of its views
 * through a typed final field instead of repeated lookups. The inflate overloads build the tree
 * from the layout resource and hand its root to bind. bind looks up every required child by id in
 * a fixed order, stops at the first one not found, and otherwise passes all of them to the private
 * constructor. Two children are wrapped in their own binding types, and parentLayout is the root
 * view itself rather than a looked-up child. A binding is obtained only through inflate or bind,
 * and its fields never change after construction.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.R;

/**
 * Instances only come from bind, after every lookup has succeeded, so a binding that exists holds
 * a non-null reference for each listed view. All fields are final and assigned once.
 */
public final class ActivityViewRecordBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; the same object is also published as parentLayout,
   * so both names refer to one RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout attachmentBottomContainer;

  @NonNull
  public final RelativeLayout attachmentContainer;

  @NonNull
  public final RelativeLayout attachmentContainerParent;

  @NonNull
  public final FrameLayout audioContainerFragment;

  /**
   * Holds a nested binding built from the view with id audio_recorded_ui, not that view itself.
   */
  @NonNull
  public final InstructionAudioAttachmentBinding audioRecordedUi;

  @NonNull
  public final FrameLayout commentContainer;

  @NonNull
  public final RelativeLayout evidenceEmptyContainer;

  @NonNull
  public final AppCompatImageView ivAddEvidence;

  @NonNull
  public final ImageView ivAddEvidenceForStudent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBottomSchedule;

  @NonNull
  public final ImageView ivEditScoreGrade;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final ImageView ivPost;

  @NonNull
  public final ImageView ivRubric;

  /**
   * Like audioRecordedUi, a nested binding around the view with id loading_container rather than
   * the raw view.
   */
  @NonNull
  public final CardviewLoadingLayoutBinding loadingContainer;

  @NonNull
  public final SwipeRefreshLayout mSwipeRefreshLayout;

  @NonNull
  public final TabLayout mTabLayout;

  @NonNull
  public final RelativeLayout mTabLayoutContainer;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final ViewPager2 mViewPager;

  @NonNull
  public final View overlay;

  /**
   * Same object as rootView: bind casts the root instead of searching for an id, so there is no
   * missing-view check for this field.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final RelativeLayout recordedAudioContainer;

  @NonNull
  public final View rubricCommentDivider;

  @NonNull
  public final RelativeLayout scoreContainer;

  @NonNull
  public final TextView txtAddEvidenceFor;

  @NonNull
  public final TextView txtAddToYourPost;

  @NonNull
  public final TextView txtAssessmentTitle;

  @NonNull
  public final TextView txtClassroomName;

  @NonNull
  public final TextView txtCommentCount;

  @NonNull
  public final TextView txtNoResult;

  @NonNull
  public final TextView txtScoreGrade;

  @NonNull
  public final AppCompatSpinner userSpinner;

  /**
   * Private, so instances come only from bind once every argument has been checked non-null; it
   * stores the references without checking them again.
   */
  private ActivityViewRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout attachmentBottomContainer,
      @NonNull RelativeLayout attachmentContainer,
      @NonNull RelativeLayout attachmentContainerParent,
      @NonNull FrameLayout audioContainerFragment,
      @NonNull InstructionAudioAttachmentBinding audioRecordedUi,
      @NonNull FrameLayout commentContainer,
      @NonNull RelativeLayout evidenceEmptyContainer, @NonNull AppCompatImageView ivAddEvidence,
      @NonNull ImageView ivAddEvidenceForStudent, @NonNull ImageView ivBack,
      @NonNull ImageView ivBottomSchedule, @NonNull ImageView ivEditScoreGrade,
      @NonNull AppCompatImageView ivMore, @NonNull ImageView ivPost, @NonNull ImageView ivRubric,
      @NonNull CardviewLoadingLayoutBinding loadingContainer,
      @NonNull SwipeRefreshLayout mSwipeRefreshLayout, @NonNull TabLayout mTabLayout,
      @NonNull RelativeLayout mTabLayoutContainer, @NonNull Toolbar mToolbar,
      @NonNull ViewPager2 mViewPager, @NonNull View overlay, @NonNull RelativeLayout parentLayout,
      @NonNull RelativeLayout recordedAudioContainer, @NonNull View rubricCommentDivider,
      @NonNull RelativeLayout scoreContainer, @NonNull TextView txtAddEvidenceFor,
      @NonNull TextView txtAddToYourPost, @NonNull TextView txtAssessmentTitle,
      @NonNull TextView txtClassroomName, @NonNull TextView txtCommentCount,
      @NonNull TextView txtNoResult, @NonNull TextView txtScoreGrade,
      @NonNull AppCompatSpinner userSpinner) {
    this.rootView = rootView;
    this.attachmentBottomContainer = attachmentBottomContainer;
    this.attachmentContainer = attachmentContainer;
    this.attachmentContainerParent = attachmentContainerParent;
    this.audioContainerFragment = audioContainerFragment;
    this.audioRecordedUi = audioRecordedUi;
    this.commentContainer = commentContainer;
    this.evidenceEmptyContainer = evidenceEmptyContainer;
    this.ivAddEvidence = ivAddEvidence;
    this.ivAddEvidenceForStudent = ivAddEvidenceForStudent;
    this.ivBack = ivBack;
    this.ivBottomSchedule = ivBottomSchedule;
    this.ivEditScoreGrade = ivEditScoreGrade;
    this.ivMore = ivMore;
    this.ivPost = ivPost;
    this.ivRubric = ivRubric;
    this.loadingContainer = loadingContainer;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    this.mTabLayout = mTabLayout;
    this.mTabLayoutContainer = mTabLayoutContainer;
    this.mToolbar = mToolbar;
    this.mViewPager = mViewPager;
    this.overlay = overlay;
    this.parentLayout = parentLayout;
    this.recordedAudioContainer = recordedAudioContainer;
    this.rubricCommentDivider = rubricCommentDivider;
    this.scoreContainer = scoreContainer;
    this.txtAddEvidenceFor = txtAddEvidenceFor;
    this.txtAddToYourPost = txtAddToYourPost;
    this.txtAssessmentTitle = txtAssessmentTitle;
    this.txtClassroomName = txtClassroomName;
    this.txtCommentCount = txtCommentCount;
    this.txtNoResult = txtNoResult;
    this.txtScoreGrade = txtScoreGrade;
    this.userSpinner = userSpinner;
  }

  /**
   * Satisfies ViewBinding by returning the RelativeLayout that bind received as its root.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attachment. With a null parent, LayoutInflater has no
   * parent to build layout params from, so the root's own layout_ attributes are not applied.
   */
  @NonNull
  public static ActivityViewRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_view_record and then binds the new root. When attachToParent is true,
   * parent.addView is called, so parent must be non-null in that case.
   */
  @NonNull
  public static ActivityViewRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params for the root
    // from parent without adding it. With true, inflate would return parent instead of the
    // layout's root, and bind would receive the wrong view. Adding is therefore done separately
    // below.
    View root = inflater.inflate(R.layout.activity_view_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added to parent before bind runs. If a required view is missing, bind throws and
    // the root stays attached to parent.
    return bind(root);
  }

  /**
   * Looks up each required view under rootView in a fixed order. For example, if iv_back is
   * absent, the lookups before it succeed, the block exits with id equal to R.id.iv_back, and the
   * method throws naming that id. rootView must be a RelativeLayout, because it is cast both for
   * the root and for parentLayout.
   */
  @NonNull
  public static ActivityViewRecordBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // Any failed lookup breaks out of this block and skips the constructor call. Only running
    // through every check reaches the return.
    missingId: {
      id = R.id.attachment_bottom_container;
      // findViewById checks rootView and then its descendants, so a matching id anywhere in the
      // tree satisfies the check.
      LinearLayout attachmentBottomContainer = rootView.findViewById(id);
      if (attachmentBottomContainer == null) {
        break missingId;
      }

      id = R.id.attachment_container;
      RelativeLayout attachmentContainer = rootView.findViewById(id);
      if (attachmentContainer == null) {
        break missingId;
      }

      id = R.id.attachment_container_parent;
      RelativeLayout attachmentContainerParent = rootView.findViewById(id);
      if (attachmentContainerParent == null) {
        break missingId;
      }

      id = R.id.audio_container_fragment;
      FrameLayout audioContainerFragment = rootView.findViewById(id);
      if (audioContainerFragment == null) {
        break missingId;
      }

      id = R.id.audio_recorded_ui;
      View audioRecordedUi = rootView.findViewById(id);
      if (audioRecordedUi == null) {
        break missingId;
      }
      // The nested binding is built right after its view is confirmed present. Later lookups can
      // still fail, and in that case this binding is discarded along with everything else.
      InstructionAudioAttachmentBinding binding_audioRecordedUi = InstructionAudioAttachmentBinding.bind(audioRecordedUi);

      id = R.id.comment_container;
      FrameLayout commentContainer = rootView.findViewById(id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.evidence_empty_container;
      RelativeLayout evidenceEmptyContainer = rootView.findViewById(id);
      if (evidenceEmptyContainer == null) {
        break missingId;
      }

      id = R.id.iv_add_evidence;
      AppCompatImageView ivAddEvidence = rootView.findViewById(id);
      if (ivAddEvidence == null) {
        break missingId;
      }

      id = R.id.iv_add_evidence_for_student;
      ImageView ivAddEvidenceForStudent = rootView.findViewById(id);
      if (ivAddEvidenceForStudent == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bottom_schedule;
      ImageView ivBottomSchedule = rootView.findViewById(id);
      if (ivBottomSchedule == null) {
        break missingId;
      }

      id = R.id.iv_edit_score_grade;
      ImageView ivEditScoreGrade = rootView.findViewById(id);
      if (ivEditScoreGrade == null) {
        break missingId;
      }

      id = R.id.iv_more;
      AppCompatImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_post;
      ImageView ivPost = rootView.findViewById(id);
      if (ivPost == null) {
        break missingId;
      }

      id = R.id.iv_rubric;
      ImageView ivRubric = rootView.findViewById(id);
      if (ivRubric == null) {
        break missingId;
      }

      id = R.id.loading_container;
      View loadingContainer = rootView.findViewById(id);
      if (loadingContainer == null) {
        break missingId;
      }
      // Same pattern as audio_recorded_ui: the found view is wrapped in its own binding type, and
      // that binding is what gets stored.
      CardviewLoadingLayoutBinding binding_loadingContainer = CardviewLoadingLayoutBinding.bind(loadingContainer);

      id = R.id.mSwipeRefreshLayout;
      SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(id);
      if (mSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.mTabLayout;
      TabLayout mTabLayout = rootView.findViewById(id);
      if (mTabLayout == null) {
        break missingId;
      }

      id = R.id.mTabLayout_container;
      RelativeLayout mTabLayoutContainer = rootView.findViewById(id);
      if (mTabLayoutContainer == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.mViewPager;
      ViewPager2 mViewPager = rootView.findViewById(id);
      if (mViewPager == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      // No lookup happens here: the root itself becomes parentLayout, so this step can never break
      // out of the block.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      id = R.id.recorded_audio_container;
      RelativeLayout recordedAudioContainer = rootView.findViewById(id);
      if (recordedAudioContainer == null) {
        break missingId;
      }

      id = R.id.rubric_comment_divider;
      View rubricCommentDivider = rootView.findViewById(id);
      if (rubricCommentDivider == null) {
        break missingId;
      }

      id = R.id.score_container;
      RelativeLayout scoreContainer = rootView.findViewById(id);
      if (scoreContainer == null) {
        break missingId;
      }

      id = R.id.txt_add_evidence_for;
      TextView txtAddEvidenceFor = rootView.findViewById(id);
      if (txtAddEvidenceFor == null) {
        break missingId;
      }

      id = R.id.txt_add_to_your_post;
      TextView txtAddToYourPost = rootView.findViewById(id);
      if (txtAddToYourPost == null) {
        break missingId;
      }

      id = R.id.txt_assessment_title;
      TextView txtAssessmentTitle = rootView.findViewById(id);
      if (txtAssessmentTitle == null) {
        break missingId;
      }

      id = R.id.txt_classroom_name;
      TextView txtClassroomName = rootView.findViewById(id);
      if (txtClassroomName == null) {
        break missingId;
      }

      id = R.id.txt_comment_count;
      TextView txtCommentCount = rootView.findViewById(id);
      if (txtCommentCount == null) {
        break missingId;
      }

      id = R.id.txt_no_result;
      TextView txtNoResult = rootView.findViewById(id);
      if (txtNoResult == null) {
        break missingId;
      }

      id = R.id.txt_score_grade;
      TextView txtScoreGrade = rootView.findViewById(id);
      if (txtScoreGrade == null) {
        break missingId;
      }

      id = R.id.user_spinner;
      AppCompatSpinner userSpinner = rootView.findViewById(id);
      if (userSpinner == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. Arguments are matched to
      // constructor parameters by position. Many neighbouring parameters share a type, such as the
      // TextViews and ImageViews, so swapping two of them would still compile and silently bind
      // the wrong view.
      return new ActivityViewRecordBinding((RelativeLayout) rootView, attachmentBottomContainer,
          attachmentContainer, attachmentContainerParent, audioContainerFragment,
          binding_audioRecordedUi, commentContainer, evidenceEmptyContainer, ivAddEvidence,
          ivAddEvidenceForStudent, ivBack, ivBottomSchedule, ivEditScoreGrade, ivMore, ivPost,
          ivRubric, binding_loadingContainer, mSwipeRefreshLayout, mTabLayout, mTabLayoutContainer,
          mToolbar, mViewPager, overlay, parentLayout, recordedAudioContainer, rubricCommentDivider,
          scoreContainer, txtAddEvidenceFor, txtAddToYourPost, txtAssessmentTitle,
          txtClassroomName, txtCommentCount, txtNoResult, txtScoreGrade, userSpinner);
    }
    // If several views are missing, only the first in lookup order is reported. The name comes out
    // as, for example, "com.elvalix.android.app:id/iv_back".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, so callers of bind and
    // inflate need no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
