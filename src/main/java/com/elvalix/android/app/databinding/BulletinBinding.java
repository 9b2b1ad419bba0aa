/*
 * Binds the bulletin layout, a RelativeLayout holding a type label in the app's FontTextView, a
 * ShapeableImageView for the author picture, and message and timestamp texts. bind resolves four
 * children in order and reuses the root for the rlBulletin field. It returns a binding only when
 * all four lookups succeed.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;
import com.elvalix.android.app.views.FontTextView;

public final class BulletinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView bulletinType;

  @NonNull
  public final ShapeableImageView imgAuthorPic;

  /**
   * This is the same object as rootView; unlike rootView it is public, so callers can use it
   * without going through getRoot().
   */
  @NonNull
  public final RelativeLayout rlBulletin;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTimestamp;

  private BulletinBinding(@NonNull RelativeLayout rootView, @NonNull FontTextView bulletinType,
      @NonNull ShapeableImageView imgAuthorPic, @NonNull RelativeLayout rlBulletin,
      @NonNull TextView tvMessage, @NonNull TextView tvTimestamp) {
    this.rootView = rootView;
    this.bulletinType = bulletinType;
    this.imgAuthorPic = imgAuthorPic;
    this.rlBulletin = rlBulletin;
    this.tvMessage = tvMessage;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BulletinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BulletinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.bulletin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BulletinBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.bulletinType;
      // The result is assigned to a FontTextView, so a view with this id of another class fails
      // with ClassCastException instead of the missing-view message.
      FontTextView bulletinType = rootView.findViewById(id);
      if (bulletinType == null) {
        break missingId;
      }

      id = R.id.imgAuthorPic;
      ShapeableImageView imgAuthorPic = rootView.findViewById(id);
      if (imgAuthorPic == null) {
        break missingId;
      }

      // Taken directly from the root, so it needs no lookup or null check and leaves id unchanged.
      // A root that is not a RelativeLayout throws ClassCastException.
      RelativeLayout rlBulletin = (RelativeLayout) rootView;

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTimestamp;
      TextView tvTimestamp = rootView.findViewById(id);
      if (tvTimestamp == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as rlBulletin.
      return new BulletinBinding((RelativeLayout) rootView, bulletinType, imgAuthorPic, rlBulletin,
          tvMessage, tvTimestamp);
    }
    // Only the four looked-up ids can appear in this message, never one for rlBulletin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
