/*
 * Holds typed references to a header layout: a RelativeLayout top view containing an HtmlTextView
 * from the htmltextview library and a plain TextView. Inflation ends in bind, which finds both
 * children by id. It either returns the instance or throws an exception naming the first id that
 * is absent.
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

import com.elvalix.android.app.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class MaterialHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HtmlTextView htvDescription;

  @NonNull
  public final TextView tvBtnSeeMore;

  private MaterialHeaderLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull HtmlTextView htvDescription, @NonNull TextView tvBtnSeeMore) {
    this.rootView = rootView;
    this.htvDescription = htvDescription;
    this.tvBtnSeeMore = tvBtnSeeMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done separately so bind always gets
    // the RelativeLayout and never the parent.
    View root = inflater.inflate(R.layout.material_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialHeaderLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If htvDescription is missing, tvBtnSeeMore is never searched for, and the message names
    // htvDescription only.
    missingId: {
      id = R.id.htvDescription;
      HtmlTextView htvDescription = rootView.findViewById(id);
      if (htvDescription == null) {
        break missingId;
      }

      id = R.id.tvBtnSeeMore;
      TextView tvBtnSeeMore = rootView.findViewById(id);
      if (tvBtnSeeMore == null) {
        break missingId;
      }

      return new MaterialHeaderLayoutBinding((RelativeLayout) rootView, htvDescription,
          tvBtnSeeMore);
    }
    // The message uses the package:type/entry form, ending in id/htvDescription or id/tvBtnSeeMore
    // depending on which lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
