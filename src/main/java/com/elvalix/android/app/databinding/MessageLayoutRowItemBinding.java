/*
 * Binds the message_layout_row_item tree, a LinearLayout root, to seventeen typed child views:
 * texts for the user, subject, time and count, an AreTextView description, an image RecyclerView,
 * icons, three profile images and their containers. A caller either inflates the layout, which
 * passes the new tree to bind, or binds an existing tree directly. bind checks each id in a fixed
 * order and throws, naming the first absent id, so every field of a returned instance is non-null.
 * All fields are final and set only by the private constructor, so an instance always points at
 * the tree it was bound from.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.render.AreTextView;

/**
 * A view binding class representing the layout file {@code R.layout.message_layout_row_item}.
 */
public final class MessageLayoutRowItemBinding implements ViewBinding {
  /**
   * Returned by getRoot(). No public field holds the root, so getRoot() is the only way to reach
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final RecyclerView imageRecycler;

  @NonNull
  public final ImageView ivAttach;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final ShapeableImageView ivProfile1;

  @NonNull
  public final ShapeableImageView ivProfile2;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final RelativeLayout profileContainer;

  @NonNull
  public final LinearLayout timeContainer;

  @NonNull
  public final RelativeLayout twoProfileContainer;

  @NonNull
  public final TextView txtCount;

  @NonNull
  public final AreTextView txtDescription;

  @NonNull
  public final TextView txtSubject;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView txtUser;

  @NonNull
  public final TextView txtUsername;

  /**
   * Only bind calls this constructor, after all seventeen lookups have succeeded.
   */
  private MessageLayoutRowItemBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomDivider, @NonNull RecyclerView imageRecycler,
      @NonNull ImageView ivAttach, @NonNull ShapeableImageView ivProfile,
      @NonNull ShapeableImageView ivProfile1, @NonNull ShapeableImageView ivProfile2,
      @NonNull ImageView ivSelected, @NonNull LinearLayout mainContainer,
      @NonNull RelativeLayout profileContainer, @NonNull LinearLayout timeContainer,
      @NonNull RelativeLayout twoProfileContainer, @NonNull TextView txtCount,
      @NonNull AreTextView txtDescription, @NonNull TextView txtSubject, @NonNull TextView txtTime,
      @NonNull TextView txtUser, @NonNull TextView txtUsername) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.imageRecycler = imageRecycler;
    this.ivAttach = ivAttach;
    this.ivProfile = ivProfile;
    this.ivProfile1 = ivProfile1;
    this.ivProfile2 = ivProfile2;
    this.ivSelected = ivSelected;
    this.mainContainer = mainContainer;
    this.profileContainer = profileContainer;
    this.timeContainer = timeContainer;
    this.twoProfileContainer = twoProfileContainer;
    this.txtCount = txtCount;
    this.txtDescription = txtDescription;
    this.txtSubject = txtSubject;
    this.txtTime = txtTime;
    this.txtUser = txtUser;
    this.txtUsername = txtUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageLayoutRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageLayoutRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. When attachToParent is true,
    // parent must be non-null or the addView below throws.
    View root = inflater.inflate(R.layout.message_layout_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageLayoutRowItemBinding bind(@NonNull View rootView) {
    int id;
    // A break from anywhere inside this block lands on the throw after it, with id holding the
    // lookup that just failed.
    missingId: {
      id = R.id.bottom_divider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      // findViewById also descends into nested containers, so these views need only be somewhere
      // under the root, not direct children of it.
      id = R.id.imageRecycler;
      RecyclerView imageRecycler = rootView.findViewById(id);
      if (imageRecycler == null) {
        break missingId;
      }

      id = R.id.iv_attach;
      ImageView ivAttach = rootView.findViewById(id);
      if (ivAttach == null) {
        break missingId;
      }

      // ivProfile, ivProfile1 and ivProfile2 are three separate ids, each checked on its own, so a
      // layout that drops any one of them fails at bind time even if a row shows only some of
      // them.
      id = R.id.ivProfile;
      ShapeableImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.ivProfile1;
      ShapeableImageView ivProfile1 = rootView.findViewById(id);
      if (ivProfile1 == null) {
        break missingId;
      }

      id = R.id.ivProfile2;
      ShapeableImageView ivProfile2 = rootView.findViewById(id);
      if (ivProfile2 == null) {
        break missingId;
      }

      id = R.id.ivSelected;
      ImageView ivSelected = rootView.findViewById(id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.main_container;
      LinearLayout mainContainer = rootView.findViewById(id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.profile_container;
      RelativeLayout profileContainer = rootView.findViewById(id);
      if (profileContainer == null) {
        break missingId;
      }

      id = R.id.time_container;
      LinearLayout timeContainer = rootView.findViewById(id);
      if (timeContainer == null) {
        break missingId;
      }

      // The assignment casts to RelativeLayout, so a view with this id of another type throws
      // ClassCastException, which is not the missing-id exception.
      id = R.id.two_profile_container;
      RelativeLayout twoProfileContainer = rootView.findViewById(id);
      if (twoProfileContainer == null) {
        break missingId;
      }

      id = R.id.txtCount;
      TextView txtCount = rootView.findViewById(id);
      if (txtCount == null) {
        break missingId;
      }

      // The description is typed as AreTextView; a plain TextView under this id would throw
      // ClassCastException on assignment.
      id = R.id.txt_description;
      AreTextView txtDescription = rootView.findViewById(id);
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

      id = R.id.txt_username;
      TextView txtUsername = rootView.findViewById(id);
      if (txtUsername == null) {
        break missingId;
      }

      // Throws ClassCastException if the row's root is not a LinearLayout.
      return new MessageLayoutRowItemBinding((LinearLayout) rootView, bottomDivider, imageRecycler,
          ivAttach, ivProfile, ivProfile1, ivProfile2, ivSelected, mainContainer, profileContainer,
          timeContainer, twoProfileContainer, txtCount, txtDescription, txtSubject, txtTime, txtUser,
          txtUsername);
    }
    // If the first fifteen lookups succeed and txt_user is absent, id holds R.id.txt_user and the
    // message ends with its package:id/txt_user resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
