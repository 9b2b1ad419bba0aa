/*
 * Binds link_preview_layout, a RelativeLayout root with two divider views and a RecyclerView for
 * previews. bind resolves bottom_divider, divider and preview_recycler in that order and returns a
 * binding only when all three exist.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class LinkPreviewLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView previewRecycler;

  /**
   * Fields are assigned once here and never changed, since all of them are final.
   */
  private LinkPreviewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomDivider, @NonNull View divider,
      @NonNull RecyclerView previewRecycler) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.divider = divider;
    this.previewRecycler = previewRecycler;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but left detached. Only the explicit addView below
    // attaches it, and only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.link_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkPreviewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_divider;
      // Both dividers are looked up as plain View, so they fail only when the ID is missing. The
      // RecyclerView lookup also fails, with ClassCastException, if the view found has another
      // type.
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.preview_recycler;
      RecyclerView previewRecycler = rootView.findViewById(id);
      if (previewRecycler == null) {
        break missingId;
      }

      // The RelativeLayout cast on rootView throws ClassCastException for any other root type.
      return new LinkPreviewLayoutBinding((RelativeLayout) rootView, bottomDivider, divider,
          previewRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
