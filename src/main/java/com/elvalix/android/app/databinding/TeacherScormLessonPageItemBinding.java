/*
 * Binds the teacher_scorm_lesson_page_item layout, rooted at a RelativeLayout, to typed fields,
 * one of which is a PieChart from the MPAndroidChart library. inflate creates the view tree and
 * passes its root to bind. bind checks four IDs in order and either returns a fully populated
 * binding or throws, naming the first view it could not find.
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

import com.github.mikephil.charting.charts.PieChart;
import com.elvalix.android.app.R;

public final class TeacherScormLessonPageItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as PieChart, so the view with this ID must be that chart class or a subclass of it; any
   * other class fails the cast in bind.
   */
  @NonNull
  public final PieChart chartLessonPageStats;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout llLessonPageItem;

  @NonNull
  public final TextView tvLessonPageTitle;

  private TeacherScormLessonPageItemBinding(@NonNull RelativeLayout rootView,
      @NonNull PieChart chartLessonPageStats, @NonNull View divider,
      @NonNull LinearLayout llLessonPageItem, @NonNull TextView tvLessonPageTitle) {
    this.rootView = rootView;
    this.chartLessonPageStats = chartLessonPageStats;
    this.divider = divider;
    this.llLessonPageItem = llLessonPageItem;
    this.tvLessonPageTitle = tvLessonPageTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherScormLessonPageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherScormLessonPageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the returned view is this layout's root, then adds
    // it to parent only when asked.
    View root = inflater.inflate(R.layout.teacher_scorm_lesson_page_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherScormLessonPageItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The chart is looked up first; when several views are missing, the one reported is the
      // first in this order.
      PieChart chartLessonPageStats = (PieChart) rootView.findViewById(R.id.chartLessonPageStats);
      if (chartLessonPageStats == null) {
        id = R.id.chartLessonPageStats;
        break missingId;
      }

      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        id = R.id.divider;
        break missingId;
      }

      LinearLayout llLessonPageItem = (LinearLayout) rootView.findViewById(R.id.llLessonPageItem);
      if (llLessonPageItem == null) {
        id = R.id.llLessonPageItem;
        break missingId;
      }

      TextView tvLessonPageTitle = (TextView) rootView.findViewById(R.id.tvLessonPageTitle);
      if (tvLessonPageTitle == null) {
        id = R.id.tvLessonPageTitle;
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all four lookups succeed, so a root of
      // the wrong type fails with ClassCastException at this point rather than with the
      // missing-view message.
      return new TeacherScormLessonPageItemBinding((RelativeLayout) rootView, chartLessonPageStats,
          divider, llLessonPageItem, tvLessonPageTitle);
    }
    // Builds a message that names the missing view from its resource name instead of its raw
    // integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
