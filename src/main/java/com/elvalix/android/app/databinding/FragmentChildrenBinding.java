/*
 * Holds typed references to the seven required views of the fragment_children layout, whose root
 * is a LinearLayout. Inflation always goes through the three-argument inflate, which inflates
 * unattached, optionally adds the root to the parent, and then calls bind. bind checks each id in
 * a fixed order and throws a NullPointerException naming the first one missing. The view with id
 * offlineView is wrapped in a nested OfflineViewBinding instead of being stored as a plain view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentChildrenBinding implements ViewBinding {
  /**
   * The layout root, cast to LinearLayout in bind only after every lookup succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dashWebViewSearch;

  @NonNull
  public final TextView dashWebViewTitle;

  @NonNull
  public final Toolbar dashWebViewToolbar;

  /**
   * A nested binding made from the view with id offlineView; the views inside it are reached
   * through this object.
   */
  @NonNull
  public final OfflineViewBinding offlineView;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final RecyclerView rvChildren;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentChildrenBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dashWebViewSearch, @NonNull TextView dashWebViewTitle,
      @NonNull Toolbar dashWebViewToolbar, @NonNull OfflineViewBinding offlineView,
      @NonNull FrameLayout progress, @NonNull RecyclerView rvChildren,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.dashWebViewSearch = dashWebViewSearch;
    this.dashWebViewTitle = dashWebViewTitle;
    this.dashWebViewToolbar = dashWebViewToolbar;
    this.offlineView = offlineView;
    this.progress = progress;
    this.rvChildren = rvChildren;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChildrenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChildrenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asks to attach. A given parent still
    // supplies layout parameters, and the explicit addView below keeps the returned view as the
    // layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_children, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChildrenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // After a break, id holds the id whose lookup returned null. The order here decides which view
    // is named: if dashWebViewTitle and rvChildren are both missing, dashWebViewTitle is reported.
    missingId: {
      id = R.id.dash_web_view_search;
      ImageView dashWebViewSearch = (ImageView) rootView.findViewById(id);
      if (dashWebViewSearch == null) {
        break missingId;
      }

      id = R.id.dash_web_view_title;
      TextView dashWebViewTitle = (TextView) rootView.findViewById(id);
      if (dashWebViewTitle == null) {
        break missingId;
      }

      id = R.id.dash_web_view_toolbar;
      Toolbar dashWebViewToolbar = (Toolbar) rootView.findViewById(id);
      if (dashWebViewToolbar == null) {
        break missingId;
      }

      id = R.id.offlineView;
      // Taken as a plain View, because it is only handed to the nested bind rather than stored.
      View offlineView = rootView.findViewById(id);
      if (offlineView == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates straight out, since it is not inside a null
      // check.
      OfflineViewBinding binding_offlineView = OfflineViewBinding.bind(offlineView);

      id = R.id.progress;
      FrameLayout progress = (FrameLayout) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rvChildren;
      RecyclerView rvChildren = (RecyclerView) rootView.findViewById(id);
      if (rvChildren == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only when all seven lookups found their views.
      return new FragmentChildrenBinding((LinearLayout) rootView, dashWebViewSearch,
          dashWebViewTitle, dashWebViewToolbar, binding_offlineView, progress, rvChildren,
          swipeRefreshLayout);
    }
    // The message uses the package:type/entry resource name of the missing id, not its raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
