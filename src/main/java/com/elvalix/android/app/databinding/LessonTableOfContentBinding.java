/*
 * Binds the lesson_table_of_content layout: a RelativeLayout root with a lesson title, a help
 * text, a divider and a RecyclerView for classroom material. Inflating goes through the
 * three-argument inflate, which hands the new view to bind. bind checks the four children in field
 * order and returns a binding only when all of them are present.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class LessonTableOfContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView classroomMaterialHelpText;

  @NonNull
  public final RecyclerView classroomMaterialRecyclerView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvLessonTitle;

  private LessonTableOfContentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView classroomMaterialHelpText,
      @NonNull RecyclerView classroomMaterialRecyclerView, @NonNull View divider,
      @NonNull TextView tvLessonTitle) {
    this.rootView = rootView;
    this.classroomMaterialHelpText = classroomMaterialHelpText;
    this.classroomMaterialRecyclerView = classroomMaterialRecyclerView;
    this.divider = divider;
    this.tvLessonTitle = tvLessonTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonTableOfContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LessonTableOfContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means attachment happens only through the explicit addView below, while
    // parent still supplies the layout parameters for the root.
    View root = inflater.inflate(R.layout.lesson_table_of_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonTableOfContentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first miss. If both the help text and the title
    // were absent, the message would name classroom_material_help_text, because id still holds
    // that value at the break.
    missingId: {
      id = R.id.classroom_material_help_text;
      TextView classroomMaterialHelpText = rootView.findViewById(id);
      if (classroomMaterialHelpText == null) {
        break missingId;
      }

      id = R.id.classroom_material_recycler_view;
      // findViewById takes its return type from the variable. A view with this ID that is not a
      // RecyclerView therefore raises ClassCastException instead of returning null.
      RecyclerView classroomMaterialRecyclerView = rootView.findViewById(id);
      if (classroomMaterialRecyclerView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tvLessonTitle;
      TextView tvLessonTitle = rootView.findViewById(id);
      if (tvLessonTitle == null) {
        break missingId;
      }

      return new LessonTableOfContentBinding((RelativeLayout) rootView, classroomMaterialHelpText,
          classroomMaterialRecyclerView, divider, tvLessonTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
