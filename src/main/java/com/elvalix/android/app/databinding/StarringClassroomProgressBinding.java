/*
 * Binds a layout with a RelativeLayout root that holds a TextView and a ProgressBar. inflate
 * builds the tree and passes it to bind. bind requires both children and throws, naming the first
 * one missing, before any binding exists. The binding only keeps references, so setting text or
 * progress is left to callers.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class StarringClassroomProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView loadingTextView;

  @NonNull
  public final ProgressBar progressBar1;

  private StarringClassroomProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView loadingTextView, @NonNull ProgressBar progressBar1) {
    this.rootView = rootView;
    this.loadingTextView = loadingTextView;
    this.progressBar1 = progressBar1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StarringClassroomProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StarringClassroomProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.starring_classroom_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StarringClassroomProgressBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order: loadingTextView first, then progressBar1. If both are missing,
    // the message names loadingTextView, because the break happens before id is reassigned.
    int id;
    missingId: {
      id = R.id.loadingTextView;
      TextView loadingTextView = rootView.findViewById(id);
      if (loadingTextView == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = rootView.findViewById(id);
      if (progressBar1 == null) {
        break missingId;
      }

      // This cast fails with ClassCastException if bind is given a root that is not a
      // RelativeLayout.
      return new StarringClassroomProgressBinding((RelativeLayout) rootView, loadingTextView,
          progressBar1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
