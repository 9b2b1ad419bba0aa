/*
 * Holds typed references to the views of the activity_event_calendar layout, so callers reach them
 * without their own lookups. A caller either inflates the layout through one of the inflate
 * methods, which both end in bind, or passes an already inflated tree straight to bind. bind looks
 * up every required view by ID in a fixed order and wraps the included editor-formatter layout in
 * its own binding. It then hands all the results to the private constructor, so a binding object
 * exists only once every view was found. A missing view stops binding with a NullPointerException
 * naming the first absent ID.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.render.AreTextView;

/**
 * Every field is final and set once, and instances come only from bind because the constructor is
 * private.
 */
public final class ActivityEventCalendarBinding implements ViewBinding {
  /**
   * Outermost view of the layout, exposed through getRoot; bind casts the passed view to
   * RelativeLayout, so it must be the layout's root and of that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout attendanceContainer;

  @NonNull
  public final View attendanceDivider;

  @NonNull
  public final Button btnAttendance;

  @NonNull
  public final LinearLayout calendarContainer;

  @NonNull
  public final LinearLayout classroomContainer;

  /**
   * Typed as plain View, so any view class at these IDs binds without a cast failure.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  /**
   * Held with the editor's own edit-text type so callers use its methods without a cast;
   * findViewById casts to the variable's type in bind, so a view of another class at this ID
   * throws ClassCastException there.
   */
  @NonNull
  public final AREditText edDescription;

  @NonNull
  public final AppCompatEditText edEventTitle;

  @NonNull
  public final RelativeLayout fromLL;

  /**
   * ShapeableImageView rather than ImageView, so the Material shape and stroke methods are
   * available directly on this field.
   */
  @NonNull
  public final ShapeableImageView ivCalendar;

  @NonNull
  public final ImageView ivCalendarUser;

  @NonNull
  public final ShapeableImageView ivClassroom;

  @NonNull
  public final ImageView ivCross;

  @NonNull
  public final ImageView ivEditDesc;

  @NonNull
  public final ImageView ivEditTitle;

  @NonNull
  public final ImageView ivFrom;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivMenuHidden;

  @NonNull
  public final ImageView ivTo;

  @NonNull
  public final SwipeRefreshLayout mSwipeRefresh;

  /**
   * Same object as rootView: bind takes it from the root itself rather than by an ID lookup.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  /**
   * A nested binding rather than a view; its own fields reach the views inside the included
   * editor-formatter layout.
   */
  @NonNull
  public final EditorFormatterLayoutItemBinding richtextContainer;

  @NonNull
  public final RelativeLayout titleContainer;

  @NonNull
  public final RelativeLayout toLL;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtAttendanceStatus;

  @NonNull
  public final TextView txtAttendanceTitle;

  @NonNull
  public final TextView txtCalendar;

  @NonNull
  public final TextView txtClassroom;

  @NonNull
  public final TextView txtClassroomTitle;

  /**
   * Declared with the editor package's text-view type, which must match the view in the layout for
   * the implicit cast in bind to succeed.
   */
  @NonNull
  public final AreTextView txtDescription;

  @NonNull
  public final TextView txtDescriptionTitle;

  @NonNull
  public final TextView txtEvent;

  @NonNull
  public final TextView txtFrom;

  @NonNull
  public final TextView txtFromTitle;

  @NonNull
  public final TextView txtPersonalCalendarTitle;

  @NonNull
  public final TextView txtSave;

  @NonNull
  public final TextView txtSharedIn;

  @NonNull
  public final TextView txtTo;

  @NonNull
  public final TextView txtToTitle;

  /**
   * Only stores references; all lookups and null checks happen in bind, its only caller, so every
   * argument is already non-null here.
   */
  private ActivityEventCalendarBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout attendanceContainer, @NonNull View attendanceDivider,
      @NonNull Button btnAttendance, @NonNull LinearLayout calendarContainer,
      @NonNull LinearLayout classroomContainer, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull AREditText edDescription,
      @NonNull AppCompatEditText edEventTitle, @NonNull RelativeLayout fromLL,
      @NonNull ShapeableImageView ivCalendar, @NonNull ImageView ivCalendarUser,
      @NonNull ShapeableImageView ivClassroom, @NonNull ImageView ivCross,
      @NonNull ImageView ivEditDesc, @NonNull ImageView ivEditTitle, @NonNull ImageView ivFrom,
      @NonNull ImageView ivMenu, @NonNull ImageView ivMenuHidden, @NonNull ImageView ivTo,
      @NonNull SwipeRefreshLayout mSwipeRefresh, @NonNull RelativeLayout parentLayout,
      @NonNull EditorFormatterLayoutItemBinding richtextContainer,
      @NonNull RelativeLayout titleContainer, @NonNull RelativeLayout toLL, @NonNull Toolbar toolbar,
      @NonNull TextView txtAttendanceStatus, @NonNull TextView txtAttendanceTitle,
      @NonNull TextView txtCalendar, @NonNull TextView txtClassroom,
      @NonNull TextView txtClassroomTitle, @NonNull AreTextView txtDescription,
      @NonNull TextView txtDescriptionTitle, @NonNull TextView txtEvent, @NonNull TextView txtFrom,
      @NonNull TextView txtFromTitle, @NonNull TextView txtPersonalCalendarTitle,
      @NonNull TextView txtSave, @NonNull TextView txtSharedIn, @NonNull TextView txtTo,
      @NonNull TextView txtToTitle) {
    this.rootView = rootView;
    this.attendanceContainer = attendanceContainer;
    this.attendanceDivider = attendanceDivider;
    this.btnAttendance = btnAttendance;
    this.calendarContainer = calendarContainer;
    this.classroomContainer = classroomContainer;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.edDescription = edDescription;
    this.edEventTitle = edEventTitle;
    this.fromLL = fromLL;
    this.ivCalendar = ivCalendar;
    this.ivCalendarUser = ivCalendarUser;
    this.ivClassroom = ivClassroom;
    this.ivCross = ivCross;
    this.ivEditDesc = ivEditDesc;
    this.ivEditTitle = ivEditTitle;
    this.ivFrom = ivFrom;
    this.ivMenu = ivMenu;
    this.ivMenuHidden = ivMenuHidden;
    this.ivTo = ivTo;
    this.mSwipeRefresh = mSwipeRefresh;
    this.parentLayout = parentLayout;
    this.richtextContainer = richtextContainer;
    this.titleContainer = titleContainer;
    this.toLL = toLL;
    this.toolbar = toolbar;
    this.txtAttendanceStatus = txtAttendanceStatus;
    this.txtAttendanceTitle = txtAttendanceTitle;
    this.txtCalendar = txtCalendar;
    this.txtClassroom = txtClassroom;
    this.txtClassroomTitle = txtClassroomTitle;
    this.txtDescription = txtDescription;
    this.txtDescriptionTitle = txtDescriptionTitle;
    this.txtEvent = txtEvent;
    this.txtFrom = txtFrom;
    this.txtFromTitle = txtFromTitle;
    this.txtPersonalCalendarTitle = txtPersonalCalendarTitle;
    this.txtSave = txtSave;
    this.txtSharedIn = txtSharedIn;
    this.txtTo = txtTo;
    this.txtToTitle = txtToTitle;
  }

  /**
   * Returns RelativeLayout rather than plain View, narrowing the interface's return type so
   * callers can use layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-supplied layout parameters and is not
   * attached anywhere; the caller must place it in a window or container itself.
   */
  @NonNull
  public static ActivityEventCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout parameters for the root: inflation always passes
   * false for attaching, and the root is added afterwards with addView only when attachToParent is
   * true.
   */
  @NonNull
  public static ActivityEventCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_event_calendar, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView throws
    // NullPointerException. Adding after inflation, rather than letting the inflater attach, keeps
    // root pointing at the inflated layout root instead of the parent, which is what bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a view is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  /**
   * Works on any already inflated tree of this layout; findViewById searches rootView and its
   * descendants, so rootView must be the layout's root, not one of its children.
   */
  @NonNull
  public static ActivityEventCalendarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labelled block: each lookup stores its ID in id before searching, and a null result breaks
    // out to the code after the block with id still holding the missing ID. Reaching the return
    // inside the block means all lookups succeeded.
    missingId: {
      // Lookups run in field order, so if several views are absent the error names the first in
      // this order; with both attendance_container and txt_to missing, the message names
      // attendance_container and txt_to is never searched.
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

      id = R.id.btn_attendance;
      Button btnAttendance = rootView.findViewById(id);
      if (btnAttendance == null) {
        break missingId;
      }

      id = R.id.calendar_container;
      LinearLayout calendarContainer = rootView.findViewById(id);
      if (calendarContainer == null) {
        break missingId;
      }

      id = R.id.classroom_container;
      LinearLayout classroomContainer = rootView.findViewById(id);
      if (classroomContainer == null) {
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

      id = R.id.ed_description;
      AREditText edDescription = rootView.findViewById(id);
      if (edDescription == null) {
        break missingId;
      }

      id = R.id.ed_event_title;
      AppCompatEditText edEventTitle = rootView.findViewById(id);
      if (edEventTitle == null) {
        break missingId;
      }

      id = R.id.fromLL;
      RelativeLayout fromLL = rootView.findViewById(id);
      if (fromLL == null) {
        break missingId;
      }

      id = R.id.iv_calendar;
      ShapeableImageView ivCalendar = rootView.findViewById(id);
      if (ivCalendar == null) {
        break missingId;
      }

      id = R.id.iv_calendar_user;
      ImageView ivCalendarUser = rootView.findViewById(id);
      if (ivCalendarUser == null) {
        break missingId;
      }

      id = R.id.iv_classroom;
      ShapeableImageView ivClassroom = rootView.findViewById(id);
      if (ivClassroom == null) {
        break missingId;
      }

      id = R.id.ivCross;
      ImageView ivCross = rootView.findViewById(id);
      if (ivCross == null) {
        break missingId;
      }

      id = R.id.iv_edit_desc;
      ImageView ivEditDesc = rootView.findViewById(id);
      if (ivEditDesc == null) {
        break missingId;
      }

      id = R.id.iv_edit_title;
      ImageView ivEditTitle = rootView.findViewById(id);
      if (ivEditTitle == null) {
        break missingId;
      }

      id = R.id.iv_from;
      ImageView ivFrom = rootView.findViewById(id);
      if (ivFrom == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      ImageView ivMenu = rootView.findViewById(id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.ivMenuHidden;
      ImageView ivMenuHidden = rootView.findViewById(id);
      if (ivMenuHidden == null) {
        break missingId;
      }

      id = R.id.iv_to;
      ImageView ivTo = rootView.findViewById(id);
      if (ivTo == null) {
        break missingId;
      }

      id = R.id.mSwipeRefresh;
      SwipeRefreshLayout mSwipeRefresh = rootView.findViewById(id);
      if (mSwipeRefresh == null) {
        break missingId;
      }

      // No lookup and no null check: the root itself is this field, so a root of another type
      // fails with ClassCastException rather than NullPointerException.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      View richtextContainer;
      // The include is found as a plain View and then handed to its own binding class, so any
      // checks on views inside the include happen in that nested bind, not in this block.
      id = R.id.richtext_container;
      richtextContainer = rootView.findViewById(id);
      if (richtextContainer == null) {
        break missingId;
      }
      EditorFormatterLayoutItemBinding binding_richtextContainer = EditorFormatterLayoutItemBinding.bind(richtextContainer);

      id = R.id.title_container;
      RelativeLayout titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.toLL;
      RelativeLayout toLL = rootView.findViewById(id);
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

      id = R.id.txt_calendar;
      TextView txtCalendar = rootView.findViewById(id);
      if (txtCalendar == null) {
        break missingId;
      }

      id = R.id.txt_classroom;
      TextView txtClassroom = rootView.findViewById(id);
      if (txtClassroom == null) {
        break missingId;
      }

      id = R.id.txt_classroom_title;
      TextView txtClassroomTitle = rootView.findViewById(id);
      if (txtClassroomTitle == null) {
        break missingId;
      }

      id = R.id.txt_description;
      AreTextView txtDescription = rootView.findViewById(id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txt_description_title;
      TextView txtDescriptionTitle = rootView.findViewById(id);
      if (txtDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.txt_event;
      TextView txtEvent = rootView.findViewById(id);
      if (txtEvent == null) {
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

      id = R.id.txt_personal_calendar_title;
      TextView txtPersonalCalendarTitle = rootView.findViewById(id);
      if (txtPersonalCalendarTitle == null) {
        break missingId;
      }

      id = R.id.txt_save;
      TextView txtSave = rootView.findViewById(id);
      if (txtSave == null) {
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

      // Reached only when every lookup found its view; the first argument and parentLayout are
      // both the cast root, so those two fields refer to one object.
      return new ActivityEventCalendarBinding((RelativeLayout) rootView, attendanceContainer,
          attendanceDivider, btnAttendance, calendarContainer, classroomContainer, divider1,
          divider2, divider3, edDescription, edEventTitle, fromLL, ivCalendar, ivCalendarUser,
          ivClassroom, ivCross, ivEditDesc, ivEditTitle, ivFrom, ivMenu, ivMenuHidden, ivTo,
          mSwipeRefresh, parentLayout, binding_richtextContainer, titleContainer, toLL, toolbar,
          txtAttendanceStatus, txtAttendanceTitle, txtCalendar, txtClassroom, txtClassroomTitle,
          txtDescription, txtDescriptionTitle, txtEvent, txtFrom, txtFromTitle,
          txtPersonalCalendarTitle, txtSave, txtSharedIn, txtTo, txtToTitle);
    }
    // getResourceName turns the numeric ID into its package:type/name resource name for the
    // message; it throws Resources.NotFoundException instead if these resources do not know the
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller catching that type also catches a layout missing
    // a required view; no binding is returned and no partial object exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
