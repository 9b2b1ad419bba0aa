/*
 * Binds loading_view, a RelativeLayout root containing a loading text and a progress bar. bind
 * takes the root itself as loadingFooterLayout, then looks up loadingTextView and
 * progressbar_loading, throwing with the missing ID if either lookup fails.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class LoadingViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView and the result of getRoot, not a separate child.
   */
  @NonNull
  public final RelativeLayout loadingFooterLayout;

  @NonNull
  public final TextView loadingTextView;

  @NonNull
  public final ProgressBar progressbarLoading;

  private LoadingViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout loadingFooterLayout, @NonNull TextView loadingTextView,
      @NonNull ProgressBar progressbarLoading) {
    this.rootView = rootView;
    this.loadingFooterLayout = loadingFooterLayout;
    this.loadingTextView = loadingTextView;
    this.progressbarLoading = progressbarLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast comes before id is assigned, but no break can happen before the first lookup, so
      // id is always set when the exception path reads it. A root that is not a RelativeLayout
      // fails here with ClassCastException.
      RelativeLayout loadingFooterLayout = (RelativeLayout) rootView;

      id = R.id.loadingTextView;
      TextView loadingTextView = rootView.findViewById(id);
      if (loadingTextView == null) {
        break missingId;
      }

      id = R.id.progressbar_loading;
      ProgressBar progressbarLoading = rootView.findViewById(id);
      if (progressbarLoading == null) {
        break missingId;
      }

      // rootView is cast a second time for the rootView field; both casts give the same reference
      // as loadingFooterLayout.
      return new LoadingViewBinding((RelativeLayout) rootView, loadingFooterLayout, loadingTextView,
          progressbarLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
