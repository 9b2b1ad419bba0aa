/*
 * Binds the attachment_container_poll_option layout. inflate builds the view tree, and bind
 * resolves its five named children into final fields of an instance whose root is a LinearLayout.
 * Lookups run in a fixed order and stop at the first missing ID, which is then reported in a
 * NullPointerException.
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

public final class AttachmentContainerPollOptionBinding implements ViewBinding {
  /**
   * Returned by getRoot; unlike the other fields it is not found by ID but is the view passed to
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPollOptionScore;

  @NonNull
  public final View pollDivider;

  @NonNull
  public final View pollView;

  @NonNull
  public final TextView tvPollOption;

  @NonNull
  public final TextView tvPollOptionScore;

  private AttachmentContainerPollOptionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPollOptionScore, @NonNull View pollDivider, @NonNull View pollView,
      @NonNull TextView tvPollOption, @NonNull TextView tvPollOptionScore) {
    this.rootView = rootView;
    this.llPollOptionScore = llPollOptionScore;
    this.pollDivider = pollDivider;
    this.pollView = pollView;
    this.tvPollOption = tvPollOption;
    this.tvPollOptionScore = tvPollOptionScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentContainerPollOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentContainerPollOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attaching happens in the next
    // step if requested.
    View root = inflater.inflate(R.layout.attachment_container_poll_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentContainerPollOptionBinding bind(@NonNull View rootView) {
    int id;
    // findViewById searches rootView and its descendants. A null result at any step breaks out
    // with id still holding the ID just tried, and the later lookups are skipped.
    missingId: {
      id = R.id.llPollOptionScore;
      LinearLayout llPollOptionScore = rootView.findViewById(id);
      if (llPollOptionScore == null) {
        break missingId;
      }

      id = R.id.poll_divider;
      View pollDivider = rootView.findViewById(id);
      if (pollDivider == null) {
        break missingId;
      }

      id = R.id.poll_view;
      View pollView = rootView.findViewById(id);
      if (pollView == null) {
        break missingId;
      }

      id = R.id.tvPollOption;
      TextView tvPollOption = rootView.findViewById(id);
      if (tvPollOption == null) {
        break missingId;
      }

      id = R.id.tvPollOptionScore;
      TextView tvPollOptionScore = rootView.findViewById(id);
      if (tvPollOptionScore == null) {
        break missingId;
      }

      // If the root passed in is not a LinearLayout, this throws ClassCastException after all five
      // children were already found.
      return new AttachmentContainerPollOptionBinding((LinearLayout) rootView, llPollOptionScore,
          pollDivider, pollView, tvPollOption, tvPollOptionScore);
    }
    // Example: if tvPollOptionScore is absent from the tree, the message ends with
    // id/tvPollOptionScore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
