/*
 * Binds the submit alert dialog layout to typed fields: a CardView root holding a title, a
 * message, three TextViews named as buttons and a LinearLayout. Callers either inflate the layout
 * through inflate or wrap existing views through bind, then read the public fields to set text and
 * listeners. bind checks six ids in the order the fields are declared and stops at the first
 * absent one, throwing NullPointerException that names it, so it never returns a partly filled
 * instance.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class SubmitAlertDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The three button fields are declared as TextView, not Button, so only the TextView and View
   * API is available on them without a cast.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnOkay;

  @NonNull
  public final TextView btnYesSubmit;

  @NonNull
  public final LinearLayout llBtn;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private SubmitAlertDialogBinding(@NonNull CardView rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnOkay, @NonNull TextView btnYesSubmit, @NonNull LinearLayout llBtn,
      @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOkay = btnOkay;
    this.btnYesSubmit = btnYesSubmit;
    this.llBtn = llBtn;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmitAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubmitAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is left to the addView
    // step so that bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.submit_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubmitAlertDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // For a layout that has a title but no btn_cancel, the exception names btn_cancel, because
      // it is checked first of the six.
      id = R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_okay;
      TextView btnOkay = rootView.findViewById(id);
      if (btnOkay == null) {
        break missingId;
      }

      id = R.id.btn_yes_submit;
      TextView btnYesSubmit = rootView.findViewById(id);
      if (btnYesSubmit == null) {
        break missingId;
      }

      id = R.id.ll_btn;
      LinearLayout llBtn = rootView.findViewById(id);
      if (llBtn == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      // findViewById searches only rootView and its descendants, so a view with the same title id
      // elsewhere in a window is never picked up.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Casting to CardView requires the layout's root to be a CardView; a different root throws
      // ClassCastException after every child was found.
      return new SubmitAlertDialogBinding((CardView) rootView, btnCancel, btnOkay, btnYesSubmit,
          llBtn, message, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
