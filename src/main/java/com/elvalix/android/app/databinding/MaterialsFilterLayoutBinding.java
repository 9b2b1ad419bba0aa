/*
 * Binds the five filter TextViews of the materials_filter_layout tree, whose root is a
 * HorizontalScrollView, to final fields. inflate creates the tree, attaches it to a parent when
 * asked and forwards the root to bind, which looks up each id in order and either builds the
 * binding or throws naming the first absent id.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class MaterialsFilterLayoutBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final TextView tvFilterAssessments;

  @NonNull
  public final TextView tvFilterLessons;

  @NonNull
  public final TextView tvFilterMaterials;

  @NonNull
  public final TextView tvFilterProjects;

  @NonNull
  public final TextView tvFilterSessions;

  /**
   * Private, so bind is the only way to build one, after all five lookups have passed.
   */
  private MaterialsFilterLayoutBinding(@NonNull HorizontalScrollView rootView,
      @NonNull TextView tvFilterAssessments, @NonNull TextView tvFilterLessons,
      @NonNull TextView tvFilterMaterials, @NonNull TextView tvFilterProjects,
      @NonNull TextView tvFilterSessions) {
    this.rootView = rootView;
    this.tvFilterAssessments = tvFilterAssessments;
    this.tvFilterLessons = tvFilterLessons;
    this.tvFilterMaterials = tvFilterMaterials;
    this.tvFilterProjects = tvFilterProjects;
    this.tvFilterSessions = tvFilterSessions;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialsFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialsFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater gets the parent only to build layout params for the root; attachToRoot stays
    // false and the add is done below when requested.
    View root = inflater.inflate(R.layout.materials_filter_layout, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The HorizontalScrollView cast runs after all five lookups, so a missing id is reported before
   * a wrong root type.
   */
  @NonNull
  public static MaterialsFilterLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      // With tvFilterLessons and tvFilterSessions both missing, the search ends at
      // tvFilterLessons, the second id, and the error names only it.
      id = R.id.tvFilterAssessments;
      TextView tvFilterAssessments = rootView.findViewById(id);
      if (tvFilterAssessments == null) {
        break missingId;
      }

      id = R.id.tvFilterLessons;
      TextView tvFilterLessons = rootView.findViewById(id);
      if (tvFilterLessons == null) {
        break missingId;
      }

      id = R.id.tvFilterMaterials;
      TextView tvFilterMaterials = rootView.findViewById(id);
      if (tvFilterMaterials == null) {
        break missingId;
      }

      id = R.id.tvFilterProjects;
      TextView tvFilterProjects = rootView.findViewById(id);
      if (tvFilterProjects == null) {
        break missingId;
      }

      id = R.id.tvFilterSessions;
      TextView tvFilterSessions = rootView.findViewById(id);
      if (tvFilterSessions == null) {
        break missingId;
      }

      return new MaterialsFilterLayoutBinding((HorizontalScrollView) rootView,
          tvFilterAssessments, tvFilterLessons, tvFilterMaterials, tvFilterProjects,
          tvFilterSessions);
    }
    // Resolves the id to its resource name just for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
