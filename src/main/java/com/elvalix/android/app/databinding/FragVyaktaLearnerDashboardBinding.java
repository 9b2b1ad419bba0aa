/*
 * Binds frag_vyakta_learner_dashboard: a RelativeLayout root with a help text, a search icon, a
 * list, a toolbar, an empty-state scroll view, a swipe-refresh container, a title and an included
 * offline view. Bind checks each child by id in a fixed order and throws at the first absent one.
 * The offline view is not kept as a raw View; it is wrapped in its own OfflineViewBinding, so
 * callers reach its children through that nested object.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragVyaktaLearnerDashboardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView classroomsAndGroupsListHelpText;

  @NonNull
  public final ImageView ivSearch;

  /**
   * Found under the platform id android.R.id.list rather than an id from the app's own R class.
   */
  @NonNull
  public final ListView list;

  @NonNull
  public final Toolbar mToolbar;

  /**
   * A nested binding over the view found at R.id.offlineView rather than the view itself; use
   * offlineView.getRoot() to reach that view.
   */
  @NonNull
  public final OfflineViewBinding offlineView;

  @NonNull
  public final ScrollView svEmptyView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView title;

  private FragVyaktaLearnerDashboardBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView classroomsAndGroupsListHelpText, @NonNull ImageView ivSearch,
      @NonNull ListView list, @NonNull Toolbar mToolbar, @NonNull OfflineViewBinding offlineView,
      @NonNull ScrollView svEmptyView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.classroomsAndGroupsListHelpText = classroomsAndGroupsListHelpText;
    this.ivSearch = ivSearch;
    this.list = list;
    this.mToolbar = mToolbar;
    this.offlineView = offlineView;
    this.svEmptyView = svEmptyView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragVyaktaLearnerDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragVyaktaLearnerDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params
    // while still returning the layout root; attachToParent true requires a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.frag_vyakta_learner_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragVyaktaLearnerDashboardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Every lookup sets id before calling findViewById, so a break leaves the failing id for the
    // error message after the block.
    missingId: {
      id = R.id.classrooms_and_groups_list_help_text;
      TextView classroomsAndGroupsListHelpText = (TextView) rootView.findViewById(id);
      if (classroomsAndGroupsListHelpText == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = (ImageView) rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      // Uses the platform id, so the layout must declare the list with the android namespace id
      // for this lookup to succeed.
      id = android.R.id.list;
      ListView list = (ListView) rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = (Toolbar) rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.offlineView;
      // Kept as a plain View because its only use is to be handed to OfflineViewBinding.bind.
      View offlineView = rootView.findViewById(id);
      if (offlineView == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception from the nested bind propagates first
      // and svEmptyView, swipe_refresh_layout and title are not checked.
      OfflineViewBinding binding_offlineView = OfflineViewBinding.bind(offlineView);

      id = R.id.svEmptyView;
      ScrollView svEmptyView = (ScrollView) rootView.findViewById(id);
      if (svEmptyView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Receives the nested binding instead of the raw offline view; the root cast requires a
      // RelativeLayout at the top of the layout.
      return new FragVyaktaLearnerDashboardBinding((RelativeLayout) rootView,
          classroomsAndGroupsListHelpText, ivSearch, list, mToolbar, binding_offlineView,
          svEmptyView, swipeRefreshLayout, title);
    }
    // For example, a missing swipe_refresh_layout leaves id equal to R.id.swipe_refresh_layout,
    // and the message ends in that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
