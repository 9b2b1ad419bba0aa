/*
 * Binds a layout with a CardView root containing TextViews btn_cancel and btn_insert, an EditText,
 * a nested CardView and two more TextViews. bind resolves six children by id in a fixed order and
 * exposes the root twice, through getRoot and as cardLayout. Any absent child ends the chain with
 * a NullPointerException naming its id, so a returned binding has all eight fields set.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class InsertLinkDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnInsert;

  /**
   * Same object as getRoot(); it is never looked up by id.
   */
  @NonNull
  public final CardView cardLayout;

  @NonNull
  public final EditText edLink;

  /**
   * Unlike cardLayout, this CardView is a descendant found by id progress_container, not the root.
   */
  @NonNull
  public final CardView progressContainer;

  @NonNull
  public final TextView txtErrorMsg;

  @NonNull
  public final TextView txtInsertLinkTitle;

  private InsertLinkDialogBinding(@NonNull CardView rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnInsert, @NonNull CardView cardLayout, @NonNull EditText edLink,
      @NonNull CardView progressContainer, @NonNull TextView txtErrorMsg,
      @NonNull TextView txtInsertLinkTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnInsert = btnInsert;
    this.cardLayout = cardLayout;
    this.edLink = edLink;
    this.progressContainer = progressContainer;
    this.txtErrorMsg = txtErrorMsg;
    this.txtInsertLinkTitle = txtInsertLinkTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InsertLinkDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no parent, so the caller must add it to a container or a dialog before it can
    // be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InsertLinkDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.insert_link_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsertLinkDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_insert;
      TextView btnInsert = rootView.findViewById(id);
      if (btnInsert == null) {
        break missingId;
      }

      // The root cast sits between lookups: if btn_cancel or btn_insert is missing the error names
      // that id; otherwise a non-CardView root throws ClassCastException here before ed_link is
      // checked.
      CardView cardLayout = (CardView) rootView;

      id = R.id.ed_link;
      // An EditText under ed_link satisfies this, but a plain TextView with that id would throw
      // ClassCastException on this assignment.
      EditText edLink = rootView.findViewById(id);
      if (edLink == null) {
        break missingId;
      }

      id = R.id.progress_container;
      CardView progressContainer = rootView.findViewById(id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.txt_error_msg;
      TextView txtErrorMsg = rootView.findViewById(id);
      if (txtErrorMsg == null) {
        break missingId;
      }

      id = R.id.txt_insert_link_title;
      TextView txtInsertLinkTitle = rootView.findViewById(id);
      if (txtInsertLinkTitle == null) {
        break missingId;
      }

      return new InsertLinkDialogBinding((CardView) rootView, btnCancel, btnInsert, cardLayout,
          edLink, progressContainer, txtErrorMsg, txtInsertLinkTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
