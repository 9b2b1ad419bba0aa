/*
 * Wraps the section_progress_layout_item layout, a CardView root containing a toggle image, a
 * RecyclerView, a plain view and a section text. inflate creates the tree and hands it to bind,
 * and bind checks the four child ids in order before building the instance. The public cardView
 * field is the root itself, so it and getRoot return the same object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class SectionProgressLayoutItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Set from rootView by a cast in bind, not by lookup, so it always equals getRoot.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivToggle;

  @NonNull
  public final RecyclerView materialRecycler;

  @NonNull
  public final View sectionView;

  @NonNull
  public final TextView txtSection;

  private SectionProgressLayoutItemBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView ivToggle, @NonNull RecyclerView materialRecycler,
      @NonNull View sectionView, @NonNull TextView txtSection) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivToggle = ivToggle;
    this.materialRecycler = materialRecycler;
    this.sectionView = sectionView;
    this.txtSection = txtSection;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionProgressLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionProgressLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters here; the addView below is the only attachment and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.section_progress_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionProgressLayoutItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    CardView cardView = (CardView) rootView;

    // The root cast above runs before any lookup. A non-CardView root throws ClassCastException
    // before any child id is checked, so it never produces the missing-view message.
    int id;
    missingId: {
      id = R.id.iv_toggle;
      ImageView ivToggle = rootView.findViewById(id);
      if (ivToggle == null) {
        break missingId;
      }

      id = R.id.material_recycler;
      RecyclerView materialRecycler = rootView.findViewById(id);
      if (materialRecycler == null) {
        break missingId;
      }

      id = R.id.section_view;
      // Typed as View, so whatever widget has section_view is accepted; only its absence stops
      // binding.
      View sectionView = rootView.findViewById(id);
      if (sectionView == null) {
        break missingId;
      }

      id = R.id.txt_section;
      TextView txtSection = rootView.findViewById(id);
      if (txtSection == null) {
        break missingId;
      }

      // rootView is cast a second time here; it and cardView are the same object.
      return new SectionProgressLayoutItemBinding((CardView) rootView, cardView, ivToggle,
          materialRecycler, sectionView, txtSection);
    }
    // For example, if material_recycler is absent, iv_toggle has already passed and the message
    // ends in package:id/material_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
