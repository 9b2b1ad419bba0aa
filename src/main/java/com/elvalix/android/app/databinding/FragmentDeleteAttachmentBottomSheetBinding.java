/*
 * Wraps an inflated bottom-sheet layout whose root is a LinearLayout holding a RecyclerView,
 * giving typed access to both. Both inflate overloads build the view tree and pass its root to
 * bind. bind looks the recycler up by ID and either returns a new binding or throws when the view
 * is absent.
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

public final class FragmentDeleteAttachmentBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView actionsRecycler;

  private FragmentDeleteAttachmentBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView actionsRecycler) {
    this.rootView = rootView;
    this.actionsRecycler = actionsRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeleteAttachmentBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeleteAttachmentBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters, and
    // attaching is done separately below. Because of that, attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_delete_attachment_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteAttachmentBottomSheetBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block; id then holds the missing view's ID.
    int id;
    missingId: {
      id = R.id.actions_recycler;
      RecyclerView actionsRecycler = rootView.findViewById(id);
      if (actionsRecycler == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type raises
      // ClassCastException here.
      return new FragmentDeleteAttachmentBottomSheetBinding((LinearLayout) rootView,
          actionsRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
