/*
 * Binds the tool_tip_lesson_progression_disabled layout, a LinearLayout root, to three final
 * TextView fields. inflate creates the layout and passes its root to bind; bind finds tvNext,
 * tvToolTip and tvToolTipTitle in that order and builds the binding only when all three exist,
 * otherwise it throws naming the first missing id.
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

public final class ToolTipLessonProgressionDisabledBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvToolTip;

  @NonNull
  public final TextView tvToolTipTitle;

  private ToolTipLessonProgressionDisabledBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvNext, @NonNull TextView tvToolTip, @NonNull TextView tvToolTipTitle) {
    this.rootView = rootView;
    this.tvNext = tvNext;
    this.tvToolTip = tvToolTip;
    this.tvToolTipTitle = tvToolTipTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolTipLessonProgressionDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent; the inflater uses parent only for layout
   * params, and addView does the attaching.
   */
  @NonNull
  public static ToolTipLessonProgressionDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tool_tip_lesson_progression_disabled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolTipLessonProgressionDisabledBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so the throw below reports the view that was not found; if
      // tvNext and tvToolTipTitle are both absent, only tvNext is named.
      id = R.id.tvNext;
      TextView tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tvToolTip;
      TextView tvToolTip = rootView.findViewById(id);
      if (tvToolTip == null) {
        break missingId;
      }

      id = R.id.tvToolTipTitle;
      TextView tvToolTipTitle = rootView.findViewById(id);
      if (tvToolTipTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the three lookups succeed, so a root of
      // another type fails here with ClassCastException.
      return new ToolTipLessonProgressionDisabledBinding((LinearLayout) rootView, tvNext, tvToolTip,
          tvToolTipTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
