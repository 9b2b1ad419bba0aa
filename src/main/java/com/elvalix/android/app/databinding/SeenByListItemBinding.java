/*
 * Binds the seen_by_list_item layout, a LinearLayout root with one name text and one picture
 * image, to two final fields. inflate builds the tree and passes it to bind. bind checks the name
 * view first and then the picture, and returns an instance only when both exist.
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

public final class SeenByListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView seenByUserName;

  @NonNull
  public final ImageView seenByUserPic;

  private SeenByListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView seenByUserName,
      @NonNull ImageView seenByUserPic) {
    this.rootView = rootView;
    this.seenByUserName = seenByUserName;
    this.seenByUserPic = seenByUserPic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeenByListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeenByListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater; with attachToParent true the view is added below,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.seen_by_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeenByListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    // Only two lookups. If both views are missing, the error names seen_by_user_name, because the
    // block breaks before the picture is checked.
    missingId: {
      id = R.id.seen_by_user_name;
      TextView seenByUserName = rootView.findViewById(id);
      if (seenByUserName == null) {
        break missingId;
      }

      id = R.id.seen_by_user_pic;
      ImageView seenByUserPic = rootView.findViewById(id);
      if (seenByUserPic == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children are found; any other root class
      // throws ClassCastException here.
      return new SeenByListItemBinding((LinearLayout) rootView, seenByUserName, seenByUserPic);
    }
    // getResourceName maps the failed int id back to a name, such as package:id/seen_by_user_pic
    // when only the picture view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
