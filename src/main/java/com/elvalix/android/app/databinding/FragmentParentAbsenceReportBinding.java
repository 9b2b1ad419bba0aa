/*
 * Wraps the absence report layout so callers reach its list, its no-result text and its
 * swipe-to-refresh root as typed fields rather than repeated lookups. Both inflate overloads end
 * in bind, which looks up each required child once and throws with the missing id's resource name.
 * A binding that is returned therefore never holds a null view.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentParentAbsenceReportBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView absenceReportRecycler;

  @NonNull
  public final SwipeRefreshLayout mSwipeRefreshLayout;

  @NonNull
  public final TextView txtNoResult;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private FragmentParentAbsenceReportBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView absenceReportRecycler,
      @NonNull SwipeRefreshLayout mSwipeRefreshLayout, @NonNull TextView txtNoResult) {
    this.rootView = rootView;
    this.absenceReportRecycler = absenceReportRecycler;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    this.txtNoResult = txtNoResult;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParentAbsenceReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParentAbsenceReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params while attaching
    // stays under the flag's control.
    View root = inflater.inflate(R.layout.fragment_parent_absence_report, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParentAbsenceReportBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id.
    int id;
    missingId: {
      id = R.id.absence_report_recycler;
      RecyclerView absenceReportRecycler = rootView.findViewById(id);
      if (absenceReportRecycler == null) {
        break missingId;
      }

      // No lookup is done here: this field is the root itself cast, so it is the same object
      // getRoot returns. A root of another type throws ClassCastException.
      SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.txt_no_result;
      TextView txtNoResult = rootView.findViewById(id);
      if (txtNoResult == null) {
        break missingId;
      }

      return new FragmentParentAbsenceReportBinding((SwipeRefreshLayout) rootView,
          absenceReportRecycler, mSwipeRefreshLayout, txtNoResult);
    }
    // Only the first missing child is reported. If both the recycler and the text view are absent,
    // the loop breaks at the recycler, so the message names absence_report_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
