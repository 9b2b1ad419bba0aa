/*
 * Gives typed access to the single RecyclerView in the material attachment layout, whose root is a
 * LinearLayout. The inflate overloads build the tree and pass it to bind, which requires the
 * RecyclerView to be present and otherwise throws with the missing view's resource name.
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

public final class FragmentMaterialAttachmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView mRecyclerview;

  @NonNull
  public final LinearLayout root;

  private FragmentMaterialAttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView mRecyclerview, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.mRecyclerview = mRecyclerview;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMaterialAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML have nothing to build params
    // against, so they are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMaterialAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and parent null, parent.addView throws a NullPointerException. With
    // false, a null parent is allowed and the view is returned detached.
    View root = inflater.inflate(R.layout.fragment_material_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMaterialAttachmentBinding bind(@NonNull View rootView) {
    // Finds each required view; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.mRecyclerview;
      RecyclerView mRecyclerview = rootView.findViewById(id);
      if (mRecyclerview == null) {
        break missingId;
      }

      // The root gets no id check, so a root of another type fails here with a ClassCastException;
      // root and rootView end up as the same object.
      LinearLayout root = (LinearLayout) rootView;

      return new FragmentMaterialAttachmentBinding((LinearLayout) rootView, mRecyclerview, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
