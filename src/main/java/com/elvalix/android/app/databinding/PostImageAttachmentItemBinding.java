/*
 * Binds the post image attachment item layout to 25 typed views in five numbered sets: error
 * frames, frames, img views, error icons and play icons, each numbered 1 to 5. inflate builds the
 * tree from R.layout.post_image_attachment_item and hands it to bind. bind checks every ID in a
 * fixed order and builds the binding only when all 25 are present. Otherwise it throws a
 * NullPointerException that names the first ID it could not find.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class PostImageAttachmentItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * The public fields come in five groups of five views of one widget kind, numbered 1 to 5, and
   * each one is filled from the ID with the matching name.
   */
  public final FrameLayout errorFrame1;

  public final FrameLayout errorFrame2;

  public final FrameLayout errorFrame3;

  public final FrameLayout errorFrame4;

  public final FrameLayout errorFrame5;

  public final FrameLayout frame1;

  public final FrameLayout frame2;

  public final FrameLayout frame3;

  public final FrameLayout frame4;

  public final FrameLayout frame5;

  public final ImageView img1;

  public final ImageView img2;

  public final ImageView img3;

  public final ImageView img4;

  public final ImageView img5;

  public final ImageView ivError1;

  public final ImageView ivError2;

  public final ImageView ivError3;

  public final ImageView ivError4;

  public final ImageView ivError5;

  public final ImageView ivPlay1;

  public final ImageView ivPlay2;

  public final ImageView ivPlay3;

  public final ImageView ivPlay4;

  public final ImageView ivPlay5;

  /**
   * Parameters arrive in bind's lookup order. All five views of one kind share a type, so swapping
   * two arguments, such as img2 and img3, would still compile and would put views into the wrong
   * fields.
   */
  private PostImageAttachmentItemBinding(LinearLayout rootView, FrameLayout errorFrame1,
      FrameLayout errorFrame2, FrameLayout errorFrame3, FrameLayout errorFrame4,
      FrameLayout errorFrame5, FrameLayout frame1, FrameLayout frame2, FrameLayout frame3,
      FrameLayout frame4, FrameLayout frame5, ImageView img1, ImageView img2, ImageView img3,
      ImageView img4, ImageView img5, ImageView ivError1, ImageView ivError2, ImageView ivError3,
      ImageView ivError4, ImageView ivError5, ImageView ivPlay1, ImageView ivPlay2,
      ImageView ivPlay3, ImageView ivPlay4, ImageView ivPlay5) {
    this.rootView = rootView;
    this.errorFrame1 = errorFrame1;
    this.errorFrame2 = errorFrame2;
    this.errorFrame3 = errorFrame3;
    this.errorFrame4 = errorFrame4;
    this.errorFrame5 = errorFrame5;
    this.frame1 = frame1;
    this.frame2 = frame2;
    this.frame3 = frame3;
    this.frame4 = frame4;
    this.frame5 = frame5;
    this.img1 = img1;
    this.img2 = img2;
    this.img3 = img3;
    this.img4 = img4;
    this.img5 = img5;
    this.ivError1 = ivError1;
    this.ivError2 = ivError2;
    this.ivError3 = ivError3;
    this.ivError4 = ivError4;
    this.ivError5 = ivError5;
    this.ivPlay1 = ivPlay1;
    this.ivPlay2 = ivPlay2;
    this.ivPlay3 = ivPlay3;
    this.ivPlay4 = ivPlay4;
    this.ivPlay5 = ivPlay5;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PostImageAttachmentItemBinding inflate(LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  public static PostImageAttachmentItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so that inflate returns the layout root instead of parent; bind needs
    // that root to search from. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.post_image_attachment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PostImageAttachmentItemBinding bind(View rootView) {
    int id;
    // The lookups run in a fixed order: error frames 1 to 5, frames 1 to 5, img 1 to 5, error
    // icons 1 to 5, then play icons 1 to 5. The first null ends the block. For example, if both
    // img2 and iv_play4 are absent, only img2 is reported, because its check runs earlier.
    missingId: {
      id = R.id.error_frame1;
      FrameLayout errorFrame1 = rootView.findViewById(id);
      if (errorFrame1 == null) {
        break missingId;
      }

      id = R.id.error_frame2;
      FrameLayout errorFrame2 = rootView.findViewById(id);
      if (errorFrame2 == null) {
        break missingId;
      }

      id = R.id.error_frame3;
      FrameLayout errorFrame3 = rootView.findViewById(id);
      if (errorFrame3 == null) {
        break missingId;
      }

      id = R.id.error_frame4;
      FrameLayout errorFrame4 = rootView.findViewById(id);
      if (errorFrame4 == null) {
        break missingId;
      }

      id = R.id.error_frame5;
      FrameLayout errorFrame5 = rootView.findViewById(id);
      if (errorFrame5 == null) {
        break missingId;
      }

      id = R.id.frame1;
      FrameLayout frame1 = rootView.findViewById(id);
      if (frame1 == null) {
        break missingId;
      }

      id = R.id.frame2;
      FrameLayout frame2 = rootView.findViewById(id);
      if (frame2 == null) {
        break missingId;
      }

      id = R.id.frame3;
      FrameLayout frame3 = rootView.findViewById(id);
      if (frame3 == null) {
        break missingId;
      }

      id = R.id.frame4;
      FrameLayout frame4 = rootView.findViewById(id);
      if (frame4 == null) {
        break missingId;
      }

      id = R.id.frame5;
      FrameLayout frame5 = rootView.findViewById(id);
      if (frame5 == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView img1 = rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView img2 = rootView.findViewById(id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.img3;
      ImageView img3 = rootView.findViewById(id);
      if (img3 == null) {
        break missingId;
      }

      id = R.id.img4;
      ImageView img4 = rootView.findViewById(id);
      if (img4 == null) {
        break missingId;
      }

      id = R.id.img5;
      ImageView img5 = rootView.findViewById(id);
      if (img5 == null) {
        break missingId;
      }

      id = R.id.iv_error1;
      ImageView ivError1 = rootView.findViewById(id);
      if (ivError1 == null) {
        break missingId;
      }

      id = R.id.iv_error2;
      ImageView ivError2 = rootView.findViewById(id);
      if (ivError2 == null) {
        break missingId;
      }

      id = R.id.iv_error3;
      ImageView ivError3 = rootView.findViewById(id);
      if (ivError3 == null) {
        break missingId;
      }

      id = R.id.iv_error4;
      ImageView ivError4 = rootView.findViewById(id);
      if (ivError4 == null) {
        break missingId;
      }

      id = R.id.iv_error5;
      ImageView ivError5 = rootView.findViewById(id);
      if (ivError5 == null) {
        break missingId;
      }

      id = R.id.iv_play1;
      ImageView ivPlay1 = rootView.findViewById(id);
      if (ivPlay1 == null) {
        break missingId;
      }

      id = R.id.iv_play2;
      ImageView ivPlay2 = rootView.findViewById(id);
      if (ivPlay2 == null) {
        break missingId;
      }

      id = R.id.iv_play3;
      ImageView ivPlay3 = rootView.findViewById(id);
      if (ivPlay3 == null) {
        break missingId;
      }

      id = R.id.iv_play4;
      ImageView ivPlay4 = rootView.findViewById(id);
      if (ivPlay4 == null) {
        break missingId;
      }

      id = R.id.iv_play5;
      ImageView ivPlay5 = rootView.findViewById(id);
      if (ivPlay5 == null) {
        break missingId;
      }

      // The root is cast only after all 25 lookups succeed. A missing child is therefore reported
      // before a root that is not a LinearLayout, which fails here with ClassCastException.
      return new PostImageAttachmentItemBinding((LinearLayout) rootView, errorFrame1, errorFrame2,
          errorFrame3, errorFrame4, errorFrame5, frame1, frame2, frame3, frame4, frame5, img1, img2,
          img3, img4, img5, ivError1, ivError2, ivError3, ivError4, ivError5, ivPlay1, ivPlay2,
          ivPlay3, ivPlay4, ivPlay5);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
