/*
 * Gives typed access to the section_grading_layout_item_row layout: a CardView root holding a
 * header, a toggle image, a title text and a RecyclerView. inflate creates the tree and passes it
 * to bind. bind checks each child id and fills the private constructor. The root appears twice, as
 * the private rootView behind getRoot and as the public root field; both point to the same object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class SectionGradingLayoutItemRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivToggle;

  @NonNull
  public final RecyclerView materialRecycler;

  /**
   * Not found by id: bind fills it by casting rootView, so it is always identical to getRoot.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final RelativeLayout sectionHeader;

  @NonNull
  public final TextView txtSectionTitle;

  private SectionGradingLayoutItemRowBinding(@NonNull CardView rootView,
      @NonNull ImageView ivToggle, @NonNull RecyclerView materialRecycler,
      @NonNull CardView root, @NonNull RelativeLayout sectionHeader,
      @NonNull TextView txtSectionTitle) {
    this.rootView = rootView;
    this.ivToggle = ivToggle;
    this.materialRecycler = materialRecycler;
    this.root = root;
    this.sectionHeader = sectionHeader;
    this.txtSectionTitle = txtSectionTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionGradingLayoutItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the caller must add getRoot to a container; a
    // RecyclerView adapter usually passes its parent through the three-argument overload instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionGradingLayoutItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on purpose, so the parent can only shape layout parameters; the real
    // attachment happens in the branch below and needs a non-null parent.
    View root = inflater.inflate(R.layout.section_grading_layout_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionGradingLayoutItemRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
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

      // This cast sits between lookups. A non-CardView root throws ClassCastException only after
      // iv_toggle and material_recycler were found, and before section_header is checked.
      CardView root = (CardView) rootView;

      id = R.id.section_header;
      RelativeLayout sectionHeader = rootView.findViewById(id);
      if (sectionHeader == null) {
        break missingId;
      }

      id = R.id.txt_section_title;
      TextView txtSectionTitle = rootView.findViewById(id);
      if (txtSectionTitle == null) {
        break missingId;
      }

      // rootView and root are the same CardView, passed twice so that both getRoot and the public
      // field refer to it.
      return new SectionGradingLayoutItemRowBinding((CardView) rootView, ivToggle, materialRecycler,
          root, sectionHeader, txtSectionTitle);
    }
    // id holds whichever of the four ids failed first, for example txt_section_title if only that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
