/*
 * Holds direct references to the views of the calendar widget preview layout, so callers can reach
 * them without repeated lookups. An instance is obtained only through inflate or bind. inflate
 * builds the tree from R.layout.calendar_widget_preview_layout and hands its root to bind. bind
 * looks up each of the eighteen child views by id and passes them, with the root, to the private
 * constructor. Every field is final and set once, and a lookup that finds nothing stops binding
 * with a NullPointerException that names that id.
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

public final class CalendarWidgetPreviewLayoutBinding implements ViewBinding {
  /**
   * The root of the inflated tree, exposed only through getRoot. bind casts it to RelativeLayout,
   * so the layout's outermost element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout baseView;

  @NonNull
  public final LinearLayout calendarContainer;

  @NonNull
  public final LinearLayout calendarHeaderContainer;

  @NonNull
  public final RelativeLayout childContainer;

  @NonNull
  public final FrameLayout childrenContainer;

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
   * Private, so every instance comes from bind, which has already checked that each argument is a
   * non-null view found under rootView.
   */
  private CalendarWidgetPreviewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout baseView, @NonNull LinearLayout calendarContainer,
      @NonNull LinearLayout calendarHeaderContainer, @NonNull RelativeLayout childContainer,
      @NonNull FrameLayout childrenContainer, @NonNull ListView childrenList,
      @NonNull ImageView dropdownIcon, @NonNull ImageView ivAddEvent, @NonNull ImageView ivCircle,
      @NonNull ImageView ivParentLayout, @NonNull RelativeLayout listContainer,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout toDoAddContainer,
      @NonNull RelativeLayout todoContainer, @NonNull TextView txtCalendar,
      @NonNull TextView txtChild, @NonNull TextView txtNoTodo, @NonNull TextView txtTodo) {
    // Each field is assigned only here, once, so a binding cannot later be pointed at other views.
    this.rootView = rootView;
    this.baseView = baseView;
    this.calendarContainer = calendarContainer;
    this.calendarHeaderContainer = calendarHeaderContainer;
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

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the very view bind received, so attaching or changing it acts on the bound tree
    // itself.
    return rootView;
  }

  @NonNull
  public static CalendarWidgetPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so LayoutInflater has no container to build layout params from, and
    // the root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarWidgetPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params suited to the
    // parent while leaving attachment to the check below; parent may be null here.
    View root = inflater.inflate(R.layout.calendar_widget_preview_layout, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it; the
    // view is attached before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarWidgetPreviewLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the id that failed.
    // Reaching the return inside the block means all eighteen lookups succeeded.
    missingId: {
      // findViewById searches rootView and all its descendants, so a view is accepted wherever it
      // sits in the tree. Lookups run in this fixed order and stop at the first miss.
      id = R.id.base_view;
      LinearLayout baseView = rootView.findViewById(id);
      if (baseView == null) {
        break missingId;
      }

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

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException rather than the missing-view error.
      return new CalendarWidgetPreviewLayoutBinding((RelativeLayout) rootView, baseView,
          calendarContainer, calendarHeaderContainer, childContainer, childrenContainer,
          childrenList, dropdownIcon, ivAddEvent, ivCircle, ivParentLayout, listContainer,
          progressBar, toDoAddContainer, todoContainer, txtCalendar, txtChild, txtNoTodo, txtTodo);
    }
    // getResourceName turns the numeric id into its full resource name. For example, if every view
    // but txt_todo is present, id still holds R.id.txt_todo and the message ends with id/txt_todo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
