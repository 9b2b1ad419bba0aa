/*
 * Gives typed access to the activity_send_reminder layout: a CoordinatorLayout root and twelve
 * children found by id. The inflate overloads create that root and pass it to bind. bind searches
 * for the children in a fixed order and either builds the binding or throws, naming the first id
 * that is missing. No binding exists until every lookup has succeeded.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.FlowLayout;

public final class ActivitySendReminderBinding implements ViewBinding {
  /**
   * Unlike the children, the root is not found by id: bind casts the view it receives, and getRoot
   * returns it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as plain View, so any view class with this id passes the lookup without a type check;
   * the same holds for divider2.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final EditText etSubject;

  @NonNull
  public final ImageView imgFilterIcon;

  @NonNull
  public final ImageView imgSearchIcon;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final ImageView lessonBack;

  /**
   * bind requires the view with id llUsers to be an instance of the app's FlowLayout class;
   * otherwise the assignment from findViewById throws ClassCastException.
   */
  @NonNull
  public final FlowLayout llUsers;

  /**
   * Found by id like the other children. The root is a CoordinatorLayout, so it can never be this
   * RelativeLayout, and this field is a different view from getRoot.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final Toolbar toolbarSendReminder;

  @NonNull
  public final TextView tvToolbarTitle;

  private ActivitySendReminderBinding(@NonNull CoordinatorLayout rootView, @NonNull View divider1,
      @NonNull View divider2, @NonNull EditText etMessage, @NonNull EditText etSubject,
      @NonNull ImageView imgFilterIcon, @NonNull ImageView imgSearchIcon,
      @NonNull ImageView ivSend, @NonNull ImageView lessonBack, @NonNull FlowLayout llUsers,
      @NonNull RelativeLayout parentLayout, @NonNull Toolbar toolbarSendReminder,
      @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.etMessage = etMessage;
    this.etSubject = etSubject;
    this.imgFilterIcon = imgFilterIcon;
    this.imgSearchIcon = imgSearchIcon;
    this.ivSend = ivSend;
    this.lessonBack = lessonBack;
    this.llUsers = llUsers;
    this.parentLayout = parentLayout;
    this.toolbarSendReminder = toolbarSendReminder;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only provides LayoutParams. Attaching is done separately, so bind always
    // receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_send_reminder, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendReminderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Example: if divider1 and divider2 exist but etMessage does not, the third check breaks with
    // id = R.id.etMessage, and etSubject and the nine views after it are never searched.
    missingId: {
      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }
      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }
      id = R.id.etMessage;
      EditText etMessage = rootView.findViewById(id);
      if (etMessage == null) {
        break missingId;
      }
      id = R.id.etSubject;
      EditText etSubject = rootView.findViewById(id);
      if (etSubject == null) {
        break missingId;
      }
      id = R.id.imgFilterIcon;
      ImageView imgFilterIcon = rootView.findViewById(id);
      if (imgFilterIcon == null) {
        break missingId;
      }
      id = R.id.imgSearchIcon;
      ImageView imgSearchIcon = rootView.findViewById(id);
      if (imgSearchIcon == null) {
        break missingId;
      }
      id = R.id.iv_send;
      ImageView ivSend = rootView.findViewById(id);
      if (ivSend == null) {
        break missingId;
      }
      id = R.id.lessonBack;
      ImageView lessonBack = rootView.findViewById(id);
      if (lessonBack == null) {
        break missingId;
      }
      id = R.id.llUsers;
      FlowLayout llUsers = rootView.findViewById(id);
      if (llUsers == null) {
        break missingId;
      }
      id = R.id.parent_layout;
      RelativeLayout parentLayout = rootView.findViewById(id);
      if (parentLayout == null) {
        break missingId;
      }
      id = R.id.toolbarSendReminder;
      Toolbar toolbarSendReminder = rootView.findViewById(id);
      if (toolbarSendReminder == null) {
        break missingId;
      }
      id = R.id.tvToolbarTitle;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout happens only after all twelve children were found. A missing
      // child is therefore reported before a wrong root type, which throws ClassCastException
      // here.
      return new ActivitySendReminderBinding((CoordinatorLayout) rootView, divider1, divider2,
          etMessage, etSubject, imgFilterIcon, imgSearchIcon, ivSend, lessonBack, llUsers,
          parentLayout, toolbarSendReminder, tvToolbarTitle);
    }
    // Resource name in package:type/entry form; in the example above the message ends in
    // id/etMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
