/*
 * Binds the mention_popup_layout tree, whose root must be a CardView, to a RecyclerView field and
 * a progress LinearLayout field. inflate builds the tree and hands it to bind. bind checks the two
 * ids in order and throws, naming the first one absent, so a returned instance holds non-null
 * views only.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * A view binding class representing the layout file {@code R.layout.mention_popup_layout}.
 */
public final class MentionPopupLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RecyclerView mentionRecyclerview;

  @NonNull
  public final LinearLayout progressContainer;

  private MentionPopupLayoutBinding(@NonNull CardView rootView,
      @NonNull RecyclerView mentionRecyclerview, @NonNull LinearLayout progressContainer) {
    this.rootView = rootView;
    this.mentionRecyclerview = mentionRecyclerview;
    this.progressContainer = progressContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MentionPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MentionPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply the root's layout params without attaching; the explicit
    // addView attaches only when asked, and it needs a non-null parent then.
    View root = inflater.inflate(R.layout.mention_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MentionPopupLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mention_recyclerview;
      RecyclerView mentionRecyclerview = rootView.findViewById(id);
      if (mentionRecyclerview == null) {
        break missingId;
      }

      // MentionPopupItemBinding also looks up this id. Each bind searches only the tree it is
      // given, so the two bindings read different views.
      id = R.id.progress_container;
      LinearLayout progressContainer = rootView.findViewById(id);
      if (progressContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a CardView.
      return new MentionPopupLayoutBinding((CardView) rootView, mentionRecyclerview,
          progressContainer);
    }
    // The reported name belongs to whichever id the last assignment to id set, either the
    // RecyclerView's or the progress container's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
