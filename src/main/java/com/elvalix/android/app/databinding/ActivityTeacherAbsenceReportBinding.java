/*
 * Binds the views of the activity_teacher_absence_report layout, whose root is a LinearLayout, to
 * typed final fields. Callers build the tree with inflate or pass an existing root to bind. bind
 * finds every required view by ID in a fixed order and returns an instance only if all are
 * present; otherwise it throws a NullPointerException naming the first missing ID. The fields are
 * set once in the private constructor.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ActivityTeacherAbsenceReportBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as parentLayout, since bind takes both from the one
   * root view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView attendanceReportRecycler;

  @NonNull
  public final CardView autoCompleteContainer;

  @NonNull
  public final RecyclerView autoCompleteRecyclerview;

  @NonNull
  public final EditText edSearch;

  @NonNull
  public final RelativeLayout filterContainer;

  @NonNull
  public final ImageView ivCross;

  @NonNull
  public final ProgressBar mProgressBar;

  /**
   * Holds the view found under mSwipeRefreshLayout, like every other field, so a caller can use it
   * directly without a lookup.
   */
  @NonNull
  public final SwipeRefreshLayout mSwipeRefreshLayout;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final RelativeLayout searchContainer;

  @NonNull
  public final View searchDivider;

  @NonNull
  public final TextView txtClearFilter;

  @NonNull
  public final TextView txtFilterResultTitle;

  @NonNull
  public final TextView txtNoResult;

  @NonNull
  public final TextView txtNoResultAutoComplete;

  /**
   * Only bind calls this constructor, after every view has been found, so no argument arrives
   * null.
   */
  private ActivityTeacherAbsenceReportBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView attendanceReportRecycler, @NonNull CardView autoCompleteContainer,
      @NonNull RecyclerView autoCompleteRecyclerview, @NonNull EditText edSearch,
      @NonNull RelativeLayout filterContainer, @NonNull ImageView ivCross,
      @NonNull ProgressBar mProgressBar, @NonNull SwipeRefreshLayout mSwipeRefreshLayout,
      @NonNull LinearLayout parentLayout, @NonNull RelativeLayout searchContainer,
      @NonNull View searchDivider, @NonNull TextView txtClearFilter,
      @NonNull TextView txtFilterResultTitle, @NonNull TextView txtNoResult,
      @NonNull TextView txtNoResultAutoComplete) {
    this.rootView = rootView;
    this.attendanceReportRecycler = attendanceReportRecycler;
    this.autoCompleteContainer = autoCompleteContainer;
    this.autoCompleteRecyclerview = autoCompleteRecyclerview;
    this.edSearch = edSearch;
    this.filterContainer = filterContainer;
    this.ivCross = ivCross;
    this.mProgressBar = mProgressBar;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    this.parentLayout = parentLayout;
    this.searchContainer = searchContainer;
    this.searchDivider = searchDivider;
    this.txtClearFilter = txtClearFilter;
    this.txtFilterResultTitle = txtFilterResultTitle;
    this.txtNoResult = txtNoResult;
    this.txtNoResultAutoComplete = txtNoResultAutoComplete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeacherAbsenceReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so nothing is attached and the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeacherAbsenceReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; the parent only informs the root's layout
    // params. A manual addView follows when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_teacher_absence_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeacherAbsenceReportBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so it always holds the ID being searched for; after a failure it
    // is the missing one.
    int id;
    // Every null result breaks to the throw after this block, so the return inside runs only when
    // all lookups succeed. With both ed_search and txt_no_result absent, for example, ed_search is
    // reported, since it is searched first.
    missingId: {
      id = R.id.attendance_report_recycler;
      RecyclerView attendanceReportRecycler = rootView.findViewById(id);
      if (attendanceReportRecycler == null) {
        break missingId;
      }

      id = R.id.auto_complete_container;
      CardView autoCompleteContainer = rootView.findViewById(id);
      if (autoCompleteContainer == null) {
        break missingId;
      }

      id = R.id.auto_complete_recyclerview;
      RecyclerView autoCompleteRecyclerview = rootView.findViewById(id);
      if (autoCompleteRecyclerview == null) {
        break missingId;
      }

      id = R.id.ed_search;
      EditText edSearch = rootView.findViewById(id);
      if (edSearch == null) {
        break missingId;
      }

      id = R.id.filter_container;
      RelativeLayout filterContainer = rootView.findViewById(id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.iv_cross;
      ImageView ivCross = rootView.findViewById(id);
      if (ivCross == null) {
        break missingId;
      }

      id = R.id.mProgressBar;
      ProgressBar mProgressBar = rootView.findViewById(id);
      if (mProgressBar == null) {
        break missingId;
      }

      id = R.id.mSwipeRefreshLayout;
      SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(id);
      if (mSwipeRefreshLayout == null) {
        break missingId;
      }

      // The root itself becomes parentLayout without a lookup; this cast and the one in the return
      // need the layout's root element to be a LinearLayout.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.search_container;
      RelativeLayout searchContainer = rootView.findViewById(id);
      if (searchContainer == null) {
        break missingId;
      }

      // Typed as a plain View, so only its presence is checked, not its class.
      id = R.id.search_divider;
      View searchDivider = rootView.findViewById(id);
      if (searchDivider == null) {
        break missingId;
      }

      id = R.id.txt_clear_filter;
      TextView txtClearFilter = rootView.findViewById(id);
      if (txtClearFilter == null) {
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

      id = R.id.txt_no_result_auto_complete;
      TextView txtNoResultAutoComplete = rootView.findViewById(id);
      if (txtNoResultAutoComplete == null) {
        break missingId;
      }

      // rootView and parentLayout receive the same root view, so the two fields always agree.
      return new ActivityTeacherAbsenceReportBinding((LinearLayout) rootView,
          attendanceReportRecycler, autoCompleteContainer, autoCompleteRecyclerview, edSearch,
          filterContainer, ivCross, mProgressBar, mSwipeRefreshLayout, parentLayout, searchContainer,
          searchDivider, txtClearFilter, txtFilterResultTitle, txtNoResult, txtNoResultAutoComplete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means callers never get an instance with unset
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
