/*
 * Wraps an inflated poll_item_layout_multiple_choice tree with typed fields for seven of its
 * views, including a choice image, the choice text in an AreTextView, a vote count and a CardView
 * for the vote percentage. inflate produces the tree from the layout and sends the root to bind.
 * bind searches for each id in sequence and builds the object only if all seven exist; otherwise
 * it throws a NullPointerException with the resource name of the first missing id.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.render.AreTextView;

public final class PollItemLayoutMultipleChoiceBinding implements ViewBinding {
  /**
   * The same view bind received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout disablePollTap;

  @NonNull
  public final ImageView ivChoice;

  @NonNull
  public final FrameLayout parentVotePercentContainer;

  @NonNull
  public final RelativeLayout pollContainer;

  @NonNull
  public final AreTextView txtPollChoice;

  @NonNull
  public final TextView txtVoteCount;

  @NonNull
  public final CardView votePercentContainer;

  /**
   * Reachable only through bind, so every argument has passed a null check.
   */
  private PollItemLayoutMultipleChoiceBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout disablePollTap, @NonNull ImageView ivChoice,
      @NonNull FrameLayout parentVotePercentContainer, @NonNull RelativeLayout pollContainer,
      @NonNull AreTextView txtPollChoice, @NonNull TextView txtVoteCount,
      @NonNull CardView votePercentContainer) {
    this.rootView = rootView;
    this.disablePollTap = disablePollTap;
    this.ivChoice = ivChoice;
    this.parentVotePercentContainer = parentVotePercentContainer;
    this.pollContainer = pollContainer;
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
  public static PollItemLayoutMultipleChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root comes back standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PollItemLayoutMultipleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when attaching is requested, so the same bind path runs
    // whether or not a parent is given.
    View root = inflater.inflate(R.layout.poll_item_layout_multiple_choice, parent, false);
    // addView throws NullPointerException if parent is null here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PollItemLayoutMultipleChoiceBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the code after the block reports the right name.
    int id;
    // Each failed lookup breaks out of this block, skipping the constructor and falling through to
    // the exception.
    missingId: {
      id = R.id.disable_poll_tap;
      FrameLayout disablePollTap = rootView.findViewById(id);
      if (disablePollTap == null) {
        break missingId;
      }

      id = R.id.iv_choice;
      ImageView ivChoice = rootView.findViewById(id);
      if (ivChoice == null) {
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

      id = R.id.txt_poll_choice;
      // The typed lookup throws ClassCastException if the view under this id is not an
      // AreTextView.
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

      // Cast to RelativeLayout; any other root type throws ClassCastException.
      return new PollItemLayoutMultipleChoiceBinding((RelativeLayout) rootView, disablePollTap,
          ivChoice, parentVotePercentContainer, pollContainer, txtPollChoice, txtVoteCount,
          votePercentContainer);
    }
    // getResourceName converts the int id back into a package:type/name string for the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
