/*
 * Holds typed references to the six views of the activity_fragment_container layout, whose root is
 * a CoordinatorLayout. The inflate methods inflate the layout and pass its root to bind. bind
 * looks up each view by ID in a fixed order and builds the binding only when all are present,
 * otherwise it throws NullPointerException naming the first missing ID.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ActivityFragmentContainerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView baseListFragBack;

  @NonNull
  public final TextView baseListFragClassTitle;

  @NonNull
  public final TextView baseListFragSubtitle;

  @NonNull
  public final TextView baseListFragTitle;

  @NonNull
  public final FrameLayout fragmentContainerFrameLayout;

  @NonNull
  public final Toolbar fragmentToolbar;

  private ActivityFragmentContainerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView baseListFragBack, @NonNull TextView baseListFragClassTitle,
      @NonNull TextView baseListFragSubtitle, @NonNull TextView baseListFragTitle,
      @NonNull FrameLayout fragmentContainerFrameLayout, @NonNull Toolbar fragmentToolbar) {
    this.rootView = rootView;
    this.baseListFragBack = baseListFragBack;
    this.baseListFragClassTitle = baseListFragClassTitle;
    this.baseListFragSubtitle = baseListFragSubtitle;
    this.baseListFragTitle = baseListFragTitle;
    this.fragmentContainerFrameLayout = fragmentContainerFrameLayout;
    this.fragmentToolbar = fragmentToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout type rather than plain View, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends layout parameters; the root is added with addView afterwards when
   * attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static ActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFragmentContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the lookup in progress, so when a lookup returns null and the
    // block is left, the message below names exactly that view.
    missingId: {
      id = R.id.base_list_frag_back;
      ImageView baseListFragBack = rootView.findViewById(id);
      if (baseListFragBack == null) {
        break missingId;
      }

      id = R.id.base_list_frag_class_title;
      TextView baseListFragClassTitle = rootView.findViewById(id);
      if (baseListFragClassTitle == null) {
        break missingId;
      }

      id = R.id.base_list_frag_subtitle;
      TextView baseListFragSubtitle = rootView.findViewById(id);
      if (baseListFragSubtitle == null) {
        break missingId;
      }

      id = R.id.base_list_frag_title;
      TextView baseListFragTitle = rootView.findViewById(id);
      if (baseListFragTitle == null) {
        break missingId;
      }

      id = R.id.fragment_container_frame_layout;
      FrameLayout fragmentContainerFrameLayout = rootView.findViewById(id);
      if (fragmentContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.fragment_toolbar;
      Toolbar fragmentToolbar = rootView.findViewById(id);
      if (fragmentToolbar == null) {
        break missingId;
      }

      // Casting rootView to CoordinatorLayout throws ClassCastException if bind is given a view
      // that is not this layout's root.
      return new ActivityFragmentContainerBinding((CoordinatorLayout) rootView,
          baseListFragBack, baseListFragClassTitle, baseListFragSubtitle, baseListFragTitle,
          fragmentContainerFrameLayout, fragmentToolbar);
    }
    // If the five earlier views are found but fragment_toolbar is not, id still holds
    // R.id.fragment_toolbar and the resource name ends in id/fragment_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
