/*
 * Binds the add_link_attachment_dialog layout, whose only required child is the etLink text field
 * under a LinearLayout root. inflate builds the tree and calls bind, and bind builds the binding
 * or throws if etLink is absent.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class AddLinkAttachmentDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etLink;

  /**
   * Private, so the only way to get a binding is through bind, which checks that etLink exists.
   */
  private AddLinkAttachmentDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText etLink) {
    this.rootView = rootView;
    this.etLink = etLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddLinkAttachmentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddLinkAttachmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_link_attachment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddLinkAttachmentDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // etLink is the only lookup, so any failure reports this id.
      id = R.id.etLink;
      EditText etLink = rootView.findViewById(id);
      if (etLink == null) {
        break missingId;
      }

      // The cast requires the dialog layout's root to be a LinearLayout.
      return new AddLinkAttachmentDialogBinding((LinearLayout) rootView, etLink);
    }
    // Reached only through the break, so id is R.id.etLink here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
