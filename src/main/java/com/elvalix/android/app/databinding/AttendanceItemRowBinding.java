/*
 * Holds direct references to the views of one attendance_item_row layout, so callers read fields
 * instead of repeating lookups. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or passes an already-inflated root straight to bind. bind looks
 * up twenty-one child views by id in a fixed order, stops at the first one that is absent and
 * throws an exception naming it. Only when every lookup succeeds does bind call the private
 * constructor, so every public field of an instance refers to a view that was found.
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
 * All fields are final and set once in the constructor, so an instance stays tied to the view tree
 * it was built from; a new row needs a new inflate or bind call.
 */
public final class AttendanceItemRowBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; bind casts the passed view to LinearLayout, so a
   * root of any other type never gets stored here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout absentContainer;

  @NonNull
  public final RelativeLayout attendanceDurationContainer;

  @NonNull
  public final LinearLayout attendanceStatusContainer;

  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout excusedContainer;

  @NonNull
  public final ImageView ivAbsenceReport;

  @NonNull
  public final ImageView ivAbsent;

  @NonNull
  public final ImageView ivDuration;

  @NonNull
  public final ImageView ivExcused;

  @NonNull
  public final ImageView ivLate;

  @NonNull
  public final ImageView ivPresent;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final LinearLayout lateContainer;

  @NonNull
  public final LinearLayout presentContainer;

  @NonNull
  public final TextView txtAbsenceReport;

  @NonNull
  public final TextView txtAbsent;

  @NonNull
  public final TextView txtAttendee;

  @NonNull
  public final TextView txtDuration;

  @NonNull
  public final TextView txtExcused;

  @NonNull
  public final TextView txtLate;

  @NonNull
  public final TextView txtPresent;

  private AttendanceItemRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout absentContainer,
      @NonNull RelativeLayout attendanceDurationContainer,
      @NonNull LinearLayout attendanceStatusContainer, @NonNull View dividerView,
      @NonNull LinearLayout excusedContainer, @NonNull ImageView ivAbsenceReport,
      @NonNull ImageView ivAbsent, @NonNull ImageView ivDuration, @NonNull ImageView ivExcused,
      @NonNull ImageView ivLate, @NonNull ImageView ivPresent, @NonNull ImageView ivUser,
      @NonNull LinearLayout lateContainer, @NonNull LinearLayout presentContainer,
      @NonNull TextView txtAbsenceReport, @NonNull TextView txtAbsent,
      @NonNull TextView txtAttendee, @NonNull TextView txtDuration, @NonNull TextView txtExcused,
      @NonNull TextView txtLate, @NonNull TextView txtPresent) {
    this.rootView = rootView;
    this.absentContainer = absentContainer;
    this.attendanceDurationContainer = attendanceDurationContainer;
    this.attendanceStatusContainer = attendanceStatusContainer;
    this.dividerView = dividerView;
    this.excusedContainer = excusedContainer;
    this.ivAbsenceReport = ivAbsenceReport;
    this.ivAbsent = ivAbsent;
    this.ivDuration = ivDuration;
    this.ivExcused = ivExcused;
    this.ivLate = ivLate;
    this.ivPresent = ivPresent;
    this.ivUser = ivUser;
    this.lateContainer = lateContainer;
    this.presentContainer = presentContainer;
    this.txtAbsenceReport = txtAbsenceReport;
    this.txtAbsent = txtAbsent;
    this.txtAttendee = txtAttendee;
    this.txtDuration = txtDuration;
    this.txtExcused = txtExcused;
    this.txtLate = txtLate;
    this.txtPresent = txtPresent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrowed from the View return type of ViewBinding to LinearLayout, so callers get layout
    // methods on the root without a cast.
    return rootView;
  }

  @NonNull
  public static AttendanceItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached, so the
    // caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params matching the parent's
    // type, while false keeps it from attaching; attaching is done below instead, so bind always
    // receives the layout's own root rather than the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.attendance_item_row, parent, false);
    if (attachToParent) {
      // Runs only on request and after inflation, adding the row as the parent's last child;
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated anywhere, as long as it contains every id below; findViewById searches
   * the root and all its descendants, so the views may sit at any depth. A view found under an id
   * but of another type fails with ClassCastException at its assignment, not with the missing-view
   * exception.
   */
  @NonNull
  public static AttendanceItemRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Labeled block: each failed lookup breaks to the code after it, skipping construction, while
    // id still holds the id that failed. Example: if both iv_absent and txt_late are missing, the
    // break comes at iv_absent, the seventh lookup, so the message names it and txt_late is never
    // searched.
    missingId: {
      id = R.id.absent_container;
      LinearLayout absentContainer = rootView.findViewById(id);
      if (absentContainer == null) {
        break missingId;
      }

      id = R.id.attendance_duration_container;
      RelativeLayout attendanceDurationContainer = rootView.findViewById(id);
      if (attendanceDurationContainer == null) {
        break missingId;
      }

      id = R.id.attendance_status_container;
      LinearLayout attendanceStatusContainer = rootView.findViewById(id);
      if (attendanceStatusContainer == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.excused_container;
      LinearLayout excusedContainer = rootView.findViewById(id);
      if (excusedContainer == null) {
        break missingId;
      }

      id = R.id.iv_absence_report;
      ImageView ivAbsenceReport = rootView.findViewById(id);
      if (ivAbsenceReport == null) {
        break missingId;
      }

      id = R.id.iv_absent;
      ImageView ivAbsent = rootView.findViewById(id);
      if (ivAbsent == null) {
        break missingId;
      }

      id = R.id.iv_duration;
      ImageView ivDuration = rootView.findViewById(id);
      if (ivDuration == null) {
        break missingId;
      }

      id = R.id.iv_excused;
      ImageView ivExcused = rootView.findViewById(id);
      if (ivExcused == null) {
        break missingId;
      }

      id = R.id.iv_late;
      ImageView ivLate = rootView.findViewById(id);
      if (ivLate == null) {
        break missingId;
      }

      id = R.id.iv_present;
      ImageView ivPresent = rootView.findViewById(id);
      if (ivPresent == null) {
        break missingId;
      }

      id = R.id.iv_user;
      ImageView ivUser = rootView.findViewById(id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.late_container;
      LinearLayout lateContainer = rootView.findViewById(id);
      if (lateContainer == null) {
        break missingId;
      }

      id = R.id.present_container;
      LinearLayout presentContainer = rootView.findViewById(id);
      if (presentContainer == null) {
        break missingId;
      }

      id = R.id.txt_absence_report;
      TextView txtAbsenceReport = rootView.findViewById(id);
      if (txtAbsenceReport == null) {
        break missingId;
      }

      id = R.id.txt_absent;
      TextView txtAbsent = rootView.findViewById(id);
      if (txtAbsent == null) {
        break missingId;
      }

      id = R.id.txt_attendee;
      TextView txtAttendee = rootView.findViewById(id);
      if (txtAttendee == null) {
        break missingId;
      }

      id = R.id.txt_duration;
      TextView txtDuration = rootView.findViewById(id);
      if (txtDuration == null) {
        break missingId;
      }

      id = R.id.txt_excused;
      TextView txtExcused = rootView.findViewById(id);
      if (txtExcused == null) {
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

      // Reached only when all twenty-one lookups succeeded; the root cast happens here, after the
      // lookups, so a missing child is reported before a wrong root type would be.
      return new AttendanceItemRowBinding((LinearLayout) rootView, absentContainer,
          attendanceDurationContainer, attendanceStatusContainer, dividerView, excusedContainer,
          ivAbsenceReport, ivAbsent, ivDuration, ivExcused, ivLate, ivPresent, ivUser,
          lateContainer, presentContainer, txtAbsenceReport, txtAbsent, txtAttendee, txtDuration,
          txtExcused, txtLate, txtPresent);
    }
    // getResourceName turns the numeric id back into its package:type/entry form, such as
    // package:id/iv_absent, so the message names the layout entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so callers never receive a partly bound object; nothing
    // here catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
