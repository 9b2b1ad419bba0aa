/*
 * Holds typed references to the views of the create_post_bottom_sheet_layout resource, so callers
 * can reach its switches, text views, images and containers without doing their own lookups. A
 * caller gets an instance in one of two ways: call an inflate method, which inflates the layout
 * and passes its root to bind, or call bind directly on a view already inflated from that layout.
 * bind resolves each ID under the root in a fixed order and stops at the first one it cannot find,
 * throwing with that ID's resource name. Only when every lookup succeeds does it call the private
 * constructor, which copies the views into final fields. getRoot hands back the top-level
 * NestedScrollView.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.elvalix.android.app.R;

/**
 * Implementing ViewBinding lets generic code call getRoot without knowing this concrete layout;
 * every field is final and set once in the constructor, so a binding cannot be repointed at other
 * views after it is built.
 */
public final class CreatePostBottomSheetLayoutBinding implements ViewBinding {
  /**
   * The top of the bound hierarchy; bind casts the view it was given to NestedScrollView, so a
   * root of any other class fails with ClassCastException before this field is ever set.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The binding only holds this RecyclerView; nothing here sets an adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView addAttachmentRecycler;

  @NonNull
  public final FrameLayout announcementContainer;

  /**
   * This type comes from the com.github.aakira expandablelayout library, so the layout must
   * declare that class (or a subclass) under announcement_expandable_layout, or the typed
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ExpandableLinearLayout announcementExpandableLayout;

  /**
   * SwitchCompat is the AppCompat switch, not android.widget.Switch; the layout must use
   * SwitchCompat or a subclass under this ID for bind's assignment to succeed, and the same holds
   * for every SwitchCompat field below.
   */
  @NonNull
  public final SwitchCompat announcementSwitch;

  @NonNull
  public final RelativeLayout anonymousContainer;

  @NonNull
  public final SwitchCompat anonymousSwitch;

  @NonNull
  public final LinearLayout attachmentViewContainer;

  /**
   * This is not a separate child view: bind fills it with the root itself, so this field and
   * getRoot return the same NestedScrollView object.
   */
  @NonNull
  public final NestedScrollView bottomSheetAttachment;

  @NonNull
  public final FrameLayout commentContainer;

  @NonNull
  public final ExpandableLinearLayout commentExpandableLayout;

  @NonNull
  public final LinearLayout disableAnnouncement;

  @NonNull
  public final LinearLayout disableComment;

  @NonNull
  public final SwitchCompat emailNotificationSwitch;

  @NonNull
  public final RelativeLayout hideCommentContainer;

  @NonNull
  public final SwitchCompat hideCommentSwitch;

  @NonNull
  public final ImageView ivAnnouncement;

  @NonNull
  public final ImageView ivAnonymous;

  @NonNull
  public final ImageView ivBottomsheetArrow;

  @NonNull
  public final ImageView ivEmailNotification;

  @NonNull
  public final ImageView ivHideComment;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivLockComment;

  @NonNull
  public final ImageView ivLockCommentExpandable;

  @NonNull
  public final ImageView ivPersonalisedPost;

  @NonNull
  public final ImageView ivPostToParent;

  @NonNull
  public final ImageView ivSchedule;

  @NonNull
  public final RelativeLayout lockCommentContainer;

  @NonNull
  public final SwitchCompat lockCommentSwitch;

  /**
   * Resolved from lock_comment_switch_expandable, a different ID from lockCommentSwitch's
   * lock_comment_switch, so the two fields are separate view references.
   */
  @NonNull
  public final SwitchCompat lockCommentSwitchExpandable;

  @NonNull
  public final SwitchCompat notificationSwitch;

  @NonNull
  public final RelativeLayout personalisedPostContainer;

  @NonNull
  public final SwitchCompat personalisedPostSwitch;

  /**
   * Spelled personalized here and in its ID, while the neighbouring fields and IDs use
   * personalised; any rename must keep the ID spelling in step with the layout.
   */
  @NonNull
  public final LinearLayout personalizedPostDisabledView;

  @NonNull
  public final LinearLayout postSettingContainer;

  /**
   * Typed as plain View, so callers get only View methods, and the layout may use any widget class
   * under post_setting_view without breaking the lookup; scheduleView below works the same way.
   */
  @NonNull
  public final View postSettingView;

  @NonNull
  public final RelativeLayout postToParentContainer;

  @NonNull
  public final SwitchCompat postToParentSwitch;

  @NonNull
  public final SwitchCompat scheduleSwitch;

  @NonNull
  public final RelativeLayout scheduleSwitchContainer;

  @NonNull
  public final View scheduleView;

  @NonNull
  public final TextView txtAnnounceDesc;

  @NonNull
  public final TextView txtAnonymousDesc;

  @NonNull
  public final TextView txtAttachFiles;

  @NonNull
  public final TextView txtCommentLocking;

  @NonNull
  public final TextView txtHideComment;

  @NonNull
  public final TextView txtHideCommentDesc;

  @NonNull
  public final TextView txtLockComment;

  @NonNull
  public final TextView txtLockCommentDesc;

  @NonNull
  public final TextView txtPersonalisedPost;

  @NonNull
  public final TextView txtPostAnonymous;

  @NonNull
  public final TextView txtPostSettings;

  @NonNull
  public final TextView txtPostToParent;

  @NonNull
  public final TextView txtPostToParentDesc;

  @NonNull
  public final TextView txtScheduleTitle;

  @NonNull
  public final TextView txtSendEmailNotification;

  @NonNull
  public final TextView txtSendNotification;

  @NonNull
  public final TextView txtThoughtAnnouncement;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   * Many parameters share a type, so the order here must match bind's constructor call exactly:
   * swapping two switches would still compile but cross the fields.
   */
  private CreatePostBottomSheetLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView addAttachmentRecycler, @NonNull FrameLayout announcementContainer,
      @NonNull ExpandableLinearLayout announcementExpandableLayout,
      @NonNull SwitchCompat announcementSwitch, @NonNull RelativeLayout anonymousContainer,
      @NonNull SwitchCompat anonymousSwitch, @NonNull LinearLayout attachmentViewContainer,
      @NonNull NestedScrollView bottomSheetAttachment, @NonNull FrameLayout commentContainer,
      @NonNull ExpandableLinearLayout commentExpandableLayout,
      @NonNull LinearLayout disableAnnouncement, @NonNull LinearLayout disableComment,
      @NonNull SwitchCompat emailNotificationSwitch, @NonNull RelativeLayout hideCommentContainer,
      @NonNull SwitchCompat hideCommentSwitch, @NonNull ImageView ivAnnouncement,
      @NonNull ImageView ivAnonymous, @NonNull ImageView ivBottomsheetArrow,
      @NonNull ImageView ivEmailNotification, @NonNull ImageView ivHideComment,
      @NonNull ImageView ivLock, @NonNull ImageView ivLockComment,
      @NonNull ImageView ivLockCommentExpandable, @NonNull ImageView ivPersonalisedPost,
      @NonNull ImageView ivPostToParent, @NonNull ImageView ivSchedule,
      @NonNull RelativeLayout lockCommentContainer, @NonNull SwitchCompat lockCommentSwitch,
      @NonNull SwitchCompat lockCommentSwitchExpandable, @NonNull SwitchCompat notificationSwitch,
      @NonNull RelativeLayout personalisedPostContainer,
      @NonNull SwitchCompat personalisedPostSwitch,
      @NonNull LinearLayout personalizedPostDisabledView,
      @NonNull LinearLayout postSettingContainer, @NonNull View postSettingView,
      @NonNull RelativeLayout postToParentContainer, @NonNull SwitchCompat postToParentSwitch,
      @NonNull SwitchCompat scheduleSwitch, @NonNull RelativeLayout scheduleSwitchContainer,
      @NonNull View scheduleView, @NonNull TextView txtAnnounceDesc,
      @NonNull TextView txtAnonymousDesc, @NonNull TextView txtAttachFiles,
      @NonNull TextView txtCommentLocking, @NonNull TextView txtHideComment,
      @NonNull TextView txtHideCommentDesc, @NonNull TextView txtLockComment,
      @NonNull TextView txtLockCommentDesc, @NonNull TextView txtPersonalisedPost,
      @NonNull TextView txtPostAnonymous, @NonNull TextView txtPostSettings,
      @NonNull TextView txtPostToParent, @NonNull TextView txtPostToParentDesc,
      @NonNull TextView txtScheduleTitle, @NonNull TextView txtSendEmailNotification,
      @NonNull TextView txtSendNotification, @NonNull TextView txtThoughtAnnouncement) {
    this.rootView = rootView;
    this.addAttachmentRecycler = addAttachmentRecycler;
    this.announcementContainer = announcementContainer;
    this.announcementExpandableLayout = announcementExpandableLayout;
    this.announcementSwitch = announcementSwitch;
    this.anonymousContainer = anonymousContainer;
    this.anonymousSwitch = anonymousSwitch;
    this.attachmentViewContainer = attachmentViewContainer;
    this.bottomSheetAttachment = bottomSheetAttachment;
    this.commentContainer = commentContainer;
    this.commentExpandableLayout = commentExpandableLayout;
    this.disableAnnouncement = disableAnnouncement;
    this.disableComment = disableComment;
    this.emailNotificationSwitch = emailNotificationSwitch;
    this.hideCommentContainer = hideCommentContainer;
    this.hideCommentSwitch = hideCommentSwitch;
    this.ivAnnouncement = ivAnnouncement;
    this.ivAnonymous = ivAnonymous;
    this.ivBottomsheetArrow = ivBottomsheetArrow;
    this.ivEmailNotification = ivEmailNotification;
    this.ivHideComment = ivHideComment;
    this.ivLock = ivLock;
    this.ivLockComment = ivLockComment;
    this.ivLockCommentExpandable = ivLockCommentExpandable;
    this.ivPersonalisedPost = ivPersonalisedPost;
    this.ivPostToParent = ivPostToParent;
    this.ivSchedule = ivSchedule;
    this.lockCommentContainer = lockCommentContainer;
    this.lockCommentSwitch = lockCommentSwitch;
    this.lockCommentSwitchExpandable = lockCommentSwitchExpandable;
    this.notificationSwitch = notificationSwitch;
    this.personalisedPostContainer = personalisedPostContainer;
    this.personalisedPostSwitch = personalisedPostSwitch;
    this.personalizedPostDisabledView = personalizedPostDisabledView;
    this.postSettingContainer = postSettingContainer;
    this.postSettingView = postSettingView;
    this.postToParentContainer = postToParentContainer;
    this.postToParentSwitch = postToParentSwitch;
    this.scheduleSwitch = scheduleSwitch;
    this.scheduleSwitchContainer = scheduleSwitchContainer;
    this.scheduleView = scheduleView;
    this.txtAnnounceDesc = txtAnnounceDesc;
    this.txtAnonymousDesc = txtAnonymousDesc;
    this.txtAttachFiles = txtAttachFiles;
    this.txtCommentLocking = txtCommentLocking;
    this.txtHideComment = txtHideComment;
    this.txtHideCommentDesc = txtHideCommentDesc;
    this.txtLockComment = txtLockComment;
    this.txtLockCommentDesc = txtLockCommentDesc;
    this.txtPersonalisedPost = txtPersonalisedPost;
    this.txtPostAnonymous = txtPostAnonymous;
    this.txtPostSettings = txtPostSettings;
    this.txtPostToParent = txtPostToParent;
    this.txtPostToParentDesc = txtPostToParentDesc;
    this.txtScheduleTitle = txtScheduleTitle;
    this.txtSendEmailNotification = txtSendEmailNotification;
    this.txtSendNotification = txtSendNotification;
    this.txtThoughtAnnouncement = txtThoughtAnnouncement;
  }

  /**
   * The covariant return type narrows ViewBinding's View to NestedScrollView, so callers need no
   * cast; the object returned is the one bind received.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatePostBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so this path never reaches
    // parent.addView; with no parent, LayoutInflater ignores the layout params on the layout's
    // root element.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatePostBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because with true LayoutInflater returns the
    // parent instead of the layout's own root, and bind would then cast the parent. Passing parent
    // still lets the root get layout params built by that parent.
    View root = inflater.inflate(R.layout.create_post_bottom_sheet_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it with
    // no check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does every lookup, so inflated and pre-existing views go through the same checks.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the expected IDs, not only one fresh from inflate;
   * findViewById searches the given view and all its descendants.
   */
  @NonNull
  public static CreatePostBottomSheetLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is declared outside the labelled block so that after a break it still holds the ID of the
    // lookup that failed. For example, if announcement_container is absent, id equals
    // R.id.announcement_container when control jumps past the block, and the exception names that
    // resource.
    missingId: {
      id = R.id.add_attachment_recycler;
      // findViewById is generic, so assigning its result to a typed local casts it; a view of an
      // incompatible class under this ID throws ClassCastException here instead of yielding null.
      RecyclerView addAttachmentRecycler = rootView.findViewById(id);
      // A null result means no view in the subtree has this ID. The break skips all later lookups,
      // so if several IDs are absent, only the first one in this order is reported.
      if (addAttachmentRecycler == null) {
        break missingId;
      }

      id = R.id.announcement_container;
      FrameLayout announcementContainer = rootView.findViewById(id);
      if (announcementContainer == null) {
        break missingId;
      }

      id = R.id.announcement_expandable_layout;
      ExpandableLinearLayout announcementExpandableLayout = rootView.findViewById(id);
      if (announcementExpandableLayout == null) {
        break missingId;
      }

      id = R.id.announcement_switch;
      SwitchCompat announcementSwitch = rootView.findViewById(id);
      if (announcementSwitch == null) {
        break missingId;
      }

      id = R.id.anonymous_container;
      RelativeLayout anonymousContainer = rootView.findViewById(id);
      if (anonymousContainer == null) {
        break missingId;
      }

      id = R.id.anonymous_switch;
      SwitchCompat anonymousSwitch = rootView.findViewById(id);
      if (anonymousSwitch == null) {
        break missingId;
      }

      id = R.id.attachment_view_container;
      LinearLayout attachmentViewContainer = rootView.findViewById(id);
      if (attachmentViewContainer == null) {
        break missingId;
      }

      // No lookup and no null check here: the root itself fills this slot, and the cast throws if
      // the root is not a NestedScrollView. id keeps attachment_view_container's value, but every
      // later check assigns id before it can break, so the message stays correct.
      NestedScrollView bottomSheetAttachment = (NestedScrollView) rootView;

      id = R.id.comment_container;
      FrameLayout commentContainer = rootView.findViewById(id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.comment_expandable_layout;
      ExpandableLinearLayout commentExpandableLayout = rootView.findViewById(id);
      if (commentExpandableLayout == null) {
        break missingId;
      }

      id = R.id.disable_announcement;
      LinearLayout disableAnnouncement = rootView.findViewById(id);
      if (disableAnnouncement == null) {
        break missingId;
      }

      id = R.id.disable_comment;
      LinearLayout disableComment = rootView.findViewById(id);
      if (disableComment == null) {
        break missingId;
      }

      id = R.id.email_notification_switch;
      SwitchCompat emailNotificationSwitch = rootView.findViewById(id);
      if (emailNotificationSwitch == null) {
        break missingId;
      }

      id = R.id.hide_comment_container;
      RelativeLayout hideCommentContainer = rootView.findViewById(id);
      if (hideCommentContainer == null) {
        break missingId;
      }

      id = R.id.hide_comment_switch;
      SwitchCompat hideCommentSwitch = rootView.findViewById(id);
      if (hideCommentSwitch == null) {
        break missingId;
      }

      // IDs in this group mix camelCase (ivAnnouncement) and snake_case (iv_anonymous); each
      // lookup must use the exact ID name from the layout, and the field name alone does not show
      // which form it takes.
      id = R.id.ivAnnouncement;
      ImageView ivAnnouncement = rootView.findViewById(id);
      if (ivAnnouncement == null) {
        break missingId;
      }

      id = R.id.iv_anonymous;
      ImageView ivAnonymous = rootView.findViewById(id);
      if (ivAnonymous == null) {
        break missingId;
      }

      id = R.id.iv_bottomsheet_arrow;
      ImageView ivBottomsheetArrow = rootView.findViewById(id);
      if (ivBottomsheetArrow == null) {
        break missingId;
      }

      id = R.id.ivEmailNotification;
      ImageView ivEmailNotification = rootView.findViewById(id);
      if (ivEmailNotification == null) {
        break missingId;
      }

      id = R.id.ivHideComment;
      ImageView ivHideComment = rootView.findViewById(id);
      if (ivHideComment == null) {
        break missingId;
      }

      id = R.id.ivLock;
      ImageView ivLock = rootView.findViewById(id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.ivLockComment;
      ImageView ivLockComment = rootView.findViewById(id);
      if (ivLockComment == null) {
        break missingId;
      }

      id = R.id.ivLockCommentExpandable;
      ImageView ivLockCommentExpandable = rootView.findViewById(id);
      if (ivLockCommentExpandable == null) {
        break missingId;
      }

      id = R.id.iv_personalised_post;
      ImageView ivPersonalisedPost = rootView.findViewById(id);
      if (ivPersonalisedPost == null) {
        break missingId;
      }

      id = R.id.iv_post_to_parent;
      ImageView ivPostToParent = rootView.findViewById(id);
      if (ivPostToParent == null) {
        break missingId;
      }

      id = R.id.ivSchedule;
      ImageView ivSchedule = rootView.findViewById(id);
      if (ivSchedule == null) {
        break missingId;
      }

      id = R.id.lock_comment_container;
      RelativeLayout lockCommentContainer = rootView.findViewById(id);
      if (lockCommentContainer == null) {
        break missingId;
      }

      id = R.id.lock_comment_switch;
      SwitchCompat lockCommentSwitch = rootView.findViewById(id);
      if (lockCommentSwitch == null) {
        break missingId;
      }

      id = R.id.lock_comment_switch_expandable;
      SwitchCompat lockCommentSwitchExpandable = rootView.findViewById(id);
      if (lockCommentSwitchExpandable == null) {
        break missingId;
      }

      id = R.id.notification_switch;
      SwitchCompat notificationSwitch = rootView.findViewById(id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.personalised_post_container;
      RelativeLayout personalisedPostContainer = rootView.findViewById(id);
      if (personalisedPostContainer == null) {
        break missingId;
      }

      id = R.id.personalised_post_switch;
      SwitchCompat personalisedPostSwitch = rootView.findViewById(id);
      if (personalisedPostSwitch == null) {
        break missingId;
      }

      id = R.id.personalized_post_disabled_view;
      LinearLayout personalizedPostDisabledView = rootView.findViewById(id);
      if (personalizedPostDisabledView == null) {
        break missingId;
      }

      id = R.id.post_setting_container;
      LinearLayout postSettingContainer = rootView.findViewById(id);
      if (postSettingContainer == null) {
        break missingId;
      }

      // Because the local is plain View, any widget type under post_setting_view satisfies this
      // lookup; only a missing ID fails it.
      id = R.id.post_setting_view;
      View postSettingView = rootView.findViewById(id);
      if (postSettingView == null) {
        break missingId;
      }

      id = R.id.post_to_parent_container;
      RelativeLayout postToParentContainer = rootView.findViewById(id);
      if (postToParentContainer == null) {
        break missingId;
      }

      id = R.id.post_to_parent_switch;
      SwitchCompat postToParentSwitch = rootView.findViewById(id);
      if (postToParentSwitch == null) {
        break missingId;
      }

      id = R.id.schedule_switch;
      SwitchCompat scheduleSwitch = rootView.findViewById(id);
      if (scheduleSwitch == null) {
        break missingId;
      }

      id = R.id.schedule_switch_container;
      RelativeLayout scheduleSwitchContainer = rootView.findViewById(id);
      if (scheduleSwitchContainer == null) {
        break missingId;
      }

      id = R.id.schedule_view;
      View scheduleView = rootView.findViewById(id);
      if (scheduleView == null) {
        break missingId;
      }

      id = R.id.txt_announce_desc;
      TextView txtAnnounceDesc = rootView.findViewById(id);
      if (txtAnnounceDesc == null) {
        break missingId;
      }

      id = R.id.txt_anonymous_desc;
      TextView txtAnonymousDesc = rootView.findViewById(id);
      if (txtAnonymousDesc == null) {
        break missingId;
      }

      id = R.id.txt_attach_files;
      TextView txtAttachFiles = rootView.findViewById(id);
      if (txtAttachFiles == null) {
        break missingId;
      }

      id = R.id.txt_comment_locking;
      TextView txtCommentLocking = rootView.findViewById(id);
      if (txtCommentLocking == null) {
        break missingId;
      }

      id = R.id.txt_hide_comment;
      TextView txtHideComment = rootView.findViewById(id);
      if (txtHideComment == null) {
        break missingId;
      }

      id = R.id.txt_hide_comment_desc;
      TextView txtHideCommentDesc = rootView.findViewById(id);
      if (txtHideCommentDesc == null) {
        break missingId;
      }

      id = R.id.txt_lock_comment;
      TextView txtLockComment = rootView.findViewById(id);
      if (txtLockComment == null) {
        break missingId;
      }

      id = R.id.txt_lock_comment_desc;
      TextView txtLockCommentDesc = rootView.findViewById(id);
      if (txtLockCommentDesc == null) {
        break missingId;
      }

      id = R.id.txt_personalised_post;
      TextView txtPersonalisedPost = rootView.findViewById(id);
      if (txtPersonalisedPost == null) {
        break missingId;
      }

      id = R.id.txt_post_anonymous;
      TextView txtPostAnonymous = rootView.findViewById(id);
      if (txtPostAnonymous == null) {
        break missingId;
      }

      id = R.id.txt_post_settings;
      TextView txtPostSettings = rootView.findViewById(id);
      if (txtPostSettings == null) {
        break missingId;
      }

      id = R.id.txt_post_to_parent;
      TextView txtPostToParent = rootView.findViewById(id);
      if (txtPostToParent == null) {
        break missingId;
      }

      id = R.id.txt_post_to_parent_desc;
      TextView txtPostToParentDesc = rootView.findViewById(id);
      if (txtPostToParentDesc == null) {
        break missingId;
      }

      id = R.id.txt_schedule_title;
      TextView txtScheduleTitle = rootView.findViewById(id);
      if (txtScheduleTitle == null) {
        break missingId;
      }

      id = R.id.txt_send_email_notification;
      TextView txtSendEmailNotification = rootView.findViewById(id);
      if (txtSendEmailNotification == null) {
        break missingId;
      }

      id = R.id.txt_send_notification;
      TextView txtSendNotification = rootView.findViewById(id);
      if (txtSendNotification == null) {
        break missingId;
      }

      // This is the last lookup; getting past it means every required ID resolved to a non-null
      // view.
      id = R.id.txt_thought_announcement;
      TextView txtThoughtAnnouncement = rootView.findViewById(id);
      if (txtThoughtAnnouncement == null) {
        break missingId;
      }

      // This casts the same root already used for bottomSheetAttachment, and the arguments follow
      // the constructor's parameter order one for one.
      return new CreatePostBottomSheetLayoutBinding((NestedScrollView) rootView,
          addAttachmentRecycler, announcementContainer, announcementExpandableLayout,
          announcementSwitch, anonymousContainer, anonymousSwitch, attachmentViewContainer,
          bottomSheetAttachment, commentContainer, commentExpandableLayout, disableAnnouncement,
          disableComment, emailNotificationSwitch, hideCommentContainer, hideCommentSwitch,
          ivAnnouncement, ivAnonymous, ivBottomsheetArrow, ivEmailNotification, ivHideComment,
          ivLock, ivLockComment, ivLockCommentExpandable, ivPersonalisedPost, ivPostToParent,
          ivSchedule, lockCommentContainer, lockCommentSwitch, lockCommentSwitchExpandable,
          notificationSwitch, personalisedPostContainer, personalisedPostSwitch,
          personalizedPostDisabledView, postSettingContainer, postSettingView,
          postToParentContainer, postToParentSwitch, scheduleSwitch, scheduleSwitchContainer,
          scheduleView, txtAnnounceDesc, txtAnonymousDesc, txtAttachFiles, txtCommentLocking,
          txtHideComment, txtHideCommentDesc, txtLockComment, txtLockCommentDesc,
          txtPersonalisedPost, txtPostAnonymous, txtPostSettings, txtPostToParent,
          txtPostToParentDesc, txtScheduleTitle, txtSendEmailNotification, txtSendNotification,
          txtThoughtAnnouncement);
    }
    // Reached only through a break, so id is the ID that failed; getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException rather than a Resources or binding-specific
    // type, and no partial binding is returned, so callers never get an instance with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
