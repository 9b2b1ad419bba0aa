/*
 * Binds the activity_message_compose layout to typed fields for fifteen views: two EditTexts, two
 * chip input layouts, three ImageViews, a toolbar, a RecyclerView, a NestedScrollView and several
 * layout views. inflate builds the tree from the layout and passes the root to bind. bind looks up
 * fourteen views by id and reuses the root itself as the fifteenth. The private constructor stores
 * each one once. A missing id ends in a NullPointerException naming it, so callers get either a
 * full binding or none.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.ChipView.ChipsInputLayout;
import com.elvalix.android.app.views.ChipView.CustomNonScrollableChipInputLayout;

public final class ActivityMessageComposeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edMsg;

  @NonNull
  public final CustomNonScrollableChipInputLayout edReceipients;

  @NonNull
  public final ChipsInputLayout edReceipientsMore;

  @NonNull
  public final EditText edSubject;

  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivReply;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final NestedScrollView nestedScrollview;

  /**
   * This is the same object as rootView: bind sets it from the root itself, not by an id lookup.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final RecyclerView peopleRecyclerview;

  @NonNull
  public final LinearLayout recipientContainer;

  @NonNull
  public final View subjectView;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final View viewReceipients;

  /**
   * Private, so a binding can only be built through bind after all of its lookups have succeeded.
   */
  private ActivityMessageComposeBinding(@NonNull LinearLayout rootView, @NonNull EditText edMsg,
      @NonNull CustomNonScrollableChipInputLayout edReceipients,
      @NonNull ChipsInputLayout edReceipientsMore, @NonNull EditText edSubject,
      @NonNull ImageView ivAttachment, @NonNull ImageView ivBack, @NonNull ImageView ivReply,
      @NonNull Toolbar mToolbar, @NonNull NestedScrollView nestedScrollview,
      @NonNull LinearLayout parentLayout, @NonNull RecyclerView peopleRecyclerview,
      @NonNull LinearLayout recipientContainer, @NonNull View subjectView,
      @NonNull TextView txtTitle, @NonNull View viewReceipients) {
    this.rootView = rootView;
    this.edMsg = edMsg;
    this.edReceipients = edReceipients;
    this.edReceipientsMore = edReceipientsMore;
    this.edSubject = edSubject;
    this.ivAttachment = ivAttachment;
    this.ivBack = ivBack;
    this.ivReply = ivReply;
    this.mToolbar = mToolbar;
    this.nestedScrollview = nestedScrollview;
    this.parentLayout = parentLayout;
    this.peopleRecyclerview = peopleRecyclerview;
    this.recipientContainer = recipientContainer;
    this.subjectView = subjectView;
    this.txtTitle = txtTitle;
    this.viewReceipients = viewReceipients;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageComposeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that the layout root, not the parent, comes back. The parent is
    // still passed so the root's layout params match the parent's type.
    View root = inflater.inflate(R.layout.activity_message_compose, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageComposeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // A null result from any lookup breaks out of this block to the throw below, so the
    // constructor only runs once every view has been found.
    missingId: {
      id = R.id.ed_msg;
      EditText edMsg = rootView.findViewById(id);
      if (edMsg == null) {
        break missingId;
      }

      id = R.id.ed_receipients;
      // findViewById is generic, so this variable's type sets the result type. A view with this id
      // but another class throws ClassCastException here instead of returning null.
      CustomNonScrollableChipInputLayout edReceipients = rootView.findViewById(id);
      if (edReceipients == null) {
        break missingId;
      }

      id = R.id.ed_receipients_more;
      ChipsInputLayout edReceipientsMore = rootView.findViewById(id);
      if (edReceipientsMore == null) {
        break missingId;
      }

      id = R.id.ed_subject;
      EditText edSubject = rootView.findViewById(id);
      if (edSubject == null) {
        break missingId;
      }

      id = R.id.ivAttachment;
      ImageView ivAttachment = rootView.findViewById(id);
      if (ivAttachment == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivReply;
      ImageView ivReply = rootView.findViewById(id);
      if (ivReply == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.nested_scrollview;
      NestedScrollView nestedScrollview = rootView.findViewById(id);
      if (nestedScrollview == null) {
        break missingId;
      }

      // This has no lookup and no null check: the root is cast directly. If the root is not a
      // LinearLayout, this throws ClassCastException before any later lookup runs.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.people_recyclerview;
      RecyclerView peopleRecyclerview = rootView.findViewById(id);
      if (peopleRecyclerview == null) {
        break missingId;
      }

      id = R.id.recipient_container;
      LinearLayout recipientContainer = rootView.findViewById(id);
      if (recipientContainer == null) {
        break missingId;
      }

      id = R.id.subject_view;
      View subjectView = rootView.findViewById(id);
      if (subjectView == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.view_receipients;
      View viewReceipients = rootView.findViewById(id);
      if (viewReceipients == null) {
        break missingId;
      }

      // The same root is passed twice, once as rootView and once as parentLayout.
      return new ActivityMessageComposeBinding((LinearLayout) rootView, edMsg, edReceipients,
          edReceipientsMore, edSubject, ivAttachment, ivBack, ivReply, mToolbar, nestedScrollview,
          parentLayout, peopleRecyclerview, recipientContainer, subjectView, txtTitle,
          viewReceipients);
    }
    // For example, if people_recyclerview is absent and every earlier view exists, id still holds
    // R.id.people_recyclerview and the message names it. Views later in the order are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
