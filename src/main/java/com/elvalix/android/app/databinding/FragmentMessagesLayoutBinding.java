/*
 * Binds the messages list layout, a RelativeLayout with a back icon, a toolbar and title, a
 * ListView, a swipe-to-refresh container, a floating action button from the com.getbase library
 * and a ViewStub for the empty state. inflate builds the tree and delegates to bind, which finds
 * the seven child views in order and throws, naming the first one that is absent. It keeps no
 * public root field, so getRoot is the only way to reach the RelativeLayout.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.elvalix.android.app.R;

public final class FragmentMessagesLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView baseListFragBack;

  /**
   * A ViewStub replaces itself in its parent when inflated, so bind is meant to run before that,
   * while the stub is still in the tree.
   */
  @NonNull
  public final ViewStub emptyStubView;

  @NonNull
  public final ListView list;

  @NonNull
  public final Toolbar messageFragmentToolbar;

  @NonNull
  public final FloatingActionButton messageListFragFab;

  @NonNull
  public final TextView screenTitle;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentMessagesLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView baseListFragBack, @NonNull ViewStub emptyStubView, @NonNull ListView list,
      @NonNull Toolbar messageFragmentToolbar, @NonNull FloatingActionButton messageListFragFab,
      @NonNull TextView screenTitle, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.baseListFragBack = baseListFragBack;
    this.emptyStubView = emptyStubView;
    this.list = list;
    this.messageFragmentToolbar = messageFragmentToolbar;
    this.messageListFragFab = messageListFragFab;
    this.screenTitle = screenTitle;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessagesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessagesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and addView below does the attaching; requesting it with a null parent
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_messages_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessagesLayoutBinding bind(@NonNull View rootView) {
    // Finds each required view; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.base_list_frag_back;
      ImageView baseListFragBack = rootView.findViewById(id);
      if (baseListFragBack == null) {
        break missingId;
      }

      id = R.id.emptyStubView;
      ViewStub emptyStubView = rootView.findViewById(id);
      if (emptyStubView == null) {
        break missingId;
      }

      // The ListView carries the platform id android.R.id.list rather than one of the app's ids,
      // so the lookup uses android.R.
      id = android.R.id.list;
      ListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.message_fragment_toolbar;
      Toolbar messageFragmentToolbar = rootView.findViewById(id);
      if (messageFragmentToolbar == null) {
        break missingId;
      }

      id = R.id.message_list_frag_fab;
      // The assignment casts to the com.getbase FloatingActionButton, so a view of another class
      // under this id fails with a ClassCastException instead of reaching the null check.
      FloatingActionButton messageListFragFab = rootView.findViewById(id);
      if (messageListFragFab == null) {
        break missingId;
      }

      id = R.id.screen_title;
      TextView screenTitle = rootView.findViewById(id);
      if (screenTitle == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new FragmentMessagesLayoutBinding((RelativeLayout) rootView, baseListFragBack,
          emptyStubView, list, messageFragmentToolbar, messageListFragFab, screenTitle,
          swipeRefreshLayout);
    }
    // id still holds the failed lookup's id when the block breaks. For example, if screen_title is
    // missing, the five lookups before it passed and the message names screen_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
