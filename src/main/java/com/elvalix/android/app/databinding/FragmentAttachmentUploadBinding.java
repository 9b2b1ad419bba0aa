/*
 * Binds the upload layout. inflate creates the RelativeLayout tree, and bind resolves the progress
 * indicator and the waiting text, throwing if either is absent, before the private constructor
 * stores them with the root.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.elvalix.android.app.R;

public final class FragmentAttachmentUploadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearProgressIndicator attachmentProgressIndicator;

  @NonNull
  public final TextView txtWaitForFileUpload;

  private FragmentAttachmentUploadBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearProgressIndicator attachmentProgressIndicator,
      @NonNull TextView txtWaitForFileUpload) {
    this.rootView = rootView;
    this.attachmentProgressIndicator = attachmentProgressIndicator;
    this.txtWaitForFileUpload = txtWaitForFileUpload;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttachmentUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttachmentUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from it without adding the view. addView below adds it only when asked, and needs a non-null
    // parent then.
    View root = inflater.inflate(R.layout.fragment_attachment_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttachmentUploadBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. For example, if the progress indicator is found but the text is
    // not, id still holds R.id.txt_wait_for_file_upload when the block is left, so the exception
    // names that ID.
    missingId: {
      id = R.id.attachment_progress_indicator;
      LinearProgressIndicator attachmentProgressIndicator = rootView.findViewById(id);
      if (attachmentProgressIndicator == null) {
        break missingId;
      }

      id = R.id.txt_wait_for_file_upload;
      TextView txtWaitForFileUpload = rootView.findViewById(id);
      if (txtWaitForFileUpload == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; a root of another type throws
      // ClassCastException here.
      return new FragmentAttachmentUploadBinding((RelativeLayout) rootView,
          attachmentProgressIndicator, txtWaitForFileUpload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
