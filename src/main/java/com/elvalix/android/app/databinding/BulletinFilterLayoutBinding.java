/*
 * Gives typed access to the views of the bulletin filter layout. The inflate overloads build it
 * from R.layout.bulletin_filter_layout and pass it to bind, which checks the required children by
 * ID in order and throws on the first one missing. parentLayout and getRoot both refer to the
 * LinearLayout at the top of the tree.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class BulletinFilterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView filterRecycler;

  /**
   * bind fills this by casting rootView, so it is the same object getRoot returns, not a separate
   * nested layout.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView txtApply;

  @NonNull
  public final TextView txtFilterByType;

  private BulletinFilterLayoutBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull RecyclerView filterRecycler, @NonNull LinearLayout parentLayout,
      @NonNull TextView txtApply, @NonNull TextView txtFilterByType) {
    this.rootView = rootView;
    this.divider = divider;
    this.filterRecycler = filterRecycler;
    this.parentLayout = parentLayout;
    this.txtApply = txtApply;
    this.txtFilterByType = txtFilterByType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BulletinFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BulletinFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve the root's LayoutParams; attaching is done by hand so
    // that bind always receives the inflated root.
    View root = inflater.inflate(R.layout.bulletin_filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BulletinFilterLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup records its ID in id before searching, so a null result breaks out with that ID
    // ready for the error message below.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.filter_recycler;
      RecyclerView filterRecycler = rootView.findViewById(id);
      if (filterRecycler == null) {
        break missingId;
      }

      // Taken from the root without an ID check, so a non-LinearLayout root fails here with
      // ClassCastException.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.txt_apply;
      TextView txtApply = rootView.findViewById(id);
      if (txtApply == null) {
        break missingId;
      }

      id = R.id.txt_filter_by_type;
      TextView txtFilterByType = rootView.findViewById(id);
      if (txtFilterByType == null) {
        break missingId;
      }

      return new BulletinFilterLayoutBinding((LinearLayout) rootView, divider, filterRecycler,
          parentLayout, txtApply, txtFilterByType);
    }
    // getResourceName gives a readable package:type/entry name, so a missing txt_apply produces a
    // message ending in :id/txt_apply.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
