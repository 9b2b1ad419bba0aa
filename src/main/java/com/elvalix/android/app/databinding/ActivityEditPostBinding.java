/*
 * Inflates the activity_edit_post layout, or wraps an existing copy, and gives typed access to its
 * CoordinatorLayout root and nine descendants. These are two ImageViews, a Toolbar, a plain View,
 * two FrameLayouts, two TextViews, and root, which is the root view itself. bind looks up eight of
 * these by ID in field order and throws a NullPointerException naming the first one it cannot
 * find. A returned binding therefore has every field non-null.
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

public final class ActivityEditPostBinding implements ViewBinding {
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
  public final FrameLayout pollFragmentContainer;

  @NonNull
  public final FrameLayout postFragmentContainer;

  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final TextView txtPost;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private so that only bind constructs instances. rootView and root always receive the same
   * reference.
   */
  private ActivityEditPostBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView btnPollSettings, @NonNull ImageView ivBack, @NonNull Toolbar mToolbar,
      @NonNull View overlay, @NonNull FrameLayout pollFragmentContainer,
      @NonNull FrameLayout postFragmentContainer, @NonNull CoordinatorLayout root,
      @NonNull TextView txtPost, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnPollSettings = btnPollSettings;
    this.ivBack = ivBack;
    this.mToolbar = mToolbar;
    this.overlay = overlay;
    this.pollFragmentContainer = pollFragmentContainer;
    this.postFragmentContainer = postFragmentContainer;
    this.root = root;
    this.txtPost = txtPost;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so no container applies the layout root's layout
    // params and the caller must attach getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the result is the layout root. addView is called
    // afterwards only when asked, and a null parent then fails with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_edit_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPostBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit for failures. A null lookup breaks out with id still
    // set, while success returns the binding from inside.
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

      // Cast rather than found by ID, so this step throws ClassCastException, not the missing-view
      // exception, if the layout root is of another type.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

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

      return new ActivityEditPostBinding((CoordinatorLayout) rootView, btnPollSettings, ivBack,
          mToolbar, overlay, pollFragmentContainer, postFragmentContainer, root, txtPost, txtTitle);
    }
    // Resolves the failing ID to its name, for example that of txt_title when the title view is
    // absent, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
