/*
 * Binds a layout whose FrameLayout root has no children tracked by id, so the binding holds only
 * the root. inflate builds it from R.layout.fragment_offline_lesson_reading_new, and bind performs
 * just a null check and a cast.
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

public final class FragmentOfflineLessonReadingNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Private, so instances come only from bind after its null check.
   */
  private FragmentOfflineLessonReadingNewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOfflineLessonReadingNewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and attaches afterward if asked. A null parent with attachToParent true
   * makes addView throw NullPointerException.
   */
  @NonNull
  public static FragmentOfflineLessonReadingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_offline_lesson_reading_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfflineLessonReadingNewBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only guard. A null root fails here with
    // the message rootView, not in the constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    return new FragmentOfflineLessonReadingNewBinding((FrameLayout) rootView);
  }
}
