/*
 * Binds a header layout with a RelativeLayout root and three TextViews found by id. inflate loads
 * the layout detached, adds it to parent when asked, and calls bind. bind looks up tvClearFilters,
 * tvFilterApplied and tvFilterAppliedLabel in that order and throws a NullPointerException naming
 * the first one that is absent.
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

public final class EnrolFiltersHeaderViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvClearFilters;

  @NonNull
  public final TextView tvFilterApplied;

  @NonNull
  public final TextView tvFilterAppliedLabel;

  /**
   * Reached only from bind once all three lookups are non-null, so every public field of a
   * returned binding refers to a real view.
   */
  private EnrolFiltersHeaderViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvClearFilters, @NonNull TextView tvFilterApplied,
      @NonNull TextView tvFilterAppliedLabel) {
    this.rootView = rootView;
    this.tvClearFilters = tvClearFilters;
    this.tvFilterApplied = tvFilterApplied;
    this.tvFilterAppliedLabel = tvFilterAppliedLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnrolFiltersHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnrolFiltersHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.enrol_filters_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnrolFiltersHeaderViewBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      // If this first lookup fails, the other two are never tried and the message names
      // tvClearFilters, even if more views are missing.
      id = R.id.tvClearFilters;
      TextView tvClearFilters = rootView.findViewById(id);
      if (tvClearFilters == null) {
        break missingId;
      }

      id = R.id.tvFilterApplied;
      TextView tvFilterApplied = rootView.findViewById(id);
      if (tvFilterApplied == null) {
        break missingId;
      }

      id = R.id.tvFilterAppliedLabel;
      TextView tvFilterAppliedLabel = rootView.findViewById(id);
      if (tvFilterAppliedLabel == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all lookups have succeeded, so a wrong root
      // type shows up as ClassCastException rather than as a missing-id message.
      return new EnrolFiltersHeaderViewBinding((RelativeLayout) rootView, tvClearFilters,
          tvFilterApplied, tvFilterAppliedLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
