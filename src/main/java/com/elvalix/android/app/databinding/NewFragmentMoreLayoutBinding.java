/*
 * Binds the "more" screen layout, rooted at a CoordinatorLayout, and exposes nineteen child views.
 * These include an app bar with a collapsing toolbar and toolbar, several image and text views, an
 * overlay container and one untyped View. The inflate overloads parse the layout and pass the root
 * to bind. bind resolves each child by id in declaration order, stops at the first missing one and
 * throws with its resource name. Otherwise it returns a binding whose final fields hold every
 * view.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class NewFragmentMoreLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout addAccountContainer;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView baseListFragEditIcon;

  @NonNull
  public final ImageView baseListFragIcon;

  @NonNull
  public final ImageView expandedImageOverlay;

  @NonNull
  public final ImageView ivAddAccount;

  @NonNull
  public final ImageView ivAddAccountCompress;

  @NonNull
  public final ImageView ivBlackDrawable;

  @NonNull
  public final TextView moreScreenCoverPicEdit;

  @NonNull
  public final TextView moreScreenProfilePicEdit;

  @NonNull
  public final Toolbar moreScreenToolbar;

  @NonNull
  public final TextView moreScreenUserName;

  @NonNull
  public final ShapeableImageView moreScreenUserProfilePic;

  @NonNull
  public final LinearLayout overlay;

  @NonNull
  public final TextView overlayOkGotIt;

  /**
   * Declared as plain View, so any view class placed at ripple_view satisfies the lookup.
   */
  @NonNull
  public final View rippleView;

  /**
   * Declared as LinearLayout, so the view at rl_add_Edit must be a LinearLayout or subclass, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rlAddEdit;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final ImageView userCoverImage;

  private NewFragmentMoreLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout addAccountContainer, @NonNull AppBarLayout appBar,
      @NonNull ImageView baseListFragEditIcon, @NonNull ImageView baseListFragIcon,
      @NonNull ImageView expandedImageOverlay, @NonNull ImageView ivAddAccount,
      @NonNull ImageView ivAddAccountCompress, @NonNull ImageView ivBlackDrawable,
      @NonNull TextView moreScreenCoverPicEdit, @NonNull TextView moreScreenProfilePicEdit,
      @NonNull Toolbar moreScreenToolbar, @NonNull TextView moreScreenUserName,
      @NonNull ShapeableImageView moreScreenUserProfilePic, @NonNull LinearLayout overlay,
      @NonNull TextView overlayOkGotIt, @NonNull View rippleView,
      @NonNull LinearLayout rlAddEdit, @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull ImageView userCoverImage) {
    this.rootView = rootView;
    this.addAccountContainer = addAccountContainer;
    this.appBar = appBar;
    this.baseListFragEditIcon = baseListFragEditIcon;
    this.baseListFragIcon = baseListFragIcon;
    this.expandedImageOverlay = expandedImageOverlay;
    this.ivAddAccount = ivAddAccount;
    this.ivAddAccountCompress = ivAddAccountCompress;
    this.ivBlackDrawable = ivBlackDrawable;
    this.moreScreenCoverPicEdit = moreScreenCoverPicEdit;
    this.moreScreenProfilePicEdit = moreScreenProfilePicEdit;
    this.moreScreenToolbar = moreScreenToolbar;
    this.moreScreenUserName = moreScreenUserName;
    this.moreScreenUserProfilePic = moreScreenUserProfilePic;
    this.overlay = overlay;
    this.overlayOkGotIt = overlayOkGotIt;
    this.rippleView = rippleView;
    this.rlAddEdit = rlAddEdit;
    this.toolbarLayout = toolbarLayout;
    this.userCoverImage = userCoverImage;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewFragmentMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewFragmentMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.new_fragment_more_layout, parent, false);
    if (attachToParent) {
      // Because addView runs before bind, a bind failure still leaves the root inside the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewFragmentMoreLayoutBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // The block is left either by the return at its end or by a break that keeps id on the failed
    // lookup. For example, if add_account_container and app_bar are found but
    // base_list_frag_edit_icon is missing, the message names base_list_frag_edit_icon and later
    // ids are never searched.
    missingId: {
      id = R.id.add_account_container;
      // findViewById's result is cast to the declared type at each assignment, so a view of
      // another class throws ClassCastException rather than reaching the missing-id path.
      FrameLayout addAccountContainer = rootView.findViewById(id);
      if (addAccountContainer == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.base_list_frag_edit_icon;
      ImageView baseListFragEditIcon = rootView.findViewById(id);
      if (baseListFragEditIcon == null) {
        break missingId;
      }

      id = R.id.base_list_frag_icon;
      ImageView baseListFragIcon = rootView.findViewById(id);
      if (baseListFragIcon == null) {
        break missingId;
      }

      id = R.id.expandedImageOverlay;
      ImageView expandedImageOverlay = rootView.findViewById(id);
      if (expandedImageOverlay == null) {
        break missingId;
      }

      id = R.id.iv_add_account;
      ImageView ivAddAccount = rootView.findViewById(id);
      if (ivAddAccount == null) {
        break missingId;
      }

      id = R.id.iv_add_account_compress;
      ImageView ivAddAccountCompress = rootView.findViewById(id);
      if (ivAddAccountCompress == null) {
        break missingId;
      }

      id = R.id.iv_black_drawable;
      ImageView ivBlackDrawable = rootView.findViewById(id);
      if (ivBlackDrawable == null) {
        break missingId;
      }

      id = R.id.more_screen_cover_pic_edit;
      TextView moreScreenCoverPicEdit = rootView.findViewById(id);
      if (moreScreenCoverPicEdit == null) {
        break missingId;
      }

      id = R.id.more_screen_profile_pic_edit;
      TextView moreScreenProfilePicEdit = rootView.findViewById(id);
      if (moreScreenProfilePicEdit == null) {
        break missingId;
      }

      id = R.id.more_screen_toolbar;
      // This is the AndroidX Toolbar, so a platform android.widget.Toolbar at this id would not
      // match the declared type.
      Toolbar moreScreenToolbar = rootView.findViewById(id);
      if (moreScreenToolbar == null) {
        break missingId;
      }

      id = R.id.more_screen_user_name;
      TextView moreScreenUserName = rootView.findViewById(id);
      if (moreScreenUserName == null) {
        break missingId;
      }

      id = R.id.more_screen_user_profile_pic;
      ShapeableImageView moreScreenUserProfilePic = rootView.findViewById(id);
      if (moreScreenUserProfilePic == null) {
        break missingId;
      }

      id = R.id.overlay;
      LinearLayout overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.overlay_ok_got_it;
      TextView overlayOkGotIt = rootView.findViewById(id);
      if (overlayOkGotIt == null) {
        break missingId;
      }

      id = R.id.ripple_view;
      View rippleView = rootView.findViewById(id);
      if (rippleView == null) {
        break missingId;
      }

      // The resource name is used exactly as declared, including its mixed case; a different
      // spelling in the layout makes this lookup fail.
      id = R.id.rl_add_Edit;
      LinearLayout rlAddEdit = rootView.findViewById(id);
      if (rlAddEdit == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.user_cover_image;
      ImageView userCoverImage = rootView.findViewById(id);
      if (userCoverImage == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups returned non-null; a root that is not a
      // CoordinatorLayout fails this cast.
      return new NewFragmentMoreLayoutBinding((CoordinatorLayout) rootView, addAccountContainer,
          appBar, baseListFragEditIcon, baseListFragIcon, expandedImageOverlay, ivAddAccount,
          ivAddAccountCompress, ivBlackDrawable, moreScreenCoverPicEdit, moreScreenProfilePicEdit,
          moreScreenToolbar, moreScreenUserName, moreScreenUserProfilePic, overlay, overlayOkGotIt,
          rippleView, rlAddEdit, toolbarLayout, userCoverImage);
    }
    // The numeric id is turned into its full resource name for the message. An id absent from
    // these resources would make getResourceName throw Resources.NotFoundException instead of this
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
