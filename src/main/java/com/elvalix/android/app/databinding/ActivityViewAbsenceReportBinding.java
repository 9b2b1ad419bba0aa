package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.render.AreTextView;

/**
 * Holds direct references to the views of R.layout.activity_view_absence_report. All fields are
 * final and set once in the constructor. When built by bind, parentLayout and the root are the
 * same object, so changing one is visible through getRoot as well.
 */
public final class ActivityViewAbsenceReportBinding implements ViewBinding {
  /**
   * The root view of this binding.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view this {@code ActivityViewAbsenceReportBinding} binds to.
   */
  @NonNull
  public final RecyclerView attachmentRecycler;

  /**
   * The view this {@code ActivityViewAbsenceReportBinding} binds to.
   */
  @NonNull
  public final LinearLayout attendanceContainer;

  /**
   * The view this {@code ActivityViewAbsenceReportBinding} binds to.
   */
  @NonNull
  public final View attendanceDivider;

  /**
   * The view this {@code ActivityViewAbsenceReportBinding} binds to.
   */
  @NonNull
  public final View divider2;

  /**
   * The view this {@code ActivityViewAbsenceReportBinding} binds to.
   */
  @NonNull
  public final LinearLayout fromLL;

  /**
   * The view this {@code ActivityViewAbsenceReportBinding} binds to.
   */
  @NonNull
  public final ImageView ivProfile;

  /**
   * The view this {@code ActivityViewAbsenceReportBinding} binds to.
   */
  @NonNull
  public final ImageView ivReport;

  /**
   * The view this {@code ActivityViewAbsenceReportBinding} binds to.
   */
  @NonNull
  public final LinearLayout parentLayout;

  /**
   * The view this {@code ActivityViewAbsenceReportBinding} binds to.
   */
  @NonNull
  public final LinearLayout postContainer;

  /**
   * The view this {@code ActivityViewAbsenceReportBinding} binds to.
   */
  @NonNull
  public final LinearLayout toLL;

  /**
   * The view this {@code ActivityViewAbsenceReportBinding} binds to.
   */
  @NonNull
  public final TextView txtAttendanceStatus;

  /**
   * The view this {@code ActivityViewAbsenceReportBinding} binds to.
   */
  @NonNull
  public final TextView txtAttendanceTitle;

  /**
   * The view this {@code ActivityViewAbsenceReportBinding} binds to.
   */
  @NonNull
  public final TextView txtAuthorTitle;

  /**
   * The view this {@code ActivityViewAbsenceReportBinding} binds to.
   */
  @NonNull
  public final TextView txtDate;

  /**
   * The view this {@code ActivityViewAbsenceReportBinding} binds to.
   */
  @NonNull
  public final TextView txtDuration;

  /**
   * The view this {@code ActivityViewAbsenceReportBinding} binds to.
   */
  @NonNull
  public final TextView txtEventTitle;

  /**
   * The view this {@code ActivityViewAbsenceReportBinding} binds to.
   */
  @NonNull
  public final TextView txtFrom;

  /**
   * The view this {@code ActivityViewAbsenceReportBinding} binds to.
   */
  @NonNull
  public final TextView txtFromTitle;

  /**
   * The view this {@code ActivityViewAbsenceReportBinding} binds to.
   */
  @NonNull
  public final AreTextView txtPost;

  /**
   * The view this {@code ActivityViewAbsenceReportBinding} binds to.
   */
  @NonNull
  public final TextView txtTo;

  /**
   * The view this {@code ActivityViewAbsenceReportBinding} binds to.
   */
  @NonNull
  public final TextView txtToTitle;

  /**
   * Stores each reference as given. bind passes the same view for rootView and parentLayout.
   */
  private ActivityViewAbsenceReportBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView attachmentRecycler, @NonNull LinearLayout attendanceContainer,
      @NonNull View attendanceDivider, @NonNull View divider2, @NonNull LinearLayout fromLL,
      @NonNull ImageView ivProfile, @NonNull ImageView ivReport, @NonNull LinearLayout parentLayout,
      @NonNull LinearLayout postContainer, @NonNull LinearLayout toLL,
      @NonNull TextView txtAttendanceStatus, @NonNull TextView txtAttendanceTitle,
      @NonNull TextView txtAuthorTitle, @NonNull TextView txtDate, @NonNull TextView txtDuration,
      @NonNull TextView txtEventTitle, @NonNull TextView txtFrom, @NonNull TextView txtFromTitle,
      @NonNull AreTextView txtPost, @NonNull TextView txtTo, @NonNull TextView txtToTitle) {
    this.rootView = rootView;
    this.attachmentRecycler = attachmentRecycler;
    this.attendanceContainer = attendanceContainer;
    this.attendanceDivider = attendanceDivider;
    this.divider2 = divider2;
    this.fromLL = fromLL;
    this.ivProfile = ivProfile;
    this.ivReport = ivReport;
    this.parentLayout = parentLayout;
    this.postContainer = postContainer;
    this.toLL = toLL;
    this.txtAttendanceStatus = txtAttendanceStatus;
    this.txtAttendanceTitle = txtAttendanceTitle;
    this.txtAuthorTitle = txtAuthorTitle;
    this.txtDate = txtDate;
    this.txtDuration = txtDuration;
    this.txtEventTitle = txtEventTitle;
    this.txtFrom = txtFrom;
    this.txtFromTitle = txtFromTitle;
    this.txtPost = txtPost;
    this.txtTo = txtTo;
    this.txtToTitle = txtToTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from one.
   */
  @NonNull
  public static ActivityViewAbsenceReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewAbsenceReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root, which bind
    // casts to LinearLayout. Parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_view_absence_report, parent, false);
    // Attaching after inflation keeps root as the layout root. Parent must be non-null when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewAbsenceReportBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with id holding that view's id.
    int id;
    // Lookups run in field order, so when several views are missing, the earliest in this sequence
    // is named. parentLayout breaks that order, because it is the root and needs no lookup.
    missingId: {
      id = R.id.attachment_recycler;
      RecyclerView attachmentRecycler = rootView.findViewById(id);
      if (attachmentRecycler == null) {
        break missingId;
      }

      id = R.id.attendance_container;
      LinearLayout attendanceContainer = rootView.findViewById(id);
      if (attendanceContainer == null) {
        break missingId;
      }

      id = R.id.attendance_divider;
      View attendanceDivider = rootView.findViewById(id);
      if (attendanceDivider == null) {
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

      id = R.id.ivProfile;
      ImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.iv_report;
      ImageView ivReport = rootView.findViewById(id);
      if (ivReport == null) {
        break missingId;
      }

      // parentLayout is the root view itself, not a child lookup, so it has no missing-id check
      // and is always present. If the root is not a LinearLayout, this cast throws
      // ClassCastException before the remaining lookups run, and no missing-id error is reported
      // for them.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.post_container;
      LinearLayout postContainer = rootView.findViewById(id);
      if (postContainer == null) {
        break missingId;
      }

      id = R.id.toLL;
      LinearLayout toLL = rootView.findViewById(id);
      if (toLL == null) {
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

      id = R.id.txt_author_title;
      TextView txtAuthorTitle = rootView.findViewById(id);
      if (txtAuthorTitle == null) {
        break missingId;
      }

      id = R.id.txt_date;
      TextView txtDate = rootView.findViewById(id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txt_duration;
      TextView txtDuration = rootView.findViewById(id);
      if (txtDuration == null) {
        break missingId;
      }

      id = R.id.txt_event_title;
      TextView txtEventTitle = rootView.findViewById(id);
      if (txtEventTitle == null) {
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

      // txt_post must be an AreTextView, not a plain TextView. Any other view type under this id
      // fails at this assignment with ClassCastException rather than the missing-view error.
      id = R.id.txt_post;
      AreTextView txtPost = rootView.findViewById(id);
      if (txtPost == null) {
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

      // Repeats the cast already done for parentLayout, so it cannot fail here once the earlier
      // cast succeeded.
      return new ActivityViewAbsenceReportBinding((LinearLayout) rootView, attachmentRecycler,
          attendanceContainer, attendanceDivider, divider2, fromLL, ivProfile, ivReport,
          parentLayout, postContainer, toLL, txtAttendanceStatus, txtAttendanceTitle,
          txtAuthorTitle, txtDate, txtDuration, txtEventTitle, txtFrom, txtFromTitle, txtPost,
          txtTo, txtToTitle);
    }
    // id still holds the id of the lookup that broke out, so the message names that view, e.g.
    // "com.elvalix.android.app:id/txt_date" when txt_date is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
