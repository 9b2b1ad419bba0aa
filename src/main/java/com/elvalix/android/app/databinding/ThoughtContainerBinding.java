/*
 * Holds typed references to the views of the thought_container layout, a CardView whose
 * descendants include author, badge, counter, control and post-body views, plus two nested layouts
 * wrapped in their own binding classes. Callers either inflate the layout, which then hands the
 * new root to bind, or pass an existing root straight to bind. bind looks up each required id in a
 * fixed order and either builds the binding with every reference set or throws. A constructed
 * instance therefore never holds a null view, and its references stay fixed for its lifetime.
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
import com.elvalix.android.app.views.FontTextView;
import com.elvalix.android.app.views.editor.render.AreTextView;

/**
 * Immutable holder: every field is final and set once by the private constructor, which only bind
 * calls.
 */
public final class ThoughtContainerBinding implements ViewBinding {
  /**
   * Same object that getRoot returns; bind casts the passed root to CardView, so a root of another
   * view type fails with a ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnAddComment;

  @NonNull
  public final FontTextView btnMoreOptions;

  @NonNull
  public final TextView btnSeenBy;

  @NonNull
  public final View divBtnMoreOptions;

  @NonNull
  public final View divNewsfeedAttachment;

  @NonNull
  public final View divNewsfeedUserControls;

  @NonNull
  public final FontTextView faCommentIcon;

  @NonNull
  public final FontTextView faLikeIcon;

  @NonNull
  public final FontTextView faNewsfeedItemIcon;

  @NonNull
  public final ShapeableImageView imgAuthorPic;

  @NonNull
  public final ImageView imgBadge;

  @NonNull
  public final ImageView imgDot;

  /**
   * Binding for the nested attachment layout, built by AttachmentContainerBinding.bind from the
   * view found under R.id.llAttachmentContainer; the nested layout's children are reached through
   * this object rather than a raw view.
   */
  @NonNull
  public final AttachmentContainerBinding llAttachmentContainer;

  @NonNull
  public final LinearLayout llAuthorBanner;

  @NonNull
  public final LinearLayout llBadge;

  @NonNull
  public final LinearLayout llUserControls;

  /**
   * Nested binding built from the view with id R.id.preview_container; the id is snake_case while
   * the field is camelCase.
   */
  @NonNull
  public final LinkPreviewLayoutBinding previewContainer;

  @NonNull
  public final RelativeLayout rlBtnComments;

  @NonNull
  public final RelativeLayout rlBtnLikes;

  /**
   * Not a child lookup: bind sets it to the root itself, so it is the same CardView as rootView
   * and getRoot().
   */
  @NonNull
  public final CardView rlNewsfeedContainer;

  @NonNull
  public final TextView thoughtPinnedLabel;

  @NonNull
  public final TextView tvAuthorName;

  @NonNull
  public final TextView tvBadgeLevel;

  @NonNull
  public final TextView tvBadgeTitle;

  @NonNull
  public final TextView tvClassroom;

  @NonNull
  public final TextView tvNewPostLabel;

  @NonNull
  public final TextView tvNumComments;

  @NonNull
  public final TextView tvNumLikes;

  @NonNull
  public final AreTextView tvPostHtml;

  @NonNull
  public final View viewComment;

  @NonNull
  public final View viewCommentCount;

  @NonNull
  public final View viewLike;

  /**
   * Private, so bind is the only way to create an instance; it only stores references and relies
   * on bind's checks for the non-null guarantee.
   */
  private ThoughtContainerBinding(@NonNull CardView rootView, @NonNull TextView btnAddComment,
      @NonNull FontTextView btnMoreOptions, @NonNull TextView btnSeenBy,
      @NonNull View divBtnMoreOptions, @NonNull View divNewsfeedAttachment,
      @NonNull View divNewsfeedUserControls, @NonNull FontTextView faCommentIcon,
      @NonNull FontTextView faLikeIcon, @NonNull FontTextView faNewsfeedItemIcon,
      @NonNull ShapeableImageView imgAuthorPic, @NonNull ImageView imgBadge,
      @NonNull ImageView imgDot, @NonNull AttachmentContainerBinding llAttachmentContainer,
      @NonNull LinearLayout llAuthorBanner, @NonNull LinearLayout llBadge,
      @NonNull LinearLayout llUserControls, @NonNull LinkPreviewLayoutBinding previewContainer,
      @NonNull RelativeLayout rlBtnComments, @NonNull RelativeLayout rlBtnLikes,
      @NonNull CardView rlNewsfeedContainer, @NonNull TextView thoughtPinnedLabel,
      @NonNull TextView tvAuthorName, @NonNull TextView tvBadgeLevel, @NonNull TextView tvBadgeTitle,
      @NonNull TextView tvClassroom, @NonNull TextView tvNewPostLabel,
      @NonNull TextView tvNumComments, @NonNull TextView tvNumLikes, @NonNull AreTextView tvPostHtml,
      @NonNull View viewComment, @NonNull View viewCommentCount, @NonNull View viewLike) {
    this.rootView = rootView;
    this.btnAddComment = btnAddComment;
    this.btnMoreOptions = btnMoreOptions;
    this.btnSeenBy = btnSeenBy;
    this.divBtnMoreOptions = divBtnMoreOptions;
    this.divNewsfeedAttachment = divNewsfeedAttachment;
    this.divNewsfeedUserControls = divNewsfeedUserControls;
    this.faCommentIcon = faCommentIcon;
    this.faLikeIcon = faLikeIcon;
    this.faNewsfeedItemIcon = faNewsfeedItemIcon;
    this.imgAuthorPic = imgAuthorPic;
    this.imgBadge = imgBadge;
    this.imgDot = imgDot;
    this.llAttachmentContainer = llAttachmentContainer;
    this.llAuthorBanner = llAuthorBanner;
    this.llBadge = llBadge;
    this.llUserControls = llUserControls;
    this.previewContainer = previewContainer;
    this.rlBtnComments = rlBtnComments;
    this.rlBtnLikes = rlBtnLikes;
    this.rlNewsfeedContainer = rlNewsfeedContainer;
    this.thoughtPinnedLabel = thoughtPinnedLabel;
    this.tvAuthorName = tvAuthorName;
    this.tvBadgeLevel = tvBadgeLevel;
    this.tvBadgeTitle = tvBadgeTitle;
    this.tvClassroom = tvClassroom;
    this.tvNewPostLabel = tvNewPostLabel;
    this.tvNumComments = tvNumComments;
    this.tvNumLikes = tvNumLikes;
    this.tvPostHtml = tvPostHtml;
    this.viewComment = viewComment;
    this.viewCommentCount = viewCommentCount;
    this.viewLike = viewLike;
  }

  /**
   * Returns the CardView passed to bind; the same object is also exposed as rlNewsfeedContainer.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached; the caller must add getRoot() itself.
   */
  @NonNull
  public static ThoughtContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent when attachToParent is true, since parent.addView is then called on
   * it.
   */
  @NonNull
  public static ThoughtContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, but the third argument is always false, so
    // the view is attached only by the explicit addView below.
    View root = inflater.inflate(R.layout.thought_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants with findViewById for each required id, in field order,
   * and stops at the first null. Example: if both btnSeenBy and tvNumLikes are absent, only
   * btnSeenBy's resource name appears in the exception, because the block is left at the third
   * lookup.
   */
  @NonNull
  public static ThoughtContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Each step stores the id before looking it up, so after a break the value left in id is
      // exactly the missing one.
      id = R.id.btnAddComment;
      TextView btnAddComment = rootView.findViewById(id);
      if (btnAddComment == null) {
        break missingId;
      }

      id = R.id.btnMoreOptions;
      FontTextView btnMoreOptions = rootView.findViewById(id);
      if (btnMoreOptions == null) {
        break missingId;
      }

      id = R.id.btnSeenBy;
      TextView btnSeenBy = rootView.findViewById(id);
      if (btnSeenBy == null) {
        break missingId;
      }

      id = R.id.divBtnMoreOptions;
      View divBtnMoreOptions = rootView.findViewById(id);
      if (divBtnMoreOptions == null) {
        break missingId;
      }

      id = R.id.divNewsfeedAttachment;
      View divNewsfeedAttachment = rootView.findViewById(id);
      if (divNewsfeedAttachment == null) {
        break missingId;
      }

      id = R.id.divNewsfeedUserControls;
      View divNewsfeedUserControls = rootView.findViewById(id);
      if (divNewsfeedUserControls == null) {
        break missingId;
      }

      id = R.id.faCommentIcon;
      FontTextView faCommentIcon = rootView.findViewById(id);
      if (faCommentIcon == null) {
        break missingId;
      }

      id = R.id.faLikeIcon;
      FontTextView faLikeIcon = rootView.findViewById(id);
      if (faLikeIcon == null) {
        break missingId;
      }

      id = R.id.faNewsfeedItemIcon;
      FontTextView faNewsfeedItemIcon = rootView.findViewById(id);
      if (faNewsfeedItemIcon == null) {
        break missingId;
      }

      id = R.id.imgAuthorPic;
      ShapeableImageView imgAuthorPic = rootView.findViewById(id);
      if (imgAuthorPic == null) {
        break missingId;
      }

      id = R.id.imgBadge;
      ImageView imgBadge = rootView.findViewById(id);
      if (imgBadge == null) {
        break missingId;
      }

      id = R.id.imgDot;
      ImageView imgDot = rootView.findViewById(id);
      if (imgDot == null) {
        break missingId;
      }

      id = R.id.llAttachmentContainer;
      View llAttachmentContainer = rootView.findViewById(id);
      if (llAttachmentContainer == null) {
        break missingId;
      }
      // Built immediately after its container is found, so any exception thrown by
      // AttachmentContainerBinding.bind escapes before the remaining ids are checked.
      AttachmentContainerBinding binding_llAttachmentContainer = AttachmentContainerBinding.bind(llAttachmentContainer);

      id = R.id.llAuthorBanner;
      LinearLayout llAuthorBanner = rootView.findViewById(id);
      if (llAuthorBanner == null) {
        break missingId;
      }

      id = R.id.llBadge;
      LinearLayout llBadge = rootView.findViewById(id);
      if (llBadge == null) {
        break missingId;
      }

      id = R.id.llUserControls;
      LinearLayout llUserControls = rootView.findViewById(id);
      if (llUserControls == null) {
        break missingId;
      }

      id = R.id.preview_container;
      View previewContainer = rootView.findViewById(id);
      if (previewContainer == null) {
        break missingId;
      }
      // Built right after its container is found, in the same way as the attachment binding above.
      LinkPreviewLayoutBinding binding_previewContainer = LinkPreviewLayoutBinding.bind(previewContainer);

      id = R.id.rlBtnComments;
      RelativeLayout rlBtnComments = rootView.findViewById(id);
      if (rlBtnComments == null) {
        break missingId;
      }

      id = R.id.rlBtnLikes;
      RelativeLayout rlBtnLikes = rootView.findViewById(id);
      if (rlBtnLikes == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it cannot be missing and needs no check; the
      // cast fails with ClassCastException if the root is not a CardView.
      CardView rlNewsfeedContainer = (CardView) rootView;

      id = R.id.thoughtPinnedLabel;
      TextView thoughtPinnedLabel = rootView.findViewById(id);
      if (thoughtPinnedLabel == null) {
        break missingId;
      }

      id = R.id.tvAuthorName;
      TextView tvAuthorName = rootView.findViewById(id);
      if (tvAuthorName == null) {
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

      id = R.id.tvClassroom;
      TextView tvClassroom = rootView.findViewById(id);
      if (tvClassroom == null) {
        break missingId;
      }

      id = R.id.tvNewPostLabel;
      TextView tvNewPostLabel = rootView.findViewById(id);
      if (tvNewPostLabel == null) {
        break missingId;
      }

      id = R.id.tvNumComments;
      TextView tvNumComments = rootView.findViewById(id);
      if (tvNumComments == null) {
        break missingId;
      }

      id = R.id.tvNumLikes;
      TextView tvNumLikes = rootView.findViewById(id);
      if (tvNumLikes == null) {
        break missingId;
      }

      id = R.id.tvPostHtml;
      AreTextView tvPostHtml = rootView.findViewById(id);
      if (tvPostHtml == null) {
        break missingId;
      }

      id = R.id.view_comment;
      View viewComment = rootView.findViewById(id);
      if (viewComment == null) {
        break missingId;
      }

      id = R.id.view_comment_count;
      View viewCommentCount = rootView.findViewById(id);
      if (viewCommentCount == null) {
        break missingId;
      }

      id = R.id.view_like;
      View viewLike = rootView.findViewById(id);
      if (viewLike == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; rootView is cast again for the
      // private field, giving the same object as rlNewsfeedContainer.
      return new ThoughtContainerBinding((CardView) rootView, btnAddComment, btnMoreOptions,
          btnSeenBy, divBtnMoreOptions, divNewsfeedAttachment, divNewsfeedUserControls,
          faCommentIcon, faLikeIcon, faNewsfeedItemIcon, imgAuthorPic, imgBadge, imgDot,
          binding_llAttachmentContainer, llAuthorBanner, llBadge, llUserControls,
          binding_previewContainer, rlBtnComments, rlBtnLikes, rlNewsfeedContainer,
          thoughtPinnedLabel, tvAuthorName, tvBadgeLevel, tvBadgeTitle, tvClassroom, tvNewPostLabel,
          tvNumComments, tvNumLikes, tvPostHtml, viewComment, viewCommentCount, viewLike);
    }
    // Runs only after a break; getResourceName turns the numeric id into its package:type/entry
    // name for the message, and itself throws Resources.NotFoundException for an id with no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view is reported as this unchecked NullPointerException, so no binding with a
    // null field is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
