/*
 * Gives typed access to a row layout whose FrameLayout root holds a TextView with id txt_score.
 * inflate builds the views and hands the root to bind, which casts the root, looks up the text
 * view below it and throws if that lookup comes back empty. A binding is therefore only returned
 * with both fields set.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class HeatmapLayoutItemRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout heatmapContainer;

  @NonNull
  public final TextView txtScore;

  private HeatmapLayoutItemRowBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout heatmapContainer, @NonNull TextView txtScore) {
    this.rootView = rootView;
    this.heatmapContainer = heatmapContainer;
    this.txtScore = txtScore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeatmapLayoutItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeatmapLayoutItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the new row root instead of the
    // parent; the addView below then attaches it with the params derived from that parent.
    View root = inflater.inflate(R.layout.heatmap_layout_item_row, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeatmapLayoutItemRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before the lookup, so a non-FrameLayout root fails with ClassCastException
      // even when txt_score exists.
      FrameLayout heatmapContainer = (FrameLayout) rootView;

      id = R.id.txt_score;
      TextView txtScore = rootView.findViewById(id);
      if (txtScore == null) {
        break missingId;
      }

      return new HeatmapLayoutItemRowBinding((FrameLayout) rootView, heatmapContainer, txtScore);
    }
    // The name has the form package:type/entry, so the message reads e.g. "Missing required view
    // with ID: com.elvalix.android.app:id/txt_score".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
