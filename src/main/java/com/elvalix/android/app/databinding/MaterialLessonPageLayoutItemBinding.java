/*
 * Binds the material_lesson_page_layout_item resource, whose root must be a CardView. bind
 * requires the child views ivCheckbox and txt_title, and a missing one ends in a
 * NullPointerException that names its id.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class MaterialLessonPageLayoutItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivCheckbox;

  /**
   * The same object as rootView. The root card is exposed publicly under this name as well as
   * through getRoot.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final TextView txtTitle;

  private MaterialLessonPageLayoutItemBinding(@NonNull CardView rootView,
      @NonNull ImageView ivCheckbox, @NonNull CardView root, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.ivCheckbox = ivCheckbox;
    this.root = root;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialLessonPageLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialLessonPageLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so bind receives the inflated card rather than the parent;
    // attaching happens just below.
    View root = inflater.inflate(R.layout.material_lesson_page_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialLessonPageLayoutItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivCheckbox;
      ImageView ivCheckbox = rootView.findViewById(id);
      if (ivCheckbox == null) {
        break missingId;
      }

      // The cast falls between the two lookups. A non-CardView root throws ClassCastException
      // after ivCheckbox is found and before txt_title is checked.
      CardView root = (CardView) rootView;

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      return new MaterialLessonPageLayoutItemBinding((CardView) rootView, ivCheckbox, root,
          txtTitle);
    }
    // id holds R.id.ivCheckbox or R.id.txt_title, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
