/*
 * Keeps typed references to the views of the classroom_list_item_progress_new layout. An inflate
 * overload loads the layout and passes its root to bind. bind looks up 24 required children by ID
 * in a fixed order and, when all are found, gives them and the root cast to LinearLayout to the
 * private constructor. If any lookup fails, bind throws a NullPointerException naming the first
 * missing ID, so a binding is never returned with a null field. The references are final and point
 * into the single tree passed to bind.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class ClassroomListItemProgressNewBinding implements ViewBinding {
  /**
   * The tree root given to bind and returned by getRoot; it must be a LinearLayout because bind
   * casts it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once from a lookup under the root and never reassigned, so it references the same view for
   * the binding's whole life.
   */
  @NonNull
  public final CardView cardLayout;

  @NonNull
  public final FrameLayout classroomImageContainer;

  @NonNull
  public final ShapeableImageView classroomListItemImage;

  @NonNull
  public final TextView classroomListItemNewPost;

  @NonNull
  public final ImageView classroomListItemStar;

  @NonNull
  public final TextView classroomListItemTitle;

  /**
   * Typed as plain View, like emptyView2, moduleView and view1, so whatever view class carries
   * this ID in the layout is accepted by bind.
   */
  @NonNull
  public final View emptyView1;

  @NonNull
  public final View emptyView2;

  @NonNull
  public final ImageView imgClassroomStatus;

  @NonNull
  public final ImageView imgDot;

  @NonNull
  public final LinearLayout llClassroomStatus;

  @NonNull
  public final RelativeLayout moduleContainer;

  @NonNull
  public final View moduleView;

  @NonNull
  public final LinearLayout rlClassroomFooter;

  @NonNull
  public final LinearLayout teacherBottomLayout;

  @NonNull
  public final TextView tvCredits;

  @NonNull
  public final TextView tvEnrollStatus;

  @NonNull
  public final TextView tvUpNextTitle;

  @NonNull
  public final TextView txtGradebook;

  @NonNull
  public final TextView txtMaterial;

  @NonNull
  public final TextView txtModuleStatus;

  @NonNull
  public final TextView txtPost;

  @NonNull
  public final TextView txtUpcoming;

  @NonNull
  public final View view1;

  /**
   * Only assigns the references; bind, its sole caller, has already rejected nulls. The argument
   * order in bind must match this parameter order, because several adjacent parameters share a
   * type and a swap would compile without error.
   */
  private ClassroomListItemProgressNewBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardLayout, @NonNull FrameLayout classroomImageContainer,
      @NonNull ShapeableImageView classroomListItemImage, @NonNull TextView classroomListItemNewPost,
      @NonNull ImageView classroomListItemStar, @NonNull TextView classroomListItemTitle,
      @NonNull View emptyView1, @NonNull View emptyView2, @NonNull ImageView imgClassroomStatus,
      @NonNull ImageView imgDot, @NonNull LinearLayout llClassroomStatus,
      @NonNull RelativeLayout moduleContainer, @NonNull View moduleView,
      @NonNull LinearLayout rlClassroomFooter, @NonNull LinearLayout teacherBottomLayout,
      @NonNull TextView tvCredits, @NonNull TextView tvEnrollStatus, @NonNull TextView tvUpNextTitle,
      @NonNull TextView txtGradebook, @NonNull TextView txtMaterial,
      @NonNull TextView txtModuleStatus, @NonNull TextView txtPost, @NonNull TextView txtUpcoming,
      @NonNull View view1) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.classroomImageContainer = classroomImageContainer;
    this.classroomListItemImage = classroomListItemImage;
    this.classroomListItemNewPost = classroomListItemNewPost;
    this.classroomListItemStar = classroomListItemStar;
    this.classroomListItemTitle = classroomListItemTitle;
    this.emptyView1 = emptyView1;
    this.emptyView2 = emptyView2;
    this.imgClassroomStatus = imgClassroomStatus;
    this.imgDot = imgDot;
    this.llClassroomStatus = llClassroomStatus;
    this.moduleContainer = moduleContainer;
    this.moduleView = moduleView;
    this.rlClassroomFooter = rlClassroomFooter;
    this.teacherBottomLayout = teacherBottomLayout;
    this.tvCredits = tvCredits;
    this.tvEnrollStatus = tvEnrollStatus;
    this.tvUpNextTitle = tvUpNextTitle;
    this.txtGradebook = txtGradebook;
    this.txtMaterial = txtMaterial;
    this.txtModuleStatus = txtModuleStatus;
    this.txtPost = txtPost;
    this.txtUpcoming = txtUpcoming;
    this.view1 = view1;
  }

  /**
   * Implements ViewBinding; the returned root is what a caller places in a hierarchy when the
   * binding was inflated without attaching.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root gets no layout params
   * derived from a parent.
   */
  @NonNull
  public static ClassroomListItemProgressNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, lets the inflater create layout params for the root, but the inflater
   * never attaches it. addView does that below only on request, and needs a non-null parent when
   * attachToParent is true.
   */
  @NonNull
  public static ClassroomListItemProgressNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.classroom_list_item_progress_new, parent, false);
    // The root is added before bind runs, so a failing bind leaves it attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires every one of the 24 IDs somewhere in the tree under rootView, including rootView
   * itself. Each found view must be of the declared class, or the assignment throws
   * ClassCastException.
   */
  @NonNull
  public static ClassroomListItemProgressNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break jumps out of this labeled block past the return to the throw at its end. Because
    // id is set before each lookup, it then holds the first ID that was not found, and later
    // lookups are not attempted.
    missingId: {
      id = R.id.card_layout;
      CardView cardLayout = rootView.findViewById(id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.classroom_image_container;
      FrameLayout classroomImageContainer = rootView.findViewById(id);
      if (classroomImageContainer == null) {
        break missingId;
      }

      id = R.id.classroom_list_item_image;
      ShapeableImageView classroomListItemImage = rootView.findViewById(id);
      if (classroomListItemImage == null) {
        break missingId;
      }

      id = R.id.classroom_list_item_new_post;
      TextView classroomListItemNewPost = rootView.findViewById(id);
      if (classroomListItemNewPost == null) {
        break missingId;
      }

      id = R.id.classroom_list_item_star;
      ImageView classroomListItemStar = rootView.findViewById(id);
      if (classroomListItemStar == null) {
        break missingId;
      }

      id = R.id.classroom_list_item_title;
      TextView classroomListItemTitle = rootView.findViewById(id);
      if (classroomListItemTitle == null) {
        break missingId;
      }

      id = R.id.empty_view1;
      View emptyView1 = rootView.findViewById(id);
      if (emptyView1 == null) {
        break missingId;
      }

      id = R.id.empty_view2;
      View emptyView2 = rootView.findViewById(id);
      if (emptyView2 == null) {
        break missingId;
      }

      id = R.id.imgClassroomStatus;
      ImageView imgClassroomStatus = rootView.findViewById(id);
      if (imgClassroomStatus == null) {
        break missingId;
      }

      id = R.id.imgDot;
      ImageView imgDot = rootView.findViewById(id);
      if (imgDot == null) {
        break missingId;
      }

      id = R.id.llClassroomStatus;
      LinearLayout llClassroomStatus = rootView.findViewById(id);
      if (llClassroomStatus == null) {
        break missingId;
      }

      id = R.id.module_container;
      RelativeLayout moduleContainer = rootView.findViewById(id);
      if (moduleContainer == null) {
        break missingId;
      }

      id = R.id.module_view;
      View moduleView = rootView.findViewById(id);
      if (moduleView == null) {
        break missingId;
      }

      id = R.id.rlClassroomFooter;
      LinearLayout rlClassroomFooter = rootView.findViewById(id);
      if (rlClassroomFooter == null) {
        break missingId;
      }

      id = R.id.teacher_bottom_layout;
      LinearLayout teacherBottomLayout = rootView.findViewById(id);
      if (teacherBottomLayout == null) {
        break missingId;
      }

      id = R.id.tvCredits;
      TextView tvCredits = rootView.findViewById(id);
      if (tvCredits == null) {
        break missingId;
      }

      id = R.id.tvEnrollStatus;
      TextView tvEnrollStatus = rootView.findViewById(id);
      if (tvEnrollStatus == null) {
        break missingId;
      }

      id = R.id.tvUpNextTitle;
      TextView tvUpNextTitle = rootView.findViewById(id);
      if (tvUpNextTitle == null) {
        break missingId;
      }

      id = R.id.txt_gradebook;
      TextView txtGradebook = rootView.findViewById(id);
      if (txtGradebook == null) {
        break missingId;
      }

      id = R.id.txt_material;
      TextView txtMaterial = rootView.findViewById(id);
      if (txtMaterial == null) {
        break missingId;
      }

      id = R.id.txt_module_status;
      TextView txtModuleStatus = rootView.findViewById(id);
      if (txtModuleStatus == null) {
        break missingId;
      }

      id = R.id.txt_post;
      TextView txtPost = rootView.findViewById(id);
      if (txtPost == null) {
        break missingId;
      }

      id = R.id.txt_upcoming;
      TextView txtUpcoming = rootView.findViewById(id);
      if (txtUpcoming == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      // Runs only when no lookup failed; rootView is cast to LinearLayout at this point, after all
      // children were checked.
      return new ClassroomListItemProgressNewBinding((LinearLayout) rootView, cardLayout,
          classroomImageContainer, classroomListItemImage, classroomListItemNewPost,
          classroomListItemStar, classroomListItemTitle, emptyView1, emptyView2, imgClassroomStatus,
          imgDot, llClassroomStatus, moduleContainer, moduleView, rlClassroomFooter,
          teacherBottomLayout, tvCredits, tvEnrollStatus, tvUpNextTitle, txtGradebook, txtMaterial,
          txtModuleStatus, txtPost, txtUpcoming, view1);
    }
    // For example, if empty_view1 is absent, every lookup before it succeeded and id equals
    // R.id.empty_view1. The exception text is then the prefix followed by the resolved name in
    // package:id/empty_view1 form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
