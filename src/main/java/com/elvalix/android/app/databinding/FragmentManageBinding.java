/*
 * Wraps the manage screen layout so callers get typed references to its description text, button
 * text, title text and toolbar instead of looking them up by id. Either inflate overload builds
 * the view tree from the layout resource and hands it to bind, which looks up each required view
 * once and throws if any is absent. bind can also be called directly on a tree inflated elsewhere.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentManageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView manageDesc;

  @NonNull
  public final TextView manageScreenButton;

  @NonNull
  public final TextView manageScreenTitle;

  @NonNull
  public final Toolbar manageScreenToolbar;

  /**
   * Same object as rootView, since bind passes the cast root for both fields.
   */
  @NonNull
  public final RelativeLayout root;

  private FragmentManageBinding(@NonNull RelativeLayout rootView, @NonNull TextView manageDesc,
      @NonNull TextView manageScreenButton, @NonNull TextView manageScreenTitle,
      @NonNull Toolbar manageScreenToolbar, @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.manageDesc = manageDesc;
    this.manageScreenButton = manageScreenButton;
    this.manageScreenTitle = manageScreenTitle;
    this.manageScreenToolbar = manageScreenToolbar;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent without adding the view, and adding happens below only when asked. If attachToParent
    // is true while parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageBinding bind(@NonNull View rootView) {
    // Finds each required view; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.manage_desc;
      TextView manageDesc = rootView.findViewById(id);
      if (manageDesc == null) {
        break missingId;
      }

      id = R.id.manage_screen_button;
      TextView manageScreenButton = rootView.findViewById(id);
      if (manageScreenButton == null) {
        break missingId;
      }

      id = R.id.manage_screen_title;
      TextView manageScreenTitle = rootView.findViewById(id);
      if (manageScreenTitle == null) {
        break missingId;
      }

      id = R.id.manage_screen_toolbar;
      Toolbar manageScreenToolbar = rootView.findViewById(id);
      if (manageScreenToolbar == null) {
        break missingId;
      }

      // Only the children are checked for null, so a root that is not a RelativeLayout fails here
      // with a ClassCastException.
      RelativeLayout root = (RelativeLayout) rootView;

      return new FragmentManageBinding((RelativeLayout) rootView, manageDesc, manageScreenButton,
          manageScreenTitle, manageScreenToolbar, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
