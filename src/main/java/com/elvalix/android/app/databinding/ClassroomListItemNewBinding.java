/*
 * Keeps typed references to the views of the classroom_list_item_new layout so callers reach each
 * one without repeating lookups. Both inflate overloads load that layout and hand the root to
 * bind. bind finds each required child by resource ID and passes the results, with the root cast
 * to LinearLayout, to the private constructor. bind is the only way to build an instance and it
 * refuses to return while any child is absent, so every public field of a returned binding is
 * non-null. The references are final, so a binding stays tied to the one view tree it was built
 * from.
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

public final class ClassroomListItemNewBinding implements ViewBinding {
  /**
   * The view bind received, cast to LinearLayout; it is held privately and handed out through
   * getRoot, the ViewBinding accessor.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like each public view field below, this is set once from a lookup under the root and keeps
   * pointing at the same view object for the life of the binding, even if that view is later
   * hidden or detached.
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

  @NonNull
  public final ShapeableImageView classroomStatusBgImage;

  @NonNull
  public final LinearLayout coachContainer;

  @NonNull
  public final View coachDivider;

  @NonNull
  public final ImageView imgClassroomStatus;

  @NonNull
  public final ShapeableImageView imgCoachpic;

  @NonNull
  public final ImageView imgDot;

  @NonNull
  public final ImageView imgMessage;

  @NonNull
  public final ImageView ivClassroom;

  @NonNull
  public final LinearLayout llClassroomStatus;

  @NonNull
  public final RelativeLayout moduleContainer;

  @NonNull
  public final LinearLayout rlClassroomFooter;

  @NonNull
  public final FrameLayout starredContainer;

  @NonNull
  public final LinearLayout teacherBottomLayout;

  @NonNull
  public final TextView tvCoachName;

  @NonNull
  public final TextView tvCoachTitle;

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
   * Stores the references without checking them, so the non-null guarantee rests on bind, its only
   * caller. Many neighbouring parameters share a type, such as the run of TextViews, so an
   * argument swapped in bind would still compile and quietly bind the wrong view; keep the two
   * lists in the same order.
   */
  private ClassroomListItemNewBinding(@NonNull LinearLayout rootView, @NonNull CardView cardLayout,
      @NonNull FrameLayout classroomImageContainer,
      @NonNull ShapeableImageView classroomListItemImage, @NonNull TextView classroomListItemNewPost,
      @NonNull ImageView classroomListItemStar, @NonNull TextView classroomListItemTitle,
      @NonNull ShapeableImageView classroomStatusBgImage, @NonNull LinearLayout coachContainer,
      @NonNull View coachDivider, @NonNull ImageView imgClassroomStatus,
      @NonNull ShapeableImageView imgCoachpic, @NonNull ImageView imgDot,
      @NonNull ImageView imgMessage, @NonNull ImageView ivClassroom,
      @NonNull LinearLayout llClassroomStatus, @NonNull RelativeLayout moduleContainer,
      @NonNull LinearLayout rlClassroomFooter, @NonNull FrameLayout starredContainer,
      @NonNull LinearLayout teacherBottomLayout, @NonNull TextView tvCoachName,
      @NonNull TextView tvCoachTitle, @NonNull TextView tvCredits, @NonNull TextView tvEnrollStatus,
      @NonNull TextView tvUpNextTitle, @NonNull TextView txtGradebook,
      @NonNull TextView txtMaterial, @NonNull TextView txtModuleStatus, @NonNull TextView txtPost,
      @NonNull TextView txtUpcoming, @NonNull View view1) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.classroomImageContainer = classroomImageContainer;
    this.classroomListItemImage = classroomListItemImage;
    this.classroomListItemNewPost = classroomListItemNewPost;
    this.classroomListItemStar = classroomListItemStar;
    this.classroomListItemTitle = classroomListItemTitle;
    this.classroomStatusBgImage = classroomStatusBgImage;
    this.coachContainer = coachContainer;
    this.coachDivider = coachDivider;
    this.imgClassroomStatus = imgClassroomStatus;
    this.imgCoachpic = imgCoachpic;
    this.imgDot = imgDot;
    this.imgMessage = imgMessage;
    this.ivClassroom = ivClassroom;
    this.llClassroomStatus = llClassroomStatus;
    this.moduleContainer = moduleContainer;
    this.rlClassroomFooter = rlClassroomFooter;
    this.starredContainer = starredContainer;
    this.teacherBottomLayout = teacherBottomLayout;
    this.tvCoachName = tvCoachName;
    this.tvCoachTitle = tvCoachTitle;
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
   * Returns the LinearLayout root; when the binding was made without attaching, the caller must
   * add this view to a hierarchy itself.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater builds no layout params for the root from the layout
   * attributes on its element; use the three-argument form when the target ViewGroup is known.
   */
  @NonNull
  public static ClassroomListItemNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only so it can build fitting layout params for the root, while
   * the false flag stops it attaching; attaching, if requested, happens afterwards through
   * addView. attachToParent may be true only with a non-null parent, since addView is then called
   * on it.
   */
  @NonNull
  public static ClassroomListItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.classroom_list_item_new, parent, false);
    if (attachToParent) {
      // Attaching comes before bind, so if a required view is missing the exception is thrown
      // after the root has already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a tree holding all 30 required IDs, with rootView itself a LinearLayout. A view found
   * under an ID but of another class fails its assignment with ClassCastException rather than
   * counting as missing.
   */
  @NonNull
  public static ClassroomListItemNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each break leaves this labeled block and skips the return, landing on the error path below;
    // id is assigned before every lookup, so at that point it still names the view that was not
    // found. Lookups run in this fixed order and stop at the first miss, so only one absent ID is
    // reported even when several are absent.
    missingId: {
      id = R.id.card_layout;
      // findViewById checks the root itself as well as its descendants, so an ID placed on the
      // root element would also be found.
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

      id = R.id.classroom_status_bg_image;
      ShapeableImageView classroomStatusBgImage = rootView.findViewById(id);
      if (classroomStatusBgImage == null) {
        break missingId;
      }

      id = R.id.coach_container;
      LinearLayout coachContainer = rootView.findViewById(id);
      if (coachContainer == null) {
        break missingId;
      }

      id = R.id.coach_divider;
      View coachDivider = rootView.findViewById(id);
      if (coachDivider == null) {
        break missingId;
      }

      id = R.id.imgClassroomStatus;
      ImageView imgClassroomStatus = rootView.findViewById(id);
      if (imgClassroomStatus == null) {
        break missingId;
      }

      id = R.id.imgCoachpic;
      ShapeableImageView imgCoachpic = rootView.findViewById(id);
      if (imgCoachpic == null) {
        break missingId;
      }

      id = R.id.imgDot;
      ImageView imgDot = rootView.findViewById(id);
      if (imgDot == null) {
        break missingId;
      }

      id = R.id.imgMessage;
      ImageView imgMessage = rootView.findViewById(id);
      if (imgMessage == null) {
        break missingId;
      }

      id = R.id.ivClassroom;
      ImageView ivClassroom = rootView.findViewById(id);
      if (ivClassroom == null) {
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

      id = R.id.rlClassroomFooter;
      LinearLayout rlClassroomFooter = rootView.findViewById(id);
      if (rlClassroomFooter == null) {
        break missingId;
      }

      id = R.id.starred_container;
      FrameLayout starredContainer = rootView.findViewById(id);
      if (starredContainer == null) {
        break missingId;
      }

      id = R.id.teacher_bottom_layout;
      LinearLayout teacherBottomLayout = rootView.findViewById(id);
      if (teacherBottomLayout == null) {
        break missingId;
      }

      id = R.id.tvCoachName;
      TextView tvCoachName = rootView.findViewById(id);
      if (tvCoachName == null) {
        break missingId;
      }

      id = R.id.tvCoachTitle;
      TextView tvCoachTitle = rootView.findViewById(id);
      if (tvCoachTitle == null) {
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

      // Reached only after all 30 lookups returned non-null; the root is cast here, so a wrong
      // root type is detected only when every child was present.
      return new ClassroomListItemNewBinding((LinearLayout) rootView, cardLayout,
          classroomImageContainer, classroomListItemImage, classroomListItemNewPost,
          classroomListItemStar, classroomListItemTitle, classroomStatusBgImage, coachContainer,
          coachDivider, imgClassroomStatus, imgCoachpic, imgDot, imgMessage, ivClassroom,
          llClassroomStatus, moduleContainer, rlClassroomFooter, starredContainer,
          teacherBottomLayout, tvCoachName, tvCoachTitle, tvCredits, tvEnrollStatus, tvUpNextTitle,
          txtGradebook, txtMaterial, txtModuleStatus, txtPost, txtUpcoming, view1);
    }
    // Worked case: with card_layout found but classroom_image_container absent, id holds
    // R.id.classroom_image_container, getResourceName turns it into a name of the form
    // package:id/classroom_image_container, and the message is that name after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
