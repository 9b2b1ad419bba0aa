/*
 * Gives typed access to the calendar events layout: a list view and a ViewStub. inflate builds the
 * layout from R.layout.calendar_events and passes it to bind, which requires both by ID and throws
 * on the first one missing.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class CalendarEventsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This keeps the stub itself. ViewStub.inflate removes the stub from its parent, so after
   * inflation this reference is detached, and binding that tree again will not find the stub under
   * this ID.
   */
  @NonNull
  public final ViewStub calEventsEmpty;

  @NonNull
  public final ListView calEventsListView;

  private CalendarEventsBinding(@NonNull LinearLayout rootView, @NonNull ViewStub calEventsEmpty,
      @NonNull ListView calEventsListView) {
    this.rootView = rootView;
    this.calEventsEmpty = calEventsEmpty;
    this.calEventsListView = calEventsListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so that bind receives the inflated LinearLayout root; a null
    // parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.calendar_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarEventsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.calEventsEmpty;
      ViewStub calEventsEmpty = rootView.findViewById(id);
      if (calEventsEmpty == null) {
        break missingId;
      }

      id = R.id.calEventsListView;
      ListView calEventsListView = rootView.findViewById(id);
      if (calEventsListView == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a LinearLayout throws
      // ClassCastException here, after both lookups have succeeded.
      return new CalendarEventsBinding((LinearLayout) rootView, calEventsEmpty, calEventsListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
