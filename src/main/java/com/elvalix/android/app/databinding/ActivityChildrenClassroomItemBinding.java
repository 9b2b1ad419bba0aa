/*
 * Binds the children classroom item layout to typed fields: a toolbar with a back icon, a title
 * and a shaped author image, a fragment container and a nav bar row. inflate creates the
 * activity_children_classroom_item tree and passes its root to bind. bind finds each of its six
 * ids in order, then builds an instance whose fields are all non-null, or throws a
 * NullPointerException naming the first missing id. The root must be a RelativeLayout, and it
 * fills both rootView and root.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class ActivityChildrenClassroomItemBinding implements ViewBinding {
  /**
   * The root given to bind, returned by getRoot; the root field holds this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView baseListFragBack;

  @NonNull
  public final TextView baseListFragTitle;

  @NonNull
  public final Toolbar fragmentToolbar;

  @NonNull
  public final ShapeableImageView imgAuthorPic;

  @NonNull
  public final FrameLayout mainFragmentContainer;

  @NonNull
  public final LinearLayout navBarLinearLayout;

  /**
   * The same RelativeLayout as rootView and getRoot(), not a child found by id.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * Private; bind is the only caller, and it calls this only after its null checks.
   */
  private ActivityChildrenClassroomItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView baseListFragBack, @NonNull TextView baseListFragTitle,
      @NonNull Toolbar fragmentToolbar, @NonNull ShapeableImageView imgAuthorPic,
      @NonNull FrameLayout mainFragmentContainer, @NonNull LinearLayout navBarLinearLayout,
      @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.baseListFragBack = baseListFragBack;
    this.baseListFragTitle = baseListFragTitle;
    this.fragmentToolbar = fragmentToolbar;
    this.imgAuthorPic = imgAuthorPic;
    this.mainFragmentContainer = mainFragmentContainer;
    this.navBarLinearLayout = navBarLinearLayout;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChildrenClassroomItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChildrenClassroomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Once bind accepts it, this local view becomes both rootView and the root field. The parent
    // is passed only so that suitable layout params are built.
    View root = inflater.inflate(R.layout.activity_children_classroom_item, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChildrenClassroomItemBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return and lands on the throw, with id naming the lookup that came back
    // null.
    missingId: {
      id = R.id.base_list_frag_back;
      ImageView baseListFragBack = rootView.findViewById(id);
      if (baseListFragBack == null) {
        break missingId;
      }

      id = R.id.base_list_frag_title;
      TextView baseListFragTitle = rootView.findViewById(id);
      if (baseListFragTitle == null) {
        break missingId;
      }

      id = R.id.fragment_toolbar;
      Toolbar fragmentToolbar = rootView.findViewById(id);
      if (fragmentToolbar == null) {
        break missingId;
      }

      id = R.id.imgAuthorPic;
      ShapeableImageView imgAuthorPic = rootView.findViewById(id);
      if (imgAuthorPic == null) {
        break missingId;
      }

      id = R.id.main_fragment_container;
      FrameLayout mainFragmentContainer = rootView.findViewById(id);
      if (mainFragmentContainer == null) {
        break missingId;
      }

      id = R.id.nav_bar_linear_layout;
      LinearLayout navBarLinearLayout = rootView.findViewById(id);
      if (navBarLinearLayout == null) {
        break missingId;
      }

      // Cast rather than looked up, and placed after the last lookup. A missing id is therefore
      // reported before a wrong root type causes ClassCastException.
      RelativeLayout root = (RelativeLayout) rootView;

      // rootView is cast again for the first argument, so rootView and root end up as the same
      // object.
      return new ActivityChildrenClassroomItemBinding((RelativeLayout) rootView, baseListFragBack,
          baseListFragTitle, fragmentToolbar, imgAuthorPic, mainFragmentContainer,
          navBarLinearLayout, root);
    }
    // Only the first missing id in lookup order appears in the message, for example
    // "com.elvalix.android.app:id/fragment_toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
