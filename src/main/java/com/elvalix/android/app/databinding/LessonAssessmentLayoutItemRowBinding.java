/*
 * Binds a lesson_assessment_layout_item_row layout whose root is a LinearLayout. Bind looks up its
 * three required views by ID and exposes them as non-null final fields, and the inflate overloads
 * inflate the layout, optionally add it to a parent and delegate to bind.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class LessonAssessmentLayoutItemRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivLesson;

  @NonNull
  public final View lessonAssessmentDivider;

  @NonNull
  public final TextView txtLesson;

  private LessonAssessmentLayoutItemRowBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivLesson, @NonNull View lessonAssessmentDivider,
      @NonNull TextView txtLesson) {
    this.rootView = rootView;
    this.ivLesson = ivLesson;
    this.lessonAssessmentDivider = lessonAssessmentDivider;
    this.txtLesson = txtLesson;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonAssessmentLayoutItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LessonAssessmentLayoutItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the row root is returned. A non-null parent still
    // supplies its layout params, and addView attaches the row only when asked, which requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.lesson_assessment_layout_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonAssessmentLayoutItemRowBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // Each lookup stores its ID in id before searching, so a break reports the first of the three
    // IDs that is absent.
    missingId: {
      id = R.id.iv_lesson;
      ShapeableImageView ivLesson = rootView.findViewById(id);
      if (ivLesson == null) {
        break missingId;
      }

      id = R.id.lesson_assessment_divider;
      View lessonAssessmentDivider = rootView.findViewById(id);
      if (lessonAssessmentDivider == null) {
        break missingId;
      }

      id = R.id.txt_lesson;
      TextView txtLesson = rootView.findViewById(id);
      if (txtLesson == null) {
        break missingId;
      }

      // The root is cast only after all three lookups pass, so a root that is not a LinearLayout
      // fails here with a ClassCastException instead of the missing-view error.
      return new LessonAssessmentLayoutItemRowBinding((LinearLayout) rootView, ivLesson,
          lessonAssessmentDivider, txtLesson);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
