/*
 * Gives typed, non-null references to the three views of the fragment_homework_statistics layout,
 * whose root must be a RelativeLayout. The inflate methods inflate the layout and pass its root to
 * bind. bind looks up btn_send_reminder, homework_recycler and txt_empty_message in that order and
 * throws a NullPointerException naming the first missing id instead of building a partial binding.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentHomeworkStatisticsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSendReminder;

  @NonNull
  public final RecyclerView homeworkRecycler;

  @NonNull
  public final TextView txtEmptyMessage;

  private FragmentHomeworkStatisticsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSendReminder, @NonNull RecyclerView homeworkRecycler,
      @NonNull TextView txtEmptyMessage) {
    this.rootView = rootView;
    this.btnSendReminder = btnSendReminder;
    this.homeworkRecycler = homeworkRecycler;
    this.txtEmptyMessage = txtEmptyMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeworkStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeworkStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_homework_statistics, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; the inflater only used parent for
      // LayoutParams, since attachToRoot was passed as false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeworkStatisticsBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is not found.
    int id;
    // If homework_recycler is absent, id still holds R.id.homework_recycler when the block is
    // left, so that name appears in the message.
    missingId: {
      id = R.id.btn_send_reminder;
      Button btnSendReminder = rootView.findViewById(id);
      if (btnSendReminder == null) {
        break missingId;
      }

      id = R.id.homework_recycler;
      RecyclerView homeworkRecycler = rootView.findViewById(id);
      if (homeworkRecycler == null) {
        break missingId;
      }

      id = R.id.txt_empty_message;
      TextView txtEmptyMessage = rootView.findViewById(id);
      if (txtEmptyMessage == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all three
      // lookups have succeeded.
      return new FragmentHomeworkStatisticsBinding((RelativeLayout) rootView, btnSendReminder,
          homeworkRecycler, txtEmptyMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
