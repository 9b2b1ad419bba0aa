/*
 * Holds a typed reference to each view of the news_feed_layout_item layout, so callers reach them
 * without repeated lookups. inflate builds the view tree from that layout resource, optionally
 * attaches it to a parent, and hands the root to bind. bind finds each child by id, wraps three
 * included sub-layouts in their own binding objects, and passes all of them to the private
 * constructor. If an id cannot be found, bind throws a NullPointerException naming the first
 * missing id, so an instance exists only when every view it exposes was found. All fields are
 * final and set once, so a binding stays tied to the view tree it was built from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.render.AreTextView;

public final class NewsFeedLayoutItemBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; bind requires it to be a CardView and
   * casts it without checking.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final RelativeLayout addCommentContainer;

  @NonNull
  public final RelativeLayout animDummy1;

  /**
   * Declared as plain View rather than a subclass, so callers must cast before using any
   * type-specific method.
   */
  @NonNull
  public final View animDummy2;

  @NonNull
  public final View animDummy3;

  @NonNull
  public final TextView btnSubmitPoll;

  /**
   * Holds the same object as rootView, because bind assigns it from the root cast rather than from
   * an id lookup.
   */
  @NonNull
  public final CardView cardLayout;

  /**
   * Nested binding for the included sub-layout found under R.id.circleLayout; reach its inner
   * views through this object, since they have no fields on the outer binding.
   */
  @NonNull
  public final LikeAnimationLayoutBinding circleLayout;

  @NonNull
  public final LinearLayout commentContainer;

  @NonNull
  public final View commentDivider;

  @NonNull
  public final RelativeLayout dueDateContainer;

  @NonNull
  public final ImageView fonttxtThoughtType;

  @NonNull
  public final LinearLayout homeworkContainer;

  @NonNull
  public final ImageView imgBadge;

  @NonNull
  public final ImageView imgClassroomDot;

  @NonNull
  public final ImageView imgDot;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ShapeableImageView ivCommentProfile;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivLikeCommentCircle;

  @NonNull
  public final ImageView ivMarkAsDone;

  @NonNull
  public final ImageView ivMarkAsDoneGreen;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final ImageView ivThoughtType;

  @NonNull
  public final LinearLayout likeAnimationParentContainer;

  @NonNull
  public final RelativeLayout likeCommentContainer;

  @NonNull
  public final LinearLayout likeContainer;

  /**
   * Nested binding built by AttachmentContainerBinding.bind from the view with id
   * llAttachmentContainer, so the attachment views are reached one level down.
   */
  @NonNull
  public final AttachmentContainerBinding llAttachmentContainer;

  @NonNull
  public final LinearLayout llBadge;

  @NonNull
  public final LinearLayout markAsDoneContainer;

  @NonNull
  public final LinearLayout pollContainer;

  /**
   * Only the RecyclerView itself is bound here; its adapter and layout manager are set elsewhere,
   * and the field is non-null once bind succeeds.
   */
  @NonNull
  public final RecyclerView pollRecycler;

  /**
   * Nested binding made by LinkPreviewLayoutBinding.bind from the view with id preview_container;
   * any lookup failure inside that bind comes out of this class's bind.
   */
  @NonNull
  public final LinkPreviewLayoutBinding previewContainer;

  @NonNull
  public final RelativeLayout profileContainer;

  @NonNull
  public final RelativeLayout rlSubmitPoll;

  @NonNull
  public final RelativeLayout scheduleDateContainer;

  @NonNull
  public final LinearLayout sharedWithContainer;

  @NonNull
  public final View sharedWithContainerDivider1;

  @NonNull
  public final View sharedWithContainerDivider2;

  @NonNull
  public final TextView tvBadgeLevel;

  @NonNull
  public final TextView tvBadgeTitle;

  @NonNull
  public final TextView txtClassroom;

  @NonNull
  public final TextView txtComment;

  @NonNull
  public final TextView txtCommentCount;

  @NonNull
  public final TextView txtDueDate;

  @NonNull
  public final TextView txtDueOn;

  @NonNull
  public final TextView txtLike;

  @NonNull
  public final TextView txtLikeCount;

  @NonNull
  public final TextView txtLockHideComment;

  @NonNull
  public final TextView txtMarkAsDone;

  @NonNull
  public final TextView txtMarkAsDoneGreen;

  @NonNull
  public final TextView txtPollTypeDesc;

  /**
   * Typed as AreTextView rather than TextView, so its own methods can be called without a cast.
   */
  @NonNull
  public final AreTextView txtPost;

  @NonNull
  public final TextView txtPostToParent;

  @NonNull
  public final TextView txtProfile;

  @NonNull
  public final TextView txtScheduleDate;

  @NonNull
  public final TextView txtScheduleOn;

  @NonNull
  public final TextView txtSeeMore;

  @NonNull
  public final TextView txtShareTeamsUsersDetails;

  @NonNull
  public final TextView txtSharedWithTitle;

  @NonNull
  public final TextView txtThoughtType;

  @NonNull
  public final TextView txtUpdated;

  @NonNull
  public final TextView txtViewCount;

  @NonNull
  public final TextView txtWriteComment;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewDividerDark;

  private NewsFeedLayoutItemBinding(@NonNull CardView rootView,
      @NonNull LinearLayout actionContainer, @NonNull RelativeLayout addCommentContainer,
      @NonNull RelativeLayout animDummy1, @NonNull View animDummy2, @NonNull View animDummy3,
      @NonNull TextView btnSubmitPoll, @NonNull CardView cardLayout,
      @NonNull LikeAnimationLayoutBinding circleLayout, @NonNull LinearLayout commentContainer,
      @NonNull View commentDivider, @NonNull RelativeLayout dueDateContainer,
      @NonNull ImageView fonttxtThoughtType, @NonNull LinearLayout homeworkContainer,
      @NonNull ImageView imgBadge, @NonNull ImageView imgClassroomDot, @NonNull ImageView imgDot,
      @NonNull ImageView ivComment, @NonNull ShapeableImageView ivCommentProfile,
      @NonNull ImageView ivLike, @NonNull ImageView ivLikeCommentCircle,
      @NonNull ImageView ivMarkAsDone, @NonNull ImageView ivMarkAsDoneGreen,
      @NonNull ImageView ivMore, @NonNull ShapeableImageView ivProfile,
      @NonNull ImageView ivThoughtType, @NonNull LinearLayout likeAnimationParentContainer,
      @NonNull RelativeLayout likeCommentContainer, @NonNull LinearLayout likeContainer,
      @NonNull AttachmentContainerBinding llAttachmentContainer, @NonNull LinearLayout llBadge,
      @NonNull LinearLayout markAsDoneContainer, @NonNull LinearLayout pollContainer,
      @NonNull RecyclerView pollRecycler, @NonNull LinkPreviewLayoutBinding previewContainer,
      @NonNull RelativeLayout profileContainer, @NonNull RelativeLayout rlSubmitPoll,
      @NonNull RelativeLayout scheduleDateContainer, @NonNull LinearLayout sharedWithContainer,
      @NonNull View sharedWithContainerDivider1, @NonNull View sharedWithContainerDivider2,
      @NonNull TextView tvBadgeLevel, @NonNull TextView tvBadgeTitle,
      @NonNull TextView txtClassroom, @NonNull TextView txtComment,
      @NonNull TextView txtCommentCount, @NonNull TextView txtDueDate, @NonNull TextView txtDueOn,
      @NonNull TextView txtLike, @NonNull TextView txtLikeCount,
      @NonNull TextView txtLockHideComment, @NonNull TextView txtMarkAsDone,
      @NonNull TextView txtMarkAsDoneGreen, @NonNull TextView txtPollTypeDesc,
      @NonNull AreTextView txtPost, @NonNull TextView txtPostToParent, @NonNull TextView txtProfile,
      @NonNull TextView txtScheduleDate, @NonNull TextView txtScheduleOn,
      @NonNull TextView txtSeeMore, @NonNull TextView txtShareTeamsUsersDetails,
      @NonNull TextView txtSharedWithTitle, @NonNull TextView txtThoughtType,
      @NonNull TextView txtUpdated, @NonNull TextView txtViewCount,
      @NonNull TextView txtWriteComment, @NonNull View viewDivider,
      @NonNull View viewDividerDark) {
    // Plain field stores in parameter order; the constructor does no checks, because bind has
    // already checked every reference.
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.addCommentContainer = addCommentContainer;
    this.animDummy1 = animDummy1;
    this.animDummy2 = animDummy2;
    this.animDummy3 = animDummy3;
    this.btnSubmitPoll = btnSubmitPoll;
    this.cardLayout = cardLayout;
    this.circleLayout = circleLayout;
    this.commentContainer = commentContainer;
    this.commentDivider = commentDivider;
    this.dueDateContainer = dueDateContainer;
    this.fonttxtThoughtType = fonttxtThoughtType;
    this.homeworkContainer = homeworkContainer;
    this.imgBadge = imgBadge;
    this.imgClassroomDot = imgClassroomDot;
    this.imgDot = imgDot;
    this.ivComment = ivComment;
    this.ivCommentProfile = ivCommentProfile;
    this.ivLike = ivLike;
    this.ivLikeCommentCircle = ivLikeCommentCircle;
    this.ivMarkAsDone = ivMarkAsDone;
    this.ivMarkAsDoneGreen = ivMarkAsDoneGreen;
    this.ivMore = ivMore;
    this.ivProfile = ivProfile;
    this.ivThoughtType = ivThoughtType;
    this.likeAnimationParentContainer = likeAnimationParentContainer;
    this.likeCommentContainer = likeCommentContainer;
    this.likeContainer = likeContainer;
    this.llAttachmentContainer = llAttachmentContainer;
    this.llBadge = llBadge;
    this.markAsDoneContainer = markAsDoneContainer;
    this.pollContainer = pollContainer;
    this.pollRecycler = pollRecycler;
    this.previewContainer = previewContainer;
    this.profileContainer = profileContainer;
    this.rlSubmitPoll = rlSubmitPoll;
    this.scheduleDateContainer = scheduleDateContainer;
    this.sharedWithContainer = sharedWithContainer;
    this.sharedWithContainerDivider1 = sharedWithContainerDivider1;
    this.sharedWithContainerDivider2 = sharedWithContainerDivider2;
    this.tvBadgeLevel = tvBadgeLevel;
    this.tvBadgeTitle = tvBadgeTitle;
    this.txtClassroom = txtClassroom;
    this.txtComment = txtComment;
    this.txtCommentCount = txtCommentCount;
    this.txtDueDate = txtDueDate;
    this.txtDueOn = txtDueOn;
    this.txtLike = txtLike;
    this.txtLikeCount = txtLikeCount;
    this.txtLockHideComment = txtLockHideComment;
    this.txtMarkAsDone = txtMarkAsDone;
    this.txtMarkAsDoneGreen = txtMarkAsDoneGreen;
    this.txtPollTypeDesc = txtPollTypeDesc;
    this.txtPost = txtPost;
    this.txtPostToParent = txtPostToParent;
    this.txtProfile = txtProfile;
    this.txtScheduleDate = txtScheduleDate;
    this.txtScheduleOn = txtScheduleOn;
    this.txtSeeMore = txtSeeMore;
    this.txtShareTeamsUsersDetails = txtShareTeamsUsersDetails;
    this.txtSharedWithTitle = txtSharedWithTitle;
    this.txtThoughtType = txtThoughtType;
    this.txtUpdated = txtUpdated;
    this.txtViewCount = txtViewCount;
    this.txtWriteComment = txtWriteComment;
    this.viewDivider = viewDivider;
    this.viewDividerDark = viewDividerDark;
  }

  /**
   * Narrows the ViewBinding return type to CardView, so callers get the card without a cast; the
   * same object is also in cardLayout.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Convenience form for callers with no parent: it delegates with a null parent and no
   * attachment.
   */
  @NonNull
  public static NewsFeedLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no ViewGroup to build layout params from, so the
    // root's layout_* attributes from the layout file are not applied until a container adds it.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, or the addView call below
   * throws a NullPointerException.
   */
  @NonNull
  public static NewsFeedLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always with false, so the inflater uses the parent only to build matching
    // layout params and does not attach; attachment is done in the next step.
    View root = inflater.inflate(R.layout.news_feed_layout_item, parent, false);
    // Attaching by hand keeps the return value the inflated root rather than the parent, which
    // LayoutInflater would return if it attached itself.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so the tree is fully inflated, and placed in the parent when
    // requested, before the lookups start.
    return bind(root);
  }

  /**
   * Accepts any view but expects the root of news_feed_layout_item: a non-CardView root causes a
   * ClassCastException, and a tree lacking any bound id causes a NullPointerException naming that
   * id.
   */
  @NonNull
  public static NewsFeedLayoutItemBinding bind(@NonNull View rootView) {
    // Shared across every lookup so that, on failure, it holds the id whose lookup returned null;
    // each step assigns it before calling findViewById so the error names the right view.
    int id;
    // Labelled block acting as a single exit for all failed lookups; a break jumps past the return
    // to the error code. Java keeps labels apart from variable names, so the label and the String
    // below can share a name.
    missingId: {
      // Lookups run in a fixed order and stop at the first null, so only the first missing id is
      // reported even when several are absent. findViewById searches the root and its descendants,
      // so nesting depth does not matter.
      id = R.id.action_container;
      LinearLayout actionContainer = rootView.findViewById(id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.add_comment_container;
      RelativeLayout addCommentContainer = rootView.findViewById(id);
      if (addCommentContainer == null) {
        break missingId;
      }

      id = R.id.anim_dummy1;
      RelativeLayout animDummy1 = rootView.findViewById(id);
      if (animDummy1 == null) {
        break missingId;
      }

      id = R.id.anim_dummy2;
      View animDummy2 = rootView.findViewById(id);
      if (animDummy2 == null) {
        break missingId;
      }

      id = R.id.anim_dummy3;
      View animDummy3 = rootView.findViewById(id);
      if (animDummy3 == null) {
        break missingId;
      }

      id = R.id.btn_submit_poll;
      TextView btnSubmitPoll = rootView.findViewById(id);
      if (btnSubmitPoll == null) {
        break missingId;
      }

      // Taken from the root itself with no lookup and no id assignment, so a wrong root type
      // surfaces as a ClassCastException here, not as the missing-id error.
      CardView cardLayout = (CardView) rootView;

      // Fetched as plain View because the typed wrapper comes from the nested binding built right
      // after the null check.
      id = R.id.circleLayout;
      View circleLayout = rootView.findViewById(id);
      if (circleLayout == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a real view; if
      // that bind throws, the exception leaves this method before any later id is checked.
      LikeAnimationLayoutBinding binding_circleLayout = LikeAnimationLayoutBinding.bind(circleLayout);

      id = R.id.comment_container;
      LinearLayout commentContainer = rootView.findViewById(id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.comment_divider;
      View commentDivider = rootView.findViewById(id);
      if (commentDivider == null) {
        break missingId;
      }

      id = R.id.due_date_container;
      RelativeLayout dueDateContainer = rootView.findViewById(id);
      if (dueDateContainer == null) {
        break missingId;
      }

      id = R.id.fonttxt_thought_type;
      ImageView fonttxtThoughtType = rootView.findViewById(id);
      if (fonttxtThoughtType == null) {
        break missingId;
      }

      id = R.id.homework_container;
      LinearLayout homeworkContainer = rootView.findViewById(id);
      if (homeworkContainer == null) {
        break missingId;
      }

      id = R.id.imgBadge;
      ImageView imgBadge = rootView.findViewById(id);
      if (imgBadge == null) {
        break missingId;
      }

      id = R.id.imgClassroomDot;
      ImageView imgClassroomDot = rootView.findViewById(id);
      if (imgClassroomDot == null) {
        break missingId;
      }

      id = R.id.imgDot;
      ImageView imgDot = rootView.findViewById(id);
      if (imgDot == null) {
        break missingId;
      }

      id = R.id.iv_comment;
      ImageView ivComment = rootView.findViewById(id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.iv_comment_profile;
      ShapeableImageView ivCommentProfile = rootView.findViewById(id);
      if (ivCommentProfile == null) {
        break missingId;
      }

      id = R.id.iv_like;
      ImageView ivLike = rootView.findViewById(id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.iv_like_comment_circle;
      ImageView ivLikeCommentCircle = rootView.findViewById(id);
      if (ivLikeCommentCircle == null) {
        break missingId;
      }

      id = R.id.iv_mark_as_done;
      ImageView ivMarkAsDone = rootView.findViewById(id);
      if (ivMarkAsDone == null) {
        break missingId;
      }

      id = R.id.iv_mark_as_done_green;
      ImageView ivMarkAsDoneGreen = rootView.findViewById(id);
      if (ivMarkAsDoneGreen == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_profile;
      ShapeableImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.ivThoughtType;
      ImageView ivThoughtType = rootView.findViewById(id);
      if (ivThoughtType == null) {
        break missingId;
      }

      id = R.id.like_animation_parent_container;
      LinearLayout likeAnimationParentContainer = rootView.findViewById(id);
      if (likeAnimationParentContainer == null) {
        break missingId;
      }

      id = R.id.like_comment_container;
      RelativeLayout likeCommentContainer = rootView.findViewById(id);
      if (likeCommentContainer == null) {
        break missingId;
      }

      id = R.id.like_container;
      LinearLayout likeContainer = rootView.findViewById(id);
      if (likeContainer == null) {
        break missingId;
      }

      // Same pattern as circleLayout: a plain View lookup, a null check, then a nested binding
      // wraps the result.
      id = R.id.llAttachmentContainer;
      View llAttachmentContainer = rootView.findViewById(id);
      if (llAttachmentContainer == null) {
        break missingId;
      }
      // The local View is used only here; the constructor takes the wrapper, so the raw view is
      // reachable only through that binding's own root.
      AttachmentContainerBinding binding_llAttachmentContainer = AttachmentContainerBinding.bind(llAttachmentContainer);

      id = R.id.llBadge;
      LinearLayout llBadge = rootView.findViewById(id);
      if (llBadge == null) {
        break missingId;
      }

      id = R.id.mark_as_done_container;
      LinearLayout markAsDoneContainer = rootView.findViewById(id);
      if (markAsDoneContainer == null) {
        break missingId;
      }

      id = R.id.poll_container;
      LinearLayout pollContainer = rootView.findViewById(id);
      if (pollContainer == null) {
        break missingId;
      }

      id = R.id.poll_recycler;
      RecyclerView pollRecycler = rootView.findViewById(id);
      if (pollRecycler == null) {
        break missingId;
      }

      // Third and last nested binding; as with the others, the lookup must succeed before
      // LinkPreviewLayoutBinding.bind is called.
      id = R.id.preview_container;
      View previewContainer = rootView.findViewById(id);
      if (previewContainer == null) {
        break missingId;
      }
      LinkPreviewLayoutBinding binding_previewContainer = LinkPreviewLayoutBinding.bind(previewContainer);

      id = R.id.profile_container;
      RelativeLayout profileContainer = rootView.findViewById(id);
      if (profileContainer == null) {
        break missingId;
      }

      id = R.id.rl_submit_poll;
      RelativeLayout rlSubmitPoll = rootView.findViewById(id);
      if (rlSubmitPoll == null) {
        break missingId;
      }

      id = R.id.schedule_date_container;
      RelativeLayout scheduleDateContainer = rootView.findViewById(id);
      if (scheduleDateContainer == null) {
        break missingId;
      }

      id = R.id.shared_with_container;
      LinearLayout sharedWithContainer = rootView.findViewById(id);
      if (sharedWithContainer == null) {
        break missingId;
      }

      id = R.id.shared_with_container_divider1;
      View sharedWithContainerDivider1 = rootView.findViewById(id);
      if (sharedWithContainerDivider1 == null) {
        break missingId;
      }

      id = R.id.shared_with_container_divider2;
      View sharedWithContainerDivider2 = rootView.findViewById(id);
      if (sharedWithContainerDivider2 == null) {
        break missingId;
      }

      id = R.id.tvBadgeLevel;
      TextView tvBadgeLevel = rootView.findViewById(id);
      if (tvBadgeLevel == null) {
        break missingId;
      }

      id = R.id.tvBadgeTitle;
      TextView tvBadgeTitle = rootView.findViewById(id);
      if (tvBadgeTitle == null) {
        break missingId;
      }

      id = R.id.txt_classroom;
      TextView txtClassroom = rootView.findViewById(id);
      if (txtClassroom == null) {
        break missingId;
      }

      id = R.id.txt_comment;
      TextView txtComment = rootView.findViewById(id);
      if (txtComment == null) {
        break missingId;
      }

      id = R.id.txt_comment_count;
      TextView txtCommentCount = rootView.findViewById(id);
      if (txtCommentCount == null) {
        break missingId;
      }

      id = R.id.txt_due_date;
      TextView txtDueDate = rootView.findViewById(id);
      if (txtDueDate == null) {
        break missingId;
      }

      id = R.id.txt_due_on;
      TextView txtDueOn = rootView.findViewById(id);
      if (txtDueOn == null) {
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

      id = R.id.txt_lock_hide_comment;
      TextView txtLockHideComment = rootView.findViewById(id);
      if (txtLockHideComment == null) {
        break missingId;
      }

      id = R.id.txt_mark_as_done;
      TextView txtMarkAsDone = rootView.findViewById(id);
      if (txtMarkAsDone == null) {
        break missingId;
      }

      id = R.id.txt_mark_as_done_green;
      TextView txtMarkAsDoneGreen = rootView.findViewById(id);
      if (txtMarkAsDoneGreen == null) {
        break missingId;
      }

      id = R.id.txt_poll_type_desc;
      TextView txtPollTypeDesc = rootView.findViewById(id);
      if (txtPollTypeDesc == null) {
        break missingId;
      }

      // findViewById is generic, so the result is assigned straight to AreTextView; if the view
      // under this id has some other type, the implicit cast throws ClassCastException, not the
      // missing-id error.
      id = R.id.txt_post;
      AreTextView txtPost = rootView.findViewById(id);
      if (txtPost == null) {
        break missingId;
      }

      id = R.id.txt_post_to_parent;
      TextView txtPostToParent = rootView.findViewById(id);
      if (txtPostToParent == null) {
        break missingId;
      }

      id = R.id.txt_profile;
      TextView txtProfile = rootView.findViewById(id);
      if (txtProfile == null) {
        break missingId;
      }

      id = R.id.txt_schedule_date;
      TextView txtScheduleDate = rootView.findViewById(id);
      if (txtScheduleDate == null) {
        break missingId;
      }

      id = R.id.txt_schedule_on;
      TextView txtScheduleOn = rootView.findViewById(id);
      if (txtScheduleOn == null) {
        break missingId;
      }

      id = R.id.txt_see_more;
      TextView txtSeeMore = rootView.findViewById(id);
      if (txtSeeMore == null) {
        break missingId;
      }

      id = R.id.txt_share_teams_users_details;
      TextView txtShareTeamsUsersDetails = rootView.findViewById(id);
      if (txtShareTeamsUsersDetails == null) {
        break missingId;
      }

      id = R.id.txt_shared_with_title;
      TextView txtSharedWithTitle = rootView.findViewById(id);
      if (txtSharedWithTitle == null) {
        break missingId;
      }

      id = R.id.txt_thought_type;
      TextView txtThoughtType = rootView.findViewById(id);
      if (txtThoughtType == null) {
        break missingId;
      }

      id = R.id.txt_updated;
      TextView txtUpdated = rootView.findViewById(id);
      if (txtUpdated == null) {
        break missingId;
      }

      id = R.id.txt_view_count;
      TextView txtViewCount = rootView.findViewById(id);
      if (txtViewCount == null) {
        break missingId;
      }

      id = R.id.txt_write_comment;
      TextView txtWriteComment = rootView.findViewById(id);
      if (txtWriteComment == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.view_divider_dark;
      View viewDividerDark = rootView.findViewById(id);
      if (viewDividerDark == null) {
        break missingId;
      }

      // Reached only when every lookup above was non-null. The root is cast to CardView again for
      // the rootView argument and is the same object as cardLayout. The arguments must follow the
      // constructor's parameter order exactly, since many adjacent parameters share a type and a
      // swap would still compile.
      return new NewsFeedLayoutItemBinding((CardView) rootView, actionContainer, addCommentContainer,
          animDummy1, animDummy2, animDummy3, btnSubmitPoll, cardLayout, binding_circleLayout,
          commentContainer, commentDivider, dueDateContainer, fonttxtThoughtType, homeworkContainer,
          imgBadge, imgClassroomDot, imgDot, ivComment, ivCommentProfile, ivLike, ivLikeCommentCircle,
          ivMarkAsDone, ivMarkAsDoneGreen, ivMore, ivProfile, ivThoughtType, likeAnimationParentContainer,
          likeCommentContainer, likeContainer, binding_llAttachmentContainer, llBadge,
          markAsDoneContainer, pollContainer, pollRecycler, binding_previewContainer, profileContainer,
          rlSubmitPoll, scheduleDateContainer, sharedWithContainer, sharedWithContainerDivider1,
          sharedWithContainerDivider2, tvBadgeLevel, tvBadgeTitle, txtClassroom, txtComment,
          txtCommentCount, txtDueDate, txtDueOn, txtLike, txtLikeCount, txtLockHideComment,
          txtMarkAsDone, txtMarkAsDoneGreen, txtPollTypeDesc, txtPost, txtPostToParent, txtProfile,
          txtScheduleDate, txtScheduleOn, txtSeeMore, txtShareTeamsUsersDetails, txtSharedWithTitle,
          txtThoughtType, txtUpdated, txtViewCount, txtWriteComment, viewDivider, viewDividerDark);
    }
    // Runs only after a break, so id holds the failing lookup's value. For example, if iv_like is
    // absent, lookups through iv_comment_profile succeed, id is set to R.id.iv_like, the null
    // check breaks, and getResourceName returns that id's full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers of inflate or bind are not forced to
    // catch it; it reports a layout whose views do not match these ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
