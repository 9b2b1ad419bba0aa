/*
 * Wraps the view_grades_table_cell_material_header layout, whose root must be a LinearLayout, and
 * exposes two text views and a nested LinearLayout as public final fields. The inflate overloads
 * create the view tree and pass its root to bind. Bind resolves each child by ID in a fixed order
 * and constructs the holder only if all three are found, so a built instance never holds a null
 * child.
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

public final class ViewGradesTableCellMaterialHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gradesTableCellMaterialHeaderMaterial;

  @NonNull
  public final TextView gradesTableCellMaterialHeaderMaxScore;

  @NonNull
  public final LinearLayout maxScoreContainer;

  private ViewGradesTableCellMaterialHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView gradesTableCellMaterialHeaderMaterial,
      @NonNull TextView gradesTableCellMaterialHeaderMaxScore,
      @NonNull LinearLayout maxScoreContainer) {
    this.rootView = rootView;
    this.gradesTableCellMaterialHeaderMaterial = gradesTableCellMaterialHeaderMaterial;
    this.gradesTableCellMaterialHeaderMaxScore = gradesTableCellMaterialHeaderMaxScore;
    this.maxScoreContainer = maxScoreContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGradesTableCellMaterialHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root gets no layout params from a parent and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGradesTableCellMaterialHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_grades_table_cell_material_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGradesTableCellMaterialHeaderBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its ID and report it.
    int id;
    missingId: {
      // findViewById searches the whole subtree under rootView, so these views may sit at any
      // depth, not only as direct children.
      TextView gradesTableCellMaterialHeaderMaterial = rootView.findViewById(R.id.grades_table_cell_material_header_material);
      if (gradesTableCellMaterialHeaderMaterial == null) {
        id = R.id.grades_table_cell_material_header_material;
        break missingId;
      }

      TextView gradesTableCellMaterialHeaderMaxScore = rootView.findViewById(R.id.grades_table_cell_material_header_max_score);
      if (gradesTableCellMaterialHeaderMaxScore == null) {
        id = R.id.grades_table_cell_material_header_max_score;
        break missingId;
      }

      LinearLayout maxScoreContainer = rootView.findViewById(R.id.max_score_container);
      if (maxScoreContainer == null) {
        id = R.id.max_score_container;
        break missingId;
      }

      return new ViewGradesTableCellMaterialHeaderBinding((LinearLayout) rootView,
          gradesTableCellMaterialHeaderMaterial, gradesTableCellMaterialHeaderMaxScore,
          maxScoreContainer);
    }
    // Control reaches here only through a break, so id always holds the ID of the first absent
    // view. For example, if both text views resolve but max_score_container does not, the message
    // ends with that ID's resource name in package:type/entry form, ending in
    // id/max_score_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
