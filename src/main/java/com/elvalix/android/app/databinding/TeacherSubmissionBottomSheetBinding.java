/*
 * Binds the teacher_submission_bottom_sheet layout to typed fields; its root is a
 * NestedScrollView. inflate inflates the layout and passes the root to bind. bind looks up ten
 * child views in a fixed order, casting each one to its declared class, and reuses the root as
 * parentLayout. It returns a binding only when every lookup succeeds. Otherwise it throws a
 * NullPointerException carrying the resource name of the first missing ID.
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
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class TeacherSubmissionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Declared as a FrameLayout, so the view with ID audio_container_fragment must be that class or
   * a subclass, or the cast in bind fails.
   */
  @NonNull
  public final FrameLayout audioContainerFragment;

  @NonNull
  public final LinearLayout evidenceUploadLayout;

  @NonNull
  public final ImageView ivClose;

  /**
   * Uses CircleImageView from the de.hdodenhof library; the layout must declare that class for the
   * cast in bind to succeed.
   */
  @NonNull
  public final CircleImageView ivUser;

  @NonNull
  public final TextView materialName;

  /**
   * The same object as rootView; bind assigns the root directly instead of looking it up by ID.
   */
  @NonNull
  public final NestedScrollView parentLayout;

  @NonNull
  public final CardView progressLayout;

  @NonNull
  public final TextView txtAssessment;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtProgress;

  @NonNull
  public final TextView txtUserName;

  private TeacherSubmissionBottomSheetBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout audioContainerFragment, @NonNull LinearLayout evidenceUploadLayout,
      @NonNull ImageView ivClose, @NonNull CircleImageView ivUser, @NonNull TextView materialName,
      @NonNull NestedScrollView parentLayout, @NonNull CardView progressLayout,
      @NonNull TextView txtAssessment, @NonNull TextView txtDesc, @NonNull TextView txtProgress,
      @NonNull TextView txtUserName) {
    this.rootView = rootView;
    this.audioContainerFragment = audioContainerFragment;
    this.evidenceUploadLayout = evidenceUploadLayout;
    this.ivClose = ivClose;
    this.ivUser = ivUser;
    this.materialName = materialName;
    this.parentLayout = parentLayout;
    this.progressLayout = progressLayout;
    this.txtAssessment = txtAssessment;
    this.txtDesc = txtDesc;
    this.txtProgress = txtProgress;
    this.txtUserName = txtUserName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherSubmissionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherSubmissionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's root instead of parent, which bind
    // requires; attaching happens separately below.
    View root = inflater.inflate(R.layout.teacher_submission_bottom_sheet, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherSubmissionBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // A missing view sets id and breaks out of this block, jumping past the return to the
    // exception, so no partially filled binding is ever created.
    missingId: {
      FrameLayout audioContainerFragment = (FrameLayout) rootView.findViewById(R.id.audio_container_fragment);
      if (audioContainerFragment == null) {
        id = R.id.audio_container_fragment;
        break missingId;
      }

      LinearLayout evidenceUploadLayout = (LinearLayout) rootView.findViewById(R.id.evidence_upload_layout);
      if (evidenceUploadLayout == null) {
        id = R.id.evidence_upload_layout;
        break missingId;
      }

      ImageView ivClose = (ImageView) rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        id = R.id.iv_close;
        break missingId;
      }

      // Each cast is checked as the view is found. A view that exists but has a different class
      // throws ClassCastException here, not the missing-view exception.
      CircleImageView ivUser = (CircleImageView) rootView.findViewById(R.id.iv_user);
      if (ivUser == null) {
        id = R.id.iv_user;
        break missingId;
      }

      TextView materialName = (TextView) rootView.findViewById(R.id.material_name);
      if (materialName == null) {
        id = R.id.material_name;
        break missingId;
      }

      // The root is cast in the middle of the sequence. A root that is not a NestedScrollView
      // throws here, even if later IDs such as progress_layout would also be missing.
      NestedScrollView parentLayout = (NestedScrollView) rootView;

      CardView progressLayout = (CardView) rootView.findViewById(R.id.progress_layout);
      if (progressLayout == null) {
        id = R.id.progress_layout;
        break missingId;
      }

      TextView txtAssessment = (TextView) rootView.findViewById(R.id.txt_assessment);
      if (txtAssessment == null) {
        id = R.id.txt_assessment;
        break missingId;
      }

      TextView txtDesc = (TextView) rootView.findViewById(R.id.txt_desc);
      if (txtDesc == null) {
        id = R.id.txt_desc;
        break missingId;
      }

      TextView txtProgress = (TextView) rootView.findViewById(R.id.txt_progress);
      if (txtProgress == null) {
        id = R.id.txt_progress;
        break missingId;
      }

      TextView txtUserName = (TextView) rootView.findViewById(R.id.txt_user_name);
      if (txtUserName == null) {
        id = R.id.txt_user_name;
        break missingId;
      }

      // Reached only when all ten lookups return non-null views, which satisfies every @NonNull
      // field.
      return new TeacherSubmissionBottomSheetBinding((NestedScrollView) rootView,
          audioContainerFragment, evidenceUploadLayout, ivClose, ivUser, materialName, parentLayout,
          progressLayout, txtAssessment, txtDesc, txtProgress, txtUserName);
    }
    // Resolves the ID to a name such as com.elvalix.android.app:id/txt_desc so the exception
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
