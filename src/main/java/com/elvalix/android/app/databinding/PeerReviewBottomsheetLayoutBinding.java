/*
 * Binds the peer_review_bottomsheet_layout layout, a LinearLayout root with one required child
 * container for peer reviewers. inflate creates the view and passes it to bind. bind checks the
 * single lookup directly, without a labelled block.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class PeerReviewBottomsheetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Container found under ll_peer_reviewers; bind requires it to be present.
   */
  @NonNull
  public final LinearLayout llPeerReviewers;

  private PeerReviewBottomsheetLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPeerReviewers) {
    this.rootView = rootView;
    this.llPeerReviewers = llPeerReviewers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PeerReviewBottomsheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and then attaches through addView when requested, which needs parent to be
   * non-null.
   */
  @NonNull
  public static PeerReviewBottomsheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.peer_review_bottomsheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PeerReviewBottomsheetLayoutBinding bind(@NonNull View rootView) {
    // With only one required view, a plain if replaces the labelled block used for several
    // lookups.
    LinearLayout llPeerReviewers = rootView.findViewById(R.id.ll_peer_reviewers);
    if (llPeerReviewers == null) {
      // Uses the same constant as the lookup, so the message always names ll_peer_reviewers.
      String missingId = rootView.getResources().getResourceName(R.id.ll_peer_reviewers);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws a ClassCastException if the layout root is not a LinearLayout.
    return new PeerReviewBottomsheetLayoutBinding((LinearLayout) rootView, llPeerReviewers);
  }
}
