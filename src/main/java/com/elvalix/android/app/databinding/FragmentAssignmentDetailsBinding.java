/*
 * Binds fragment_assignment_details: a LinearLayout root with two dividers, an AreTextView for the
 * description, and label, title and close text views. Bind looks up six children by id and uses
 * the root itself as parentLayout. A missing child aborts with an exception naming its id, so an
 * instance always has all fields set.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.render.AreTextView;

public final class FragmentAssignmentDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  /**
   * The same object as rootView; bind assigns it by casting the root, not by searching for an id.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final AreTextView txtAssignmentDesc;

  @NonNull
  public final TextView txtAssignmentLabel;

  @NonNull
  public final TextView txtAssignmentTitle;

  @NonNull
  public final TextView txtClose;

  private FragmentAssignmentDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull View divider1, @NonNull View divider2, @NonNull LinearLayout parentLayout,
      @NonNull AreTextView txtAssignmentDesc, @NonNull TextView txtAssignmentLabel,
      @NonNull TextView txtAssignmentTitle, @NonNull TextView txtClose) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.parentLayout = parentLayout;
    this.txtAssignmentDesc = txtAssignmentDesc;
    this.txtAssignmentLabel = txtAssignmentLabel;
    this.txtAssignmentTitle = txtAssignmentTitle;
    this.txtClose = txtClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssignmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssignmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params and returns the unattached root;
    // attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_assignment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssignmentDetailsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Break statements exit here with id still naming the failed lookup; the remaining checks do
    // not run.
    missingId: {
      id = R.id.divider1;
      // Dividers are typed as View, so any view class under these ids is accepted without a cast.
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      // Done between lookups with no null check because rootView itself is non-null; it only fails
      // with ClassCastException when the root is not a LinearLayout.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.txt_assignment_desc;
      // The view under txt_assignment_desc must be an AreTextView or a subclass, or this cast
      // throws before any null check.
      AreTextView txtAssignmentDesc = (AreTextView) rootView.findViewById(id);
      if (txtAssignmentDesc == null) {
        break missingId;
      }

      id = R.id.txt_assignment_label;
      TextView txtAssignmentLabel = (TextView) rootView.findViewById(id);
      if (txtAssignmentLabel == null) {
        break missingId;
      }

      id = R.id.txt_assignment_title;
      TextView txtAssignmentTitle = (TextView) rootView.findViewById(id);
      if (txtAssignmentTitle == null) {
        break missingId;
      }

      id = R.id.txt_close;
      TextView txtClose = (TextView) rootView.findViewById(id);
      if (txtClose == null) {
        break missingId;
      }

      // Reached only when the five id lookups all succeeded; rootView and parentLayout are passed
      // as the same object.
      return new FragmentAssignmentDetailsBinding((LinearLayout) rootView, divider1, divider2,
          parentLayout, txtAssignmentDesc, txtAssignmentLabel, txtAssignmentTitle, txtClose);
    }
    // For example, a missing txt_close leaves id equal to R.id.txt_close, and the message carries
    // that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
