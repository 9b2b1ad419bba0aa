/*
 * Holds typed references to a filter pop-up layout whose top view is a LinearLayout, holding a
 * container, a divider and two SwitchCompat toggles. Inflation ends in bind, which looks up each
 * child by id and stops at the first one that is absent. Every public field is therefore non-null
 * once the instance is built.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class MaterialFiltersPopUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final SwitchCompat scHideCompletedMaterials;

  @NonNull
  public final SwitchCompat scHideUnavailableMaterials;

  private MaterialFiltersPopUpBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull View divider,
      @NonNull SwitchCompat scHideCompletedMaterials,
      @NonNull SwitchCompat scHideUnavailableMaterials) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.divider = divider;
    this.scHideCompletedMaterials = scHideCompletedMaterials;
    this.scHideUnavailableMaterials = scHideUnavailableMaterials;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialFiltersPopUpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the caller gets a detached view and must place it into a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialFiltersPopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.material_filters_pop_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialFiltersPopUpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order. If both switches were missing, only
    // scHideCompletedMaterials would be reported, because the first null breaks out of the block.
    missingId: {
      id = R.id.container_layout;
      LinearLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.scHideCompletedMaterials;
      SwitchCompat scHideCompletedMaterials = rootView.findViewById(id);
      if (scHideCompletedMaterials == null) {
        break missingId;
      }

      id = R.id.scHideUnavailableMaterials;
      SwitchCompat scHideUnavailableMaterials = rootView.findViewById(id);
      if (scHideUnavailableMaterials == null) {
        break missingId;
      }

      // The top view is cast rather than searched for. A top view that is not a LinearLayout
      // throws ClassCastException here instead of the missing-id error.
      return new MaterialFiltersPopUpBinding((LinearLayout) rootView, containerLayout, divider,
          scHideCompletedMaterials, scHideUnavailableMaterials);
    }
    // getResourceName returns a package:type/entry string, so a missing divider is reported as
    // "Missing required view with ID: <package>:id/divider".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
