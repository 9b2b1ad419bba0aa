/*
 * Wraps the inflated submission row layout and keeps typed references to its FrameLayout root and
 * four child views, so callers do not have to call findViewById again. An instance comes from
 * inflate, which builds the views from the layout resource and passes the root to bind, or from
 * bind called directly on views that already exist. bind finds each required child in a fixed
 * order and throws on the first one that is absent, so every field of a returned instance is
 * non-null.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class SubmissionLayoutRowItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwitchCompat modeSwitch;

  @NonNull
  public final LinearLayout overlayContainer;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtTitle;

  private SubmissionLayoutRowItemBinding(@NonNull FrameLayout rootView,
      @NonNull SwitchCompat modeSwitch, @NonNull LinearLayout overlayContainer,
      @NonNull TextView txtDesc, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.modeSwitch = modeSwitch;
    this.overlayContainer = overlayContainer;
    this.txtDesc = txtDesc;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmissionLayoutRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached
    // until the caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubmissionLayoutRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params, while
    // the addView below decides attachment; parent must be non-null when attachToParent is true,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.submission_layout_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubmissionLayoutRowItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Children are checked in field order, so if both modeSwitch and txtTitle are absent, the
      // exception names modeSwitch.
      id = R.id.modeSwitch;
      SwitchCompat modeSwitch = rootView.findViewById(id);
      if (modeSwitch == null) {
        break missingId;
      }

      id = R.id.overlay_container;
      LinearLayout overlayContainer = rootView.findViewById(id);
      if (overlayContainer == null) {
        break missingId;
      }

      id = R.id.txtDesc;
      TextView txtDesc = rootView.findViewById(id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here, after all four children were found.
      return new SubmissionLayoutRowItemBinding((FrameLayout) rootView, modeSwitch,
          overlayContainer, txtDesc, txtTitle);
    }
    // Reached only by a break out of the block; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
