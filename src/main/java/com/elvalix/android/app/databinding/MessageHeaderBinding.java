/*
 * Binds the message_header tree, a LinearLayout root, to typed fields for a back icon, an
 * appcompat Toolbar and three text views. inflate builds the tree and passes it to bind. bind
 * checks the five ids in the order written and throws a NullPointerException naming the first one
 * absent, so callers get either a fully populated instance or an exception, never partial fields.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * A view binding class representing the layout file {@code R.layout.message_header}.
 */
public final class MessageHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView baseListFragBack;

  @NonNull
  public final Toolbar messageFragmentToolbar;

  @NonNull
  public final TextView screenTitle;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvRealname;

  private MessageHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView baseListFragBack, @NonNull Toolbar messageFragmentToolbar,
      @NonNull TextView screenTitle, @NonNull TextView tvBody, @NonNull TextView tvRealname) {
    this.rootView = rootView;
    this.baseListFragBack = baseListFragBack;
    this.messageFragmentToolbar = messageFragmentToolbar;
    this.screenTitle = screenTitle;
    this.tvBody = tvBody;
    this.tvRealname = tvRealname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. Attaching happens in the addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.message_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById searches the root and all of its descendants, not just direct children, so
      // these views may sit at any depth inside the header.
      id = R.id.base_list_frag_back;
      ImageView baseListFragBack = rootView.findViewById(id);
      if (baseListFragBack == null) {
        break missingId;
      }

      // The field's type is the androidx.appcompat Toolbar, so a view with this id of any other
      // toolbar class throws ClassCastException when it is assigned.
      id = R.id.message_fragment_toolbar;
      Toolbar messageFragmentToolbar = rootView.findViewById(id);
      if (messageFragmentToolbar == null) {
        break missingId;
      }

      id = R.id.screen_title;
      TextView screenTitle = rootView.findViewById(id);
      if (screenTitle == null) {
        break missingId;
      }

      id = R.id.tvBody;
      TextView tvBody = rootView.findViewById(id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tvRealname;
      TextView tvRealname = rootView.findViewById(id);
      if (tvRealname == null) {
        break missingId;
      }

      // Throws ClassCastException if the header's root is not a LinearLayout.
      return new MessageHeaderBinding((LinearLayout) rootView, baseListFragBack,
          messageFragmentToolbar, screenTitle, tvBody, tvRealname);
    }
    // Lookups stop at the first failure, so when several ids are absent, only the earliest in the
    // order above appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
