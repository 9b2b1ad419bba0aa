/*
 * Wraps a poll-type layout whose root view is itself a SwitchCompat, so one switch is both the
 * root and scPollTypeToggle. Callers either inflate the layout through inflate or pass an existing
 * view to bind, and both routes end in bind, which casts the root.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

import java.util.Objects;

public final class DialogPollTypeBinding implements ViewBinding {
  @NonNull
  private final SwitchCompat rootView;

  @NonNull
  public final SwitchCompat scPollTypeToggle;

  private DialogPollTypeBinding(@NonNull SwitchCompat rootView,
      @NonNull SwitchCompat scPollTypeToggle) {
    this.rootView = rootView;
    this.scPollTypeToggle = scPollTypeToggle;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPollTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflated switch gets no layout params from a container and
    // is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPollTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_poll_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPollTypeBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // No child lookup is needed because the root itself is the toggle, so a root of any other view
    // type fails here with ClassCastException.
    SwitchCompat scPollTypeToggle = (SwitchCompat) rootView;

    return new DialogPollTypeBinding((SwitchCompat) rootView, scPollTypeToggle);
  }
}
