/*
 * Binds the lesson_pages_material_attachment_item layout, whose FrameLayout root holds a
 * RecyclerView, two images, a LinearLayout named disabledContainer and several text views. inflate
 * builds the tree and optionally attaches it. bind looks up every required id in order and returns
 * an unchanging holder, or throws naming the first id it could not find. The root is exposed both
 * through getRoot and through the public root field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class LessonPagesMaterialAttachmentItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout disabledContainer;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final ImageView ivToggle;

  @NonNull
  public final RecyclerView lessonPageRecycler;

  @NonNull
  public final View recyclerBottomView;

  /**
   * Same object as rootView; bind fills it from the root rather than by id.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView txtAuthor;

  @NonNull
  public final TextView txtLessonPages;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtUpdated;

  @NonNull
  public final TextView txtUpdatedTitle;

  /**
   * Called only from bind; the argument order there must match this list, because several
   * neighbouring parameters share the TextView type.
   */
  private LessonPagesMaterialAttachmentItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout disabledContainer, @NonNull ImageView ivProfile,
      @NonNull ImageView ivToggle, @NonNull RecyclerView lessonPageRecycler,
      @NonNull View recyclerBottomView, @NonNull FrameLayout root, @NonNull TextView txtAuthor,
      @NonNull TextView txtLessonPages, @NonNull TextView txtTitle, @NonNull TextView txtUpdated,
      @NonNull TextView txtUpdatedTitle) {
    this.rootView = rootView;
    this.disabledContainer = disabledContainer;
    this.ivProfile = ivProfile;
    this.ivToggle = ivToggle;
    this.lessonPageRecycler = lessonPageRecycler;
    this.recyclerBottomView = recyclerBottomView;
    this.root = root;
    this.txtAuthor = txtAuthor;
    this.txtLessonPages = txtLessonPages;
    this.txtTitle = txtTitle;
    this.txtUpdated = txtUpdated;
    this.txtUpdatedTitle = txtUpdatedTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the tree detached, with no container-derived layout params on the root.
   */
  @NonNull
  public static LessonPagesMaterialAttachmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LessonPagesMaterialAttachmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This local is the newly inflated view, not the root field; attaching by hand means the
    // binding always wraps this new view, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.lesson_pages_material_attachment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout, or the cast below throws ClassCastException; a typed lookup
   * such as RecyclerView throws the same if its id names a view of another class.
   */
  @NonNull
  public static LessonPagesMaterialAttachmentItemBinding bind(@NonNull View rootView) {
    // Still holds the failing id after a break, since it is declared outside the labeled block.
    int id;
    missingId: {
      // Example: with txt_title absent but every earlier id present, the lookups succeed through
      // txt_lesson_pages, the break leaves id as R.id.txt_title, and the message names that id.
      id = R.id.disabled_container;
      LinearLayout disabledContainer = rootView.findViewById(id);
      if (disabledContainer == null) {
        break missingId;
      }

      id = R.id.iv_profile;
      ImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.iv_toggle;
      ImageView ivToggle = rootView.findViewById(id);
      if (ivToggle == null) {
        break missingId;
      }

      id = R.id.lesson_page_recycler;
      RecyclerView lessonPageRecycler = rootView.findViewById(id);
      if (lessonPageRecycler == null) {
        break missingId;
      }

      id = R.id.recycler_bottom_view;
      View recyclerBottomView = rootView.findViewById(id);
      if (recyclerBottomView == null) {
        break missingId;
      }

      // The root needs no lookup, so it never triggers the missing-id path.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.txt_author;
      TextView txtAuthor = rootView.findViewById(id);
      if (txtAuthor == null) {
        break missingId;
      }

      id = R.id.txt_lesson_pages;
      TextView txtLessonPages = rootView.findViewById(id);
      if (txtLessonPages == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_updated;
      TextView txtUpdated = rootView.findViewById(id);
      if (txtUpdated == null) {
        break missingId;
      }

      id = R.id.txt_updated_title;
      TextView txtUpdatedTitle = rootView.findViewById(id);
      if (txtUpdatedTitle == null) {
        break missingId;
      }

      return new LessonPagesMaterialAttachmentItemBinding((FrameLayout) rootView, disabledContainer,
          ivProfile, ivToggle, lessonPageRecycler, recyclerBottomView, root, txtAuthor,
          txtLessonPages, txtTitle, txtUpdated, txtUpdatedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
