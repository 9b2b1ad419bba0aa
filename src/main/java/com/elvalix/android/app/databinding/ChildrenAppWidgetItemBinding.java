/*
 * Binds an app widget list item layout: a RelativeLayout root with a RelativeLayout, a
 * FrameLayout, an ImageView and a TextView inside it. bind looks up four views by id but not
 * parentLayout, which is the root itself, so two fields point at the same view. A missing
 * looked-up view makes bind throw with that view's resource name.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ChildrenAppWidgetItemBinding implements ViewBinding {
  /**
   * The same object as parentLayout; both refer to the inflated root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final ImageView ivProfile;

  /**
   * Not looked up by id: bind assigns the root here, so it can never be reported missing.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final TextView txtName;

  private ChildrenAppWidgetItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull FrameLayout divider,
      @NonNull ImageView ivProfile, @NonNull RelativeLayout parentLayout,
      @NonNull TextView txtName) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.ivProfile = ivProfile;
    this.parentLayout = parentLayout;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildrenAppWidgetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildrenAppWidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; when attachToParent is true it must be non-null, since
    // the root is added to it before bind.
    View root = inflater.inflate(R.layout.children_app_widget_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildrenAppWidgetItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      // A cast instead of a lookup, so id is left unchanged. A root that is not a RelativeLayout
      // throws ClassCastException here, before txt_name is checked.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      // Checked after parentLayout is set; if txt_name is absent, the message names txt_name
      // because id was updated just before.
      id = R.id.txt_name;
      TextView txtName = rootView.findViewById(id);
      if (txtName == null) {
        break missingId;
      }

      return new ChildrenAppWidgetItemBinding((RelativeLayout) rootView, container, divider,
          ivProfile, parentLayout, txtName);
    }
    // Turns the failing id into its resource name, which ends in id/ followed by the view's id
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
