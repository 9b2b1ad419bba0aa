/*
 * Binds one comment row layout to typed, final references for its child views, plus nested
 * bindings for two included sub-layouts. Both inflate overloads create the view tree and hand its
 * root to bind. bind looks up every required child by id in a fixed order and throws on the first
 * one that is absent, so a returned instance never holds a null field. The root CardView is stored
 * twice, once as the private root and once as the public commentContainer, so both refer to a
 * single view.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Holds references only, and every field is final, so an instance stays tied to the one view tree
 * it was bound against; a new tree needs a new call to bind.
 */
public final class CommentLayoutItemRowBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind requires it to be a CardView and also
   * stores this same object in commentContainer.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout animationContainer;

  @NonNull
  public final ImageView btnCommentMoreOptions;

  /**
   * This is the same object as rootView, not a separate child: bind casts the root instead of
   * looking it up, so a change made through either reference affects both.
   */
  @NonNull
  public final CardView commentContainer;

  @NonNull
  public final RelativeLayout countContainer;

  @NonNull
  public final View countView;

  @NonNull
  public final View divider;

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
   * A nested binding, not a view: bind finds the view with this id and wraps it with
   * AttachmentContainerBinding.bind, so the included layout's inner views are reached through that
   * binding's members.
   */
  @NonNull
  public final AttachmentContainerBinding llCommentAttachmentContainer;

  @NonNull
  public final RelativeLayout llCommentAuthorBanner;

  @NonNull
  public final RelativeLayout mainContainer;

  /**
   * Also a nested binding: bind finds the preview view by id and wraps it with
   * LinkPreviewLayoutBinding.bind before storing it here.
   */
  @NonNull
  public final LinkPreviewLayoutBinding previewContainer;

  @NonNull
  public final RelativeLayout replyContainer;

  @NonNull
  public final LinearLayout replyDataContainer;

  @NonNull
  public final RelativeLayout rlCommentUserActions;

  @NonNull
  public final LinearLayout shadow;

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
   * Private, so instances come only from bind, directly or through inflate; it stores the
   * arguments as given and relies on bind having already checked each one for null.
   */
  private CommentLayoutItemRowBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout animationContainer, @NonNull ImageView btnCommentMoreOptions,
      @NonNull CardView commentContainer, @NonNull RelativeLayout countContainer,
      @NonNull View countView, @NonNull View divider, @NonNull RelativeLayout doActionContainer,
      @NonNull RelativeLayout downVoteContainer, @NonNull ShapeableImageView imgCommentAuthorPic,
      @NonNull ImageView ivCircle, @NonNull ImageView ivDoActionIcon,
      @NonNull ImageView ivDownVoteIcon, @NonNull ImageView ivLikeIcon, @NonNull ImageView ivReply,
      @NonNull ImageView ivUpVoteIcon, @NonNull RelativeLayout likeContainer,
      @NonNull AttachmentContainerBinding llCommentAttachmentContainer,
      @NonNull RelativeLayout llCommentAuthorBanner, @NonNull RelativeLayout mainContainer,
      @NonNull LinkPreviewLayoutBinding previewContainer, @NonNull RelativeLayout replyContainer,
      @NonNull LinearLayout replyDataContainer, @NonNull RelativeLayout rlCommentUserActions,
      @NonNull LinearLayout shadow, @NonNull TextView tvCommentAuthorName,
      @NonNull HtmlTextView tvCommentHtml, @NonNull TextView tvCommentTimeAgo,
      @NonNull TextView txtDoAction, @NonNull TextView txtDownVote, @NonNull TextView txtLike,
      @NonNull TextView txtLikeCount, @NonNull TextView txtReply, @NonNull TextView txtUpVote,
      @NonNull TextView txtViewReplies, @NonNull TextView txtVoted,
      @NonNull RelativeLayout upVoteContainer) {
    this.rootView = rootView;
    this.animationContainer = animationContainer;
    this.btnCommentMoreOptions = btnCommentMoreOptions;
    this.commentContainer = commentContainer;
    this.countContainer = countContainer;
    this.countView = countView;
    this.divider = divider;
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
    this.replyDataContainer = replyDataContainer;
    this.rlCommentUserActions = rlCommentUserActions;
    this.shadow = shadow;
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
    // The CardView that bind received, the same object exposed as commentContainer.
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to resolve against
   * and the view is left detached; the caller must add it somewhere.
   */
  @NonNull
  public static CommentLayoutItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentLayoutItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and attaching is done separately below. Passing parent still
    // lets the inflater build layout params suited to that parent, and both paths then bind the
    // same inflated root.
    View root = inflater.inflate(R.layout.comment_layout_item_row, parent, false);
    // Attaching needs a non-null parent: with attachToParent true and parent null, the addView
    // call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing child throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Checks each required child in the order shown and stops at the first absent one. findViewById
   * searches the whole subtree under rootView, including rootView itself, so an id may sit at any
   * depth.
   */
  @NonNull
  public static CommentLayoutItemRowBinding bind(@NonNull View rootView) {
    // Leaves the block on the first missing view; id then names that view.
    int id;
    // Every successful path returns from inside this block, so reaching the lines after it always
    // means some lookup failed.
    missingId: {
      // id is assigned before each lookup so that, on a break, it holds exactly the id that
      // failed; swapping those two lines would report the previous view instead.
      id = R.id.animation_container;
      RelativeLayout animationContainer = rootView.findViewById(id);
      if (animationContainer == null) {
        break missingId;
      }

      id = R.id.btnCommentMoreOptions;
      ImageView btnCommentMoreOptions = rootView.findViewById(id);
      if (btnCommentMoreOptions == null) {
        break missingId;
      }

      // The root is used here instead of a lookup. If the root is not a CardView, this throws
      // ClassCastException rather than the missing-view error, and only after the first two
      // lookups succeed. For example, a root without btnCommentMoreOptions breaks out before this
      // cast is ever reached.
      CardView commentContainer = (CardView) rootView;

      id = R.id.count_container;
      RelativeLayout countContainer = rootView.findViewById(id);
      if (countContainer == null) {
        break missingId;
      }

      id = R.id.count_view;
      View countView = rootView.findViewById(id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.do_action_container;
      RelativeLayout doActionContainer = rootView.findViewById(id);
      if (doActionContainer == null) {
        break missingId;
      }

      id = R.id.down_vote_container;
      RelativeLayout downVoteContainer = rootView.findViewById(id);
      if (downVoteContainer == null) {
        break missingId;
      }

      id = R.id.imgCommentAuthorPic;
      ShapeableImageView imgCommentAuthorPic = rootView.findViewById(id);
      if (imgCommentAuthorPic == null) {
        break missingId;
      }

      id = R.id.iv_circle;
      ImageView ivCircle = rootView.findViewById(id);
      if (ivCircle == null) {
        break missingId;
      }

      id = R.id.ivDoActionIcon;
      ImageView ivDoActionIcon = rootView.findViewById(id);
      if (ivDoActionIcon == null) {
        break missingId;
      }

      id = R.id.ivDownVoteIcon;
      ImageView ivDownVoteIcon = rootView.findViewById(id);
      if (ivDownVoteIcon == null) {
        break missingId;
      }

      id = R.id.ivLikeIcon;
      ImageView ivLikeIcon = rootView.findViewById(id);
      if (ivLikeIcon == null) {
        break missingId;
      }

      id = R.id.iv_reply;
      ImageView ivReply = rootView.findViewById(id);
      if (ivReply == null) {
        break missingId;
      }

      id = R.id.ivUpVoteIcon;
      ImageView ivUpVoteIcon = rootView.findViewById(id);
      if (ivUpVoteIcon == null) {
        break missingId;
      }

      id = R.id.like_container;
      RelativeLayout likeContainer = rootView.findViewById(id);
      if (likeContainer == null) {
        break missingId;
      }

      id = R.id.llCommentAttachmentContainer;
      // Typed only as View because only its presence is checked here; typed access to its contents
      // comes from the nested binding built next.
      View llCommentAttachmentContainer = rootView.findViewById(id);
      if (llCommentAttachmentContainer == null) {
        break missingId;
      }
      // The nested binding is built at once, in the middle of the sequence, so any exception it
      // raises surfaces before later lookups such as llCommentAuthorBanner run.
      AttachmentContainerBinding binding_llCommentAttachmentContainer = AttachmentContainerBinding.bind(llCommentAttachmentContainer);

      id = R.id.llCommentAuthorBanner;
      RelativeLayout llCommentAuthorBanner = rootView.findViewById(id);
      if (llCommentAuthorBanner == null) {
        break missingId;
      }

      id = R.id.main_container;
      RelativeLayout mainContainer = rootView.findViewById(id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.preview_container;
      View previewContainer = rootView.findViewById(id);
      if (previewContainer == null) {
        break missingId;
      }
      // Same pattern as the attachment container: the view is checked for null first, then
      // wrapped, and only the wrapper is stored.
      LinkPreviewLayoutBinding binding_previewContainer = LinkPreviewLayoutBinding.bind(previewContainer);

      id = R.id.reply_container;
      RelativeLayout replyContainer = rootView.findViewById(id);
      if (replyContainer == null) {
        break missingId;
      }

      id = R.id.reply_data_container;
      LinearLayout replyDataContainer = rootView.findViewById(id);
      if (replyDataContainer == null) {
        break missingId;
      }

      id = R.id.rlCommentUserActions;
      RelativeLayout rlCommentUserActions = rootView.findViewById(id);
      if (rlCommentUserActions == null) {
        break missingId;
      }

      id = R.id.shadow;
      LinearLayout shadow = rootView.findViewById(id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.tvCommentAuthorName;
      TextView tvCommentAuthorName = rootView.findViewById(id);
      if (tvCommentAuthorName == null) {
        break missingId;
      }

      id = R.id.tvCommentHtml;
      HtmlTextView tvCommentHtml = rootView.findViewById(id);
      if (tvCommentHtml == null) {
        break missingId;
      }

      id = R.id.tvCommentTimeAgo;
      TextView tvCommentTimeAgo = rootView.findViewById(id);
      if (tvCommentTimeAgo == null) {
        break missingId;
      }

      id = R.id.txt_do_action;
      TextView txtDoAction = rootView.findViewById(id);
      if (txtDoAction == null) {
        break missingId;
      }

      id = R.id.txt_down_vote;
      TextView txtDownVote = rootView.findViewById(id);
      if (txtDownVote == null) {
        break missingId;
      }

      id = R.id.txt_like;
      TextView txtLike = rootView.findViewById(id);
      if (txtLike == null) {
        break missingId;
      }

      id = R.id.txt_like_count;
      TextView txtLikeCount = rootView.findViewById(id);
      if (txtLikeCount == null) {
        break missingId;
      }

      id = R.id.txt_reply;
      TextView txtReply = rootView.findViewById(id);
      if (txtReply == null) {
        break missingId;
      }

      id = R.id.txt_up_vote;
      TextView txtUpVote = rootView.findViewById(id);
      if (txtUpVote == null) {
        break missingId;
      }

      id = R.id.txt_view_replies;
      TextView txtViewReplies = rootView.findViewById(id);
      if (txtViewReplies == null) {
        break missingId;
      }

      id = R.id.txt_voted;
      TextView txtVoted = rootView.findViewById(id);
      if (txtVoted == null) {
        break missingId;
      }

      id = R.id.up_vote_container;
      RelativeLayout upVoteContainer = rootView.findViewById(id);
      if (upVoteContainer == null) {
        break missingId;
      }

      // All lookups have passed. The root appears twice in this call, once as rootView and once as
      // commentContainer.
      return new CommentLayoutItemRowBinding((CardView) rootView, animationContainer,
          btnCommentMoreOptions, commentContainer, countContainer, countView, divider,
          doActionContainer, downVoteContainer, imgCommentAuthorPic, ivCircle, ivDoActionIcon,
          ivDownVoteIcon, ivLikeIcon, ivReply, ivUpVoteIcon, likeContainer,
          binding_llCommentAttachmentContainer, llCommentAuthorBanner, mainContainer,
          binding_previewContainer, replyContainer, replyDataContainer, rlCommentUserActions,
          shadow, tvCommentAuthorName, tvCommentHtml, tvCommentTimeAgo, txtDoAction, txtDownVote,
          txtLike, txtLikeCount, txtReply, txtUpVote, txtViewReplies, txtVoted, upVoteContainer);
    }
    // Converts the numeric id into its resource name, in the package:type/entry form, so the
    // message is readable; getResourceName itself throws Resources.NotFoundException for an id
    // these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned: a layout whose structure does not match these fields ends in
    // this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
