/*
 * Binds basic_toolbar_layout, whose root is itself a Toolbar containing a back button container,
 * three ImageViews, a RelativeLayout and four TextViews. bind resolves nine children in field
 * order and returns a binding only when all of them exist. The mToolbar field is not looked up but
 * taken from the root, so mToolbar and getRoot() refer to the same object.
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
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class BasicToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final FrameLayout backButtonContainer;

  @NonNull
  public final ImageView ivAttemptSubmitted;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMenu;

  /**
   * This is the same instance as rootView, exposed publicly as a Toolbar while rootView stays
   * private behind getRoot().
   */
  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final RelativeLayout toolbarLayout;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtPageCount;

  @NonNull
  public final TextView txtSave;

  @NonNull
  public final TextView txtTitle;

  private BasicToolbarLayoutBinding(@NonNull Toolbar rootView,
      @NonNull FrameLayout backButtonContainer, @NonNull ImageView ivAttemptSubmitted,
      @NonNull ImageView ivBack, @NonNull ImageView ivMenu, @NonNull Toolbar mToolbar,
      @NonNull RelativeLayout toolbarLayout, @NonNull TextView txtDesc,
      @NonNull TextView txtPageCount, @NonNull TextView txtSave, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.backButtonContainer = backButtonContainer;
    this.ivAttemptSubmitted = ivAttemptSubmitted;
    this.ivBack = ivBack;
    this.ivMenu = ivMenu;
    this.mToolbar = mToolbar;
    this.toolbarLayout = toolbarLayout;
    this.txtDesc = txtDesc;
    this.txtPageCount = txtPageCount;
    this.txtSave = txtSave;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is detached and gets no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent skips parent-derived layout parameters. attachToParent set without a parent
    // throws at addView.
    View root = inflater.inflate(R.layout.basic_toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicToolbarLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.back_button_container;
      FrameLayout backButtonContainer = rootView.findViewById(id);
      if (backButtonContainer == null) {
        break missingId;
      }

      id = R.id.ivAttemptSubmitted;
      ImageView ivAttemptSubmitted = rootView.findViewById(id);
      if (ivAttemptSubmitted == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      ImageView ivMenu = rootView.findViewById(id);
      if (ivMenu == null) {
        break missingId;
      }

      // No findViewById or null check is needed because the root view itself is the toolbar. id is
      // left unchanged, and a root that is not a Toolbar fails with ClassCastException instead of
      // the missing-view exception.
      Toolbar mToolbar = (Toolbar) rootView;

      id = R.id.toolbar_layout;
      RelativeLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.txt_desc;
      TextView txtDesc = rootView.findViewById(id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txt_page_count;
      TextView txtPageCount = rootView.findViewById(id);
      if (txtPageCount == null) {
        break missingId;
      }

      id = R.id.txt_save;
      TextView txtSave = rootView.findViewById(id);
      if (txtSave == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast to Toolbar a second time for rootView; both casts yield the same
      // reference, so the constructor receives it twice.
      return new BasicToolbarLayoutBinding((Toolbar) rootView, backButtonContainer,
          ivAttemptSubmitted, ivBack, ivMenu, mToolbar, toolbarLayout, txtDesc, txtPageCount,
          txtSave, txtTitle);
    }
    // id names the first child found missing; for a toolbar lacking both txt_desc and txt_save,
    // the message names txt_desc only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
