/*
 * Binds the offline_tool_tip_view_more layout, a LinearLayout root with two required TextViews,
 * tvNext and tvToolTip. inflate loads the layout and calls bind, which checks each id and throws a
 * NullPointerException naming the first one that is absent.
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

public final class OfflineToolTipViewMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView; it is the root cast, not a looked-up child.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvToolTip;

  private OfflineToolTipViewMoreBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout root, @NonNull TextView tvNext, @NonNull TextView tvToolTip) {
    this.rootView = rootView;
    this.root = root;
    this.tvNext = tvNext;
    this.tvToolTip = tvToolTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineToolTipViewMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineToolTipViewMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.offline_tool_tip_view_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineToolTipViewMoreBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout throws ClassCastException
      // even if both text views exist.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tvNext;
      TextView tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tvToolTip;
      TextView tvToolTip = rootView.findViewById(id);
      if (tvToolTip == null) {
        break missingId;
      }

      return new OfflineToolTipViewMoreBinding((LinearLayout) rootView, root, tvNext, tvToolTip);
    }
    // If tvNext exists but tvToolTip does not, id is R.id.tvToolTip and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
