/*
 * Inflates the activity_create_new_post layout, or wraps an existing copy, and exposes its
 * CoordinatorLayout root and nine further views as final fields. The inflate overloads delegate to
 * bind, which checks eight of those views by ID in order and throws a NullPointerException naming
 * the first one missing. The remaining field, parentLayout, is not looked up: it is the root
 * itself cast, so parentLayout and getRoot() return the same object. The two FrameLayout fields
 * are only held here, and nothing in this class places content in them.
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

public final class ActivityCreateNewPostBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView btnPollSettings;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final View overlay;

  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final FrameLayout pollFragmentContainer;

  @NonNull
  public final FrameLayout postFragmentContainer;

  @NonNull
  public final TextView txtPost;

  @NonNull
  public final TextView txtTitle;

  /**
   * Only bind calls this, so every field arrives non-null and parentLayout is the same instance as
   * rootView.
   */
  private ActivityCreateNewPostBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView btnPollSettings, @NonNull ImageView ivBack, @NonNull Toolbar mToolbar,
      @NonNull View overlay, @NonNull CoordinatorLayout parentLayout,
      @NonNull FrameLayout pollFragmentContainer, @NonNull FrameLayout postFragmentContainer,
      @NonNull TextView txtPost, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnPollSettings = btnPollSettings;
    this.ivBack = ivBack;
    this.mToolbar = mToolbar;
    this.overlay = overlay;
    this.parentLayout = parentLayout;
    this.pollFragmentContainer = pollFragmentContainer;
    this.postFragmentContainer = postFragmentContainer;
    this.txtPost = txtPost;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateNewPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for an unattached root: no parent supplies layout params, and the caller must
    // attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateNewPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so it returns the layout root. Attachment happens
    // below only on request, and then parent must not be null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_create_new_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateNewPostBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block and leaves id set to the ID just searched.
    // Falling out of the block therefore always means a required view was not found.
    missingId: {
      id = R.id.btnPollSettings;
      ImageView btnPollSettings = rootView.findViewById(id);
      if (btnPollSettings == null) {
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

      // There is no lookup here because the root view doubles as parentLayout. This line cannot
      // fail on a missing ID, though it throws ClassCastException if the root is not a
      // CoordinatorLayout.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

      id = R.id.poll_fragment_container;
      FrameLayout pollFragmentContainer = rootView.findViewById(id);
      if (pollFragmentContainer == null) {
        break missingId;
      }

      id = R.id.post_fragment_container;
      FrameLayout postFragmentContainer = rootView.findViewById(id);
      if (postFragmentContainer == null) {
        break missingId;
      }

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

      // The same cast is repeated for rootView, so the first and sixth constructor arguments refer
      // to one object.
      return new ActivityCreateNewPostBinding((CoordinatorLayout) rootView, btnPollSettings, ivBack,
          mToolbar, overlay, parentLayout, pollFragmentContainer, postFragmentContainer, txtPost,
          txtTitle);
    }
    // Converts the numeric ID to its resource name, e.g. the one for poll_fragment_container, so
    // the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
