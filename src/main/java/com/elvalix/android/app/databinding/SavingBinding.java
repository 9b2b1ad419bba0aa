/*
 * Holds typed references to the saving layout: a CardView root with a ProgressBar and two
 * TextViews. inflate builds the layout and passes its root to bind. bind casts the root first,
 * exposing it as parentLayout, then requires the three children and returns the immutable binding.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class SavingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView parentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressValue;

  @NonNull
  public final TextView saving;

  private SavingBinding(@NonNull CardView rootView, @NonNull CardView parentLayout,
      @NonNull ProgressBar progressBar, @NonNull TextView progressValue, @NonNull TextView saving) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.progressBar = progressBar;
    this.progressValue = progressValue;
    this.saving = saving;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SavingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SavingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.saving, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SavingBinding bind(@NonNull View rootView) {
    // Casting before the labelled block means a root that is not a CardView throws
    // ClassCastException before any child lookup. parentLayout and getRoot then return the same
    // object.
    CardView parentLayout = (CardView) rootView;

    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.progressBar;
      // progressBar is checked first, then progressValue, then saving, so the error names the
      // first of these that is missing.
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressValue;
      TextView progressValue = rootView.findViewById(id);
      if (progressValue == null) {
        break missingId;
      }

      id = R.id.saving;
      TextView saving = rootView.findViewById(id);
      if (saving == null) {
        break missingId;
      }

      return new SavingBinding((CardView) rootView, parentLayout, progressBar, progressValue,
          saving);
    }
    // Resolves the first missing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
