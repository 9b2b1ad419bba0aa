/*
 * Wraps a view tree built from the calendar_layout_row_item layout and exposes its child views as
 * typed final fields, so callers do not repeat findViewById. The inflate overloads build the tree
 * and then pass it to bind. bind can also be called alone on a tree that is already built. bind
 * looks up all 23 child views and throws as soon as one is missing, so the private constructor
 * only runs with a complete set. After construction every public field is non-null and refers to a
 * view inside the same root.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

/**
 * Each field is set once in the constructor and never reassigned, so a binding stays tied to one
 * inflated tree; a new tree needs a new binding.
 */
public final class CalendarLayoutRowItemBinding implements ViewBinding {
  /**
   * Holds the same object that bind received, cast to LinearLayout; it is private and callers
   * reach it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout assessmentTypeContainer;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final LinearLayout calendarContainer;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RelativeLayout containerLayout;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View doneView;

  @NonNull
  public final ImageView ivAssessmentType;

  @NonNull
  public final ImageView ivDoneStatus;

  @NonNull
  public final ImageView ivDueDate;

  /**
   * Typed as the Material ShapeableImageView rather than ImageView, so its shape-related methods
   * are available directly.
   */
  @NonNull
  public final ShapeableImageView ivLessonType;

  @NonNull
  public final ImageView ivPersonalCalendar;

  @NonNull
  public final ImageView ivTaskStatus;

  /**
   * Despite its name, this field is a FrameLayout, so ProgressBar methods are not available on it.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final RelativeLayout statusContainer;

  @NonNull
  public final LinearLayout titleContainer;

  /**
   * The field and ID keep the spelling "Assesment" while the next field uses "Assessment"; both
   * must match the layout exactly or bind throws.
   */
  @NonNull
  public final TextView txtAssesmentDueDate;

  @NonNull
  public final TextView txtAssessmentType;

  @NonNull
  public final TextView txtAttendance;

  @NonNull
  public final TextView txtClassroomName;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtProgress;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so bind is the only way in, and bind calls it only after every lookup returned
   * non-null.
   */
  private CalendarLayoutRowItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout assessmentTypeContainer, @NonNull Button btnDone,
      @NonNull LinearLayout calendarContainer, @NonNull LinearLayout cardLayout,
      @NonNull CardView cardView, @NonNull RelativeLayout containerLayout,
      @NonNull View doneView, @NonNull ImageView ivAssessmentType, @NonNull ImageView ivDoneStatus,
      @NonNull ImageView ivDueDate, @NonNull ShapeableImageView ivLessonType,
      @NonNull ImageView ivPersonalCalendar, @NonNull ImageView ivTaskStatus,
      @NonNull FrameLayout progressBar, @NonNull RelativeLayout statusContainer,
      @NonNull LinearLayout titleContainer, @NonNull TextView txtAssesmentDueDate,
      @NonNull TextView txtAssessmentType, @NonNull TextView txtAttendance,
      @NonNull TextView txtClassroomName, @NonNull TextView txtDate, @NonNull TextView txtProgress,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.assessmentTypeContainer = assessmentTypeContainer;
    this.btnDone = btnDone;
    this.calendarContainer = calendarContainer;
    this.cardLayout = cardLayout;
    this.cardView = cardView;
    this.containerLayout = containerLayout;
    this.doneView = doneView;
    this.ivAssessmentType = ivAssessmentType;
    this.ivDoneStatus = ivDoneStatus;
    this.ivDueDate = ivDueDate;
    this.ivLessonType = ivLessonType;
    this.ivPersonalCalendar = ivPersonalCalendar;
    this.ivTaskStatus = ivTaskStatus;
    this.progressBar = progressBar;
    this.statusContainer = statusContainer;
    this.titleContainer = titleContainer;
    this.txtAssesmentDueDate = txtAssesmentDueDate;
    this.txtAssessmentType = txtAssessmentType;
    this.txtAttendance = txtAttendance;
    this.txtClassroomName = txtClassroomName;
    this.txtDate = txtDate;
    this.txtProgress = txtProgress;
    this.txtTitle = txtTitle;
  }

  /**
   * Returns the view bind received, not a parent; this is the view to add to a container or to
   * display.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no parent to build layout params from, so the root's
   * layout_ attributes are not applied and the result stays detached.
   */
  @NonNull
  public static CalendarLayoutRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is only used for layout params during inflation; attaching happens separately
   * below.
   */
  @NonNull
  public static CalendarLayoutRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the inflated root; with true it would return the
    // parent, and bind would then search the parent instead of this layout.
    View root = inflater.inflate(R.layout.calendar_layout_row_item, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the descendants of rootView, and rootView itself, by ID. With several views missing,
   * only the first in this fixed order is reported. For example, if txt_date and txt_title are
   * both absent, the message names only txt_date.
   */
  @NonNull
  public static CalendarLayoutRowItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.assessment_type_container;
      FrameLayout assessmentTypeContainer = rootView.findViewById(id);
      if (assessmentTypeContainer == null) {
        break missingId;
      }

      id = R.id.btn_done;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.calendar_container;
      LinearLayout calendarContainer = rootView.findViewById(id);
      if (calendarContainer == null) {
        break missingId;
      }

      id = R.id.card_layout;
      LinearLayout cardLayout = rootView.findViewById(id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.container_layout;
      RelativeLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.done_view;
      View doneView = rootView.findViewById(id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.iv_assessment_type;
      ImageView ivAssessmentType = rootView.findViewById(id);
      if (ivAssessmentType == null) {
        break missingId;
      }

      id = R.id.iv_done_status;
      ImageView ivDoneStatus = rootView.findViewById(id);
      if (ivDoneStatus == null) {
        break missingId;
      }

      id = R.id.iv_due_date;
      ImageView ivDueDate = rootView.findViewById(id);
      if (ivDueDate == null) {
        break missingId;
      }

      id = R.id.iv_lesson_type;
      ShapeableImageView ivLessonType = rootView.findViewById(id);
      if (ivLessonType == null) {
        break missingId;
      }

      id = R.id.iv_personal_calendar;
      ImageView ivPersonalCalendar = rootView.findViewById(id);
      if (ivPersonalCalendar == null) {
        break missingId;
      }

      id = R.id.iv_task_status;
      ImageView ivTaskStatus = rootView.findViewById(id);
      if (ivTaskStatus == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.status_container;
      RelativeLayout statusContainer = rootView.findViewById(id);
      if (statusContainer == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.txt_assesment_due_date;
      TextView txtAssesmentDueDate = rootView.findViewById(id);
      if (txtAssesmentDueDate == null) {
        break missingId;
      }

      id = R.id.txt_assessment_type;
      TextView txtAssessmentType = rootView.findViewById(id);
      if (txtAssessmentType == null) {
        break missingId;
      }

      id = R.id.txt_attendance;
      TextView txtAttendance = rootView.findViewById(id);
      if (txtAttendance == null) {
        break missingId;
      }

      id = R.id.txt_classroom_name;
      TextView txtClassroomName = rootView.findViewById(id);
      if (txtClassroomName == null) {
        break missingId;
      }

      id = R.id.txt_date;
      TextView txtDate = rootView.findViewById(id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txt_progress;
      TextView txtProgress = rootView.findViewById(id);
      if (txtProgress == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // This cast runs only after all lookups succeed; if the root is not a LinearLayout it throws
      // ClassCastException instead of the missing-view error.
      return new CalendarLayoutRowItemBinding((LinearLayout) rootView, assessmentTypeContainer,
          btnDone, calendarContainer, cardLayout, cardView, containerLayout, doneView,
          ivAssessmentType, ivDoneStatus, ivDueDate, ivLessonType, ivPersonalCalendar, ivTaskStatus,
          progressBar, statusContainer, titleContainer, txtAssesmentDueDate, txtAssessmentType,
          txtAttendance, txtClassroomName, txtDate, txtProgress, txtTitle);
    }
    // getResourceName turns the integer ID into a "package:id/name" string for the message; for an
    // ID with no resource entry it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so callers that catch only that type also catch a layout
    // that lacks a view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
