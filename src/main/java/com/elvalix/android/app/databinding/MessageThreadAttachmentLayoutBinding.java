/*
 * Binds the three views of the message_thread_attachment_layout layout, whose root is a CardView,
 * to final fields. inflate inflates the layout and passes its root to bind. bind looks up each
 * required id, throws on the first one that is missing, and otherwise constructs the instance.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class MessageThreadAttachmentLayoutBinding
    implements ViewBinding{
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivFile;

  @NonNull
  public final TextView txtFileName;

  @NonNull
  public final TextView txtFileSize;

  private MessageThreadAttachmentLayoutBinding(@NonNull CardView rootView,
      @NonNull ImageView ivFile, @NonNull TextView txtFileName, @NonNull TextView txtFileSize) {
    this.rootView = rootView;
    this.ivFile = ivFile;
    this.txtFileName = txtFileName;
    this.txtFileSize = txtFileSize;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageThreadAttachmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageThreadAttachmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so the returned view is the layout root, not the
    // parent. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.message_thread_attachment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageThreadAttachmentLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so that a break carries the missing id. Example: if ivFile is
    // found but txt_file_name is absent, the message names txt_file_name, and txt_file_size is
    // never checked.
    missingId: {
      id = R.id.ivFile;
      ImageView ivFile = rootView.findViewById(id);
      if (ivFile == null) {
        break missingId;
      }

      id = R.id.txt_file_name;
      TextView txtFileName = rootView.findViewById(id);
      if (txtFileName == null) {
        break missingId;
      }

      id = R.id.txt_file_size;
      TextView txtFileSize = rootView.findViewById(id);
      if (txtFileSize == null) {
        break missingId;
      }

      // The root is cast to CardView only after all three lookups succeed; a root of any other
      // type throws ClassCastException here.
      return new MessageThreadAttachmentLayoutBinding((CardView) rootView, ivFile, txtFileName,
          txtFileSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
