/*
 * Holds typed references to the submission mode layout: its LinearLayout root, a plain View, a
 * RecyclerView and a title TextView. inflate turns the layout resource into views and passes the
 * root to bind. bind finds the three children by id and builds an instance only if all of them are
 * present; otherwise it throws and names the first missing id.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class SubmissionModeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so callers get only View methods on it unless they cast.
   */
  @NonNull
  public final View submissionModeView;

  @NonNull
  public final RecyclerView submissionRecycler;

  @NonNull
  public final TextView txtModeLayoutTitle;

  private SubmissionModeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View submissionModeView, @NonNull RecyclerView submissionRecycler,
      @NonNull TextView txtModeLayoutTitle) {
    this.rootView = rootView;
    this.submissionModeView = submissionModeView;
    this.submissionRecycler = submissionRecycler;
    this.txtModeLayoutTitle = txtModeLayoutTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmissionModeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment; the caller must add
    // getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubmissionModeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.submission_mode_layout, parent, false);
    if (attachToParent) {
      // Attachment happens only here; with attachToParent true and a null parent, this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubmissionModeLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked first, so when several children are missing, the message names
      // submission_mode_view.
      id = R.id.submission_mode_view;
      View submissionModeView = rootView.findViewById(id);
      if (submissionModeView == null) {
        break missingId;
      }

      id = R.id.submission_recycler;
      RecyclerView submissionRecycler = rootView.findViewById(id);
      if (submissionRecycler == null) {
        break missingId;
      }

      id = R.id.txt_mode_layout_title;
      TextView txtModeLayoutTitle = rootView.findViewById(id);
      if (txtModeLayoutTitle == null) {
        break missingId;
      }

      // The cast succeeds only when the layout's root element is a LinearLayout or a subclass of
      // it; otherwise it throws ClassCastException after all lookups have passed.
      return new SubmissionModeLayoutBinding((LinearLayout) rootView, submissionModeView,
          submissionRecycler, txtModeLayoutTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
