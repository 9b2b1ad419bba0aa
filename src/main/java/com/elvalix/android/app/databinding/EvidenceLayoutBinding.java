/*
 * Holds typed references to the twelve child views of the evidence_layout layout and to its
 * LinearLayout root, so callers reach each view through a field instead of repeated lookups. Both
 * inflate overloads build the view tree and pass it to bind. Bind finds every child by id and
 * calls the private constructor only after all of them are present, so an instance never holds a
 * null field. The references are final, which ties the binding to the one view tree it was built
 * from.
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

public final class EvidenceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout attachmentLayout;

  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivRecordAudio;

  @NonNull
  public final ImageView ivRecordVideo;

  @NonNull
  public final LinearLayout recordAudioLayout;

  @NonNull
  public final LinearLayout recordVideoLayout;

  @NonNull
  public final LinearLayout takePhotoLayout;

  @NonNull
  public final TextView txtCamera;

  @NonNull
  public final TextView txtFile;

  @NonNull
  public final TextView txtRecordAudio;

  @NonNull
  public final TextView txtRecordVideo;

  /**
   * Private, so bind is the only way to get an instance, and bind has already confirmed every
   * argument is non-null.
   */
  private EvidenceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout attachmentLayout, @NonNull ImageView ivAttachment,
      @NonNull ImageView ivCamera, @NonNull ImageView ivRecordAudio,
      @NonNull ImageView ivRecordVideo, @NonNull LinearLayout recordAudioLayout,
      @NonNull LinearLayout recordVideoLayout, @NonNull LinearLayout takePhotoLayout,
      @NonNull TextView txtCamera, @NonNull TextView txtFile, @NonNull TextView txtRecordAudio,
      @NonNull TextView txtRecordVideo) {
    this.rootView = rootView;
    this.attachmentLayout = attachmentLayout;
    this.ivAttachment = ivAttachment;
    this.ivCamera = ivCamera;
    this.ivRecordAudio = ivRecordAudio;
    this.ivRecordVideo = ivRecordVideo;
    this.recordAudioLayout = recordAudioLayout;
    this.recordVideoLayout = recordVideoLayout;
    this.takePhotoLayout = takePhotoLayout;
    this.txtCamera = txtCamera;
    this.txtFile = txtFile;
    this.txtRecordAudio = txtRecordAudio;
    this.txtRecordVideo = txtRecordVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvidenceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so the root's layout_
    // attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvidenceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built against it; attachToRoot
    // stays false so inflate returns the layout's own root rather than the parent, which is what
    // bind expects. When attachToParent is true a non-null parent is needed, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.evidence_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvidenceLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Each failed lookup leaves this block through one break while id still holds the id that
    // failed. For example, if attachment_layout and iv_attachment are found but iv_camera is not,
    // id equals R.id.iv_camera when the break runs.
    missingId: {
      id = R.id.attachment_layout;
      // findViewById searches rootView and all its descendants; a view found under this id but of
      // another class makes the cast throw ClassCastException instead of taking the missing-id
      // path.
      LinearLayout attachmentLayout = (LinearLayout) rootView.findViewById(id);
      if (attachmentLayout == null) {
        break missingId;
      }

      id = R.id.iv_attachment;
      ImageView ivAttachment = (ImageView) rootView.findViewById(id);
      if (ivAttachment == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      ImageView ivCamera = (ImageView) rootView.findViewById(id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_record_audio;
      ImageView ivRecordAudio = (ImageView) rootView.findViewById(id);
      if (ivRecordAudio == null) {
        break missingId;
      }

      id = R.id.iv_record_video;
      ImageView ivRecordVideo = (ImageView) rootView.findViewById(id);
      if (ivRecordVideo == null) {
        break missingId;
      }

      id = R.id.record_audio_layout;
      LinearLayout recordAudioLayout = (LinearLayout) rootView.findViewById(id);
      if (recordAudioLayout == null) {
        break missingId;
      }

      id = R.id.record_video_layout;
      LinearLayout recordVideoLayout = (LinearLayout) rootView.findViewById(id);
      if (recordVideoLayout == null) {
        break missingId;
      }

      id = R.id.take_photo_layout;
      LinearLayout takePhotoLayout = (LinearLayout) rootView.findViewById(id);
      if (takePhotoLayout == null) {
        break missingId;
      }

      id = R.id.txt_camera;
      TextView txtCamera = (TextView) rootView.findViewById(id);
      if (txtCamera == null) {
        break missingId;
      }

      id = R.id.txt_file;
      TextView txtFile = (TextView) rootView.findViewById(id);
      if (txtFile == null) {
        break missingId;
      }

      id = R.id.txt_record_audio;
      TextView txtRecordAudio = (TextView) rootView.findViewById(id);
      if (txtRecordAudio == null) {
        break missingId;
      }

      id = R.id.txt_record_video;
      TextView txtRecordVideo = (TextView) rootView.findViewById(id);
      if (txtRecordVideo == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast assumes the layout's root is a
      // LinearLayout.
      return new EvidenceLayoutBinding((LinearLayout) rootView, attachmentLayout, ivAttachment,
          ivCamera, ivRecordAudio, ivRecordVideo, recordAudioLayout, recordVideoLayout,
          takePhotoLayout, txtCamera, txtFile, txtRecordAudio, txtRecordVideo);
    }
    // getResourceName gives the id in package:type/entry form, so the message ends in an entry
    // such as id/iv_camera. The checks run in the order above, so when several views are missing
    // only the first of them is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
