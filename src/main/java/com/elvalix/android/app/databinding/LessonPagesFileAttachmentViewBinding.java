/*
 * Binds the lesson_pages_file_attachment_view layout. inflate builds the tree and optionally
 * attaches it. bind resolves the nested description include, the file image and a card by id, then
 * returns an unchanging holder whose getRoot is the LinearLayout root, or throws with the name of
 * the first id not found.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class LessonPagesFileAttachmentViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AttachmentDescViewBinding descContainer;

  @NonNull
  public final ImageView ivFile;

  /**
   * Looked up by id beneath the root rather than being the root, which is a LinearLayout.
   */
  @NonNull
  public final CardView parentLayout;

  private LessonPagesFileAttachmentViewBinding(@NonNull LinearLayout rootView,
      @NonNull AttachmentDescViewBinding descContainer, @NonNull ImageView ivFile,
      @NonNull CardView parentLayout) {
    this.rootView = rootView;
    this.descContainer = descContainer;
    this.ivFile = ivFile;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonPagesFileAttachmentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LessonPagesFileAttachmentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand, so the return value is always the new root; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.lesson_pages_file_attachment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonPagesFileAttachmentViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.desc_container;
      View descContainer = rootView.findViewById(id);
      if (descContainer == null) {
        break missingId;
      }
      // Wrapped in its own binding, so the description's inner views are reached through
      // descContainer's fields.
      AttachmentDescViewBinding binding_descContainer = AttachmentDescViewBinding.bind(descContainer);

      id = R.id.ivFile;
      ImageView ivFile = rootView.findViewById(id);
      if (ivFile == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      CardView parentLayout = rootView.findViewById(id);
      if (parentLayout == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if bind was handed a root of another
      // type.
      return new LessonPagesFileAttachmentViewBinding((LinearLayout) rootView,
          binding_descContainer, ivFile, parentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
