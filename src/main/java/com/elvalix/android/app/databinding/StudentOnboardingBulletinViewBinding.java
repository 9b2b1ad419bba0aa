/*
 * Binds a layout with a LinearLayout root that contains a toolbar, an inner LinearLayout and a
 * title TextView. inflate builds the tree and hands it to bind. bind looks up the three views in
 * order, throws naming the first one it cannot find, and otherwise wraps them in a new binding.
 * The binding does not configure the toolbar or set the title itself.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class StudentOnboardingBulletinViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the androidx Toolbar, so the view with this id must be that class or a subclass, or
   * the typed lookup in bind throws ClassCastException.
   */
  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final LinearLayout navBarLinearLayout;

  @NonNull
  public final TextView txtTitle;

  private StudentOnboardingBulletinViewBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar mToolbar, @NonNull LinearLayout navBarLinearLayout,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.mToolbar = mToolbar;
    this.navBarLinearLayout = navBarLinearLayout;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudentOnboardingBulletinViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudentOnboardingBulletinViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.student_onboarding_bulletin_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudentOnboardingBulletinViewBinding bind(@NonNull View rootView) {
    // id records the current lookup, so if mToolbar is present but nav_bar_linear_layout is not,
    // the exception names nav_bar_linear_layout.
    int id;
    missingId: {
      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.nav_bar_linear_layout;
      LinearLayout navBarLinearLayout = rootView.findViewById(id);
      if (navBarLinearLayout == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // Casting the root requires the view given to bind to be a LinearLayout, whatever its
      // children.
      return new StudentOnboardingBulletinViewBinding((LinearLayout) rootView, mToolbar,
          navBarLinearLayout, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
