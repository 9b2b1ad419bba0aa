/*
 * Holds typed references to the views of one attachment-row layout whose top view is a
 * FrameLayout. Both inflate methods end in bind, and bind can also be called on a view that is
 * already inflated. bind finds each child by id in a fixed order. It either builds the instance or
 * throws on the first id it cannot find, so a built instance never holds a null view.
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

public final class MaterialAttachmentItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout disabledContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivProfile;

  /**
   * Not looked up by id: bind fills it by casting rootView, so root and getRoot() return the same
   * view.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView txtAuthor;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtUpdated;

  @NonNull
  public final TextView txtUpdatedTitle;

  private MaterialAttachmentItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout disabledContainer, @NonNull View divider, @NonNull ImageView ivCheck,
      @NonNull ImageView ivProfile, @NonNull FrameLayout root, @NonNull TextView txtAuthor,
      @NonNull TextView txtTitle, @NonNull TextView txtUpdated, @NonNull TextView txtUpdatedTitle) {
    this.rootView = rootView;
    this.disabledContainer = disabledContainer;
    this.divider = divider;
    this.ivCheck = ivCheck;
    this.ivProfile = ivProfile;
    this.root = root;
    this.txtAuthor = txtAuthor;
    this.txtTitle = txtTitle;
    this.txtUpdated = txtUpdated;
    this.txtUpdatedTitle = txtUpdatedTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialAttachmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the layout
    // attributes on the XML top view are dropped and the caller must attach the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialAttachmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // and still return the layout's own top view. Attaching separately keeps bind working on that
    // view, because inflate returns parent instead when asked to attach.
    View root = inflater.inflate(R.layout.material_attachment_item, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialAttachmentItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first missing
    // view. The success path returns inside the block, so the code after the block runs only on
    // failure.
    missingId: {
      id = R.id.disabled_container;
      LinearLayout disabledContainer = rootView.findViewById(id);
      if (disabledContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = rootView.findViewById(id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_profile;
      ImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      // This cast is unchecked. A top view that is not a FrameLayout throws ClassCastException
      // here, and only after the four lookups above have succeeded.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.txt_author;
      TextView txtAuthor = rootView.findViewById(id);
      if (txtAuthor == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_updated;
      TextView txtUpdated = rootView.findViewById(id);
      if (txtUpdated == null) {
        break missingId;
      }

      id = R.id.txt_updated_title;
      TextView txtUpdatedTitle = rootView.findViewById(id);
      if (txtUpdatedTitle == null) {
        break missingId;
      }

      return new MaterialAttachmentItemBinding((FrameLayout) rootView, disabledContainer, divider,
          ivCheck, ivProfile, root, txtAuthor, txtTitle, txtUpdated, txtUpdatedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
