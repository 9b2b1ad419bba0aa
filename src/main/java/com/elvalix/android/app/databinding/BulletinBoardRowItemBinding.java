/*
 * Gives typed access to the views of the bulletin board row layout, so callers don't have to look
 * each one up. Both inflate overloads build the tree from R.layout.bulletin_board_row_item and
 * pass it to bind. bind finds each required child by ID in a fixed order and throws on the first
 * one that is absent. A finished instance never changes: the root field and getRoot both yield the
 * outer FrameLayout, and bind throws ClassCastException if the tree's root is not a FrameLayout.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.render.AreTextView;

public final class BulletinBoardRowItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout floatingSwipeIndicator;

  @NonNull
  public final RelativeLayout foregroundView;

  @NonNull
  public final ShapeableImageView ivNotification;

  @NonNull
  public final ImageView ivRedDot;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final FrameLayout profileContainer;

  /**
   * This is the same object as the private rootView: bind casts the view it is given instead of
   * searching by ID, so this entry can never be reported missing.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView txtMarkAsRead;

  @NonNull
  public final AreTextView txtNotification;

  @NonNull
  public final TextView txtTimestamp;

  @NonNull
  public final FrameLayout typeContainer;

  private BulletinBoardRowItemBinding(@NonNull FrameLayout rootView, @NonNull View divider,
      @NonNull FrameLayout floatingSwipeIndicator, @NonNull RelativeLayout foregroundView,
      @NonNull ShapeableImageView ivNotification, @NonNull ImageView ivRedDot,
      @NonNull ImageView ivType, @NonNull LinearLayout parentLayout,
      @NonNull FrameLayout profileContainer, @NonNull FrameLayout root,
      @NonNull TextView txtMarkAsRead, @NonNull AreTextView txtNotification,
      @NonNull TextView txtTimestamp, @NonNull FrameLayout typeContainer) {
    this.rootView = rootView;
    this.divider = divider;
    this.floatingSwipeIndicator = floatingSwipeIndicator;
    this.foregroundView = foregroundView;
    this.ivNotification = ivNotification;
    this.ivRedDot = ivRedDot;
    this.ivType = ivType;
    this.parentLayout = parentLayout;
    this.profileContainer = profileContainer;
    this.root = root;
    this.txtMarkAsRead = txtMarkAsRead;
    this.txtNotification = txtNotification;
    this.txtTimestamp = txtTimestamp;
    this.typeContainer = typeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BulletinBoardRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to build LayoutParams from, so the layout_
    // attributes on the XML root are dropped; use the three-argument form when the row will sit
    // inside a ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BulletinBoardRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told false and attaching is done by hand below, so the parent serves
    // only to resolve LayoutParams. Had the inflater attached the view itself, it would return the
    // parent rather than the row root, and bind would get the wrong view.
    View root = inflater.inflate(R.layout.bulletin_board_row_item, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BulletinBoardRowItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID in id before findViewById, so after a break id still names the view
    // that was not found. Success returns from inside the block and never reaches the throw.
    // Lookups run top to bottom, so only the first gap is reported: if divider and txt_timestamp
    // were both absent, the message names divider.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.floating_swipe_indicator;
      FrameLayout floatingSwipeIndicator = rootView.findViewById(id);
      if (floatingSwipeIndicator == null) {
        break missingId;
      }

      id = R.id.foreground_view;
      RelativeLayout foregroundView = rootView.findViewById(id);
      if (foregroundView == null) {
        break missingId;
      }

      id = R.id.iv_notification;
      ShapeableImageView ivNotification = rootView.findViewById(id);
      if (ivNotification == null) {
        break missingId;
      }

      id = R.id.iv_red_dot;
      ImageView ivRedDot = rootView.findViewById(id);
      if (ivRedDot == null) {
        break missingId;
      }

      id = R.id.iv_type;
      ImageView ivType = rootView.findViewById(id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.parent_layout;
      LinearLayout parentLayout = rootView.findViewById(id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.profile_container;
      FrameLayout profileContainer = rootView.findViewById(id);
      if (profileContainer == null) {
        break missingId;
      }

      // This is read from rootView rather than looked up, and it sets no id, so its place in the
      // sequence does not change which ID a failure reports.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.txt_mark_as_read;
      TextView txtMarkAsRead = rootView.findViewById(id);
      if (txtMarkAsRead == null) {
        break missingId;
      }

      id = R.id.txt_notification;
      AreTextView txtNotification = rootView.findViewById(id);
      if (txtNotification == null) {
        break missingId;
      }

      id = R.id.txt_timestamp;
      TextView txtTimestamp = rootView.findViewById(id);
      if (txtTimestamp == null) {
        break missingId;
      }

      id = R.id.type_container;
      FrameLayout typeContainer = rootView.findViewById(id);
      if (typeContainer == null) {
        break missingId;
      }

      return new BulletinBoardRowItemBinding((FrameLayout) rootView, divider, floatingSwipeIndicator,
          foregroundView, ivNotification, ivRedDot, ivType, parentLayout, profileContainer, root,
          txtMarkAsRead, txtNotification, txtTimestamp, typeContainer);
    }
    // getResourceName turns the numeric ID into a package:type/entry string, so a missing
    // txt_timestamp gives a message ending in :id/txt_timestamp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
