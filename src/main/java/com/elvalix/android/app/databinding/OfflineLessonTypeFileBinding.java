/*
 * Binds an offline file lesson item holding a file icon and a document title under a LinearLayout
 * root. inflate reads the layout and bind resolves both children by ID, throwing a
 * NullPointerException that names the first one absent.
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

public final class OfflineLessonTypeFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgFile;

  @NonNull
  public final TextView tvDocumentTitle;

  private OfflineLessonTypeFileBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgFile,
      @NonNull TextView tvDocumentTitle) {
    this.rootView = rootView;
    this.imgFile = imgFile;
    this.tvDocumentTitle = tvDocumentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineLessonTypeFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the view is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineLessonTypeFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachment happens below on request and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.offline_lesson_type_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineLessonTypeFileBinding bind(@NonNull View rootView) {
    int id;
    // imgFile is checked first, so when both children are missing the error names imgFile.
    missingId: {
      id = R.id.imgFile;
      ImageView imgFile = (ImageView) rootView.findViewById(id);
      if (imgFile == null) {
        break missingId;
      }

      id = R.id.tvDocumentTitle;
      TextView tvDocumentTitle = (TextView) rootView.findViewById(id);
      if (tvDocumentTitle == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here.
      return new OfflineLessonTypeFileBinding((LinearLayout) rootView, imgFile, tvDocumentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
