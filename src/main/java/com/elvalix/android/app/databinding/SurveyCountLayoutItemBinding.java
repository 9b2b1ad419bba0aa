/*
 * Holds typed references to the survey count item layout: its LinearLayout root, a FrameLayout
 * container and three TextViews, with the root exposed again as parentLayout. inflate builds the
 * views from the layout resource and passes the root to bind. bind finds the children by id in
 * field order, reuses the root for parentLayout, and throws NullPointerException naming the first
 * missing id. When nothing is missing, it returns a complete instance.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class SurveyCountLayoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout countContainer;

  /**
   * The same object as rootView, not a separate child; any change to it changes the root.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView txt1;

  @NonNull
  public final TextView txt2;

  @NonNull
  public final TextView txtCount;

  private SurveyCountLayoutItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout countContainer, @NonNull LinearLayout parentLayout,
      @NonNull TextView txt1, @NonNull TextView txt2, @NonNull TextView txtCount) {
    this.rootView = rootView;
    this.countContainer = countContainer;
    this.parentLayout = parentLayout;
    this.txt1 = txt1;
    this.txt2 = txt2;
    this.txtCount = txtCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyCountLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and false; the result is detached until the caller
    // adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyCountLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.survey_count_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyCountLayoutItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.count_container;
      FrameLayout countContainer = rootView.findViewById(id);
      if (countContainer == null) {
        break missingId;
      }

      // Not a lookup: the root itself is reused, so id keeps R.id.count_container and no
      // missing-id case can arise here; a root that is not a LinearLayout throws
      // ClassCastException at this point, and only after count_container was found.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.txt1;
      TextView txt1 = rootView.findViewById(id);
      if (txt1 == null) {
        break missingId;
      }

      id = R.id.txt2;
      TextView txt2 = rootView.findViewById(id);
      if (txt2 == null) {
        break missingId;
      }

      // Last check; when txt1, txt2 and txt_count are all present, control reaches the constructor
      // below.
      id = R.id.txt_count;
      TextView txtCount = rootView.findViewById(id);
      if (txtCount == null) {
        break missingId;
      }

      // parentLayout and the first argument are the same LinearLayout, cast twice from rootView.
      return new SurveyCountLayoutItemBinding((LinearLayout) rootView, countContainer, parentLayout,
          txt1, txt2, txtCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
