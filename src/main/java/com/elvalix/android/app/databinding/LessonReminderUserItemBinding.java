/*
 * Holds direct references to the three children of the lesson_reminder_user_item layout: a
 * checkbox, a shaped image and a text, all under a LinearLayout root. Both inflate methods funnel
 * into bind, which finds each child once and fails with a NullPointerException naming the first ID
 * it cannot find.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class LessonReminderUserItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbUserSelected;

  @NonNull
  public final ShapeableImageView imgUserpic;

  @NonNull
  public final TextView tvUserName;

  private LessonReminderUserItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbUserSelected, @NonNull ShapeableImageView imgUserpic,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.cbUserSelected = cbUserSelected;
    this.imgUserpic = imgUserpic;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonReminderUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LessonReminderUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so parent only supplies layout parameters here. When
    // attachToParent is true, parent must be non-null, or the addView call below throws.
    View root = inflater.inflate(R.layout.lesson_reminder_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonReminderUserItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its resource ID in id. Breaking out of this labeled block therefore
    // leaves id naming the view that was not found, and the code after the block turns that ID
    // into the exception message.
    missingId: {
      id = R.id.cbUserSelected;
      CheckBox cbUserSelected = rootView.findViewById(id);
      if (cbUserSelected == null) {
        break missingId;
      }

      id = R.id.imgUserpic;
      ShapeableImageView imgUserpic = rootView.findViewById(id);
      if (imgUserpic == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new LessonReminderUserItemBinding((LinearLayout) rootView, cbUserSelected, imgUserpic,
          tvUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
