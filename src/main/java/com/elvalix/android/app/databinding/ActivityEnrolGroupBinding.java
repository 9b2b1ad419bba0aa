/*
 * Inflates the activity_enrol_group layout, or wraps an existing copy, and holds typed references
 * to its CoordinatorLayout root and seventeen descendants. These are five ImageViews (one a
 * ShapeableImageView), five TextViews, a LinearLayout, a Toolbar, a TabLayout, a ViewPager, a
 * plain View, a FrameLayout, and root. Both inflate overloads end in bind, which finds sixteen of
 * them by ID in a fixed order and throws a NullPointerException naming the first missing one. The
 * last field, root, is the root view itself.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.R;

public final class ActivityEnrolGroupBinding implements ViewBinding {
  /**
   * Returned by getRoot() and always the same object as the public root field.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout classroomEnrolStatusBottomBar;

  @NonNull
  public final TextView classroomEnrolStatusMessage;

  @NonNull
  public final TextView classroomEnrolStatusTitle;

  @NonNull
  public final ImageView classroomNewsFeedBack;

  @NonNull
  public final ImageView classroomNewsFeedCover;

  /**
   * A Material ShapeableImageView, so the lookup below is typed to that class. A plain ImageView
   * under this ID would fail with ClassCastException.
   */
  @NonNull
  public final ShapeableImageView classroomNewsFeedDp;

  @NonNull
  public final ImageView classroomNewsFeedFilter;

  @NonNull
  public final TextView classroomNewsFeedMembers;

  @NonNull
  public final ImageView classroomNewsFeedSearch;

  /**
   * Stored independently of classroomNewsFeedViewPager. Nothing in this class links the tabs to
   * the pager, so any syncing is done by the code using the binding.
   */
  @NonNull
  public final TabLayout classroomNewsFeedTabLayout;

  @NonNull
  public final TextView classroomNewsFeedTitle1;

  @NonNull
  public final TextView classroomNewsFeedTitle2;

  @NonNull
  public final Toolbar classroomNewsFeedToolbar;

  /**
   * This is the androidx.viewpager ViewPager class, so adapters and listeners attached to it must
   * use that API.
   */
  @NonNull
  public final ViewPager classroomNewsFeedViewPager;

  @NonNull
  public final View divider;

  /**
   * Typed as a FrameLayout, so only FrameLayout and View methods, such as visibility changes, are
   * available on it.
   */
  @NonNull
  public final FrameLayout progressBar;

  /**
   * Same reference as rootView, exposed as a public field so callers can use it without getRoot().
   */
  @NonNull
  public final CoordinatorLayout root;

  /**
   * Private. bind is the only caller and passes the root view twice, once as rootView and once as
   * root.
   */
  private ActivityEnrolGroupBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout classroomEnrolStatusBottomBar,
      @NonNull TextView classroomEnrolStatusMessage, @NonNull TextView classroomEnrolStatusTitle,
      @NonNull ImageView classroomNewsFeedBack, @NonNull ImageView classroomNewsFeedCover,
      @NonNull ShapeableImageView classroomNewsFeedDp,
      @NonNull ImageView classroomNewsFeedFilter, @NonNull TextView classroomNewsFeedMembers,
      @NonNull ImageView classroomNewsFeedSearch, @NonNull TabLayout classroomNewsFeedTabLayout,
      @NonNull TextView classroomNewsFeedTitle1, @NonNull TextView classroomNewsFeedTitle2,
      @NonNull Toolbar classroomNewsFeedToolbar, @NonNull ViewPager classroomNewsFeedViewPager,
      @NonNull View divider, @NonNull FrameLayout progressBar, @NonNull CoordinatorLayout root) {
    this.rootView = rootView;
    this.classroomEnrolStatusBottomBar = classroomEnrolStatusBottomBar;
    this.classroomEnrolStatusMessage = classroomEnrolStatusMessage;
    this.classroomEnrolStatusTitle = classroomEnrolStatusTitle;
    this.classroomNewsFeedBack = classroomNewsFeedBack;
    this.classroomNewsFeedCover = classroomNewsFeedCover;
    this.classroomNewsFeedDp = classroomNewsFeedDp;
    this.classroomNewsFeedFilter = classroomNewsFeedFilter;
    this.classroomNewsFeedMembers = classroomNewsFeedMembers;
    this.classroomNewsFeedSearch = classroomNewsFeedSearch;
    this.classroomNewsFeedTabLayout = classroomNewsFeedTabLayout;
    this.classroomNewsFeedTitle1 = classroomNewsFeedTitle1;
    this.classroomNewsFeedTitle2 = classroomNewsFeedTitle2;
    this.classroomNewsFeedToolbar = classroomNewsFeedToolbar;
    this.classroomNewsFeedViewPager = classroomNewsFeedViewPager;
    this.divider = divider;
    this.progressBar = progressBar;
    this.root = root;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnrolGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root must be attached by the caller, e.g.
    // through setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnrolGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the layout's top view. It is added to parent
    // manually when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_enrol_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnrolGroupBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below follows the same pattern: set id, search, and break out on null. After
    // the block, id names exactly the first view not found among the sixteen searched. For
    // instance, if both divider and progressBar were absent, only divider would be reported
    // because it is checked first.
    missingId: {
      id = R.id.classroom_enrol_status_bottom_bar;
      // findViewById's generic return is cast to the declared type. If a view with this ID exists
      // but is not a LinearLayout, a ClassCastException is thrown here instead of the missing-view
      // error.
      LinearLayout classroomEnrolStatusBottomBar = rootView.findViewById(id);
      if (classroomEnrolStatusBottomBar == null) {
        break missingId;
      }

      id = R.id.classroom_enrol_status_message;
      TextView classroomEnrolStatusMessage = rootView.findViewById(id);
      if (classroomEnrolStatusMessage == null) {
        break missingId;
      }

      id = R.id.classroom_enrol_status_title;
      TextView classroomEnrolStatusTitle = rootView.findViewById(id);
      if (classroomEnrolStatusTitle == null) {
        break missingId;
      }

      id = R.id.classroom_news_feed_back;
      ImageView classroomNewsFeedBack = rootView.findViewById(id);
      if (classroomNewsFeedBack == null) {
        break missingId;
      }

      id = R.id.classroom_news_feed_cover;
      ImageView classroomNewsFeedCover = rootView.findViewById(id);
      if (classroomNewsFeedCover == null) {
        break missingId;
      }

      id = R.id.classroom_news_feed_dp;
      ShapeableImageView classroomNewsFeedDp = rootView.findViewById(id);
      if (classroomNewsFeedDp == null) {
        break missingId;
      }

      id = R.id.classroom_news_feed_filter;
      ImageView classroomNewsFeedFilter = rootView.findViewById(id);
      if (classroomNewsFeedFilter == null) {
        break missingId;
      }

      id = R.id.classroom_news_feed_members;
      TextView classroomNewsFeedMembers = rootView.findViewById(id);
      if (classroomNewsFeedMembers == null) {
        break missingId;
      }

      id = R.id.classroom_news_feed_search;
      ImageView classroomNewsFeedSearch = rootView.findViewById(id);
      if (classroomNewsFeedSearch == null) {
        break missingId;
      }

      id = R.id.classroom_news_feed_tab_layout;
      TabLayout classroomNewsFeedTabLayout = rootView.findViewById(id);
      if (classroomNewsFeedTabLayout == null) {
        break missingId;
      }

      id = R.id.classroom_news_feed_title_1;
      TextView classroomNewsFeedTitle1 = rootView.findViewById(id);
      if (classroomNewsFeedTitle1 == null) {
        break missingId;
      }

      id = R.id.classroom_news_feed_title_2;
      TextView classroomNewsFeedTitle2 = rootView.findViewById(id);
      if (classroomNewsFeedTitle2 == null) {
        break missingId;
      }

      id = R.id.classroom_news_feed_toolbar;
      Toolbar classroomNewsFeedToolbar = rootView.findViewById(id);
      if (classroomNewsFeedToolbar == null) {
        break missingId;
      }

      id = R.id.classroom_news_feed_view_pager;
      ViewPager classroomNewsFeedViewPager = rootView.findViewById(id);
      if (classroomNewsFeedViewPager == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // Last of the sixteen lookups, so reaching the line after it means every required descendant
      // exists.
      id = R.id.progressBar;
      FrameLayout progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // Taken from the root instead of a lookup and only after all searches succeed, so it cannot
      // trigger the missing-ID path.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      // The first argument repeats the cast for rootView. A root of any other type throws
      // ClassCastException before the constructor runs.
      return new ActivityEnrolGroupBinding((CoordinatorLayout) rootView,
          classroomEnrolStatusBottomBar, classroomEnrolStatusMessage, classroomEnrolStatusTitle,
          classroomNewsFeedBack, classroomNewsFeedCover, classroomNewsFeedDp, classroomNewsFeedFilter,
          classroomNewsFeedMembers, classroomNewsFeedSearch, classroomNewsFeedTabLayout,
          classroomNewsFeedTitle1, classroomNewsFeedTitle2, classroomNewsFeedToolbar,
          classroomNewsFeedViewPager, divider, progressBar, root);
    }
    // Translates the int ID left by the failing step into a resource name, so the message reads as
    // a view name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
