/*
 * Binds the app_widget_calendar_layout_row_item_small tree with the same twenty required ids, view
 * types and field names as AppWidgetCalendarLayoutRowItemBinding. The two classes differ only in
 * the layout resource inflated. inflate builds the row and passes it to bind, which is the sole
 * path to the private constructor. bind checks each child in a fixed order, aborts at the first
 * absent one and reports that id by name. The root serves both as getRoot() and as parentLayout.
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
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class AppWidgetCalendarLayoutRowItemSmallBinding implements ViewBinding {
  /**
   * The inflated LinearLayout root, returned by getRoot and reused as parentLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout assessmentTypeContainer;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final FrameLayout cardView;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final ImageView ivAssessmentType;

  @NonNull
  public final ImageView ivDoneStatus;

  @NonNull
  public final ImageView ivDueDate;

  @NonNull
  public final ImageView ivLessonType;

  @NonNull
  public final ImageView ivPersonalCalendar;

  @NonNull
  public final ImageView ivTaskStatus;

  /**
   * Holds the root view itself. bind never searches for it, so it cannot be missing, only of the
   * wrong type.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final RelativeLayout statusContainer;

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
   * Every looked-up argument has passed bind's null checks before reaching here; the constructor
   * stores them without further checks.
   */
  private AppWidgetCalendarLayoutRowItemSmallBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout assessmentTypeContainer, @NonNull Button btnDone,
      @NonNull LinearLayout cardLayout, @NonNull FrameLayout cardView,
      @NonNull RelativeLayout containerLayout, @NonNull ImageView ivAssessmentType,
      @NonNull ImageView ivDoneStatus, @NonNull ImageView ivDueDate,
      @NonNull ImageView ivLessonType, @NonNull ImageView ivPersonalCalendar,
      @NonNull ImageView ivTaskStatus, @NonNull LinearLayout parentLayout,
      @NonNull FrameLayout progressBar, @NonNull RelativeLayout statusContainer,
      @NonNull TextView txtAssesmentDueDate, @NonNull TextView txtAssessmentType,
      @NonNull TextView txtAttendance, @NonNull TextView txtClassroomName, @NonNull TextView txtDate,
      @NonNull TextView txtProgress, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.assessmentTypeContainer = assessmentTypeContainer;
    this.btnDone = btnDone;
    this.cardLayout = cardLayout;
    this.cardView = cardView;
    this.containerLayout = containerLayout;
    this.ivAssessmentType = ivAssessmentType;
    this.ivDoneStatus = ivDoneStatus;
    this.ivDueDate = ivDueDate;
    this.ivLessonType = ivLessonType;
    this.ivPersonalCalendar = ivPersonalCalendar;
    this.ivTaskStatus = ivTaskStatus;
    this.parentLayout = parentLayout;
    this.progressBar = progressBar;
    this.statusContainer = statusContainer;
    this.txtAssesmentDueDate = txtAssesmentDueDate;
    this.txtAssessmentType = txtAssessmentType;
    this.txtAttendance = txtAttendance;
    this.txtClassroomName = txtClassroomName;
    this.txtDate = txtDate;
    this.txtProgress = txtProgress;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppWidgetCalendarLayoutRowItemSmallBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller adds the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppWidgetCalendarLayoutRowItemSmallBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false whatever the flag, so bind always receives the layout's own
    // root rather than the parent. Attaching, if asked, follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.app_widget_calendar_layout_row_item_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppWidgetCalendarLayoutRowItemSmallBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view breaks out and is reported by name.
    int id;
    missingId: {
      // First of twenty lookups; ids later in the list are never searched once an earlier one
      // misses.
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

      id = R.id.card_layout;
      LinearLayout cardLayout = rootView.findViewById(id);
      if (cardLayout == null) {
        break missingId;
      }

      // The id cardView is distinct from card_layout above; they resolve to a FrameLayout and a
      // LinearLayout respectively.
      id = R.id.cardView;
      FrameLayout cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.container_layout;
      RelativeLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.iv_assessment_type;
      // The six ImageView lookups run in the same manner; any one that is absent ends the block,
      // and the rest are not searched.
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
      ImageView ivLessonType = rootView.findViewById(id);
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

      // The root cast is placed in field order without a lookup. It leaves id at iv_task_status,
      // but a failed cast throws ClassCastException and never reaches the missing-view message.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.progressBar;
      // A view at this id that is not a FrameLayout fails the generic cast here with
      // ClassCastException.
      FrameLayout progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.status_container;
      RelativeLayout statusContainer = rootView.findViewById(id);
      if (statusContainer == null) {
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

      // Reached only when all twenty searches succeeded; the root is cast once more for the
      // private rootView field.
      return new AppWidgetCalendarLayoutRowItemSmallBinding((LinearLayout) rootView,
          assessmentTypeContainer, btnDone, cardLayout, cardView, containerLayout, ivAssessmentType,
          ivDoneStatus, ivDueDate, ivLessonType, ivPersonalCalendar, ivTaskStatus, parentLayout,
          progressBar, statusContainer, txtAssesmentDueDate, txtAssessmentType, txtAttendance,
          txtClassroomName, txtDate, txtProgress, txtTitle);
    }
    // Example: if only iv_lesson_type is absent, the blocks before it pass, id holds
    // R.id.iv_lesson_type, and the exception message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the name appended through concat, so callers see which
    // id the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
