/*
 * Binds the views of the material-attachment item layout to typed fields, either by inflating that
 * layout or by looking the views up in a view tree that already exists. Both inflate overloads end
 * in bind, which finds each required child by id in a fixed order. It builds the holder only when
 * all of them are present, and otherwise throws with the first id it could not find. The holder
 * keeps nothing but final view references, and the root is held twice: as the private rootView
 * returned by getRoot and as the public root field.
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

import com.elvalix.android.app.R;

/**
 * A view binding class for the layout
 * resource file {@code create_post_material_attachment_layout_item.xml}.
 */
public final class CreatePostMaterialAttachmentLayoutItemBinding implements ViewBinding {
  /**
   * Same object as root, because bind passes its single argument for both constructor parameters.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCross;

  @NonNull
  public final ImageView ivMaterial;

  @NonNull
  public final ImageView ivSeperator;

  @NonNull
  public final RelativeLayout materialContainer;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView txtContextType;

  @NonNull
  public final TextView txtMaterialTitle;

  @NonNull
  public final TextView txtPages;

  private CreatePostMaterialAttachmentLayoutItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCross, @NonNull ImageView ivMaterial, @NonNull ImageView ivSeperator,
      @NonNull RelativeLayout materialContainer, @NonNull LinearLayout root,
      @NonNull TextView txtContextType, @NonNull TextView txtMaterialTitle,
      @NonNull TextView txtPages) {
    this.rootView = rootView;
    this.ivCross = ivCross;
    this.ivMaterial = ivMaterial;
    this.ivSeperator = ivSeperator;
    this.materialContainer = materialContainer;
    this.root = root;
    this.txtContextType = txtContextType;
    this.txtMaterialTitle = txtMaterialTitle;
    this.txtPages = txtPages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatePostMaterialAttachmentLayoutItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the item is inflated standalone and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatePostMaterialAttachmentLayoutItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent without attaching
    // the view; addView below does the attaching, so a true flag with a null parent throws a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.create_post_material_attachment_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreatePostMaterialAttachmentLayoutItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step assigns id before its lookup, so after a break id holds exactly the missing view's
    // id. For example, with iv_cross present and iv_material absent, the second check breaks and
    // the message names iv_material.
    missingId: {
      id = R.id.iv_cross;
      ImageView ivCross = rootView.findViewById(id);
      if (ivCross == null) {
        break missingId;
      }

      id = R.id.iv_material;
      ImageView ivMaterial = rootView.findViewById(id);
      if (ivMaterial == null) {
        break missingId;
      }

      id = R.id.iv_seperator;
      ImageView ivSeperator = rootView.findViewById(id);
      if (ivSeperator == null) {
        break missingId;
      }

      id = R.id.material_container;
      RelativeLayout materialContainer = rootView.findViewById(id);
      if (materialContainer == null) {
        break missingId;
      }

      // This cast is outside the null checks and runs only after the first four lookups succeed; a
      // root that is not a LinearLayout then fails with ClassCastException rather than the
      // missing-view message.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.txt_context_type;
      TextView txtContextType = rootView.findViewById(id);
      if (txtContextType == null) {
        break missingId;
      }

      id = R.id.txt_material_title;
      TextView txtMaterialTitle = rootView.findViewById(id);
      if (txtMaterialTitle == null) {
        break missingId;
      }

      id = R.id.txt_pages;
      TextView txtPages = rootView.findViewById(id);
      if (txtPages == null) {
        break missingId;
      }

      // The root is cast a second time here for rootView, so rootView and root end up as the same
      // LinearLayout.
      return new CreatePostMaterialAttachmentLayoutItemBinding((LinearLayout) rootView, ivCross,
          ivMaterial, ivSeperator, materialContainer, root, txtContextType, txtMaterialTitle,
          txtPages);
    }
    // getResourceName turns the integer id into its qualified resource name, so the exception
    // message identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
