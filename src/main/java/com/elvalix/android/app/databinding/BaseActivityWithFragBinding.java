/*
 * Binds the base_activity_with_frag layout, a CoordinatorLayout with an app bar, toolbar, back and
 * more icons, a title, an overlay view and an included comment bottom sheet. bind checks each
 * child in order. For the bottom sheet it wraps the found view in its own
 * LayoutCommentBottomSheetBinding, so that sheet's inner views are reached through this nested
 * object rather than directly.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.elvalix.android.app.R;

public final class BaseActivityWithFragBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Holds a separate binding for the included bottom sheet rather than a raw view; its children
   * are resolved by that class's bind at the moment this binding is built.
   */
  @NonNull
  public final LayoutCommentBottomSheetBinding commentBottomsheet;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMore;

  /**
   * Typed as plain View, so only View-level methods such as visibility are available without a
   * cast.
   */
  @NonNull
  public final View overlay;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtTitle;

  private BaseActivityWithFragBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull LayoutCommentBottomSheetBinding commentBottomsheet,
      @NonNull ImageView ivBack, @NonNull ImageView ivMore, @NonNull View overlay,
      @NonNull Toolbar toolbar, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.commentBottomsheet = commentBottomsheet;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.overlay = overlay;
    this.toolbar = toolbar;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseActivityWithFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseActivityWithFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to obtain layout parameters; adding to the parent is left to the
    // next line so that bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.base_activity_with_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseActivityWithFragBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.comment_bottomsheet;
      View commentBottomsheet = rootView.findViewById(id);
      if (commentBottomsheet == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates out of this method unchanged, and the
      // lookups after it are then never reached.
      LayoutCommentBottomSheetBinding binding_commentBottomsheet = LayoutCommentBottomSheetBinding.bind(commentBottomsheet);

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // Every public field is non-null here, because each lookup above either returned a view or
      // broke out to the throw below.
      return new BaseActivityWithFragBinding((CoordinatorLayout) rootView, appBar,
          binding_commentBottomsheet, ivBack, ivMore, overlay, toolbar, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
