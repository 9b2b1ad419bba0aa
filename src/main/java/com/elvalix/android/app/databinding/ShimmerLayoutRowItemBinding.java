/*
 * Exposes the ten named descendants of a shimmer row item layout as public final fields, under a
 * RelativeLayout root. The children include a ShimmerFrameLayout, a RecyclerView and an
 * HtmlTextView. inflate creates the tree and passes it to bind. bind resolves each id in a fixed
 * order, stops at the first lookup that returns null and throws with that id's resource name;
 * otherwise it builds the binding. The instance only holds references and does not start the
 * shimmer, fill the recycler or set any text.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.elvalix.android.app.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class ShimmerLayoutRowItemBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, whose return type is narrowed to RelativeLayout so
   * callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout descriptionContainer;

  @NonNull
  public final RecyclerView imageRecycler;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final FrameLayout profileContainer;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final HtmlTextView txtDescription;

  @NonNull
  public final TextView txtSubject;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView txtUser;

  private ShimmerLayoutRowItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout descriptionContainer, @NonNull RecyclerView imageRecycler,
      @NonNull ImageView ivProfile, @NonNull LinearLayout mainContainer,
      @NonNull FrameLayout profileContainer, @NonNull ShimmerFrameLayout shimmerViewContainer,
      @NonNull HtmlTextView txtDescription, @NonNull TextView txtSubject, @NonNull TextView txtTime,
      @NonNull TextView txtUser) {
    this.rootView = rootView;
    this.descriptionContainer = descriptionContainer;
    this.imageRecycler = imageRecycler;
    this.ivProfile = ivProfile;
    this.mainContainer = mainContainer;
    this.profileContainer = profileContainer;
    this.shimmerViewContainer = shimmerViewContainer;
    this.txtDescription = txtDescription;
    this.txtSubject = txtSubject;
    this.txtTime = txtTime;
    this.txtUser = txtUser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerLayoutRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container from which to derive layout parameters for
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerLayoutRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. When attachToRoot is true, LayoutInflater
    // returns the parent instead of the inflated view, which would make bind search the wrong
    // tree. The view is added with addView below instead.
    View root = inflater.inflate(R.layout.shimmer_layout_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerLayoutRowItemBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here, so the exception after the block reports the first
    // missing view. For example, if only txt_time is absent, the lookups up to txt_subject
    // succeed, id then holds R.id.txt_time, and the break skips txt_user.
    int id;
    missingId: {
      id = R.id.description_container;
      // findViewById checks rootView and all its descendants. If the layout repeats an id, the
      // first match found is the one bound.
      LinearLayout descriptionContainer = rootView.findViewById(id);
      if (descriptionContainer == null) {
        break missingId;
      }

      id = R.id.imageRecycler;
      RecyclerView imageRecycler = rootView.findViewById(id);
      if (imageRecycler == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.main_container;
      LinearLayout mainContainer = rootView.findViewById(id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.profile_container;
      FrameLayout profileContainer = rootView.findViewById(id);
      if (profileContainer == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = rootView.findViewById(id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.txt_description;
      HtmlTextView txtDescription = rootView.findViewById(id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txt_subject;
      TextView txtSubject = rootView.findViewById(id);
      if (txtSubject == null) {
        break missingId;
      }

      id = R.id.txt_time;
      TextView txtTime = rootView.findViewById(id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.txt_user;
      TextView txtUser = rootView.findViewById(id);
      if (txtUser == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a
      // RelativeLayout, even when every child was found.
      return new ShimmerLayoutRowItemBinding((RelativeLayout) rootView, descriptionContainer,
          imageRecycler, ivProfile, mainContainer, profileContainer, shimmerViewContainer,
          txtDescription, txtSubject, txtTime, txtUser);
    }
    // getResourceName gives the full package:type/entry name, so the message ends in id/ and the
    // missing entry, e.g. id/txt_user.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
