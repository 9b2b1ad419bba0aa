/*
 * Gives typed access to the error dialog card's views: the root CardView, a divider, and the
 * message, OK and title text views. inflate builds the view tree and delegates to bind. bind
 * resolves the children by id in the order divider, txt_msg, txt_ok, txt_title, and returns the
 * holder or throws for the first one that is absent. cardLayout and the private rootView hold the
 * same CardView.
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

/**
 * A view binding class for the layout
 * resource file {@code custom_error_dialog.xml}.
 */
public final class CustomErrorDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardLayout;

  /**
   * Typed only as View, so any widget class carrying the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView txtMsg;

  @NonNull
  public final TextView txtOk;

  @NonNull
  public final TextView txtTitle;

  private CustomErrorDialogBinding(@NonNull CardView rootView, @NonNull CardView cardLayout,
      @NonNull View divider, @NonNull TextView txtMsg, @NonNull TextView txtOk,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.divider = divider;
    this.txtMsg = txtMsg;
    this.txtOk = txtOk;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached card with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; when attachToParent is true, addView below
    // attaches the card and needs parent to be non-null.
    View root = inflater.inflate(R.layout.custom_error_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomErrorDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root must itself be a CardView. This cast sits before every lookup and outside the
      // missing-id handling, so any other root type throws ClassCastException first.
      CardView cardLayout = (CardView) rootView;

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.txt_msg;
      TextView txtMsg = rootView.findViewById(id);
      if (txtMsg == null) {
        break missingId;
      }

      id = R.id.txt_ok;
      TextView txtOk = rootView.findViewById(id);
      if (txtOk == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      return new CustomErrorDialogBinding((CardView) rootView, cardLayout, divider, txtMsg, txtOk,
          txtTitle);
    }
    // Checks stop at the first gap: if both txt_msg and txt_ok are missing, only txt_msg is named,
    // because the txt_ok lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
