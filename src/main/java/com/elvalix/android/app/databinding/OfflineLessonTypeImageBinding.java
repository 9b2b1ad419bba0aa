/*
 * Binds an offline image lesson item: an image plus title and description texts under a
 * LinearLayout root. inflate reads the layout and passes the root to bind, which resolves the
 * three children by ID and keeps them with the root.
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

import com.elvalix.android.app.R;

public final class OfflineLessonTypeImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tvImageDescription;

  @NonNull
  public final TextView tvImageTitle;

  private OfflineLessonTypeImageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView tvImageDescription,
      @NonNull TextView tvImageTitle) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.tvImageDescription = tvImageDescription;
    this.tvImageTitle = tvImageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineLessonTypeImageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineLessonTypeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives only layout params; attaching is done below when requested and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.offline_lesson_type_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineLessonTypeImageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a missing tvImageDescription is reported by name after
    // imageView was found, and tvImageTitle is not checked.
    missingId: {
      id = R.id.imageView;
      // If this ID holds a view that is not an ImageView, the cast throws ClassCastException
      // instead of the missing-ID error.
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tvImageDescription;
      TextView tvImageDescription = (TextView) rootView.findViewById(id);
      if (tvImageDescription == null) {
        break missingId;
      }

      id = R.id.tvImageTitle;
      TextView tvImageTitle = (TextView) rootView.findViewById(id);
      if (tvImageTitle == null) {
        break missingId;
      }

      return new OfflineLessonTypeImageBinding((LinearLayout) rootView, imageView,
          tvImageDescription, tvImageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
