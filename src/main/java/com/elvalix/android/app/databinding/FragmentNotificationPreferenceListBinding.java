/*
 * Binds the notification-preference list layout, a FrameLayout root holding one RecyclerView, into
 * typed fields. inflate builds it from R.layout.fragment_notification_preference_list and hands
 * the root to bind, which throws a NullPointerException naming the id if the list is absent.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentNotificationPreferenceListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView notificationPreferenceRecycler;

  /**
   * Private, so instances come only from bind once the list was found, keeping both fields
   * non-null.
   */
  private FragmentNotificationPreferenceListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView notificationPreferenceRecycler) {
    this.rootView = rootView;
    this.notificationPreferenceRecycler = notificationPreferenceRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationPreferenceListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and attaches by hand when asked. That path needs a non-null parent, or
   * addView throws.
   */
  @NonNull
  public static FragmentNotificationPreferenceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notification_preference_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationPreferenceListBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.notification_preference_recycler;
      RecyclerView notificationPreferenceRecycler = rootView.findViewById(id);
      if (notificationPreferenceRecycler == null) {
        break missingId;
      }

      // Reached only when the lookup succeeded. A root that is not a FrameLayout throws
      // ClassCastException here.
      return new FragmentNotificationPreferenceListBinding((FrameLayout) rootView,
          notificationPreferenceRecycler);
    }
    // Only a break reaches this line, and id then holds the one id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
