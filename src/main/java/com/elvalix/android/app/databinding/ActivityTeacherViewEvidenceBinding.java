package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.R;

/**
 * Holds direct references to the views of R.layout.activity_teacher_view_evidence. Every field is
 * final and set once in the constructor, so the references never change for the life of the
 * binding.
 */
public final class ActivityTeacherViewEvidenceBinding implements ViewBinding {
  /**
   * The root view of this binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The view this {@code ActivityTeacherViewEvidenceBinding} binds to.
   */
  @NonNull
  public final RelativeLayout bottomScoreContainer;

  /**
   * The view this {@code ActivityTeacherViewEvidenceBinding} binds to.
   */
  @NonNull
  public final FrameLayout commentContainer;

  /**
   * The view this {@code ActivityTeacherViewEvidenceBinding} binds to.
   */
  @NonNull
  public final View dividerView;

  /**
   * The view this {@code ActivityTeacherViewEvidenceBinding} binds to.
   */
  @NonNull
  public final ImageView ivAddEvidence;

  /**
   * The view this {@code ActivityTeacherViewEvidenceBinding} binds to.
   */
  @NonNull
  public final ImageView ivBack;

  /**
   * The view this {@code ActivityTeacherViewEvidenceBinding} binds to.
   */
  @NonNull
  public final ImageView ivComment;

  /**
   * The view this {@code ActivityTeacherViewEvidenceBinding} binds to.
   */
  @NonNull
  public final ImageView ivEdit;

  /**
   * The view this {@code ActivityTeacherViewEvidenceBinding} binds to.
   */
  @NonNull
  public final TabLayout mTabLayout;

  /**
   * The view this {@code ActivityTeacherViewEvidenceBinding} binds to.
   */
  @NonNull
  public final Toolbar mToolbar;

  /**
   * The view this {@code ActivityTeacherViewEvidenceBinding} binds to.
   */
  @NonNull
  public final ViewPager mViewPager;

  /**
   * The view this {@code ActivityTeacherViewEvidenceBinding} binds to.
   */
  @NonNull
  public final RelativeLayout tablayoutContainer;

  /**
   * The view this {@code ActivityTeacherViewEvidenceBinding} binds to.
   */
  @NonNull
  public final TextView txtScoreGrade;

  /**
   * The view this {@code ActivityTeacherViewEvidenceBinding} binds to.
   */
  @NonNull
  public final AppCompatSpinner userSpinner;

  private ActivityTeacherViewEvidenceBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomScoreContainer, @NonNull FrameLayout commentContainer,
      @NonNull View dividerView, @NonNull ImageView ivAddEvidence, @NonNull ImageView ivBack,
      @NonNull ImageView ivComment, @NonNull ImageView ivEdit, @NonNull TabLayout mTabLayout,
      @NonNull Toolbar mToolbar, @NonNull ViewPager mViewPager,
      @NonNull RelativeLayout tablayoutContainer, @NonNull TextView txtScoreGrade,
      @NonNull AppCompatSpinner userSpinner) {
    this.rootView = rootView;
    this.bottomScoreContainer = bottomScoreContainer;
    this.commentContainer = commentContainer;
    this.dividerView = dividerView;
    this.ivAddEvidence = ivAddEvidence;
    this.ivBack = ivBack;
    this.ivComment = ivComment;
    this.ivEdit = ivEdit;
    this.mTabLayout = mTabLayout;
    this.mToolbar = mToolbar;
    this.mViewPager = mViewPager;
    this.tablayoutContainer = tablayoutContainer;
    this.txtScoreGrade = txtScoreGrade;
    this.userSpinner = userSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from one.
   */
  @NonNull
  public static ActivityTeacherViewEvidenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeacherViewEvidenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than
    // parent, which bind needs. Parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_teacher_view_evidence, parent, false);
    // Adding the view here gives the same tree as attaching during inflation, while root stays the
    // layout root. Parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated tree. findViewById searches only rootView and its subtree, so every
   * id must be present there or a NullPointerException naming it is thrown. A view of the wrong
   * type fails at its assignment with ClassCastException.
   */
  @NonNull
  public static ActivityTeacherViewEvidenceBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with id holding that view's id.
    int id;
    // Lookups run in field order, so when several views are missing, the earliest in this sequence
    // is the one reported.
    missingId: {
      id = R.id.bottom_score_container;
      RelativeLayout bottomScoreContainer = rootView.findViewById(id);
      if (bottomScoreContainer == null) {
        break missingId;
      }

      id = R.id.comment_container;
      FrameLayout commentContainer = rootView.findViewById(id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.iv_add_evidence;
      ImageView ivAddEvidence = rootView.findViewById(id);
      if (ivAddEvidence == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_comment;
      ImageView ivComment = rootView.findViewById(id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.mTabLayout;
      TabLayout mTabLayout = rootView.findViewById(id);
      if (mTabLayout == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.mViewPager;
      ViewPager mViewPager = rootView.findViewById(id);
      if (mViewPager == null) {
        break missingId;
      }

      id = R.id.tablayout_container;
      RelativeLayout tablayoutContainer = rootView.findViewById(id);
      if (tablayoutContainer == null) {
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

      // The root is cast only after every lookup succeeds. A root that is not a RelativeLayout
      // therefore fails with ClassCastException, not the missing-view error.
      return new ActivityTeacherViewEvidenceBinding((RelativeLayout) rootView, bottomScoreContainer,
          commentContainer, dividerView, ivAddEvidence, ivBack, ivComment, ivEdit, mTabLayout,
          mToolbar, mViewPager, tablayoutContainer, txtScoreGrade, userSpinner);
    }
    // id still holds the id whose lookup broke out, so the message names that view, e.g.
    // "com.elvalix.android.app:id/iv_back".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
