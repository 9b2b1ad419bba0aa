/*
 * Wraps link_insertion_popup, a LinearLayout whose one required child is the are_insert_link_edit
 * EditText. inflate builds the view tree and delegates to bind, which looks up that field and
 * returns a binding only if it is found.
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

public final class LinkInsertionPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText areInsertLinkEdit;

  private LinkInsertionPopupBinding(@NonNull LinearLayout rootView,
      @NonNull EditText areInsertLinkEdit) {
    this.rootView = rootView;
    this.areInsertLinkEdit = areInsertLinkEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkInsertionPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkInsertionPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.link_insertion_popup, parent, false);
    // If attachToParent is true while parent is null, addView is called on null and throws
    // NullPointerException, so callers that attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkInsertionPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.are_insert_link_edit;
      EditText areInsertLinkEdit = rootView.findViewById(id);
      // With only one lookup, id can hold nothing but are_insert_link_edit here, so that is the
      // only name the failure message below can report.
      if (areInsertLinkEdit == null) {
        break missingId;
      }

      return new LinkInsertionPopupBinding((LinearLayout) rootView, areInsertLinkEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
