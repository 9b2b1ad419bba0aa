/*
 * Holds typed references to the row_more_about_user layout: a LinearLayout root with a label
 * TextView and a value TextView. inflate builds the layout and passes its root to bind. bind
 * requires both children, casts the root and returns the binding; callers reach the two texts
 * through the public fields.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class RowMoreAboutUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFieldLabel;

  @NonNull
  public final TextView tvFieldValue;

  private RowMoreAboutUserBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFieldLabel,
      @NonNull TextView tvFieldValue) {
    this.rootView = rootView;
    this.tvFieldLabel = tvFieldLabel;
    this.tvFieldValue = tvFieldValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMoreAboutUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMoreAboutUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater builds layout params from the parent without attaching; attachToParent true
    // adds the view and then needs a non-null parent.
    View root = inflater.inflate(R.layout.row_more_about_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMoreAboutUserBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.tvFieldLabel;
      // The label is looked up before the value, so if both are missing only tvFieldLabel is named
      // in the error.
      TextView tvFieldLabel = rootView.findViewById(id);
      if (tvFieldLabel == null) {
        break missingId;
      }

      id = R.id.tvFieldValue;
      TextView tvFieldValue = rootView.findViewById(id);
      if (tvFieldValue == null) {
        break missingId;
      }

      // The root cast happens only after both lookups succeed, and throws ClassCastException if
      // the root is not a LinearLayout.
      return new RowMoreAboutUserBinding((LinearLayout) rootView, tvFieldLabel, tvFieldValue);
    }
    // Resolves the kept id to its package:id/name resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
