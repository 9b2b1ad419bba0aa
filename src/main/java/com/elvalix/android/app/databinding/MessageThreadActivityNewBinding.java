/*
 * Binds the views of the message_thread_activity_new layout to typed, final fields, so callers
 * reach each widget without doing their own lookups. Both inflate overloads inflate the layout and
 * hand its root to bind; a root that was inflated elsewhere can also be passed to bind directly.
 * bind looks up every required id under the root, stops at the first one that is absent and
 * throws, and otherwise passes all the views it found to the private constructor in a single call.
 * The root must be a RelativeLayout, and it is exposed both through getRoot and as parentLayout.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * Instances are created only through bind, which throws before construction if any view is
 * missing, so every public field is non-null once an instance exists; the fields are final and are
 * never reassigned.
 */
public final class MessageThreadActivityNewBinding
    implements ViewBinding{
  /**
   * This is the root passed to bind and returned by getRoot; it is the same object that
   * parentLayout holds.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout attachmentContainerParent;

  @NonNull
  public final FrameLayout bottomReplyContainer;

  @NonNull
  public final EditText edReplyBottom;

  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final ImageView ivAttachmentBottom;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCollpase;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivDownArrow;

  @NonNull
  public final ImageView ivPeople;

  @NonNull
  public final ImageView ivPostReply;

  @NonNull
  public final ImageView ivReplyBottom;

  @NonNull
  public final RecyclerView mRecyclerview;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final LinearLayout nestedExpandableLayoutScroll;

  /**
   * This field is not found by id: bind fills it with the root itself, so it is the same view that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final LinearLayout peopleDeleteContainer;

  @NonNull
  public final RelativeLayout recyclerContainer;

  @NonNull
  public final RelativeLayout replyCollapsedContainer;

  @NonNull
  public final LinearLayout replyContainer;

  @NonNull
  public final NestedScrollView replyExpandedContainer;

  @NonNull
  public final LinearLayout rightContainer;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtReply;

  /**
   * The field named view is typed as plain View, so a caller must cast it before using any
   * subclass method.
   */
  @NonNull
  public final View view;

  /**
   * The constructor stores the references as given, with no checks of its own; the non-null
   * guarantee comes from bind throwing before this point.
   */
  private MessageThreadActivityNewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout attachmentContainerParent, @NonNull FrameLayout bottomReplyContainer,
      @NonNull EditText edReplyBottom, @NonNull ImageView ivAttachment,
      @NonNull ImageView ivAttachmentBottom, @NonNull ImageView ivBack,
      @NonNull ImageView ivCollpase, @NonNull ImageView ivDelete, @NonNull ImageView ivDownArrow,
      @NonNull ImageView ivPeople, @NonNull ImageView ivPostReply, @NonNull ImageView ivReplyBottom,
      @NonNull RecyclerView mRecyclerview, @NonNull Toolbar mToolbar,
      @NonNull LinearLayout nestedExpandableLayoutScroll, @NonNull RelativeLayout parentLayout,
      @NonNull LinearLayout peopleDeleteContainer, @NonNull RelativeLayout recyclerContainer,
      @NonNull RelativeLayout replyCollapsedContainer, @NonNull LinearLayout replyContainer,
      @NonNull NestedScrollView replyExpandedContainer, @NonNull LinearLayout rightContainer,
      @NonNull TextView txtMessage, @NonNull TextView txtReply, @NonNull View view) {
    this.rootView = rootView;
    this.attachmentContainerParent = attachmentContainerParent;
    this.bottomReplyContainer = bottomReplyContainer;
    this.edReplyBottom = edReplyBottom;
    this.ivAttachment = ivAttachment;
    this.ivAttachmentBottom = ivAttachmentBottom;
    this.ivBack = ivBack;
    this.ivCollpase = ivCollpase;
    this.ivDelete = ivDelete;
    this.ivDownArrow = ivDownArrow;
    this.ivPeople = ivPeople;
    this.ivPostReply = ivPostReply;
    this.ivReplyBottom = ivReplyBottom;
    this.mRecyclerview = mRecyclerview;
    this.mToolbar = mToolbar;
    this.nestedExpandableLayoutScroll = nestedExpandableLayoutScroll;
    this.parentLayout = parentLayout;
    this.peopleDeleteContainer = peopleDeleteContainer;
    this.recyclerContainer = recyclerContainer;
    this.replyCollapsedContainer = replyCollapsedContainer;
    this.replyContainer = replyContainer;
    this.replyExpandedContainer = replyExpandedContainer;
    this.rightContainer = rightContainer;
    this.txtMessage = txtMessage;
    this.txtReply = txtReply;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; this is the same
   * as calling inflate(inflater, null, false).
   */
  @NonNull
  public static MessageThreadActivityNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageThreadActivityNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, so the parent only supplies layout
    // params and the returned view is the layout's own root. With attach set to true,
    // LayoutInflater would return the parent instead, and bind would run on the wrong view.
    View root = inflater.inflate(R.layout.message_thread_activity_new, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly and a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in the order written, so when several views are missing, only the first one is
   * reported. A root that is not a RelativeLayout fails with ClassCastException rather than
   * NullPointerException.
   */
  @NonNull
  public static MessageThreadActivityNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block straight to the throw below, which skips
    // the constructor. id is assigned before every lookup, so at the break it names the view that
    // was missing. Example: if attachment_container_parent and bottom_reply_container exist but
    // ed_reply_bottom does not, id equals R.id.ed_reply_bottom at the break, and the exception
    // message names that id.
    missingId: {
      id = R.id.attachment_container_parent;
      // findViewById is generic, so assigning its result to a typed local casts it; a view with
      // this id but a different class throws ClassCastException instead of taking the missing-id
      // path.
      LinearLayout attachmentContainerParent = rootView.findViewById(id);
      if (attachmentContainerParent == null) {
        break missingId;
      }

      id = R.id.bottom_reply_container;
      FrameLayout bottomReplyContainer = rootView.findViewById(id);
      if (bottomReplyContainer == null) {
        break missingId;
      }

      id = R.id.ed_reply_bottom;
      EditText edReplyBottom = rootView.findViewById(id);
      if (edReplyBottom == null) {
        break missingId;
      }

      id = R.id.iv_attachment;
      ImageView ivAttachment = rootView.findViewById(id);
      if (ivAttachment == null) {
        break missingId;
      }

      id = R.id.ivAttachmentBottom;
      ImageView ivAttachmentBottom = rootView.findViewById(id);
      if (ivAttachmentBottom == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCollpase;
      ImageView ivCollpase = rootView.findViewById(id);
      if (ivCollpase == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_down_arrow;
      ImageView ivDownArrow = rootView.findViewById(id);
      if (ivDownArrow == null) {
        break missingId;
      }

      id = R.id.iv_people;
      ImageView ivPeople = rootView.findViewById(id);
      if (ivPeople == null) {
        break missingId;
      }

      id = R.id.iv_post_reply;
      ImageView ivPostReply = rootView.findViewById(id);
      if (ivPostReply == null) {
        break missingId;
      }

      id = R.id.ivReplyBottom;
      ImageView ivReplyBottom = rootView.findViewById(id);
      if (ivReplyBottom == null) {
        break missingId;
      }

      id = R.id.mRecyclerview;
      RecyclerView mRecyclerview = rootView.findViewById(id);
      if (mRecyclerview == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.nested_expandable_layout_scroll;
      LinearLayout nestedExpandableLayoutScroll = rootView.findViewById(id);
      if (nestedExpandableLayoutScroll == null) {
        break missingId;
      }

      // The root is cast here without updating id. If the root is not a RelativeLayout,
      // ClassCastException is thrown at this point, and only once the fifteen lookups above have
      // all succeeded.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      id = R.id.people_delete_container;
      LinearLayout peopleDeleteContainer = rootView.findViewById(id);
      if (peopleDeleteContainer == null) {
        break missingId;
      }

      id = R.id.recycler_container;
      RelativeLayout recyclerContainer = rootView.findViewById(id);
      if (recyclerContainer == null) {
        break missingId;
      }

      id = R.id.reply_collapsed_container;
      RelativeLayout replyCollapsedContainer = rootView.findViewById(id);
      if (replyCollapsedContainer == null) {
        break missingId;
      }

      id = R.id.reply_container;
      LinearLayout replyContainer = rootView.findViewById(id);
      if (replyContainer == null) {
        break missingId;
      }

      id = R.id.reply_expanded_container;
      NestedScrollView replyExpandedContainer = rootView.findViewById(id);
      if (replyExpandedContainer == null) {
        break missingId;
      }

      id = R.id.right_container;
      LinearLayout rightContainer = rootView.findViewById(id);
      if (rightContainer == null) {
        break missingId;
      }

      id = R.id.txt_message;
      TextView txtMessage = rootView.findViewById(id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txt_reply;
      TextView txtReply = rootView.findViewById(id);
      if (txtReply == null) {
        break missingId;
      }

      id = R.id.view;
      // Because the type is View, this lookup only checks that some view with the id exists.
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // This line is reached only when every lookup found a view. The root is cast again here, and
      // it is the same object already stored as parentLayout.
      return new MessageThreadActivityNewBinding((RelativeLayout) rootView,
          attachmentContainerParent, bottomReplyContainer, edReplyBottom, ivAttachment,
          ivAttachmentBottom, ivBack, ivCollpase, ivDelete, ivDownArrow, ivPeople, ivPostReply,
          ivReplyBottom, mRecyclerview, mToolbar, nestedExpandableLayoutScroll, parentLayout,
          peopleDeleteContainer, recyclerContainer, replyCollapsedContainer, replyContainer,
          replyExpandedContainer, rightContainer, txtMessage, txtReply, view);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, not a dedicated exception type, so
    // code that wants to catch this case must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
