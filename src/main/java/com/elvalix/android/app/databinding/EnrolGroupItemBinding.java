/*
 * Wraps a view tree inflated from the enrol_group_item layout, whose root is a FrameLayout, and
 * holds fourteen of its descendant views in public final fields. An instance comes either from
 * inflate, which builds the tree and passes its root straight to bind, or from bind on a tree the
 * caller already has. bind looks up each id in a fixed order and constructs the object only when
 * every lookup returns a view, so no field of a live instance is null.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * A view binding for the enrol_group_item.xml layout file. Allows convenient access to the views
 * within this layout, as well as easy inflation.
 */
public final class EnrolGroupItemBinding implements ViewBinding {
  /**
   * The exact view handed to bind, cast to FrameLayout; getRoot returns it, so a caller that adds
   * the item to a container uses this object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView classroomStatusBgImage;

  @NonNull
  public final CardView cvEnrolGroup;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final ImageView imgClassroomStatus;

  @NonNull
  public final ImageView imgDot;

  @NonNull
  public final ShapeableImageView imgGroupImage;

  @NonNull
  public final LinearLayout llClassroomStatus;

  @NonNull
  public final TextView tvCredits;

  @NonNull
  public final TextView tvEnrolType;

  /**
   * Declared as HtmlTextView, so the tvGroupDesc view in the layout must be that class or a
   * subclass; a plain TextView there makes the generic findViewById assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final HtmlTextView tvGroupDesc;

  @NonNull
  public final TextView tvGroupTitle;

  @NonNull
  public final TextView tvMembers;

  @NonNull
  public final TextView tvTaughtBy;

  /**
   * Private, so bind is the only way to create an instance and every argument has already passed
   * its null check.
   */
  private EnrolGroupItemBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView classroomStatusBgImage, @NonNull CardView cvEnrolGroup,
      @NonNull View divider1, @NonNull View divider2, @NonNull ImageView imgClassroomStatus,
      @NonNull ImageView imgDot, @NonNull ShapeableImageView imgGroupImage,
      @NonNull LinearLayout llClassroomStatus, @NonNull TextView tvCredits,
      @NonNull TextView tvEnrolType, @NonNull HtmlTextView tvGroupDesc,
      @NonNull TextView tvGroupTitle, @NonNull TextView tvMembers, @NonNull TextView tvTaughtBy) {
    this.rootView = rootView;
    this.classroomStatusBgImage = classroomStatusBgImage;
    this.cvEnrolGroup = cvEnrolGroup;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.imgClassroomStatus = imgClassroomStatus;
    this.imgDot = imgDot;
    this.imgGroupImage = imgGroupImage;
    this.llClassroomStatus = llClassroomStatus;
    this.tvCredits = tvCredits;
    this.tvEnrolType = tvEnrolType;
    this.tvGroupDesc = tvGroupDesc;
    this.tvGroupTitle = tvGroupTitle;
    this.tvMembers = tvMembers;
    this.tvTaughtBy = tvTaughtBy;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater ignores the root's layout_ attributes and nothing is
   * attached; the caller must add getRoot to a container itself.
   */
  @NonNull
  public static EnrolGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater build layout params for the root even when attachToParent
   * is false; attachToParent true requires a non-null parent because addView is called on it.
   */
  @NonNull
  public static EnrolGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.enrol_group_item, parent, false);
    // Adding here instead of passing true to inflate keeps root as the inflated item, since
    // inflate with attachment returns the parent, and bind needs the item's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnrolGroupItemBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so that its id can be reported.
    int id;
    // id is declared outside this labelled block so the value assigned just before a failed lookup
    // is still readable once break leaves the block.
    missingId: {
      id = R.id.classroom_status_bg_image;
      ShapeableImageView classroomStatusBgImage = rootView.findViewById(id);
      if (classroomStatusBgImage == null) {
        break missingId;
      }

      id = R.id.cvEnrolGroup;
      CardView cvEnrolGroup = rootView.findViewById(id);
      if (cvEnrolGroup == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.imgClassroomStatus;
      ImageView imgClassroomStatus = rootView.findViewById(id);
      if (imgClassroomStatus == null) {
        break missingId;
      }

      id = R.id.imgDot;
      ImageView imgDot = rootView.findViewById(id);
      if (imgDot == null) {
        break missingId;
      }

      id = R.id.imgGroupImage;
      ShapeableImageView imgGroupImage = rootView.findViewById(id);
      if (imgGroupImage == null) {
        break missingId;
      }

      id = R.id.llClassroomStatus;
      LinearLayout llClassroomStatus = rootView.findViewById(id);
      if (llClassroomStatus == null) {
        break missingId;
      }

      id = R.id.tvCredits;
      TextView tvCredits = rootView.findViewById(id);
      if (tvCredits == null) {
        break missingId;
      }

      id = R.id.tvEnrolType;
      TextView tvEnrolType = rootView.findViewById(id);
      if (tvEnrolType == null) {
        break missingId;
      }

      id = R.id.tvGroupDesc;
      HtmlTextView tvGroupDesc = rootView.findViewById(id);
      if (tvGroupDesc == null) {
        break missingId;
      }

      id = R.id.tvGroupTitle;
      TextView tvGroupTitle = rootView.findViewById(id);
      if (tvGroupTitle == null) {
        break missingId;
      }

      id = R.id.tvMembers;
      TextView tvMembers = rootView.findViewById(id);
      if (tvMembers == null) {
        break missingId;
      }

      id = R.id.tvTaughtBy;
      TextView tvTaughtBy = rootView.findViewById(id);
      if (tvTaughtBy == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view; the cast then throws
      // ClassCastException if the root is not a FrameLayout.
      return new EnrolGroupItemBinding((FrameLayout) rootView, classroomStatusBgImage, cvEnrolGroup,
          divider1, divider2, imgClassroomStatus, imgDot, imgGroupImage, llClassroomStatus,
          tvCredits, tvEnrolType, tvGroupDesc, tvGroupTitle, tvMembers, tvTaughtBy);
    }
    // For example, if the first five views exist and imgDot is absent, id still holds R.id.imgDot,
    // which getResourceName turns into a name of the form package:id/imgDot for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
