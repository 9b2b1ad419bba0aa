/*
 * Binds the main activity layout, a RelativeLayout root with the app's CustomViewPager under id
 * main_fragment_container and a LinearLayout under id nav_bar_linear_layout. inflate produces the
 * view tree and bind resolves both children. If either cannot be found, bind throws
 * NullPointerException with the resource name of the first absent id.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.CustomViewPager;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the app's own CustomViewPager, so the view under this id must be that class or a
   * subclass for bind's assignment to succeed.
   */
  @NonNull
  public final CustomViewPager mainFragmentContainer;

  @NonNull
  public final LinearLayout navBarLinearLayout;

  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomViewPager mainFragmentContainer, @NonNull LinearLayout navBarLinearLayout) {
    this.rootView = rootView;
    this.mainFragmentContainer = mainFragmentContainer;
    this.navBarLinearLayout = navBarLinearLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind receives the layout root itself. Attaching happens
    // afterwards through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.main_fragment_container;
      CustomViewPager mainFragmentContainer = rootView.findViewById(id);
      if (mainFragmentContainer == null) {
        break missingId;
      }

      id = R.id.nav_bar_linear_layout;
      LinearLayout navBarLinearLayout = rootView.findViewById(id);
      if (navBarLinearLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout and throws ClassCastException
      // otherwise.
      return new ActivityMainBinding((RelativeLayout) rootView, mainFragmentContainer,
          navBarLinearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
