/*
 * Gives typed, ready-found references to the views of the activity_lesson_landing layout. Either
 * inflate overload builds the layout and hands its top view to bind. bind checks 21 child IDs in a
 * fixed order and wraps the view found for each of three rich-text containers in an
 * EditorFormatterLayoutItemBinding through that class's bind. If every lookup succeeds, the
 * private constructor stores the views and nested bindings in final fields. The first missing ID
 * ends the search with a NullPointerException naming it.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.R;

public final class ActivityLessonLandingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a nested binding rather than a raw view, so callers reach the container's own children
   * through it; the same holds for the other two rich-text container fields.
   */
  @NonNull
  public final EditorFormatterLayoutItemBinding assessmentRichtextContainer;

  @NonNull
  public final FrameLayout backButtonContainer;

  @NonNull
  public final FloatingActionsMenu classroomNewsFeedFragFab;

  /**
   * Typed as plain View, so the lookup accepts whatever view type carries this ID.
   */
  @NonNull
  public final View divNewsfeedAttachment;

  @NonNull
  public final ImageView imgLock;

  /**
   * Once a ViewStub is inflated it removes itself from the hierarchy, so after that this field
   * still points to the detached stub, not to the view that replaced it.
   */
  @NonNull
  public final ViewStub layoutStub;

  @NonNull
  public final ImageView lessonBack;

  @NonNull
  public final EditorFormatterLayoutItemBinding lessonDescriptionRichtextContainer;

  @NonNull
  public final FrameLayout lessonProgressionContainer;

  @NonNull
  public final LinearLayout llReadLesson;

  @NonNull
  public final TextView nextMaterial;

  @NonNull
  public final FrameLayout overlay;

  /**
   * A descendant found by R.id.root, distinct from rootView; getRoot returns the outer
   * ConstraintLayout, not this CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final EditorFormatterLayoutItemBinding summaryDescriptionRichtextContainer;

  @NonNull
  public final TabLayout tabLayoutLesson;

  @NonNull
  public final Toolbar toolbarLesson;

  @NonNull
  public final TextView tvPastLesson;

  @NonNull
  public final TextView tvReadButton;

  @NonNull
  public final TextView tvSyncButton;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final ViewPager viewPagerLesson;

  /**
   * Private, so instances only come from bind, which passes each argument only after its lookup
   * returned non-null.
   */
  private ActivityLessonLandingBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditorFormatterLayoutItemBinding assessmentRichtextContainer,
      @NonNull FrameLayout backButtonContainer,
      @NonNull FloatingActionsMenu classroomNewsFeedFragFab, @NonNull View divNewsfeedAttachment,
      @NonNull ImageView imgLock, @NonNull ViewStub layoutStub, @NonNull ImageView lessonBack,
      @NonNull EditorFormatterLayoutItemBinding lessonDescriptionRichtextContainer,
      @NonNull FrameLayout lessonProgressionContainer, @NonNull LinearLayout llReadLesson,
      @NonNull TextView nextMaterial, @NonNull FrameLayout overlay, @NonNull CoordinatorLayout root,
      @NonNull EditorFormatterLayoutItemBinding summaryDescriptionRichtextContainer,
      @NonNull TabLayout tabLayoutLesson, @NonNull Toolbar toolbarLesson,
      @NonNull TextView tvPastLesson, @NonNull TextView tvReadButton,
      @NonNull TextView tvSyncButton, @NonNull TextView tvToolbarTitle,
      @NonNull ViewPager viewPagerLesson) {
    this.rootView = rootView;
    this.assessmentRichtextContainer = assessmentRichtextContainer;
    this.backButtonContainer = backButtonContainer;
    this.classroomNewsFeedFragFab = classroomNewsFeedFragFab;
    this.divNewsfeedAttachment = divNewsfeedAttachment;
    this.imgLock = imgLock;
    this.layoutStub = layoutStub;
    this.lessonBack = lessonBack;
    this.lessonDescriptionRichtextContainer = lessonDescriptionRichtextContainer;
    this.lessonProgressionContainer = lessonProgressionContainer;
    this.llReadLesson = llReadLesson;
    this.nextMaterial = nextMaterial;
    this.overlay = overlay;
    this.root = root;
    this.summaryDescriptionRichtextContainer = summaryDescriptionRichtextContainer;
    this.tabLayoutLesson = tabLayoutLesson;
    this.toolbarLesson = toolbarLesson;
    this.tvPastLesson = tvPastLesson;
    this.tvReadButton = tvReadButton;
    this.tvSyncButton = tvSyncButton;
    this.tvToolbarTitle = tvToolbarTitle;
    this.viewPagerLesson = viewPagerLesson;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLessonLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLessonLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view the layout's top view rather
    // than the parent, which bind casts to ConstraintLayout; parent still supplies the layout
    // parameters. Passing true with a null parent reaches addView on null and throws.
    View root = inflater.inflate(R.layout.activity_lesson_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLessonLandingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labelled block lets every failed check jump to the shared error path with a single
    // break, leaving id set to the ID just tried.
    missingId: {
      id = R.id.assessment_richtext_container;
      View assessmentRichtextContainer = rootView.findViewById(id);
      if (assessmentRichtextContainer == null) {
        break missingId;
      }
      // The nested bind runs right after this view is found and before the later lookups, so
      // anything it throws leaves this method directly instead of reaching the missing-ID message
      // below.
      EditorFormatterLayoutItemBinding binding_assessmentRichtextContainer = EditorFormatterLayoutItemBinding.bind(assessmentRichtextContainer);

      id = R.id.back_button_container;
      FrameLayout backButtonContainer = rootView.findViewById(id);
      if (backButtonContainer == null) {
        break missingId;
      }

      id = R.id.classroom_news_feed_frag_fab;
      FloatingActionsMenu classroomNewsFeedFragFab = rootView.findViewById(id);
      if (classroomNewsFeedFragFab == null) {
        break missingId;
      }

      id = R.id.divNewsfeedAttachment;
      View divNewsfeedAttachment = rootView.findViewById(id);
      if (divNewsfeedAttachment == null) {
        break missingId;
      }

      id = R.id.imgLock;
      ImageView imgLock = rootView.findViewById(id);
      if (imgLock == null) {
        break missingId;
      }

      id = R.id.layout_stub;
      // After the stub has been inflated it is no longer in the hierarchy, so a later bind on the
      // same tree does not find the stub itself here.
      ViewStub layoutStub = rootView.findViewById(id);
      if (layoutStub == null) {
        break missingId;
      }

      id = R.id.lessonBack;
      ImageView lessonBack = rootView.findViewById(id);
      if (lessonBack == null) {
        break missingId;
      }

      id = R.id.lesson_description_richtext_container;
      View lessonDescriptionRichtextContainer = rootView.findViewById(id);
      if (lessonDescriptionRichtextContainer == null) {
        break missingId;
      }
      // Same pattern as the assessment container: the raw view is checked, then wrapped, and only
      // the wrapper is kept.
      EditorFormatterLayoutItemBinding binding_lessonDescriptionRichtextContainer = EditorFormatterLayoutItemBinding.bind(lessonDescriptionRichtextContainer);

      id = R.id.lesson_progression_container;
      FrameLayout lessonProgressionContainer = rootView.findViewById(id);
      if (lessonProgressionContainer == null) {
        break missingId;
      }

      id = R.id.llReadLesson;
      LinearLayout llReadLesson = rootView.findViewById(id);
      if (llReadLesson == null) {
        break missingId;
      }

      id = R.id.next_material;
      TextView nextMaterial = rootView.findViewById(id);
      if (nextMaterial == null) {
        break missingId;
      }

      id = R.id.overlay;
      FrameLayout overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.root;
      CoordinatorLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      id = R.id.summary_description_richtext_container;
      View summaryDescriptionRichtextContainer = rootView.findViewById(id);
      if (summaryDescriptionRichtextContainer == null) {
        break missingId;
      }
      EditorFormatterLayoutItemBinding binding_summaryDescriptionRichtextContainer = EditorFormatterLayoutItemBinding.bind(summaryDescriptionRichtextContainer);

      id = R.id.tabLayoutLesson;
      TabLayout tabLayoutLesson = rootView.findViewById(id);
      if (tabLayoutLesson == null) {
        break missingId;
      }

      id = R.id.toolbarLesson;
      Toolbar toolbarLesson = rootView.findViewById(id);
      if (toolbarLesson == null) {
        break missingId;
      }

      id = R.id.tvPastLesson;
      TextView tvPastLesson = rootView.findViewById(id);
      if (tvPastLesson == null) {
        break missingId;
      }

      id = R.id.tvReadButton;
      TextView tvReadButton = rootView.findViewById(id);
      if (tvReadButton == null) {
        break missingId;
      }

      id = R.id.tvSyncButton;
      TextView tvSyncButton = rootView.findViewById(id);
      if (tvSyncButton == null) {
        break missingId;
      }

      id = R.id.tvToolbarTitle;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.viewPagerLesson;
      ViewPager viewPagerLesson = rootView.findViewById(id);
      if (viewPagerLesson == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. Several share a type, such as
      // the three nested bindings, three FrameLayouts and five TextViews, so a swap would still
      // compile but put views in the wrong fields. The cast assumes the layout's top view is a
      // ConstraintLayout.
      return new ActivityLessonLandingBinding((ConstraintLayout) rootView,
          binding_assessmentRichtextContainer, backButtonContainer, classroomNewsFeedFragFab,
          divNewsfeedAttachment, imgLock, layoutStub, lessonBack,
          binding_lessonDescriptionRichtextContainer, lessonProgressionContainer, llReadLesson,
          nextMaterial, overlay, root, binding_summaryDescriptionRichtextContainer, tabLayoutLesson,
          toolbarLesson, tvPastLesson, tvReadButton, tvSyncButton, tvToolbarTitle, viewPagerLesson);
    }
    // id still holds the ID whose lookup failed. For example, if tvSyncButton is absent, the 18
    // earlier lookups succeed, the views found so far are dropped, and the message ends in
    // id/tvSyncButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
