/*
 * Holds typed references to the three required views of the fragment_children_classroom layout,
 * whose root is a FrameLayout. inflate inflates the layout unattached, optionally adds it to the
 * parent, and hands the root to bind. bind looks up each id in turn and either builds the binding
 * or throws on the first id it cannot find.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentChildrenClassroomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView childrenClassroomRecycler;

  @NonNull
  public final CardView loadingContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentChildrenClassroomBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView childrenClassroomRecycler, @NonNull CardView loadingContainer,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.childrenClassroomRecycler = childrenClassroomRecycler;
    this.loadingContainer = loadingContainer;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChildrenClassroomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChildrenClassroomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here whatever the caller passes. The parent only provides layout
    // parameters, and the explicit add keeps bind working on the layout root; parent must be
    // non-null when attaching.
    View root = inflater.inflate(R.layout.fragment_children_classroom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChildrenClassroomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it at the missing view's id. If both
    // loading_container and swipe_refresh_layout are absent, loading_container is named, because
    // it is checked first.
    missingId: {
      id = R.id.children_classroom_recycler;
      RecyclerView childrenClassroomRecycler = (RecyclerView) rootView.findViewById(id);
      if (childrenClassroomRecycler == null) {
        break missingId;
      }

      id = R.id.loading_container;
      CardView loadingContainer = (CardView) rootView.findViewById(id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // All three views were found. The FrameLayout cast throws ClassCastException if the layout
      // root is another type.
      return new FragmentChildrenClassroomBinding((FrameLayout) rootView,
          childrenClassroomRecycler, loadingContainer, swipeRefreshLayout);
    }
    // Builds the message from the missing id's package:type/entry resource name; no partial
    // binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
