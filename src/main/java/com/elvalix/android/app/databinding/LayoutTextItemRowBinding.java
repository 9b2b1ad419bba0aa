/*
 * Binds a text row layout: a LinearLayout root, a title TextView and a description held in an
 * AreTextView from the app's editor render package. bind casts the root first, then finds txt_desc
 * and txt_title, throwing with the resource name of the first one missing. parentLayout and the
 * private rootView are the same object.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.render.AreTextView;

/**
 * Content view binding handled with [`layout_text_item_row`][R.layout.layout_text_item_row].
 */
public final class LayoutTextItemRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout parentLayout;

  /**
   * Typed as AreTextView, so the view with id txt_desc must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AreTextView txtDesc;

  @NonNull
  public final TextView txtTitle;

  private LayoutTextItemRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout parentLayout, @NonNull AreTextView txtDesc,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.txtDesc = txtDesc;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the new root instead of the parent, so bind searches the inflated
    // tree. Attachment happens below only on request.
    View root = inflater.inflate(R.layout.layout_text_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextItemRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before the lookups, so a root of another type fails with ClassCastException before
      // any child id is searched.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.txt_desc;
      AreTextView txtDesc = rootView.findViewById(id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      return new LayoutTextItemRowBinding((LinearLayout) rootView, parentLayout, txtDesc, txtTitle);
    }
    // id holds txt_desc or txt_title, whichever lookup failed first, and is turned into its
    // resource name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
