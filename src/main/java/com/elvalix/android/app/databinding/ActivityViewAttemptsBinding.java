/*
 * Wraps the inflated activity_view_attempts layout in one object that holds a typed reference to
 * each child view the screen uses, so callers read fields instead of repeating lookups. Callers
 * either call inflate, which inflates the layout and hands its root to bind, or call bind on a
 * view tree they already have. bind looks up every required id in a fixed order and builds the
 * instance only when all are found; otherwise it throws, naming the first missing id. Once built,
 * the instance does not change: every field is final and assigned once in the private constructor.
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
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.R;

/**
 * Each public field is non-null because bind never builds an instance while any listed view is
 * absent, so callers need no null checks on these fields.
 */
public final class ActivityViewAttemptsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same root object for this field and for parentLayout, so
   * the two always refer to one view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ViewPager attachmentViewpager;

  @NonNull
  public final LinearLayout attemptContainer;

  @NonNull
  public final View attemptView;

  @NonNull
  public final RecyclerView attemptsRecycler;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final View bottomLayoutView;

  @NonNull
  public final View gradeBorderView;

  @NonNull
  public final ImageView icAssignmentSubmitted;

  @NonNull
  public final ImageView iconDownload;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBottomsheetArrow;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivPeerReview;

  @NonNull
  public final ImageView ivRubric;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final LinearLayout menuContainer;

  @NonNull
  public final ImageView onTimeView;

  @NonNull
  public final View overlay;

  /**
   * Not looked up by id: bind casts the root itself into this field rather than searching for a
   * child.
   */
  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final LinearLayout rubricContainer;

  @NonNull
  public final RelativeLayout scoreContainer;

  @NonNull
  public final View scoreView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final LinearLayout turnitinContainer;

  @NonNull
  public final ImageView turnitinReport;

  @NonNull
  public final TextView turnitinScore;

  @NonNull
  public final View turnitinView;

  @NonNull
  public final TextView txtClassroom;

  @NonNull
  public final TextView txtCommentCount;

  @NonNull
  public final TextView txtGrade;

  @NonNull
  public final TextView txtScore;

  @NonNull
  public final TextView txtScoreTitle;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView userAttemptAttemptBtn;

  @NonNull
  public final FrameLayout userAttemptCommentsView;

  @NonNull
  public final AppCompatSpinner userSpinner;

  @NonNull
  public final NestedScrollView viewAttemptsBottomSheet;

  /**
   * Private, so instances come only from bind, which has already checked every view argument
   * against null before calling here.
   */
  private ActivityViewAttemptsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ViewPager attachmentViewpager, @NonNull LinearLayout attemptContainer,
      @NonNull View attemptView, @NonNull RecyclerView attemptsRecycler,
      @NonNull LinearLayout bottomContainer, @NonNull View bottomLayoutView,
      @NonNull View gradeBorderView, @NonNull ImageView icAssignmentSubmitted,
      @NonNull ImageView iconDownload, @NonNull ImageView ivBack,
      @NonNull ImageView ivBottomsheetArrow, @NonNull ImageView ivComment,
      @NonNull ImageView ivEdit, @NonNull ImageView ivMenu, @NonNull ImageView ivPeerReview,
      @NonNull ImageView ivRubric, @NonNull LinearLayout llTitle, @NonNull Toolbar mToolbar,
      @NonNull LinearLayout menuContainer, @NonNull ImageView onTimeView, @NonNull View overlay,
      @NonNull CoordinatorLayout parentLayout, @NonNull LinearLayout rubricContainer,
      @NonNull RelativeLayout scoreContainer, @NonNull View scoreView, @NonNull TabLayout tabs,
      @NonNull LinearLayout turnitinContainer, @NonNull ImageView turnitinReport,
      @NonNull TextView turnitinScore, @NonNull View turnitinView, @NonNull TextView txtClassroom,
      @NonNull TextView txtCommentCount, @NonNull TextView txtGrade, @NonNull TextView txtScore,
      @NonNull TextView txtScoreTitle, @NonNull TextView txtTitle,
      @NonNull TextView userAttemptAttemptBtn, @NonNull FrameLayout userAttemptCommentsView,
      @NonNull AppCompatSpinner userSpinner, @NonNull NestedScrollView viewAttemptsBottomSheet) {
    this.rootView = rootView;
    this.attachmentViewpager = attachmentViewpager;
    this.attemptContainer = attemptContainer;
    this.attemptView = attemptView;
    this.attemptsRecycler = attemptsRecycler;
    this.bottomContainer = bottomContainer;
    this.bottomLayoutView = bottomLayoutView;
    this.gradeBorderView = gradeBorderView;
    this.icAssignmentSubmitted = icAssignmentSubmitted;
    this.iconDownload = iconDownload;
    this.ivBack = ivBack;
    this.ivBottomsheetArrow = ivBottomsheetArrow;
    this.ivComment = ivComment;
    this.ivEdit = ivEdit;
    this.ivMenu = ivMenu;
    this.ivPeerReview = ivPeerReview;
    this.ivRubric = ivRubric;
    this.llTitle = llTitle;
    this.mToolbar = mToolbar;
    this.menuContainer = menuContainer;
    this.onTimeView = onTimeView;
    this.overlay = overlay;
    this.parentLayout = parentLayout;
    this.rubricContainer = rubricContainer;
    this.scoreContainer = scoreContainer;
    this.scoreView = scoreView;
    this.tabs = tabs;
    this.turnitinContainer = turnitinContainer;
    this.turnitinReport = turnitinReport;
    this.turnitinScore = turnitinScore;
    this.turnitinView = turnitinView;
    this.txtClassroom = txtClassroom;
    this.txtCommentCount = txtCommentCount;
    this.txtGrade = txtGrade;
    this.txtScore = txtScore;
    this.txtScoreTitle = txtScoreTitle;
    this.txtTitle = txtTitle;
    this.userAttemptAttemptBtn = userAttemptAttemptBtn;
    this.userAttemptCommentsView = userAttemptCommentsView;
    this.userSpinner = userSpinner;
    this.viewAttemptsBottomSheet = viewAttemptsBottomSheet;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to CoordinatorLayout, so callers get the
   * root without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes get no container to resolve against
   * and it is not attached anywhere.
   */
  @NonNull
  public static ActivityViewAttemptsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, or parent.addView throws
   * NullPointerException; parent may be null only when attachToParent is false.
   */
  @NonNull
  public static ActivityViewAttemptsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, so the inflater returns the layout's own root rather
    // than the parent; a non-null parent still supplies layout params for that root before it is
    // added by hand below.
    View root = inflater.inflate(R.layout.activity_view_attempts, parent, false);
    // Attaching here, before bind, keeps bind working on the layout's own root rather than the
    // parent, so every lookup stays inside this layout even after the root joins the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a root that matches this layout: it must be a CoordinatorLayout, and all 39 listed
   * ids must resolve somewhere under it to views of the declared types.
   */
  @NonNull
  public static ActivityViewAttemptsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a failure reports the view that is missing.
    int id;
    // Works as a forward jump: any break skips the return at the end of the block and falls
    // through to the throw, with id still holding the value set just before the lookup that
    // failed.
    missingId: {
      id = R.id.attachment_viewpager;
      // findViewById searches the root itself as well as its descendants; the result goes straight
      // into a typed local, so a view of another class under this id throws ClassCastException
      // here instead of yielding null.
      ViewPager attachmentViewpager = rootView.findViewById(id);
      if (attachmentViewpager == null) {
        break missingId;
      }

      id = R.id.attempt_container;
      LinearLayout attemptContainer = rootView.findViewById(id);
      if (attemptContainer == null) {
        break missingId;
      }

      id = R.id.attempt_view;
      View attemptView = rootView.findViewById(id);
      if (attemptView == null) {
        break missingId;
      }

      id = R.id.attempts_recycler;
      RecyclerView attemptsRecycler = rootView.findViewById(id);
      if (attemptsRecycler == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      LinearLayout bottomContainer = rootView.findViewById(id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.bottom_layout_view;
      View bottomLayoutView = rootView.findViewById(id);
      if (bottomLayoutView == null) {
        break missingId;
      }

      id = R.id.grade_border_view;
      View gradeBorderView = rootView.findViewById(id);
      if (gradeBorderView == null) {
        break missingId;
      }

      id = R.id.ic_assignment_submitted;
      ImageView icAssignmentSubmitted = rootView.findViewById(id);
      if (icAssignmentSubmitted == null) {
        break missingId;
      }

      id = R.id.icon_download;
      ImageView iconDownload = rootView.findViewById(id);
      if (iconDownload == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bottomsheet_arrow;
      ImageView ivBottomsheetArrow = rootView.findViewById(id);
      if (ivBottomsheetArrow == null) {
        break missingId;
      }

      id = R.id.ivComment;
      ImageView ivComment = rootView.findViewById(id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = rootView.findViewById(id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.iv_peer_review;
      ImageView ivPeerReview = rootView.findViewById(id);
      if (ivPeerReview == null) {
        break missingId;
      }

      id = R.id.iv_rubric;
      ImageView ivRubric = rootView.findViewById(id);
      if (ivRubric == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.menu_container;
      LinearLayout menuContainer = rootView.findViewById(id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.on_time_view;
      ImageView onTimeView = rootView.findViewById(id);
      if (onTimeView == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      // Reached only after the first 21 lookups succeed; a root that is not a CoordinatorLayout
      // throws ClassCastException here rather than the missing-view exception, so a wrong root
      // with an earlier missing id reports the missing id instead.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

      id = R.id.rubric_container;
      LinearLayout rubricContainer = rootView.findViewById(id);
      if (rubricContainer == null) {
        break missingId;
      }

      id = R.id.score_container;
      RelativeLayout scoreContainer = rootView.findViewById(id);
      if (scoreContainer == null) {
        break missingId;
      }

      id = R.id.score_view;
      View scoreView = rootView.findViewById(id);
      if (scoreView == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.turnitin_container;
      LinearLayout turnitinContainer = rootView.findViewById(id);
      if (turnitinContainer == null) {
        break missingId;
      }

      id = R.id.turnitin_report;
      ImageView turnitinReport = rootView.findViewById(id);
      if (turnitinReport == null) {
        break missingId;
      }

      id = R.id.turnitin_score;
      TextView turnitinScore = rootView.findViewById(id);
      if (turnitinScore == null) {
        break missingId;
      }

      id = R.id.turnitin_view;
      View turnitinView = rootView.findViewById(id);
      if (turnitinView == null) {
        break missingId;
      }

      id = R.id.txt_classroom;
      TextView txtClassroom = rootView.findViewById(id);
      if (txtClassroom == null) {
        break missingId;
      }

      id = R.id.txt_comment_count;
      TextView txtCommentCount = rootView.findViewById(id);
      if (txtCommentCount == null) {
        break missingId;
      }

      id = R.id.txt_grade;
      TextView txtGrade = rootView.findViewById(id);
      if (txtGrade == null) {
        break missingId;
      }

      id = R.id.txt_score;
      TextView txtScore = rootView.findViewById(id);
      if (txtScore == null) {
        break missingId;
      }

      id = R.id.txt_score_title;
      TextView txtScoreTitle = rootView.findViewById(id);
      if (txtScoreTitle == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.user_attempt_attempt_btn;
      TextView userAttemptAttemptBtn = rootView.findViewById(id);
      if (userAttemptAttemptBtn == null) {
        break missingId;
      }

      id = R.id.user_attempt_comments_view;
      FrameLayout userAttemptCommentsView = rootView.findViewById(id);
      if (userAttemptCommentsView == null) {
        break missingId;
      }

      id = R.id.user_spinner;
      AppCompatSpinner userSpinner = rootView.findViewById(id);
      if (userSpinner == null) {
        break missingId;
      }

      id = R.id.view_attempts_bottom_sheet;
      NestedScrollView viewAttemptsBottomSheet = rootView.findViewById(id);
      if (viewAttemptsBottomSheet == null) {
        break missingId;
      }

      // Reached only when all 39 lookups found a view; the root is cast again for the rootView
      // argument, and parentLayout holds that same object.
      return new ActivityViewAttemptsBinding((CoordinatorLayout) rootView, attachmentViewpager,
          attemptContainer, attemptView, attemptsRecycler, bottomContainer, bottomLayoutView,
          gradeBorderView, icAssignmentSubmitted, iconDownload, ivBack, ivBottomsheetArrow,
          ivComment, ivEdit, ivMenu, ivPeerReview, ivRubric, llTitle, mToolbar, menuContainer,
          onTimeView, overlay, parentLayout, rubricContainer, scoreContainer, scoreView, tabs,
          turnitinContainer, turnitinReport, turnitinScore, turnitinView, txtClassroom,
          txtCommentCount, txtGrade, txtScore, txtScoreTitle, txtTitle, userAttemptAttemptBtn,
          userAttemptCommentsView, userSpinner, viewAttemptsBottomSheet);
    }
    // Lookups stop at the first miss, so only the first missing view in this order is reported,
    // even if several are absent. getResourceName gives the full name, such as
    // "com.elvalix.android.app:id/tabs".
    String missingId = rootView.getResources().getResourceName(id);
    // Trace: if the first ten views exist but iv_bottomsheet_arrow does not, id was set to
    // R.id.iv_bottomsheet_arrow just before the break, so the message ends with that id's full
    // resource name and no later lookup runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
