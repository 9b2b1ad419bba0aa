/*
 * Binds the new-message screen layout, a CoordinatorLayout holding a compose button, back and
 * delete icons, a RecyclerView, a SwipeRefreshLayout, a toolbar, a loading footer with progress
 * bar and text, and empty, message and select-all texts. inflate builds the tree from the layout
 * resource and delegates to bind. bind resolves twelve child views by id in a fixed order and
 * stops at the first one that is absent. Callers then read the public fields; nothing in this
 * class changes the views.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elvalix.android.app.R;

public final class FragmentMessageNewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton composeFab;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout loadingFooterLayout;

  @NonNull
  public final TextView loadingTextView;

  @NonNull
  public final RecyclerView mRecyclerview;

  @NonNull
  public final SwipeRefreshLayout mSwipeRefreshLayout;

  @NonNull
  public final Toolbar mToolbar;

  /**
   * Not looked up by id: it is the root cast to CoordinatorLayout, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final ProgressBar progressbarLoading;

  @NonNull
  public final TextView txtEmpty;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtSelectAll;

  private FragmentMessageNewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton composeFab, @NonNull ImageView ivBack,
      @NonNull ImageView ivDelete, @NonNull LinearLayout loadingFooterLayout,
      @NonNull TextView loadingTextView, @NonNull RecyclerView mRecyclerview,
      @NonNull SwipeRefreshLayout mSwipeRefreshLayout, @NonNull Toolbar mToolbar,
      @NonNull CoordinatorLayout parentLayout, @NonNull ProgressBar progressbarLoading,
      @NonNull TextView txtEmpty, @NonNull TextView txtMessage, @NonNull TextView txtSelectAll) {
    this.rootView = rootView;
    this.composeFab = composeFab;
    this.ivBack = ivBack;
    this.ivDelete = ivDelete;
    this.loadingFooterLayout = loadingFooterLayout;
    this.loadingTextView = loadingTextView;
    this.mRecyclerview = mRecyclerview;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    this.mToolbar = mToolbar;
    this.parentLayout = parentLayout;
    this.progressbarLoading = progressbarLoading;
    this.txtEmpty = txtEmpty;
    this.txtMessage = txtMessage;
    this.txtSelectAll = txtSelectAll;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the inflater only uses parent for layout params, and
    // attaching is done explicitly next. Asking for attachment with a null parent throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_message_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageNewBinding bind(@NonNull View rootView) {
    // Finds each required view; on the first missing one, breaks out with its id.
    int id;
    // Each failed lookup jumps to the shared throw below with id still holding the id that failed.
    // For example, if txt_empty is absent, the nine lookups before it succeed and the exception
    // names txt_empty.
    missingId: {
      id = R.id.composeFab;
      FloatingActionButton composeFab = rootView.findViewById(id);
      if (composeFab == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.loading_footer_layout;
      LinearLayout loadingFooterLayout = rootView.findViewById(id);
      if (loadingFooterLayout == null) {
        break missingId;
      }

      id = R.id.loadingTextView;
      TextView loadingTextView = rootView.findViewById(id);
      if (loadingTextView == null) {
        break missingId;
      }

      id = R.id.mRecyclerview;
      RecyclerView mRecyclerview = rootView.findViewById(id);
      if (mRecyclerview == null) {
        break missingId;
      }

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

      // This cast sits between the lookups but is not checked like them. A root that is not a
      // CoordinatorLayout throws a ClassCastException here, before progressbar_loading is
      // searched.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

      id = R.id.progressbar_loading;
      ProgressBar progressbarLoading = rootView.findViewById(id);
      if (progressbarLoading == null) {
        break missingId;
      }

      id = R.id.txt_empty;
      TextView txtEmpty = rootView.findViewById(id);
      if (txtEmpty == null) {
        break missingId;
      }

      id = R.id.txt_message;
      TextView txtMessage = rootView.findViewById(id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txt_select_all;
      TextView txtSelectAll = rootView.findViewById(id);
      if (txtSelectAll == null) {
        break missingId;
      }

      return new FragmentMessageNewBinding((CoordinatorLayout) rootView, composeFab, ivBack,
          ivDelete, loadingFooterLayout, loadingTextView, mRecyclerview, mSwipeRefreshLayout,
          mToolbar, parentLayout, progressbarLoading, txtEmpty, txtMessage, txtSelectAll);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. The
    // thrown NullPointerException is unchecked, so callers of bind and inflate are not forced to
    // handle it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
