/*
 * Wraps the popup_window_layout layout and its RecyclerView. inflate creates the tree and calls
 * bind, which finds the recycler by id and throws a NullPointerException with the id's resource
 * name if it is missing.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class PopupWindowLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as RecyclerView; any other class under menu_recycler throws ClassCastException during
   * the lookup in bind.
   */
  @NonNull
  public final RecyclerView menuRecycler;

  private PopupWindowLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView menuRecycler) {
    this.rootView = rootView;
    this.menuRecycler = menuRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; attaching happens below if requested.
    View root = inflater.inflate(R.layout.popup_window_layout, parent, false);
    // A null parent with attachToParent true fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menu_recycler;
      RecyclerView menuRecycler = rootView.findViewById(id);
      if (menuRecycler == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new PopupWindowLayoutBinding((LinearLayout) rootView, menuRecycler);
    }
    // id still names menu_recycler here, the one lookup that can break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
