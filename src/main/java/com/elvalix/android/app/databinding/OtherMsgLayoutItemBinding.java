/*
 * Binds other_msg_layout_item, whose RelativeLayout root holds eight required views plus a nested
 * attachment layout. bind looks up attachment_container as a plain View and binds it with
 * MessageThreadAttachmentLayoutBinding before checking the other ids, so the nested layout's own
 * checks run first. The resulting object exposes the nested binding rather than its root view, so
 * the nested children are reached through attachmentContainer. A missing id ends binding with a
 * NullPointerException naming it.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class OtherMsgLayoutItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding built from the view under attachment_container, not a View itself.
   */
  @NonNull
  public final MessageThreadAttachmentLayoutBinding attachmentContainer;

  @NonNull
  public final ImageView ivDot;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final ImageView ivRightTriangle;

  @NonNull
  public final LinearLayout msgContainer;

  /**
   * HtmlTextView comes from the htmltextview library; the view under txt_msg must be that class or
   * a subclass.
   */
  @NonNull
  public final HtmlTextView txtMsg;

  @NonNull
  public final TextView txtProfile;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView txtTimeAgo;

  private OtherMsgLayoutItemBinding(@NonNull RelativeLayout rootView,
      @NonNull MessageThreadAttachmentLayoutBinding attachmentContainer,
      @NonNull ImageView ivDot, @NonNull ShapeableImageView ivProfile,
      @NonNull ImageView ivRightTriangle, @NonNull LinearLayout msgContainer,
      @NonNull HtmlTextView txtMsg, @NonNull TextView txtProfile, @NonNull TextView txtTime,
      @NonNull TextView txtTimeAgo) {
    this.rootView = rootView;
    this.attachmentContainer = attachmentContainer;
    this.ivDot = ivDot;
    this.ivProfile = ivProfile;
    this.ivRightTriangle = ivRightTriangle;
    this.msgContainer = msgContainer;
    this.txtMsg = txtMsg;
    this.txtProfile = txtProfile;
    this.txtTime = txtTime;
    this.txtTimeAgo = txtTimeAgo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherMsgLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherMsgLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while attaching is done by hand, so true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.other_msg_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherMsgLayoutItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.attachment_container;
      // Looked up as a plain View because only its existence is checked here; typing its children
      // is left to the nested bind.
      View attachmentContainer = rootView.findViewById(id);
      if (attachmentContainer == null) {
        break missingId;
      }
      // No exception from the nested bind is caught, so it leaves this method directly and the
      // id-based message below is never built for it.
      MessageThreadAttachmentLayoutBinding binding_attachmentContainer = MessageThreadAttachmentLayoutBinding.bind(attachmentContainer);

      // From here on id is reused, so a failure reports the outer layout's id, for example
      // R.id.ivDot if that ImageView is absent.
      id = R.id.ivDot;
      ImageView ivDot = rootView.findViewById(id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ShapeableImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.iv_right_triangle;
      ImageView ivRightTriangle = rootView.findViewById(id);
      if (ivRightTriangle == null) {
        break missingId;
      }

      id = R.id.msg_container;
      LinearLayout msgContainer = rootView.findViewById(id);
      if (msgContainer == null) {
        break missingId;
      }

      id = R.id.txt_msg;
      HtmlTextView txtMsg = rootView.findViewById(id);
      if (txtMsg == null) {
        break missingId;
      }

      id = R.id.txt_profile;
      TextView txtProfile = rootView.findViewById(id);
      if (txtProfile == null) {
        break missingId;
      }

      id = R.id.txt_time;
      TextView txtTime = rootView.findViewById(id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.txt_time_ago;
      TextView txtTimeAgo = rootView.findViewById(id);
      if (txtTimeAgo == null) {
        break missingId;
      }

      // All eight plain lookups and the nested binding succeeded; the root must be a
      // RelativeLayout, or this cast throws ClassCastException.
      return new OtherMsgLayoutItemBinding((RelativeLayout) rootView, binding_attachmentContainer,
          ivDot, ivProfile, ivRightTriangle, msgContainer, txtMsg, txtProfile, txtTime, txtTimeAgo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
