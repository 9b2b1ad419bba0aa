/*
 * Binds the lesson reading layout, a LinearLayout root holding a FrameLayout with id main and a
 * ViewPager with id vpPager. Both inflate methods funnel into bind, which looks up the two
 * children in that order. If one is absent, bind throws NullPointerException naming it; otherwise
 * it builds the binding, whose getRoot returns the LinearLayout.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.elvalix.android.app.R;

public final class ActivityLessonReadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout main;

  @NonNull
  public final ViewPager vpPager;

  private ActivityLessonReadingBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout main,
      @NonNull ViewPager vpPager) {
    this.rootView = rootView;
    this.main = main;
    this.vpPager = vpPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLessonReadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLessonReadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root for bind. Attaching
    // is done afterwards by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_lesson_reading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLessonReadingBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.main;
      FrameLayout main = rootView.findViewById(id);
      if (main == null) {
        break missingId;
      }

      id = R.id.vpPager;
      ViewPager vpPager = rootView.findViewById(id);
      if (vpPager == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, and any other root class throws
      // ClassCastException after both children are found.
      return new ActivityLessonReadingBinding((LinearLayout) rootView, main, vpPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
