/*
 * Holds direct references to the views of the activity_add_attachment_post layout: a toolbar with
 * back, title and done views, and an attachment RecyclerView, under a LinearLayout root. inflate
 * builds the tree and bind looks up each view by id, throwing a NullPointerException that names
 * the first one missing.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ActivityAddAttachmentPostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView attachmentRecycler;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Toolbar mToolbar;

  /**
   * The rootView cast to LinearLayout rather than a child found by id. It and getRoot() return the
   * same object.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView txtDone;

  @NonNull
  public final TextView txtTitle;

  private ActivityAddAttachmentPostBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView attachmentRecycler, @NonNull ImageView ivBack,
      @NonNull Toolbar mToolbar, @NonNull LinearLayout root, @NonNull TextView txtDone,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.attachmentRecycler = attachmentRecycler;
    this.ivBack = ivBack;
    this.mToolbar = mToolbar;
    this.root = root;
    this.txtDone = txtDone;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddAttachmentPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddAttachmentPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens below, and only when asked, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_attachment_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddAttachmentPostBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup, id is set to that view's id. A null lookup breaks out with id still
    // naming the missing view.
    missingId: {
      id = R.id.attachment_recycler;
      RecyclerView attachmentRecycler = rootView.findViewById(id);
      if (attachmentRecycler == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      // The root is used directly as root, with no lookup. A root that is not a LinearLayout
      // throws ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.txt_done;
      TextView txtDone = rootView.findViewById(id);
      if (txtDone == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups have found their views.
      return new ActivityAddAttachmentPostBinding((LinearLayout) rootView, attachmentRecycler,
          ivBack, mToolbar, root, txtDone, txtTitle);
    }
    // If txt_done is absent, for example, id still holds R.id.txt_done, and the message ends with
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
