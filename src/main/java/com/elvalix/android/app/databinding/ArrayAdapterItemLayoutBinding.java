/*
 * Binds the array adapter item layout, a FrameLayout root with one TextView found by R.id.mTitle.
 * Both inflate overloads route through bind, which fails with a NullPointerException naming the
 * missing ID if the TextView cannot be found under the given root.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * View binding for the array adapter item layout.
 */
public final class ArrayAdapterItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView mTitle;

  private ArrayAdapterItemLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView mTitle) {
    this.rootView = rootView;
    this.mTitle = mTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArrayAdapterItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout parameters declared on the root element are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArrayAdapterItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation; the optional addView below does the attaching,
    // so the root returned to bind is always the inflated layout itself.
    View root = inflater.inflate(R.layout.array_adapter_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArrayAdapterItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and leaves id set to the ID that was not found.
    missingId: {
      id = R.id.mTitle;
      TextView mTitle = rootView.findViewById(id);
      if (mTitle == null) {
        break missingId;
      }

      // Only the child is looked up; the root is cast to FrameLayout and throws ClassCastException
      // if it is not one.
      return new ArrayAdapterItemLayoutBinding((FrameLayout) rootView, mTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
