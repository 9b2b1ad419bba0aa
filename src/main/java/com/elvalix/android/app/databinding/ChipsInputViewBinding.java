/*
 * Wraps the chips_input_view layout, a LinearLayout that holds a MaxHeightRecyclerView for the
 * chips. The inflate methods build the tree, and bind looks up the recycler by id, throwing with
 * its resource name if it is absent. The root LinearLayout is exposed both through getRoot and as
 * the container field.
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
import com.elvalix.android.app.views.ChipView.MaxHeightRecyclerView;

public final class ChipsInputViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaxHeightRecyclerView chipsRecycler;

  /**
   * This refers to the root itself, not a nested layout.
   */
  @NonNull
  public final LinearLayout container;

  private ChipsInputViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaxHeightRecyclerView chipsRecycler, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.chipsRecycler = chipsRecycler;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipsInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipsInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Passing parent with attachToRoot false only lets the inflater create layout params for the
    // root. The addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.chips_input_view, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipsInputViewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.chips_recycler;
      // findViewById searches the root and all its descendants, so the recycler may sit at any
      // depth.
      MaxHeightRecyclerView chipsRecycler = rootView.findViewById(id);
      if (chipsRecycler == null) {
        break missingId;
      }

      LinearLayout container = (LinearLayout) rootView;

      return new ChipsInputViewBinding((LinearLayout) rootView, chipsRecycler, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
