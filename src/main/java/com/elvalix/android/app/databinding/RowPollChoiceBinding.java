/*
 * Holds typed references to the row_poll_choice layout: a RelativeLayout root holding a CheckBox,
 * two ProgressBars and a TextView. inflate builds the layout and passes its root to bind. bind
 * finds the four children by id, exposes the root again as pollLayout and returns the immutable
 * binding.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class RowPollChoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkChoice;

  @NonNull
  public final ProgressBar pbPollChoice;

  @NonNull
  public final RelativeLayout pollLayout;

  @NonNull
  public final ProgressBar progressPercentage;

  @NonNull
  public final TextView tvVotes;

  private RowPollChoiceBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkChoice,
      @NonNull ProgressBar pbPollChoice, @NonNull RelativeLayout pollLayout,
      @NonNull ProgressBar progressPercentage, @NonNull TextView tvVotes) {
    this.rootView = rootView;
    this.checkChoice = checkChoice;
    this.pbPollChoice = pbPollChoice;
    this.pollLayout = pollLayout;
    this.progressPercentage = progressPercentage;
    this.tvVotes = tvVotes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPollChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPollChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent, but the view is attached only below, when attachToParent
    // is true; that case needs a non-null parent.
    View root = inflater.inflate(R.layout.row_poll_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPollChoiceBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.checkChoice;
      // Lookups run in field order, so with several views missing the error names only the first,
      // checkChoice before pbPollChoice.
      CheckBox checkChoice = rootView.findViewById(id);
      if (checkChoice == null) {
        break missingId;
      }

      id = R.id.pbPollChoice;
      ProgressBar pbPollChoice = rootView.findViewById(id);
      if (pbPollChoice == null) {
        break missingId;
      }

      // pollLayout is the root itself and needs no lookup. A root that is not a RelativeLayout
      // throws ClassCastException here, after the first two lookups and before progressPercentage
      // and tvVotes are checked.
      RelativeLayout pollLayout = (RelativeLayout) rootView;

      id = R.id.progressPercentage;
      ProgressBar progressPercentage = rootView.findViewById(id);
      if (progressPercentage == null) {
        break missingId;
      }

      id = R.id.tvVotes;
      TextView tvVotes = rootView.findViewById(id);
      if (tvVotes == null) {
        break missingId;
      }

      return new RowPollChoiceBinding((RelativeLayout) rootView, checkChoice, pbPollChoice,
          pollLayout, progressPercentage, tvVotes);
    }
    // Resolves the first missing id to its package:id/name resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
