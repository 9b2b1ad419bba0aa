/*
 * Gives typed, non-null access to the views of the reply_layout_item_row layout, including two
 * nested layouts that get their own binding objects. Callers either inflate the layout through an
 * inflate overload or pass an existing root to bind. Both paths end in bind, which looks up each
 * child by id in a fixed order, then either constructs the binding or throws, naming the first id
 * it could not find. The root must be a CardView and is stored twice, as the private root and as
 * commentContainer. Nothing is looked up again after construction, so callers read the public
 * final fields directly.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class ReplyLayoutItemRowBinding implements ViewBinding {
  /**
   * The root returned by getRoot; bind passes the same CardView here and to commentContainer.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnCommentMoreOptions;

  /**
   * Not a separate child: it is the root itself, so changing its properties changes the view
   * getRoot returns.
   */
  @NonNull
  public final CardView commentContainer;

  @NonNull
  public final RelativeLayout countContainer;

  /**
   * Declared as a plain View because bind looks it up without a narrower type, so callers get only
   * View methods.
   */
  @NonNull
  public final View countView;

  @NonNull
  public final RelativeLayout doActionContainer;

  @NonNull
  public final RelativeLayout downVoteContainer;

  @NonNull
  public final ShapeableImageView imgCommentAuthorPic;

  @NonNull
  public final ImageView ivCircle;

  @NonNull
  public final ImageView ivDoActionIcon;

  @NonNull
  public final ImageView ivDownVoteIcon;

  @NonNull
  public final ImageView ivLikeIcon;

  @NonNull
  public final ImageView ivReply;

  @NonNull
  public final ImageView ivUpVoteIcon;

  @NonNull
  public final RelativeLayout likeContainer;

  /**
   * Holds the binding object that bind builds from the view with id llCommentAttachmentContainer,
   * not that view itself.
   */
  @NonNull
  public final AttachmentContainerBinding llCommentAttachmentContainer;

  @NonNull
  public final RelativeLayout llCommentAuthorBanner;

  @NonNull
  public final RelativeLayout mainContainer;

  /**
   * Likewise a nested binding, built in bind from the view with id preview_container.
   */
  @NonNull
  public final LinkPreviewLayoutBinding previewContainer;

  @NonNull
  public final RelativeLayout replyContainer;

  @NonNull
  public final RecyclerView replyRecycler;

  @NonNull
  public final View replyView;

  @NonNull
  public final RelativeLayout rlCommentUserActions;

  @NonNull
  public final TextView tvCommentAuthorName;

  @NonNull
  public final HtmlTextView tvCommentHtml;

  @NonNull
  public final TextView tvCommentTimeAgo;

  @NonNull
  public final TextView txtDoAction;

  @NonNull
  public final TextView txtDownVote;

  @NonNull
  public final TextView txtLike;

  @NonNull
  public final TextView txtLikeCount;

  @NonNull
  public final TextView txtReply;

  @NonNull
  public final TextView txtUpVote;

  @NonNull
  public final TextView txtViewReplies;

  @NonNull
  public final TextView txtVoted;

  @NonNull
  public final RelativeLayout upVoteContainer;

  /**
   * Private, so the only way to obtain an instance is bind, which has already checked each
   * argument for null before calling it.
   */
  private ReplyLayoutItemRowBinding(@NonNull CardView rootView,
      @NonNull ImageView btnCommentMoreOptions, @NonNull CardView commentContainer,
      @NonNull RelativeLayout countContainer, @NonNull View countView,
      @NonNull RelativeLayout doActionContainer, @NonNull RelativeLayout downVoteContainer,
      @NonNull ShapeableImageView imgCommentAuthorPic, @NonNull ImageView ivCircle,
      @NonNull ImageView ivDoActionIcon, @NonNull ImageView ivDownVoteIcon,
      @NonNull ImageView ivLikeIcon, @NonNull ImageView ivReply, @NonNull ImageView ivUpVoteIcon,
      @NonNull RelativeLayout likeContainer,
      @NonNull AttachmentContainerBinding llCommentAttachmentContainer,
      @NonNull RelativeLayout llCommentAuthorBanner, @NonNull RelativeLayout mainContainer,
      @NonNull LinkPreviewLayoutBinding previewContainer, @NonNull RelativeLayout replyContainer,
      @NonNull RecyclerView replyRecycler, @NonNull View replyView,
      @NonNull RelativeLayout rlCommentUserActions, @NonNull TextView tvCommentAuthorName,
      @NonNull HtmlTextView tvCommentHtml, @NonNull TextView tvCommentTimeAgo,
      @NonNull TextView txtDoAction, @NonNull TextView txtDownVote, @NonNull TextView txtLike,
      @NonNull TextView txtLikeCount, @NonNull TextView txtReply, @NonNull TextView txtUpVote,
      @NonNull TextView txtViewReplies, @NonNull TextView txtVoted,
      @NonNull RelativeLayout upVoteContainer) {
    this.rootView = rootView;
    this.btnCommentMoreOptions = btnCommentMoreOptions;
    this.commentContainer = commentContainer;
    this.countContainer = countContainer;
    this.countView = countView;
    this.doActionContainer = doActionContainer;
    this.downVoteContainer = downVoteContainer;
    this.imgCommentAuthorPic = imgCommentAuthorPic;
    this.ivCircle = ivCircle;
    this.ivDoActionIcon = ivDoActionIcon;
    this.ivDownVoteIcon = ivDownVoteIcon;
    this.ivLikeIcon = ivLikeIcon;
    this.ivReply = ivReply;
    this.ivUpVoteIcon = ivUpVoteIcon;
    this.likeContainer = likeContainer;
    this.llCommentAttachmentContainer = llCommentAttachmentContainer;
    this.llCommentAuthorBanner = llCommentAuthorBanner;
    this.mainContainer = mainContainer;
    this.previewContainer = previewContainer;
    this.replyContainer = replyContainer;
    this.replyRecycler = replyRecycler;
    this.replyView = replyView;
    this.rlCommentUserActions = rlCommentUserActions;
    this.tvCommentAuthorName = tvCommentAuthorName;
    this.tvCommentHtml = tvCommentHtml;
    this.tvCommentTimeAgo = tvCommentTimeAgo;
    this.txtDoAction = txtDoAction;
    this.txtDownVote = txtDownVote;
    this.txtLike = txtLike;
    this.txtLikeCount = txtLikeCount;
    this.txtReply = txtReply;
    this.txtUpVote = txtUpVote;
    this.txtViewReplies = txtViewReplies;
    this.txtVoted = txtVoted;
    this.upVoteContainer = upVoteContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static ReplyLayoutItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced without a
   * check.
   */
  @NonNull
  public static ReplyLayoutItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the inflater build layout params from
    // the parent, yet return the inflated root rather than the parent. Attaching is done
    // separately below, so bind always receives the row's own root.
    View root = inflater.inflate(R.layout.reply_layout_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be called on a root inflated elsewhere; it only looks views up and never inflates.
   */
  @NonNull
  public static ReplyLayoutItemRowBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the exception can name it.
    int id;
    missingId: {
      id = R.id.btnCommentMoreOptions;
      // findViewById is generic, so each typed assignment is a cast: a view with the right id but
      // a different class throws ClassCastException here instead of being reported as missing.
      final ImageView btnCommentMoreOptions = rootView.findViewById(id);
      if (btnCommentMoreOptions == null) {
        break missingId;
      }

      // The container is the root itself, cast rather than looked up. Because this cast comes
      // after the first lookup, a missing btnCommentMoreOptions is reported before a root of the
      // wrong type would fail here.
      final CardView commentContainer = (CardView) rootView;

      id = R.id.count_container;
      final RelativeLayout countContainer = rootView.findViewById(id);
      if (countContainer == null) {
        break missingId;
      }

      id = R.id.count_view;
      final View countView = rootView.findViewById(id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.do_action_container;
      final RelativeLayout doActionContainer = rootView.findViewById(id);
      if (doActionContainer == null) {
        break missingId;
      }

      id = R.id.down_vote_container;
      final RelativeLayout downVoteContainer = rootView.findViewById(id);
      if (downVoteContainer == null) {
        break missingId;
      }

      id = R.id.imgCommentAuthorPic;
      final ShapeableImageView imgCommentAuthorPic = rootView.findViewById(id);
      if (imgCommentAuthorPic == null) {
        break missingId;
      }

      id = R.id.iv_circle;
      final ImageView ivCircle = rootView.findViewById(id);
      if (ivCircle == null) {
        break missingId;
      }

      id = R.id.ivDoActionIcon;
      final ImageView ivDoActionIcon = rootView.findViewById(id);
      if (ivDoActionIcon == null) {
        break missingId;
      }

      id = R.id.ivDownVoteIcon;
      final ImageView ivDownVoteIcon = rootView.findViewById(id);
      if (ivDownVoteIcon == null) {
        break missingId;
      }

      id = R.id.ivLikeIcon;
      final ImageView ivLikeIcon = rootView.findViewById(id);
      if (ivLikeIcon == null) {
        break missingId;
      }

      id = R.id.iv_reply;
      final ImageView ivReply = rootView.findViewById(id);
      if (ivReply == null) {
        break missingId;
      }

      id = R.id.ivUpVoteIcon;
      final ImageView ivUpVoteIcon = rootView.findViewById(id);
      if (ivUpVoteIcon == null) {
        break missingId;
      }

      id = R.id.like_container;
      final RelativeLayout likeContainer = rootView.findViewById(id);
      if (likeContainer == null) {
        break missingId;
      }

      id = R.id.llCommentAttachmentContainer;
      // Fetched as a plain View, because only the nested binding below uses it.
      final View llCommentAttachmentContainer = rootView.findViewById(id);
      if (llCommentAttachmentContainer == null) {
        break missingId;
      }
      // Runs only once the view is known to be non-null. Any exception from this nested bind
      // propagates out unchanged, without the message built at the end of this method.
      final AttachmentContainerBinding binding_llCommentAttachmentContainer = AttachmentContainerBinding.bind(llCommentAttachmentContainer);

      id = R.id.llCommentAuthorBanner;
      final RelativeLayout llCommentAuthorBanner = rootView.findViewById(id);
      if (llCommentAuthorBanner == null) {
        break missingId;
      }

      id = R.id.main_container;
      final RelativeLayout mainContainer = rootView.findViewById(id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.preview_container;
      final View previewContainer = rootView.findViewById(id);
      if (previewContainer == null) {
        break missingId;
      }
      // Same pattern as the attachment container: the raw view is never stored, only the binding
      // built from it.
      final LinkPreviewLayoutBinding binding_previewContainer = LinkPreviewLayoutBinding.bind(previewContainer);

      id = R.id.reply_container;
      final RelativeLayout replyContainer = rootView.findViewById(id);
      if (replyContainer == null) {
        break missingId;
      }

      id = R.id.reply_recycler;
      final RecyclerView replyRecycler = rootView.findViewById(id);
      if (replyRecycler == null) {
        break missingId;
      }

      id = R.id.reply_view;
      final View replyView = rootView.findViewById(id);
      if (replyView == null) {
        break missingId;
      }

      id = R.id.rlCommentUserActions;
      final RelativeLayout rlCommentUserActions = rootView.findViewById(id);
      if (rlCommentUserActions == null) {
        break missingId;
      }

      id = R.id.tvCommentAuthorName;
      final TextView tvCommentAuthorName = rootView.findViewById(id);
      if (tvCommentAuthorName == null) {
        break missingId;
      }

      id = R.id.tvCommentHtml;
      final HtmlTextView tvCommentHtml = rootView.findViewById(id);
      if (tvCommentHtml == null) {
        break missingId;
      }

      id = R.id.tvCommentTimeAgo;
      final TextView tvCommentTimeAgo = rootView.findViewById(id);
      if (tvCommentTimeAgo == null) {
        break missingId;
      }

      id = R.id.txt_do_action;
      final TextView txtDoAction = rootView.findViewById(id);
      if (txtDoAction == null) {
        break missingId;
      }

      id = R.id.txt_down_vote;
      final TextView txtDownVote = rootView.findViewById(id);
      if (txtDownVote == null) {
        break missingId;
      }

      id = R.id.txt_like;
      final TextView txtLike = rootView.findViewById(id);
      if (txtLike == null) {
        break missingId;
      }

      id = R.id.txt_like_count;
      final TextView txtLikeCount = rootView.findViewById(id);
      if (txtLikeCount == null) {
        break missingId;
      }

      id = R.id.txt_reply;
      final TextView txtReply = rootView.findViewById(id);
      if (txtReply == null) {
        break missingId;
      }

      id = R.id.txt_up_vote;
      final TextView txtUpVote = rootView.findViewById(id);
      if (txtUpVote == null) {
        break missingId;
      }

      id = R.id.txt_view_replies;
      final TextView txtViewReplies = rootView.findViewById(id);
      if (txtViewReplies == null) {
        break missingId;
      }

      id = R.id.txt_voted;
      final TextView txtVoted = rootView.findViewById(id);
      if (txtVoted == null) {
        break missingId;
      }

      id = R.id.up_vote_container;
      final RelativeLayout upVoteContainer = rootView.findViewById(id);
      if (upVoteContainer == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. The argument order must match the constructor's
      // parameter list exactly, because many neighbouring parameters share a type and a swap would
      // still compile.
      return new ReplyLayoutItemRowBinding((CardView) rootView, btnCommentMoreOptions,
          commentContainer, countContainer, countView, doActionContainer, downVoteContainer,
          imgCommentAuthorPic, ivCircle, ivDoActionIcon, ivDownVoteIcon, ivLikeIcon, ivReply,
          ivUpVoteIcon, likeContainer, binding_llCommentAttachmentContainer, llCommentAuthorBanner,
          mainContainer, binding_previewContainer, replyContainer, replyRecycler, replyView,
          rlCommentUserActions, tvCommentAuthorName, tvCommentHtml, tvCommentTimeAgo, txtDoAction,
          txtDownVote, txtLike, txtLikeCount, txtReply, txtUpVote, txtViewReplies, txtVoted,
          upVoteContainer);
    }
    // Example: if txt_voted is absent, every earlier lookup succeeded and id was last set to
    // R.id.txt_voted, so getResourceName turns it into a package:id/txt_voted name for the
    // message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
