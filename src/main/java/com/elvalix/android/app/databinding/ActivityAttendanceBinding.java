/*
 * Binds the attendance screen's layout to typed view references, so callers can reach each view
 * without doing their own lookups. inflate builds the view tree from activity_attendance and hands
 * its root to bind. bind looks up each required id under that root in a fixed order and stops at
 * the first one it does not find. When every id is found, bind passes the views to the private
 * constructor, so an instance never holds a null reference. Otherwise bind throws a
 * NullPointerException naming the missing id. The root must be a LinearLayout because bind casts
 * it to one.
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

/**
 * Instances come only from bind because the constructor is private, so each field was checked for
 * null before it was stored.
 */
public final class ActivityAttendanceBinding implements ViewBinding {
  /**
   * The root of the bound tree, returned by getRoot; parentLayout refers to this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout attendanceContainer;

  @NonNull
  public final RecyclerView attendanceRecycler;

  @NonNull
  public final View divider2;

  @NonNull
  public final LinearLayout fromLL;

  @NonNull
  public final SwipeRefreshLayout mSwipeRefreshLayout;

  /**
   * Not found by id: it is the root view itself cast to LinearLayout, so it and getRoot() return
   * the same view.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final LinearLayout toLL;

  @NonNull
  public final TextView txtAbsent;

  @NonNull
  public final TextView txtAllMember;

  @NonNull
  public final TextView txtDuration;

  @NonNull
  public final TextView txtEvent;

  @NonNull
  public final TextView txtExcused;

  @NonNull
  public final TextView txtFrom;

  @NonNull
  public final TextView txtFromTitle;

  @NonNull
  public final TextView txtLate;

  @NonNull
  public final TextView txtPresent;

  @NonNull
  public final TextView txtTo;

  @NonNull
  public final TextView txtToTitle;

  @NonNull
  public final TextView txtViewAttendance;

  /**
   * Only stores references and does no checking of its own; it relies on bind having already
   * rejected nulls.
   */
  private ActivityAttendanceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout attendanceContainer, @NonNull RecyclerView attendanceRecycler,
      @NonNull View divider2, @NonNull LinearLayout fromLL,
      @NonNull SwipeRefreshLayout mSwipeRefreshLayout, @NonNull LinearLayout parentLayout,
      @NonNull LinearLayout toLL, @NonNull TextView txtAbsent, @NonNull TextView txtAllMember,
      @NonNull TextView txtDuration, @NonNull TextView txtEvent, @NonNull TextView txtExcused,
      @NonNull TextView txtFrom, @NonNull TextView txtFromTitle, @NonNull TextView txtLate,
      @NonNull TextView txtPresent, @NonNull TextView txtTo, @NonNull TextView txtToTitle,
      @NonNull TextView txtViewAttendance) {
    this.rootView = rootView;
    this.attendanceContainer = attendanceContainer;
    this.attendanceRecycler = attendanceRecycler;
    this.divider2 = divider2;
    this.fromLL = fromLL;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    this.parentLayout = parentLayout;
    this.toLL = toLL;
    this.txtAbsent = txtAbsent;
    this.txtAllMember = txtAllMember;
    this.txtDuration = txtDuration;
    this.txtEvent = txtEvent;
    this.txtExcused = txtExcused;
    this.txtFrom = txtFrom;
    this.txtFromTitle = txtFromTitle;
    this.txtLate = txtLate;
    this.txtPresent = txtPresent;
    this.txtTo = txtTo;
    this.txtToTitle = txtToTitle;
    this.txtViewAttendance = txtViewAttendance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view handed to bind, which after inflate is the newly inflated root, not the
    // parent passed to inflate.
    return rootView;
  }

  @NonNull
  public static ActivityAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToRoot is false lets the inflater build layout params suited
    // to that parent without adding the root yet; the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_attendance, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a layout that lacks a required id leaves the new root already
    // added to parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityAttendanceBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a break leaves the labeled block it still holds the id
    // whose lookup returned null.
    int id;
    // Each break jumps past the return to the throw below the block; the block ends in a return,
    // so a successful run never reaches that throw.
    missingId: {
      id = R.id.attendance_container;
      LinearLayout attendanceContainer = rootView.findViewById(id);
      if (attendanceContainer == null) {
        break missingId;
      }

      id = R.id.attendance_recycler;
      RecyclerView attendanceRecycler = rootView.findViewById(id);
      if (attendanceRecycler == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.fromLL;
      LinearLayout fromLL = rootView.findViewById(id);
      if (fromLL == null) {
        break missingId;
      }

      id = R.id.mSwipeRefreshLayout;
      SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(id);
      if (mSwipeRefreshLayout == null) {
        break missingId;
      }

      // A cast rather than a lookup. A root of another type fails here with ClassCastException,
      // after the five ids above were checked and before any id below is checked.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.toLL;
      LinearLayout toLL = rootView.findViewById(id);
      if (toLL == null) {
        break missingId;
      }

      id = R.id.txt_absent;
      TextView txtAbsent = rootView.findViewById(id);
      if (txtAbsent == null) {
        break missingId;
      }

      id = R.id.txt_all_member;
      TextView txtAllMember = rootView.findViewById(id);
      if (txtAllMember == null) {
        break missingId;
      }

      id = R.id.txt_duration;
      TextView txtDuration = rootView.findViewById(id);
      if (txtDuration == null) {
        break missingId;
      }

      id = R.id.txt_event;
      TextView txtEvent = rootView.findViewById(id);
      if (txtEvent == null) {
        break missingId;
      }

      id = R.id.txt_excused;
      TextView txtExcused = rootView.findViewById(id);
      if (txtExcused == null) {
        break missingId;
      }

      id = R.id.txt_from;
      TextView txtFrom = rootView.findViewById(id);
      if (txtFrom == null) {
        break missingId;
      }

      id = R.id.txt_fromTitle;
      TextView txtFromTitle = rootView.findViewById(id);
      if (txtFromTitle == null) {
        break missingId;
      }

      id = R.id.txt_late;
      TextView txtLate = rootView.findViewById(id);
      if (txtLate == null) {
        break missingId;
      }

      id = R.id.txt_present;
      TextView txtPresent = rootView.findViewById(id);
      if (txtPresent == null) {
        break missingId;
      }

      id = R.id.txt_to;
      TextView txtTo = rootView.findViewById(id);
      if (txtTo == null) {
        break missingId;
      }

      id = R.id.txt_toTitle;
      TextView txtToTitle = rootView.findViewById(id);
      if (txtToTitle == null) {
        break missingId;
      }

      id = R.id.txt_view_attendance;
      TextView txtViewAttendance = rootView.findViewById(id);
      if (txtViewAttendance == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, with the root cast again for
      // rootView, so rootView and parentLayout are the same object.
      return new ActivityAttendanceBinding((LinearLayout) rootView, attendanceContainer,
          attendanceRecycler, divider2, fromLL, mSwipeRefreshLayout, parentLayout, toLL, txtAbsent,
          txtAllMember, txtDuration, txtEvent, txtExcused, txtFrom, txtFromTitle, txtLate,
          txtPresent, txtTo, txtToTitle, txtViewAttendance);
    }
    // For a missing txt_absent the message reads "Missing required view with ID:
    // com.elvalix.android.app:id/txt_absent". Only the first missing id in lookup order is
    // reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
