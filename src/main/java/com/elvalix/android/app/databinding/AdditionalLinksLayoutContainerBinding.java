/*
 * Holds typed references to the children of the additional_links_layout_container tree so callers
 * reach them as fields. Both inflate methods build the tree and hand it to bind. A caller with an
 * existing tree calls bind directly, which looks each child up once and throws if one is absent.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class AdditionalLinksLayoutContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout additionalLinkContainer;

  @NonNull
  public final View dividerView;

  /**
   * parentLayout is the root itself, not a looked-up child, so it and getRoot() return the same
   * object.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView tvLinkPath;

  @NonNull
  public final TextView tvLinkTitle;

  private AdditionalLinksLayoutContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout additionalLinkContainer, @NonNull View dividerView,
      @NonNull LinearLayout parentLayout, @NonNull TextView tvLinkPath,
      @NonNull TextView tvLinkTitle) {
    this.rootView = rootView;
    this.additionalLinkContainer = additionalLinkContainer;
    this.dividerView = dividerView;
    this.parentLayout = parentLayout;
    this.tvLinkPath = tvLinkPath;
    this.tvLinkTitle = tvLinkTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalLinksLayoutContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdditionalLinksLayoutContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, and parent is passed only so the inflater builds matching
    // LayoutParams. Attaching happens below by hand, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.additional_links_layout_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdditionalLinksLayoutContainerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view breaks out and is reported by name.
    int id;
    missingId: {
      id = R.id.additionalLinkContainer;
      LinearLayout additionalLinkContainer = rootView.findViewById(id);
      if (additionalLinkContainer == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      // No lookup here: the root is cast, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view error.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.tvLinkPath;
      TextView tvLinkPath = rootView.findViewById(id);
      if (tvLinkPath == null) {
        break missingId;
      }

      id = R.id.tvLinkTitle;
      TextView tvLinkTitle = rootView.findViewById(id);
      if (tvLinkTitle == null) {
        break missingId;
      }

      return new AdditionalLinksLayoutContainerBinding((LinearLayout) rootView,
          additionalLinkContainer, dividerView, parentLayout, tvLinkPath, tvLinkTitle);
    }
    // Example: if tvLinkPath is absent, id still holds R.id.tvLinkPath, so the message names that
    // entry in the package:id/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
