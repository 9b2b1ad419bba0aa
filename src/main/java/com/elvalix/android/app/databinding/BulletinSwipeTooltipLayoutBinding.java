/*
 * Gives typed access to the single text view of the bulletin swipe tooltip layout. inflate builds
 * the layout and passes it to bind, which requires that child and a FrameLayout root, throwing
 * otherwise.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class BulletinSwipeTooltipLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView txtSwipeHelperText;

  private BulletinSwipeTooltipLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView txtSwipeHelperText) {
    this.rootView = rootView;
    this.txtSwipeHelperText = txtSwipeHelperText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BulletinSwipeTooltipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BulletinSwipeTooltipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually after inflation, so bind always gets the tooltip root. A true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.bulletin_swipe_tooltip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BulletinSwipeTooltipLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, every missing-view failure from this method names
    // txt_swipe_helper_text.
    missingId: {
      id = R.id.txt_swipe_helper_text;
      TextView txtSwipeHelperText = rootView.findViewById(id);
      if (txtSwipeHelperText == null) {
        break missingId;
      }

      // The root is cast without a check, so a root other than a FrameLayout raises
      // ClassCastException instead of the missing-ID error.
      return new BulletinSwipeTooltipLayoutBinding((FrameLayout) rootView, txtSwipeHelperText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
