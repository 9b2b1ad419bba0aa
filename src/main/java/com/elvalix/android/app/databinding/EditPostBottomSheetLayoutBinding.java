/*
 * Holds direct references to a view tree whose root is a NestedScrollView, so callers can reach
 * its twenty public views without searching for them again. Either inflate overload loads the
 * layout and passes the root to bind. bind finds each child by id and checks that it is present,
 * and only then calls the private constructor. If a child is missing, bind throws a
 * NullPointerException that names the first absent id. If the root is of another type, the cast
 * fails. All references are final, so they stay tied to the one tree given to bind.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class EditPostBottomSheetLayoutBinding implements ViewBinding {
  /**
   * The root passed to bind and returned by getRoot; it is the same object as
   * bottomSheetAttachment.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView addAttachmentRecycler;

  @NonNull
  public final LinearLayout attachmentViewContainer;

  /**
   * Not found by id: bind assigns the root view itself to this field, so this field and getRoot
   * always give back one object.
   */
  @NonNull
  public final NestedScrollView bottomSheetAttachment;

  @NonNull
  public final LinearLayout deadlineDisabled;

  @NonNull
  public final SwitchCompat deadlineSwitch;

  @NonNull
  public final View deadlineTopView;

  @NonNull
  public final ImageView ivBottomsheetArrow;

  @NonNull
  public final ImageView ivDeadline;

  @NonNull
  public final ImageView ivPersonalizedPost;

  @NonNull
  public final ImageView ivPoll;

  @NonNull
  public final RelativeLayout personalisedPostContainer;

  @NonNull
  public final SwitchCompat personalizedPostSwitch;

  @NonNull
  public final View personalizedTopView;

  @NonNull
  public final LinearLayout pollDisabled;

  @NonNull
  public final SwitchCompat pollSwitch;

  @NonNull
  public final View pollTopView;

  @NonNull
  public final TextView txtAttachFiles;

  @NonNull
  public final TextView txtDeadline;

  @NonNull
  public final TextView txtPersonalizedPost;

  @NonNull
  public final TextView txtPoll;

  /**
   * Private, so instances come only from bind, after every reference has been checked non-null;
   * the arguments are stored as given, with no further checks.
   */
  private EditPostBottomSheetLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView addAttachmentRecycler, @NonNull LinearLayout attachmentViewContainer,
      @NonNull NestedScrollView bottomSheetAttachment, @NonNull LinearLayout deadlineDisabled,
      @NonNull SwitchCompat deadlineSwitch, @NonNull View deadlineTopView,
      @NonNull ImageView ivBottomsheetArrow, @NonNull ImageView ivDeadline,
      @NonNull ImageView ivPersonalizedPost, @NonNull ImageView ivPoll,
      @NonNull RelativeLayout personalisedPostContainer,
      @NonNull SwitchCompat personalizedPostSwitch, @NonNull View personalizedTopView,
      @NonNull LinearLayout pollDisabled, @NonNull SwitchCompat pollSwitch,
      @NonNull View pollTopView, @NonNull TextView txtAttachFiles, @NonNull TextView txtDeadline,
      @NonNull TextView txtPersonalizedPost, @NonNull TextView txtPoll) {
    this.rootView = rootView;
    this.addAttachmentRecycler = addAttachmentRecycler;
    this.attachmentViewContainer = attachmentViewContainer;
    this.bottomSheetAttachment = bottomSheetAttachment;
    this.deadlineDisabled = deadlineDisabled;
    this.deadlineSwitch = deadlineSwitch;
    this.deadlineTopView = deadlineTopView;
    this.ivBottomsheetArrow = ivBottomsheetArrow;
    this.ivDeadline = ivDeadline;
    this.ivPersonalizedPost = ivPersonalizedPost;
    this.ivPoll = ivPoll;
    this.personalisedPostContainer = personalisedPostContainer;
    this.personalizedPostSwitch = personalizedPostSwitch;
    this.personalizedTopView = personalizedTopView;
    this.pollDisabled = pollDisabled;
    this.pollSwitch = pollSwitch;
    this.pollTopView = pollTopView;
    this.txtAttachFiles = txtAttachFiles;
    this.txtDeadline = txtDeadline;
    this.txtPersonalizedPost = txtPersonalizedPost;
    this.txtPoll = txtPoll;
  }

  /**
   * Returns the root of the bound tree typed as NestedScrollView rather than plain View, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the result detached, so the root gets no layout params from
   * a container; the caller must add getRoot to one itself.
   */
  @NonNull
  public static EditPostBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditPostBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater even when attaching, so parent only supplies layout params
    // here; the view is added afterwards, once inflation has finished.
    View root = inflater.inflate(R.layout.edit_post_bottom_sheet_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly; the one-argument overload never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a lookup fails the exception is thrown with the view
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static EditPostBottomSheetLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    // Lookups run in field order, and each one sets id before searching; a null result jumps past
    // the return with id still naming that view. For example, if every view except deadline_switch
    // is present, the three lookups before it succeed and id is left at R.id.deadline_switch. The
    // later lookups are never tried, so only the first missing id is reported.
    missingId: {
      id = R.id.add_attachment_recycler;
      // findViewById searches rootView and all its descendants, so a matching id at any depth
      // satisfies the check.
      RecyclerView addAttachmentRecycler = rootView.findViewById(id);
      if (addAttachmentRecycler == null) {
        break missingId;
      }

      id = R.id.attachment_view_container;
      LinearLayout attachmentViewContainer = rootView.findViewById(id);
      if (attachmentViewContainer == null) {
        break missingId;
      }

      // This is a cast, not a lookup: if the root is not a NestedScrollView, it throws
      // ClassCastException, but only after the two lookups above have succeeded.
      NestedScrollView bottomSheetAttachment = (NestedScrollView) rootView;

      id = R.id.deadline_disabled;
      LinearLayout deadlineDisabled = rootView.findViewById(id);
      if (deadlineDisabled == null) {
        break missingId;
      }

      id = R.id.deadline_switch;
      SwitchCompat deadlineSwitch = rootView.findViewById(id);
      if (deadlineSwitch == null) {
        break missingId;
      }

      id = R.id.deadline_top_view;
      View deadlineTopView = rootView.findViewById(id);
      if (deadlineTopView == null) {
        break missingId;
      }

      id = R.id.iv_bottomsheet_arrow;
      ImageView ivBottomsheetArrow = rootView.findViewById(id);
      if (ivBottomsheetArrow == null) {
        break missingId;
      }

      id = R.id.ivDeadline;
      ImageView ivDeadline = rootView.findViewById(id);
      if (ivDeadline == null) {
        break missingId;
      }

      id = R.id.iv_personalized_post;
      ImageView ivPersonalizedPost = rootView.findViewById(id);
      if (ivPersonalizedPost == null) {
        break missingId;
      }

      id = R.id.ivPoll;
      ImageView ivPoll = rootView.findViewById(id);
      if (ivPoll == null) {
        break missingId;
      }

      id = R.id.personalised_post_container;
      RelativeLayout personalisedPostContainer = rootView.findViewById(id);
      if (personalisedPostContainer == null) {
        break missingId;
      }

      id = R.id.personalized_post_switch;
      SwitchCompat personalizedPostSwitch = rootView.findViewById(id);
      if (personalizedPostSwitch == null) {
        break missingId;
      }

      id = R.id.personalized_top_view;
      View personalizedTopView = rootView.findViewById(id);
      if (personalizedTopView == null) {
        break missingId;
      }

      id = R.id.poll_disabled;
      LinearLayout pollDisabled = rootView.findViewById(id);
      if (pollDisabled == null) {
        break missingId;
      }

      id = R.id.poll_switch;
      SwitchCompat pollSwitch = rootView.findViewById(id);
      if (pollSwitch == null) {
        break missingId;
      }

      id = R.id.poll_top_view;
      View pollTopView = rootView.findViewById(id);
      if (pollTopView == null) {
        break missingId;
      }

      id = R.id.txt_attach_files;
      TextView txtAttachFiles = rootView.findViewById(id);
      if (txtAttachFiles == null) {
        break missingId;
      }

      id = R.id.txt_deadline;
      TextView txtDeadline = rootView.findViewById(id);
      if (txtDeadline == null) {
        break missingId;
      }

      id = R.id.txt_personalized_post;
      TextView txtPersonalizedPost = rootView.findViewById(id);
      if (txtPersonalizedPost == null) {
        break missingId;
      }

      id = R.id.txt_poll;
      TextView txtPoll = rootView.findViewById(id);
      if (txtPoll == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null; the root is cast once more for
      // the rootView parameter, so it appears twice in the argument list.
      return new EditPostBottomSheetLayoutBinding((NestedScrollView) rootView, addAttachmentRecycler,
          attachmentViewContainer, bottomSheetAttachment, deadlineDisabled, deadlineSwitch,
          deadlineTopView, ivBottomsheetArrow, ivDeadline, ivPersonalizedPost, ivPoll,
          personalisedPostContainer, personalizedPostSwitch, personalizedTopView, pollDisabled,
          pollSwitch, pollTopView, txtAttachFiles, txtDeadline, txtPersonalizedPost, txtPoll);
    }
    // Reached only through a break, so id holds the missing view's id; getResourceName turns it
    // into a readable name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Every absent view is reported as a NullPointerException carrying its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
