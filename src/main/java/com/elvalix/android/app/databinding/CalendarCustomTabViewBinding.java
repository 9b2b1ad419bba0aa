/*
 * Gives typed access to the views of the calendar custom tab layout. inflate builds it from
 * R.layout.calendar_custom_tab_view and hands it to bind, which casts the root and looks up the
 * two text children by ID. bind throws on the first child that is absent. parentLayout is the root
 * itself.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class CalendarCustomTabViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView txtNotificationCount;

  @NonNull
  public final TextView txtTitle;

  private CalendarCustomTabViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout parentLayout, @NonNull TextView txtNotificationCount,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.txtNotificationCount = txtNotificationCount;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarCustomTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarCustomTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's LayoutParams only; the view is added afterwards if requested,
    // and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.calendar_custom_tab_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarCustomTabViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before any id is set, so a root that is not a LinearLayout fails with
      // ClassCastException before either lookup runs. The compiler accepts id as assigned because
      // every break comes after an assignment.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.txt_notification_count;
      TextView txtNotificationCount = rootView.findViewById(id);
      if (txtNotificationCount == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      return new CalendarCustomTabViewBinding((LinearLayout) rootView, parentLayout,
          txtNotificationCount, txtTitle);
    }
    // id holds whichever of the two lookups failed: txt_notification_count if both are absent,
    // since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
