/*
 * Binds the comment bottom sheet layout: a RecyclerView of actions, a LinearLayout container, an
 * arrow image and a title text, under a LinearLayout root. inflate builds the tree from the layout
 * resource, and bind looks each id up once in order. bind throws with the first missing id's
 * resource name, and casts the root only after all four lookups succeed. The RecyclerView is only
 * referenced here; no adapter or layout manager is set in this class.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * Content view binding handled with [`layout_comment_bottom_sheet`][R.layout.layout_comment_bottom_sheet].
 */
public final class LayoutCommentBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView actionRecycler;

  /**
   * Found by id. findViewById also checks the root itself, so this would be the root if the root
   * carried that id.
   */
  @NonNull
  public final LinearLayout bottomSheetActions;

  @NonNull
  public final ImageView ivBottomsheetArrow;

  @NonNull
  public final TextView txtActionsTitle;

  private LayoutCommentBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView actionRecycler, @NonNull LinearLayout bottomSheetActions,
      @NonNull ImageView ivBottomsheetArrow, @NonNull TextView txtActionsTitle) {
    this.rootView = rootView;
    this.actionRecycler = actionRecycler;
    this.bottomSheetActions = bottomSheetActions;
    this.ivBottomsheetArrow = ivBottomsheetArrow;
    this.txtActionsTitle = txtActionsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the inflated root, not the parent. The parent still
    // supplies layout params, and addView below runs only on request with a non-null parent.
    View root = inflater.inflate(R.layout.layout_comment_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the first missing view. Lookups
    // after it are skipped.
    missingId: {
      id = R.id.action_recycler;
      RecyclerView actionRecycler = rootView.findViewById(id);
      if (actionRecycler == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_actions;
      LinearLayout bottomSheetActions = rootView.findViewById(id);
      if (bottomSheetActions == null) {
        break missingId;
      }

      id = R.id.iv_bottomsheet_arrow;
      ImageView ivBottomsheetArrow = rootView.findViewById(id);
      if (ivBottomsheetArrow == null) {
        break missingId;
      }

      id = R.id.txt_actions_title;
      TextView txtActionsTitle = rootView.findViewById(id);
      if (txtActionsTitle == null) {
        break missingId;
      }

      // The root is cast only once every child is found. A non-LinearLayout root throws
      // ClassCastException here.
      return new LayoutCommentBottomSheetBinding((LinearLayout) rootView, actionRecycler,
          bottomSheetActions, ivBottomsheetArrow, txtActionsTitle);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
