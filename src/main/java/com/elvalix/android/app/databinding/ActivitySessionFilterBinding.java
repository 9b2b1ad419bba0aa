/*
 * Holds typed references to the views of the activity_session_filter layout, whose
 * CoordinatorLayout root is exposed both by getRoot and by the public root field. Both inflate
 * overloads create the root and hand it to bind. bind looks up fourteen children by id in a fixed
 * order and throws a NullPointerException naming the first one it cannot find. A binding is
 * created only once every lookup has succeeded, and its fields never change afterwards.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ActivitySessionFilterBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * divider and overlay are typed as plain View, so their lookups accept any view class that
   * carries those ids.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final EditText edSearch;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCross;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final LinearLayout loadingFooterLayout;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final View overlay;

  /**
   * The same object as rootView: bind casts the view it was given rather than finding this one by
   * id.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final RecyclerView sessionRecyclerview;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView txtCalendar;

  @NonNull
  public final TextView txtClearFilter;

  @NonNull
  public final TextView txtFilter;

  private ActivitySessionFilterBinding(@NonNull CoordinatorLayout rootView, @NonNull View divider,
      @NonNull EditText edSearch, @NonNull TextView emptyText, @NonNull ImageView ivBack,
      @NonNull ImageView ivCross, @NonNull ImageView ivFilter,
      @NonNull LinearLayout loadingFooterLayout, @NonNull Toolbar mToolbar, @NonNull View overlay,
      @NonNull CoordinatorLayout root, @NonNull RecyclerView sessionRecyclerview,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView txtCalendar,
      @NonNull TextView txtClearFilter, @NonNull TextView txtFilter) {
    this.rootView = rootView;
    this.divider = divider;
    this.edSearch = edSearch;
    this.emptyText = emptyText;
    this.ivBack = ivBack;
    this.ivCross = ivCross;
    this.ivFilter = ivFilter;
    this.loadingFooterLayout = loadingFooterLayout;
    this.mToolbar = mToolbar;
    this.overlay = overlay;
    this.root = root;
    this.sessionRecyclerview = sessionRecyclerview;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.txtCalendar = txtCalendar;
    this.txtClearFilter = txtClearFilter;
    this.txtFilter = txtFilter;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySessionFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no LayoutParams from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySessionFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root for bind even when a
    // parent is given; the parent only shapes the LayoutParams.
    View root = inflater.inflate(R.layout.activity_session_filter, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySessionFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Example: if the first five views exist but ivFilter does not, the sixth check breaks with id
    // = R.id.ivFilter, and the remaining eight lookups are skipped.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.ed_search;
      EditText edSearch = rootView.findViewById(id);
      if (edSearch == null) {
        break missingId;
      }
      id = R.id.empty_text;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }
      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.iv_cross;
      ImageView ivCross = rootView.findViewById(id);
      if (ivCross == null) {
        break missingId;
      }
      id = R.id.ivFilter;
      ImageView ivFilter = rootView.findViewById(id);
      if (ivFilter == null) {
        break missingId;
      }
      id = R.id.loading_footer_layout;
      LinearLayout loadingFooterLayout = rootView.findViewById(id);
      if (loadingFooterLayout == null) {
        break missingId;
      }
      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }
      id = R.id.overlay;
      View overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }
      // The cast sits between the overlay and session_recyclerview lookups. A root that is not a
      // CoordinatorLayout throws ClassCastException only after the first nine views were found; if
      // one of those is absent, it is reported as a missing id instead.
      CoordinatorLayout root = (CoordinatorLayout) rootView;
      id = R.id.session_recyclerview;
      RecyclerView sessionRecyclerview = rootView.findViewById(id);
      if (sessionRecyclerview == null) {
        break missingId;
      }
      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }
      id = R.id.txt_calendar;
      TextView txtCalendar = rootView.findViewById(id);
      if (txtCalendar == null) {
        break missingId;
      }
      id = R.id.txt_clear_filter;
      TextView txtClearFilter = rootView.findViewById(id);
      if (txtClearFilter == null) {
        break missingId;
      }
      id = R.id.txt_filter;
      TextView txtFilter = rootView.findViewById(id);
      if (txtFilter == null) {
        break missingId;
      }

      // rootView is cast again and passed alongside root, so getRoot and the public root field
      // refer to the same view.
      return new ActivitySessionFilterBinding((CoordinatorLayout) rootView, divider, edSearch,
          emptyText, ivBack, ivCross, ivFilter, loadingFooterLayout, mToolbar, overlay, root,
          sessionRecyclerview, swipeRefreshLayout, txtCalendar, txtClearFilter, txtFilter);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message
    // identifies the view; in the example above it ends in id/ivFilter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
