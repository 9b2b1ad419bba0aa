/*
 * Wraps an inflated personal_msg_layout_item tree, holding six direct child views plus a nested
 * binding for the attachment area. inflate creates the tree from that layout and passes its root
 * to bind; bind checks each id in turn and constructs the object only once every lookup succeeds.
 * The attachment view is not stored itself: it is handed to
 * MessageThreadAttachmentLayoutBinding.bind, and that wrapper is what the field keeps. A missing
 * view ends in a NullPointerException naming the first absent id.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.render.AreTextView;

public final class PersonalMsgLayoutItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding rather than a View; its own fields reach the views inside the attachment
   * area.
   */
  @NonNull
  public final MessageThreadAttachmentLayoutBinding attachmentContainer;

  @NonNull
  public final ImageView ivDot;

  @NonNull
  public final ImageView ivRightTriangle;

  @NonNull
  public final LinearLayout msgContainer;

  @NonNull
  public final AreTextView txtMsg;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView txtTimeAgo;

  /**
   * Only bind calls this constructor, after every lookup has returned non-null.
   */
  private PersonalMsgLayoutItemBinding(@NonNull FrameLayout rootView,
      @NonNull MessageThreadAttachmentLayoutBinding attachmentContainer,
      @NonNull ImageView ivDot, @NonNull ImageView ivRightTriangle,
      @NonNull LinearLayout msgContainer, @NonNull AreTextView txtMsg, @NonNull TextView txtTime,
      @NonNull TextView txtTimeAgo) {
    this.rootView = rootView;
    this.attachmentContainer = attachmentContainer;
    this.ivDot = ivDot;
    this.ivRightTriangle = ivRightTriangle;
    this.msgContainer = msgContainer;
    this.txtMsg = txtMsg;
    this.txtTime = txtTime;
    this.txtTimeAgo = txtTimeAgo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalMsgLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalMsgLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets layout params come from the parent while the
    // add itself stays under this method's control.
    View root = inflater.inflate(R.layout.personal_msg_layout_item, parent, false);
    // A null parent with attachToParent true fails here on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalMsgLayoutItemBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error message can report which id was missing.
    int id;
    missingId: {
      id = R.id.attachment_container;
      View attachmentContainer = rootView.findViewById(id);
      if (attachmentContainer == null) {
        break missingId;
      }
      // Runs before the remaining ids are looked up, so the nested binding is built even when a
      // later lookup then breaks out.
      MessageThreadAttachmentLayoutBinding binding_attachmentContainer = MessageThreadAttachmentLayoutBinding.bind(attachmentContainer);

      id = R.id.ivDot;
      ImageView ivDot = rootView.findViewById(id);
      if (ivDot == null) {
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
      AreTextView txtMsg = rootView.findViewById(id);
      if (txtMsg == null) {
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

      // ClassCastException results if the root is not a FrameLayout.
      return new PersonalMsgLayoutItemBinding((FrameLayout) rootView, binding_attachmentContainer,
          ivDot, ivRightTriangle, msgContainer, txtMsg, txtTime, txtTimeAgo);
    }
    // Only a break from the block reaches this line, with id still set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
