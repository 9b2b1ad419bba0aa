/*
 * Binds the notification preference category row. inflate reads its layout, and bind resolves the
 * arrow icon and title by ID and keeps them with the RelativeLayout root. Binding fails with a
 * NullPointerException naming the first required ID it cannot find.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class NotificationPreferenceCategoryLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final TextView txtTitle;

  private NotificationPreferenceCategoryLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivRightArrow, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.ivRightArrow = ivRightArrow;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationPreferenceCategoryLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the row is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationPreferenceCategoryLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the parent just for layout params; the addView
    // below attaches only when asked, and then the parent must not be null.
    View root = inflater.inflate(R.layout.notification_preference_category_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationPreferenceCategoryLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup; if iv_right_arrow is missing the break happens at once and
    // txt_title is never searched.
    missingId: {
      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = (ImageView) rootView.findViewById(id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = (TextView) rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      return new NotificationPreferenceCategoryLayoutBinding((RelativeLayout) rootView, ivRightArrow,
          txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
