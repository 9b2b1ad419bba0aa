/*
 * Binds the post hashtag item layout, whose root is a CardView, to its one required TextView, tag.
 * inflate builds the tree, and bind checks for tag and names its resource in a
 * NullPointerException when it is absent.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class PostHashtagItemLayoutBinding implements ViewBinding {
  private final CardView rootView;

  public final TextView tag;

  private PostHashtagItemLayoutBinding(CardView rootView, TextView tag) {
    this.rootView = rootView;
    this.tag = tag;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static PostHashtagItemLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PostHashtagItemLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the card itself rather than parent, which the
    // cast in bind relies on.
    View root = inflater.inflate(R.layout.post_hashtag_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PostHashtagItemLayoutBinding bind(View rootView) {
    TextView tag = rootView.findViewById(R.id.tag);
    if (tag == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.tag)));
    }

    // A root that holds tag but is not a CardView fails here with ClassCastException.
    return new PostHashtagItemLayoutBinding((CardView) rootView, tag);
  }
}
