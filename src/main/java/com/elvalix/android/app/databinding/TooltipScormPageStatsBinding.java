/*
 * Binds the tooltip_scorm_page_stats layout, a LinearLayout root, to three text views whose ids
 * are num_in_progress, num_not_started and num_read. inflate creates the root and calls bind,
 * which finds the three ids in that order and throws a NullPointerException naming the first one
 * absent.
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

public final class TooltipScormPageStatsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView numInProgress;

  @NonNull
  public final TextView numNotStarted;

  @NonNull
  public final TextView numRead;

  private TooltipScormPageStatsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView numInProgress, @NonNull TextView numNotStarted, @NonNull TextView numRead) {
    this.rootView = rootView;
    this.numInProgress = numInProgress;
    this.numNotStarted = numNotStarted;
    this.numRead = numRead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipScormPageStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipScormPageStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tooltip_scorm_page_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipScormPageStatsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Each snake_case id maps to a camelCase field; the lookup order decides which name the
      // exception reports when more than one is absent, so num_in_progress is named before
      // num_read.
      id = R.id.num_in_progress;
      TextView numInProgress = rootView.findViewById(id);
      if (numInProgress == null) {
        break missingId;
      }

      id = R.id.num_not_started;
      TextView numNotStarted = rootView.findViewById(id);
      if (numNotStarted == null) {
        break missingId;
      }

      id = R.id.num_read;
      TextView numRead = rootView.findViewById(id);
      if (numRead == null) {
        break missingId;
      }

      // Reached only after all three lookups are non-null, so no field of the returned binding is
      // null.
      return new TooltipScormPageStatsBinding((LinearLayout) rootView, numInProgress, numNotStarted,
          numRead);
    }
    // getResourceName converts the saved id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
