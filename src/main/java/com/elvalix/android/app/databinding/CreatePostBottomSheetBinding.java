/*
 * Wraps the create_post_bottom_sheet layout and exposes its three option rows as typed fields.
 * Both inflate overloads lead to bind. It looks up the draft, post-now and schedule rows in that
 * order, then either builds the binding or throws with the name of the first id it could not find.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class CreatePostBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDraftOption;

  @NonNull
  public final LinearLayout llPostNowOption;

  @NonNull
  public final LinearLayout llScheduleOption;

  private CreatePostBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llDraftOption, @NonNull LinearLayout llPostNowOption,
      @NonNull LinearLayout llScheduleOption) {
    this.rootView = rootView;
    this.llDraftOption = llDraftOption;
    this.llPostNowOption = llPostNowOption;
    this.llScheduleOption = llScheduleOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatePostBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatePostBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.create_post_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreatePostBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block while id still holds that view's id, so the message
    // below reports it.
    missingId: {
      id = R.id.llDraftOption;
      LinearLayout llDraftOption = (LinearLayout) rootView.findViewById(id);
      if (llDraftOption == null) {
        break missingId;
      }

      id = R.id.llPostNowOption;
      LinearLayout llPostNowOption = (LinearLayout) rootView.findViewById(id);
      if (llPostNowOption == null) {
        break missingId;
      }

      id = R.id.llScheduleOption;
      LinearLayout llScheduleOption = (LinearLayout) rootView.findViewById(id);
      if (llScheduleOption == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so a layout with another root type fails with
      // ClassCastException rather than the missing-view error.
      return new CreatePostBottomSheetBinding((LinearLayout) rootView, llDraftOption,
          llPostNowOption, llScheduleOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
