/*
 * Wraps the post clipboard paste layout in one object that holds its views. inflate builds the
 * view tree and passes it to bind, which looks up each required child by ID and throws a
 * NullPointerException naming the first one it cannot find. The root LinearLayout is stored in
 * both rootView and clipboardPasteLinkContainer, so those two fields refer to the same view.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class PostClipboardPasteLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout clipboardPasteLinkContainer;

  public final ImageView ivClipboard;

  public final TextView txtLink;

  public final TextView txtPaste;

  private PostClipboardPasteLayoutBinding(LinearLayout rootView,
      LinearLayout clipboardPasteLinkContainer, ImageView ivClipboard, TextView txtLink,
      TextView txtPaste) {
    this.rootView = rootView;
    this.clipboardPasteLinkContainer = clipboardPasteLinkContainer;
    this.ivClipboard = ivClipboard;
    this.txtLink = txtLink;
    this.txtPaste = txtPaste;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PostClipboardPasteLayoutBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and attachToParent false
    // keeps addView from being called on null.
    return inflate(inflater, null, false);
  }

  public static PostClipboardPasteLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so that inflate returns the layout's own root rather than parent, while a
    // non-null parent still supplies layout params; the root is added by hand afterwards. A null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.post_clipboard_paste_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PostClipboardPasteLayoutBinding bind(View rootView) {
    // The root is cast before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before any child is checked.
    LinearLayout clipboardPasteLinkContainer = (LinearLayout) rootView;

    int id;
    // Each lookup stores its ID in id before the null check, so a break leaves id on the view that
    // was missing; for example, an absent txt_link exits with id equal to R.id.txt_link.
    missingId: {
      id = R.id.iv_clipboard;
      ImageView ivClipboard = rootView.findViewById(id);
      if (ivClipboard == null) {
        break missingId;
      }

      id = R.id.txt_link;
      TextView txtLink = rootView.findViewById(id);
      if (txtLink == null) {
        break missingId;
      }

      id = R.id.txt_paste;
      TextView txtPaste = rootView.findViewById(id);
      if (txtPaste == null) {
        break missingId;
      }

      return new PostClipboardPasteLayoutBinding((LinearLayout) rootView,
          clipboardPasteLinkContainer, ivClipboard, txtLink, txtPaste);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
