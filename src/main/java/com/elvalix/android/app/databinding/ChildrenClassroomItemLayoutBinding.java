/*
 * Binds a classroom item layout whose root is a CardView holding two LinearLayouts, two ImageViews
 * and two TextViews. inflate creates the tree from R.layout.children_classroom_item_layout, and
 * bind resolves the six children by id. The root field is the root itself rather than a lookup, so
 * rootView and root name the same CardView. The first absent child stops bind with a
 * NullPointerException naming its id.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ChildrenClassroomItemLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as the public root field.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout gradebookContainer;

  @NonNull
  public final LinearLayout heatmapContainer;

  @NonNull
  public final ImageView ivClassroom;

  @NonNull
  public final ImageView ivClassroomIcon;

  /**
   * Gives callers public access to the root card. bind sets it from the cast root, not from
   * findViewById.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final TextView txtClassroom;

  @NonNull
  public final TextView txtGradebookSummary;

  private ChildrenClassroomItemLayoutBinding(@NonNull CardView rootView,
      @NonNull LinearLayout gradebookContainer, @NonNull LinearLayout heatmapContainer,
      @NonNull ImageView ivClassroom, @NonNull ImageView ivClassroomIcon, @NonNull CardView root,
      @NonNull TextView txtClassroom, @NonNull TextView txtGradebookSummary) {
    this.rootView = rootView;
    this.gradebookContainer = gradebookContainer;
    this.heatmapContainer = heatmapContainer;
    this.ivClassroom = ivClassroom;
    this.ivClassroomIcon = ivClassroomIcon;
    this.root = root;
    this.txtClassroom = txtClassroom;
    this.txtGradebookSummary = txtGradebookSummary;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildrenClassroomItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildrenClassroomItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The local root here is the freshly inflated view, not the field of the same name.
    View root = inflater.inflate(R.layout.children_classroom_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildrenClassroomItemLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id always holds the last id tried, so a break leaves the failing one for the message below.
    missingId: {
      id = R.id.gradebook_container;
      LinearLayout gradebookContainer = rootView.findViewById(id);
      if (gradebookContainer == null) {
        break missingId;
      }

      id = R.id.heatmap_container;
      LinearLayout heatmapContainer = rootView.findViewById(id);
      if (heatmapContainer == null) {
        break missingId;
      }

      id = R.id.ivClassroom;
      ImageView ivClassroom = rootView.findViewById(id);
      if (ivClassroom == null) {
        break missingId;
      }

      id = R.id.iv_classroom_icon;
      ImageView ivClassroomIcon = rootView.findViewById(id);
      if (ivClassroomIcon == null) {
        break missingId;
      }

      // The cast does not touch id and cannot report a missing view; a root of another type throws
      // ClassCastException before txt_classroom is looked up.
      CardView root = (CardView) rootView;

      id = R.id.txt_classroom;
      TextView txtClassroom = rootView.findViewById(id);
      if (txtClassroom == null) {
        break missingId;
      }

      id = R.id.txt_gradebook_summary;
      TextView txtGradebookSummary = rootView.findViewById(id);
      if (txtGradebookSummary == null) {
        break missingId;
      }

      // Passes the same CardView twice, once as rootView and once as root.
      return new ChildrenClassroomItemLayoutBinding((CardView) rootView, gradebookContainer,
          heatmapContainer, ivClassroom, ivClassroomIcon, root, txtClassroom, txtGradebookSummary);
    }
    // If txt_gradebook_summary is the only absent view, all earlier checks pass and the message
    // ends with id/txt_gradebook_summary.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
