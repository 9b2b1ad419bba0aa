/*
 * Holds typed references to a dialog layout with cancel and discard text views, a title, a message
 * and a divider, under a CardView root. inflate builds the tree and calls bind, which looks up
 * those five children and throws, naming the first one missing.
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

public final class EditBackAlertDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnDiscard;

  @NonNull
  public final TextView discardMessage;

  @NonNull
  public final TextView discardTitle;

  @NonNull
  public final View divider;

  private EditBackAlertDialogBinding(@NonNull CardView rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnDiscard, @NonNull TextView discardMessage,
      @NonNull TextView discardTitle, @NonNull View divider) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDiscard = btnDiscard;
    this.discardMessage = discardMessage;
    this.discardTitle = discardTitle;
    this.divider = divider;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EditBackAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the returned root has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditBackAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the branch below. parent must be non-null when attachToParent is true,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.edit_back_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditBackAlertDialogBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order cancel, discard, message, title, divider. The first null stores its
    // id and breaks out, so only that one is reported.
    missingId: {
      TextView btnCancel = rootView.findViewById(R.id.btn_cancel);
      if (btnCancel == null) {
        id = R.id.btn_cancel;
        break missingId;
      }

      TextView btnDiscard = rootView.findViewById(R.id.btn_discard);
      if (btnDiscard == null) {
        id = R.id.btn_discard;
        break missingId;
      }

      TextView discardMessage = rootView.findViewById(R.id.discard_message);
      if (discardMessage == null) {
        id = R.id.discard_message;
        break missingId;
      }

      TextView discardTitle = rootView.findViewById(R.id.discard_title);
      if (discardTitle == null) {
        id = R.id.discard_title;
        break missingId;
      }

      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        id = R.id.divider;
        break missingId;
      }

      // The root is only cast, here, so a root that is not a CardView throws ClassCastException
      // after all five children are found.
      return new EditBackAlertDialogBinding((CardView) rootView, btnCancel, btnDiscard,
          discardMessage, discardTitle, divider);
    }
    // Reached only by a break, and puts the id's resource name into the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
