/*
 * Holds direct references to the views of the activity_about_classroom_message layout, whose root
 * is a LinearLayout holding a toolbar, classroom images, tabs and a ViewPager. inflate creates the
 * tree from the layout and bind fills every field by id. If any required view is absent, bind
 * throws a NullPointerException naming it, so a constructed binding never holds null views.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.R;

public final class ActivityAboutClassroomMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClassroomCoverImage;

  @NonNull
  public final ShapeableImageView ivClassroomImage;

  @NonNull
  public final TabLayout mTabLayout;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final ViewPager mViewPager;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView txtClassroomTitle;

  @NonNull
  public final TextView txtToolbarTitle;

  private ActivityAboutClassroomMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivClassroomCoverImage,
      @NonNull ShapeableImageView ivClassroomImage, @NonNull TabLayout mTabLayout,
      @NonNull Toolbar mToolbar, @NonNull ViewPager mViewPager,
      @NonNull LinearLayout parentLayout, @NonNull TextView txtClassroomTitle,
      @NonNull TextView txtToolbarTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivClassroomCoverImage = ivClassroomCoverImage;
    this.ivClassroomImage = ivClassroomImage;
    this.mTabLayout = mTabLayout;
    this.mToolbar = mToolbar;
    this.mViewPager = mViewPager;
    this.parentLayout = parentLayout;
    this.txtClassroomTitle = txtClassroomTitle;
    this.txtToolbarTitle = txtToolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutClassroomMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutClassroomMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not passed on. Attaching is done by the explicit addView
    // below, so the parent only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_about_classroom_message, parent, false);
    // A true attachToParent with a null parent fails on addView, so callers must pass a parent
    // whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutClassroomMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id variable is updated before every lookup. A null result breaks out of this block with
    // id still set to the view that was not found.
    missingId: {
      id = R.id.iv_back;
      // The result is cast to the declared field type, so a view of another class under this id
      // throws ClassCastException.
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivClassroomCoverImage;
      ImageView ivClassroomCoverImage = rootView.findViewById(id);
      if (ivClassroomCoverImage == null) {
        break missingId;
      }

      id = R.id.ivClassroomImage;
      ShapeableImageView ivClassroomImage = rootView.findViewById(id);
      if (ivClassroomImage == null) {
        break missingId;
      }

      id = R.id.mTabLayout;
      TabLayout mTabLayout = rootView.findViewById(id);
      if (mTabLayout == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.mViewPager;
      ViewPager mViewPager = rootView.findViewById(id);
      if (mViewPager == null) {
        break missingId;
      }

      // parentLayout is the root cast to LinearLayout, not a looked-up child, so it needs no id
      // check.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.txt_classroom_title;
      TextView txtClassroomTitle = rootView.findViewById(id);
      if (txtClassroomTitle == null) {
        break missingId;
      }

      id = R.id.txt_toolbar_title;
      TextView txtToolbarTitle = rootView.findViewById(id);
      if (txtToolbarTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed.
      return new ActivityAboutClassroomMessageBinding((LinearLayout) rootView, ivBack,
          ivClassroomCoverImage, ivClassroomImage, mTabLayout, mToolbar, mViewPager, parentLayout,
          txtClassroomTitle, txtToolbarTitle);
    }
    // For example, if the back icon is missing, id still holds R.id.iv_back, and the message ends
    // with its full resource name in package:id/iv_back form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
