/*
 * Holds typed references to the views of the fragment_gradebook_filter_bottom_sheet layout, so
 * callers need no findViewById of their own. Either inflate method builds the view tree and hands
 * its root to bind. Bind looks up every required child by resource id and, only once all are
 * found, passes them to the private constructor. A single absent id aborts binding with a
 * NullPointerException naming it. Each field is final and assigned once, and getRoot returns the
 * same RelativeLayout that the parentLayout field points to.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * Instances come only from bind, because the constructor is private, so any instance a caller
 * holds has every field set to a view that was present in the tree when bind ran.
 */
public final class FragmentGradebookFilterBottomSheetBinding implements ViewBinding {
  /**
   * Bind casts the view it was given to RelativeLayout for this field, so a root of any other type
   * fails with a ClassCastException rather than the missing-view NullPointerException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as plain View, so callers get no widget-specific methods for it; the same holds for
   * gradedPostView, offlineTestView, onlineQuizView and projectView.
   */
  @NonNull
  public final View assignmentView;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final RelativeLayout formativeContainer;

  @NonNull
  public final View gradedPostView;

  @NonNull
  public final ImageView ivAssignment;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFormative;

  @NonNull
  public final ImageView ivGradedPost;

  @NonNull
  public final ImageView ivOfflineTest;

  @NonNull
  public final ImageView ivOnlineQuiz;

  @NonNull
  public final ImageView ivPersonalised;

  @NonNull
  public final ImageView ivProject;

  @NonNull
  public final ImageView ivSummative;

  @NonNull
  public final LinearLayout llAssignment;

  @NonNull
  public final LinearLayout llGradedPost;

  @NonNull
  public final LinearLayout llOfflineTest;

  @NonNull
  public final LinearLayout llOnlineQuiz;

  @NonNull
  public final LinearLayout llProject;

  /**
   * This is the androidx.appcompat Toolbar, not android.widget.Toolbar, so it fits APIs that
   * expect the AppCompat class, such as AppCompatActivity.setSupportActionBar.
   */
  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final View offlineTestView;

  @NonNull
  public final View onlineQuizView;

  /**
   * Refers to the same object as rootView: bind takes it from the root view itself instead of a
   * child lookup, so changes made through either reference affect one view.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final RelativeLayout personalisedContainer;

  @NonNull
  public final View projectView;

  @NonNull
  public final RelativeLayout summativeContainer;

  @NonNull
  public final TextView txtAssessmentType;

  @NonNull
  public final TextView txtAssignment;

  @NonNull
  public final TextView txtFilterTitle;

  @NonNull
  public final TextView txtFormative;

  @NonNull
  public final TextView txtGradedPost;

  @NonNull
  public final TextView txtMoreFilter;

  @NonNull
  public final TextView txtOfflineTest;

  @NonNull
  public final TextView txtOnlineQuiz;

  @NonNull
  public final TextView txtPersonalised;

  @NonNull
  public final TextView txtProject;

  @NonNull
  public final TextView txtSummative;

  @NonNull
  public final TextView txtSummativeFormativeTitle;

  private FragmentGradebookFilterBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull View assignmentView, @NonNull Button btnApply,
      @NonNull RelativeLayout formativeContainer, @NonNull View gradedPostView,
      @NonNull ImageView ivAssignment, @NonNull ImageView ivBack, @NonNull ImageView ivFormative,
      @NonNull ImageView ivGradedPost, @NonNull ImageView ivOfflineTest,
      @NonNull ImageView ivOnlineQuiz, @NonNull ImageView ivPersonalised,
      @NonNull ImageView ivProject, @NonNull ImageView ivSummative, @NonNull LinearLayout llAssignment,
      @NonNull LinearLayout llGradedPost, @NonNull LinearLayout llOfflineTest,
      @NonNull LinearLayout llOnlineQuiz, @NonNull LinearLayout llProject, @NonNull Toolbar mToolbar,
      @NonNull View offlineTestView, @NonNull View onlineQuizView, @NonNull RelativeLayout parentLayout,
      @NonNull RelativeLayout personalisedContainer, @NonNull View projectView,
      @NonNull RelativeLayout summativeContainer, @NonNull TextView txtAssessmentType,
      @NonNull TextView txtAssignment, @NonNull TextView txtFilterTitle,
      @NonNull TextView txtFormative, @NonNull TextView txtGradedPost, @NonNull TextView txtMoreFilter,
      @NonNull TextView txtOfflineTest, @NonNull TextView txtOnlineQuiz,
      @NonNull TextView txtPersonalised, @NonNull TextView txtProject, @NonNull TextView txtSummative,
      @NonNull TextView txtSummativeFormativeTitle) {
    this.rootView = rootView;
    this.assignmentView = assignmentView;
    this.btnApply = btnApply;
    this.formativeContainer = formativeContainer;
    this.gradedPostView = gradedPostView;
    this.ivAssignment = ivAssignment;
    this.ivBack = ivBack;
    this.ivFormative = ivFormative;
    this.ivGradedPost = ivGradedPost;
    this.ivOfflineTest = ivOfflineTest;
    this.ivOnlineQuiz = ivOnlineQuiz;
    this.ivPersonalised = ivPersonalised;
    this.ivProject = ivProject;
    this.ivSummative = ivSummative;
    this.llAssignment = llAssignment;
    this.llGradedPost = llGradedPost;
    this.llOfflineTest = llOfflineTest;
    this.llOnlineQuiz = llOnlineQuiz;
    this.llProject = llProject;
    this.mToolbar = mToolbar;
    this.offlineTestView = offlineTestView;
    this.onlineQuizView = onlineQuizView;
    this.parentLayout = parentLayout;
    this.personalisedContainer = personalisedContainer;
    this.projectView = projectView;
    this.summativeContainer = summativeContainer;
    this.txtAssessmentType = txtAssessmentType;
    this.txtAssignment = txtAssignment;
    this.txtFilterTitle = txtFilterTitle;
    this.txtFormative = txtFormative;
    this.txtGradedPost = txtGradedPost;
    this.txtMoreFilter = txtMoreFilter;
    this.txtOfflineTest = txtOfflineTest;
    this.txtOnlineQuiz = txtOnlineQuiz;
    this.txtPersonalised = txtPersonalised;
    this.txtProject = txtProject;
    this.txtSummative = txtSummative;
    this.txtSummativeFormativeTitle = txtSummativeFormativeTitle;
  }

  /**
   * Satisfies ViewBinding, with the return type narrowed to RelativeLayout so callers need no
   * cast; the result is the same instance as parentLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent: with a null parent the root's layout_width and
   * layout_height attributes produce no LayoutParams, so a container later supplies default ones
   * when the view is added.
   */
  @NonNull
  public static FragmentGradebookFilterBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because this method calls parent.addView
   * itself; with attachToParent false, parent is still used to build LayoutParams for the root but
   * the root is left detached.
   */
  @NonNull
  public static FragmentGradebookFilterBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so that the call returns the layout's own root
    // rather than the parent; attaching is done by hand below when asked.
    View root = inflater.inflate(R.layout.fragment_gradebook_filter_bottom_sheet, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent, keeping the LayoutParams built during
      // inflation.
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing id still throws with the root already inside
    // parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds every id below, not only one from inflate; findViewById
   * searches the view itself and all its descendants, so ids nested in containers are found too.
   * Each lookup is typed by its assignment, so a view with a matching id but a different class
   * fails with ClassCastException rather than a null result.
   */
  @NonNull
  public static FragmentGradebookFilterBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Every failed check breaks out of this labelled block, skipping the constructor and landing
    // on the error path with id still holding the value that failed; falling off the end is
    // impossible because the block ends in a return.
    missingId: {
      // The lookups run in this fixed order, so when several ids are absent only the first one
      // here is reported; for example, if both btn_apply and txt_summative are missing, the
      // message names btn_apply.
      id = R.id.assignment_view;
      View assignmentView = rootView.findViewById(id);
      if (assignmentView == null) {
        break missingId;
      }

      id = R.id.btn_apply;
      Button btnApply = rootView.findViewById(id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.formative_container;
      RelativeLayout formativeContainer = rootView.findViewById(id);
      if (formativeContainer == null) {
        break missingId;
      }

      id = R.id.graded_post_view;
      View gradedPostView = rootView.findViewById(id);
      if (gradedPostView == null) {
        break missingId;
      }

      id = R.id.iv_assignment;
      ImageView ivAssignment = rootView.findViewById(id);
      if (ivAssignment == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_formative;
      ImageView ivFormative = rootView.findViewById(id);
      if (ivFormative == null) {
        break missingId;
      }

      id = R.id.iv_graded_post;
      ImageView ivGradedPost = rootView.findViewById(id);
      if (ivGradedPost == null) {
        break missingId;
      }

      id = R.id.iv_offline_test;
      ImageView ivOfflineTest = rootView.findViewById(id);
      if (ivOfflineTest == null) {
        break missingId;
      }

      id = R.id.iv_online_quiz;
      ImageView ivOnlineQuiz = rootView.findViewById(id);
      if (ivOnlineQuiz == null) {
        break missingId;
      }

      id = R.id.iv_personalised;
      ImageView ivPersonalised = rootView.findViewById(id);
      if (ivPersonalised == null) {
        break missingId;
      }

      id = R.id.iv_project;
      ImageView ivProject = rootView.findViewById(id);
      if (ivProject == null) {
        break missingId;
      }

      id = R.id.iv_summative;
      ImageView ivSummative = rootView.findViewById(id);
      if (ivSummative == null) {
        break missingId;
      }

      id = R.id.ll_assignment;
      LinearLayout llAssignment = rootView.findViewById(id);
      if (llAssignment == null) {
        break missingId;
      }

      id = R.id.ll_graded_post;
      LinearLayout llGradedPost = rootView.findViewById(id);
      if (llGradedPost == null) {
        break missingId;
      }

      id = R.id.ll_offline_test;
      LinearLayout llOfflineTest = rootView.findViewById(id);
      if (llOfflineTest == null) {
        break missingId;
      }

      id = R.id.ll_online_quiz;
      LinearLayout llOnlineQuiz = rootView.findViewById(id);
      if (llOnlineQuiz == null) {
        break missingId;
      }

      id = R.id.ll_project;
      LinearLayout llProject = rootView.findViewById(id);
      if (llProject == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.offline_test_view;
      View offlineTestView = rootView.findViewById(id);
      if (offlineTestView == null) {
        break missingId;
      }

      id = R.id.online_quiz_view;
      View onlineQuizView = rootView.findViewById(id);
      if (onlineQuizView == null) {
        break missingId;
      }

      // No lookup and no id assignment here: the root itself is the parent layout, so id keeps the
      // previous value and a cast failure surfaces as a ClassCastException, not the missing-view
      // message.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      id = R.id.personalised_container;
      RelativeLayout personalisedContainer = rootView.findViewById(id);
      if (personalisedContainer == null) {
        break missingId;
      }

      id = R.id.project_view;
      View projectView = rootView.findViewById(id);
      if (projectView == null) {
        break missingId;
      }

      id = R.id.summative_container;
      RelativeLayout summativeContainer = rootView.findViewById(id);
      if (summativeContainer == null) {
        break missingId;
      }

      id = R.id.txt_assessment_type;
      TextView txtAssessmentType = rootView.findViewById(id);
      if (txtAssessmentType == null) {
        break missingId;
      }

      id = R.id.txt_assignment;
      TextView txtAssignment = rootView.findViewById(id);
      if (txtAssignment == null) {
        break missingId;
      }

      id = R.id.txt_filter_title;
      TextView txtFilterTitle = rootView.findViewById(id);
      if (txtFilterTitle == null) {
        break missingId;
      }

      id = R.id.txt_formative;
      TextView txtFormative = rootView.findViewById(id);
      if (txtFormative == null) {
        break missingId;
      }

      id = R.id.txt_graded_post;
      TextView txtGradedPost = rootView.findViewById(id);
      if (txtGradedPost == null) {
        break missingId;
      }

      id = R.id.txt_more_filter;
      TextView txtMoreFilter = rootView.findViewById(id);
      if (txtMoreFilter == null) {
        break missingId;
      }

      id = R.id.txt_offline_test;
      TextView txtOfflineTest = rootView.findViewById(id);
      if (txtOfflineTest == null) {
        break missingId;
      }

      id = R.id.txt_online_quiz;
      TextView txtOnlineQuiz = rootView.findViewById(id);
      if (txtOnlineQuiz == null) {
        break missingId;
      }

      id = R.id.txt_personalised;
      TextView txtPersonalised = rootView.findViewById(id);
      if (txtPersonalised == null) {
        break missingId;
      }

      id = R.id.txt_project;
      TextView txtProject = rootView.findViewById(id);
      if (txtProject == null) {
        break missingId;
      }

      id = R.id.txt_summative;
      TextView txtSummative = rootView.findViewById(id);
      if (txtSummative == null) {
        break missingId;
      }

      // Last required view; if this check passes, every local is non-null and the block reaches
      // the constructor.
      id = R.id.txt_summative_formative_title;
      TextView txtSummativeFormativeTitle = rootView.findViewById(id);
      if (txtSummativeFormativeTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; it is the same object already cast into
      // parentLayout, so this cast cannot fail at this point.
      return new FragmentGradebookFilterBottomSheetBinding((RelativeLayout) rootView, assignmentView,
          btnApply, formativeContainer, gradedPostView, ivAssignment, ivBack, ivFormative,
          ivGradedPost, ivOfflineTest, ivOnlineQuiz, ivPersonalised, ivProject, ivSummative,
          llAssignment, llGradedPost, llOfflineTest, llOnlineQuiz, llProject, mToolbar,
          offlineTestView, onlineQuizView, parentLayout, personalisedContainer, projectView,
          summativeContainer, txtAssessmentType, txtAssignment, txtFilterTitle, txtFormative,
          txtGradedPost, txtMoreFilter, txtOfflineTest, txtOnlineQuiz, txtPersonalised, txtProject,
          txtSummative, txtSummativeFormativeTitle);
    }
    // Gives the full resource name of the failing id, for example
    // "com.elvalix.android.app:id/btn_apply", so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through one of the breaks, so id is always the id whose lookup returned null;
    // the exception propagates to the caller of bind or inflate, and no binding object is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
