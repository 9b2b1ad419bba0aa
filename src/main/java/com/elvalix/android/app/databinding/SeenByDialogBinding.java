/*
 * Gives typed access to the seen_by_dialog layout: a LinearLayout root holding a title text, a
 * divider, a ProgressBar and a RecyclerView. The inflate overloads create the tree and always end
 * in bind. bind returns an instance only if all four ids resolve, and otherwise throws with the
 * first missing id's name. Fields are final, so one instance stays tied to one view tree.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class SeenByDialogBinding implements ViewBinding {
  /**
   * The same LinearLayout that bind received, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ProgressBar seenByProgressBar;

  @NonNull
  public final RecyclerView seenByRecyclerView;

  @NonNull
  public final TextView tvSeenByTitle;

  private SeenByDialogBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull ProgressBar seenByProgressBar, @NonNull RecyclerView seenByRecyclerView,
      @NonNull TextView tvSeenByTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.seenByProgressBar = seenByProgressBar;
    this.seenByRecyclerView = seenByRecyclerView;
    this.tvSeenByTitle = tvSeenByTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeenByDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the returned root is detached, and the caller must give getRoot to whatever shows
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeenByDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters because the inflater never attaches.
    // attachToParent true needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.seen_by_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeenByDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    // The four lookups run in order: divider, progress bar, recycler view, title. The first null
    // one decides which id the error names.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.seen_by_progress_bar;
      ProgressBar seenByProgressBar = rootView.findViewById(id);
      if (seenByProgressBar == null) {
        break missingId;
      }

      id = R.id.seen_by_recycler_view;
      RecyclerView seenByRecyclerView = rootView.findViewById(id);
      if (seenByRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvSeenByTitle;
      TextView tvSeenByTitle = rootView.findViewById(id);
      if (tvSeenByTitle == null) {
        break missingId;
      }

      // The LinearLayout cast comes only after all four lookups pass, so a wrong root type shows
      // up as ClassCastException, not as a missing id.
      return new SeenByDialogBinding((LinearLayout) rootView, divider, seenByProgressBar,
          seenByRecyclerView, tvSeenByTitle);
    }
    // For example, a layout lacking seen_by_progress_bar fails on the second lookup, and the
    // message ends in package:id/seen_by_progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
