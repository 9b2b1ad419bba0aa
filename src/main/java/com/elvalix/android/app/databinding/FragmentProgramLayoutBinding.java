/*
 * Wraps an inflated layout whose root is a CoordinatorLayout and exposes nine required child views
 * as final fields, so callers reach them without repeating lookups. Callers either call inflate,
 * which inflates the layout resource and hands the root to bind, or call bind on a root they
 * already hold. bind finds each child by ID in a fixed order inside a labeled block and builds the
 * object only when every lookup succeeds. Otherwise it throws with the resource name of the first
 * ID that was not found. After construction the fields are final and never reassigned.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * The constructor is private, so instances come only from bind, which both inflate overloads also
 * call.
 */
public final class FragmentProgramLayoutBinding implements ViewBinding {
  /**
   * This is the same object as parentLayout, because bind fills both from the one root view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView classroomsFilter;

  /**
   * Holds a binding over the included header view, not the view itself; bind creates it from the
   * view found under filter_applied.
   */
  @NonNull
  public final EnrolFiltersHeaderViewBinding filterApplied;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Toolbar mToolbar;

  /**
   * Not looked up by ID: bind sets it to the root view itself, so it is the object getRoot
   * returns.
   */
  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final RecyclerView programRecyclerView;

  @NonNull
  public final SearchView search;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView title;

  private FragmentProgramLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView classroomsFilter, @NonNull EnrolFiltersHeaderViewBinding filterApplied,
      @NonNull ImageView ivBack, @NonNull Toolbar mToolbar, @NonNull CoordinatorLayout parentLayout,
      @NonNull RecyclerView programRecyclerView, @NonNull SearchView search,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView title) {
    this.rootView = rootView;
    this.classroomsFilter = classroomsFilter;
    this.filterApplied = filterApplied;
    this.ivBack = ivBack;
    this.mToolbar = mToolbar;
    this.parentLayout = parentLayout;
    this.programRecyclerView = programRecyclerView;
    this.search = search;
    this.swipeRefresh = swipeRefresh;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgramLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true. The parent is still given
    // so the inflater can build layout parameters that suit it, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_program_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramLayoutBinding bind(@NonNull View rootView) {
    // Set before every lookup, so when a lookup fails and breaks out of the block, id still holds
    // the ID that was not found.
    int id;
    missingId: {
      id = R.id.classrooms_filter;
      ImageView classroomsFilter = rootView.findViewById(id);
      if (classroomsFilter == null) {
        break missingId;
      }

      id = R.id.filter_applied;
      // Found as a plain View because the next line wraps it in its own binding.
      View filterApplied = rootView.findViewById(id);
      if (filterApplied == null) {
        break missingId;
      }
      EnrolFiltersHeaderViewBinding binding_filterApplied = EnrolFiltersHeaderViewBinding.bind(filterApplied);

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      // A cast, not a lookup: a root that is not a CoordinatorLayout throws ClassCastException
      // here, after the earlier lookups have already passed.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

      id = R.id.program_recycler_view;
      RecyclerView programRecyclerView = rootView.findViewById(id);
      if (programRecyclerView == null) {
        break missingId;
      }

      id = R.id.search;
      SearchView search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new FragmentProgramLayoutBinding((CoordinatorLayout) rootView, classroomsFilter,
          binding_filterApplied, ivBack, mToolbar, parentLayout, programRecyclerView, search,
          swipeRefresh, title);
    }
    // Reached only through a break. For example, if every view through program_recycler_view is
    // found but search is absent, id still equals R.id.search, and the message carries that
    // entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
