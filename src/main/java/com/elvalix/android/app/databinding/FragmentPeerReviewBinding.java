/*
 * Binds the peer review layout, a SwipeRefreshLayout root holding from and to sections. Each
 * section is a container with a title text and a value text, and the root also holds a list of
 * reviewers, all exposed as typed fields. Either inflate overload ends in bind, which casts the
 * root first and then looks up each child in order. bind throws with the resource name of the
 * first id that is not found, so a returned binding has no null fields.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentPeerReviewBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final SwipeRefreshLayout mSwipeRefresh;

  @NonNull
  public final LinearLayout reviewFromContainer;

  @NonNull
  public final LinearLayout reviewToContainer;

  @NonNull
  public final RecyclerView reviewersList;

  @NonNull
  public final TextView txtReviewFrom;

  @NonNull
  public final TextView txtReviewFromTitle;

  @NonNull
  public final TextView txtReviewTo;

  @NonNull
  public final TextView txtReviewToTitle;

  /**
   * Private: every instance comes from bind, after all seven lookups have returned views.
   */
  private FragmentPeerReviewBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout mSwipeRefresh, @NonNull LinearLayout reviewFromContainer,
      @NonNull LinearLayout reviewToContainer, @NonNull RecyclerView reviewersList,
      @NonNull TextView txtReviewFrom, @NonNull TextView txtReviewFromTitle,
      @NonNull TextView txtReviewTo, @NonNull TextView txtReviewToTitle) {
    this.rootView = rootView;
    this.mSwipeRefresh = mSwipeRefresh;
    this.reviewFromContainer = reviewFromContainer;
    this.reviewToContainer = reviewToContainer;
    this.reviewersList = reviewersList;
    this.txtReviewFrom = txtReviewFrom;
    this.txtReviewFromTitle = txtReviewFromTitle;
    this.txtReviewTo = txtReviewTo;
    this.txtReviewToTitle = txtReviewToTitle;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPeerReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPeerReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only; attachToRoot stays false and attaching depends
    // on the flag.
    View root = inflater.inflate(R.layout.fragment_peer_review, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPeerReviewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id.
    int id;
    missingId: {
      // The cast runs before id is first assigned. This compiles because no break can happen until
      // a lookup has set id, so a new break placed above the first assignment would not compile. A
      // root that is not a SwipeRefreshLayout throws ClassCastException here, before any child is
      // checked.
      SwipeRefreshLayout mSwipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.review_from_container;
      // Each lookup searches the whole inflated tree, so the order below only decides which
      // missing id gets reported, not whether a view is found.
      LinearLayout reviewFromContainer = rootView.findViewById(id);
      if (reviewFromContainer == null) {
        break missingId;
      }

      id = R.id.review_to_container;
      LinearLayout reviewToContainer = rootView.findViewById(id);
      if (reviewToContainer == null) {
        break missingId;
      }

      id = R.id.reviewers_list;
      RecyclerView reviewersList = rootView.findViewById(id);
      if (reviewersList == null) {
        break missingId;
      }

      id = R.id.txt_review_from;
      TextView txtReviewFrom = rootView.findViewById(id);
      if (txtReviewFrom == null) {
        break missingId;
      }

      id = R.id.txt_review_from_title;
      TextView txtReviewFromTitle = rootView.findViewById(id);
      if (txtReviewFromTitle == null) {
        break missingId;
      }

      id = R.id.txt_review_to;
      TextView txtReviewTo = rootView.findViewById(id);
      if (txtReviewTo == null) {
        break missingId;
      }

      id = R.id.txt_review_to_title;
      TextView txtReviewToTitle = rootView.findViewById(id);
      if (txtReviewToTitle == null) {
        break missingId;
      }

      // mSwipeRefresh and the root field receive the same object, since both come from casting
      // rootView.
      return new FragmentPeerReviewBinding((SwipeRefreshLayout) rootView, mSwipeRefresh,
          reviewFromContainer, reviewToContainer, reviewersList, txtReviewFrom, txtReviewFromTitle,
          txtReviewTo, txtReviewToTitle);
    }
    // Reports one id only. If txt_review_from and txt_review_to_title are both absent, the loop
    // breaks at txt_review_from, and that is the id named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
