/*
 * Wraps the survey star item layout, whose only bound view is its LinearLayout root; no child
 * views are exposed. inflate creates the hierarchy from the layout resource and passes its root to
 * bind, which checks it and wraps it.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

import java.util.Objects;

public final class SurveyStarLayoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SurveyStarLayoutItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyStarLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the returned root must be added to a hierarchy by
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyStarLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.survey_star_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyStarLayoutItemBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path; a null root throws NullPointerException
    // with the message "rootView", and a root that is not a LinearLayout throws ClassCastException
    // on the next line.
    Objects.requireNonNull(rootView, "rootView");

    return new SurveyStarLayoutItemBinding((LinearLayout) rootView);
  }
}
