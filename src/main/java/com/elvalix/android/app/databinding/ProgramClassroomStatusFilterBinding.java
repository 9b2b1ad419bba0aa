/*
 * Binds the program classroom status filter layout to four SwitchCompat toggles, a label and a
 * separator view. inflate builds the tree from R.layout.program_classroom_status_filter and passes
 * it to bind. bind looks up each required child by ID and throws a NullPointerException naming the
 * first one missing. The root LinearLayout is stored in both rootView and llBottomSheet, so those
 * fields refer to the same view.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ProgramClassroomStatusFilterBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root itself into this slot instead
   * of looking it up.
   */
  public final LinearLayout llBottomSheet;

  public final SwitchCompat scCompleted;

  public final SwitchCompat scInProgress;

  public final SwitchCompat scNotCompleted;

  public final SwitchCompat scNotStarted;

  public final TextView tvFilterLabel;

  /**
   * Holds the view found under R.id.divider; bind passes that lookup into this parameter.
   */
  public final View view1;

  private ProgramClassroomStatusFilterBinding(LinearLayout rootView, LinearLayout llBottomSheet,
      SwitchCompat scCompleted, SwitchCompat scInProgress, SwitchCompat scNotCompleted,
      SwitchCompat scNotStarted, TextView tvFilterLabel, View view1) {
    this.rootView = rootView;
    this.llBottomSheet = llBottomSheet;
    this.scCompleted = scCompleted;
    this.scInProgress = scInProgress;
    this.scNotCompleted = scNotCompleted;
    this.scNotStarted = scNotStarted;
    this.tvFilterLabel = tvFilterLabel;
    this.view1 = view1;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ProgramClassroomStatusFilterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProgramClassroomStatusFilterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout's root rather than parent, which bind
    // casts and searches; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.program_classroom_status_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProgramClassroomStatusFilterBinding bind(View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before any child is checked.
      LinearLayout llBottomSheet = (LinearLayout) rootView;

      // Toggles are checked in this order: completed, in progress, not completed, not started;
      // then the label and divider. A break leaves id on the first missing one.
      id = R.id.scCompleted;
      SwitchCompat scCompleted = rootView.findViewById(id);
      if (scCompleted == null) {
        break missingId;
      }

      id = R.id.scInProgress;
      SwitchCompat scInProgress = rootView.findViewById(id);
      if (scInProgress == null) {
        break missingId;
      }

      id = R.id.scNotCompleted;
      SwitchCompat scNotCompleted = rootView.findViewById(id);
      if (scNotCompleted == null) {
        break missingId;
      }

      id = R.id.scNotStarted;
      SwitchCompat scNotStarted = rootView.findViewById(id);
      if (scNotStarted == null) {
        break missingId;
      }

      id = R.id.tvFilterLabel;
      TextView tvFilterLabel = rootView.findViewById(id);
      if (tvFilterLabel == null) {
        break missingId;
      }

      // The separator is looked up as a plain View, so any widget type with this ID passes the
      // check.
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The divider found above fills the view1 parameter, and llBottomSheet is the root cast
      // earlier.
      return new ProgramClassroomStatusFilterBinding((LinearLayout) rootView, llBottomSheet,
          scCompleted, scInProgress, scNotCompleted, scNotStarted, tvFilterLabel, divider);
    }
    // id names the lookup that returned null, and getResourceName turns it into readable text for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
