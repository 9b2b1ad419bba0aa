/*
 * Gives callers typed, final references to every required view of the
 * R.layout.activity_add_calendar_event tree, whose root must be a LinearLayout. Either inflate
 * overload inflates that layout and hands its root to bind. bind looks up 45 ids one by one in a
 * fixed order and passes the results, plus the root itself, to the private constructor. Each call
 * builds a fresh instance tied to one view tree, and instances share no state. The first id that
 * cannot be found ends binding with a NullPointerException naming it, so no instance is ever built
 * with a field missing.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

/**
 * Implementing ViewBinding lets code written against that interface call getRoot on this binding.
 * Because the constructor is private, instances come only from inflate or bind.
 */
public final class ActivityAddCalendarEventBinding implements ViewBinding {
  /**
   * Private and read only through getRoot; bind stores the same root object here and in
   * parentLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and set once by the constructor, and bind passes a found view for
   * each one, so none is null once an instance exists.
   */
  @NonNull
  public final LinearLayout attendanceContainer;

  @NonNull
  public final View attendanceDivider;

  @NonNull
  public final LinearLayout bbbContainer;

  @NonNull
  public final Button btnAttendance;

  @NonNull
  public final RecyclerView calendarRecyclerView;

  /**
   * Held as plain View, so only View methods such as setVisibility can be used without a cast,
   * whatever element the layout declares for this id; the same applies to the other divider
   * fields.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final View dividerBbb;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final EditText etEvent;

  @NonNull
  public final LinearLayout fromLL;

  @NonNull
  public final LinearLayout googleMeetContainer;

  /**
   * Typed as Material's ShapeableImageView rather than ImageView, so its shape appearance and
   * stroke setters can be reached directly; ivGoogleMeet, ivSelect and ivZoom are typed the same
   * way.
   */
  @NonNull
  public final ShapeableImageView ivBbb;

  @NonNull
  public final ImageView ivCheckboxBbb;

  @NonNull
  public final ImageView ivCheckboxMeet;

  @NonNull
  public final ImageView ivCheckboxZoom;

  @NonNull
  public final ImageView ivCross;

  @NonNull
  public final ShapeableImageView ivGoogleMeet;

  @NonNull
  public final ImageView ivMenuHidden;

  @NonNull
  public final ShapeableImageView ivSelect;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final ShapeableImageView ivZoom;

  @NonNull
  public final SwipeRefreshLayout mSwipeRefresh;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it is the very object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final LinearLayout selectCalendar;

  @NonNull
  public final LinearLayout toLL;

  /**
   * This is the androidx.appcompat Toolbar, not android.widget.Toolbar, and it is the type that
   * AppCompatActivity.setSupportActionBar accepts.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtAttendanceStatus;

  @NonNull
  public final TextView txtAttendanceTitle;

  @NonNull
  public final TextView txtBbb;

  @NonNull
  public final TextView txtBbbDesc;

  @NonNull
  public final TextView txtDescriptionTitle;

  @NonNull
  public final TextView txtFrom;

  @NonNull
  public final TextView txtFromTitle;

  @NonNull
  public final TextView txtGoogleMeet;

  @NonNull
  public final TextView txtGoogleMeetDesc;

  @NonNull
  public final TextView txtSelectCalendar;

  @NonNull
  public final TextView txtSharedIn;

  @NonNull
  public final TextView txtTo;

  @NonNull
  public final TextView txtToTitle;

  @NonNull
  public final TextView txtZoom;

  @NonNull
  public final TextView txtZoomDesc;

  @NonNull
  public final LinearLayout zoomContainer;

  /**
   * Only bind calls this, and only after all lookups succeed. Many parameters share a type (seven
   * View, fifteen TextView), so swapping two same-typed arguments in bind's call would still
   * compile but store views under the wrong field names. Keep that call's argument order in step
   * with this parameter list.
   */
  private ActivityAddCalendarEventBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout attendanceContainer, @NonNull View attendanceDivider,
      @NonNull LinearLayout bbbContainer, @NonNull Button btnAttendance,
      @NonNull RecyclerView calendarRecyclerView, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View divider4, @NonNull View divider5,
      @NonNull View dividerBbb, @NonNull EditText etDescription, @NonNull EditText etEvent,
      @NonNull LinearLayout fromLL, @NonNull LinearLayout googleMeetContainer,
      @NonNull ShapeableImageView ivBbb, @NonNull ImageView ivCheckboxBbb,
      @NonNull ImageView ivCheckboxMeet, @NonNull ImageView ivCheckboxZoom,
      @NonNull ImageView ivCross, @NonNull ShapeableImageView ivGoogleMeet,
      @NonNull ImageView ivMenuHidden, @NonNull ShapeableImageView ivSelect,
      @NonNull ImageView ivSend, @NonNull ShapeableImageView ivZoom,
      @NonNull SwipeRefreshLayout mSwipeRefresh, @NonNull LinearLayout parentLayout,
      @NonNull LinearLayout selectCalendar, @NonNull LinearLayout toLL, @NonNull Toolbar toolbar,
      @NonNull TextView txtAttendanceStatus, @NonNull TextView txtAttendanceTitle,
      @NonNull TextView txtBbb, @NonNull TextView txtBbbDesc,
      @NonNull TextView txtDescriptionTitle, @NonNull TextView txtFrom,
      @NonNull TextView txtFromTitle, @NonNull TextView txtGoogleMeet,
      @NonNull TextView txtGoogleMeetDesc, @NonNull TextView txtSelectCalendar,
      @NonNull TextView txtSharedIn, @NonNull TextView txtTo, @NonNull TextView txtToTitle,
      @NonNull TextView txtZoom, @NonNull TextView txtZoomDesc,
      @NonNull LinearLayout zoomContainer) {
    this.rootView = rootView;
    this.attendanceContainer = attendanceContainer;
    this.attendanceDivider = attendanceDivider;
    this.bbbContainer = bbbContainer;
    this.btnAttendance = btnAttendance;
    this.calendarRecyclerView = calendarRecyclerView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.dividerBbb = dividerBbb;
    this.etDescription = etDescription;
    this.etEvent = etEvent;
    this.fromLL = fromLL;
    this.googleMeetContainer = googleMeetContainer;
    this.ivBbb = ivBbb;
    this.ivCheckboxBbb = ivCheckboxBbb;
    this.ivCheckboxMeet = ivCheckboxMeet;
    this.ivCheckboxZoom = ivCheckboxZoom;
    this.ivCross = ivCross;
    this.ivGoogleMeet = ivGoogleMeet;
    this.ivMenuHidden = ivMenuHidden;
    this.ivSelect = ivSelect;
    this.ivSend = ivSend;
    this.ivZoom = ivZoom;
    this.mSwipeRefresh = mSwipeRefresh;
    this.parentLayout = parentLayout;
    this.selectCalendar = selectCalendar;
    this.toLL = toLL;
    this.toolbar = toolbar;
    this.txtAttendanceStatus = txtAttendanceStatus;
    this.txtAttendanceTitle = txtAttendanceTitle;
    this.txtBbb = txtBbb;
    this.txtBbbDesc = txtBbbDesc;
    this.txtDescriptionTitle = txtDescriptionTitle;
    this.txtFrom = txtFrom;
    this.txtFromTitle = txtFromTitle;
    this.txtGoogleMeet = txtGoogleMeet;
    this.txtGoogleMeetDesc = txtGoogleMeetDesc;
    this.txtSelectCalendar = txtSelectCalendar;
    this.txtSharedIn = txtSharedIn;
    this.txtTo = txtTo;
    this.txtToTitle = txtToTitle;
    this.txtZoom = txtZoom;
    this.txtZoomDesc = txtZoomDesc;
    this.zoomContainer = zoomContainer;
  }

  /**
   * Returns LinearLayout, narrower than the View that ViewBinding declares, so callers can use
   * LinearLayout methods on the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, nothing is attached and the root's layout_ attributes are not resolved against
   * any container.
   */
  @NonNull
  public static ActivityAddCalendarEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddCalendarEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attachToParent is true. Passing parent still lets
    // the inflater build LayoutParams for the root from it, whereas attaching through the inflater
    // would make it return parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_add_calendar_event, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both paths end here, so an attached root goes through the same lookups as an unattached one.
    return bind(root);
  }

  /**
   * Works on any already-inflated tree of this layout. findViewById searches rootView and its
   * descendants, so each id must be rootView itself or sit below it. rootView must also be a
   * LinearLayout for the casts further down.
   */
  @NonNull
  public static ActivityAddCalendarEventBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    // For example, if divider3 is absent, the seven lookups before it succeed and id is then set
    // to R.id.divider3. findViewById returns null, and control jumps past the return to the throw
    // with id still holding R.id.divider3.
    missingId: {
      id = R.id.attendance_container;
      // findViewById is generic, so the variable's type picks the expected class. A view with this
      // id but of another class gives a ClassCastException here, not the missing-view error.
      LinearLayout attendanceContainer = rootView.findViewById(id);
      if (attendanceContainer == null) {
        break missingId;
      }

      id = R.id.attendance_divider;
      View attendanceDivider = rootView.findViewById(id);
      if (attendanceDivider == null) {
        break missingId;
      }

      id = R.id.bbb_container;
      LinearLayout bbbContainer = rootView.findViewById(id);
      if (bbbContainer == null) {
        break missingId;
      }

      id = R.id.btn_attendance;
      Button btnAttendance = rootView.findViewById(id);
      if (btnAttendance == null) {
        break missingId;
      }

      id = R.id.calendar_recycler_view;
      RecyclerView calendarRecyclerView = rootView.findViewById(id);
      if (calendarRecyclerView == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = rootView.findViewById(id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider5;
      View divider5 = rootView.findViewById(id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.divider_bbb;
      View dividerBbb = rootView.findViewById(id);
      if (dividerBbb == null) {
        break missingId;
      }

      id = R.id.et_description;
      EditText etDescription = rootView.findViewById(id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.et_event;
      EditText etEvent = rootView.findViewById(id);
      if (etEvent == null) {
        break missingId;
      }

      id = R.id.fromLL;
      LinearLayout fromLL = rootView.findViewById(id);
      if (fromLL == null) {
        break missingId;
      }

      id = R.id.google_meet_container;
      LinearLayout googleMeetContainer = rootView.findViewById(id);
      if (googleMeetContainer == null) {
        break missingId;
      }

      id = R.id.iv_bbb;
      ShapeableImageView ivBbb = rootView.findViewById(id);
      if (ivBbb == null) {
        break missingId;
      }

      id = R.id.ivCheckboxBbb;
      ImageView ivCheckboxBbb = rootView.findViewById(id);
      if (ivCheckboxBbb == null) {
        break missingId;
      }

      id = R.id.ivCheckboxMeet;
      ImageView ivCheckboxMeet = rootView.findViewById(id);
      if (ivCheckboxMeet == null) {
        break missingId;
      }

      id = R.id.ivCheckboxZoom;
      ImageView ivCheckboxZoom = rootView.findViewById(id);
      if (ivCheckboxZoom == null) {
        break missingId;
      }

      id = R.id.ivCross;
      ImageView ivCross = rootView.findViewById(id);
      if (ivCross == null) {
        break missingId;
      }

      id = R.id.iv_google_meet;
      ShapeableImageView ivGoogleMeet = rootView.findViewById(id);
      if (ivGoogleMeet == null) {
        break missingId;
      }

      id = R.id.ivMenuHidden;
      ImageView ivMenuHidden = rootView.findViewById(id);
      if (ivMenuHidden == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ShapeableImageView ivSelect = rootView.findViewById(id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.ivSend;
      ImageView ivSend = rootView.findViewById(id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.iv_zoom;
      ShapeableImageView ivZoom = rootView.findViewById(id);
      if (ivZoom == null) {
        break missingId;
      }

      id = R.id.mSwipeRefresh;
      SwipeRefreshLayout mSwipeRefresh = rootView.findViewById(id);
      if (mSwipeRefresh == null) {
        break missingId;
      }

      // No lookup and no null check here, since the root cannot be missing; a root that is not a
      // LinearLayout fails this cast with a ClassCastException. id still holds R.id.mSwipeRefresh
      // at this point, which has no effect because it is reassigned before the next check.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.select_calendar;
      LinearLayout selectCalendar = rootView.findViewById(id);
      if (selectCalendar == null) {
        break missingId;
      }

      id = R.id.toLL;
      LinearLayout toLL = rootView.findViewById(id);
      if (toLL == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_attendance_status;
      TextView txtAttendanceStatus = rootView.findViewById(id);
      if (txtAttendanceStatus == null) {
        break missingId;
      }

      id = R.id.txt_attendance_title;
      TextView txtAttendanceTitle = rootView.findViewById(id);
      if (txtAttendanceTitle == null) {
        break missingId;
      }

      id = R.id.txt_bbb;
      TextView txtBbb = rootView.findViewById(id);
      if (txtBbb == null) {
        break missingId;
      }

      id = R.id.txt_bbb_desc;
      TextView txtBbbDesc = rootView.findViewById(id);
      if (txtBbbDesc == null) {
        break missingId;
      }

      id = R.id.txt_description_title;
      TextView txtDescriptionTitle = rootView.findViewById(id);
      if (txtDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.txt_from;
      TextView txtFrom = rootView.findViewById(id);
      if (txtFrom == null) {
        break missingId;
      }

      id = R.id.txt_from_title;
      TextView txtFromTitle = rootView.findViewById(id);
      if (txtFromTitle == null) {
        break missingId;
      }

      id = R.id.txt_google_meet;
      TextView txtGoogleMeet = rootView.findViewById(id);
      if (txtGoogleMeet == null) {
        break missingId;
      }

      id = R.id.txt_google_meet_desc;
      TextView txtGoogleMeetDesc = rootView.findViewById(id);
      if (txtGoogleMeetDesc == null) {
        break missingId;
      }

      id = R.id.txt_select_calendar;
      TextView txtSelectCalendar = rootView.findViewById(id);
      if (txtSelectCalendar == null) {
        break missingId;
      }

      id = R.id.txt_shared_in;
      TextView txtSharedIn = rootView.findViewById(id);
      if (txtSharedIn == null) {
        break missingId;
      }

      id = R.id.txt_to;
      TextView txtTo = rootView.findViewById(id);
      if (txtTo == null) {
        break missingId;
      }

      id = R.id.txt_to_title;
      TextView txtToTitle = rootView.findViewById(id);
      if (txtToTitle == null) {
        break missingId;
      }

      id = R.id.txt_zoom;
      TextView txtZoom = rootView.findViewById(id);
      if (txtZoom == null) {
        break missingId;
      }

      id = R.id.txt_zoom_desc;
      TextView txtZoomDesc = rootView.findViewById(id);
      if (txtZoomDesc == null) {
        break missingId;
      }

      id = R.id.zoom_container;
      LinearLayout zoomContainer = rootView.findViewById(id);
      if (zoomContainer == null) {
        break missingId;
      }

      // Reached only when all 45 lookups returned a view. The root is cast again for the private
      // rootView field, so rootView and parentLayout are the same object.
      return new ActivityAddCalendarEventBinding((LinearLayout) rootView, attendanceContainer,
          attendanceDivider, bbbContainer, btnAttendance, calendarRecyclerView, divider1, divider2,
          divider3, divider4, divider5, dividerBbb, etDescription, etEvent, fromLL,
          googleMeetContainer, ivBbb, ivCheckboxBbb, ivCheckboxMeet, ivCheckboxZoom, ivCross,
          ivGoogleMeet, ivMenuHidden, ivSelect, ivSend, ivZoom, mSwipeRefresh, parentLayout,
          selectCalendar, toLL, toolbar, txtAttendanceStatus, txtAttendanceTitle, txtBbb, txtBbbDesc,
          txtDescriptionTitle, txtFrom, txtFromTitle, txtGoogleMeet, txtGoogleMeetDesc,
          txtSelectCalendar, txtSharedIn, txtTo, txtToTitle, txtZoom, txtZoomDesc, zoomContainer);
    }
    // Runs only after a break. The label and this local may share the name missingId because Java
    // keeps labels and variables in separate namespaces. getResourceName turns the int into text
    // of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a half-filled binding; with
    // the earlier example, the message ends in id/divider3.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
