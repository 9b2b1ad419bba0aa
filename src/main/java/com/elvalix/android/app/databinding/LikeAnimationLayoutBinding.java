/*
 * Exposes the single tvLikeCount text inside the like_animation_layout FrameLayout. bind looks
 * that text up, and both inflate methods create the view and pass it to bind, so the same check
 * runs whether the layout is new or already inflated.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class LikeAnimationLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvLikeCount;

  private LikeAnimationLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvLikeCount) {
    this.rootView = rootView;
    this.tvLikeCount = tvLikeCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LikeAnimationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout parameters are applied to the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LikeAnimationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.like_animation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LikeAnimationLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvLikeCount;
      TextView tvLikeCount = rootView.findViewById(id);
      if (tvLikeCount == null) {
        break missingId;
      }

      return new LikeAnimationLayoutBinding((FrameLayout) rootView, tvLikeCount);
    }
    // getResourceName gives the full package:type/entry form. For example, when this text is
    // missing the name ends in id/tvLikeCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
