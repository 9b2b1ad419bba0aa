/*
 * Gives typed access to the calendar header row layout. inflate builds it from
 * R.layout.calendar_header_layout_row_item and hands it to bind, which looks up six children by ID
 * in a fixed order and throws on the first one missing. A successful bind yields an immutable
 * holder whose getRoot returns the outer LinearLayout.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class CalendarHeaderLayoutRowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomView;

  @NonNull
  public final View headerView;

  /**
   * This is looked up by ID as a RelativeLayout inside the tree, so it is a separate view from the
   * LinearLayout root, unlike bindings where a field of this name is the root itself.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtEventCount;

  @NonNull
  public final TextView txtNotificationCount;

  private CalendarHeaderLayoutRowItemBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomView, @NonNull View headerView, @NonNull RelativeLayout parentLayout,
      @NonNull TextView txtDate, @NonNull TextView txtEventCount,
      @NonNull TextView txtNotificationCount) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.headerView = headerView;
    this.parentLayout = parentLayout;
    this.txtDate = txtDate;
    this.txtEventCount = txtEventCount;
    this.txtNotificationCount = txtNotificationCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarHeaderLayoutRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarHeaderLayoutRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams; attaching is manual so bind always receives
    // the inflated root, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.calendar_header_layout_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarHeaderLayoutRowItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each ID is stored in id before its search, so a break leaves id on the failing view. Order
    // matters for the report: with bottom_view and txt_date both absent, only bottom_view is
    // named.
    missingId: {
      id = R.id.bottom_view;
      View bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.header_view;
      View headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.parent_layout;
      RelativeLayout parentLayout = rootView.findViewById(id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.txt_date;
      TextView txtDate = rootView.findViewById(id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txt_event_count;
      TextView txtEventCount = rootView.findViewById(id);
      if (txtEventCount == null) {
        break missingId;
      }

      id = R.id.txt_notification_count;
      TextView txtNotificationCount = rootView.findViewById(id);
      if (txtNotificationCount == null) {
        break missingId;
      }

      // The cast to LinearLayout comes only after all six lookups succeed, so a wrong root type
      // shows up as ClassCastException, not as a missing ID.
      return new CalendarHeaderLayoutRowItemBinding((LinearLayout) rootView, bottomView, headerView,
          parentLayout, txtDate, txtEventCount, txtNotificationCount);
    }
    // getResourceName turns the integer into a readable name, so a missing txt_event_count gives a
    // message ending in :id/txt_event_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
