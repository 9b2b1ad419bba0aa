/*
 * Gives typed access to the views of the parent_popup_layout layout. Both inflate overloads
 * produce the root and pass it to bind. bind looks up sixteen required child views by id and
 * builds the binding only if all of them are found. The first missing id becomes a
 * NullPointerException that names that resource, so a layout edit that drops or renames one of
 * these views fails at bind time.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ParentPopupLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable only through getRoot. bind casts the view it receives
   * to LinearLayout, so a root of any other type fails with a ClassCastException, even after every
   * child lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final CardView cardLayout;

  @NonNull
  public final LinearLayout dateContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivDot;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final ImageView ivProfileDrawable;

  @NonNull
  public final FrameLayout profileContainer;

  @NonNull
  public final TextView txtClassroom;

  /**
   * Declared as HtmlTextView rather than TextView, so the txt_description view in the layout must
   * be of that class for the assignment in bind to succeed.
   */
  @NonNull
  public final HtmlTextView txtDescription;

  @NonNull
  public final TextView txtFrom;

  @NonNull
  public final TextView txtFromTitle;

  @NonNull
  public final TextView txtProfile;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView txtTo;

  @NonNull
  public final TextView txtToTitle;

  /**
   * Private, so instances come only from bind, and only after all sixteen lookups returned
   * non-null views.
   */
  private ParentPopupLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnDismiss,
      @NonNull CardView cardLayout, @NonNull LinearLayout dateContainer, @NonNull View divider,
      @NonNull ImageView ivDot, @NonNull ShapeableImageView ivProfile,
      @NonNull ImageView ivProfileDrawable, @NonNull FrameLayout profileContainer,
      @NonNull TextView txtClassroom, @NonNull HtmlTextView txtDescription, @NonNull TextView txtFrom,
      @NonNull TextView txtFromTitle, @NonNull TextView txtProfile, @NonNull TextView txtTime,
      @NonNull TextView txtTo, @NonNull TextView txtToTitle) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.cardLayout = cardLayout;
    this.dateContainer = dateContainer;
    this.divider = divider;
    this.ivDot = ivDot;
    this.ivProfile = ivProfile;
    this.ivProfileDrawable = ivProfileDrawable;
    this.profileContainer = profileContainer;
    this.txtClassroom = txtClassroom;
    this.txtDescription = txtDescription;
    this.txtFrom = txtFrom;
    this.txtFromTitle = txtFromTitle;
    this.txtProfile = txtProfile;
    this.txtTime = txtTime;
    this.txtTo = txtTo;
    this.txtToTitle = txtToTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere; the caller must add getRoot() to a hierarchy.
   */
  @NonNull
  public static ParentPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToParent false, so the parent only supplies layout
   * params. Attachment, when requested, happens through the explicit addView before bind runs, and
   * it needs a non-null parent in that case.
   */
  @NonNull
  public static ParentPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.parent_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentPopupLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that after a break it still holds the id of the view that was not
    // found.
    int id;
    // Every null check breaks out of this labelled block, which skips the constructor call and
    // falls through to the exception. Lookups run in a fixed order, so the first absent view is
    // the one reported: if both card_layout and txt_time were missing, id would hold
    // R.id.card_layout when the block exits.
    missingId: {
      id = R.id.btn_dismiss;
      Button btnDismiss = rootView.findViewById(id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.card_layout;
      CardView cardLayout = rootView.findViewById(id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.date_container;
      LinearLayout dateContainer = rootView.findViewById(id);
      if (dateContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The ids mix camelCase (ivDot, ivProfile, ivProfileDrawable, txtProfile) with snake_case.
      // Lookups match the exact resource names, so renaming an id in the layout alone makes bind
      // throw.
      id = R.id.ivDot;
      ImageView ivDot = rootView.findViewById(id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ShapeableImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.ivProfileDrawable;
      ImageView ivProfileDrawable = rootView.findViewById(id);
      if (ivProfileDrawable == null) {
        break missingId;
      }

      id = R.id.profile_container;
      FrameLayout profileContainer = rootView.findViewById(id);
      if (profileContainer == null) {
        break missingId;
      }

      id = R.id.txt_classroom;
      TextView txtClassroom = rootView.findViewById(id);
      if (txtClassroom == null) {
        break missingId;
      }

      id = R.id.txt_description;
      HtmlTextView txtDescription = rootView.findViewById(id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txt_from;
      TextView txtFrom = rootView.findViewById(id);
      if (txtFrom == null) {
        break missingId;
      }

      id = R.id.txt_from_title;
      TextView txtFromTitle = rootView.findViewById(id);
      if (txtFromTitle == null) {
        break missingId;
      }

      id = R.id.txtProfile;
      TextView txtProfile = rootView.findViewById(id);
      if (txtProfile == null) {
        break missingId;
      }

      id = R.id.txt_time;
      TextView txtTime = rootView.findViewById(id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.txt_to;
      TextView txtTo = rootView.findViewById(id);
      if (txtTo == null) {
        break missingId;
      }

      id = R.id.txt_to_title;
      TextView txtToTitle = rootView.findViewById(id);
      if (txtToTitle == null) {
        break missingId;
      }

      return new ParentPopupLayoutBinding((LinearLayout) rootView, btnDismiss, cardLayout,
          dateContainer, divider, ivDot, ivProfile, ivProfileDrawable, profileContainer,
          txtClassroom, txtDescription, txtFrom, txtFromTitle, txtProfile, txtTime, txtTo,
          txtToTitle);
    }
    // Converts the numeric id into its full resource name of the form package:id/entry, so the
    // message ends in, for example, id/btn_dismiss when the dismiss button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
