/*
 * Binds the news-feed screen layout, whose root is a CoordinatorLayout, into typed fields for its
 * toolbar, filter bar, feed lists, refresh containers and menu. inflate builds the tree from
 * R.layout.fragment_news_feed_fragment_new and passes the root to bind. bind looks up each view by
 * id in a fixed order and stops at the first missing one with a NullPointerException naming it.
 * Two included sub-layouts are found as plain views and then wrapped by their own binding classes,
 * so this binding holds nested bindings as well as views. Every field is final and set once by the
 * private constructor.
 */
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.elvalix.android.app.R;

public final class FragmentNewsFeedFragmentNewBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts it to CoordinatorLayout, so a root of another type fails
   * with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View announcementDivider;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final FloatingActionsMenu baseListFragFab;

  @NonNull
  public final FrameLayout baseListFragOverlay;

  @NonNull
  public final RelativeLayout filterContainer;

  @NonNull
  public final FrameLayout filterSwitchContainer;

  @NonNull
  public final ImageView ivAnnouncement;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final ImageView ivSearch;

  /**
   * A nested binding, not a view: bind finds the included view by id and wraps it with
   * MessageLoadMoreItemRowBinding.bind. Its own fields give access to that sub-layout's children.
   */
  @NonNull
  public final MessageLoadMoreItemRowBinding loadingContainer;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final RecyclerView newsfeedRecycler;

  @NonNull
  public final SwipeRefreshLayout noInternetSwipeRefresh;

  /**
   * Also a nested binding, built with OfflineViewBinding.bind from the view found under the
   * offlineView id.
   */
  @NonNull
  public final OfflineViewBinding offlineView;

  /**
   * The same object as rootView, taken by casting the root rather than by an id lookup.
   */
  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final RecyclerView shimmerRecycler;

  @NonNull
  public final SwitchCompat swAnnouncement;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView txtClearFilter;

  @NonNull
  public final TextView txtFilterCount;

  @NonNull
  public final TextView txtFilterResultTitle;

  @NonNull
  public final TextView txtNoResults;

  @NonNull
  public final TextView txtToolbarTitle;

  /**
   * Private, so instances come only from bind after every lookup succeeded, which keeps all fields
   * non-null.
   */
  private FragmentNewsFeedFragmentNewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View announcementDivider, @NonNull AppBarLayout appbarLayout,
      @NonNull FloatingActionsMenu baseListFragFab, @NonNull FrameLayout baseListFragOverlay,
      @NonNull RelativeLayout filterContainer, @NonNull FrameLayout filterSwitchContainer,
      @NonNull ImageView ivAnnouncement, @NonNull ImageView ivBack, @NonNull ImageView ivFilter,
      @NonNull ImageView ivSearch, @NonNull MessageLoadMoreItemRowBinding loadingContainer,
      @NonNull Toolbar mToolbar, @NonNull RecyclerView newsfeedRecycler,
      @NonNull SwipeRefreshLayout noInternetSwipeRefresh, @NonNull OfflineViewBinding offlineView,
      @NonNull CoordinatorLayout parentLayout, @NonNull RecyclerView shimmerRecycler,
      @NonNull SwitchCompat swAnnouncement, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView txtClearFilter, @NonNull TextView txtFilterCount,
      @NonNull TextView txtFilterResultTitle, @NonNull TextView txtNoResults,
      @NonNull TextView txtToolbarTitle) {
    this.rootView = rootView;
    this.announcementDivider = announcementDivider;
    this.appbarLayout = appbarLayout;
    this.baseListFragFab = baseListFragFab;
    this.baseListFragOverlay = baseListFragOverlay;
    this.filterContainer = filterContainer;
    this.filterSwitchContainer = filterSwitchContainer;
    this.ivAnnouncement = ivAnnouncement;
    this.ivBack = ivBack;
    this.ivFilter = ivFilter;
    this.ivSearch = ivSearch;
    this.loadingContainer = loadingContainer;
    this.mToolbar = mToolbar;
    this.newsfeedRecycler = newsfeedRecycler;
    this.noInternetSwipeRefresh = noInternetSwipeRefresh;
    this.offlineView = offlineView;
    this.parentLayout = parentLayout;
    this.shimmerRecycler = shimmerRecycler;
    this.swAnnouncement = swAnnouncement;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.txtClearFilter = txtClearFilter;
    this.txtFilterCount = txtFilterCount;
    this.txtFilterResultTitle = txtFilterResultTitle;
    this.txtNoResults = txtNoResults;
    this.txtToolbarTitle = txtToolbarTitle;
  }

  /**
   * Satisfies ViewBinding by returning the root passed to bind.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the root is not attached, and its layout attributes have no parent to
   * build layout params from.
   */
  @NonNull
  public static FragmentNewsFeedFragmentNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so bind gets the layout root itself, then attaches it by hand if
   * asked. attachToParent true with a null parent makes addView throw NullPointerException.
   */
  @NonNull
  public static FragmentNewsFeedFragmentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent here only supplies layout params for the root, because attach is false.
    View root = inflater.inflate(R.layout.fragment_news_feed_fragment_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in the order written, so with several views absent only the first is reported. For
   * example, if iv_back and txt_no_results are both missing, the message names iv_back.
   */
  @NonNull
  public static FragmentNewsFeedFragmentNewBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Leaving this labeled block is the only failure path. A successful run returns from inside
    // it, so after the block id holds the id whose lookup returned null.
    missingId: {
      id = R.id.announcement_divider;
      View announcementDivider = rootView.findViewById(id);
      if (announcementDivider == null) {
        break missingId;
      }

      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.base_list_frag_fab;
      FloatingActionsMenu baseListFragFab = rootView.findViewById(id);
      if (baseListFragFab == null) {
        break missingId;
      }

      id = R.id.base_list_frag_overlay;
      FrameLayout baseListFragOverlay = rootView.findViewById(id);
      if (baseListFragOverlay == null) {
        break missingId;
      }

      id = R.id.filter_container;
      RelativeLayout filterContainer = rootView.findViewById(id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.filter_switch_container;
      FrameLayout filterSwitchContainer = rootView.findViewById(id);
      if (filterSwitchContainer == null) {
        break missingId;
      }

      id = R.id.iv_announcement;
      ImageView ivAnnouncement = rootView.findViewById(id);
      if (ivAnnouncement == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      // This id is referenced as R.id.ivFilter, unlike the snake_case ids around it. It must match
      // the id used in the layout exactly.
      id = R.id.ivFilter;
      ImageView ivFilter = rootView.findViewById(id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.loading_container;
      // Found as a plain View because it is the root of an included layout rather than a widget of
      // one fixed type.
      View loadingContainer = rootView.findViewById(id);
      if (loadingContainer == null) {
        break missingId;
      }
      // The nested bind runs its own checks at this point. Anything it throws is not caught, so it
      // propagates out of this bind before the later views are looked up.
      MessageLoadMoreItemRowBinding binding_loadingContainer = MessageLoadMoreItemRowBinding.bind(loadingContainer);

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.newsfeed_recycler;
      RecyclerView newsfeedRecycler = rootView.findViewById(id);
      if (newsfeedRecycler == null) {
        break missingId;
      }

      id = R.id.no_internet_swipe_refresh;
      SwipeRefreshLayout noInternetSwipeRefresh = rootView.findViewById(id);
      if (noInternetSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.offlineView;
      View offlineView = rootView.findViewById(id);
      if (offlineView == null) {
        break missingId;
      }
      // As with loadingContainer, an exception from the nested bind leaves this method at once,
      // and the remaining lookups are skipped.
      OfflineViewBinding binding_offlineView = OfflineViewBinding.bind(offlineView);

      // The root itself is the parent layout, so this step cannot take the missing-id exit. It can
      // only fail on the cast.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

      id = R.id.shimmerRecycler;
      RecyclerView shimmerRecycler = rootView.findViewById(id);
      if (shimmerRecycler == null) {
        break missingId;
      }

      id = R.id.sw_announcement;
      SwitchCompat swAnnouncement = rootView.findViewById(id);
      if (swAnnouncement == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.txt_clear_filter;
      TextView txtClearFilter = rootView.findViewById(id);
      if (txtClearFilter == null) {
        break missingId;
      }

      id = R.id.txt_filter_count;
      TextView txtFilterCount = rootView.findViewById(id);
      if (txtFilterCount == null) {
        break missingId;
      }

      id = R.id.txt_filter_result_title;
      TextView txtFilterResultTitle = rootView.findViewById(id);
      if (txtFilterResultTitle == null) {
        break missingId;
      }

      id = R.id.txt_no_results;
      TextView txtNoResults = rootView.findViewById(id);
      if (txtNoResults == null) {
        break missingId;
      }

      id = R.id.txt_toolbar_title;
      TextView txtToolbarTitle = rootView.findViewById(id);
      if (txtToolbarTitle == null) {
        break missingId;
      }

      // Passes the nested bindings, not the raw included views, into the loadingContainer and
      // offlineView fields.
      return new FragmentNewsFeedFragmentNewBinding((CoordinatorLayout) rootView,
          announcementDivider, appbarLayout, baseListFragFab, baseListFragOverlay, filterContainer,
          filterSwitchContainer, ivAnnouncement, ivBack, ivFilter, ivSearch, binding_loadingContainer,
          mToolbar, newsfeedRecycler, noInternetSwipeRefresh, binding_offlineView, parentLayout,
          shimmerRecycler, swAnnouncement, swipeRefreshLayout, txtClearFilter, txtFilterCount,
          txtFilterResultTitle, txtNoResults, txtToolbarTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into package:type/name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
