/*
 * Gives typed access to the views of the bulletin board timestamp row. The inflate overloads build
 * the tree from R.layout.bulletin_board_timestamp_row_item and hand it to bind, which resolves
 * every required child by ID and throws on the first absent one. The root of that layout must be a
 * LinearLayout, because bind casts it directly.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class BulletinBoardTimestampRowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout dateContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final View overlay;

  /**
   * This is the same object as the private rootView; it comes from a cast in bind, not from an ID
   * lookup.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtMarkAllRead;

  @NonNull
  public final TextView txtSwipeToMarkAsRead;

  private BulletinBoardTimestampRowItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout dateContainer, @NonNull View divider, @NonNull View overlay,
      @NonNull LinearLayout root, @NonNull TextView txtDate, @NonNull TextView txtMarkAllRead,
      @NonNull TextView txtSwipeToMarkAsRead) {
    this.rootView = rootView;
    this.dateContainer = dateContainer;
    this.divider = divider;
    this.overlay = overlay;
    this.root = root;
    this.txtDate = txtDate;
    this.txtMarkAllRead = txtMarkAllRead;
    this.txtSwipeToMarkAsRead = txtSwipeToMarkAsRead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BulletinBoardTimestampRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BulletinBoardTimestampRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's LayoutParams; attaching happens separately so
    // that bind receives the row root rather than the parent.
    View root = inflater.inflate(R.layout.bulletin_board_timestamp_row_item, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BulletinBoardTimestampRowItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, so a break leaves it holding the failing ID. Checks run in
    // order: date_container, divider, overlay, then the three text views. Only the first missing
    // one is reported.
    missingId: {
      id = R.id.date_container;
      FrameLayout dateContainer = rootView.findViewById(id);
      if (dateContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      // This cast assigns no id, so a ClassCastException here is the only failure that does not go
      // through the missing-ID path below.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.txt_date;
      TextView txtDate = rootView.findViewById(id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txt_mark_all_read;
      TextView txtMarkAllRead = rootView.findViewById(id);
      if (txtMarkAllRead == null) {
        break missingId;
      }

      id = R.id.txt_swipe_to_mark_as_read;
      TextView txtSwipeToMarkAsRead = rootView.findViewById(id);
      if (txtSwipeToMarkAsRead == null) {
        break missingId;
      }

      return new BulletinBoardTimestampRowItemBinding((LinearLayout) rootView, dateContainer,
          divider, overlay, root, txtDate, txtMarkAllRead, txtSwipeToMarkAsRead);
    }
    // The message carries the resource name, such as one ending in :id/txt_date, which is easier
    // to trace than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
