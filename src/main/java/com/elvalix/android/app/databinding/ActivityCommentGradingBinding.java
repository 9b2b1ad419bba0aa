/*
 * Inflates the activity_comment_grading layout, or wraps a copy that is already inflated, and
 * keeps typed references to its root LinearLayout and six descendant views so an activity needs no
 * lookups of its own. Both inflate overloads end in bind, which finds each child by ID in a fixed
 * order. If one is absent, bind throws a NullPointerException naming the first missing ID. All
 * fields are final and set once, so the object reflects the view tree as it stood when bind ran.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ActivityCommentGradingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView commentRecyclerview;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final SwipeRefreshLayout mSwipeRefreshLayout;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final View view;

  /**
   * Private so that instances come only from bind, after every argument has been checked non-null.
   */
  private ActivityCommentGradingBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView commentRecyclerview, @NonNull ImageView ivBack,
      @NonNull SwipeRefreshLayout mSwipeRefreshLayout, @NonNull Toolbar mToolbar,
      @NonNull TextView txtTitle, @NonNull View view) {
    this.rootView = rootView;
    this.commentRecyclerview = commentRecyclerview;
    this.ivBack = ivBack;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    this.mToolbar = mToolbar;
    this.txtTitle = txtTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommentGradingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container applies layout params to the inflated root, and the caller
    // attaches it, for example by passing getRoot() to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommentGradingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, so the inflater returns the layout's own root rather than the
    // parent, and attaching is done by hand afterwards. When attachToParent is true, a null parent
    // makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.activity_comment_grading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommentGradingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID just
    // searched, so the code after the block can name it. The success path returns from inside and
    // never reaches the throw.
    missingId: {
      id = R.id.comment_recyclerview;
      RecyclerView commentRecyclerview = rootView.findViewById(id);
      if (commentRecyclerview == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.mSwipeRefreshLayout;
      SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(id);
      if (mSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Binding a view of another type
      // passes all six lookups and then throws ClassCastException here.
      return new ActivityCommentGradingBinding((LinearLayout) rootView, commentRecyclerview, ivBack,
          mSwipeRefreshLayout, mToolbar, txtTitle, view);
    }
    // getResourceName turns the int ID into its package:type/entry name, for instance the one for
    // comment_recyclerview, so the message identifies the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
