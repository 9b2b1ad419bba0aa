/*
 * Binds the search_item_post layout, whose root is a CardView, to eleven final fields covering
 * header, body, image and user views. The inflate overloads only create the tree and delegate to
 * bind. bind runs eleven lookups in a fixed order, returns a fully populated instance or throws,
 * and never produces a partly filled one. Each field's declared type is the type its lookup is
 * assigned to. A view with the right id but an incompatible class fails at that assignment, not
 * through the missing-view path.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class SearchItemPostBinding implements ViewBinding {
  /**
   * The same CardView object that bind received; getRoot returns it unchanged.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Declared as plain View, so the lookup accepts any widget that carries iv_dot, and callers get
   * only View methods on it.
   */
  @NonNull
  public final View ivDot;

  @NonNull
  public final TextView searchItemPostBody;

  @NonNull
  public final ImageView searchItemPostBodyImage;

  @NonNull
  public final TextView searchItemPostBodyImageText;

  @NonNull
  public final RelativeLayout searchItemPostBodyLayout;

  @NonNull
  public final TextView searchItemPostClass;

  @NonNull
  public final LinearLayout searchItemPostHeader;

  @NonNull
  public final ImageView searchItemPostThoughtTypeIcon;

  @NonNull
  public final TextView searchItemPostTimestamp;

  /**
   * Uses the Material ShapeableImageView type. The view under search_item_post_user_img must be
   * that class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final ShapeableImageView searchItemPostUserImg;

  @NonNull
  public final TextView searchItemPostUserName;

  private SearchItemPostBinding(@NonNull CardView rootView, @NonNull View ivDot,
      @NonNull TextView searchItemPostBody, @NonNull ImageView searchItemPostBodyImage,
      @NonNull TextView searchItemPostBodyImageText,
      @NonNull RelativeLayout searchItemPostBodyLayout, @NonNull TextView searchItemPostClass,
      @NonNull LinearLayout searchItemPostHeader, @NonNull ImageView searchItemPostThoughtTypeIcon,
      @NonNull TextView searchItemPostTimestamp, @NonNull ShapeableImageView searchItemPostUserImg,
      @NonNull TextView searchItemPostUserName) {
    this.rootView = rootView;
    this.ivDot = ivDot;
    this.searchItemPostBody = searchItemPostBody;
    this.searchItemPostBodyImage = searchItemPostBodyImage;
    this.searchItemPostBodyImageText = searchItemPostBodyImageText;
    this.searchItemPostBodyLayout = searchItemPostBodyLayout;
    this.searchItemPostClass = searchItemPostClass;
    this.searchItemPostHeader = searchItemPostHeader;
    this.searchItemPostThoughtTypeIcon = searchItemPostThoughtTypeIcon;
    this.searchItemPostTimestamp = searchItemPostTimestamp;
    this.searchItemPostUserImg = searchItemPostUserImg;
    this.searchItemPostUserName = searchItemPostUserName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemPostBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout's root attributes that need a container for their layout
    // parameters have nothing to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the parent provide layout parameters
    // while this method decides on attachment below. With attachToParent true and a null parent,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.search_item_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemPostBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    // Eleven lookups share one id variable. Whichever lookup fails first leaves its id there, and
    // the break sends control past the return to the error below.
    missingId: {
      id = R.id.iv_dot;
      // findViewById checks rootView itself as well as its descendants. Because this lookup is
      // typed as View, it can only fail by returning null.
      View ivDot = rootView.findViewById(id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.search_item_post_body;
      TextView searchItemPostBody = rootView.findViewById(id);
      if (searchItemPostBody == null) {
        break missingId;
      }

      id = R.id.search_item_post_body_image;
      ImageView searchItemPostBodyImage = rootView.findViewById(id);
      if (searchItemPostBodyImage == null) {
        break missingId;
      }

      id = R.id.search_item_post_body_image_text;
      TextView searchItemPostBodyImageText = rootView.findViewById(id);
      if (searchItemPostBodyImageText == null) {
        break missingId;
      }

      id = R.id.search_item_post_body_layout;
      RelativeLayout searchItemPostBodyLayout = rootView.findViewById(id);
      if (searchItemPostBodyLayout == null) {
        break missingId;
      }

      id = R.id.search_item_post_class;
      TextView searchItemPostClass = rootView.findViewById(id);
      if (searchItemPostClass == null) {
        break missingId;
      }

      id = R.id.search_item_post_header;
      LinearLayout searchItemPostHeader = rootView.findViewById(id);
      if (searchItemPostHeader == null) {
        break missingId;
      }

      id = R.id.search_item_post_thought_type_icon;
      ImageView searchItemPostThoughtTypeIcon = rootView.findViewById(id);
      if (searchItemPostThoughtTypeIcon == null) {
        break missingId;
      }

      id = R.id.search_item_post_timestamp;
      TextView searchItemPostTimestamp = rootView.findViewById(id);
      if (searchItemPostTimestamp == null) {
        break missingId;
      }

      id = R.id.search_item_post_user_img;
      // A ShapeableImageView lookup: a view with this id but another class throws
      // ClassCastException here. Only a null result reaches the missing-view error.
      ShapeableImageView searchItemPostUserImg = rootView.findViewById(id);
      if (searchItemPostUserImg == null) {
        break missingId;
      }

      id = R.id.search_item_post_user_name;
      TextView searchItemPostUserName = rootView.findViewById(id);
      if (searchItemPostUserName == null) {
        break missingId;
      }

      // The constructor argument order must match the private constructor's parameter list.
      // Swapping two same-typed arguments, such as two TextViews, would still compile but bind the
      // wrong fields.
      return new SearchItemPostBinding((CardView) rootView, ivDot, searchItemPostBody,
          searchItemPostBodyImage, searchItemPostBodyImageText, searchItemPostBodyLayout,
          searchItemPostClass, searchItemPostHeader, searchItemPostThoughtTypeIcon,
          searchItemPostTimestamp, searchItemPostUserImg, searchItemPostUserName);
    }
    // For example, if only search_item_post_timestamp is absent, the nine lookups before it
    // succeed and the message ends in package:id/search_item_post_timestamp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
