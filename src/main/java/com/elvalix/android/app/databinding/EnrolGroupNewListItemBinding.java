/*
 * Wraps a view tree inflated from the enrol_group_new_list_item layout, whose root is a
 * LinearLayout, and holds nineteen views in public final fields. inflate builds the tree and
 * passes the root to bind; bind can also be called on an existing tree. bind looks up eighteen ids
 * in a fixed order and stops at the first one missing, while parentLayout is taken from the root
 * itself rather than looked up. The private constructor stores each reference once, so a live
 * instance never holds a null field.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * A view binding for the enrol_group_new_list_item.xml layout file. Allows convenient access to the views
 * within this layout, as well as easy inflation.
 */
public final class EnrolGroupNewListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEnroll;

  @NonNull
  public final CardView cardLayout;

  @NonNull
  public final ShapeableImageView classroomImage;

  @NonNull
  public final LinearLayout creditPointContainer;

  /**
   * Typed LinearLayout here, while the enrol_group_item binding types its view with the same id as
   * CardView; code that handles both bindings cannot treat the two cvEnrolGroup fields as one
   * type.
   */
  @NonNull
  public final LinearLayout cvEnrolGroup;

  @NonNull
  public final View enrolledOverlayView;

  @NonNull
  public final View enrolledView;

  @NonNull
  public final ImageView imgDotCredits;

  @NonNull
  public final ImageView imgDotEnrollStatus;

  @NonNull
  public final ImageView imgDotEnrollStatusBottom;

  @NonNull
  public final LinearLayout llClassroomStatus;

  /**
   * Not found by id: bind assigns the root view itself, so this field and getRoot always return
   * the same LinearLayout.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView tvCredits;

  @NonNull
  public final TextView tvCreditsBottom;

  @NonNull
  public final TextView tvEnrollStatus;

  @NonNull
  public final TextView tvEnrollStatusBottom;

  @NonNull
  public final TextView tvGroupTitle;

  @NonNull
  public final TextView tvMembers;

  /**
   * Declared as HtmlTextView, so the txt_description view must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final HtmlTextView txtDescription;

  /**
   * Private, so instances only come from bind after every lookup succeeded.
   */
  private EnrolGroupNewListItemBinding(@NonNull LinearLayout rootView, @NonNull Button btnEnroll,
      @NonNull CardView cardLayout, @NonNull ShapeableImageView classroomImage,
      @NonNull LinearLayout creditPointContainer, @NonNull LinearLayout cvEnrolGroup,
      @NonNull View enrolledOverlayView, @NonNull View enrolledView, @NonNull ImageView imgDotCredits,
      @NonNull ImageView imgDotEnrollStatus, @NonNull ImageView imgDotEnrollStatusBottom,
      @NonNull LinearLayout llClassroomStatus, @NonNull LinearLayout parentLayout,
      @NonNull TextView tvCredits, @NonNull TextView tvCreditsBottom,
      @NonNull TextView tvEnrollStatus, @NonNull TextView tvEnrollStatusBottom,
      @NonNull TextView tvGroupTitle, @NonNull TextView tvMembers,
      @NonNull HtmlTextView txtDescription) {
    this.rootView = rootView;
    this.btnEnroll = btnEnroll;
    this.cardLayout = cardLayout;
    this.classroomImage = classroomImage;
    this.creditPointContainer = creditPointContainer;
    this.cvEnrolGroup = cvEnrolGroup;
    this.enrolledOverlayView = enrolledOverlayView;
    this.enrolledView = enrolledView;
    this.imgDotCredits = imgDotCredits;
    this.imgDotEnrollStatus = imgDotEnrollStatus;
    this.imgDotEnrollStatusBottom = imgDotEnrollStatusBottom;
    this.llClassroomStatus = llClassroomStatus;
    this.parentLayout = parentLayout;
    this.tvCredits = tvCredits;
    this.tvCreditsBottom = tvCreditsBottom;
    this.tvEnrollStatus = tvEnrollStatus;
    this.tvEnrollStatusBottom = tvEnrollStatusBottom;
    this.tvGroupTitle = tvGroupTitle;
    this.tvMembers = tvMembers;
    this.txtDescription = txtDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnrolGroupNewListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater derive layout params for the root even though attachment is
   * done separately; attachToParent true requires a non-null parent, since addView is called on
   * it.
   */
  @NonNull
  public static EnrolGroupNewListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.enrol_group_new_list_item, parent, false);
    // Attaching here instead of through inflate keeps root as the item view, because inflate with
    // attachment returns the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnrolGroupNewListItemBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so that its id can be reported.
    int id;
    missingId: {
      id = R.id.btnEnroll;
      Button btnEnroll = rootView.findViewById(id);
      if (btnEnroll == null) {
        break missingId;
      }

      // The layout ids mix snake_case, as here, with camelCase, while the fields are camelCase; a
      // renamed id must match the R.id name used on this line.
      id = R.id.card_layout;
      CardView cardLayout = rootView.findViewById(id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.classroom_image;
      ShapeableImageView classroomImage = rootView.findViewById(id);
      if (classroomImage == null) {
        break missingId;
      }

      id = R.id.credit_point_container;
      LinearLayout creditPointContainer = rootView.findViewById(id);
      if (creditPointContainer == null) {
        break missingId;
      }

      // Found by id as a child of the root, so unlike parentLayout it is a separate LinearLayout
      // from rootView.
      id = R.id.cvEnrolGroup;
      LinearLayout cvEnrolGroup = rootView.findViewById(id);
      if (cvEnrolGroup == null) {
        break missingId;
      }

      id = R.id.enrolled_overlay_view;
      View enrolledOverlayView = rootView.findViewById(id);
      if (enrolledOverlayView == null) {
        break missingId;
      }

      id = R.id.enrolled_view;
      View enrolledView = rootView.findViewById(id);
      if (enrolledView == null) {
        break missingId;
      }

      id = R.id.imgDotCredits;
      ImageView imgDotCredits = rootView.findViewById(id);
      if (imgDotCredits == null) {
        break missingId;
      }

      id = R.id.imgDotEnrollStatus;
      ImageView imgDotEnrollStatus = rootView.findViewById(id);
      if (imgDotEnrollStatus == null) {
        break missingId;
      }

      id = R.id.imgDotEnrollStatusBottom;
      ImageView imgDotEnrollStatusBottom = rootView.findViewById(id);
      if (imgDotEnrollStatusBottom == null) {
        break missingId;
      }

      id = R.id.llClassroomStatus;
      LinearLayout llClassroomStatus = rootView.findViewById(id);
      if (llClassroomStatus == null) {
        break missingId;
      }

      // Reached only after the first eleven lookups succeed; the cast throws ClassCastException
      // here, before tvCredits and the remaining ids are checked, if the root is not a
      // LinearLayout.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.tvCredits;
      TextView tvCredits = rootView.findViewById(id);
      if (tvCredits == null) {
        break missingId;
      }

      id = R.id.tvCreditsBottom;
      TextView tvCreditsBottom = rootView.findViewById(id);
      if (tvCreditsBottom == null) {
        break missingId;
      }

      id = R.id.tvEnrollStatus;
      TextView tvEnrollStatus = rootView.findViewById(id);
      if (tvEnrollStatus == null) {
        break missingId;
      }

      id = R.id.tvEnrollStatusBottom;
      TextView tvEnrollStatusBottom = rootView.findViewById(id);
      if (tvEnrollStatusBottom == null) {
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

      id = R.id.txt_description;
      HtmlTextView txtDescription = rootView.findViewById(id);
      if (txtDescription == null) {
        break missingId;
      }

      // The root is cast again here; it is the same object already held in parentLayout, so the
      // rootView and parentLayout fields refer to one view.
      return new EnrolGroupNewListItemBinding((LinearLayout) rootView, btnEnroll, cardLayout,
          classroomImage, creditPointContainer, cvEnrolGroup, enrolledOverlayView, enrolledView,
          imgDotCredits, imgDotEnrollStatus, imgDotEnrollStatusBottom, llClassroomStatus,
          parentLayout, tvCredits, tvCreditsBottom, tvEnrollStatus, tvEnrollStatusBottom,
          tvGroupTitle, tvMembers, txtDescription);
    }
    // For example, if btnEnroll and card_layout are found but classroom_image is not, id holds
    // R.id.classroom_image and the message names id/classroom_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
