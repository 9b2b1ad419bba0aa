/*
 * Binds the views of an offline-test screen layout to typed, final fields so that callers can
 * reach each widget without repeated lookups. Control enters through either inflate overload or
 * directly through bind. Both inflate overloads end in bind, which looks up every required child
 * by id under the given root, in a fixed order. If all are found, bind passes them to the private
 * constructor, which stores them once. If any lookup returns null, bind stops at that id and
 * throws an exception naming it, so a bound instance never holds a missing view.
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

import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.R;

public final class ActivityNativeOfflineTestBinding implements ViewBinding {
  /**
   * The top-level view passed to bind, returned by getRoot; it must be a ConstraintLayout or the
   * cast in bind fails.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout availableFromContainer;

  @NonNull
  public final TextView btnViewAttemptCount;

  @NonNull
  public final TextView btnViewEvidence;

  @NonNull
  public final LinearLayout dateContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final EditText edTitle;

  @NonNull
  public final RelativeLayout editTitleContainer;

  @NonNull
  public final ImageView imgLock;

  @NonNull
  public final ImageView ivAttemptSubmitted;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final FrameLayout lessonProgressionContainer;

  @NonNull
  public final TabLayout mTablayout;

  @NonNull
  public final ViewPager mViewpager;

  @NonNull
  public final TextView nextMaterial;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CardView progressContainer;

  /**
   * Looked up by id below rootView, so it is a child CoordinatorLayout and not the same object
   * that getRoot returns; a ConstraintLayout and a CoordinatorLayout can never be one instance.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final LinearLayout scoreContainer;

  @NonNull
  public final LinearLayout scoreTitleContainer;

  @NonNull
  public final RelativeLayout titleContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtDateTitle;

  @NonNull
  public final TextView txtFromDate;

  @NonNull
  public final TextView txtFromToDash;

  @NonNull
  public final TextView txtLoading;

  @NonNull
  public final TextView txtScore;

  @NonNull
  public final TextView txtScoreTitle;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTitleHeader;

  @NonNull
  public final TextView txtToDate;

  @NonNull
  public final TextView txtWeightage;

  @NonNull
  public final TextView txtWeightageTitle;

  @NonNull
  public final LinearLayout viewAttemptContainer;

  @NonNull
  public final RelativeLayout viewPagerLesson;

  @NonNull
  public final LinearLayout weightageContainer;

  /**
   * Private, so bind is the only way to build an instance, and every argument it receives has
   * already passed a null check.
   */
  private ActivityNativeOfflineTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout availableFromContainer, @NonNull TextView btnViewAttemptCount,
      @NonNull TextView btnViewEvidence, @NonNull LinearLayout dateContainer,
      @NonNull View divider, @NonNull View dividerBottom, @NonNull EditText edTitle,
      @NonNull RelativeLayout editTitleContainer, @NonNull ImageView imgLock,
      @NonNull ImageView ivAttemptSubmitted, @NonNull ImageView ivBack, @NonNull ImageView ivEdit,
      @NonNull FrameLayout lessonProgressionContainer, @NonNull TabLayout mTablayout,
      @NonNull ViewPager mViewpager, @NonNull TextView nextMaterial,
      @NonNull ProgressBar progressBar, @NonNull CardView progressContainer,
      @NonNull CoordinatorLayout root, @NonNull LinearLayout scoreContainer,
      @NonNull LinearLayout scoreTitleContainer, @NonNull RelativeLayout titleContainer,
      @NonNull Toolbar toolbar, @NonNull TextView txtDateTitle, @NonNull TextView txtFromDate,
      @NonNull TextView txtFromToDash, @NonNull TextView txtLoading, @NonNull TextView txtScore,
      @NonNull TextView txtScoreTitle, @NonNull TextView txtTitle, @NonNull TextView txtTitleHeader,
      @NonNull TextView txtToDate, @NonNull TextView txtWeightage,
      @NonNull TextView txtWeightageTitle, @NonNull LinearLayout viewAttemptContainer,
      @NonNull RelativeLayout viewPagerLesson, @NonNull LinearLayout weightageContainer) {
    // Each field is final and assigned exactly once here, so the binding keeps pointing at the
    // same views for its whole life even if the hierarchy later changes.
    this.rootView = rootView;
    this.availableFromContainer = availableFromContainer;
    this.btnViewAttemptCount = btnViewAttemptCount;
    this.btnViewEvidence = btnViewEvidence;
    this.dateContainer = dateContainer;
    this.divider = divider;
    this.dividerBottom = dividerBottom;
    this.edTitle = edTitle;
    this.editTitleContainer = editTitleContainer;
    this.imgLock = imgLock;
    this.ivAttemptSubmitted = ivAttemptSubmitted;
    this.ivBack = ivBack;
    this.ivEdit = ivEdit;
    this.lessonProgressionContainer = lessonProgressionContainer;
    this.mTablayout = mTablayout;
    this.mViewpager = mViewpager;
    this.nextMaterial = nextMaterial;
    this.progressBar = progressBar;
    this.progressContainer = progressContainer;
    this.root = root;
    this.scoreContainer = scoreContainer;
    this.scoreTitleContainer = scoreTitleContainer;
    this.titleContainer = titleContainer;
    this.toolbar = toolbar;
    this.txtDateTitle = txtDateTitle;
    this.txtFromDate = txtFromDate;
    this.txtFromToDash = txtFromToDash;
    this.txtLoading = txtLoading;
    this.txtScore = txtScore;
    this.txtScoreTitle = txtScoreTitle;
    this.txtTitle = txtTitle;
    this.txtTitleHeader = txtTitleHeader;
    this.txtToDate = txtToDate;
    this.txtWeightage = txtWeightage;
    this.txtWeightageTitle = txtWeightageTitle;
    this.viewAttemptContainer = viewAttemptContainer;
    this.viewPagerLesson = viewPagerLesson;
    this.weightageContainer = weightageContainer;
  }

  /**
   * Gives back the exact view handed to bind, for example to pass to setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout parameters are not resolved
   * against any container.
   */
  @NonNull
  public static ActivityNativeOfflineTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A caller passing true for attachToParent must also pass a non-null parent, since the attach
   * step calls addView on it.
   */
  @NonNull
  public static ActivityNativeOfflineTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, even when attachment is wanted; the parent is still
    // passed so the root gets layout parameters suited to that container, and the attach is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_native_offline_test, parent, false);
    // Attaching here instead of inside inflate keeps the returned view as the layout's own root,
    // which bind needs, rather than the parent that inflate returns when it attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both overloads funnel into bind, so any missing id fails here in the same way as a direct
    // bind call.
    return bind(root);
  }

  /**
   * Searches rootView and its descendants for each id; when an id appears more than once, the
   * field gets whichever view findViewById finds first.
   */
  @NonNull
  public static ActivityNativeOfflineTestBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    missingId: {
      // Checks run in field order and stop at the first failure; if both divider and toolbar were
      // absent, only the divider id would be reported.
      id = R.id.available_from_container;
      LinearLayout availableFromContainer = rootView.findViewById(id);
      if (availableFromContainer == null) {
        break missingId;
      }

      id = R.id.btn_view_attempt_count;
      TextView btnViewAttemptCount = rootView.findViewById(id);
      if (btnViewAttemptCount == null) {
        break missingId;
      }

      id = R.id.btn_view_evidence;
      TextView btnViewEvidence = rootView.findViewById(id);
      if (btnViewEvidence == null) {
        break missingId;
      }

      id = R.id.date_container;
      LinearLayout dateContainer = rootView.findViewById(id);
      if (dateContainer == null) {
        break missingId;
      }

      // A plain View type means any widget with this id is accepted, with no narrower type
      // expected.
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      View dividerBottom = rootView.findViewById(id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.ed_title;
      EditText edTitle = rootView.findViewById(id);
      if (edTitle == null) {
        break missingId;
      }

      id = R.id.edit_title_container;
      RelativeLayout editTitleContainer = rootView.findViewById(id);
      if (editTitleContainer == null) {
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

      id = R.id.lesson_progression_container;
      FrameLayout lessonProgressionContainer = rootView.findViewById(id);
      if (lessonProgressionContainer == null) {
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

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_container;
      CardView progressContainer = rootView.findViewById(id);
      if (progressContainer == null) {
        break missingId;
      }

      // Found under rootView like every other child, which is why this CoordinatorLayout is
      // distinct from the root returned by getRoot.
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

      id = R.id.score_title_container;
      LinearLayout scoreTitleContainer = rootView.findViewById(id);
      if (scoreTitleContainer == null) {
        break missingId;
      }

      id = R.id.title_container;
      RelativeLayout titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      // The androidx Toolbar type is expected here; a view with this id of another class would
      // fail the implicit cast at assignment.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_date_title;
      TextView txtDateTitle = rootView.findViewById(id);
      if (txtDateTitle == null) {
        break missingId;
      }

      id = R.id.txt_from_date;
      TextView txtFromDate = rootView.findViewById(id);
      if (txtFromDate == null) {
        break missingId;
      }

      id = R.id.txt_from_to_dash;
      TextView txtFromToDash = rootView.findViewById(id);
      if (txtFromToDash == null) {
        break missingId;
      }

      id = R.id.txt_loading;
      TextView txtLoading = rootView.findViewById(id);
      if (txtLoading == null) {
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

      id = R.id.txtTitleHeader;
      TextView txtTitleHeader = rootView.findViewById(id);
      if (txtTitleHeader == null) {
        break missingId;
      }

      id = R.id.txt_to_date;
      TextView txtToDate = rootView.findViewById(id);
      if (txtToDate == null) {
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

      id = R.id.viewPagerLesson;
      RelativeLayout viewPagerLesson = rootView.findViewById(id);
      if (viewPagerLesson == null) {
        break missingId;
      }

      id = R.id.weightage_container;
      LinearLayout weightageContainer = rootView.findViewById(id);
      if (weightageContainer == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast throws a ClassCastException if rootView
      // is not a ConstraintLayout, which no null check above would catch.
      return new ActivityNativeOfflineTestBinding((ConstraintLayout) rootView,
          availableFromContainer, btnViewAttemptCount, btnViewEvidence, dateContainer, divider,
          dividerBottom, edTitle, editTitleContainer, imgLock, ivAttemptSubmitted, ivBack, ivEdit,
          lessonProgressionContainer, mTablayout, mViewpager, nextMaterial, progressBar,
          progressContainer, root, scoreContainer, scoreTitleContainer, titleContainer, toolbar,
          txtDateTitle, txtFromDate, txtFromToDash, txtLoading, txtScore, txtScoreTitle, txtTitle,
          txtTitleHeader, txtToDate, txtWeightage, txtWeightageTitle, viewAttemptContainer,
          viewPagerLesson, weightageContainer);
    }
    // getResourceName gives the full package:type/entry form of the id, so the message names the
    // view rather than printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown on purpose so that a layout missing a required view fails
    // at bind time, not later at first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
