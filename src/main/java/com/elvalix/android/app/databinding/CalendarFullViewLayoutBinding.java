/*
 * Gives typed access to the image and text of the calendar full-view layout. inflate builds it
 * from R.layout.calendar_full_view_layout and passes it to bind, which requires both children by
 * ID and throws on the first one absent. The root must be a LinearLayout.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class CalendarFullViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCalendar;

  @NonNull
  public final TextView tvViewFullCalendar;

  private CalendarFullViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgCalendar, @NonNull TextView tvViewFullCalendar) {
    this.rootView = rootView;
    this.imgCalendar = imgCalendar;
    this.tvViewFullCalendar = tvViewFullCalendar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarFullViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarFullViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve LayoutParams for the root; any attaching happens below,
    // so bind still receives the row root.
    View root = inflater.inflate(R.layout.calendar_full_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarFullViewLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // imgCalendar is checked before tvViewFullCalendar, so if both are missing the error names
    // imgCalendar, the ID still held in id at the break.
    missingId: {
      id = R.id.imgCalendar;
      ImageView imgCalendar = rootView.findViewById(id);
      if (imgCalendar == null) {
        break missingId;
      }

      id = R.id.tvViewFullCalendar;
      TextView tvViewFullCalendar = rootView.findViewById(id);
      if (tvViewFullCalendar == null) {
        break missingId;
      }

      // The unchecked cast to LinearLayout runs only after both lookups pass, so a missing child
      // is reported before a wrong root type.
      return new CalendarFullViewLayoutBinding((LinearLayout) rootView, imgCalendar,
          tvViewFullCalendar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
