/*
 * Exposes the session_list_fragment layout as typed fields. It is a CoordinatorLayout root
 * containing a toolbar, a title, three image views, a swipe-to-refresh container, a recycler view,
 * an empty-state text and an overlay view. inflate produces the tree, attaches it only when asked,
 * and delegates to bind. bind resolves nine children by ID, reuses the root as the root field, and
 * refuses to build the holder if any child is absent.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class SessionListFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView baseListFragBack;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ImageView moreIconCalendar;

  /**
   * Looked up as a plain View, so any view class under the overlay ID is accepted.
   */
  @NonNull
  public final View overlay;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * There are two root fields: root is the public name for the same CoordinatorLayout held
   * privately in rootView and returned by getRoot().
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final ImageView sessionFilters;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  private SessionListFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView baseListFragBack, @NonNull TextView emptyText,
      @NonNull ImageView moreIconCalendar, @NonNull View overlay,
      @NonNull RecyclerView recyclerView, @NonNull CoordinatorLayout root,
      @NonNull ImageView sessionFilters, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.baseListFragBack = baseListFragBack;
    this.emptyText = emptyText;
    this.moreIconCalendar = moreIconCalendar;
    this.overlay = overlay;
    this.recyclerView = recyclerView;
    this.root = root;
    this.sessionFilters = sessionFilters;
    this.swipeRefresh = swipeRefresh;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so layout params come from it, but the inflater does not attach. The
    // explicit addView below does the attaching and fails on a null parent.
    View root = inflater.inflate(R.layout.session_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Checks stop at the first absent child. Because id is set before each findViewById, it
    // identifies that child when the block is left by break.
    missingId: {
      id = R.id.base_list_frag_back;
      ImageView baseListFragBack = rootView.findViewById(id);
      if (baseListFragBack == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.more_icon_calendar;
      ImageView moreIconCalendar = rootView.findViewById(id);
      if (moreIconCalendar == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // root is taken from the root view by cast, not by lookup. A root that is not a
      // CoordinatorLayout fails here, after five successful lookups.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.session_filters;
      ImageView sessionFilters = rootView.findViewById(id);
      if (sessionFilters == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // findViewById searches only this root and its descendants, so the title found is the one
      // inside this layout.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView and root receive the same cast object.
      return new SessionListFragmentBinding((CoordinatorLayout) rootView, baseListFragBack,
          emptyText, moreIconCalendar, overlay, recyclerView, root, sessionFilters, swipeRefresh,
          title, toolbar);
    }
    // For instance, a layout without swipe_refresh passes six lookups and the root cast, then
    // throws with id equal to R.id.swipe_refresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
