/*
 * Wraps the session search layout in a binding object that exposes three child views as typed
 * fields. inflate builds the view tree and hands it to bind, and bind can also be called on a tree
 * that already exists. bind looks up each required child and calls the private constructor only
 * after all are found, so a returned binding holds no null view.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class SessionSearchViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatEditText edSearch;

  @NonNull
  public final ImageView ivCross;

  private SessionSearchViewBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull AppCompatEditText edSearch, @NonNull ImageView ivCross) {
    this.rootView = rootView;
    this.divider = divider;
    this.edSearch = edSearch;
    this.ivCross = ivCross;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated with attachToParent false, so the parent only supplies layout
    // parameters, and bind receives the inflated root rather than the parent. Attaching happens
    // separately below, so passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.session_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionSearchViewBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it names the first view that was not
    // found. For example, a tree that has divider but lacks ed_search reports ed_search.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ed_search;
      AppCompatEditText edSearch = rootView.findViewById(id);
      if (edSearch == null) {
        break missingId;
      }

      id = R.id.iv_cross;
      ImageView ivCross = rootView.findViewById(id);
      if (ivCross == null) {
        break missingId;
      }

      return new SessionSearchViewBinding((LinearLayout) rootView, divider, edSearch, ivCross);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
