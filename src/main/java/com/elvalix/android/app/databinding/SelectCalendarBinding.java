/*
 * Binds the select_calendar layout to typed view references. inflate builds the view tree through
 * a LayoutInflater, optionally adds it to a parent, and hands the root to bind. bind looks up each
 * required child by ID and packs them into one immutable holder. Both inflate paths, and callers
 * holding an already inflated view, go through bind, so they all get the same checked object or an
 * exception naming the first absent ID.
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
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * Instances come only from bind, because the constructor is private, so every field is set and
 * non-null once an object exists.
 */
public final class SelectCalendarBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView calendarRecyclerView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Toolbar mToolbar;

  /**
   * This is the root itself, not a descendant: it is the same object as rootView and getRoot(),
   * exposed under a second name.
   */
  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final SearchView search;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvDone;

  private SelectCalendarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView calendarRecyclerView, @NonNull ImageView ivBack,
      @NonNull Toolbar mToolbar, @NonNull CoordinatorLayout parentLayout,
      @NonNull SearchView search, @NonNull TextView title, @NonNull TextView tvDone) {
    this.rootView = rootView;
    this.calendarRecyclerView = calendarRecyclerView;
    this.ivBack = ivBack;
    this.mToolbar = mToolbar;
    this.parentLayout = parentLayout;
    this.search = search;
    this.title = title;
    this.tvDone = tvDone;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while leaving the view detached. The explicit addView below then attaches it, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.select_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectCalendarBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID tried, so breaking out of this labelled block leaves it naming
    // the first view that was not found. For example, if the recycler view exists but ivBack does
    // not, id is R.id.ivBack when control reaches the throw.
    missingId: {
      id = R.id.calendar_recycler_view;
      RecyclerView calendarRecyclerView = rootView.findViewById(id);
      if (calendarRecyclerView == null) {
        break missingId;
      }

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

      // The root must itself be a CoordinatorLayout; otherwise this cast fails with
      // ClassCastException before any later lookup runs.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

      id = R.id.search;
      SearchView search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvDone;
      TextView tvDone = rootView.findViewById(id);
      if (tvDone == null) {
        break missingId;
      }

      return new SelectCalendarBinding((CoordinatorLayout) rootView, calendarRecyclerView, ivBack,
          mToolbar, parentLayout, search, title, tvDone);
    }
    // getResourceName gives the full package:type/entry form, so the message ends in something
    // like id/ivBack after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
