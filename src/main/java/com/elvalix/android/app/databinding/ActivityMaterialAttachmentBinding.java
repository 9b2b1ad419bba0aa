/*
 * Binds the activity_material_attachment layout to typed fields. inflate builds the view tree from
 * that layout and hands its root to bind, which looks up eleven child views by id and passes them
 * with the root to the private constructor. Every field is final and set once, so a binding
 * reflects only the tree it was built from, and a fresh tree needs a fresh binding. bind fails
 * with a NullPointerException naming the first absent id, so it never returns a half-filled
 * binding.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.R;

public final class ActivityMaterialAttachmentBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is held privately and exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout attachMaterialContainer;

  @NonNull
  public final EditText edSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCross;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final ViewPager materialPager;

  @NonNull
  public final TabLayout materialsTab;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final View tabDivider;

  @NonNull
  public final TextView txtAttachMaterialTitle;

  @NonNull
  public final TextView txtAttachmentMaterialCount;

  /**
   * Private, so instances come only from bind, which has already checked that each view argument
   * is non-null.
   */
  private ActivityMaterialAttachmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout attachMaterialContainer, @NonNull EditText edSearch,
      @NonNull ImageView ivBack, @NonNull ImageView ivCross, @NonNull Toolbar mToolbar,
      @NonNull ViewPager materialPager, @NonNull TabLayout materialsTab,
      @NonNull LinearLayout progressContainer, @NonNull View tabDivider,
      @NonNull TextView txtAttachMaterialTitle, @NonNull TextView txtAttachmentMaterialCount) {
    this.rootView = rootView;
    this.attachMaterialContainer = attachMaterialContainer;
    this.edSearch = edSearch;
    this.ivBack = ivBack;
    this.ivCross = ivCross;
    this.mToolbar = mToolbar;
    this.materialPager = materialPager;
    this.materialsTab = materialsTab;
    this.progressContainer = progressContainer;
    this.tabDivider = tabDivider;
    this.txtAttachMaterialTitle = txtAttachMaterialTitle;
    this.txtAttachmentMaterialCount = txtAttachmentMaterialCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaterialAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaterialAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, and attaching is done by hand below. Passing parent
    // still lets the inflater build layout params for the root from the parent's type. Attaching
    // inside inflate would return the parent instead of the layout root, and that is not what bind
    // needs.
    View root = inflater.inflate(R.layout.activity_material_attachment, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaterialAttachmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Any lookup that returns null breaks out of this block, skipping the constructor and falling
    // through to the throw below. Reaching the return means every view was found.
    missingId: {
      id = R.id.attach_material_container;
      // findViewById searches rootView and all its descendants, so these views may sit at any
      // depth in the layout.
      LinearLayout attachMaterialContainer = rootView.findViewById(id);
      if (attachMaterialContainer == null) {
        break missingId;
      }

      id = R.id.ed_search;
      EditText edSearch = rootView.findViewById(id);
      if (edSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_cross;
      ImageView ivCross = rootView.findViewById(id);
      if (ivCross == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.material_pager;
      ViewPager materialPager = rootView.findViewById(id);
      if (materialPager == null) {
        break missingId;
      }

      id = R.id.materials_tab;
      TabLayout materialsTab = rootView.findViewById(id);
      if (materialsTab == null) {
        break missingId;
      }

      id = R.id.progress_container;
      LinearLayout progressContainer = rootView.findViewById(id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.tab_divider;
      View tabDivider = rootView.findViewById(id);
      if (tabDivider == null) {
        break missingId;
      }

      id = R.id.txt_attach_material_title;
      TextView txtAttachMaterialTitle = rootView.findViewById(id);
      if (txtAttachMaterialTitle == null) {
        break missingId;
      }

      id = R.id.txt_attachment_material_count;
      TextView txtAttachmentMaterialCount = rootView.findViewById(id);
      if (txtAttachmentMaterialCount == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout, and no id
      // lookup catches that case.
      return new ActivityMaterialAttachmentBinding((RelativeLayout) rootView,
          attachMaterialContainer, edSearch, ivBack, ivCross, mToolbar, materialPager, materialsTab,
          progressContainer, tabDivider, txtAttachMaterialTitle, txtAttachmentMaterialCount);
    }
    // Example: if ed_search is absent, the block exits with id equal to R.id.ed_search. The
    // message then ends with its resource name, of the form package:id/ed_search. Only the first
    // absent view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
