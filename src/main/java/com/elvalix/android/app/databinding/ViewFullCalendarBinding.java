/*
 * Wraps the view_full_calendar layout, whose root is itself a MaterialCalendarView with no
 * required children. inflate builds it and calls bind, which only checks the root for null and
 * casts it, so no missing-id error can occur here.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.elvalix.android.app.R;

import java.util.Objects;

public final class ViewFullCalendarBinding implements ViewBinding {
  @NonNull
  private final MaterialCalendarView rootView;

  @NonNull
  public final MaterialCalendarView calendarView;

  private ViewFullCalendarBinding(@NonNull MaterialCalendarView rootView,
      @NonNull MaterialCalendarView calendarView) {
    this.rootView = rootView;
    this.calendarView = calendarView;
  }

  @Override
  @NonNull
  public MaterialCalendarView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFullCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFullCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_full_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFullCalendarBinding bind(@NonNull View rootView) {
    // Null is the only input rejected here, with a NullPointerException whose message is rootView.
    Objects.requireNonNull(rootView, "rootView");

    // calendarView and the private rootView are the same object; a root of another type fails this
    // cast with ClassCastException.
    MaterialCalendarView calendarView = (MaterialCalendarView) rootView;

    return new ViewFullCalendarBinding((MaterialCalendarView) rootView, calendarView);
  }
}
