/*
 * Binds the calendar_widget layout, whose root is a RelativeLayout, and exposes 19 of its
 * descendant views as typed fields. Two of these views are ListViews and one is a ProgressBar. As
 * in the other bindings, inflate builds the tree and calls bind. bind checks each ID in a fixed
 * order and throws on the first one that is missing, so a constructed binding never holds null
 * fields. The root cast happens last, after every lookup has passed.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class CalendarWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout baseView;

  @NonNull
  public final LinearLayout calendarContainer;

  @NonNull
  public final LinearLayout calendarHeaderContainer;

  /**
   * A ListView is filled through an adapter set by the caller; the binding only holds the
   * reference.
   */
  @NonNull
  public final ListView calendarList;

  @NonNull
  public final RelativeLayout childContainer;

  @NonNull
  public final FrameLayout childrenContainer;

  /**
   * A second, separate ListView; it and calendarList are found by different IDs, so each holds its
   * own adapter.
   */
  @NonNull
  public final ListView childrenList;

  @NonNull
  public final ImageView dropdownIcon;

  @NonNull
  public final ImageView ivAddEvent;

  @NonNull
  public final ImageView ivCircle;

  @NonNull
  public final ImageView ivParentLayout;

  @NonNull
  public final RelativeLayout listContainer;

  /**
   * Unlike the row item binding, this field is a real ProgressBar, found by the ID progress_bar
   * rather than progressBar.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout toDoAddContainer;

  @NonNull
  public final RelativeLayout todoContainer;

  @NonNull
  public final TextView txtCalendar;

  @NonNull
  public final TextView txtChild;

  @NonNull
  public final TextView txtNoTodo;

  @NonNull
  public final TextView txtTodo;

  /**
   * Private; bind is its only caller, and it calls it only once all 19 lookups have returned
   * views.
   */
  private CalendarWidgetBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout baseView,
      @NonNull LinearLayout calendarContainer, @NonNull LinearLayout calendarHeaderContainer,
      @NonNull ListView calendarList, @NonNull RelativeLayout childContainer,
      @NonNull FrameLayout childrenContainer, @NonNull ListView childrenList,
      @NonNull ImageView dropdownIcon, @NonNull ImageView ivAddEvent, @NonNull ImageView ivCircle,
      @NonNull ImageView ivParentLayout, @NonNull RelativeLayout listContainer,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout toDoAddContainer,
      @NonNull RelativeLayout todoContainer, @NonNull TextView txtCalendar,
      @NonNull TextView txtChild, @NonNull TextView txtNoTodo, @NonNull TextView txtTodo) {
    this.rootView = rootView;
    this.baseView = baseView;
    this.calendarContainer = calendarContainer;
    this.calendarHeaderContainer = calendarHeaderContainer;
    this.calendarList = calendarList;
    this.childContainer = childContainer;
    this.childrenContainer = childrenContainer;
    this.childrenList = childrenList;
    this.dropdownIcon = dropdownIcon;
    this.ivAddEvent = ivAddEvent;
    this.ivCircle = ivCircle;
    this.ivParentLayout = ivParentLayout;
    this.listContainer = listContainer;
    this.progressBar = progressBar;
    this.toDoAddContainer = toDoAddContainer;
    this.todoContainer = todoContainer;
    this.txtCalendar = txtCalendar;
    this.txtChild = txtChild;
    this.txtNoTodo = txtNoTodo;
    this.txtTodo = txtTodo;
  }

  /**
   * Returns the RelativeLayout root itself, even when inflate attached it to a parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation with no parent: the root's layout_ attributes are not applied until a
   * caller adds it to a container.
   */
  @NonNull
  public static CalendarWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; with true it would return the parent and bind would look
    // up IDs in the wrong tree.
    View root = inflater.inflate(R.layout.calendar_widget, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarWidgetBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.base_view;
      LinearLayout baseView = rootView.findViewById(id);
      if (baseView == null) {
        break missingId;
      }

      // The row item layout uses the same ID name, but each bind searches only its own rootView,
      // so the two never clash.
      id = R.id.calendar_container;
      LinearLayout calendarContainer = rootView.findViewById(id);
      if (calendarContainer == null) {
        break missingId;
      }

      id = R.id.calendar_header_container;
      LinearLayout calendarHeaderContainer = rootView.findViewById(id);
      if (calendarHeaderContainer == null) {
        break missingId;
      }

      id = R.id.calendar_list;
      ListView calendarList = rootView.findViewById(id);
      if (calendarList == null) {
        break missingId;
      }

      id = R.id.child_container;
      RelativeLayout childContainer = rootView.findViewById(id);
      if (childContainer == null) {
        break missingId;
      }

      id = R.id.children_container;
      FrameLayout childrenContainer = rootView.findViewById(id);
      if (childrenContainer == null) {
        break missingId;
      }

      id = R.id.children_list;
      ListView childrenList = rootView.findViewById(id);
      if (childrenList == null) {
        break missingId;
      }

      id = R.id.dropdown_icon;
      ImageView dropdownIcon = rootView.findViewById(id);
      if (dropdownIcon == null) {
        break missingId;
      }

      id = R.id.iv_add_event;
      ImageView ivAddEvent = rootView.findViewById(id);
      if (ivAddEvent == null) {
        break missingId;
      }

      id = R.id.iv_circle;
      ImageView ivCircle = rootView.findViewById(id);
      if (ivCircle == null) {
        break missingId;
      }

      id = R.id.iv_parent_layout;
      ImageView ivParentLayout = rootView.findViewById(id);
      if (ivParentLayout == null) {
        break missingId;
      }

      id = R.id.list_container;
      RelativeLayout listContainer = rootView.findViewById(id);
      if (listContainer == null) {
        break missingId;
      }

      // Only the ID is checked, so a layout that declares progress_bar as some other widget type
      // passes this null check.
      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.to_do_add_container;
      FrameLayout toDoAddContainer = rootView.findViewById(id);
      if (toDoAddContainer == null) {
        break missingId;
      }

      id = R.id.todo_container;
      RelativeLayout todoContainer = rootView.findViewById(id);
      if (todoContainer == null) {
        break missingId;
      }

      id = R.id.txt_calendar;
      TextView txtCalendar = rootView.findViewById(id);
      if (txtCalendar == null) {
        break missingId;
      }

      id = R.id.txt_child;
      TextView txtChild = rootView.findViewById(id);
      if (txtChild == null) {
        break missingId;
      }

      id = R.id.txt_no_todo;
      TextView txtNoTodo = rootView.findViewById(id);
      if (txtNoTodo == null) {
        break missingId;
      }

      id = R.id.txt_todo;
      TextView txtTodo = rootView.findViewById(id);
      if (txtTodo == null) {
        break missingId;
      }

      // The RelativeLayout cast is checked only here, so a wrong root type shows up as
      // ClassCastException and only when every child view is present.
      return new CalendarWidgetBinding((RelativeLayout) rootView, baseView, calendarContainer,
          calendarHeaderContainer, calendarList, childContainer, childrenContainer, childrenList,
          dropdownIcon, ivAddEvent, ivCircle, ivParentLayout, listContainer, progressBar,
          toDoAddContainer, todoContainer, txtCalendar, txtChild, txtNoTodo, txtTodo);
    }
    // getResourceName gives the "package:id/name" form of the failed ID, for example the name of
    // txt_todo when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
