/*
 * Binds the parent_view_report_document_item layout, a LinearLayout root holding a divider, a file
 * icon and a file label. inflate builds the view tree and passes it to bind. bind finds the three
 * children by id in order and either returns a binding or throws a NullPointerException naming the
 * first missing id.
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
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ParentViewReportDocumentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivFile;

  @NonNull
  public final TextView txtFile;

  /**
   * Private; bind calls it only once divider, iv_file and txt_file have all been found.
   */
  private ParentViewReportDocumentItemBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull ImageView ivFile, @NonNull TextView txtFile) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivFile = ivFile;
    this.txtFile = txtFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentViewReportDocumentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches the view itself; attachment goes through addView, so the root passed
   * to bind is the same view in both cases.
   */
  @NonNull
  public static ParentViewReportDocumentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.parent_view_report_document_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentViewReportDocumentItemBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block with id still naming that view; for example, a
    // layout without txt_file exits with id equal to R.id.txt_file.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_file;
      ImageView ivFile = rootView.findViewById(id);
      if (ivFile == null) {
        break missingId;
      }

      id = R.id.txt_file;
      TextView txtFile = rootView.findViewById(id);
      if (txtFile == null) {
        break missingId;
      }

      // The unchecked cast requires the layout root to be a LinearLayout.
      return new ParentViewReportDocumentItemBinding((LinearLayout) rootView, divider, ivFile,
          txtFile);
    }
    // Builds the message from the resource name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
