/*
 * Wraps the classroom_list_fragment_new layout with the same view ids, field types and lookup
 * order as ClassroomListBinding; only the inflated layout differs. bind checks the help text,
 * list, offline view, empty-state scroll view and swipe-refresh layout in turn. It wraps the
 * offline view in an OfflineViewBinding and throws with the name of the first missing id. The root
 * must be a RelativeLayout.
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

public final class ClassroomListFragmentNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView classroomsAndGroupsListHelpText;

  @NonNull
  public final ListView list;

  @NonNull
  public final OfflineViewBinding offlineView;

  @NonNull
  public final ScrollView svEmptyView;

  /**
   * This is looked up from R.id.swipe_refresh_layout anywhere under the root, so it need not be a
   * direct child.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ClassroomListFragmentNewBinding(@NonNull RelativeLayout rootView,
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
  public static ClassroomListFragmentNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassroomListFragmentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // The parent only lends layout params. Returning the root itself rather than the parent keeps
    // bind's RelativeLayout cast valid, and the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.classroom_list_fragment_new, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassroomListFragmentNewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.classrooms_and_groups_list_help_text;
      TextView classroomsAndGroupsListHelpText = rootView.findViewById(id);
      if (classroomsAndGroupsListHelpText == null) {
        break missingId;
      }

      // The ListView in the layout must carry this platform id. A view with this id but of another
      // type throws ClassCastException when it is assigned.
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
      // The nested bind happens in the middle of the sequence, so a failure inside it is reported
      // before svEmptyView and swipeRefreshLayout are looked up.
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

      return new ClassroomListFragmentNewBinding((RelativeLayout) rootView,
          classroomsAndGroupsListHelpText, list, binding_offlineView, svEmptyView,
          swipeRefreshLayout);
    }
    // For example, if everything is present except svEmptyView, id holds R.id.svEmptyView, and the
    // message reads "Missing required view with ID: " followed by that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
