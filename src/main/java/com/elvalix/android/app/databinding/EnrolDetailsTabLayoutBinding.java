/*
 * Binds a layout whose root is a SwipeRefreshLayout and keeps references to two LinearLayouts and
 * five TextViews under it. The root is also exposed as swipeRefreshLayout. inflate loads the
 * layout detached, attaches it when asked, and calls bind. bind checks the seven id lookups in
 * order and returns a binding only when all of them succeed; otherwise it throws a
 * NullPointerException naming the first id that came back null.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class EnrolDetailsTabLayoutBinding implements ViewBinding {
  /**
   * The root passed to bind; getRoot returns it and swipeRefreshLayout refers to the same object.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout labelContainer;

  @NonNull
  public final LinearLayout llTeachers;

  /**
   * Assigned from the root by a cast, not found by id, so it can never be reported as a missing
   * view.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvCreditPoints;

  @NonNull
  public final TextView tvCreditsLabel;

  @NonNull
  public final TextView tvStartingOn;

  @NonNull
  public final TextView tvStartingOnLabel;

  @NonNull
  public final TextView tvTeachersLabel;

  /**
   * Private: bind is the only caller, and it passes the root twice, once as rootView and once as
   * swipeRefreshLayout.
   */
  private EnrolDetailsTabLayoutBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayout labelContainer, @NonNull LinearLayout llTeachers,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvCreditPoints,
      @NonNull TextView tvCreditsLabel, @NonNull TextView tvStartingOn,
      @NonNull TextView tvStartingOnLabel, @NonNull TextView tvTeachersLabel) {
    this.rootView = rootView;
    this.labelContainer = labelContainer;
    this.llTeachers = llTeachers;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvCreditPoints = tvCreditPoints;
    this.tvCreditsLabel = tvCreditsLabel;
    this.tvStartingOn = tvStartingOn;
    this.tvStartingOnLabel = tvStartingOnLabel;
    this.tvTeachersLabel = tvTeachersLabel;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnrolDetailsTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnrolDetailsTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.enrol_details_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnrolDetailsTabLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    // Each step sets id before searching, so a break leaves id on the view that failed. If
    // tvStartingOn were absent, label_container, llTeachers, tvCreditPoints and tvCreditsLabel
    // would be found, id would stay at R.id.tvStartingOn, and the lookups after it would be
    // skipped.
    missingId: {
      id = R.id.label_container;
      LinearLayout labelContainer = rootView.findViewById(id);
      if (labelContainer == null) {
        break missingId;
      }

      id = R.id.llTeachers;
      LinearLayout llTeachers = rootView.findViewById(id);
      if (llTeachers == null) {
        break missingId;
      }

      // Cast placed between lookups: a root that is not a SwipeRefreshLayout throws
      // ClassCastException only after label_container and llTeachers have both been found.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tvCreditPoints;
      TextView tvCreditPoints = rootView.findViewById(id);
      if (tvCreditPoints == null) {
        break missingId;
      }

      id = R.id.tvCreditsLabel;
      TextView tvCreditsLabel = rootView.findViewById(id);
      if (tvCreditsLabel == null) {
        break missingId;
      }

      id = R.id.tvStartingOn;
      TextView tvStartingOn = rootView.findViewById(id);
      if (tvStartingOn == null) {
        break missingId;
      }

      id = R.id.tvStartingOnLabel;
      TextView tvStartingOnLabel = rootView.findViewById(id);
      if (tvStartingOnLabel == null) {
        break missingId;
      }

      id = R.id.tvTeachersLabel;
      TextView tvTeachersLabel = rootView.findViewById(id);
      if (tvTeachersLabel == null) {
        break missingId;
      }

      return new EnrolDetailsTabLayoutBinding((SwipeRefreshLayout) rootView, labelContainer,
          llTeachers, swipeRefreshLayout, tvCreditPoints, tvCreditsLabel, tvStartingOn,
          tvStartingOnLabel, tvTeachersLabel);
    }
    // getResourceName maps the numeric id held in id back to its package:id/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
