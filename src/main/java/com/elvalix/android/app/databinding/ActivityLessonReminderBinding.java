/*
 * Binds the lesson reminder layout, whose CoordinatorLayout root contains a Material TabLayout, an
 * AppCompat Toolbar, a ViewPager and several image, text and progress views. Either inflate method
 * inflates the layout without attaching it, optionally adds it to a parent, and passes the root to
 * bind. bind resolves eleven children by id in a fixed order and builds the binding only when all
 * of them are present. Otherwise it throws NullPointerException carrying the resource name of the
 * first absent id.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.R;

public final class ActivityLessonReminderBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, and typed as CoordinatorLayout because bind casts
   * the root to that class.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each view field is final and set once by the private constructor, so a binding always refers
   * to the one view tree it was built from.
   */
  @NonNull
  public final FrameLayout flProgressView;

  @NonNull
  public final ImageView imgFilterIcon;

  @NonNull
  public final ImageView imgSearchIcon;

  @NonNull
  public final ImageView lessonBack;

  @NonNull
  public final LinearLayout llSendReminder;

  /**
   * Found under the id progress, which the masquerade layout's binding also uses. Lookups search
   * only this root's subtree, so the two do not clash.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TabLayout tabLayoutLessonReminder;

  @NonNull
  public final Toolbar toolbarLessonReminder;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final ViewPager viewPagerLessonReminder;

  private ActivityLessonReminderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout flProgressView, @NonNull ImageView imgFilterIcon,
      @NonNull ImageView imgSearchIcon, @NonNull ImageView lessonBack,
      @NonNull LinearLayout llSendReminder, @NonNull ProgressBar progress,
      @NonNull TabLayout tabLayoutLessonReminder, @NonNull Toolbar toolbarLessonReminder,
      @NonNull TextView tvLabel, @NonNull TextView tvToolbarTitle,
      @NonNull ViewPager viewPagerLessonReminder) {
    this.rootView = rootView;
    this.flProgressView = flProgressView;
    this.imgFilterIcon = imgFilterIcon;
    this.imgSearchIcon = imgSearchIcon;
    this.lessonBack = lessonBack;
    this.llSendReminder = llSendReminder;
    this.progress = progress;
    this.tabLayoutLessonReminder = tabLayoutLessonReminder;
    this.toolbarLessonReminder = toolbarLessonReminder;
    this.tvLabel = tvLabel;
    this.tvToolbarTitle = tvToolbarTitle;
    this.viewPagerLessonReminder = viewPagerLessonReminder;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attachment, so the returned root has no parent layout params
   * until the caller places it.
   */
  @NonNull
  public static ActivityLessonReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent only so the inflater can create layout params for the root, and the inflate call
   * itself never attaches. Calling with attachToParent true and a null parent throws
   * NullPointerException from addView.
   */
  @NonNull
  public static ActivityLessonReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_lesson_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findViewById searches rootView and its descendants. A view of a different class under one
   * of these ids makes the typed assignment throw ClassCastException.
   */
  @NonNull
  public static ActivityLessonReminderBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.flProgressView;
      FrameLayout flProgressView = rootView.findViewById(id);
      if (flProgressView == null) {
        break missingId;
      }

      id = R.id.imgFilterIcon;
      ImageView imgFilterIcon = rootView.findViewById(id);
      if (imgFilterIcon == null) {
        break missingId;
      }

      id = R.id.imgSearchIcon;
      ImageView imgSearchIcon = rootView.findViewById(id);
      if (imgSearchIcon == null) {
        break missingId;
      }

      id = R.id.lessonBack;
      ImageView lessonBack = rootView.findViewById(id);
      if (lessonBack == null) {
        break missingId;
      }

      id = R.id.llSendReminder;
      LinearLayout llSendReminder = rootView.findViewById(id);
      if (llSendReminder == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tabLayoutLessonReminder;
      // The view under this id must be the Material TabLayout or a subclass of it for the
      // assignment to succeed.
      TabLayout tabLayoutLessonReminder = rootView.findViewById(id);
      if (tabLayoutLessonReminder == null) {
        break missingId;
      }

      id = R.id.toolbarLessonReminder;
      // This is AppCompat's Toolbar, not android.widget.Toolbar, so a platform toolbar under this
      // id fails the cast.
      Toolbar toolbarLessonReminder = rootView.findViewById(id);
      if (toolbarLessonReminder == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvToolbarTitle;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.viewPagerLessonReminder;
      ViewPager viewPagerLessonReminder = rootView.findViewById(id);
      if (viewPagerLessonReminder == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The root cast throws ClassCastException if
      // the layout root is not a CoordinatorLayout.
      return new ActivityLessonReminderBinding((CoordinatorLayout) rootView, flProgressView,
          imgFilterIcon, imgSearchIcon, lessonBack, llSendReminder, progress, tabLayoutLessonReminder,
          toolbarLessonReminder, tvLabel, tvToolbarTitle, viewPagerLessonReminder);
    }
    // Converts the id kept from the failed step into its full resource name, for example one
    // ending in id/flProgressView, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
