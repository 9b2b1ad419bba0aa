/*
 * Binds the total_event_header layout, a RelativeLayout containing two divider views and three
 * text views, to final fields. inflate creates the root and hands it to bind. bind checks
 * horizontalDivider, horizontalDivider2, tvEmpty, tvTodosCount and tvTotalEvents in that order. It
 * either returns a binding holding all five or throws a NullPointerException naming the first
 * missing id.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class TotalEventHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final View horizontalDivider2;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvTodosCount;

  @NonNull
  public final TextView tvTotalEvents;

  private TotalEventHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull View horizontalDivider, @NonNull View horizontalDivider2, @NonNull TextView tvEmpty,
      @NonNull TextView tvTodosCount, @NonNull TextView tvTotalEvents) {
    this.rootView = rootView;
    this.horizontalDivider = horizontalDivider;
    this.horizontalDivider2 = horizontalDivider2;
    this.tvEmpty = tvEmpty;
    this.tvTodosCount = tvTodosCount;
    this.tvTotalEvents = tvTotalEvents;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TotalEventHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TotalEventHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.total_event_header, parent, false);
    // attachToParent true needs a non-null parent; the inflater is told not to attach, and addView
    // does it instead, so layout params still come from parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TotalEventHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Divider ids are as required as the text views; a layout without horizontalDivider2 fails
      // with that name in the message, even if the later text views exist.
      id = R.id.horizontalDivider;
      View horizontalDivider = rootView.findViewById(id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.horizontalDivider2;
      View horizontalDivider2 = rootView.findViewById(id);
      if (horizontalDivider2 == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvTodosCount;
      TextView tvTodosCount = rootView.findViewById(id);
      if (tvTodosCount == null) {
        break missingId;
      }

      id = R.id.tvTotalEvents;
      TextView tvTotalEvents = rootView.findViewById(id);
      if (tvTotalEvents == null) {
        break missingId;
      }

      // The RelativeLayout cast runs after every lookup, so a root of another type throws
      // ClassCastException only once all five children were found.
      return new TotalEventHeaderBinding((RelativeLayout) rootView, horizontalDivider,
          horizontalDivider2, tvEmpty, tvTodosCount, tvTotalEvents);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
