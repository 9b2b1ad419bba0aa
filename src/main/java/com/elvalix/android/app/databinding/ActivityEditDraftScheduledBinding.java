/*
 * Inflates the activity_edit_draft_scheduled layout, or wraps an existing copy, and holds its
 * CoordinatorLayout root and nine further views as final fields. The field names, types and lookup
 * order match ActivityEditPostBinding, but this class is tied to a different layout resource. bind
 * checks eight views by ID and throws a NullPointerException naming the first absent one. The
 * field root is the root view itself, cast rather than looked up, so root and getRoot() return one
 * object.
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

public final class ActivityEditDraftScheduledBinding implements ViewBinding {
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
   * Private so instances exist only after bind's checks. rootView and root are passed the same
   * reference.
   */
  private ActivityEditDraftScheduledBinding(@NonNull CoordinatorLayout rootView,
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
  public static ActivityEditDraftScheduledBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the caller is responsible for placing getRoot() in the
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditDraftScheduledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root. With
    // attachToParent true the root is added manually, and parent must be non-null.
    View root = inflater.inflate(R.layout.activity_edit_draft_scheduled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditDraftScheduledBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id naming the view that was searched, so the message below
    // reports the first gap in the fixed lookup order. For example, if both overlay and txt_post
    // are missing, only overlay is reported.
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

      // Assigned from the root rather than looked up, between the two FrameLayout lookups and
      // txt_post. It cannot fail on a missing ID but throws ClassCastException if the root is not
      // a CoordinatorLayout.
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

      return new ActivityEditDraftScheduledBinding((CoordinatorLayout) rootView, btnPollSettings,
          ivBack, mToolbar, overlay, pollFragmentContainer, postFragmentContainer, root, txtPost,
          txtTitle);
    }
    // Turns the failing int ID into its resource name so the NullPointerException message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
