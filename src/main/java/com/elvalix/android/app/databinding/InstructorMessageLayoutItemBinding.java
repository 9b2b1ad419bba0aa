/*
 * Wraps the instructor message item layout: two divider views, a message image, a
 * ShapeableImageView at iv_profile, two text views, and the root LinearLayout. Callers either
 * inflate it or bind an existing tree. bind resolves each id once in a fixed order and throws with
 * the resource name of the first one missing. The root is held twice, privately for getRoot and
 * publicly as parentLayout, and both refer to the same object.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

/**
 * Content view binding handled with [`instructor_message_layout_item`][R.layout.instructor_message_layout_item].
 */
public final class InstructorMessageLayoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any widget carrying this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final ImageView ivMessage;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView txtInstructorName;

  @NonNull
  public final TextView txtViewProfile;

  private InstructorMessageLayoutItemBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull View divider1, @NonNull ImageView ivMessage,
      @NonNull ShapeableImageView ivProfile, @NonNull LinearLayout parentLayout,
      @NonNull TextView txtInstructorName, @NonNull TextView txtViewProfile) {
    this.rootView = rootView;
    this.divider = divider;
    this.divider1 = divider1;
    this.ivMessage = ivMessage;
    this.ivProfile = ivProfile;
    this.parentLayout = parentLayout;
    this.txtInstructorName = txtInstructorName;
    this.txtViewProfile = txtViewProfile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstructorMessageLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstructorMessageLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the inflated root rather than the parent. The parent
    // still supplies layout params, and the view is added below only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.instructor_message_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstructorMessageLayoutItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit. Each failed lookup breaks out with id
    // already set to the view it wanted.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.iv_message;
      ImageView ivMessage = rootView.findViewById(id);
      if (ivMessage == null) {
        break missingId;
      }

      id = R.id.iv_profile;
      ShapeableImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      // The root is cast in the middle of the lookups. A wrong root type throws ClassCastException
      // only after divider, divider1, iv_message and iv_profile were all found.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.txt_instructor_name;
      TextView txtInstructorName = rootView.findViewById(id);
      if (txtInstructorName == null) {
        break missingId;
      }

      id = R.id.txt_view_profile;
      TextView txtViewProfile = rootView.findViewById(id);
      if (txtViewProfile == null) {
        break missingId;
      }

      return new InstructorMessageLayoutItemBinding((LinearLayout) rootView, divider, divider1,
          ivMessage, ivProfile, parentLayout, txtInstructorName, txtViewProfile);
    }
    // Resolves the missing id's name for the message. The thrown type is NullPointerException
    // although no null reference is dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
