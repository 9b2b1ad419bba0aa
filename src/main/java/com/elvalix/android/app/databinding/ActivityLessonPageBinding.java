/*
 * Wraps the lesson page layout, whose root is a CoordinatorLayout, in an object that holds a
 * direct reference to each of its required child views. Callers either inflate the layout through
 * one of the two inflate methods or pass an already inflated view to bind. Both routes end in
 * bind, which looks up every child by id once. If a child cannot be found, bind throws; otherwise
 * it passes all the references to the private constructor. The toolbar is held as a nested binding
 * rather than as a raw view, and getRoot returns the root so it can serve as the screen's content.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ActivityLessonPageBinding implements ViewBinding {
  /**
   * Kept private and typed as CoordinatorLayout because bind casts the root to that class, and
   * getRoot is the only way to reach it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public view field is final and assigned once by the constructor from the views found in
   * bind, so a binding always refers to the single view tree it was built from. A fresh inflation
   * needs a new binding instance.
   */
  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final View bottomContainerDivider;

  @NonNull
  public final FrameLayout decreaseSizeContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout fontContainer;

  @NonNull
  public final View fontContainerDivider;

  @NonNull
  public final LinearLayout fontSizeContainer;

  @NonNull
  public final RelativeLayout fontsTooltipContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView imgLock;

  @NonNull
  public final FrameLayout increaseSizeContainer;

  @NonNull
  public final ImageView ivLessonCover;

  @NonNull
  public final ImageView ivOrder;

  @NonNull
  public final LinearLayout lessonReadingPageListLayout;

  @NonNull
  public final RecyclerView lessonReadingRecyclerView;

  @NonNull
  public final ImageView lineSpacing1;

  @NonNull
  public final FrameLayout lineSpacing1Container;

  @NonNull
  public final ImageView lineSpacing2;

  @NonNull
  public final FrameLayout lineSpacing2Container;

  @NonNull
  public final ProgressBar mProgressBar;

  /**
   * Holds the nested binding built from the view with id mToolbar, not the view itself, so the
   * toolbar's own children are reached through this object.
   */
  @NonNull
  public final BasicToolbarLayoutBinding mToolbar;

  @NonNull
  public final View nextView;

  @NonNull
  public final FrameLayout toolbarContainer;

  @NonNull
  public final View tooltipAnchor;

  @NonNull
  public final TextView txtDecreaseSize;

  @NonNull
  public final TextView txtFont;

  @NonNull
  public final TextView txtFontSizeBig;

  @NonNull
  public final TextView txtFontSizeSmall;

  @NonNull
  public final TextView txtFontTitle;

  @NonNull
  public final TextView txtIncreaseSize;

  @NonNull
  public final TextView txtNext;

  @NonNull
  public final TextView txtPrevious;

  @NonNull
  public final TextView txtTableOfContent;

  @NonNull
  public final View verticalView1;

  /**
   * Private, so instances come only from bind. The arguments follow the field order, and bind has
   * already rejected any absent view before calling it.
   */
  private ActivityLessonPageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull View bottomContainerDivider,
      @NonNull FrameLayout decreaseSizeContainer, @NonNull View divider,
      @NonNull LinearLayout fontContainer, @NonNull View fontContainerDivider,
      @NonNull LinearLayout fontSizeContainer, @NonNull RelativeLayout fontsTooltipContainer,
      @NonNull FrameLayout fragmentContainer, @NonNull ImageView imgLock,
      @NonNull FrameLayout increaseSizeContainer, @NonNull ImageView ivLessonCover,
      @NonNull ImageView ivOrder, @NonNull LinearLayout lessonReadingPageListLayout,
      @NonNull RecyclerView lessonReadingRecyclerView, @NonNull ImageView lineSpacing1,
      @NonNull FrameLayout lineSpacing1Container, @NonNull ImageView lineSpacing2,
      @NonNull FrameLayout lineSpacing2Container, @NonNull ProgressBar mProgressBar,
      @NonNull BasicToolbarLayoutBinding mToolbar, @NonNull View nextView,
      @NonNull FrameLayout toolbarContainer, @NonNull View tooltipAnchor,
      @NonNull TextView txtDecreaseSize, @NonNull TextView txtFont,
      @NonNull TextView txtFontSizeBig, @NonNull TextView txtFontSizeSmall,
      @NonNull TextView txtFontTitle, @NonNull TextView txtIncreaseSize, @NonNull TextView txtNext,
      @NonNull TextView txtPrevious, @NonNull TextView txtTableOfContent,
      @NonNull View verticalView1) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.bottomContainerDivider = bottomContainerDivider;
    this.decreaseSizeContainer = decreaseSizeContainer;
    this.divider = divider;
    this.fontContainer = fontContainer;
    this.fontContainerDivider = fontContainerDivider;
    this.fontSizeContainer = fontSizeContainer;
    this.fontsTooltipContainer = fontsTooltipContainer;
    this.fragmentContainer = fragmentContainer;
    this.imgLock = imgLock;
    this.increaseSizeContainer = increaseSizeContainer;
    this.ivLessonCover = ivLessonCover;
    this.ivOrder = ivOrder;
    this.lessonReadingPageListLayout = lessonReadingPageListLayout;
    this.lessonReadingRecyclerView = lessonReadingRecyclerView;
    this.lineSpacing1 = lineSpacing1;
    this.lineSpacing1Container = lineSpacing1Container;
    this.lineSpacing2 = lineSpacing2;
    this.lineSpacing2Container = lineSpacing2Container;
    this.mProgressBar = mProgressBar;
    this.mToolbar = mToolbar;
    this.nextView = nextView;
    this.toolbarContainer = toolbarContainer;
    this.tooltipAnchor = tooltipAnchor;
    this.txtDecreaseSize = txtDecreaseSize;
    this.txtFont = txtFont;
    this.txtFontSizeBig = txtFontSizeBig;
    this.txtFontSizeSmall = txtFontSizeSmall;
    this.txtFontTitle = txtFontTitle;
    this.txtIncreaseSize = txtIncreaseSize;
    this.txtNext = txtNext;
    this.txtPrevious = txtPrevious;
    this.txtTableOfContent = txtTableOfContent;
    this.verticalView1 = verticalView1;
  }

  /**
   * Returns the exact root that was passed to bind or created by inflate, for example to hand to
   * setContentView.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no parent layout params and the
   * caller must place it.
   */
  @NonNull
  public static ActivityLessonPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityLessonPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot and adds the root by hand afterwards, because
    // LayoutInflater returns the parent rather than the layout's root when it attaches, and bind
    // needs the layout's root. Passing parent still lets the inflater build layout params for the
    // root.
    View root = inflater.inflate(R.layout.activity_lesson_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child with findViewById, which searches rootView and its descendants,
   * in a fixed order. When several ids are absent, the exception therefore names the earliest, so
   * bottom_container is reported before vertical_view_1. Each found view is assigned to a typed
   * local, so a view of another class under a required id throws ClassCastException instead.
   */
  @NonNull
  public static ActivityLessonPageBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_container;
      LinearLayout bottomContainer = rootView.findViewById(id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.bottom_container_divider;
      View bottomContainerDivider = rootView.findViewById(id);
      if (bottomContainerDivider == null) {
        break missingId;
      }

      id = R.id.decrease_size_container;
      FrameLayout decreaseSizeContainer = rootView.findViewById(id);
      if (decreaseSizeContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.font_container;
      LinearLayout fontContainer = rootView.findViewById(id);
      if (fontContainer == null) {
        break missingId;
      }

      id = R.id.font_container_divider;
      View fontContainerDivider = rootView.findViewById(id);
      if (fontContainerDivider == null) {
        break missingId;
      }

      id = R.id.font_size_container;
      LinearLayout fontSizeContainer = rootView.findViewById(id);
      if (fontSizeContainer == null) {
        break missingId;
      }

      id = R.id.fonts_tooltip_container;
      RelativeLayout fontsTooltipContainer = rootView.findViewById(id);
      if (fontsTooltipContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.imgLock;
      ImageView imgLock = rootView.findViewById(id);
      if (imgLock == null) {
        break missingId;
      }

      id = R.id.increase_size_container;
      FrameLayout increaseSizeContainer = rootView.findViewById(id);
      if (increaseSizeContainer == null) {
        break missingId;
      }

      id = R.id.iv_lesson_cover;
      ImageView ivLessonCover = rootView.findViewById(id);
      if (ivLessonCover == null) {
        break missingId;
      }

      id = R.id.iv_order;
      ImageView ivOrder = rootView.findViewById(id);
      if (ivOrder == null) {
        break missingId;
      }

      id = R.id.lesson_reading_page_list_layout;
      LinearLayout lessonReadingPageListLayout = rootView.findViewById(id);
      if (lessonReadingPageListLayout == null) {
        break missingId;
      }

      id = R.id.lesson_reading_recycler_view;
      RecyclerView lessonReadingRecyclerView = rootView.findViewById(id);
      if (lessonReadingRecyclerView == null) {
        break missingId;
      }

      id = R.id.line_spacing1;
      ImageView lineSpacing1 = rootView.findViewById(id);
      if (lineSpacing1 == null) {
        break missingId;
      }

      id = R.id.line_spacing1_container;
      FrameLayout lineSpacing1Container = rootView.findViewById(id);
      if (lineSpacing1Container == null) {
        break missingId;
      }

      id = R.id.line_spacing2;
      ImageView lineSpacing2 = rootView.findViewById(id);
      if (lineSpacing2 == null) {
        break missingId;
      }

      id = R.id.line_spacing2_container;
      FrameLayout lineSpacing2Container = rootView.findViewById(id);
      if (lineSpacing2Container == null) {
        break missingId;
      }

      id = R.id.mProgressBar;
      ProgressBar mProgressBar = rootView.findViewById(id);
      if (mProgressBar == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      // Looked up as a plain View because it is only handed to BasicToolbarLayoutBinding.bind,
      // which builds the nested binding from it.
      View mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }
      // Built as soon as the toolbar view is found and before the remaining ids are checked, so
      // any exception from the nested bind surfaces ahead of later lookups.
      BasicToolbarLayoutBinding binding_mToolbar = BasicToolbarLayoutBinding.bind(mToolbar);

      id = R.id.next_view;
      View nextView = rootView.findViewById(id);
      if (nextView == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      FrameLayout toolbarContainer = rootView.findViewById(id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.tooltip_anchor;
      View tooltipAnchor = rootView.findViewById(id);
      if (tooltipAnchor == null) {
        break missingId;
      }

      id = R.id.txt_decrease_size;
      TextView txtDecreaseSize = rootView.findViewById(id);
      if (txtDecreaseSize == null) {
        break missingId;
      }

      id = R.id.txt_font;
      TextView txtFont = rootView.findViewById(id);
      if (txtFont == null) {
        break missingId;
      }

      id = R.id.txt_font_size_big;
      TextView txtFontSizeBig = rootView.findViewById(id);
      if (txtFontSizeBig == null) {
        break missingId;
      }

      id = R.id.txt_font_size_small;
      TextView txtFontSizeSmall = rootView.findViewById(id);
      if (txtFontSizeSmall == null) {
        break missingId;
      }

      id = R.id.txt_font_title;
      TextView txtFontTitle = rootView.findViewById(id);
      if (txtFontTitle == null) {
        break missingId;
      }

      id = R.id.txt_increase_size;
      TextView txtIncreaseSize = rootView.findViewById(id);
      if (txtIncreaseSize == null) {
        break missingId;
      }

      id = R.id.txt_next;
      TextView txtNext = rootView.findViewById(id);
      if (txtNext == null) {
        break missingId;
      }

      id = R.id.txt_previous;
      TextView txtPrevious = rootView.findViewById(id);
      if (txtPrevious == null) {
        break missingId;
      }

      id = R.id.txt_table_of_content;
      TextView txtTableOfContent = rootView.findViewById(id);
      if (txtTableOfContent == null) {
        break missingId;
      }

      id = R.id.vertical_view_1;
      View verticalView1 = rootView.findViewById(id);
      if (verticalView1 == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The cast requires the root itself to be a
      // CoordinatorLayout and throws ClassCastException otherwise, even when all the children were
      // found. The argument order must match the constructor's parameters exactly, since
      // neighbouring parameters such as the plain View dividers share a type and a swap would
      // still compile.
      return new ActivityLessonPageBinding((CoordinatorLayout) rootView, bottomContainer,
          bottomContainerDivider, decreaseSizeContainer, divider, fontContainer,
          fontContainerDivider, fontSizeContainer, fontsTooltipContainer, fragmentContainer,
          imgLock, increaseSizeContainer, ivLessonCover, ivOrder, lessonReadingPageListLayout,
          lessonReadingRecyclerView, lineSpacing1, lineSpacing1Container, lineSpacing2,
          lineSpacing2Container, mProgressBar, binding_mToolbar, nextView, toolbarContainer,
          tooltipAnchor, txtDecreaseSize, txtFont, txtFontSizeBig, txtFontSizeSmall, txtFontTitle,
          txtIncreaseSize, txtNext, txtPrevious, txtTableOfContent, verticalView1);
    }
    // Turns the id kept from the failed step into its full resource name, for example one ending
    // in id/bottom_container, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // There is no null return path: either every field is set, or this exception propagates out of
    // bind and out of either inflate method.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
