/*
 * Holds direct references to the views of the lesson_page_onboarding layout so callers avoid
 * repeated lookups. inflate builds the view tree from the layout resource, optionally adds it to a
 * parent, and hands the new root to bind. bind looks up each required view by id in a fixed order
 * and wraps the included toolbar in its own binding. It then returns a fully populated instance,
 * or throws naming the first id it could not find. Instances never change after construction, and
 * getRoot returns the CardView at the top of the tree.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * Every public field is final and non-null and is set once by the private constructor, which only
 * bind calls after all of its lookups succeed.
 */
public final class LessonPageOnboardingBinding implements ViewBinding {
  /**
   * Top of the inflated tree; kept private and exposed through getRoot so the ViewBinding contract
   * returns it typed as CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final View bottomContainerDivider;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and getRoot return
   * the same object.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout decreaseSizeContainer;

  @NonNull
  public final LinearLayout fontContainer;

  @NonNull
  public final View fontContainerDivider;

  @NonNull
  public final LinearLayout fontSizeContainer;

  @NonNull
  public final RelativeLayout fontsTooltipContainer;

  @NonNull
  public final ImageView imgLock;

  @NonNull
  public final FrameLayout increaseSizeContainer;

  @NonNull
  public final ImageView ivLessonCover;

  @NonNull
  public final ImageView ivOrder;

  @NonNull
  public final ImageView lineSpacing1;

  @NonNull
  public final FrameLayout lineSpacing1Container;

  @NonNull
  public final ImageView lineSpacing2;

  @NonNull
  public final FrameLayout lineSpacing2Container;

  /**
   * Binding for an included layout rather than a raw view; views inside the toolbar are reached
   * through this object's own fields.
   */
  @NonNull
  public final BasicToolbarLayoutBinding mToolbar;

  @NonNull
  public final View nextView;

  @NonNull
  public final FrameLayout toolbarContainer;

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
  public final TextView txtLesson;

  @NonNull
  public final TextView txtNext;

  @NonNull
  public final TextView txtPrevious;

  @NonNull
  public final View verticalView1;

  /**
   * Private so that instances come only from bind, which has already checked every argument; the
   * parameter order must match the call in bind exactly, because many neighbouring parameters
   * share a type and a swap would still compile.
   */
  private LessonPageOnboardingBinding(@NonNull CardView rootView,
      @NonNull LinearLayout bottomContainer, @NonNull View bottomContainerDivider,
      @NonNull CardView cardView, @NonNull FrameLayout decreaseSizeContainer,
      @NonNull LinearLayout fontContainer, @NonNull View fontContainerDivider,
      @NonNull LinearLayout fontSizeContainer, @NonNull RelativeLayout fontsTooltipContainer,
      @NonNull ImageView imgLock, @NonNull FrameLayout increaseSizeContainer,
      @NonNull ImageView ivLessonCover, @NonNull ImageView ivOrder, @NonNull ImageView lineSpacing1,
      @NonNull FrameLayout lineSpacing1Container, @NonNull ImageView lineSpacing2,
      @NonNull FrameLayout lineSpacing2Container, @NonNull BasicToolbarLayoutBinding mToolbar,
      @NonNull View nextView, @NonNull FrameLayout toolbarContainer,
      @NonNull TextView txtDecreaseSize, @NonNull TextView txtFont,
      @NonNull TextView txtFontSizeBig, @NonNull TextView txtFontSizeSmall,
      @NonNull TextView txtFontTitle, @NonNull TextView txtIncreaseSize, @NonNull TextView txtLesson,
      @NonNull TextView txtNext, @NonNull TextView txtPrevious, @NonNull View verticalView1) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.bottomContainerDivider = bottomContainerDivider;
    this.cardView = cardView;
    this.decreaseSizeContainer = decreaseSizeContainer;
    this.fontContainer = fontContainer;
    this.fontContainerDivider = fontContainerDivider;
    this.fontSizeContainer = fontSizeContainer;
    this.fontsTooltipContainer = fontsTooltipContainer;
    this.imgLock = imgLock;
    this.increaseSizeContainer = increaseSizeContainer;
    this.ivLessonCover = ivLessonCover;
    this.ivOrder = ivOrder;
    this.lineSpacing1 = lineSpacing1;
    this.lineSpacing1Container = lineSpacing1Container;
    this.lineSpacing2 = lineSpacing2;
    this.lineSpacing2Container = lineSpacing2Container;
    this.mToolbar = mToolbar;
    this.nextView = nextView;
    this.toolbarContainer = toolbarContainer;
    this.txtDecreaseSize = txtDecreaseSize;
    this.txtFont = txtFont;
    this.txtFontSizeBig = txtFontSizeBig;
    this.txtFontSizeSmall = txtFontSizeSmall;
    this.txtFontTitle = txtFontTitle;
    this.txtIncreaseSize = txtIncreaseSize;
    this.txtLesson = txtLesson;
    this.txtNext = txtNext;
    this.txtPrevious = txtPrevious;
    this.verticalView1 = verticalView1;
  }

  /**
   * Returns the same root that was passed to bind, narrowed to CardView.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached tree: with no parent the inflater has no container from which to build
   * layout params for the root, so whoever adds it somewhere must supply them.
   */
  @NonNull
  public static LessonPageOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LessonPageOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so parent only supplies layout params for the
    // root; attaching by hand below keeps the return value the new root rather than the parent.
    View root = inflater.inflate(R.layout.lesson_page_onboarding, parent, false);
    // A true attachToParent requires a non-null parent; with null, the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing id is thrown while the new view is already
    // inside the parent.
    return bind(root);
  }

  /**
   * rootView must be the CardView root of this layout, or the cast below throws
   * ClassCastException; a typed lookup such as TextView throws the same if its id names a view of
   * another class.
   */
  @NonNull
  public static LessonPageOnboardingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup just failed.
    int id;
    // The block always ends in a return, so leaving it by break is the only path to the throw
    // after it.
    missingId: {
      // Example: if bottom_container is absent, id stays R.id.bottom_container, the break skips
      // every later lookup, and the message names that id even when other views are missing too.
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

      // The root itself fills the cardView slot, so it needs no lookup or null check.
      CardView cardView = (CardView) rootView;

      id = R.id.decrease_size_container;
      FrameLayout decreaseSizeContainer = rootView.findViewById(id);
      if (decreaseSizeContainer == null) {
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

      // The include is fetched as a plain View first, so a missing toolbar is reported here under
      // R.id.mToolbar before any nested binding is attempted.
      id = R.id.mToolbar;
      View mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }
      // The nested bind receives the include's root, so its own lookups search only the views
      // under the toolbar.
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

      id = R.id.txt_lesson;
      TextView txtLesson = rootView.findViewById(id);
      if (txtLesson == null) {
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

      id = R.id.vertical_view_1;
      View verticalView1 = rootView.findViewById(id);
      if (verticalView1 == null) {
        break missingId;
      }

      // rootView is cast again for the private root field; cardView already holds the same object.
      return new LessonPageOnboardingBinding((CardView) rootView, bottomContainer,
          bottomContainerDivider, cardView, decreaseSizeContainer, fontContainer,
          fontContainerDivider, fontSizeContainer, fontsTooltipContainer, imgLock,
          increaseSizeContainer, ivLessonCover, ivOrder, lineSpacing1, lineSpacing1Container,
          lineSpacing2, lineSpacing2Container, binding_mToolbar, nextView, toolbarContainer,
          txtDecreaseSize, txtFont, txtFontSizeBig, txtFontSizeSmall, txtFontTitle, txtIncreaseSize,
          txtLesson, txtNext, txtPrevious, verticalView1);
    }
    // Turns the numeric id into its full resource name for the message, e.g.
    // "com.elvalix.android.app:id/bottom_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
