/*
 * Gives typed access to the views of the activity_new_online_lesson_reading layout, a tree rooted
 * at a CoordinatorLayout. inflate builds the tree and passes its root to bind. bind looks up
 * twenty-two child views by id in a fixed order, takes the root itself for the root field, and
 * hands everything to the private constructor. A failed lookup ends bind with a
 * NullPointerException naming that id, so a returned binding has no null fields. The fields are
 * final and set once.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.utils.ObservableWebView;

public final class ActivityNewOnlineLessonReadingBinding implements ViewBinding {
  /**
   * The private root of the tree, returned by getRoot. The public root field below points to this
   * same object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final FrameLayout customViewContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final ImageView imgLock;

  @NonNull
  public final ImageView lessonReadingAttachment;

  @NonNull
  public final TextView lessonReadingButtonNext;

  @NonNull
  public final TextView lessonReadingButtonPrevious;

  @NonNull
  public final ImageView lessonReadingClose;

  @NonNull
  public final ProgressBar lessonReadingLessonsProgress;

  @NonNull
  public final ProgressBar lessonReadingLoadingBar;

  @NonNull
  public final LinearLayout lessonReadingNavigation;

  @NonNull
  public final TextView lessonReadingPageCount;

  @NonNull
  public final LinearLayout lessonReadingPageListLayout;

  @NonNull
  public final RecyclerView lessonReadingRecyclerView;

  @NonNull
  public final TextView lessonReadingSubTitle;

  @NonNull
  public final ImageView lessonReadingTableOfContent;

  @NonNull
  public final TextView lessonReadingTitle;

  @NonNull
  public final Toolbar lessonReadingToolbar;

  /**
   * The view with this id must be an ObservableWebView or a subclass; any other type makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final ObservableWebView lessonReadingWebView;

  /**
   * Not looked up by id. bind fills it by casting rootView, so it is always the same object
   * getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final TextView txtTableOfContent;

  /**
   * Called only from bind, after every lookup has passed. Arguments are matched by position, and
   * rootView and root receive the same object.
   */
  private ActivityNewOnlineLessonReadingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View bottomDivider, @NonNull FrameLayout customViewContainer, @NonNull View divider,
      @NonNull View divider1, @NonNull View divider2, @NonNull ImageView imgLock,
      @NonNull ImageView lessonReadingAttachment, @NonNull TextView lessonReadingButtonNext,
      @NonNull TextView lessonReadingButtonPrevious, @NonNull ImageView lessonReadingClose,
      @NonNull ProgressBar lessonReadingLessonsProgress,
      @NonNull ProgressBar lessonReadingLoadingBar,
      @NonNull LinearLayout lessonReadingNavigation, @NonNull TextView lessonReadingPageCount,
      @NonNull LinearLayout lessonReadingPageListLayout,
      @NonNull RecyclerView lessonReadingRecyclerView, @NonNull TextView lessonReadingSubTitle,
      @NonNull ImageView lessonReadingTableOfContent, @NonNull TextView lessonReadingTitle,
      @NonNull Toolbar lessonReadingToolbar, @NonNull ObservableWebView lessonReadingWebView,
      @NonNull CoordinatorLayout root, @NonNull TextView txtTableOfContent) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.customViewContainer = customViewContainer;
    this.divider = divider;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.imgLock = imgLock;
    this.lessonReadingAttachment = lessonReadingAttachment;
    this.lessonReadingButtonNext = lessonReadingButtonNext;
    this.lessonReadingButtonPrevious = lessonReadingButtonPrevious;
    this.lessonReadingClose = lessonReadingClose;
    this.lessonReadingLessonsProgress = lessonReadingLessonsProgress;
    this.lessonReadingLoadingBar = lessonReadingLoadingBar;
    this.lessonReadingNavigation = lessonReadingNavigation;
    this.lessonReadingPageCount = lessonReadingPageCount;
    this.lessonReadingPageListLayout = lessonReadingPageListLayout;
    this.lessonReadingRecyclerView = lessonReadingRecyclerView;
    this.lessonReadingSubTitle = lessonReadingSubTitle;
    this.lessonReadingTableOfContent = lessonReadingTableOfContent;
    this.lessonReadingTitle = lessonReadingTitle;
    this.lessonReadingToolbar = lessonReadingToolbar;
    this.lessonReadingWebView = lessonReadingWebView;
    this.root = root;
    this.txtTableOfContent = txtTableOfContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and false: the view is inflated detached
   * and no LayoutParams come from a parent.
   */
  @NonNull
  public static ActivityNewOnlineLessonReadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewOnlineLessonReadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent is passed only so the root gets LayoutParams
    // that match it, and the root view, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.activity_new_online_lesson_reading, parent, false);
    // A true flag needs a non-null parent, since addView is called on it. The view is attached
    // before bind runs, so if bind fails, the view stays in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first missing view in this order and reports that one, even if later views are
   * also missing.
   */
  @NonNull
  public static ActivityNewOnlineLessonReadingBinding bind(@NonNull View rootView) {
    // Tracks the id being sought, so the error path after the block knows which lookup failed.
    int id;
    // Each null lookup breaks out of this labeled block to the exception; the only normal exit is
    // the return at its end.
    missingId: {
      id = R.id.bottom_divider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.customViewContainer;
      FrameLayout customViewContainer = rootView.findViewById(id);
      if (customViewContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // divider, divider1 and divider2 are three separate ids, each checked on its own. If any one
      // is missing from the layout, bind fails.
      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.imgLock;
      ImageView imgLock = rootView.findViewById(id);
      if (imgLock == null) {
        break missingId;
      }

      id = R.id.lesson_reading_attachment;
      ImageView lessonReadingAttachment = rootView.findViewById(id);
      if (lessonReadingAttachment == null) {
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

      id = R.id.lesson_reading_close;
      ImageView lessonReadingClose = rootView.findViewById(id);
      if (lessonReadingClose == null) {
        break missingId;
      }

      id = R.id.lesson_reading_lessons_progress;
      ProgressBar lessonReadingLessonsProgress = rootView.findViewById(id);
      if (lessonReadingLessonsProgress == null) {
        break missingId;
      }

      id = R.id.lesson_reading_loading_bar;
      ProgressBar lessonReadingLoadingBar = rootView.findViewById(id);
      if (lessonReadingLoadingBar == null) {
        break missingId;
      }

      id = R.id.lesson_reading_navigation;
      LinearLayout lessonReadingNavigation = rootView.findViewById(id);
      if (lessonReadingNavigation == null) {
        break missingId;
      }

      id = R.id.lesson_reading_page_count;
      TextView lessonReadingPageCount = rootView.findViewById(id);
      if (lessonReadingPageCount == null) {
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

      id = R.id.lesson_reading_sub_title;
      TextView lessonReadingSubTitle = rootView.findViewById(id);
      if (lessonReadingSubTitle == null) {
        break missingId;
      }

      id = R.id.lesson_reading_table_of_content;
      ImageView lessonReadingTableOfContent = rootView.findViewById(id);
      if (lessonReadingTableOfContent == null) {
        break missingId;
      }

      id = R.id.lesson_reading_title;
      TextView lessonReadingTitle = rootView.findViewById(id);
      if (lessonReadingTitle == null) {
        break missingId;
      }

      id = R.id.lesson_reading_toolbar;
      Toolbar lessonReadingToolbar = rootView.findViewById(id);
      if (lessonReadingToolbar == null) {
        break missingId;
      }

      id = R.id.lesson_reading_web_view;
      ObservableWebView lessonReadingWebView = rootView.findViewById(id);
      if (lessonReadingWebView == null) {
        break missingId;
      }

      // Cast with no lookup, placed before the last check. If rootView is not a CoordinatorLayout,
      // this throws ClassCastException even when txt_table_of_content is also missing.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      // Example: if every other view is present but txt_table_of_content is absent, the twenty-one
      // earlier lookups pass and this one returns null. id holds R.id.txt_table_of_content, and
      // the message ends in id/txt_table_of_content.
      id = R.id.txt_table_of_content;
      TextView txtTableOfContent = rootView.findViewById(id);
      if (txtTableOfContent == null) {
        break missingId;
      }

      // This cast repeats the one made for root, so both constructor arguments refer to the same
      // CoordinatorLayout.
      return new ActivityNewOnlineLessonReadingBinding((CoordinatorLayout) rootView, bottomDivider,
          customViewContainer, divider, divider1, divider2, imgLock, lessonReadingAttachment,
          lessonReadingButtonNext, lessonReadingButtonPrevious, lessonReadingClose,
          lessonReadingLessonsProgress, lessonReadingLoadingBar, lessonReadingNavigation,
          lessonReadingPageCount, lessonReadingPageListLayout, lessonReadingRecyclerView,
          lessonReadingSubTitle, lessonReadingTableOfContent, lessonReadingTitle,
          lessonReadingToolbar, lessonReadingWebView, root, txtTableOfContent);
    }
    // Reached only by a break; getResourceName maps the saved id to its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path, so no caller gets a binding with a null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
