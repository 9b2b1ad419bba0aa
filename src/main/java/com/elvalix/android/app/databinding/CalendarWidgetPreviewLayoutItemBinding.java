/*
 * Binds the six child views of a calendar widget preview item, whose root is a LinearLayout, into
 * final fields. inflate builds the tree from R.layout.calendar_widget_preview_layout_item and
 * passes its root to bind. bind finds each child by id in a fixed order and builds the binding
 * only when all six are present. Otherwise it throws, naming the first missing id.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class CalendarWidgetPreviewLayoutItemBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; it is the same view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout assessmentTypeContainer;

  @NonNull
  public final FrameLayout assignmentTypeContainer;

  @NonNull
  public final ImageView ivDueDate;

  @NonNull
  public final FrameLayout task3TypeContainer;

  @NonNull
  public final FrameLayout taskTypeContainer;

  @NonNull
  public final TextView txtAssesmentDueDate;

  private CalendarWidgetPreviewLayoutItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout assessmentTypeContainer, @NonNull FrameLayout assignmentTypeContainer,
      @NonNull ImageView ivDueDate, @NonNull FrameLayout task3TypeContainer,
      @NonNull FrameLayout taskTypeContainer, @NonNull TextView txtAssesmentDueDate) {
    this.rootView = rootView;
    this.assessmentTypeContainer = assessmentTypeContainer;
    this.assignmentTypeContainer = assignmentTypeContainer;
    this.ivDueDate = ivDueDate;
    this.task3TypeContainer = task3TypeContainer;
    this.taskTypeContainer = taskTypeContainer;
    this.txtAssesmentDueDate = txtAssesmentDueDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarWidgetPreviewLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarWidgetPreviewLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so LayoutInflater can create matching layout params; attaching happens
    // separately below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.calendar_widget_preview_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarWidgetPreviewLayoutItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each failed lookup breaks out of this block, leaving id set to the id just tried, so the
    // code after the block knows which view was absent.
    missingId: {
      id = R.id.assessment_type_container;
      FrameLayout assessmentTypeContainer = rootView.findViewById(id);
      if (assessmentTypeContainer == null) {
        break missingId;
      }

      id = R.id.assignment_type_container;
      FrameLayout assignmentTypeContainer = rootView.findViewById(id);
      if (assignmentTypeContainer == null) {
        break missingId;
      }

      id = R.id.iv_due_date;
      ImageView ivDueDate = rootView.findViewById(id);
      if (ivDueDate == null) {
        break missingId;
      }

      // If task_3_type_container is absent, the three earlier lookups have already passed, the
      // message names task_3_type_container, and the later ids are never checked.
      id = R.id.task_3_type_container;
      FrameLayout task3TypeContainer = rootView.findViewById(id);
      if (task3TypeContainer == null) {
        break missingId;
      }

      id = R.id.task_type_container;
      FrameLayout taskTypeContainer = rootView.findViewById(id);
      if (taskTypeContainer == null) {
        break missingId;
      }

      id = R.id.txt_assesment_due_date;
      TextView txtAssesmentDueDate = rootView.findViewById(id);
      if (txtAssesmentDueDate == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException instead of the
      // missing-view exception.
      return new CalendarWidgetPreviewLayoutItemBinding((LinearLayout) rootView,
          assessmentTypeContainer, assignmentTypeContainer, ivDueDate, task3TypeContainer,
          taskTypeContainer, txtAssesmentDueDate);
    }
    // Resolves the numeric id to its resource name, so the exception message shows a readable name
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
