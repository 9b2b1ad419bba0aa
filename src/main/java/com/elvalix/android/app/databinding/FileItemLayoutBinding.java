/*
 * Binds file_item_layout, a RelativeLayout holding an image view and a file-name text view. Both
 * inflate overloads hand the inflated tree to bind, which resolves the two children and throws if
 * either is absent.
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

public final class FileItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivFile;

  @NonNull
  public final TextView txtFileName;

  private FileItemLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivFile,
      @NonNull TextView txtFileName) {
    this.rootView = rootView;
    this.ivFile = ivFile;
    this.txtFileName = txtFileName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not parent, comes back for bind; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.file_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileItemLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // If iv_file is missing the break happens with id equal to R.id.iv_file, and txt_file_name is
    // never looked up.
    missingId: {
      id = R.id.iv_file;
      ImageView ivFile = (ImageView) rootView.findViewById(id);
      if (ivFile == null) {
        break missingId;
      }

      id = R.id.txt_file_name;
      TextView txtFileName = (TextView) rootView.findViewById(id);
      if (txtFileName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new FileItemLayoutBinding((RelativeLayout) rootView, ivFile, txtFileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the first id that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
