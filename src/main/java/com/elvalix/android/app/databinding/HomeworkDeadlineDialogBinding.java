/*
 * Binds a dialog layout with a RelativeLayout root and four TextViews found by id. bind looks them
 * up in a fixed order, tvAllDay, tvChosenDate, tvChosenTime, then tvDueOnPlaceholder. The first
 * absent one stops the chain, so only that id is reported even if later ones are missing too. The
 * root cast happens only after all four lookups succeed.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class HomeworkDeadlineDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvAllDay;

  @NonNull
  public final TextView tvChosenDate;

  @NonNull
  public final TextView tvChosenTime;

  @NonNull
  public final TextView tvDueOnPlaceholder;

  /**
   * Private, so within this class instances come only from bind, after every lookup has returned a
   * view.
   */
  private HomeworkDeadlineDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvAllDay, @NonNull TextView tvChosenDate, @NonNull TextView tvChosenTime,
      @NonNull TextView tvDueOnPlaceholder) {
    this.rootView = rootView;
    this.tvAllDay = tvAllDay;
    this.tvChosenDate = tvChosenDate;
    this.tvChosenTime = tvChosenTime;
    this.tvDueOnPlaceholder = tvDueOnPlaceholder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeworkDeadlineDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater creates no layout params for the root, so the caller must
    // set them or accept the container's defaults when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeworkDeadlineDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.homework_deadline_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeworkDeadlineDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvAllDay;
      TextView tvAllDay = rootView.findViewById(id);
      if (tvAllDay == null) {
        break missingId;
      }

      id = R.id.tvChosenDate;
      TextView tvChosenDate = rootView.findViewById(id);
      if (tvChosenDate == null) {
        break missingId;
      }

      id = R.id.tvChosenTime;
      TextView tvChosenTime = rootView.findViewById(id);
      if (tvChosenTime == null) {
        break missingId;
      }

      id = R.id.tvDueOnPlaceholder;
      TextView tvDueOnPlaceholder = rootView.findViewById(id);
      if (tvDueOnPlaceholder == null) {
        break missingId;
      }

      // A wrong root type is found only here, so a layout missing tvChosenTime reports that id
      // before any ClassCastException can occur.
      return new HomeworkDeadlineDialogBinding((RelativeLayout) rootView, tvAllDay, tvChosenDate,
          tvChosenTime, tvDueOnPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
