/*
 * Binds the vyakta_reflection_prompt_tooltip layout: a LinearLayout root holding a title TextView
 * and a body TextView. inflate builds the tree and passes it to bind. bind takes the root as given
 * and finds the two text views by id, throwing with the name of the first one missing. The root is
 * exposed both through getRoot and through the public root field.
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

public final class VyaktaReflectionPromptTooltipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvToolTip;

  @NonNull
  public final TextView tvToolTipTitle;

  private VyaktaReflectionPromptTooltipBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout root, @NonNull TextView tvToolTip, @NonNull TextView tvToolTipTitle) {
    this.rootView = rootView;
    // root and rootView are the same object. root is a public field, so callers can use it
    // directly without calling getRoot.
    this.root = root;
    this.tvToolTip = tvToolTip;
    this.tvToolTipTitle = tvToolTipTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VyaktaReflectionPromptTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VyaktaReflectionPromptTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vyakta_reflection_prompt_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VyaktaReflectionPromptTooltipBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast directly rather than looked up. The view passed in must itself be a
      // LinearLayout, or a ClassCastException is thrown before either text view is checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tvToolTip;
      TextView tvToolTip = rootView.findViewById(id);
      if (tvToolTip == null) {
        break missingId;
      }

      id = R.id.tvToolTipTitle;
      TextView tvToolTipTitle = rootView.findViewById(id);
      if (tvToolTipTitle == null) {
        break missingId;
      }

      return new VyaktaReflectionPromptTooltipBinding((LinearLayout) rootView, root, tvToolTip,
          tvToolTipTitle);
    }
    // Only tvToolTip or tvToolTipTitle can be named in this message, since the root never goes
    // through a lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
