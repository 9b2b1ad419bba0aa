/*
 * Binds the loading card layout: a FrameLayout root holding a ProgressBar, a CardView, a TextView
 * and a LinearLayout. inflate creates the tree from R.layout.cardview_loading_layout, and bind
 * resolves the four children by id. If any child is absent, bind throws with the resource name of
 * the first one missing.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class CardviewLoadingLayoutBinding implements ViewBinding {
  /**
   * The FrameLayout root, returned as is by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CardView progressContainer;

  @NonNull
  public final TextView txtLoading;

  @NonNull
  public final LinearLayout viewContainer;

  private CardviewLoadingLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull CardView progressContainer,
      @NonNull TextView txtLoading, @NonNull LinearLayout viewContainer) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressContainer = progressContainer;
    this.txtLoading = txtLoading;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, then adds the root itself; parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cardview_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewLoadingLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order progress_bar, progress_container, txt_loading, view_container. The
    // first null result breaks out with id naming it.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_container;
      CardView progressContainer = rootView.findViewById(id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.txt_loading;
      TextView txtLoading = rootView.findViewById(id);
      if (txtLoading == null) {
        break missingId;
      }

      id = R.id.view_container;
      LinearLayout viewContainer = rootView.findViewById(id);
      if (viewContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; a different root type throws
      // ClassCastException instead.
      return new CardviewLoadingLayoutBinding((FrameLayout) rootView, progressBar,
          progressContainer, txtLoading, viewContainer);
    }
    // For example, a layout without txt_loading passes the first two checks and breaks on the
    // third, and the message reports the resource name of txt_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
