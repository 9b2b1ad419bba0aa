/*
 * Binds the add_attachment_layout_item layout: an image and three labels under a RelativeLayout
 * root. inflate creates the tree and passes the root to bind. bind resolves img, txt_connected,
 * txt_desc and txt_title in that order, throws on the first that is absent, and otherwise builds
 * the binding.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * A non-null instance means every one of the four views was found when bind ran.
 */
public final class AddAttachmentLayoutItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView txtConnected;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtTitle;

  private AddAttachmentLayoutItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView img,
      @NonNull TextView txtConnected, @NonNull TextView txtDesc, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.img = img;
    this.txtConnected = txtConnected;
    this.txtDesc = txtDesc;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAttachmentLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAttachmentLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the item's own root rather than parent.
    // Attaching, when requested, happens on the next step.
    View root = inflater.inflate(R.layout.add_attachment_layout_item, parent, false);
    // Requesting attachment with a null parent fails here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAttachmentLayoutItemBinding bind(@NonNull View rootView) {
    // The root passed in must be a RelativeLayout, since the return casts it.
    int id;
    missingId: {
      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.txt_connected;
      TextView txtConnected = rootView.findViewById(id);
      if (txtConnected == null) {
        break missingId;
      }

      id = R.id.txt_desc;
      TextView txtDesc = rootView.findViewById(id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // txtConnected, txtDesc and txtTitle share a type and are matched by position, so their
      // order must mirror the constructor's.
      return new AddAttachmentLayoutItemBinding((RelativeLayout) rootView, img, txtConnected,
          txtDesc, txtTitle);
    }
    // getResourceName turns the numeric id held in id into its package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
