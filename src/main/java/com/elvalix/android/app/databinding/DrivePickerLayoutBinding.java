/*
 * Holds typed references to a layout with login, logout and start buttons and a status text,
 * rooted in a ConstraintLayout that is also exposed as mainLayout. Both inflate overloads finish
 * in bind, which looks up the four children by id and throws, naming the first missing one.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class DrivePickerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button login;

  @NonNull
  public final Button logout;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final Button start;

  @NonNull
  public final TextView status;

  private DrivePickerLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button login,
      @NonNull Button logout, @NonNull ConstraintLayout mainLayout, @NonNull Button start,
      @NonNull TextView status) {
    this.rootView = rootView;
    this.login = login;
    this.logout = logout;
    this.mainLayout = mainLayout;
    this.start = start;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrivePickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrivePickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards only when asked. An attachToParent of true with a
    // null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.drive_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrivePickerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup sets id and breaks out of this block, so checks stop at the first missing
    // view. For example, with logout and status both absent, only logout is named.
    missingId: {
      Button login = rootView.findViewById(R.id.login);
      if (login == null) {
        id = R.id.login;
        break missingId;
      }

      Button logout = rootView.findViewById(R.id.logout);
      if (logout == null) {
        id = R.id.logout;
        break missingId;
      }

      // This is the same object as rootView. A root that is not a ConstraintLayout throws
      // ClassCastException here, after the login and logout checks have passed.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      Button start = rootView.findViewById(R.id.start);
      if (start == null) {
        id = R.id.start;
        break missingId;
      }

      TextView status = rootView.findViewById(R.id.status);
      if (status == null) {
        id = R.id.status;
        break missingId;
      }

      return new DrivePickerLayoutBinding((ConstraintLayout) rootView, login, logout, mainLayout,
          start, status);
    }
    // Reached only by a break, and turns the id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
