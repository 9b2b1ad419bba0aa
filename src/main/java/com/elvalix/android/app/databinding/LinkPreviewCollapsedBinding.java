/*
 * Binds link_preview_collapsed, a LinearLayout root whose named children include a default image
 * card, a preview image, title, subtitle and website texts, and several container and spacer
 * views. bind finds twelve of them by ID, one at a time in field order, and throws with a child's
 * ID at the first miss. The binding is built only after every lookup succeeds, so no public field
 * is ever left null.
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

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.FontTextView;

public final class LinkPreviewCollapsedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView defaultImage;

  @NonNull
  public final RelativeLayout detailsContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final FontTextView imgLink;

  @NonNull
  public final ImageView ivCross;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final View topView;

  @NonNull
  public final TextView txtPreviewSubtitle;

  @NonNull
  public final TextView txtPreviewTitle;

  @NonNull
  public final TextView txtPreviewWebsite;

  @NonNull
  public final View view;

  /**
   * The constructor only stores references. Its one caller is bind, which has already checked that
   * each looked-up argument is non-null.
   */
  private LinkPreviewCollapsedBinding(@NonNull LinearLayout rootView,
      @NonNull CardView defaultImage, @NonNull RelativeLayout detailsContainer,
      @NonNull View divider, @NonNull FontTextView imgLink, @NonNull ImageView ivCross,
      @NonNull LinearLayout parentLayout, @NonNull ImageView previewImage,
      @NonNull LinearLayout root, @NonNull View topView, @NonNull TextView txtPreviewSubtitle,
      @NonNull TextView txtPreviewTitle, @NonNull TextView txtPreviewWebsite, @NonNull View view) {
    this.rootView = rootView;
    this.defaultImage = defaultImage;
    this.detailsContainer = detailsContainer;
    this.divider = divider;
    this.imgLink = imgLink;
    this.ivCross = ivCross;
    this.parentLayout = parentLayout;
    this.previewImage = previewImage;
    this.root = root;
    this.topView = topView;
    this.txtPreviewSubtitle = txtPreviewSubtitle;
    this.txtPreviewTitle = txtPreviewTitle;
    this.txtPreviewWebsite = txtPreviewWebsite;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkPreviewCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkPreviewCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.link_preview_collapsed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkPreviewCollapsedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for which ID is reported: if default_image and view were both absent,
      // the exception would name default_image, because the block exits at the first null.
      id = R.id.default_image;
      CardView defaultImage = rootView.findViewById(id);
      if (defaultImage == null) {
        break missingId;
      }

      id = R.id.details_container;
      RelativeLayout detailsContainer = rootView.findViewById(id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider is typed as a plain View, so any widget carrying this ID is accepted. Typed
      // lookups such as imgLink throw ClassCastException when the view found is not a
      // FontTextView.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imgLink;
      FontTextView imgLink = rootView.findViewById(id);
      if (imgLink == null) {
        break missingId;
      }

      id = R.id.iv_cross;
      ImageView ivCross = rootView.findViewById(id);
      if (ivCross == null) {
        break missingId;
      }

      id = R.id.parent_layout;
      LinearLayout parentLayout = rootView.findViewById(id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ImageView previewImage = rootView.findViewById(id);
      if (previewImage == null) {
        break missingId;
      }

      // root needs no lookup and no null check because it is rootView itself, the same object
      // getRoot returns. id is left at preview_image here, which does no harm because this step
      // cannot break out of the block. A root of another type fails in this cast with
      // ClassCastException before any ID message is built.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.top_view;
      View topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.txt_preview_subtitle;
      TextView txtPreviewSubtitle = rootView.findViewById(id);
      if (txtPreviewSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_preview_title;
      TextView txtPreviewTitle = rootView.findViewById(id);
      if (txtPreviewTitle == null) {
        break missingId;
      }

      id = R.id.txt_preview_website;
      TextView txtPreviewWebsite = rootView.findViewById(id);
      if (txtPreviewWebsite == null) {
        break missingId;
      }

      // This is the last required child; reaching the return below means all twelve looked-up
      // views were found.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new LinkPreviewCollapsedBinding((LinearLayout) rootView, defaultImage, detailsContainer,
          divider, imgLink, ivCross, parentLayout, previewImage, root, topView, txtPreviewSubtitle,
          txtPreviewTitle, txtPreviewWebsite, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
