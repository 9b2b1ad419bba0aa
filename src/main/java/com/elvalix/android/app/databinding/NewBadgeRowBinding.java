/*
 * Binds the badge-row layout: three numbered sets of container, image, lock image, triangle image
 * and title views, plus an expandable section with a scroller, a title and a description. The
 * inflate overloads parse the layout and pass its root to bind. bind resolves twenty-two children
 * by id in a fixed order and stops at the first one that is missing. The root is held twice, as
 * the private rootView returned by getRoot and as the public root field, and both refer to the
 * same object. Every field is final, so a binding never changes after construction.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.elvalix.android.app.R;

public final class NewBadgeRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout expandableContainer;

  /**
   * Typed as the expandable layout library's ExpandableLinearLayout, so the view at
   * expandableLayout must be that class or a subclass.
   */
  @NonNull
  public final ExpandableLinearLayout expandableLayout;

  @NonNull
  public final HorizontalScrollView hsvExpandedBadge;

  @NonNull
  public final ImageView imgBadge1;

  @NonNull
  public final ImageView imgBadge2;

  @NonNull
  public final ImageView imgBadge3;

  @NonNull
  public final ImageView imgBadgeLock1;

  @NonNull
  public final ImageView imgBadgeLock2;

  @NonNull
  public final ImageView imgBadgeLock3;

  @NonNull
  public final ImageView imgTriangle1;

  @NonNull
  public final ImageView imgTriangle2;

  @NonNull
  public final ImageView imgTriangle3;

  @NonNull
  public final LinearLayout llUserBadgeLevels;

  @NonNull
  public final LinearLayout llUserBadges;

  @NonNull
  public final RelativeLayout rlBadge1;

  @NonNull
  public final RelativeLayout rlBadge2;

  @NonNull
  public final RelativeLayout rlBadge3;

  /**
   * Same object as rootView, exposed publicly. bind takes it from the root itself rather than from
   * an id lookup, so it can never be reported missing.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvBadgeTitle1;

  @NonNull
  public final TextView tvBadgeTitle2;

  @NonNull
  public final TextView tvBadgeTitle3;

  @NonNull
  public final TextView tvExpandedBadgeDesc;

  @NonNull
  public final TextView tvExpandedBadgeTitle;

  /**
   * Parameters arrive in the order bind resolved them. bind calls this only after every lookup
   * succeeded, so no field is ever null.
   */
  private NewBadgeRowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout expandableContainer,
      @NonNull ExpandableLinearLayout expandableLayout,
      @NonNull HorizontalScrollView hsvExpandedBadge, @NonNull ImageView imgBadge1,
      @NonNull ImageView imgBadge2, @NonNull ImageView imgBadge3,
      @NonNull ImageView imgBadgeLock1, @NonNull ImageView imgBadgeLock2,
      @NonNull ImageView imgBadgeLock3, @NonNull ImageView imgTriangle1,
      @NonNull ImageView imgTriangle2, @NonNull ImageView imgTriangle3,
      @NonNull LinearLayout llUserBadgeLevels, @NonNull LinearLayout llUserBadges,
      @NonNull RelativeLayout rlBadge1, @NonNull RelativeLayout rlBadge2,
      @NonNull RelativeLayout rlBadge3, @NonNull RelativeLayout root,
      @NonNull TextView tvBadgeTitle1, @NonNull TextView tvBadgeTitle2,
      @NonNull TextView tvBadgeTitle3, @NonNull TextView tvExpandedBadgeDesc,
      @NonNull TextView tvExpandedBadgeTitle) {
    this.rootView = rootView;
    this.expandableContainer = expandableContainer;
    this.expandableLayout = expandableLayout;
    this.hsvExpandedBadge = hsvExpandedBadge;
    this.imgBadge1 = imgBadge1;
    this.imgBadge2 = imgBadge2;
    this.imgBadge3 = imgBadge3;
    this.imgBadgeLock1 = imgBadgeLock1;
    this.imgBadgeLock2 = imgBadgeLock2;
    this.imgBadgeLock3 = imgBadgeLock3;
    this.imgTriangle1 = imgTriangle1;
    this.imgTriangle2 = imgTriangle2;
    this.imgTriangle3 = imgTriangle3;
    this.llUserBadgeLevels = llUserBadgeLevels;
    this.llUserBadges = llUserBadges;
    this.rlBadge1 = rlBadge1;
    this.rlBadge2 = rlBadge2;
    this.rlBadge3 = rlBadge3;
    this.root = root;
    this.tvBadgeTitle1 = tvBadgeTitle1;
    this.tvBadgeTitle2 = tvBadgeTitle2;
    this.tvBadgeTitle3 = tvBadgeTitle3;
    this.tvExpandedBadgeDesc = tvExpandedBadgeDesc;
    this.tvExpandedBadgeTitle = tvExpandedBadgeTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewBadgeRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root keeps no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewBadgeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params that match that
    // parent while leaving it unattached.
    View root = inflater.inflate(R.layout.new_badge_row, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind then throws, the root stays in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewBadgeRowBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Each lookup sets id before searching, so a break leaves id on the view that failed. For
    // example, if imgBadge1 and imgBadge2 are found but imgBadge3 is not, the throw reports
    // imgBadge3 and none of the later views are searched.
    missingId: {
      id = R.id.expandable_container;
      RelativeLayout expandableContainer = rootView.findViewById(id);
      if (expandableContainer == null) {
        break missingId;
      }

      id = R.id.expandableLayout;
      ExpandableLinearLayout expandableLayout = rootView.findViewById(id);
      if (expandableLayout == null) {
        break missingId;
      }

      id = R.id.hsvExpandedBadge;
      HorizontalScrollView hsvExpandedBadge = rootView.findViewById(id);
      if (hsvExpandedBadge == null) {
        break missingId;
      }

      id = R.id.imgBadge1;
      // findViewById casts its result to the declared type at this assignment, so a view of the
      // wrong class throws ClassCastException instead of being reported missing.
      ImageView imgBadge1 = rootView.findViewById(id);
      if (imgBadge1 == null) {
        break missingId;
      }

      id = R.id.imgBadge2;
      ImageView imgBadge2 = rootView.findViewById(id);
      if (imgBadge2 == null) {
        break missingId;
      }

      id = R.id.imgBadge3;
      ImageView imgBadge3 = rootView.findViewById(id);
      if (imgBadge3 == null) {
        break missingId;
      }

      id = R.id.imgBadgeLock1;
      ImageView imgBadgeLock1 = rootView.findViewById(id);
      if (imgBadgeLock1 == null) {
        break missingId;
      }

      id = R.id.imgBadgeLock2;
      ImageView imgBadgeLock2 = rootView.findViewById(id);
      if (imgBadgeLock2 == null) {
        break missingId;
      }

      id = R.id.imgBadgeLock3;
      ImageView imgBadgeLock3 = rootView.findViewById(id);
      if (imgBadgeLock3 == null) {
        break missingId;
      }

      id = R.id.imgTriangle1;
      ImageView imgTriangle1 = rootView.findViewById(id);
      if (imgTriangle1 == null) {
        break missingId;
      }

      id = R.id.imgTriangle2;
      ImageView imgTriangle2 = rootView.findViewById(id);
      if (imgTriangle2 == null) {
        break missingId;
      }

      id = R.id.imgTriangle3;
      ImageView imgTriangle3 = rootView.findViewById(id);
      if (imgTriangle3 == null) {
        break missingId;
      }

      id = R.id.llUserBadgeLevels;
      LinearLayout llUserBadgeLevels = rootView.findViewById(id);
      if (llUserBadgeLevels == null) {
        break missingId;
      }

      id = R.id.llUserBadges;
      LinearLayout llUserBadges = rootView.findViewById(id);
      if (llUserBadges == null) {
        break missingId;
      }

      id = R.id.rlBadge1;
      RelativeLayout rlBadge1 = rootView.findViewById(id);
      if (rlBadge1 == null) {
        break missingId;
      }

      id = R.id.rlBadge2;
      RelativeLayout rlBadge2 = rootView.findViewById(id);
      if (rlBadge2 == null) {
        break missingId;
      }

      id = R.id.rlBadge3;
      RelativeLayout rlBadge3 = rootView.findViewById(id);
      if (rlBadge3 == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root that is not a RelativeLayout throws
      // ClassCastException even when the text views are present.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tvBadgeTitle1;
      TextView tvBadgeTitle1 = rootView.findViewById(id);
      if (tvBadgeTitle1 == null) {
        break missingId;
      }

      id = R.id.tvBadgeTitle2;
      TextView tvBadgeTitle2 = rootView.findViewById(id);
      if (tvBadgeTitle2 == null) {
        break missingId;
      }

      id = R.id.tvBadgeTitle3;
      TextView tvBadgeTitle3 = rootView.findViewById(id);
      if (tvBadgeTitle3 == null) {
        break missingId;
      }

      id = R.id.tvExpandedBadgeDesc;
      TextView tvExpandedBadgeDesc = rootView.findViewById(id);
      if (tvExpandedBadgeDesc == null) {
        break missingId;
      }

      id = R.id.tvExpandedBadgeTitle;
      TextView tvExpandedBadgeTitle = rootView.findViewById(id);
      if (tvExpandedBadgeTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded. rootView is cast again here for the
      // private root, giving the same object as root.
      return new NewBadgeRowBinding((RelativeLayout) rootView, expandableContainer,
          expandableLayout, hsvExpandedBadge, imgBadge1, imgBadge2, imgBadge3, imgBadgeLock1,
          imgBadgeLock2, imgBadgeLock3, imgTriangle1, imgTriangle2, imgTriangle3, llUserBadgeLevels,
          llUserBadges, rlBadge1, rlBadge2, rlBadge3, root, tvBadgeTitle1, tvBadgeTitle2,
          tvBadgeTitle3, tvExpandedBadgeDesc, tvExpandedBadgeTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // An id unknown to these resources would make this call throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
