/*
 * Binds the bulk-operation layout, exposing a divider, four radio buttons, an apply text, and a
 * title and a description text. inflate creates the LinearLayout tree and calls bind, which
 * resolves all eight views by ID in a fixed order. It then either builds the instance through the
 * private constructor or throws a NullPointerException naming the first missing ID. Callers read
 * the public final fields directly, and getRoot returns the root for adding to the screen.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentBulkOperationBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so any view type carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final RadioButton rdPublishFeedback;

  @NonNull
  public final RadioButton rdPublishScore;

  @NonNull
  public final RadioButton rdUnpublishFeedback;

  @NonNull
  public final RadioButton rdUnpublishScore;

  @NonNull
  public final TextView txtApply;

  @NonNull
  public final TextView txtBulkOperationDesc;

  @NonNull
  public final TextView txtBulkOperationTitle;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private FragmentBulkOperationBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull View divider1, @NonNull RadioButton rdPublishFeedback,
      @NonNull RadioButton rdPublishScore, @NonNull RadioButton rdUnpublishFeedback,
      @NonNull RadioButton rdUnpublishScore, @NonNull TextView txtApply,
      @NonNull TextView txtBulkOperationDesc, @NonNull TextView txtBulkOperationTitle) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.rdPublishFeedback = rdPublishFeedback;
    this.rdPublishScore = rdPublishScore;
    this.rdUnpublishFeedback = rdUnpublishFeedback;
    this.rdUnpublishScore = rdUnpublishScore;
    this.txtApply = txtApply;
    this.txtBulkOperationDesc = txtBulkOperationDesc;
    this.txtBulkOperationTitle = txtBulkOperationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBulkOperationBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent and never attaches, leaving the caller to add
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBulkOperationBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bulk_operation_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBulkOperationBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if the tree has divider1 and rd_publish_feedback but not rd_publish_score, the
    // third check breaks with id equal to R.id.rd_publish_score. The remaining five views are
    // never searched, and the message names that resource.
    missingId: {
      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.rd_publish_feedback;
      RadioButton rdPublishFeedback = rootView.findViewById(id);
      if (rdPublishFeedback == null) {
        break missingId;
      }

      id = R.id.rd_publish_score;
      RadioButton rdPublishScore = rootView.findViewById(id);
      if (rdPublishScore == null) {
        break missingId;
      }

      id = R.id.rd_unpublish_feedback;
      RadioButton rdUnpublishFeedback = rootView.findViewById(id);
      if (rdUnpublishFeedback == null) {
        break missingId;
      }

      id = R.id.rd_unpublish_score;
      RadioButton rdUnpublishScore = rootView.findViewById(id);
      if (rdUnpublishScore == null) {
        break missingId;
      }

      id = R.id.txt_apply;
      TextView txtApply = rootView.findViewById(id);
      if (txtApply == null) {
        break missingId;
      }

      id = R.id.txt_bulk_operation_desc;
      TextView txtBulkOperationDesc = rootView.findViewById(id);
      if (txtBulkOperationDesc == null) {
        break missingId;
      }

      id = R.id.txt_bulk_operation_title;
      TextView txtBulkOperationTitle = rootView.findViewById(id);
      if (txtBulkOperationTitle == null) {
        break missingId;
      }

      // Casting assumes the root is a LinearLayout; otherwise a ClassCastException is thrown here
      // instead of the missing-view exception.
      return new FragmentBulkOperationBottomSheetBinding((LinearLayout) rootView, divider1,
          rdPublishFeedback, rdPublishScore, rdUnpublishFeedback, rdUnpublishScore, txtApply,
          txtBulkOperationDesc, txtBulkOperationTitle);
    }
    // getResourceName throws Resources.NotFoundException if the ID is unknown to these resources,
    // replacing the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
