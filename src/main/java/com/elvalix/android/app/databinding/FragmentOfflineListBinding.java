/*
 * Holds typed references to the views of the offline list layout, so callers can reach them
 * without repeated lookups. A caller gets an instance from inflate, which inflates the layout and
 * passes its root to bind, or calls bind directly on a root that is already inflated. bind finds
 * each required child by id and either builds the binding or throws, naming the first id it could
 * not find. getRoot returns the layout's top RelativeLayout.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentOfflineListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView classroomMaterialClose;

  @NonNull
  public final RecyclerView classroomMaterialRecyclerView;

  @NonNull
  public final SwipeRefreshLayout classroomMaterialSwipeRefresh;

  @NonNull
  public final TextView classroomMaterialTitle;

  @NonNull
  public final Toolbar classroomMaterialToolbar;

  @NonNull
  public final ImageView imgOffline;

  @NonNull
  public final FrameLayout overlay;

  @NonNull
  public final RelativeLayout rlEmptyView;

  @NonNull
  public final TextView tvOffline;

  @NonNull
  public final TextView tvOfflineText;

  /**
   * The constructor is private, so bind is the only way to create an instance, and every field
   * comes from a view found under the same root.
   */
  private FragmentOfflineListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView classroomMaterialClose, @NonNull RecyclerView classroomMaterialRecyclerView,
      @NonNull SwipeRefreshLayout classroomMaterialSwipeRefresh,
      @NonNull TextView classroomMaterialTitle, @NonNull Toolbar classroomMaterialToolbar,
      @NonNull ImageView imgOffline, @NonNull FrameLayout overlay,
      @NonNull RelativeLayout rlEmptyView, @NonNull TextView tvOffline,
      @NonNull TextView tvOfflineText) {
    this.rootView = rootView;
    this.classroomMaterialClose = classroomMaterialClose;
    this.classroomMaterialRecyclerView = classroomMaterialRecyclerView;
    this.classroomMaterialSwipeRefresh = classroomMaterialSwipeRefresh;
    this.classroomMaterialTitle = classroomMaterialTitle;
    this.classroomMaterialToolbar = classroomMaterialToolbar;
    this.imgOffline = imgOffline;
    this.overlay = overlay;
    this.rlEmptyView = rlEmptyView;
    this.tvOffline = tvOffline;
    this.tvOfflineText = tvOfflineText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOfflineListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against any container, and the
    // view is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfflineListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand, so root is the inflated
    // view itself rather than the parent. Passing attachToParent as true requires a non-null
    // parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_offline_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfflineListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // A failed lookup breaks out of this labeled block to the error path below. A successful run
    // never falls through, because the block ends in a return.
    missingId: {
      id = R.id.classroom_material_close;
      ImageView classroomMaterialClose = rootView.findViewById(id);
      if (classroomMaterialClose == null) {
        break missingId;
      }

      id = R.id.classroom_material_recycler_view;
      RecyclerView classroomMaterialRecyclerView = rootView.findViewById(id);
      if (classroomMaterialRecyclerView == null) {
        break missingId;
      }

      id = R.id.classroom_material_swipe_refresh;
      SwipeRefreshLayout classroomMaterialSwipeRefresh = rootView.findViewById(id);
      if (classroomMaterialSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.classroom_material_title;
      TextView classroomMaterialTitle = rootView.findViewById(id);
      if (classroomMaterialTitle == null) {
        break missingId;
      }

      id = R.id.classroom_material_toolbar;
      Toolbar classroomMaterialToolbar = rootView.findViewById(id);
      if (classroomMaterialToolbar == null) {
        break missingId;
      }

      id = R.id.imgOffline;
      ImageView imgOffline = rootView.findViewById(id);
      if (imgOffline == null) {
        break missingId;
      }

      id = R.id.overlay;
      FrameLayout overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.rlEmptyView;
      RelativeLayout rlEmptyView = rootView.findViewById(id);
      if (rlEmptyView == null) {
        break missingId;
      }

      id = R.id.tvOffline;
      TextView tvOffline = rootView.findViewById(id);
      if (tvOffline == null) {
        break missingId;
      }

      id = R.id.tvOfflineText;
      TextView tvOfflineText = rootView.findViewById(id);
      if (tvOfflineText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout. If it is another type, bind
      // fails with ClassCastException, even though every child was found.
      return new FragmentOfflineListBinding((RelativeLayout) rootView, classroomMaterialClose,
          classroomMaterialRecyclerView, classroomMaterialSwipeRefresh, classroomMaterialTitle,
          classroomMaterialToolbar, imgOffline, overlay, rlEmptyView, tvOffline, tvOfflineText);
    }
    // id still holds the lookup that returned null. For example, if the overlay lookup failed,
    // getResourceName yields a name like package:id/overlay.
    String missingId = rootView.getResources().getResourceName(id);
    // Either every view is found or this throws, so a partly filled binding is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
