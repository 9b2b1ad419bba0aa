/*
 * Wraps a view tree inflated from the enrolment_filter_bottom_sheet layout, whose root is a
 * LinearLayout, and holds eleven views in public final fields, among them three SwitchCompat
 * toggles and three TextViews. inflate builds the tree and passes its root to bind, which looks up
 * ten ids in a fixed order and builds the object only if every one is found. llBottomSheet is the
 * root itself rather than a lookup, so it and getRoot return the same object.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * A view binding for the enrolment_filter_bottom_sheet.xml layout file. Allows convenient access to the views
 * within this layout, as well as easy inflation.
 */
public final class EnrolmentFilterBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final View enrolmentDivider;

  /**
   * Set from the root in bind, never looked up, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout llBottomSheet;

  @NonNull
  public final LinearLayout llMetaFields;

  /**
   * Declared as SwitchCompat, so each of the three switch views must be SwitchCompat or a
   * subclass; a framework Switch there makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final SwitchCompat scApprovalRequired;

  @NonNull
  public final SwitchCompat scEnrolmentStatus;

  @NonNull
  public final SwitchCompat scNoApprovalRequired;

  @NonNull
  public final TextView tvEnrolmentStatus;

  @NonNull
  public final TextView tvEnrolmentType;

  @NonNull
  public final TextView tvFilterLabel;

  @NonNull
  public final View view1;

  /**
   * Private, so instances only come from bind after every lookup returned a view.
   */
  private EnrolmentFilterBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull View enrolmentDivider, @NonNull LinearLayout llBottomSheet,
      @NonNull LinearLayout llMetaFields, @NonNull SwitchCompat scApprovalRequired,
      @NonNull SwitchCompat scEnrolmentStatus, @NonNull SwitchCompat scNoApprovalRequired,
      @NonNull TextView tvEnrolmentStatus, @NonNull TextView tvEnrolmentType,
      @NonNull TextView tvFilterLabel, @NonNull View view1) {
    this.rootView = rootView;
    this.divider = divider;
    this.enrolmentDivider = enrolmentDivider;
    this.llBottomSheet = llBottomSheet;
    this.llMetaFields = llMetaFields;
    this.scApprovalRequired = scApprovalRequired;
    this.scEnrolmentStatus = scEnrolmentStatus;
    this.scNoApprovalRequired = scNoApprovalRequired;
    this.tvEnrolmentStatus = tvEnrolmentStatus;
    this.tvEnrolmentType = tvEnrolmentType;
    this.tvFilterLabel = tvFilterLabel;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnrolmentFilterBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnrolmentFilterBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater; attachToParent true requires a non-null
    // parent, and the explicit addView keeps root, not parent, as the view passed to bind.
    View root = inflater.inflate(R.layout.enrolment_filter_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnrolmentFilterBottomSheetBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so that its id can be reported.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.enrolment_divider;
      View enrolmentDivider = rootView.findViewById(id);
      if (enrolmentDivider == null) {
        break missingId;
      }

      // Reached after divider and enrolment_divider are found; a root that is not a LinearLayout
      // throws ClassCastException here, before llMetaFields and the later ids are checked.
      LinearLayout llBottomSheet = (LinearLayout) rootView;

      id = R.id.llMetaFields;
      LinearLayout llMetaFields = rootView.findViewById(id);
      if (llMetaFields == null) {
        break missingId;
      }

      id = R.id.scApprovalRequired;
      SwitchCompat scApprovalRequired = rootView.findViewById(id);
      if (scApprovalRequired == null) {
        break missingId;
      }

      id = R.id.scEnrolmentStatus;
      SwitchCompat scEnrolmentStatus = rootView.findViewById(id);
      if (scEnrolmentStatus == null) {
        break missingId;
      }

      id = R.id.scNoApprovalRequired;
      SwitchCompat scNoApprovalRequired = rootView.findViewById(id);
      if (scNoApprovalRequired == null) {
        break missingId;
      }

      id = R.id.tvEnrolmentStatus;
      TextView tvEnrolmentStatus = rootView.findViewById(id);
      if (tvEnrolmentStatus == null) {
        break missingId;
      }

      id = R.id.tvEnrolmentType;
      TextView tvEnrolmentType = rootView.findViewById(id);
      if (tvEnrolmentType == null) {
        break missingId;
      }

      id = R.id.tvFilterLabel;
      TextView tvFilterLabel = rootView.findViewById(id);
      if (tvFilterLabel == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      // All ten lookups succeeded; the root is cast again and is the same object as llBottomSheet.
      return new EnrolmentFilterBottomSheetBinding((LinearLayout) rootView, divider,
          enrolmentDivider, llBottomSheet, llMetaFields, scApprovalRequired, scEnrolmentStatus,
          scNoApprovalRequired, tvEnrolmentStatus, tvEnrolmentType, tvFilterLabel,
          view1);
    }
    // For example, if every view up to scEnrolmentStatus exists and scNoApprovalRequired does not,
    // id holds R.id.scNoApprovalRequired and the message names id/scNoApprovalRequired.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers compile without handling it and a layout that lacks a
    // view fails at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
