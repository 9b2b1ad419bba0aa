/*
 * Binds comment_bottomsheet_layout to typed final fields: a scrollable bottom sheet holding an
 * attachment list, an anonymous-posting toggle with its icon and texts, and post-setting labels.
 * inflate builds the layout and hands its root to bind. bind fetches each child by ID in a fixed
 * order and throws at the first absent one, so every field of a returned instance is set. The root
 * must be a NestedScrollView, and it is exposed both through getRoot and as bottomSheetAttachment.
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

public final class CommentBottomsheetLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView addAttachmentRecycler;

  @NonNull
  public final RelativeLayout anonymousContainer;

  @NonNull
  public final SwitchCompat anonymousSwitch;

  @NonNull
  public final LinearLayout attachmentViewContainer;

  @NonNull
  public final NestedScrollView bottomSheetAttachment;

  @NonNull
  public final LinearLayout commentSettingContainer;

  @NonNull
  public final ImageView ivAnonymous;

  @NonNull
  public final ImageView ivBottomsheetArrow;

  @NonNull
  public final View postSettingView;

  @NonNull
  public final TextView txtAnonymousDesc;

  @NonNull
  public final TextView txtAttachFiles;

  @NonNull
  public final TextView txtPostAnonymous;

  @NonNull
  public final TextView txtPostSettings;

  private CommentBottomsheetLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView addAttachmentRecycler, @NonNull RelativeLayout anonymousContainer,
      @NonNull SwitchCompat anonymousSwitch, @NonNull LinearLayout attachmentViewContainer,
      @NonNull NestedScrollView bottomSheetAttachment,
      @NonNull LinearLayout commentSettingContainer, @NonNull ImageView ivAnonymous,
      @NonNull ImageView ivBottomsheetArrow, @NonNull View postSettingView,
      @NonNull TextView txtAnonymousDesc, @NonNull TextView txtAttachFiles,
      @NonNull TextView txtPostAnonymous, @NonNull TextView txtPostSettings) {
    this.rootView = rootView;
    this.addAttachmentRecycler = addAttachmentRecycler;
    this.anonymousContainer = anonymousContainer;
    this.anonymousSwitch = anonymousSwitch;
    this.attachmentViewContainer = attachmentViewContainer;
    this.bottomSheetAttachment = bottomSheetAttachment;
    this.commentSettingContainer = commentSettingContainer;
    this.ivAnonymous = ivAnonymous;
    this.ivBottomsheetArrow = ivBottomsheetArrow;
    this.postSettingView = postSettingView;
    this.txtAnonymousDesc = txtAnonymousDesc;
    this.txtAttachFiles = txtAttachFiles;
    this.txtPostAnonymous = txtPostAnonymous;
    this.txtPostSettings = txtPostSettings;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentBottomsheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the XML are not turned into layout params,
    // and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentBottomsheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params for that parent
    // type without attaching; attaching is done by addView below.
    View root = inflater.inflate(R.layout.comment_bottomsheet_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentBottomsheetLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Each failed check breaks out of this block with id left at the ID just tried, so the lookup
    // order decides which ID is reported. For example, if both add_attachment_recycler and
    // anonymous_switch are missing, only add_attachment_recycler is named.
    missingId: {
      id = R.id.add_attachment_recycler;
      RecyclerView addAttachmentRecycler = rootView.findViewById(id);
      if (addAttachmentRecycler == null) {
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

      // This cast is unchecked: a root that is not a NestedScrollView throws ClassCastException
      // here, after the four earlier lookups have already passed.
      NestedScrollView bottomSheetAttachment = (NestedScrollView) rootView;

      id = R.id.comment_setting_container;
      LinearLayout commentSettingContainer = rootView.findViewById(id);
      if (commentSettingContainer == null) {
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

      id = R.id.post_setting_view;
      // findViewById searches the root and its descendants, so a view of any type carrying this ID
      // is accepted.
      View postSettingView = rootView.findViewById(id);
      if (postSettingView == null) {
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

      return new CommentBottomsheetLayoutBinding((NestedScrollView) rootView, addAttachmentRecycler,
          anonymousContainer, anonymousSwitch, attachmentViewContainer, bottomSheetAttachment,
          commentSettingContainer, ivAnonymous, ivBottomsheetArrow, postSettingView,
          txtAnonymousDesc, txtAttachFiles, txtPostAnonymous, txtPostSettings);
    }
    // Converts the failing integer ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
