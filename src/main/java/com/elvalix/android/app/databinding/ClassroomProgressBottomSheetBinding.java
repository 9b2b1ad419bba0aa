/*
 * Keeps typed references to the views of the classroom_progress_bottom_sheet layout, including a
 * PieChart from the com.github.mikephil.charting library and a RecyclerView. inflate loads the
 * layout and hands the root to bind. bind treats the root itself as progressBottomSheetContainer
 * and looks up eight children by ID before building the binding through the private constructor. A
 * missing child makes bind throw a NullPointerException naming its ID.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.PieChart;
import com.elvalix.android.app.R;

public final class ClassroomProgressBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by ID: bind assigns the root itself here, so this field and getRoot return the
   * same object.
   */
  @NonNull
  public final LinearLayout progressBottomSheetContainer;

  @NonNull
  public final PieChart progressChart;

  @NonNull
  public final View progressStatusView;

  @NonNull
  public final RecyclerView sectionProgressList;

  @NonNull
  public final TextView txtClassroomTitle;

  @NonNull
  public final TextView txtCompletionRule;

  @NonNull
  public final TextView txtCompletionRuleTitle;

  @NonNull
  public final TextView txtProgress;

  @NonNull
  public final TextView txtProgressStatus;

  /**
   * Assigns without checks; rootView and progressBottomSheetContainer arrive as the same view from
   * bind.
   */
  private ClassroomProgressBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout progressBottomSheetContainer, @NonNull PieChart progressChart,
      @NonNull View progressStatusView, @NonNull RecyclerView sectionProgressList,
      @NonNull TextView txtClassroomTitle, @NonNull TextView txtCompletionRule,
      @NonNull TextView txtCompletionRuleTitle, @NonNull TextView txtProgress,
      @NonNull TextView txtProgressStatus) {
    this.rootView = rootView;
    this.progressBottomSheetContainer = progressBottomSheetContainer;
    this.progressChart = progressChart;
    this.progressStatusView = progressStatusView;
    this.sectionProgressList = sectionProgressList;
    this.txtClassroomTitle = txtClassroomTitle;
    this.txtCompletionRule = txtCompletionRule;
    this.txtCompletionRuleTitle = txtCompletionRuleTitle;
    this.txtProgress = txtProgress;
    this.txtProgressStatus = txtProgressStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassroomProgressBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent is used only for layout params during inflation. The root is attached through addView
   * afterwards if attachToParent is true, which then requires a non-null parent, and this happens
   * before bind has checked the children.
   */
  @NonNull
  public static ClassroomProgressBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.classroom_progress_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout and contain the eight required IDs; a found view of a
   * different class than declared throws ClassCastException at its assignment.
   */
  @NonNull
  public static ClassroomProgressBottomSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast happens before any lookup and before id is assigned, so a root of the wrong type
      // throws ClassCastException here rather than taking the missing-ID path.
      LinearLayout progressBottomSheetContainer = (LinearLayout) rootView;

      // Requires the chart view in the layout to be a PieChart, or a subclass of it, for the
      // assignment to succeed.
      id = R.id.progress_chart;
      PieChart progressChart = rootView.findViewById(id);
      if (progressChart == null) {
        break missingId;
      }

      id = R.id.progress_status_view;
      View progressStatusView = rootView.findViewById(id);
      if (progressStatusView == null) {
        break missingId;
      }

      id = R.id.section_progress_list;
      RecyclerView sectionProgressList = rootView.findViewById(id);
      if (sectionProgressList == null) {
        break missingId;
      }

      id = R.id.txt_classroom_title;
      TextView txtClassroomTitle = rootView.findViewById(id);
      if (txtClassroomTitle == null) {
        break missingId;
      }

      id = R.id.txt_completion_rule;
      TextView txtCompletionRule = rootView.findViewById(id);
      if (txtCompletionRule == null) {
        break missingId;
      }

      id = R.id.txt_completion_rule_title;
      TextView txtCompletionRuleTitle = rootView.findViewById(id);
      if (txtCompletionRuleTitle == null) {
        break missingId;
      }

      id = R.id.txt_progress;
      TextView txtProgress = rootView.findViewById(id);
      if (txtProgress == null) {
        break missingId;
      }

      id = R.id.txt_progress_status;
      TextView txtProgressStatus = rootView.findViewById(id);
      if (txtProgressStatus == null) {
        break missingId;
      }

      return new ClassroomProgressBottomSheetBinding((LinearLayout) rootView,
          progressBottomSheetContainer, progressChart, progressStatusView, sectionProgressList,
          txtClassroomTitle, txtCompletionRule, txtCompletionRuleTitle, txtProgress,
          txtProgressStatus);
    }
    // id holds the ID whose lookup failed; for example, if progress_chart is absent it is
    // R.id.progress_chart, reported in package:id/progress_chart form after the prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
