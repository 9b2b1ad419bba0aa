/*
 * Binds the participant likes layout, a SwipeRefreshLayout root with a reminder button, a list and
 * an empty-state message, exposing each as a typed field. Both inflate overloads end in bind,
 * which checks the three children in order and throws on the first that is absent. A returned
 * binding therefore never holds a null view.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentParticipantLikeBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final Button btnSendReminder;

  @NonNull
  public final RecyclerView likeRecycler;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView txtEmptyMessage;

  /**
   * Private: reached only from bind once each view has been found.
   */
  private FragmentParticipantLikeBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull Button btnSendReminder, @NonNull RecyclerView likeRecycler,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView txtEmptyMessage) {
    this.rootView = rootView;
    this.btnSendReminder = btnSendReminder;
    this.likeRecycler = likeRecycler;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.txtEmptyMessage = txtEmptyMessage;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParticipantLikeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParticipantLikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for inflation, but attaching is done only through the flag
    // below.
    View root = inflater.inflate(R.layout.fragment_participant_like, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true needs a non-null parent, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParticipantLikeBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id.
    int id;
    missingId: {
      id = R.id.btn_send_reminder;
      Button btnSendReminder = rootView.findViewById(id);
      if (btnSendReminder == null) {
        break missingId;
      }

      id = R.id.like_recycler;
      RecyclerView likeRecycler = rootView.findViewById(id);
      if (likeRecycler == null) {
        break missingId;
      }

      // The root doubles as this field without a lookup, so swipeRefreshLayout and getRoot return
      // one object. A root of another type throws ClassCastException here.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.txt_empty_message;
      TextView txtEmptyMessage = rootView.findViewById(id);
      if (txtEmptyMessage == null) {
        break missingId;
      }

      return new FragmentParticipantLikeBinding((SwipeRefreshLayout) rootView, btnSendReminder,
          likeRecycler, swipeRefreshLayout, txtEmptyMessage);
    }
    // Names only the first gap. With the button and the list both absent, the break comes at
    // btn_send_reminder, so only that id appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
