/*
 * Holds the views of an inflated shimmer placeholder card as typed fields. Either inflate overload
 * reads the card layout and passes its root to bind. bind looks up every required child by ID and
 * builds the holder, and it also works on a view inflated elsewhere.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.elvalix.android.app.R;

public final class NewsFeedShimmerLayoutItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same object as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final CardView cardLayout;

  @NonNull
  public final View profileView;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final View titleView;

  private NewsFeedShimmerLayoutItemBinding(@NonNull CardView rootView, @NonNull CardView cardLayout,
      @NonNull View profileView, @NonNull ShimmerFrameLayout shimmerViewContainer,
      @NonNull View titleView) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.profileView = profileView;
    this.shimmerViewContainer = shimmerViewContainer;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsFeedShimmerLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsFeedShimmerLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below and only on request, so
    // a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.news_feed_shimmer_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsFeedShimmerLayoutItemBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored before its lookup, so a break leaves id on the first missing child: if
    // shimmer_view_container is absent, the message names it and title_view is never checked.
    missingId: {
      // A root that is not a CardView throws ClassCastException here, before any child lookup.
      CardView cardLayout = (CardView) rootView;

      id = R.id.profile_view;
      View profileView = rootView.findViewById(id);
      if (profileView == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = (ShimmerFrameLayout) rootView.findViewById(id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.title_view;
      View titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new NewsFeedShimmerLayoutItemBinding((CardView) rootView, cardLayout, profileView,
          shimmerViewContainer, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
