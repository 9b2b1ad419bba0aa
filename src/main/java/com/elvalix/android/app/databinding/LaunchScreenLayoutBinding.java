/*
 * Binds the launch screen layout: a ConstraintLayout root, a logo image, a slogan text and a
 * FrameLayout video overlay. inflate builds the tree from the layout resource and passes it to
 * bind. bind casts the root, then finds the three child ids in order, throwing with the resource
 * name of the first one missing. activityMain and the private rootView returned by getRoot are the
 * same object.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * Content view binding handled with [`launch_screen_layout`][R.layout.launch_screen_layout].
 */
public final class LaunchScreenLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityMain;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final TextView tvSlogan;

  @NonNull
  public final FrameLayout videoOverlay;

  private LaunchScreenLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityMain, @NonNull ImageView imgLogo,
      @NonNull TextView tvSlogan, @NonNull FrameLayout videoOverlay) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.imgLogo = imgLogo;
    this.tvSlogan = tvSlogan;
    this.videoOverlay = videoOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaunchScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaunchScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps inflate returning the new root instead of the parent, so bind searches the right
    // tree. Attachment to the parent happens below only when asked, and then the parent must be
    // non-null.
    View root = inflater.inflate(R.layout.launch_screen_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LaunchScreenLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException without any child being checked.
      ConstraintLayout activityMain = (ConstraintLayout) rootView;

      id = R.id.imgLogo;
      ImageView imgLogo = rootView.findViewById(id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.tvSlogan;
      TextView tvSlogan = rootView.findViewById(id);
      if (tvSlogan == null) {
        break missingId;
      }

      id = R.id.videoOverlay;
      FrameLayout videoOverlay = rootView.findViewById(id);
      if (videoOverlay == null) {
        break missingId;
      }

      return new LaunchScreenLayoutBinding((ConstraintLayout) rootView, activityMain, imgLogo,
          tvSlogan, videoOverlay);
    }
    // id names the lookup that failed. For example, it holds tvSlogan when imgLogo was found but
    // the slogan was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
