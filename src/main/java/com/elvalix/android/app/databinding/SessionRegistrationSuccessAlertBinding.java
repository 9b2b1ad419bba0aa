/*
 * Binds the session_registration_success_alert layout, a CardView root with a divider and six text
 * views, into one holder of typed references. The inflate overloads create the tree and pass it to
 * bind. bind casts the root first, then checks each of the seven children by ID, returning the
 * holder only when all are present.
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

public final class SessionRegistrationSuccessAlertBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * This is not a child view: bind assigns the root CardView here, so cardLayout, rootView and
   * getRoot() all refer to one object.
   */
  @NonNull
  public final CardView cardLayout;

  /**
   * Typed as plain View, so any view class with the divider ID satisfies bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView txtClassroom;

  @NonNull
  public final TextView txtConfirmationEmailMsg;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtOk;

  @NonNull
  public final TextView txtSessionTitle;

  @NonNull
  public final TextView txtSessionTitleLabel;

  private SessionRegistrationSuccessAlertBinding(@NonNull CardView rootView,
      @NonNull CardView cardLayout, @NonNull View divider, @NonNull TextView txtClassroom,
      @NonNull TextView txtConfirmationEmailMsg, @NonNull TextView txtDate,
      @NonNull TextView txtOk, @NonNull TextView txtSessionTitle,
      @NonNull TextView txtSessionTitleLabel) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.divider = divider;
    this.txtClassroom = txtClassroom;
    this.txtConfirmationEmailMsg = txtConfirmationEmailMsg;
    this.txtDate = txtDate;
    this.txtOk = txtOk;
    this.txtSessionTitle = txtSessionTitle;
    this.txtSessionTitleLabel = txtSessionTitleLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionRegistrationSuccessAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the card is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionRegistrationSuccessAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; addView below does it, which requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.session_registration_success_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionRegistrationSuccessAlertBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Here the root cast comes before any lookup. A root of the wrong type therefore throws
      // ClassCastException before any missing child could be reported.
      CardView cardLayout = (CardView) rootView;

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.txt_classroom;
      TextView txtClassroom = rootView.findViewById(id);
      if (txtClassroom == null) {
        break missingId;
      }

      id = R.id.txt_confirmation_email_msg;
      TextView txtConfirmationEmailMsg = rootView.findViewById(id);
      if (txtConfirmationEmailMsg == null) {
        break missingId;
      }

      // Lookup is confined to this root's subtree, so only this card's date view is returned.
      id = R.id.txt_date;
      TextView txtDate = rootView.findViewById(id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txt_ok;
      TextView txtOk = rootView.findViewById(id);
      if (txtOk == null) {
        break missingId;
      }

      id = R.id.txt_session_title;
      TextView txtSessionTitle = rootView.findViewById(id);
      if (txtSessionTitle == null) {
        break missingId;
      }

      id = R.id.txt_session_title_label;
      TextView txtSessionTitleLabel = rootView.findViewById(id);
      if (txtSessionTitleLabel == null) {
        break missingId;
      }

      // The same root object fills both rootView and cardLayout.
      return new SessionRegistrationSuccessAlertBinding((CardView) rootView, cardLayout, divider,
          txtClassroom, txtConfirmationEmailMsg, txtDate, txtOk, txtSessionTitle,
          txtSessionTitleLabel);
    }
    // Example: if txt_ok is absent, the divider and the first three text views are found, id
    // becomes R.id.txt_ok, and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
