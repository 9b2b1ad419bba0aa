/*
 * Holds typed references to the views of the fragment_native_assessment layout, so callers can
 * reach them without their own findViewById calls. Callers get an instance in one of two ways:
 * through one of the two inflate overloads, which inflate the layout and pass its root to bind, or
 * through bind directly with a tree that is already inflated. bind looks up each required ID in
 * turn. Only when every lookup succeeds does it call the private constructor, which copies the
 * found views into public final fields. The editor section is exposed as its own nested binding
 * rather than as a plain View, and a missing view ends binding with a NullPointerException naming
 * the first absent ID.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.R;
import com.elvalix.android.app.views.CustomProgressBar;

/**
 * Implements ViewBinding so that generic code can reach the tree's top view through getRoot. Every
 * field is final and set once in the constructor, so an instance always reflects the single view
 * tree it was bound to, and a new tree needs a new instance from bind or inflate.
 */
public final class FragmentNativeAssessmentBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. bind fills it by casting the view passed in, so it
   * is the same object the caller supplied, not the result of a lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field from here on is assigned once in the constructor from bind's lookup of the
   * matching ID, and none is reassigned afterwards.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RelativeLayout assignmentEditTitleContainer;

  @NonNull
  public final LinearLayout attachmentBottomContainer;

  @NonNull
  public final RelativeLayout attachmentContainer;

  @NonNull
  public final LinearLayout attemptContainer;

  @NonNull
  public final LinearLayout availableFromContainer;

  @NonNull
  public final TextView btnQuizPreview;

  @NonNull
  public final TextView btnTryAgain;

  @NonNull
  public final TextView btnViewAttemptCount;

  @NonNull
  public final TextView btnViewAttemptTeacher;

  /**
   * Declared as the charting library's PieChart. bind assigns the lookup result straight to this
   * type, so a view of another class under the chartLessonStats ID fails with ClassCastException
   * at binding time rather than later when the chart is used.
   */
  @NonNull
  public final PieChart chartLessonStats;

  /**
   * Typed as FloatingActionsMenu from an external library, so the layout must declare that class,
   * or a subclass, under this ID for bind to get past this lookup.
   */
  @NonNull
  public final FloatingActionsMenu classroomNewsFeedFragFab;

  @NonNull
  public final CardView cvLessonStats;

  @NonNull
  public final LinearLayout draftContainer;

  @NonNull
  public final LinearLayout dueDateContainer;

  /**
   * The only EditText held here. The field always points to the same view, but the text inside it
   * can still change through user input, so read it at the moment it is needed rather than caching
   * it.
   */
  @NonNull
  public final EditText edAssignmentTitle;

  /**
   * Unlike the other fields, this is a nested binding rather than a View. bind finds the view with
   * ID editor_layout and passes it to EditorFormatterLayoutItemBinding.bind, so code works with
   * that nested binding object instead of the raw view.
   */
  @NonNull
  public final EditorFormatterLayoutItemBinding editorLayout;

  /**
   * Held as a plain View, so only View methods are available without a cast. The same holds for
   * fromToDateView, overlayView, tablayoutDivider and viewProgressDivider.
   */
  @NonNull
  public final View editorViewTop;

  @NonNull
  public final View fromToDateView;

  /**
   * imgDot1, imgDot2 and imgDot3 are three separate lookups of their own IDs, not an array or
   * list, so code that handles them as a group must name all three.
   */
  @NonNull
  public final ImageView imgDot1;

  @NonNull
  public final ImageView imgDot2;

  @NonNull
  public final ImageView imgDot3;

  @NonNull
  public final ImageView imgLock;

  @NonNull
  public final ImageView ivAttemptSubmitted;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEdit;

  /**
   * Typed as the app's own CustomProgressBar. It is distinct from the platform ProgressBar held in
   * progressBar: the two come from different IDs and are not interchangeable.
   */
  @NonNull
  public final CustomProgressBar lessonProgressBar;

  @NonNull
  public final FrameLayout lessonProgressionContainer;

  @NonNull
  public final LinearLayout lessonStatContainer;

  @NonNull
  public final TextView lessonStatsOfflineAlert;

  @NonNull
  public final LinearLayout llLessonOverallStatus;

  @NonNull
  public final LinearLayout llLessonProgress;

  /**
   * The tab strip and the pager are bound independently, and nothing in this class links them, so
   * any pairing of tabs to pages is left to the code that uses this binding.
   */
  @NonNull
  public final TabLayout mTablayout;

  @NonNull
  public final ViewPager mViewpager;

  @NonNull
  public final TextView nextMaterial;

  @NonNull
  public final LinearLayout nonScormContainer;

  @NonNull
  public final FrameLayout overlay;

  @NonNull
  public final View overlayView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CardView progressContainerAssessment;

  @NonNull
  public final RelativeLayout rlAssessment;

  /**
   * Found by the ID root and typed CoordinatorLayout. It is a view inside the tree, not the object
   * getRoot returns, which is the ConstraintLayout passed to bind.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final LinearLayout scoreContainer;

  @NonNull
  public final LinearLayout scormContainer;

  @NonNull
  public final TextView scormLessonViewProgress;

  @NonNull
  public final LinearLayout submissionModeLayout;

  @NonNull
  public final View tablayoutDivider;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvInProgressCount;

  @NonNull
  public final TextView tvLessonFirstCompleted;

  @NonNull
  public final TextView tvLessonPageAttempts;

  @NonNull
  public final TextView tvLessonPageScore;

  @NonNull
  public final TextView tvLessonPageStatus;

  @NonNull
  public final TextView tvLessonPageTimeSpent;

  @NonNull
  public final TextView tvLessonProgress;

  @NonNull
  public final TextView tvNotStartedCount;

  @NonNull
  public final TextView tvSendReminderButton;

  @NonNull
  public final TextView tvStartedCount;

  @NonNull
  public final TextView txtAddToYourPost;

  @NonNull
  public final TextView txtAssignmentTitle;

  @NonNull
  public final TextView txtAttempt;

  @NonNull
  public final TextView txtAttemptTitle;

  @NonNull
  public final TextView txtAvailableFrom;

  @NonNull
  public final TextView txtAvailableFromTitle;

  @NonNull
  public final TextView txtDraft;

  @NonNull
  public final TextView txtDueDate;

  @NonNull
  public final TextView txtDueDateTitle;

  @NonNull
  public final TextView txtLoading;

  @NonNull
  public final TextView txtOverlayMsg;

  @NonNull
  public final TextView txtScore;

  @NonNull
  public final TextView txtScoreTitle;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtWeightage;

  @NonNull
  public final TextView txtWeightageTitle;

  @NonNull
  public final LinearLayout viewAttemptContainer;

  @NonNull
  public final LinearLayout viewAttemptStudentContainer;

  @NonNull
  public final LinearLayout viewAttemptTeacherContainer;

  @NonNull
  public final RelativeLayout viewPagerLesson;

  @NonNull
  public final View viewProgressDivider;

  @NonNull
  public final LinearLayout weightageContainer;

  /**
   * Private, so bind is the only way to build an instance. It stores each argument as given and
   * checks nothing itself, because bind has already rejected every null lookup. Adding a view
   * means adding a field, a parameter here, a lookup in bind and an argument at the matching
   * position in bind's constructor call.
   */
  private FragmentNativeAssessmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull RelativeLayout assignmentEditTitleContainer,
      @NonNull LinearLayout attachmentBottomContainer, @NonNull RelativeLayout attachmentContainer,
      @NonNull LinearLayout attemptContainer, @NonNull LinearLayout availableFromContainer,
      @NonNull TextView btnQuizPreview, @NonNull TextView btnTryAgain,
      @NonNull TextView btnViewAttemptCount, @NonNull TextView btnViewAttemptTeacher,
      @NonNull PieChart chartLessonStats, @NonNull FloatingActionsMenu classroomNewsFeedFragFab,
      @NonNull CardView cvLessonStats, @NonNull LinearLayout draftContainer,
      @NonNull LinearLayout dueDateContainer, @NonNull EditText edAssignmentTitle,
      @NonNull EditorFormatterLayoutItemBinding editorLayout, @NonNull View editorViewTop,
      @NonNull View fromToDateView, @NonNull ImageView imgDot1, @NonNull ImageView imgDot2,
      @NonNull ImageView imgDot3, @NonNull ImageView imgLock,
      @NonNull ImageView ivAttemptSubmitted, @NonNull ImageView ivBack, @NonNull ImageView ivEdit,
      @NonNull CustomProgressBar lessonProgressBar,
      @NonNull FrameLayout lessonProgressionContainer, @NonNull LinearLayout lessonStatContainer,
      @NonNull TextView lessonStatsOfflineAlert, @NonNull LinearLayout llLessonOverallStatus,
      @NonNull LinearLayout llLessonProgress, @NonNull TabLayout mTablayout,
      @NonNull ViewPager mViewpager, @NonNull TextView nextMaterial,
      @NonNull LinearLayout nonScormContainer, @NonNull FrameLayout overlay,
      @NonNull View overlayView, @NonNull ProgressBar progressBar,
      @NonNull CardView progressContainerAssessment, @NonNull RelativeLayout rlAssessment,
      @NonNull CoordinatorLayout root, @NonNull LinearLayout scoreContainer,
      @NonNull LinearLayout scormContainer, @NonNull TextView scormLessonViewProgress,
      @NonNull LinearLayout submissionModeLayout, @NonNull View tablayoutDivider,
      @NonNull Toolbar toolbar, @NonNull TextView tvInProgressCount,
      @NonNull TextView tvLessonFirstCompleted, @NonNull TextView tvLessonPageAttempts,
      @NonNull TextView tvLessonPageScore, @NonNull TextView tvLessonPageStatus,
      @NonNull TextView tvLessonPageTimeSpent, @NonNull TextView tvLessonProgress,
      @NonNull TextView tvNotStartedCount, @NonNull TextView tvSendReminderButton,
      @NonNull TextView tvStartedCount, @NonNull TextView txtAddToYourPost,
      @NonNull TextView txtAssignmentTitle, @NonNull TextView txtAttempt,
      @NonNull TextView txtAttemptTitle, @NonNull TextView txtAvailableFrom,
      @NonNull TextView txtAvailableFromTitle, @NonNull TextView txtDraft,
      @NonNull TextView txtDueDate, @NonNull TextView txtDueDateTitle,
      @NonNull TextView txtLoading, @NonNull TextView txtOverlayMsg, @NonNull TextView txtScore,
      @NonNull TextView txtScoreTitle, @NonNull TextView txtTitle, @NonNull TextView txtWeightage,
      @NonNull TextView txtWeightageTitle, @NonNull LinearLayout viewAttemptContainer,
      @NonNull LinearLayout viewAttemptStudentContainer,
      @NonNull LinearLayout viewAttemptTeacherContainer, @NonNull RelativeLayout viewPagerLesson,
      @NonNull View viewProgressDivider, @NonNull LinearLayout weightageContainer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.assignmentEditTitleContainer = assignmentEditTitleContainer;
    this.attachmentBottomContainer = attachmentBottomContainer;
    this.attachmentContainer = attachmentContainer;
    this.attemptContainer = attemptContainer;
    this.availableFromContainer = availableFromContainer;
    this.btnQuizPreview = btnQuizPreview;
    this.btnTryAgain = btnTryAgain;
    this.btnViewAttemptCount = btnViewAttemptCount;
    this.btnViewAttemptTeacher = btnViewAttemptTeacher;
    this.chartLessonStats = chartLessonStats;
    this.classroomNewsFeedFragFab = classroomNewsFeedFragFab;
    this.cvLessonStats = cvLessonStats;
    this.draftContainer = draftContainer;
    this.dueDateContainer = dueDateContainer;
    this.edAssignmentTitle = edAssignmentTitle;
    this.editorLayout = editorLayout;
    this.editorViewTop = editorViewTop;
    this.fromToDateView = fromToDateView;
    this.imgDot1 = imgDot1;
    this.imgDot2 = imgDot2;
    this.imgDot3 = imgDot3;
    this.imgLock = imgLock;
    this.ivAttemptSubmitted = ivAttemptSubmitted;
    this.ivBack = ivBack;
    this.ivEdit = ivEdit;
    this.lessonProgressBar = lessonProgressBar;
    this.lessonProgressionContainer = lessonProgressionContainer;
    this.lessonStatContainer = lessonStatContainer;
    this.lessonStatsOfflineAlert = lessonStatsOfflineAlert;
    this.llLessonOverallStatus = llLessonOverallStatus;
    this.llLessonProgress = llLessonProgress;
    this.mTablayout = mTablayout;
    this.mViewpager = mViewpager;
    this.nextMaterial = nextMaterial;
    this.nonScormContainer = nonScormContainer;
    this.overlay = overlay;
    this.overlayView = overlayView;
    this.progressBar = progressBar;
    this.progressContainerAssessment = progressContainerAssessment;
    this.rlAssessment = rlAssessment;
    this.root = root;
    this.scoreContainer = scoreContainer;
    this.scormContainer = scormContainer;
    this.scormLessonViewProgress = scormLessonViewProgress;
    this.submissionModeLayout = submissionModeLayout;
    this.tablayoutDivider = tablayoutDivider;
    this.toolbar = toolbar;
    this.tvInProgressCount = tvInProgressCount;
    this.tvLessonFirstCompleted = tvLessonFirstCompleted;
    this.tvLessonPageAttempts = tvLessonPageAttempts;
    this.tvLessonPageScore = tvLessonPageScore;
    this.tvLessonPageStatus = tvLessonPageStatus;
    this.tvLessonPageTimeSpent = tvLessonPageTimeSpent;
    this.tvLessonProgress = tvLessonProgress;
    this.tvNotStartedCount = tvNotStartedCount;
    this.tvSendReminderButton = tvSendReminderButton;
    this.tvStartedCount = tvStartedCount;
    this.txtAddToYourPost = txtAddToYourPost;
    this.txtAssignmentTitle = txtAssignmentTitle;
    this.txtAttempt = txtAttempt;
    this.txtAttemptTitle = txtAttemptTitle;
    this.txtAvailableFrom = txtAvailableFrom;
    this.txtAvailableFromTitle = txtAvailableFromTitle;
    this.txtDraft = txtDraft;
    this.txtDueDate = txtDueDate;
    this.txtDueDateTitle = txtDueDateTitle;
    this.txtLoading = txtLoading;
    this.txtOverlayMsg = txtOverlayMsg;
    this.txtScore = txtScore;
    this.txtScoreTitle = txtScoreTitle;
    this.txtTitle = txtTitle;
    this.txtWeightage = txtWeightage;
    this.txtWeightageTitle = txtWeightageTitle;
    this.viewAttemptContainer = viewAttemptContainer;
    this.viewAttemptStudentContainer = viewAttemptStudentContainer;
    this.viewAttemptTeacherContainer = viewAttemptTeacherContainer;
    this.viewPagerLesson = viewPagerLesson;
    this.viewProgressDivider = viewProgressDivider;
    this.weightageContainer = weightageContainer;
  }

  /**
   * Returns the ConstraintLayout that was passed to bind. When one of the inflate overloads is
   * used, that is the top of the freshly inflated layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With no parent, the inflater has no container
   * type from which to build layout parameters, so the root view's layout_ attributes are not
   * turned into LayoutParams until the view is added somewhere later.
   */
  @NonNull
  public static FragmentNativeAssessmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adds it to parent, then binds it. When parent is non-null it
   * also supplies layout parameters, even if attachToParent is false.
   */
  @NonNull
  public static FragmentNativeAssessmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. parent is still
    // passed so the inflater can build LayoutParams suited to it, and the attach is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_native_assessment, parent, false);
    // When attachToParent is true, parent is dereferenced here, so a caller must supply a non-null
    // parent in that case. With false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a required view is missing, the exception is thrown
    // with the inflated root already added to parent.
    return bind(root);
  }

  /**
   * Works on a tree that is already inflated. rootView must itself be a ConstraintLayout, because
   * it is cast to that type when the binding is built, and every listed ID must resolve somewhere
   * within it.
   */
  @NonNull
  public static FragmentNativeAssessmentBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup currently being tried. It is assigned before each findViewById so
    // that, when control leaves the block early, it still names the view that was not found.
    int id;
    // Labeled block used as a single exit for every failed lookup. Each null result breaks out to
    // the error code after the block, while full success returns from inside, so control reaches
    // the code below the block only when a view is missing.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss. If both attachment_container and
      // toolbar were absent, only attachment_container would be reported, because its lookup comes
      // first. findViewById also matches rootView itself if rootView carries the ID.
      id = R.id.app_bar_layout;
      // The generic findViewById result is cast to the declared local type on assignment. A view
      // of an unrelated class under this ID therefore throws ClassCastException here instead of
      // being reported as missing, and this holds for every lookup below.
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.assignment_edit_title_container;
      RelativeLayout assignmentEditTitleContainer = rootView.findViewById(id);
      if (assignmentEditTitleContainer == null) {
        break missingId;
      }

      id = R.id.attachment_bottom_container;
      LinearLayout attachmentBottomContainer = rootView.findViewById(id);
      if (attachmentBottomContainer == null) {
        break missingId;
      }

      id = R.id.attachment_container;
      RelativeLayout attachmentContainer = rootView.findViewById(id);
      if (attachmentContainer == null) {
        break missingId;
      }

      id = R.id.attempt_container;
      LinearLayout attemptContainer = rootView.findViewById(id);
      if (attemptContainer == null) {
        break missingId;
      }

      id = R.id.available_from_container;
      LinearLayout availableFromContainer = rootView.findViewById(id);
      if (availableFromContainer == null) {
        break missingId;
      }

      id = R.id.btn_quiz_preview;
      TextView btnQuizPreview = rootView.findViewById(id);
      if (btnQuizPreview == null) {
        break missingId;
      }

      id = R.id.btn_try_again;
      TextView btnTryAgain = rootView.findViewById(id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.btn_view_attempt_count;
      TextView btnViewAttemptCount = rootView.findViewById(id);
      if (btnViewAttemptCount == null) {
        break missingId;
      }

      id = R.id.btn_view_attempt_teacher;
      TextView btnViewAttemptTeacher = rootView.findViewById(id);
      if (btnViewAttemptTeacher == null) {
        break missingId;
      }

      id = R.id.chartLessonStats;
      PieChart chartLessonStats = rootView.findViewById(id);
      if (chartLessonStats == null) {
        break missingId;
      }

      id = R.id.classroom_news_feed_frag_fab;
      FloatingActionsMenu classroomNewsFeedFragFab = rootView.findViewById(id);
      if (classroomNewsFeedFragFab == null) {
        break missingId;
      }

      id = R.id.cvLessonStats;
      CardView cvLessonStats = rootView.findViewById(id);
      if (cvLessonStats == null) {
        break missingId;
      }

      id = R.id.draft_container;
      LinearLayout draftContainer = rootView.findViewById(id);
      if (draftContainer == null) {
        break missingId;
      }

      id = R.id.due_date_container;
      LinearLayout dueDateContainer = rootView.findViewById(id);
      if (dueDateContainer == null) {
        break missingId;
      }

      id = R.id.ed_assignment_title;
      EditText edAssignmentTitle = rootView.findViewById(id);
      if (edAssignmentTitle == null) {
        break missingId;
      }

      // Looked up as a plain View and then wrapped, because the constructor expects an
      // EditorFormatterLayoutItemBinding here rather than the view itself.
      id = R.id.editor_layout;
      View editorLayout = rootView.findViewById(id);
      if (editorLayout == null) {
        break missingId;
      }
      // The nested bind runs at once, before the remaining lookups, so it acts on the
      // editor_layout subtree even if a later ID in this method turns out to be missing. Its
      // result, not editorLayout, is what gets passed to the constructor.
      EditorFormatterLayoutItemBinding binding_editorLayout = EditorFormatterLayoutItemBinding.bind(editorLayout);

      id = R.id.editor_view_top;
      View editorViewTop = rootView.findViewById(id);
      if (editorViewTop == null) {
        break missingId;
      }

      id = R.id.from_to_date_view;
      View fromToDateView = rootView.findViewById(id);
      if (fromToDateView == null) {
        break missingId;
      }

      id = R.id.imgDot1;
      ImageView imgDot1 = rootView.findViewById(id);
      if (imgDot1 == null) {
        break missingId;
      }

      id = R.id.imgDot2;
      ImageView imgDot2 = rootView.findViewById(id);
      if (imgDot2 == null) {
        break missingId;
      }

      id = R.id.imgDot3;
      ImageView imgDot3 = rootView.findViewById(id);
      if (imgDot3 == null) {
        break missingId;
      }

      id = R.id.imgLock;
      ImageView imgLock = rootView.findViewById(id);
      if (imgLock == null) {
        break missingId;
      }

      id = R.id.ivAttemptSubmitted;
      ImageView ivAttemptSubmitted = rootView.findViewById(id);
      if (ivAttemptSubmitted == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.lessonProgressBar;
      CustomProgressBar lessonProgressBar = rootView.findViewById(id);
      if (lessonProgressBar == null) {
        break missingId;
      }

      id = R.id.lesson_progression_container;
      FrameLayout lessonProgressionContainer = rootView.findViewById(id);
      if (lessonProgressionContainer == null) {
        break missingId;
      }

      id = R.id.lesson_stat_container;
      LinearLayout lessonStatContainer = rootView.findViewById(id);
      if (lessonStatContainer == null) {
        break missingId;
      }

      id = R.id.lesson_stats_offline_alert;
      TextView lessonStatsOfflineAlert = rootView.findViewById(id);
      if (lessonStatsOfflineAlert == null) {
        break missingId;
      }

      id = R.id.llLessonOverallStatus;
      LinearLayout llLessonOverallStatus = rootView.findViewById(id);
      if (llLessonOverallStatus == null) {
        break missingId;
      }

      id = R.id.llLessonProgress;
      LinearLayout llLessonProgress = rootView.findViewById(id);
      if (llLessonProgress == null) {
        break missingId;
      }

      id = R.id.mTablayout;
      TabLayout mTablayout = rootView.findViewById(id);
      if (mTablayout == null) {
        break missingId;
      }

      id = R.id.mViewpager;
      ViewPager mViewpager = rootView.findViewById(id);
      if (mViewpager == null) {
        break missingId;
      }

      id = R.id.next_material;
      TextView nextMaterial = rootView.findViewById(id);
      if (nextMaterial == null) {
        break missingId;
      }

      id = R.id.non_scorm_container;
      LinearLayout nonScormContainer = rootView.findViewById(id);
      if (nonScormContainer == null) {
        break missingId;
      }

      id = R.id.overlay;
      FrameLayout overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      View overlayView = rootView.findViewById(id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_container_assessment;
      CardView progressContainerAssessment = rootView.findViewById(id);
      if (progressContainerAssessment == null) {
        break missingId;
      }

      id = R.id.rl_assessment;
      RelativeLayout rlAssessment = rootView.findViewById(id);
      if (rlAssessment == null) {
        break missingId;
      }

      // Looks up a child with the ID root, separate from the rootView parameter. Because this one
      // must be a CoordinatorLayout while rootView must be a ConstraintLayout, a successful bind
      // never ends with both referring to the same object.
      id = R.id.root;
      CoordinatorLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      id = R.id.score_container;
      LinearLayout scoreContainer = rootView.findViewById(id);
      if (scoreContainer == null) {
        break missingId;
      }

      id = R.id.scorm_container;
      LinearLayout scormContainer = rootView.findViewById(id);
      if (scormContainer == null) {
        break missingId;
      }

      id = R.id.scorm_lesson_view_progress;
      TextView scormLessonViewProgress = rootView.findViewById(id);
      if (scormLessonViewProgress == null) {
        break missingId;
      }

      id = R.id.submissionModeLayout;
      LinearLayout submissionModeLayout = rootView.findViewById(id);
      if (submissionModeLayout == null) {
        break missingId;
      }

      id = R.id.tablayout_divider;
      View tablayoutDivider = rootView.findViewById(id);
      if (tablayoutDivider == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvInProgressCount;
      TextView tvInProgressCount = rootView.findViewById(id);
      if (tvInProgressCount == null) {
        break missingId;
      }

      id = R.id.tvLessonFirstCompleted;
      TextView tvLessonFirstCompleted = rootView.findViewById(id);
      if (tvLessonFirstCompleted == null) {
        break missingId;
      }

      id = R.id.tvLessonPageAttempts;
      TextView tvLessonPageAttempts = rootView.findViewById(id);
      if (tvLessonPageAttempts == null) {
        break missingId;
      }

      id = R.id.tvLessonPageScore;
      TextView tvLessonPageScore = rootView.findViewById(id);
      if (tvLessonPageScore == null) {
        break missingId;
      }

      id = R.id.tvLessonPageStatus;
      TextView tvLessonPageStatus = rootView.findViewById(id);
      if (tvLessonPageStatus == null) {
        break missingId;
      }

      id = R.id.tvLessonPageTimeSpent;
      TextView tvLessonPageTimeSpent = rootView.findViewById(id);
      if (tvLessonPageTimeSpent == null) {
        break missingId;
      }

      id = R.id.tvLessonProgress;
      TextView tvLessonProgress = rootView.findViewById(id);
      if (tvLessonProgress == null) {
        break missingId;
      }

      id = R.id.tvNotStartedCount;
      TextView tvNotStartedCount = rootView.findViewById(id);
      if (tvNotStartedCount == null) {
        break missingId;
      }

      id = R.id.tvSendReminderButton;
      TextView tvSendReminderButton = rootView.findViewById(id);
      if (tvSendReminderButton == null) {
        break missingId;
      }

      id = R.id.tvStartedCount;
      TextView tvStartedCount = rootView.findViewById(id);
      if (tvStartedCount == null) {
        break missingId;
      }

      id = R.id.txt_add_to_your_post;
      TextView txtAddToYourPost = rootView.findViewById(id);
      if (txtAddToYourPost == null) {
        break missingId;
      }

      id = R.id.txt_assignment_title;
      TextView txtAssignmentTitle = rootView.findViewById(id);
      if (txtAssignmentTitle == null) {
        break missingId;
      }

      id = R.id.txt_attempt;
      TextView txtAttempt = rootView.findViewById(id);
      if (txtAttempt == null) {
        break missingId;
      }

      id = R.id.txt_attempt_title;
      TextView txtAttemptTitle = rootView.findViewById(id);
      if (txtAttemptTitle == null) {
        break missingId;
      }

      id = R.id.txt_available_from;
      TextView txtAvailableFrom = rootView.findViewById(id);
      if (txtAvailableFrom == null) {
        break missingId;
      }

      id = R.id.txt_available_from_title;
      TextView txtAvailableFromTitle = rootView.findViewById(id);
      if (txtAvailableFromTitle == null) {
        break missingId;
      }

      id = R.id.txtDraft;
      TextView txtDraft = rootView.findViewById(id);
      if (txtDraft == null) {
        break missingId;
      }

      id = R.id.txt_due_date;
      TextView txtDueDate = rootView.findViewById(id);
      if (txtDueDate == null) {
        break missingId;
      }

      id = R.id.txt_due_date_title;
      TextView txtDueDateTitle = rootView.findViewById(id);
      if (txtDueDateTitle == null) {
        break missingId;
      }

      id = R.id.txt_loading;
      TextView txtLoading = rootView.findViewById(id);
      if (txtLoading == null) {
        break missingId;
      }

      id = R.id.txt_overlay_msg;
      TextView txtOverlayMsg = rootView.findViewById(id);
      if (txtOverlayMsg == null) {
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

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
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

      id = R.id.view_attempt_container;
      LinearLayout viewAttemptContainer = rootView.findViewById(id);
      if (viewAttemptContainer == null) {
        break missingId;
      }

      id = R.id.view_attempt_student_container;
      LinearLayout viewAttemptStudentContainer = rootView.findViewById(id);
      if (viewAttemptStudentContainer == null) {
        break missingId;
      }

      id = R.id.view_attempt_teacher_container;
      LinearLayout viewAttemptTeacherContainer = rootView.findViewById(id);
      if (viewAttemptTeacherContainer == null) {
        break missingId;
      }

      id = R.id.viewPagerLesson;
      RelativeLayout viewPagerLesson = rootView.findViewById(id);
      if (viewPagerLesson == null) {
        break missingId;
      }

      id = R.id.viewProgressDivider;
      View viewProgressDivider = rootView.findViewById(id);
      if (viewProgressDivider == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every lookup found a view, so every field of
      // the new binding is non-null, as its annotation states.
      id = R.id.weightage_container;
      LinearLayout weightageContainer = rootView.findViewById(id);
      if (weightageContainer == null) {
        break missingId;
      }

      // This cast is the only check on rootView's own type. If rootView is not a ConstraintLayout,
      // ClassCastException is thrown here, after all lookups have succeeded. Arguments follow the
      // constructor's parameter order exactly, and since many share the type TextView or
      // LinearLayout, swapping two would still compile but would bind the wrong views to those
      // fields.
      return new FragmentNativeAssessmentBinding((ConstraintLayout) rootView, appBarLayout,
          assignmentEditTitleContainer, attachmentBottomContainer, attachmentContainer,
          attemptContainer, availableFromContainer, btnQuizPreview, btnTryAgain,
          btnViewAttemptCount, btnViewAttemptTeacher, chartLessonStats, classroomNewsFeedFragFab,
          cvLessonStats, draftContainer, dueDateContainer, edAssignmentTitle, binding_editorLayout,
          editorViewTop, fromToDateView, imgDot1, imgDot2, imgDot3, imgLock, ivAttemptSubmitted,
          ivBack, ivEdit, lessonProgressBar, lessonProgressionContainer, lessonStatContainer,
          lessonStatsOfflineAlert, llLessonOverallStatus, llLessonProgress, mTablayout, mViewpager,
          nextMaterial, nonScormContainer, overlay, overlayView, progressBar,
          progressContainerAssessment, rlAssessment, root, scoreContainer, scormContainer,
          scormLessonViewProgress, submissionModeLayout, tablayoutDivider, toolbar,
          tvInProgressCount, tvLessonFirstCompleted, tvLessonPageAttempts, tvLessonPageScore,
          tvLessonPageStatus, tvLessonPageTimeSpent, tvLessonProgress, tvNotStartedCount,
          tvSendReminderButton, tvStartedCount, txtAddToYourPost, txtAssignmentTitle, txtAttempt,
          txtAttemptTitle, txtAvailableFrom, txtAvailableFromTitle, txtDraft, txtDueDate,
          txtDueDateTitle, txtLoading, txtOverlayMsg, txtScore, txtScoreTitle, txtTitle,
          txtWeightage, txtWeightageTitle, viewAttemptContainer, viewAttemptStudentContainer,
          viewAttemptTeacherContainer, viewPagerLesson, viewProgressDivider, weightageContainer);
    }
    // Reached only through a break, so id still holds the lookup that failed. getResourceName
    // turns it into the package:type/entry form, so a missing toolbar, for example, gives a name
    // ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means bind never yields a partly filled binding.
    // Callers therefore need no null check on the result, which matches its NonNull return
    // annotation.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
