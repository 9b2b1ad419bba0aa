/*
 * Inflates or wraps a layout whose root is a single FrameLayout and exposes that root under two
 * names. Both inflate overloads end in bind, which only checks for null and casts, so getRoot()
 * and gradesTableCellBlank return the same view.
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

public final class GradesTableCellBlankBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout gradesTableCellBlank;

  private GradesTableCellBlankBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout gradesTableCellBlank) {
    this.rootView = rootView;
    this.gradesTableCellBlank = gradesTableCellBlank;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GradesTableCellBlankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GradesTableCellBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the new root rather than the parent, which bind needs;
    // the parent only supplies the layout params for the root.
    View root = inflater.inflate(R.layout.grades_table_cell_blank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GradesTableCellBlankBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails here with ClassCastException.
    FrameLayout gradesTableCellBlank = (FrameLayout) rootView;

    return new GradesTableCellBlankBinding((FrameLayout) rootView, gradesTableCellBlank);
  }
}
