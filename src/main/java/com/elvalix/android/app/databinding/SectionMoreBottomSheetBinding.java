/*
 * Binds the section_more_bottom_sheet layout, whose root is a LinearLayout, to a divider, a delete
 * row with its icon and text, and a section title. inflate builds the tree and calls bind. bind
 * fails on the first absent id and otherwise returns an instance with every field set. The public
 * root field and the private rootView behind getRoot are the same LinearLayout.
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
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class SectionMoreBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Plain View type, so any widget with id divider satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout llDelete;

  /**
   * Filled by casting rootView, not by an id lookup, so it can never be reported as a missing
   * view.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSectionTitle;

  private SectionMoreBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull ImageView ivDelete, @NonNull LinearLayout llDelete, @NonNull LinearLayout root,
      @NonNull TextView tvDelete, @NonNull TextView tvSectionTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivDelete = ivDelete;
    this.llDelete = llDelete;
    this.root = root;
    this.tvDelete = tvDelete;
    this.tvSectionTitle = tvSectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionMoreBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionMoreBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps control of attachment in this method.
    // Passing true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.section_more_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionMoreBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    // Each failed lookup breaks out with id set to that lookup's id. The cast of the root in the
    // middle of the block changes nothing about id.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.llDelete;
      LinearLayout llDelete = rootView.findViewById(id);
      if (llDelete == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this throws ClassCastException after divider, ivDelete
      // and llDelete are found but before tvDelete is looked up.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tvDelete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvSectionTitle;
      TextView tvSectionTitle = rootView.findViewById(id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      // The same LinearLayout goes in twice, as rootView and as root.
      return new SectionMoreBottomSheetBinding((LinearLayout) rootView, divider, ivDelete, llDelete,
          root, tvDelete, tvSectionTitle);
    }
    // For example, a layout without tvSectionTitle passes the first four checks and produces a
    // message ending in package:id/tvSectionTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
