/*
 * Holds typed references to the views of the discard-poll dialog layout, whose root is a CardView
 * that is also exposed as parentLayout. Both inflate overloads end in bind. bind collects the
 * divider and four text views by id and throws, naming the first one it cannot find.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class DiscardPollDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View divider;

  /**
   * This is the same CardView object as rootView and getRoot, because it is the cast root rather
   * than a looked-up child.
   */
  @NonNull
  public final CardView parentLayout;

  @NonNull
  public final TextView tvDiscard;

  @NonNull
  public final TextView tvPollDialogMessage;

  @NonNull
  public final TextView tvPollDialogTitle;

  @NonNull
  public final TextView tvSavePoll;

  private DiscardPollDialogBinding(@NonNull CardView rootView, @NonNull View divider,
      @NonNull CardView parentLayout, @NonNull TextView tvDiscard,
      @NonNull TextView tvPollDialogMessage, @NonNull TextView tvPollDialogTitle,
      @NonNull TextView tvSavePoll) {
    this.rootView = rootView;
    this.divider = divider;
    this.parentLayout = parentLayout;
    this.tvDiscard = tvDiscard;
    this.tvPollDialogMessage = tvPollDialogMessage;
    this.tvPollDialogTitle = tvPollDialogTitle;
    this.tvSavePoll = tvSavePoll;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscardPollDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscardPollDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the attachment below happens at most once. A true
    // attachToParent with a null parent throws NullPointerException in addView.
    View root = inflater.inflate(R.layout.discard_poll_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscardPollDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so if several ids are missing, the error names divider first,
      // then tvDiscard, and so on. After the first miss none of the later lookups run.
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        id = R.id.divider;
        break missingId;
      }

      // The root is cast, not searched for, so a non-CardView root throws ClassCastException
      // regardless of which children exist.
      CardView parentLayout = (CardView) rootView;

      TextView tvDiscard = rootView.findViewById(R.id.tvDiscard);
      if (tvDiscard == null) {
        id = R.id.tvDiscard;
        break missingId;
      }

      TextView tvPollDialogMessage = rootView.findViewById(R.id.tvPollDialogMessage);
      if (tvPollDialogMessage == null) {
        id = R.id.tvPollDialogMessage;
        break missingId;
      }

      TextView tvPollDialogTitle = rootView.findViewById(R.id.tvPollDialogTitle);
      if (tvPollDialogTitle == null) {
        id = R.id.tvPollDialogTitle;
        break missingId;
      }

      TextView tvSavePoll = rootView.findViewById(R.id.tvSavePoll);
      if (tvSavePoll == null) {
        id = R.id.tvSavePoll;
        break missingId;
      }

      return new DiscardPollDialogBinding((CardView) rootView, divider, parentLayout, tvDiscard,
          tvPollDialogMessage, tvPollDialogTitle, tvSavePoll);
    }
    // Reached only by a break, with id holding the first missing view's id, whose resource name
    // goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
