/*
 * Binds the user-stats dialog layout. Its root NestedScrollView holds two parallel sections,
 * completed and not completed, each with a progress bar, a RecyclerView and a text view. bind
 * takes the root itself as parentLayout, then resolves the six section views by id, completed
 * section first. It builds the holder, or throws naming the first absent id. The inflate overloads
 * only inflate dialog_done_user_stats and pass the result to bind, so the same checks apply
 * whether the tree is newly inflated or already on screen.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * A view binding class for the layout
 * resource file {@code dialog_done_user_stats.xml}.
 */
public final class DialogDoneUserStatsBinding implements ViewBinding {
  /**
   * Same object as parentLayout, since bind passes the root for both parameters.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The root itself rather than a child, so it needs no id lookup and cannot trigger the
   * missing-view exception.
   */
  @NonNull
  public final NestedScrollView parentLayout;

  @NonNull
  public final ProgressBar userStatsDialogCompletedProgressBar;

  /**
   * Only the reference is bound here; a RecyclerView shows no items until a layout manager and
   * adapter are set on it.
   */
  @NonNull
  public final RecyclerView userStatsDialogCompletedRecyclerView;

  @NonNull
  public final TextView userStatsDialogCompletedText;

  @NonNull
  public final ProgressBar userStatsDialogNotCompletedProgressBar;

  /**
   * Counterpart of the completed-section list, resolved from its own id and never shared with it.
   */
  @NonNull
  public final RecyclerView userStatsDialogNotCompletedRecyclerView;

  @NonNull
  public final TextView userStatsDialogNotCompletedText;

  private DialogDoneUserStatsBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView parentLayout,
      @NonNull ProgressBar userStatsDialogCompletedProgressBar,
      @NonNull RecyclerView userStatsDialogCompletedRecyclerView,
      @NonNull TextView userStatsDialogCompletedText,
      @NonNull ProgressBar userStatsDialogNotCompletedProgressBar,
      @NonNull RecyclerView userStatsDialogNotCompletedRecyclerView,
      @NonNull TextView userStatsDialogNotCompletedText) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.userStatsDialogCompletedProgressBar = userStatsDialogCompletedProgressBar;
    this.userStatsDialogCompletedRecyclerView = userStatsDialogCompletedRecyclerView;
    this.userStatsDialogCompletedText = userStatsDialogCompletedText;
    this.userStatsDialogNotCompletedProgressBar = userStatsDialogNotCompletedProgressBar;
    this.userStatsDialogNotCompletedRecyclerView = userStatsDialogNotCompletedRecyclerView;
    this.userStatsDialogNotCompletedText = userStatsDialogNotCompletedText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDoneUserStatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDoneUserStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only; addView below does the attaching and throws when
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.dialog_done_user_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDoneUserStatsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // This cast runs before any lookup and outside the missing-id handling, so a root that is
      // not a NestedScrollView throws ClassCastException before any id is checked.
      NestedScrollView parentLayout = (NestedScrollView) rootView;

      // The completed-section lookups run first, so a layout missing views from both sections
      // reports a completed-section id.
      id = R.id.user_stats_dialog_completed_progress_bar;
      ProgressBar userStatsDialogCompletedProgressBar = rootView.findViewById(id);
      if (userStatsDialogCompletedProgressBar == null) {
        break missingId;
      }

      id = R.id.user_stats_dialog_completed_recycler_view;
      RecyclerView userStatsDialogCompletedRecyclerView = rootView.findViewById(id);
      if (userStatsDialogCompletedRecyclerView == null) {
        break missingId;
      }

      id = R.id.user_stats_dialog_completed_text;
      TextView userStatsDialogCompletedText = rootView.findViewById(id);
      if (userStatsDialogCompletedText == null) {
        break missingId;
      }

      // Not-completed lookups start here and are reached only if all three completed-section views
      // were found.
      id = R.id.user_stats_dialog_not_completed_progress_bar;
      ProgressBar userStatsDialogNotCompletedProgressBar = rootView.findViewById(id);
      if (userStatsDialogNotCompletedProgressBar == null) {
        break missingId;
      }

      id = R.id.user_stats_dialog_not_completed_recycler_view;
      RecyclerView userStatsDialogNotCompletedRecyclerView = rootView.findViewById(id);
      if (userStatsDialogNotCompletedRecyclerView == null) {
        break missingId;
      }

      id = R.id.user_stats_dialog_not_completed_text;
      TextView userStatsDialogNotCompletedText = rootView.findViewById(id);
      if (userStatsDialogNotCompletedText == null) {
        break missingId;
      }

      return new DialogDoneUserStatsBinding((NestedScrollView) rootView, parentLayout,
          userStatsDialogCompletedProgressBar, userStatsDialogCompletedRecyclerView,
          userStatsDialogCompletedText, userStatsDialogNotCompletedProgressBar,
          userStatsDialogNotCompletedRecyclerView, userStatsDialogNotCompletedText);
    }
    // Example: if only user_stats_dialog_not_completed_text is missing, five lookups succeed, the
    // sixth breaks, and the message names that text view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
