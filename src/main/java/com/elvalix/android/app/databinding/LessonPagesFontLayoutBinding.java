/*
 * Binds the lesson_pages_font_layout layout: a card holding four similarly named groups of
 * container, text view and check image, plus three plain views. inflate builds the view tree and
 * optionally adds it to a parent before handing it to bind. bind resolves every id in a fixed
 * order and either returns an unchanging holder or throws naming the first missing id. The root
 * CardView serves as both getRoot and parentLayout.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * Fields are final and are set only by the private constructor, which only bind calls once every
 * lookup has succeeded.
 */
public final class LessonPagesFontLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout defaultContainer;

  @NonNull
  public final ImageView ivDefaultCheck;

  @NonNull
  public final ImageView ivPtSerifCheck;

  @NonNull
  public final ImageView ivRobotoSlabCheck;

  @NonNull
  public final ImageView ivUbuntuCheck;

  /**
   * Same object as rootView: bind assigns the root here instead of searching by id.
   */
  @NonNull
  public final CardView parentLayout;

  @NonNull
  public final RelativeLayout ptSerifContainer;

  @NonNull
  public final RelativeLayout robotoSlabContainer;

  @NonNull
  public final TextView txtDefaultFont;

  @NonNull
  public final TextView txtPtSerifFont;

  @NonNull
  public final TextView txtRobotoSlabFont;

  @NonNull
  public final TextView txtUbuntuFont;

  @NonNull
  public final RelativeLayout ubuntuContainer;

  /**
   * view1 to view3 are typed as plain View, so their lookups accept a view of any class carrying
   * that id.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * The parameter order must line up with the call at the end of bind; many neighbours share a
   * type, so a swap would compile and misassign fields without any error.
   */
  private LessonPagesFontLayoutBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout defaultContainer, @NonNull ImageView ivDefaultCheck,
      @NonNull ImageView ivPtSerifCheck, @NonNull ImageView ivRobotoSlabCheck,
      @NonNull ImageView ivUbuntuCheck, @NonNull CardView parentLayout,
      @NonNull RelativeLayout ptSerifContainer, @NonNull RelativeLayout robotoSlabContainer,
      @NonNull TextView txtDefaultFont, @NonNull TextView txtPtSerifFont,
      @NonNull TextView txtRobotoSlabFont, @NonNull TextView txtUbuntuFont,
      @NonNull RelativeLayout ubuntuContainer, @NonNull View view1, @NonNull View view2,
      @NonNull View view3) {
    this.rootView = rootView;
    this.defaultContainer = defaultContainer;
    this.ivDefaultCheck = ivDefaultCheck;
    this.ivPtSerifCheck = ivPtSerifCheck;
    this.ivRobotoSlabCheck = ivRobotoSlabCheck;
    this.ivUbuntuCheck = ivUbuntuCheck;
    this.parentLayout = parentLayout;
    this.ptSerifContainer = ptSerifContainer;
    this.robotoSlabContainer = robotoSlabContainer;
    this.txtDefaultFont = txtDefaultFont;
    this.txtPtSerifFont = txtPtSerifFont;
    this.txtRobotoSlabFont = txtRobotoSlabFont;
    this.txtUbuntuFont = txtUbuntuFont;
    this.ubuntuContainer = ubuntuContainer;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonPagesFontLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and the tree starts
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LessonPagesFontLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; parent, when given, only supplies layout params, and the manual
    // addView below keeps the return value the new root rather than the parent.
    View root = inflater.inflate(R.layout.lesson_pages_font_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the CardView root of this layout; each typed lookup, such as ImageView, also
   * throws ClassCastException if its id belongs to a view of another class.
   */
  @NonNull
  public static LessonPagesFontLayoutBinding bind(@NonNull View rootView) {
    // Holds the last id tried, which after a break is the one that failed.
    int id;
    // Every way out of this block is either the return at its end or a break to the throw after
    // it.
    missingId: {
      id = R.id.default_container;
      RelativeLayout defaultContainer = rootView.findViewById(id);
      if (defaultContainer == null) {
        break missingId;
      }

      // Lookups run in this order, so when several views are missing only the earliest in this
      // sequence is reported.
      id = R.id.iv_default_check;
      ImageView ivDefaultCheck = rootView.findViewById(id);
      if (ivDefaultCheck == null) {
        break missingId;
      }

      id = R.id.iv_pt_serif_check;
      ImageView ivPtSerifCheck = rootView.findViewById(id);
      if (ivPtSerifCheck == null) {
        break missingId;
      }

      id = R.id.iv_roboto_slab_check;
      ImageView ivRobotoSlabCheck = rootView.findViewById(id);
      if (ivRobotoSlabCheck == null) {
        break missingId;
      }

      id = R.id.iv_ubuntu_check;
      ImageView ivUbuntuCheck = rootView.findViewById(id);
      if (ivUbuntuCheck == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it never takes part in the missing-id checks.
      CardView parentLayout = (CardView) rootView;

      id = R.id.pt_serif_container;
      RelativeLayout ptSerifContainer = rootView.findViewById(id);
      if (ptSerifContainer == null) {
        break missingId;
      }

      id = R.id.roboto_slab_container;
      RelativeLayout robotoSlabContainer = rootView.findViewById(id);
      if (robotoSlabContainer == null) {
        break missingId;
      }

      id = R.id.txt_default_font;
      TextView txtDefaultFont = rootView.findViewById(id);
      if (txtDefaultFont == null) {
        break missingId;
      }

      id = R.id.txt_pt_serif_font;
      TextView txtPtSerifFont = rootView.findViewById(id);
      if (txtPtSerifFont == null) {
        break missingId;
      }

      id = R.id.txt_roboto_slab_font;
      TextView txtRobotoSlabFont = rootView.findViewById(id);
      if (txtRobotoSlabFont == null) {
        break missingId;
      }

      id = R.id.txt_ubuntu_font;
      TextView txtUbuntuFont = rootView.findViewById(id);
      if (txtUbuntuFont == null) {
        break missingId;
      }

      id = R.id.ubuntu_container;
      RelativeLayout ubuntuContainer = rootView.findViewById(id);
      if (ubuntuContainer == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      // rootView and parentLayout receive the same object.
      return new LessonPagesFontLayoutBinding((CardView) rootView, defaultContainer, ivDefaultCheck,
          ivPtSerifCheck, ivRobotoSlabCheck, ivUbuntuCheck, parentLayout, ptSerifContainer,
          robotoSlabContainer, txtDefaultFont, txtPtSerifFont, txtRobotoSlabFont, txtUbuntuFont,
          ubuntuContainer, view1, view2, view3);
    }
    // Reached only through a break. The message carries the full resource name, e.g.
    // "com.elvalix.android.app:id/view2" when view2 is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
