/*
 * Binds the views of one attendance_report_layout_item layout to fields for direct access. inflate
 * creates the layout and hands its root to bind. bind finds fourteen views by id in a fixed order
 * and throws on the first absent one; otherwise it builds the instance through the private
 * constructor. parentLayout needs no lookup, because it is the root itself, so parentLayout and
 * getRoot() refer to the same LinearLayout.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * Fields are final and set only through bind, so each instance always reflects the single view
 * tree passed to it.
 */
public final class AttendanceReportLayoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dateDivider;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout eventTypeContainer;

  @NonNull
  public final ImageView imgDot;

  @NonNull
  public final ImageView imgUserIcon;

  @NonNull
  public final ImageView ivProfile;

  /**
   * Holds the same object as rootView, so a change made through one name shows through the other.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView tvClassroomName;

  @NonNull
  public final TextView tvEventType;

  @NonNull
  public final TextView txtAttendanceStatus;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtEvent;

  @NonNull
  public final TextView txtReportedDate;

  @NonNull
  public final TextView txtUser;

  @NonNull
  public final RelativeLayout userNameContainer;

  /**
   * Private, so the only path to an instance runs through the null checks in bind.
   */
  private AttendanceReportLayoutItemBinding(@NonNull LinearLayout rootView,
      @NonNull View dateDivider, @NonNull View divider,
      @NonNull RelativeLayout eventTypeContainer, @NonNull ImageView imgDot,
      @NonNull ImageView imgUserIcon, @NonNull ImageView ivProfile,
      @NonNull LinearLayout parentLayout, @NonNull TextView tvClassroomName,
      @NonNull TextView tvEventType, @NonNull TextView txtAttendanceStatus,
      @NonNull TextView txtDate, @NonNull TextView txtEvent, @NonNull TextView txtReportedDate,
      @NonNull TextView txtUser, @NonNull RelativeLayout userNameContainer) {
    this.rootView = rootView;
    this.dateDivider = dateDivider;
    this.divider = divider;
    this.eventTypeContainer = eventTypeContainer;
    this.imgDot = imgDot;
    this.imgUserIcon = imgUserIcon;
    this.ivProfile = ivProfile;
    this.parentLayout = parentLayout;
    this.tvClassroomName = tvClassroomName;
    this.tvEventType = tvEventType;
    this.txtAttendanceStatus = txtAttendanceStatus;
    this.txtDate = txtDate;
    this.txtEvent = txtEvent;
    this.txtReportedDate = txtReportedDate;
    this.txtUser = txtUser;
    this.userNameContainer = userNameContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceReportLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is left detached and gets no container layout params; the caller
    // must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceReportLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the layout params for that parent, and false stops it
    // from attaching, so the returned view is the layout's root and not the parent.
    View root = inflater.inflate(R.layout.attendance_report_layout_item, parent, false);
    if (attachToParent) {
      // Attaches as the parent's last child; parent must be non-null whenever attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceReportLayoutItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each failed lookup breaks out of this block with id still set to the id it searched for.
    // Example: if txt_date and txt_user are both missing, the break at txt_date, the tenth lookup,
    // ends the block and txt_user is never searched.
    missingId: {
      id = R.id.date_divider;
      View dateDivider = rootView.findViewById(id);
      if (dateDivider == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.event_type_container;
      RelativeLayout eventTypeContainer = rootView.findViewById(id);
      if (eventTypeContainer == null) {
        break missingId;
      }

      id = R.id.imgDot;
      ImageView imgDot = rootView.findViewById(id);
      if (imgDot == null) {
        break missingId;
      }

      id = R.id.imgUserIcon;
      ImageView imgUserIcon = rootView.findViewById(id);
      if (imgUserIcon == null) {
        break missingId;
      }

      id = R.id.iv_profile;
      ImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      // The cast runs before the remaining lookups, so a root that is not a LinearLayout throws
      // ClassCastException here even when a later child such as tvClassroomName is also missing;
      // children checked earlier are still reported first.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.tvClassroomName;
      TextView tvClassroomName = rootView.findViewById(id);
      if (tvClassroomName == null) {
        break missingId;
      }

      id = R.id.tvEventType;
      TextView tvEventType = rootView.findViewById(id);
      if (tvEventType == null) {
        break missingId;
      }

      id = R.id.txt_attendance_status;
      TextView txtAttendanceStatus = rootView.findViewById(id);
      if (txtAttendanceStatus == null) {
        break missingId;
      }

      id = R.id.txt_date;
      TextView txtDate = rootView.findViewById(id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txt_event;
      TextView txtEvent = rootView.findViewById(id);
      if (txtEvent == null) {
        break missingId;
      }

      id = R.id.txt_reported_date;
      TextView txtReportedDate = rootView.findViewById(id);
      if (txtReportedDate == null) {
        break missingId;
      }

      id = R.id.txt_user;
      TextView txtUser = rootView.findViewById(id);
      if (txtUser == null) {
        break missingId;
      }

      id = R.id.user_name_container;
      RelativeLayout userNameContainer = rootView.findViewById(id);
      if (userNameContainer == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view, so each constructor argument is non-null.
      return new AttendanceReportLayoutItemBinding((LinearLayout) rootView, dateDivider, divider,
          eventTypeContainer, imgDot, imgUserIcon, ivProfile, parentLayout, tvClassroomName,
          tvEventType, txtAttendanceStatus, txtDate, txtEvent, txtReportedDate, txtUser,
          userNameContainer);
    }
    // getResourceName maps the failed numeric id back to its package:type/entry name for the
    // message, which is thrown as a NullPointerException instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
