/*
 * Binds link_preview_expanded_view: a LinearLayout root holding a default image card, a
 * FontTextView, a preview image, a text container, three TextViews and a plain view. The
 * three-argument inflate creates the tree and passes it to bind. bind fetches the eight children
 * in order and builds the binding only after every lookup succeeds; otherwise it throws with the
 * ID of the first absent child.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.FontTextView;

public final class LinkPreviewExpandedViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView defaultImage;

  @NonNull
  public final FontTextView imgLink;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final TextView txtPreviewSubtitle;

  @NonNull
  public final TextView txtPreviewTitle;

  @NonNull
  public final TextView txtPreviewWebsite;

  @NonNull
  public final View view;

  /**
   * Each argument is stored as-is in a final field, so the binding keeps the references found at
   * bind time. Views added or replaced in the tree later are not picked up.
   */
  private LinkPreviewExpandedViewBinding(@NonNull LinearLayout rootView,
      @NonNull CardView defaultImage, @NonNull FontTextView imgLink,
      @NonNull ImageView previewImage, @NonNull LinearLayout textContainer,
      @NonNull TextView txtPreviewSubtitle, @NonNull TextView txtPreviewTitle,
      @NonNull TextView txtPreviewWebsite, @NonNull View view) {
    this.rootView = rootView;
    this.defaultImage = defaultImage;
    this.imgLink = imgLink;
    this.previewImage = previewImage;
    this.textContainer = textContainer;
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
  public static LinkPreviewExpandedViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkPreviewExpandedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the root comes back detached, and the caller is responsible for
    // adding it to a view hierarchy.
    View root = inflater.inflate(R.layout.link_preview_expanded_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkPreviewExpandedViewBinding bind(@NonNull View rootView) {
    int id;
    // All eight public fields come from findViewById. The first lookup that returns null ends the
    // block with id still set to that view's resource ID.
    missingId: {
      id = R.id.default_image;
      CardView defaultImage = rootView.findViewById(id);
      if (defaultImage == null) {
        break missingId;
      }

      id = R.id.imgLink;
      FontTextView imgLink = rootView.findViewById(id);
      if (imgLink == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ImageView previewImage = rootView.findViewById(id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.text_container;
      // findViewById also checks the root itself, so a root carrying the text_container ID would
      // satisfy this lookup.
      LinearLayout textContainer = rootView.findViewById(id);
      if (textContainer == null) {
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

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new LinkPreviewExpandedViewBinding((LinearLayout) rootView, defaultImage, imgLink,
          previewImage, textContainer, txtPreviewSubtitle, txtPreviewTitle, txtPreviewWebsite, view);
    }
    // Example: if only txt_preview_title is missing, the lookups for default_image through
    // imgLink, preview_image, text_container and txt_preview_subtitle succeed. The break then
    // leaves id at txt_preview_title, and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
