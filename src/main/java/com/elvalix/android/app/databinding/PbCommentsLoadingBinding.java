/*
 * Binds the pb_comments_loading layout, a FrameLayout root containing a lock-comments label and a
 * progress bar. inflate creates the tree and hands it to bind. bind finds the two children by id
 * and reuses the root for the loading-container field, so only the two children can be reported
 * missing.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class PbCommentsLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView lockCommentsView;

  /**
   * Refers to the same object as rootView; it is assigned by a cast instead of a lookup, so it
   * never triggers the missing-view exception.
   */
  @NonNull
  public final FrameLayout pbCommentsLoading;

  @NonNull
  public final ProgressBar progressBar;

  private PbCommentsLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull TextView lockCommentsView, @NonNull FrameLayout pbCommentsLoading,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.lockCommentsView = lockCommentsView;
    this.pbCommentsLoading = pbCommentsLoading;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbCommentsLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent only provides layout params; addView attaches the root when attachToParent is
   * true.
   */
  @NonNull
  public static PbCommentsLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pb_comments_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbCommentsLoadingBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still naming that view, then falls to the exception below.
    missingId: {
      id = R.id.lockCommentsView;
      TextView lockCommentsView = rootView.findViewById(id);
      if (lockCommentsView == null) {
        break missingId;
      }

      // The root layout itself serves as the loading container
      FrameLayout pbCommentsLoading = (FrameLayout) rootView;

      // Checked after lockCommentsView, so with both views absent the message names
      // lockCommentsView.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root goes in twice, once as rootView and once as pbCommentsLoading.
      return new PbCommentsLoadingBinding((FrameLayout) rootView, lockCommentsView,
          pbCommentsLoading, progressBar);
    }
    // getResourceName gives the full resource name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
