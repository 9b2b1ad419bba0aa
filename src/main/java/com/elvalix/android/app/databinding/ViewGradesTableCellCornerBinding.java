/*
 * Wraps the view_grades_table_cell_corner layout, whose root must be a LinearLayout, and holds a
 * typed reference to its one child text view. Either inflate overload builds the view tree and
 * hands it to bind. Bind looks up the child, checks that it exists, and only then creates the
 * holder through the private constructor.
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

public final class ViewGradesTableCellCornerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtStudentTitle;

  private ViewGradesTableCellCornerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtStudentTitle) {
    this.rootView = rootView;
    this.txtStudentTitle = txtStudentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGradesTableCellCornerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGradesTableCellCornerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false gives the root the parent's layout
    // params. It also makes the inflater return the layout's own root rather than the parent, so
    // bind gets the right view. The addView below does the attaching, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_grades_table_cell_corner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGradesTableCellCornerBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its ID and report it.
    int id;
    missingId: {
      TextView txtStudentTitle = rootView.findViewById(R.id.txt_student_title);
      if (txtStudentTitle == null) {
        id = R.id.txt_student_title;
        break missingId;
      }

      return new ViewGradesTableCellCornerBinding((LinearLayout) rootView, txtStudentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
