/*
 * Wraps the mention_popup_item layout so callers reach its fourteen public views through typed
 * final fields instead of repeated lookups. A caller either inflates the layout with one of the
 * inflate overloads, which hand the new tree to bind, or passes an existing tree straight to bind.
 * bind looks up each required id in a fixed order and builds the instance only when every lookup
 * succeeds; otherwise it throws and names the first absent id. The private constructor sets every
 * field once, so an instance stays tied to the single view tree it was bound from.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;
import com.elvalix.android.app.views.FontTextView;

/**
 * A view binding class representing the layout file {@code R.layout.mention_popup_item}.
 */
public final class MentionPopupItemBinding implements ViewBinding {
  /**
   * Returned by getRoot(); it is the same object as the public root field, because bind casts
   * rootView once for each.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout assessmentContainer;

  @NonNull
  public final ImageView ivAssessment;

  @NonNull
  public final ImageView ivCompletedWarning;

  @NonNull
  public final FontTextView ivLessonPage;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final FrameLayout lessonPageContainer;

  @NonNull
  public final LinearLayout linkedAssessmentContainer;

  @NonNull
  public final View materialView;

  @NonNull
  public final FrameLayout profileContainer;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final ShapeableImageView progressStatus;

  /**
   * Unlike the other fields, this comes from casting the root view itself rather than from an id
   * lookup, so no missing-id check guards it.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView txtProfile;

  @NonNull
  public final TextView txtProgress;

  /**
   * Private, so bind is the only way to get an instance, and every instance therefore holds views
   * that passed bind's null checks.
   */
  private MentionPopupItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout assessmentContainer, @NonNull ImageView ivAssessment,
      @NonNull ImageView ivCompletedWarning, @NonNull FontTextView ivLessonPage,
      @NonNull ShapeableImageView ivProfile, @NonNull FrameLayout lessonPageContainer,
      @NonNull LinearLayout linkedAssessmentContainer, @NonNull View materialView,
      @NonNull FrameLayout profileContainer, @NonNull LinearLayout progressContainer,
      @NonNull ShapeableImageView progressStatus, @NonNull LinearLayout root,
      @NonNull TextView txtProfile, @NonNull TextView txtProgress) {
    this.rootView = rootView;
    this.assessmentContainer = assessmentContainer;
    this.ivAssessment = ivAssessment;
    this.ivCompletedWarning = ivCompletedWarning;
    this.ivLessonPage = ivLessonPage;
    this.ivProfile = ivProfile;
    this.lessonPageContainer = lessonPageContainer;
    this.linkedAssessmentContainer = linkedAssessmentContainer;
    this.materialView = materialView;
    this.profileContainer = profileContainer;
    this.progressContainer = progressContainer;
    this.progressStatus = progressStatus;
    this.root = root;
    this.txtProfile = txtProfile;
    this.txtProgress = txtProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container, and the caller must
   * add it to a hierarchy itself.
   */
  @NonNull
  public static MentionPopupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or the addView call below throws a
   * NullPointerException.
   */
  @NonNull
  public static MentionPopupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so the inflater only uses parent to build
    // the root's layout params; the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.mention_popup_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MentionPopupItemBinding bind(@NonNull View rootView) {
    // Holds the id tried most recently, so after a break it names the lookup that failed. Every
    // break comes after an assignment, which is what lets the throw below read it.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the throw.
    missingId: {
      id = R.id.assessment_container;
      // findViewById searches rootView and its descendants, and assigning the result casts it, so
      // a view with this id but another type throws ClassCastException rather than being reported
      // as missing.
      FrameLayout assessmentContainer = rootView.findViewById(id);
      if (assessmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_assessment;
      ImageView ivAssessment = rootView.findViewById(id);
      if (ivAssessment == null) {
        break missingId;
      }

      id = R.id.ivCompletedWarning;
      ImageView ivCompletedWarning = rootView.findViewById(id);
      if (ivCompletedWarning == null) {
        break missingId;
      }

      id = R.id.iv_lesson_page;
      FontTextView ivLessonPage = rootView.findViewById(id);
      if (ivLessonPage == null) {
        break missingId;
      }

      // Lookups run in this order, so only the first absent id is reported: if ivProfile and
      // txt_progress are both absent, the message names ivProfile alone.
      id = R.id.ivProfile;
      ShapeableImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.lesson_page_container;
      FrameLayout lessonPageContainer = rootView.findViewById(id);
      if (lessonPageContainer == null) {
        break missingId;
      }

      id = R.id.linked_assessment_container;
      LinearLayout linkedAssessmentContainer = rootView.findViewById(id);
      if (linkedAssessmentContainer == null) {
        break missingId;
      }

      id = R.id.material_view;
      View materialView = rootView.findViewById(id);
      if (materialView == null) {
        break missingId;
      }

      id = R.id.profile_container;
      FrameLayout profileContainer = rootView.findViewById(id);
      if (profileContainer == null) {
        break missingId;
      }

      id = R.id.progress_container;
      LinearLayout progressContainer = rootView.findViewById(id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progressStatus;
      ShapeableImageView progressStatus = rootView.findViewById(id);
      if (progressStatus == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout; the null check is
      // skipped because the root view itself is never null here.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.txt_profile;
      TextView txtProfile = rootView.findViewById(id);
      if (txtProfile == null) {
        break missingId;
      }

      id = R.id.txt_progress;
      TextView txtProgress = rootView.findViewById(id);
      if (txtProgress == null) {
        break missingId;
      }

      return new MentionPopupItemBinding((LinearLayout) rootView, assessmentContainer, ivAssessment,
          ivCompletedWarning, ivLessonPage, ivProfile, lessonPageContainer,
          linkedAssessmentContainer, materialView, profileContainer, progressContainer,
          progressStatus, root, txtProfile, txtProgress);
    }
    // getResourceName gives the full package:type/entry form, so if only txt_progress is absent,
    // the message ends with a name of the form package:id/txt_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
