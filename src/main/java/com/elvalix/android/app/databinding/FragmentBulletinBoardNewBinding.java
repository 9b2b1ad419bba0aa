/*
 * Binds the bulletin board layout, whose root is a FrameLayout. It exposes a toolbar, back, search
 * and filter icons, a swipe-refresh layout, two RecyclerViews, filter result views, an overlay,
 * several texts and a loading row. inflate creates the tree and calls bind. bind looks up nineteen
 * views by ID in field order, wraps the loading row in a MessageLoadMoreItemRowBinding, and throws
 * a NullPointerException naming the first ID not found. The root serves twice: as rootView
 * returned by getRoot and as the parentLayout field.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentBulletinBoardNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView bulletinRecycler;

  @NonNull
  public final RecyclerView bulletinShimmerRecycler;

  @NonNull
  public final RelativeLayout filterContainer;

  /**
   * Typed as plain View, so the layout may use any view class under this ID.
   */
  @NonNull
  public final View filteredViewDivider;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFilter;

  /**
   * Typed as FrameLayout, unlike the ImageView fields beside it. The view found under this ID must
   * be a FrameLayout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout ivFilterApplied;

  @NonNull
  public final ImageView ivSearch;

  /**
   * Holds the binding built from the view found under R.id.loading_container, not that view
   * itself.
   */
  @NonNull
  public final MessageLoadMoreItemRowBinding loadingContainer;

  @NonNull
  public final SwipeRefreshLayout mSwipeRefreshLayout;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final LinearLayout overlay;

  /**
   * The same object as rootView, because bind assigns the cast root instead of searching for it.
   */
  @NonNull
  public final FrameLayout parentLayout;

  @NonNull
  public final LinearLayout swipeAnimView;

  @NonNull
  public final TextView txtClearFilter;

  @NonNull
  public final TextView txtFilterCount;

  @NonNull
  public final TextView txtFilterResultTitle;

  @NonNull
  public final TextView txtNoResult;

  @NonNull
  public final TextView txtOverlayMsg;

  @NonNull
  public final TextView txtTitle;

  /**
   * Parameter order must match the call in bind. Several neighbouring arguments share a type, such
   * as the six trailing TextViews, so a swap would compile but wire the wrong views.
   */
  private FragmentBulletinBoardNewBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView bulletinRecycler, @NonNull RecyclerView bulletinShimmerRecycler,
      @NonNull RelativeLayout filterContainer, @NonNull View filteredViewDivider,
      @NonNull ImageView ivBack, @NonNull ImageView ivFilter,
      @NonNull FrameLayout ivFilterApplied, @NonNull ImageView ivSearch,
      @NonNull MessageLoadMoreItemRowBinding loadingContainer,
      @NonNull SwipeRefreshLayout mSwipeRefreshLayout, @NonNull Toolbar mToolbar,
      @NonNull LinearLayout overlay, @NonNull FrameLayout parentLayout,
      @NonNull LinearLayout swipeAnimView, @NonNull TextView txtClearFilter,
      @NonNull TextView txtFilterCount, @NonNull TextView txtFilterResultTitle,
      @NonNull TextView txtNoResult, @NonNull TextView txtOverlayMsg, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bulletinRecycler = bulletinRecycler;
    this.bulletinShimmerRecycler = bulletinShimmerRecycler;
    this.filterContainer = filterContainer;
    this.filteredViewDivider = filteredViewDivider;
    this.ivBack = ivBack;
    this.ivFilter = ivFilter;
    this.ivFilterApplied = ivFilterApplied;
    this.ivSearch = ivSearch;
    this.loadingContainer = loadingContainer;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    this.mToolbar = mToolbar;
    this.overlay = overlay;
    this.parentLayout = parentLayout;
    this.swipeAnimView = swipeAnimView;
    this.txtClearFilter = txtClearFilter;
    this.txtFilterCount = txtFilterCount;
    this.txtFilterResultTitle = txtFilterResultTitle;
    this.txtNoResult = txtNoResult;
    this.txtOverlayMsg = txtOverlayMsg;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBulletinBoardNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBulletinBoardNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to that
    // parent. It is added only when attachToParent is true, which then needs a non-null parent or
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_bulletin_board_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBulletinBoardNewBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if every view up to iv_search exists but loading_container does not, the ninth
    // check breaks with id set to R.id.loading_container. The ten lookups after it never run, and
    // the message names that resource.
    missingId: {
      id = R.id.bulletin_recycler;
      RecyclerView bulletinRecycler = rootView.findViewById(id);
      if (bulletinRecycler == null) {
        break missingId;
      }

      id = R.id.bulletin_shimmer_recycler;
      RecyclerView bulletinShimmerRecycler = rootView.findViewById(id);
      if (bulletinShimmerRecycler == null) {
        break missingId;
      }

      id = R.id.filter_container;
      RelativeLayout filterContainer = rootView.findViewById(id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.filtered_view_divider;
      View filteredViewDivider = rootView.findViewById(id);
      if (filteredViewDivider == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_filter;
      ImageView ivFilter = rootView.findViewById(id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.iv_filter_applied;
      FrameLayout ivFilterApplied = rootView.findViewById(id);
      if (ivFilterApplied == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.loading_container;
      View loadingContainer = rootView.findViewById(id);
      if (loadingContainer == null) {
        break missingId;
      }
      // The nested bind runs right after its null check and before the remaining lookups, so any
      // exception it throws leaves this bind before the later views are checked.
      MessageLoadMoreItemRowBinding binding_loadingContainer = MessageLoadMoreItemRowBinding.bind(loadingContainer);

      id = R.id.mSwipeRefreshLayout;
      SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(id);
      if (mSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.overlay;
      LinearLayout overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      // There is no lookup and no change to id here. The root fills this field directly, so a
      // later missing view is still reported under its own ID.
      FrameLayout parentLayout = (FrameLayout) rootView;

      id = R.id.swipe_anim_view;
      LinearLayout swipeAnimView = rootView.findViewById(id);
      if (swipeAnimView == null) {
        break missingId;
      }

      id = R.id.txt_clear_filter;
      TextView txtClearFilter = rootView.findViewById(id);
      if (txtClearFilter == null) {
        break missingId;
      }

      id = R.id.txt_filter_count;
      TextView txtFilterCount = rootView.findViewById(id);
      if (txtFilterCount == null) {
        break missingId;
      }

      id = R.id.txt_filter_result_title;
      TextView txtFilterResultTitle = rootView.findViewById(id);
      if (txtFilterResultTitle == null) {
        break missingId;
      }

      id = R.id.txt_no_result;
      TextView txtNoResult = rootView.findViewById(id);
      if (txtNoResult == null) {
        break missingId;
      }

      id = R.id.txt_overlay_msg;
      TextView txtOverlayMsg = rootView.findViewById(id);
      if (txtOverlayMsg == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // The first and fourteenth arguments are the same FrameLayout.
      return new FragmentBulletinBoardNewBinding((FrameLayout) rootView, bulletinRecycler,
          bulletinShimmerRecycler, filterContainer, filteredViewDivider, ivBack, ivFilter,
          ivFilterApplied, ivSearch, binding_loadingContainer, mSwipeRefreshLayout, mToolbar,
          overlay, parentLayout, swipeAnimView, txtClearFilter, txtFilterCount, txtFilterResultTitle,
          txtNoResult, txtOverlayMsg, txtTitle);
    }
    // Because id is set before every lookup, this names exactly the view whose check failed. A
    // view that has the ID but a different type throws ClassCastException above instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
