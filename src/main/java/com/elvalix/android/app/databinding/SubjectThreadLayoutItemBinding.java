/*
 * Binds a thread item layout with a LinearLayout root to five typed fields: a divider, an arrow
 * image, a recipient container and two TextViews. inflate creates the tree and passes it to bind,
 * which can also attach to an existing view. bind finds each view by id in order. It builds the
 * binding only when all are present and otherwise throws, naming the first missing id. The binding
 * keeps references and does not set text or listeners.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class SubjectThreadLayoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView icArrow;

  @NonNull
  public final RelativeLayout recipientContainer;

  @NonNull
  public final TextView txtReceipients;

  @NonNull
  public final TextView txtSubject;

  private SubjectThreadLayoutItemBinding(@NonNull LinearLayout rootView,
      @NonNull View dividerView, @NonNull ImageView icArrow,
      @NonNull RelativeLayout recipientContainer, @NonNull TextView txtReceipients,
      @NonNull TextView txtSubject) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.icArrow = icArrow;
    this.recipientContainer = recipientContainer;
    this.txtReceipients = txtReceipients;
    this.txtSubject = txtSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubjectThreadLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubjectThreadLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, so bind receives the item root rather than
    // the parent. Passing true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.subject_thread_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubjectThreadLayoutItemBinding bind(@NonNull View rootView) {
    // The most recently tried id stays here. If divider_view and ic_arrow are found but
    // recipient_container is not, the message names recipient_container, and the text views are
    // never looked up.
    int id;
    missingId: {
      id = R.id.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.ic_arrow;
      ImageView icArrow = rootView.findViewById(id);
      if (icArrow == null) {
        break missingId;
      }

      id = R.id.recipient_container;
      // The generic findViewById result is cast on assignment, so a recipient_container that is
      // not a RelativeLayout throws ClassCastException instead of the missing-id exception.
      RelativeLayout recipientContainer = rootView.findViewById(id);
      if (recipientContainer == null) {
        break missingId;
      }

      id = R.id.txt_receipients;
      TextView txtReceipients = rootView.findViewById(id);
      if (txtReceipients == null) {
        break missingId;
      }

      id = R.id.txt_subject;
      TextView txtSubject = rootView.findViewById(id);
      if (txtSubject == null) {
        break missingId;
      }

      return new SubjectThreadLayoutItemBinding((LinearLayout) rootView, dividerView, icArrow,
          recipientContainer, txtReceipients, txtSubject);
    }
    // Reached only by a break. It turns the stored id into its full package:type/entry resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
