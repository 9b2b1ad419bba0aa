/*
 * Gives typed access to the views of the activity_new_offline_lesson_reading layout, so callers
 * can use them without their own lookups. Both inflate overloads build the view tree from the
 * layout resource and pass its root to bind. bind finds each required child by id, in a fixed
 * order, and passes them all with the root to the private constructor. A lookup that finds nothing
 * stops bind with a NullPointerException naming that id, so a binding is returned only when every
 * field is non-null. The fields are final, so a binding always reflects the tree it was built
 * from.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.CustomProgressBar;

public final class ActivityNewOfflineLessonReadingBinding implements ViewBinding {
  /**
   * The root of the bound tree: the same view bind received, cast to RelativeLayout. It is kept
   * private and returned only by getRoot, the one accessor the ViewBinding interface requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView baseListFragClassTitle;

  @NonNull
  public final ImageView baseListFragIcon;

  @NonNull
  public final TextView baseListFragSubtitle;

  @NonNull
  public final Toolbar baseListFragToolbar;

  @NonNull
  public final View bottomContainerDivider;

  @NonNull
  public final FrameLayout decreaseSizeContainer;

  @NonNull
  public final LinearLayout fontContainer;

  @NonNull
  public final View fontContainerDivider;

  @NonNull
  public final RelativeLayout fontsTooltipContainer;

  @NonNull
  public final FrameLayout increaseSizeContainer;

  @NonNull
  public final ImageView lessonBack;

  /**
   * This field has the app's CustomProgressBar type, so the view with id lessonProgressBar must be
   * that class or a subclass. A plain ProgressBar there fails in bind with a ClassCastException,
   * not the missing-view exception.
   */
  @NonNull
  public final CustomProgressBar lessonProgressBar;

  @NonNull
  public final TextView lessonReadingButtonNext;

  @NonNull
  public final TextView lessonReadingButtonPrevious;

  @NonNull
  public final LinearLayout lessonReadingNavigation;

  @NonNull
  public final ImageView lessonReadingTableOfContent;

  @NonNull
  public final ImageView lineSpacing1;

  @NonNull
  public final FrameLayout lineSpacing1Container;

  @NonNull
  public final ImageView lineSpacing2;

  @NonNull
  public final FrameLayout lineSpacing2Container;

  @NonNull
  public final FrameLayout main;

  @NonNull
  public final View tooltipAnchor;

  @NonNull
  public final TextView txtDecreaseSize;

  @NonNull
  public final TextView txtFont;

  @NonNull
  public final TextView txtFontTitle;

  @NonNull
  public final TextView txtIncreaseSize;

  /**
   * Only bind calls this private constructor, and only after every lookup has succeeded, so each
   * final field is non-null for the binding's lifetime. Arguments are matched by position and many
   * share a type, such as TextView, so a swapped pair would still compile.
   */
  private ActivityNewOfflineLessonReadingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView baseListFragClassTitle, @NonNull ImageView baseListFragIcon,
      @NonNull TextView baseListFragSubtitle, @NonNull Toolbar baseListFragToolbar,
      @NonNull View bottomContainerDivider, @NonNull FrameLayout decreaseSizeContainer,
      @NonNull LinearLayout fontContainer, @NonNull View fontContainerDivider,
      @NonNull RelativeLayout fontsTooltipContainer, @NonNull FrameLayout increaseSizeContainer,
      @NonNull ImageView lessonBack, @NonNull CustomProgressBar lessonProgressBar,
      @NonNull TextView lessonReadingButtonNext, @NonNull TextView lessonReadingButtonPrevious,
      @NonNull LinearLayout lessonReadingNavigation,
      @NonNull ImageView lessonReadingTableOfContent, @NonNull ImageView lineSpacing1,
      @NonNull FrameLayout lineSpacing1Container, @NonNull ImageView lineSpacing2,
      @NonNull FrameLayout lineSpacing2Container, @NonNull FrameLayout main,
      @NonNull View tooltipAnchor, @NonNull TextView txtDecreaseSize, @NonNull TextView txtFont,
      @NonNull TextView txtFontTitle, @NonNull TextView txtIncreaseSize) {
    this.rootView = rootView;
    this.baseListFragClassTitle = baseListFragClassTitle;
    this.baseListFragIcon = baseListFragIcon;
    this.baseListFragSubtitle = baseListFragSubtitle;
    this.baseListFragToolbar = baseListFragToolbar;
    this.bottomContainerDivider = bottomContainerDivider;
    this.decreaseSizeContainer = decreaseSizeContainer;
    this.fontContainer = fontContainer;
    this.fontContainerDivider = fontContainerDivider;
    this.fontsTooltipContainer = fontsTooltipContainer;
    this.increaseSizeContainer = increaseSizeContainer;
    this.lessonBack = lessonBack;
    this.lessonProgressBar = lessonProgressBar;
    this.lessonReadingButtonNext = lessonReadingButtonNext;
    this.lessonReadingButtonPrevious = lessonReadingButtonPrevious;
    this.lessonReadingNavigation = lessonReadingNavigation;
    this.lessonReadingTableOfContent = lessonReadingTableOfContent;
    this.lineSpacing1 = lineSpacing1;
    this.lineSpacing1Container = lineSpacing1Container;
    this.lineSpacing2 = lineSpacing2;
    this.lineSpacing2Container = lineSpacing2Container;
    this.main = main;
    this.tooltipAnchor = tooltipAnchor;
    this.txtDecreaseSize = txtDecreaseSize;
    this.txtFont = txtFont;
    this.txtFontTitle = txtFontTitle;
    this.txtIncreaseSize = txtIncreaseSize;
  }

  /**
   * Returns the stored root, the same object passed to bind, with no new lookup.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach the view. With a null parent, the root's layout_
   * attributes are not turned into LayoutParams.
   */
  @NonNull
  public static ActivityNewOfflineLessonReadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewOfflineLessonReadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true. Passing parent
    // still lets the inflater build matching LayoutParams for the root. Because the view is not
    // attached here, the inflater returns the new root itself rather than the parent, so bind
    // works on the right view.
    View root = inflater.inflate(R.layout.activity_new_offline_lesson_reading, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly. The view is added before bind runs, so if bind throws, the view stays in the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views one at a time in this order and returns once all are found. The order decides
   * which id is reported when several are missing.
   */
  @NonNull
  public static ActivityNewOfflineLessonReadingBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup. It is set before each findViewById, so after a break out
    // of the block it names the view that was not found.
    int id;
    // The labeled block works as a forward jump: each failed lookup breaks straight to the error
    // code after the block. The final return is the only other way out.
    missingId: {
      // findViewById searches rootView and all its descendants, so these views need not be direct
      // children of the root.
      id = R.id.base_list_frag_class_title;
      TextView baseListFragClassTitle = rootView.findViewById(id);
      if (baseListFragClassTitle == null) {
        break missingId;
      }

      id = R.id.base_list_frag_icon;
      ImageView baseListFragIcon = rootView.findViewById(id);
      if (baseListFragIcon == null) {
        break missingId;
      }

      id = R.id.base_list_frag_subtitle;
      TextView baseListFragSubtitle = rootView.findViewById(id);
      if (baseListFragSubtitle == null) {
        break missingId;
      }

      id = R.id.base_list_frag_toolbar;
      Toolbar baseListFragToolbar = rootView.findViewById(id);
      if (baseListFragToolbar == null) {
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

      // Example: if the layout lacked font_container, the six lookups above succeed and this one
      // returns null. id stays R.id.font_container, and bind throws with a message ending in
      // id/font_container.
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

      id = R.id.fonts_tooltip_container;
      RelativeLayout fontsTooltipContainer = rootView.findViewById(id);
      if (fontsTooltipContainer == null) {
        break missingId;
      }

      id = R.id.increase_size_container;
      FrameLayout increaseSizeContainer = rootView.findViewById(id);
      if (increaseSizeContainer == null) {
        break missingId;
      }

      id = R.id.lessonBack;
      ImageView lessonBack = rootView.findViewById(id);
      if (lessonBack == null) {
        break missingId;
      }

      id = R.id.lessonProgressBar;
      CustomProgressBar lessonProgressBar = rootView.findViewById(id);
      if (lessonProgressBar == null) {
        break missingId;
      }

      id = R.id.lesson_reading_button_next;
      TextView lessonReadingButtonNext = rootView.findViewById(id);
      if (lessonReadingButtonNext == null) {
        break missingId;
      }

      id = R.id.lesson_reading_button_previous;
      TextView lessonReadingButtonPrevious = rootView.findViewById(id);
      if (lessonReadingButtonPrevious == null) {
        break missingId;
      }

      id = R.id.lesson_reading_navigation;
      LinearLayout lessonReadingNavigation = rootView.findViewById(id);
      if (lessonReadingNavigation == null) {
        break missingId;
      }

      id = R.id.lesson_reading_table_of_content;
      ImageView lessonReadingTableOfContent = rootView.findViewById(id);
      if (lessonReadingTableOfContent == null) {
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

      id = R.id.main;
      FrameLayout main = rootView.findViewById(id);
      if (main == null) {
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

      id = R.id.txt_font_title;
      TextView txtFontTitle = rootView.findViewById(id);
      if (txtFontTitle == null) {
        break missingId;
      }

      // Last of the twenty-six lookups; reaching the return below means every child view was
      // found.
      id = R.id.txt_increase_size;
      TextView txtIncreaseSize = rootView.findViewById(id);
      if (txtIncreaseSize == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout, so a tree with a different root type throws
      // ClassCastException here, after all lookups have passed.
      return new ActivityNewOfflineLessonReadingBinding((RelativeLayout) rootView,
          baseListFragClassTitle, baseListFragIcon, baseListFragSubtitle, baseListFragToolbar,
          bottomContainerDivider, decreaseSizeContainer, fontContainer, fontContainerDivider,
          fontsTooltipContainer, increaseSizeContainer, lessonBack, lessonProgressBar,
          lessonReadingButtonNext, lessonReadingButtonPrevious, lessonReadingNavigation,
          lessonReadingTableOfContent, lineSpacing1, lineSpacing1Container, lineSpacing2,
          lineSpacing2Container, main, tooltipAnchor, txtDecreaseSize, txtFont, txtFontTitle,
          txtIncreaseSize);
    }
    // Reached only through a break. getResourceName turns the saved id into its package:type/entry
    // name, so the message shows a readable name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path, so a caller never holds a binding that is partly
    // filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
