/*
 * Holds the progress bar and text of the load_more_view LinearLayout. Callers either inflate it or
 * bind an existing view. bind looks up pbLoadingMore and then tvLoadMore, and throws, naming the
 * missing one, if either is absent.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class LoadMoreViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbLoadingMore;

  @NonNull
  public final TextView tvLoadMore;

  /**
   * The constructor is private, so bind is the only way to get an instance, and its null checks
   * always run first.
   */
  private LoadMoreViewBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar pbLoadingMore,
      @NonNull TextView tvLoadMore) {
    this.rootView = rootView;
    this.pbLoadingMore = pbLoadingMore;
    this.tvLoadMore = tvLoadMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadMoreViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadMoreViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.load_more_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadMoreViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pbLoadingMore;
      ProgressBar pbLoadingMore = rootView.findViewById(id);
      if (pbLoadingMore == null) {
        break missingId;
      }

      id = R.id.tvLoadMore;
      TextView tvLoadMore = rootView.findViewById(id);
      if (tvLoadMore == null) {
        // If pbLoadingMore is found but tvLoadMore is not, id holds tvLoadMore at this break, and
        // the message names it.
        break missingId;
      }

      return new LoadMoreViewBinding((LinearLayout) rootView, pbLoadingMore, tvLoadMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
