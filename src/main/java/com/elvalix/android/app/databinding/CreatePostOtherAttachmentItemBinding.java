/*
 * Wraps the attachment-count item layout in a holder that exposes its root LinearLayout and the
 * count TextView. Both inflate overloads funnel into bind, which casts the root and checks for the
 * single required child. If that child is absent, bind throws with the child's resource name.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * A view binding class for the layout
 * resource file {@code create_post_other_attachment_item.xml}.
 */
public final class CreatePostOtherAttachmentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView txtAttachmentCount;

  private CreatePostOtherAttachmentItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout root, @NonNull TextView txtAttachmentCount) {
    this.rootView = rootView;
    this.root = root;
    this.txtAttachmentCount = txtAttachmentCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatePostOtherAttachmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatePostOtherAttachmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is left to the addView call, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.create_post_other_attachment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreatePostOtherAttachmentItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // This cast comes before the only lookup and is not guarded by the block, so a
      // non-LinearLayout root throws ClassCastException before txt_attachment_count is searched
      // for.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.txt_attachment_count;
      TextView txtAttachmentCount = rootView.findViewById(id);
      if (txtAttachmentCount == null) {
        break missingId;
      }

      // rootView and root receive the same LinearLayout.
      return new CreatePostOtherAttachmentItemBinding((LinearLayout) rootView, root,
          txtAttachmentCount);
    }
    // Only the single break above reaches here, so id is always R.id.txt_attachment_count at this
    // point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
