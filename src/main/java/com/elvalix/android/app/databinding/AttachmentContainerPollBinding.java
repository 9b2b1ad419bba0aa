/*
 * Holds typed references to the views of the attachment_container_poll layout so callers can reach
 * them without repeated lookups. inflate creates the layout from a LayoutInflater and hands the
 * root to bind. bind finds each required child by ID and builds the holder, and getRoot returns
 * the top LinearLayout. Every field is set once in the private constructor, so an instance can
 * only come from inflate or from bind on an already inflated tree.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.FontTextView;

public final class AttachmentContainerPollBinding implements ViewBinding {
  /**
   * The top view of the layout, exposed through getRoot; it is the same object as llPoll.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView btnSubmitPoll;

  /**
   * Not found by ID: bind casts the root view itself, so llPoll and getRoot() refer to the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout llPoll;

  @NonNull
  public final LinearLayout llPollOptions;

  @NonNull
  public final ProgressBar pbWaiting;

  @NonNull
  public final View pollDivider;

  @NonNull
  public final RelativeLayout rlSubmitPoll;

  @NonNull
  public final View submitPollBorder;

  @NonNull
  public final TextView tvPollType;

  @NonNull
  public final TextView tvSubmitPoll;

  private AttachmentContainerPollBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView btnSubmitPoll, @NonNull LinearLayout llPoll,
      @NonNull LinearLayout llPollOptions, @NonNull ProgressBar pbWaiting,
      @NonNull View pollDivider, @NonNull RelativeLayout rlSubmitPoll,
      @NonNull View submitPollBorder, @NonNull TextView tvPollType,
      @NonNull TextView tvSubmitPoll) {
    this.rootView = rootView;
    this.btnSubmitPoll = btnSubmitPoll;
    this.llPoll = llPoll;
    this.llPollOptions = llPollOptions;
    this.pbWaiting = pbWaiting;
    this.pollDivider = pollDivider;
    this.rlSubmitPoll = rlSubmitPoll;
    this.submitPollBorder = submitPollBorder;
    this.tvPollType = tvPollType;
    this.tvSubmitPoll = tvSubmitPoll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentContainerPollBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentContainerPollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout parameters to root, and
    // attaching is done separately below; when attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.attachment_container_poll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentContainerPollBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, when a break leaves the block, it still names the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.btnSubmitPoll;
      FontTextView btnSubmitPoll = rootView.findViewById(id);
      if (btnSubmitPoll == null) {
        break missingId;
      }

      // This cast throws ClassCastException if bind is given a root that is not a LinearLayout.
      LinearLayout llPoll = (LinearLayout) rootView;

      id = R.id.llPollOptions;
      LinearLayout llPollOptions = rootView.findViewById(id);
      if (llPollOptions == null) {
        break missingId;
      }

      id = R.id.pbWaiting;
      ProgressBar pbWaiting = rootView.findViewById(id);
      if (pbWaiting == null) {
        break missingId;
      }

      id = R.id.poll_divider;
      View pollDivider = rootView.findViewById(id);
      if (pollDivider == null) {
        break missingId;
      }

      id = R.id.rlSubmitPoll;
      RelativeLayout rlSubmitPoll = rootView.findViewById(id);
      if (rlSubmitPoll == null) {
        break missingId;
      }

      id = R.id.submit_poll_border;
      View submitPollBorder = rootView.findViewById(id);
      if (submitPollBorder == null) {
        break missingId;
      }

      id = R.id.tvPollType;
      TextView tvPollType = rootView.findViewById(id);
      if (tvPollType == null) {
        break missingId;
      }

      id = R.id.tvSubmitPoll;
      TextView tvSubmitPoll = rootView.findViewById(id);
      if (tvSubmitPoll == null) {
        break missingId;
      }

      return new AttachmentContainerPollBinding((LinearLayout) rootView, btnSubmitPoll, llPoll,
          llPollOptions, pbWaiting, pollDivider, rlSubmitPoll, submitPollBorder, tvPollType,
          tvSubmitPoll);
    }
    // Reached only through a break, and getResourceName turns the failing ID into a readable name;
    // for example, a missing tvPollType gives a message ending in id/tvPollType.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
