/*
 * Binds the message_load_more_item_row tree, a RelativeLayout root, to typed fields for a
 * load-earlier button text, a loading layout with its progress bar, a no-earlier-messages text and
 * a progress text. inflate builds the tree and hands it to bind. bind checks the five ids in the
 * order written and throws, naming the first one absent, so a returned instance never has a null
 * field.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * A view binding class representing the layout file {@code R.layout.message_load_more_item_row}.
 */
public final class MessageLoadMoreItemRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnLoadEarlierMsg;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final ProgressBar loadingProgressbar;

  @NonNull
  public final TextView noEarlierMsg;

  @NonNull
  public final TextView txtProgress;

  private MessageLoadMoreItemRowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnLoadEarlierMsg, @NonNull LinearLayout loadingLayout,
      @NonNull ProgressBar loadingProgressbar, @NonNull TextView noEarlierMsg,
      @NonNull TextView txtProgress) {
    this.rootView = rootView;
    this.btnLoadEarlierMsg = btnLoadEarlierMsg;
    this.loadingLayout = loadingLayout;
    this.loadingProgressbar = loadingProgressbar;
    this.noEarlierMsg = noEarlierMsg;
    this.txtProgress = txtProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageLoadMoreItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageLoadMoreItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from parent at this step; the addView below attaches, and it needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.message_load_more_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageLoadMoreItemRowBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the throw, carrying the current value of id.
    missingId: {
      id = R.id.btn_load_earlier_msg;
      TextView btnLoadEarlierMsg = rootView.findViewById(id);
      if (btnLoadEarlierMsg == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      // The assignment casts the match to ProgressBar, so a view with this id of another type
      // throws ClassCastException rather than being reported as missing.
      id = R.id.loading_progressbar;
      ProgressBar loadingProgressbar = rootView.findViewById(id);
      if (loadingProgressbar == null) {
        break missingId;
      }

      id = R.id.no_earlier_msg;
      TextView noEarlierMsg = rootView.findViewById(id);
      if (noEarlierMsg == null) {
        break missingId;
      }

      // MentionPopupItemBinding also looks up this id. Each bind searches only the tree passed to
      // it, so the two do not clash.
      id = R.id.txt_progress;
      TextView txtProgress = rootView.findViewById(id);
      if (txtProgress == null) {
        break missingId;
      }

      // Throws ClassCastException if the row's root is not a RelativeLayout.
      return new MessageLoadMoreItemRowBinding((RelativeLayout) rootView, btnLoadEarlierMsg,
          loadingLayout, loadingProgressbar, noEarlierMsg, txtProgress);
    }
    // If only the loading layout is absent, the first lookup succeeds, id holds
    // R.id.loading_layout, and the message ends with its package:id/loading_layout name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
