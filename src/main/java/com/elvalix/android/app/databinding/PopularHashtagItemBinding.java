/*
 * Wraps the popular_hashtag_item layout and its single text view. inflate builds the tree and
 * calls bind, which looks up that one view and throws a NullPointerException with its resource
 * name if it is absent.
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

public final class PopularHashtagItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView popularTagListItemText;

  private PopularHashtagItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView popularTagListItemText) {
    this.rootView = rootView;
    this.popularTagListItemText = popularTagListItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopularHashtagItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopularHashtagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params; attaching is done below.
    View root = inflater.inflate(R.layout.popular_hashtag_item, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopularHashtagItemBinding bind(@NonNull View rootView) {
    // With a single lookup there is no labeled block; the id constant is used directly in both the
    // search and the message.
    TextView popularTagListItemText = rootView.findViewById(R.id.popular_tag_list_item_text);
    if (popularTagListItemText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.popular_tag_list_item_text)));
    }

    // The root must be a LinearLayout, or the cast throws ClassCastException.
    return new PopularHashtagItemBinding((LinearLayout) rootView, popularTagListItemText);
  }
}
