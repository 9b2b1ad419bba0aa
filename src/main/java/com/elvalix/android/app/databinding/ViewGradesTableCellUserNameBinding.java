/*
 * Wraps the view_grades_table_cell_user_name layout, whose root must be a FrameLayout, and gives
 * typed access to seven of its descendant views. A caller either inflates the layout, optionally
 * attaching it to a parent, or binds a root that is already inflated. Both routes end in bind,
 * which finds each child by ID and constructs the holder only when every one is present. Instances
 * are immutable once built and hold no state beyond these view references.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ViewGradesTableCellUserNameBinding implements ViewBinding {
  /**
   * This is the view that all the public fields descend from, and it is exposed through getRoot
   * rather than as a public field.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView gradesTableCellUserImage;

  @NonNull
  public final RelativeLayout gradesTableCellUserLayout;

  @NonNull
  public final TextView gradesTableCellUserName;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivUserInactive;

  @NonNull
  public final FrameLayout overlay;

  @NonNull
  public final FrameLayout userContainer;

  private ViewGradesTableCellUserNameBinding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView gradesTableCellUserImage,
      @NonNull RelativeLayout gradesTableCellUserLayout, @NonNull TextView gradesTableCellUserName,
      @NonNull ImageView ivCheck, @NonNull ImageView ivUserInactive, @NonNull FrameLayout overlay,
      @NonNull FrameLayout userContainer) {
    this.rootView = rootView;
    this.gradesTableCellUserImage = gradesTableCellUserImage;
    this.gradesTableCellUserLayout = gradesTableCellUserLayout;
    this.gradesTableCellUserName = gradesTableCellUserName;
    this.ivCheck = ivCheck;
    this.ivUserInactive = ivUserInactive;
    this.overlay = overlay;
    this.userContainer = userContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGradesTableCellUserNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGradesTableCellUserNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater size the root with the parent's layout params. With
    // attachToRoot false, the return value stays the inflated root instead of the parent. addView
    // then attaches it, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_grades_table_cell_user_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGradesTableCellUserNameBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its ID and report it.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared, so if several views are absent, only the
      // first one in this sequence is reported.
      CircleImageView gradesTableCellUserImage = rootView.findViewById(R.id.grades_table_cell_user_image);
      if (gradesTableCellUserImage == null) {
        id = R.id.grades_table_cell_user_image;
        break missingId;
      }

      RelativeLayout gradesTableCellUserLayout = rootView.findViewById(R.id.grades_table_cell_user_layout);
      if (gradesTableCellUserLayout == null) {
        id = R.id.grades_table_cell_user_layout;
        break missingId;
      }

      TextView gradesTableCellUserName = rootView.findViewById(R.id.grades_table_cell_user_name);
      if (gradesTableCellUserName == null) {
        id = R.id.grades_table_cell_user_name;
        break missingId;
      }

      ImageView ivCheck = rootView.findViewById(R.id.iv_check);
      if (ivCheck == null) {
        id = R.id.iv_check;
        break missingId;
      }

      ImageView ivUserInactive = rootView.findViewById(R.id.iv_user_inactive);
      if (ivUserInactive == null) {
        id = R.id.iv_user_inactive;
        break missingId;
      }

      FrameLayout overlay = rootView.findViewById(R.id.overlay);
      if (overlay == null) {
        id = R.id.overlay;
        break missingId;
      }

      FrameLayout userContainer = rootView.findViewById(R.id.user_container);
      if (userContainer == null) {
        id = R.id.user_container;
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a FrameLayout, even when all
      // seven children were found.
      return new ViewGradesTableCellUserNameBinding((FrameLayout) rootView, gradesTableCellUserImage,
          gradesTableCellUserLayout, gradesTableCellUserName, ivCheck, ivUserInactive, overlay,
          userContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
