/*
 * Binds the views of a comments screen layout to typed, final fields, following the same path as
 * the other binding: each inflate overload funnels into bind, which looks up each child by id and
 * fails on the first one missing. Unlike the other binding, one field is not looked up at all:
 * parentLayout is the root view itself, cast to CoordinatorLayout, so it and getRoot refer to the
 * same object.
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

public final class ActivityNewCommentsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout commentFragmentContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final View overlay;

  /**
   * Holds the same instance as rootView, so changes made through either reference affect one view.
   */
  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final TextView txtPost;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so only bind builds instances, after every looked-up view has passed its null check.
   */
  private ActivityNewCommentsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout commentFragmentContainer, @NonNull ImageView ivBack,
      @NonNull Toolbar mToolbar, @NonNull View overlay, @NonNull CoordinatorLayout parentLayout,
      @NonNull TextView txtPost, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.commentFragmentContainer = commentFragmentContainer;
    this.ivBack = ivBack;
    this.mToolbar = mToolbar;
    this.overlay = overlay;
    this.parentLayout = parentLayout;
    this.txtPost = txtPost;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, and attachment is always left false here
    // and done below if requested.
    View root = inflater.inflate(R.layout.activity_new_comments, parent, false);
    // A true flag with a null parent fails at addView, so callers asking to attach must supply a
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewCommentsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.comment_fragment_container;
      FrameLayout commentFragmentContainer = rootView.findViewById(id);
      if (commentFragmentContainer == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      // No lookup or null check is needed, since the root itself is taken; the cast fails with a
      // ClassCastException if the root is not a CoordinatorLayout.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

      id = R.id.txt_post;
      TextView txtPost = rootView.findViewById(id);
      if (txtPost == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ActivityNewCommentsBinding((CoordinatorLayout) rootView, commentFragmentContainer,
          ivBack, mToolbar, overlay, parentLayout, txtPost, txtTitle);
    }
    // id still holds the first id that was not found, for example the overlay id if both overlay
    // and txt_post are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
