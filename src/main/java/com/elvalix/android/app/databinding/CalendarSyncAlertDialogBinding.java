/*
 * Binds the calendar_sync_alert_dialog layout, whose root is a CardView. It uses the same path as
 * the other bindings: inflate builds the tree and calls bind, and bind checks each child ID in
 * order. bind throws on the first child ID that is missing. One field, parentLayout, is not looked
 * up at all, because it is the root itself.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class CalendarSyncAlertDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View dividerView;

  /**
   * Refers to the same object as rootView and getRoot, so changes made through either name affect
   * one CardView.
   */
  @NonNull
  public final CardView parentLayout;

  @NonNull
  public final TextView txtCalendarTitle;

  @NonNull
  public final TextView txtCancel;

  @NonNull
  public final TextView txtOk;

  @NonNull
  public final TextView txtSyncDetails;

  /**
   * Receives rootView and parentLayout as separate arguments, but bind always passes the same view
   * for both.
   */
  private CalendarSyncAlertDialogBinding(@NonNull CardView rootView, @NonNull View dividerView,
      @NonNull CardView parentLayout, @NonNull TextView txtCalendarTitle,
      @NonNull TextView txtCancel, @NonNull TextView txtOk, @NonNull TextView txtSyncDetails) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.parentLayout = parentLayout;
    this.txtCalendarTitle = txtCalendarTitle;
    this.txtCancel = txtCancel;
    this.txtOk = txtOk;
    this.txtSyncDetails = txtSyncDetails;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarSyncAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarSyncAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; false keeps the return value the dialog root, so
    // bind searches the right tree.
    View root = inflater.inflate(R.layout.calendar_sync_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarSyncAlertDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      // Needs no null check because it is the root passed in, but the cast throws
      // ClassCastException if that root is not a CardView, before the remaining lookups run.
      CardView parentLayout = (CardView) rootView;

      id = R.id.txt_calendar_title;
      TextView txtCalendarTitle = rootView.findViewById(id);
      if (txtCalendarTitle == null) {
        break missingId;
      }

      id = R.id.txt_cancel;
      TextView txtCancel = rootView.findViewById(id);
      if (txtCancel == null) {
        break missingId;
      }

      id = R.id.txt_ok;
      TextView txtOk = rootView.findViewById(id);
      if (txtOk == null) {
        break missingId;
      }

      id = R.id.txt_sync_details;
      TextView txtSyncDetails = rootView.findViewById(id);
      if (txtSyncDetails == null) {
        break missingId;
      }

      return new CalendarSyncAlertDialogBinding((CardView) rootView, dividerView, parentLayout,
          txtCalendarTitle, txtCancel, txtOk, txtSyncDetails);
    }
    // id still holds the last ID tried, so the message names the first of the four text views that
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
