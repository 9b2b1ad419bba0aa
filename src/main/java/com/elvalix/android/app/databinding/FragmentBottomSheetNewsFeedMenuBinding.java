/*
 * Binds the news-feed menu layout, whose root is a LinearLayout, exposing an arrow image, a
 * RecyclerView, a LinearLayout and a title text. inflate builds the tree and hands it to bind.
 * bind looks up the four views in turn and throws a NullPointerException naming the first missing
 * ID. Otherwise it builds the instance through the private constructor.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentBottomSheetNewsFeedMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBottomsheetArrow;

  @NonNull
  public final RecyclerView menuRecycler;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView txtActionsTitle;

  private FragmentBottomSheetNewsFeedMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBottomsheetArrow, @NonNull RecyclerView menuRecycler,
      @NonNull LinearLayout parentLayout, @NonNull TextView txtActionsTitle) {
    this.rootView = rootView;
    this.ivBottomsheetArrow = ivBottomsheetArrow;
    this.menuRecycler = menuRecycler;
    this.parentLayout = parentLayout;
    this.txtActionsTitle = txtActionsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetNewsFeedMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetNewsFeedMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_news_feed_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetNewsFeedMenuBinding bind(@NonNull View rootView) {
    int id;
    // findViewById also checks rootView's own ID. The four checks run in this order, and the first
    // absent view ends the search.
    missingId: {
      id = R.id.iv_bottomsheet_arrow;
      ImageView ivBottomsheetArrow = rootView.findViewById(id);
      if (ivBottomsheetArrow == null) {
        break missingId;
      }

      id = R.id.menu_recycler;
      RecyclerView menuRecycler = rootView.findViewById(id);
      if (menuRecycler == null) {
        break missingId;
      }

      id = R.id.parent_layout;
      LinearLayout parentLayout = rootView.findViewById(id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.txt_actions_title;
      TextView txtActionsTitle = rootView.findViewById(id);
      if (txtActionsTitle == null) {
        break missingId;
      }

      // The fields are final and set only here, so a binding keeps referring to the views found at
      // bind time even if the tree is changed later.
      return new FragmentBottomSheetNewsFeedMenuBinding((LinearLayout) rootView, ivBottomsheetArrow,
          menuRecycler, parentLayout, txtActionsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The local String may share the label's name because Java keeps labels and variables in
    // separate namespaces.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
