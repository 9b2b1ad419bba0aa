/*
 * Turns one layout resource into a binding whose final fields point at the root LinearLayout and
 * seven views inside it, each found by id. The inflate overloads build the view tree and pass its
 * root to bind, which looks up every view in a fixed order. It either returns a binding with all
 * fields set or throws, naming the first id it could not find, so no instance ever holds a null
 * view.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.CustomProgressBar;

public final class LessonAssessmentTeacherViewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a LinearLayout so callers
   * need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomProgressBar classroomMaterialAssessmentProgressBar;

  @NonNull
  public final LinearLayout classroomMaterialAssessmentSubmissions;

  @NonNull
  public final RelativeLayout fromToContainer;

  @NonNull
  public final TextView tvGradedCount;

  @NonNull
  public final TextView tvNewSubmissions;

  @NonNull
  public final TextView txtFromDate;

  @NonNull
  public final TextView txtToDate;

  /**
   * Private, so every instance comes from bind, which has already null-checked each argument.
   */
  private LessonAssessmentTeacherViewBinding(@NonNull LinearLayout rootView,
      @NonNull CustomProgressBar classroomMaterialAssessmentProgressBar,
      @NonNull LinearLayout classroomMaterialAssessmentSubmissions,
      @NonNull RelativeLayout fromToContainer, @NonNull TextView tvGradedCount,
      @NonNull TextView tvNewSubmissions, @NonNull TextView txtFromDate,
      @NonNull TextView txtToDate) {
    this.rootView = rootView;
    this.classroomMaterialAssessmentProgressBar = classroomMaterialAssessmentProgressBar;
    this.classroomMaterialAssessmentSubmissions = classroomMaterialAssessmentSubmissions;
    this.fromToContainer = fromToContainer;
    this.tvGradedCount = tvGradedCount;
    this.tvNewSubmissions = tvNewSubmissions;
    this.txtFromDate = txtFromDate;
    this.txtToDate = txtToDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonAssessmentTeacherViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LessonAssessmentTeacherViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for that container.
    // Attaching is left to the step below, so this call returns the layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.lesson_assessment_teacher_view, parent, false);
    // A true attachToParent needs a non-null parent; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonAssessmentTeacherViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The only way out on success is the return inside the block, so the code after it runs only
    // after a break.
    missingId: {
      id = R.id.classroom_material_assessment_progress_bar;
      CustomProgressBar classroomMaterialAssessmentProgressBar = rootView.findViewById(id);
      if (classroomMaterialAssessmentProgressBar == null) {
        break missingId;
      }

      id = R.id.classroom_material_assessment_submissions;
      LinearLayout classroomMaterialAssessmentSubmissions = rootView.findViewById(id);
      if (classroomMaterialAssessmentSubmissions == null) {
        break missingId;
      }

      id = R.id.from_to_container;
      RelativeLayout fromToContainer = rootView.findViewById(id);
      if (fromToContainer == null) {
        break missingId;
      }

      id = R.id.tvGradedCount;
      TextView tvGradedCount = rootView.findViewById(id);
      if (tvGradedCount == null) {
        break missingId;
      }

      id = R.id.tvNewSubmissions;
      TextView tvNewSubmissions = rootView.findViewById(id);
      if (tvNewSubmissions == null) {
        break missingId;
      }

      id = R.id.txt_from_date;
      TextView txtFromDate = rootView.findViewById(id);
      if (txtFromDate == null) {
        break missingId;
      }

      id = R.id.txt_to_date;
      TextView txtToDate = rootView.findViewById(id);
      if (txtToDate == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout. Any other root type throws
      // ClassCastException here, after all seven lookups have passed.
      return new LessonAssessmentTeacherViewBinding((LinearLayout) rootView,
          classroomMaterialAssessmentProgressBar, classroomMaterialAssessmentSubmissions,
          fromToContainer, tvGradedCount, tvNewSubmissions, txtFromDate, txtToDate);
    }
    // Turns the id left by the last assignment into its package:type/entry name. If both
    // tvGradedCount and txtToDate are absent, the message names only tvGradedCount's id, because
    // that one is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
