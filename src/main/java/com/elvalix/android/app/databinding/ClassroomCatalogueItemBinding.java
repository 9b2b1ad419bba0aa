/*
 * Wraps the classroom_catalogue_item layout, a LinearLayout row that holds two images, a CardView
 * and two labels. The inflate methods create the row, and bind looks up all five children in the
 * order they are declared. Because of that order, the exception always names the earliest missing
 * child, even if later ones are also absent. The root must be a LinearLayout and is exposed only
 * through getRoot.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ClassroomCatalogueItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgEnrolPrompt;

  @NonNull
  public final ImageView imgNextIndicator;

  /**
   * The lookup result is cast to CardView when it is assigned, so a view of another type with this
   * id throws ClassCastException in bind.
   */
  @NonNull
  public final CardView rlEnrolOnboarding;

  @NonNull
  public final TextView tvLabel1;

  @NonNull
  public final TextView tvLabel2;

  private ClassroomCatalogueItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgEnrolPrompt, @NonNull ImageView imgNextIndicator,
      @NonNull CardView rlEnrolOnboarding, @NonNull TextView tvLabel1, @NonNull TextView tvLabel2) {
    this.rootView = rootView;
    this.imgEnrolPrompt = imgEnrolPrompt;
    this.imgNextIndicator = imgNextIndicator;
    this.rlEnrolOnboarding = rlEnrolOnboarding;
    this.tvLabel1 = tvLabel1;
    this.tvLabel2 = tvLabel2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassroomCatalogueItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no layout params from the root's layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassroomCatalogueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Because attachToRoot is false here, the inflater returns the row itself rather than the
    // parent, and bind needs that row. The addView call handles attaching.
    View root = inflater.inflate(R.layout.classroom_catalogue_item, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassroomCatalogueItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imgEnrolPrompt;
      ImageView imgEnrolPrompt = rootView.findViewById(id);
      if (imgEnrolPrompt == null) {
        break missingId;
      }

      id = R.id.imgNextIndicator;
      ImageView imgNextIndicator = rootView.findViewById(id);
      if (imgNextIndicator == null) {
        break missingId;
      }

      id = R.id.rlEnrolOnboarding;
      CardView rlEnrolOnboarding = rootView.findViewById(id);
      if (rlEnrolOnboarding == null) {
        break missingId;
      }

      id = R.id.tvLabel1;
      TextView tvLabel1 = rootView.findViewById(id);
      if (tvLabel1 == null) {
        break missingId;
      }

      id = R.id.tvLabel2;
      TextView tvLabel2 = rootView.findViewById(id);
      if (tvLabel2 == null) {
        break missingId;
      }

      return new ClassroomCatalogueItemBinding((LinearLayout) rootView, imgEnrolPrompt,
          imgNextIndicator, rlEnrolOnboarding, tvLabel1, tvLabel2);
    }
    // For example, if imgEnrolPrompt and imgNextIndicator are found but rlEnrolOnboarding is not,
    // id holds R.id.rlEnrolOnboarding and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
