/*
 * Wraps the popup_menu_layout_item layout, giving direct access to its menu icon and menu text.
 * inflate creates the tree and passes the root to bind, which finds both children by id in that
 * order and throws a NullPointerException naming the first missing one.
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

public final class PopupMenuLayoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final TextView txtMenu;

  /**
   * Called only from bind once both lookups succeed.
   */
  private PopupMenuLayoutItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMenu,
      @NonNull TextView txtMenu) {
    this.rootView = rootView;
    this.ivMenu = ivMenu;
    this.txtMenu = txtMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMenuLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMenuLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the check below; a non-null parent still shapes the root's layout
    // params.
    View root = inflater.inflate(R.layout.popup_menu_layout_item, parent, false);
    // parent may be null only if this is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMenuLayoutItemBinding bind(@NonNull View rootView) {
    // Remembers the current lookup so the message names the absent view.
    int id;
    missingId: {
      id = R.id.iv_menu;
      ImageView ivMenu = rootView.findViewById(id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.txt_menu;
      TextView txtMenu = rootView.findViewById(id);
      if (txtMenu == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new PopupMenuLayoutItemBinding((LinearLayout) rootView, ivMenu, txtMenu);
    }
    // Only reached by a break, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
