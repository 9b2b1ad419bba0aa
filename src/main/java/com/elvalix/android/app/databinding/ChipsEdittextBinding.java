/*
 * Wraps the chips_edittext layout, whose root is itself the only TextView, so the binding's root
 * and edtTxt1 are the same object.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ChipsEdittextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView edtTxt1;

  private ChipsEdittextBinding(@NonNull TextView rootView, @NonNull TextView edtTxt1) {
    this.rootView = rootView;
    this.edtTxt1 = edtTxt1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipsEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipsEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    View root = inflater.inflate(R.layout.chips_edittext, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipsEdittextBinding bind(@NonNull View rootView) {
    // This check is needed because no child lookup runs here. Without it, a null root would cast
    // without error and produce a binding that holds nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findViewById is needed because the layout has no children to look up. A root that is not
    // a TextView throws ClassCastException here.
    TextView edtTxt1 = (TextView) rootView;

    return new ChipsEdittextBinding((TextView) rootView, edtTxt1);
  }
}
