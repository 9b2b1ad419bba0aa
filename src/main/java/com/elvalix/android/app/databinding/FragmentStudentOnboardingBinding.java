/*
 * Gives typed access to the views of the fragment_student_onboarding layout, whose root must be a
 * LinearLayout. inflate inflates the layout unattached, adds it to the parent only when asked, and
 * passes the root to bind. bind resolves five child IDs in turn and builds the instance only when
 * all five are found. Otherwise it throws NullPointerException naming the first missing one.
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
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentStudentOnboardingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivImage;

  /**
   * Same object as rootView: bind fills it by casting the root, not by searching for an ID.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView slideDesc;

  @NonNull
  public final TextView slideDescTitle;

  @NonNull
  public final LinearLayout textContainer;

  private FragmentStudentOnboardingBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView ivImage,
      @NonNull LinearLayout parentLayout, @NonNull TextView slideDesc,
      @NonNull TextView slideDescTitle, @NonNull LinearLayout textContainer) {
    this.rootView = rootView;
    this.container = container;
    this.ivImage = ivImage;
    this.parentLayout = parentLayout;
    this.slideDesc = slideDesc;
    this.slideDescTitle = slideDescTitle;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStudentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStudentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_student_onboarding, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStudentOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search so that, on break, the code below reports the lookup
    // that came back null.
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      // A root other than LinearLayout throws ClassCastException here, after container and ivImage
      // have already been found.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.slide_desc;
      TextView slideDesc = rootView.findViewById(id);
      if (slideDesc == null) {
        break missingId;
      }

      id = R.id.slide_desc_title;
      TextView slideDescTitle = rootView.findViewById(id);
      if (slideDescTitle == null) {
        break missingId;
      }

      id = R.id.text_container;
      LinearLayout textContainer = rootView.findViewById(id);
      if (textContainer == null) {
        break missingId;
      }

      return new FragmentStudentOnboardingBinding((LinearLayout) rootView, container, ivImage,
          parentLayout, slideDesc, slideDescTitle, textContainer);
    }
    // Reached only by break; turns the failed ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
