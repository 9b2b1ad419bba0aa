/*
 * Wraps the classroom_list layout: a RelativeLayout with a help text, a list view with a platform
 * id, an included offline view, an empty-state scroll view and a swipe-refresh layout. The inflate
 * methods build the tree, and bind looks up each child in order. The offline view is wrapped in
 * its own OfflineViewBinding, so callers reach its contents through that nested binding. Any
 * absent child ends binding with an exception that names the first missing id.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ClassroomListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView classroomsAndGroupsListHelpText;

  @NonNull
  public final ListView list;

  /**
   * This is a nested binding, not a View. It is built from the view found under R.id.offlineView,
   * so that view's contents are reached through this object rather than through fields here.
   */
  @NonNull
  public final OfflineViewBinding offlineView;

  @NonNull
  public final ScrollView svEmptyView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ClassroomListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView classroomsAndGroupsListHelpText, @NonNull ListView list,
      @NonNull OfflineViewBinding offlineView, @NonNull ScrollView svEmptyView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.classroomsAndGroupsListHelpText = classroomsAndGroupsListHelpText;
    this.list = list;
    this.offlineView = offlineView;
    this.svEmptyView = svEmptyView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassroomListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassroomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // With attachToRoot false, the call returns the RelativeLayout itself, which bind casts. The
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.classroom_list, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassroomListBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.classrooms_and_groups_list_help_text;
      TextView classroomsAndGroupsListHelpText = rootView.findViewById(id);
      if (classroomsAndGroupsListHelpText == null) {
        break missingId;
      }

      // This uses the platform id android.R.id.list, so on failure the message names the id in the
      // android package rather than the app's package.
      id = android.R.id.list;
      ListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.offlineView;
      View offlineView = rootView.findViewById(id);
      if (offlineView == null) {
        break missingId;
      }
      // This call runs before svEmptyView and swipe_refresh_layout are checked, so an error raised
      // inside it surfaces ahead of any later missing id.
      OfflineViewBinding binding_offlineView = OfflineViewBinding.bind(offlineView);

      id = R.id.svEmptyView;
      ScrollView svEmptyView = rootView.findViewById(id);
      if (svEmptyView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new ClassroomListBinding((RelativeLayout) rootView, classroomsAndGroupsListHelpText,
          list, binding_offlineView, svEmptyView, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
