/*
 * Wraps a layout whose FrameLayout root exposes no child views, so the binding only hands back
 * that root. Both inflate overloads end in bind, which does no child lookups and only checks and
 * casts the root.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentParticipantsViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentParticipantsViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParticipantsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParticipantsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_participants_view, parent, false);
    if (attachToParent) {
      // Precondition: needs a non-null parent when attachToParent is true, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParticipantsViewBinding bind(@NonNull View rootView) {
    // Without this explicit check, a null root from an unannotated caller would pass the cast
    // below and be stored as the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated or supplied root is not a FrameLayout.
    return new FragmentParticipantsViewBinding((FrameLayout) rootView);
  }
}
