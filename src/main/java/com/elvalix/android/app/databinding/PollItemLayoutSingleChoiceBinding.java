/*
 * Wraps an inflated poll_item_layout_single_choice tree, keeping seven child views as final
 * fields; it matches the multiple-choice binding except that the choice control is an
 * AppCompatRadioButton instead of an image. inflate builds the tree then calls bind, which
 * resolves the ids in order and creates the binding only when every one is found. The first
 * missing id produces a NullPointerException that names it.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.render.AreTextView;

public final class PollItemLayoutSingleChoiceBinding implements ViewBinding {
  /**
   * Returned by getRoot, typed as RelativeLayout to match the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout disablePollTap;

  @NonNull
  public final FrameLayout parentVotePercentContainer;

  @NonNull
  public final RelativeLayout pollContainer;

  /**
   * Must be an AppCompatRadioButton or a subclass, or the typed lookup in bind throws
   * ClassCastException.
   */
  @NonNull
  public final AppCompatRadioButton rdChoice;

  @NonNull
  public final AreTextView txtPollChoice;

  @NonNull
  public final TextView txtVoteCount;

  @NonNull
  public final CardView votePercentContainer;

  /**
   * Private so that only bind, after its null checks, creates instances.
   */
  private PollItemLayoutSingleChoiceBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout disablePollTap, @NonNull FrameLayout parentVotePercentContainer,
      @NonNull RelativeLayout pollContainer, @NonNull AppCompatRadioButton rdChoice,
      @NonNull AreTextView txtPollChoice, @NonNull TextView txtVoteCount,
      @NonNull CardView votePercentContainer) {
    this.rootView = rootView;
    this.disablePollTap = disablePollTap;
    this.parentVotePercentContainer = parentVotePercentContainer;
    this.pollContainer = pollContainer;
    this.rdChoice = rdChoice;
    this.txtPollChoice = txtPollChoice;
    this.txtVoteCount = txtVoteCount;
    this.votePercentContainer = votePercentContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PollItemLayoutSingleChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attach false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PollItemLayoutSingleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; the parent, when non-null, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.poll_item_layout_single_choice, parent, false);
    // If true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PollItemLayoutSingleChoiceBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup so its last value is the id that failed.
    int id;
    // Any break leaves this block and goes straight to the exception below.
    missingId: {
      id = R.id.disable_poll_tap;
      FrameLayout disablePollTap = rootView.findViewById(id);
      if (disablePollTap == null) {
        break missingId;
      }

      id = R.id.parent_vote_percent_container;
      FrameLayout parentVotePercentContainer = rootView.findViewById(id);
      if (parentVotePercentContainer == null) {
        break missingId;
      }

      id = R.id.poll_container;
      RelativeLayout pollContainer = rootView.findViewById(id);
      if (pollContainer == null) {
        break missingId;
      }

      id = R.id.rd_choice;
      AppCompatRadioButton rdChoice = rootView.findViewById(id);
      if (rdChoice == null) {
        break missingId;
      }

      id = R.id.txt_poll_choice;
      AreTextView txtPollChoice = rootView.findViewById(id);
      if (txtPollChoice == null) {
        break missingId;
      }

      id = R.id.txt_vote_count;
      TextView txtVoteCount = rootView.findViewById(id);
      if (txtVoteCount == null) {
        break missingId;
      }

      id = R.id.vote_percent_container;
      CardView votePercentContainer = rootView.findViewById(id);
      if (votePercentContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new PollItemLayoutSingleChoiceBinding((RelativeLayout) rootView, disablePollTap,
          parentVotePercentContainer, pollContainer, rdChoice, txtPollChoice, txtVoteCount,
          votePercentContainer);
    }
    // id holds the failed lookup, and the message includes its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
