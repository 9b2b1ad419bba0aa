/*
 * Wraps the comment-editor layout so callers reach its views through typed final fields instead of
 * repeated lookups. The inflate overloads build the tree from R.layout.fragment_new_comment and
 * hand its root to bind. bind finds each required child by id, stops at the first one absent and
 * throws with that id's resource name. Otherwise it passes every view to the private constructor.
 * Fields are set once, so an instance stays tied to the single tree it was built from.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.AREditText;

public final class FragmentNewCommentBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed through getRoot. bind casts the incoming view to
   * RelativeLayout, so a layout whose root has another type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout attachmentBottomContainer;

  @NonNull
  public final RelativeLayout attachmentContainerParent;

  @NonNull
  public final RecyclerView attachmentRecycler;

  @NonNull
  public final FrameLayout audioContainerFragment;

  @NonNull
  public final LinearLayout bottomCollapsedContainer;

  @NonNull
  public final AREditText edRichText;

  @NonNull
  public final View hashTagBottomBorder;

  @NonNull
  public final LinearLayout hashTagContainer;

  @NonNull
  public final RecyclerView hashTagRecyclerview;

  @NonNull
  public final View hashTagTopBorder;

  @NonNull
  public final NestedScrollView nestedScrollview;

  /**
   * Holds the same object as rootView, because bind fills it by casting the root rather than by an
   * id lookup.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final RelativeLayout postSettingCollapsedContainer;

  @NonNull
  public final CardView richTextCardview;

  @NonNull
  public final FrameLayout richTextContainer;

  @NonNull
  public final TextView txtAddToYourPost;

  @NonNull
  public final TextView txtEditor;

  @NonNull
  public final TextView txtReplyName;

  /**
   * Private, so instances come only from bind, and bind calls it only after every lookup returned
   * a view. The fields therefore never hold null.
   */
  private FragmentNewCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout attachmentBottomContainer,
      @NonNull RelativeLayout attachmentContainerParent, @NonNull RecyclerView attachmentRecycler,
      @NonNull FrameLayout audioContainerFragment, @NonNull LinearLayout bottomCollapsedContainer,
      @NonNull AREditText edRichText, @NonNull View hashTagBottomBorder,
      @NonNull LinearLayout hashTagContainer, @NonNull RecyclerView hashTagRecyclerview,
      @NonNull View hashTagTopBorder, @NonNull NestedScrollView nestedScrollview,
      @NonNull RelativeLayout parentLayout,
      @NonNull RelativeLayout postSettingCollapsedContainer, @NonNull CardView richTextCardview,
      @NonNull FrameLayout richTextContainer, @NonNull TextView txtAddToYourPost,
      @NonNull TextView txtEditor, @NonNull TextView txtReplyName) {
    this.rootView = rootView;
    this.attachmentBottomContainer = attachmentBottomContainer;
    this.attachmentContainerParent = attachmentContainerParent;
    this.attachmentRecycler = attachmentRecycler;
    this.audioContainerFragment = audioContainerFragment;
    this.bottomCollapsedContainer = bottomCollapsedContainer;
    this.edRichText = edRichText;
    this.hashTagBottomBorder = hashTagBottomBorder;
    this.hashTagContainer = hashTagContainer;
    this.hashTagRecyclerview = hashTagRecyclerview;
    this.hashTagTopBorder = hashTagTopBorder;
    this.nestedScrollview = nestedScrollview;
    this.parentLayout = parentLayout;
    this.postSettingCollapsedContainer = postSettingCollapsedContainer;
    this.richTextCardview = richTextCardview;
    this.richTextContainer = richTextContainer;
    this.txtAddToYourPost = txtAddToYourPost;
    this.txtEditor = txtEditor;
    this.txtReplyName = txtReplyName;
  }

  /**
   * Satisfies ViewBinding by returning the root that was passed to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the root is not attached, and the layout attributes on its root element
   * have no parent to build layout params from.
   */
  @NonNull
  public static FragmentNewCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates without attaching so that bind receives the layout root itself. When
   * attachToParent is true the root is added afterward, which needs a non-null parent or addView
   * throws NullPointerException.
   */
  @NonNull
  public static FragmentNewCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent generate layout params for the root,
    // while still returning the root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_new_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search the whole subtree under rootView in the fixed order below, so when several
   * views are missing only the first in that order is reported. For example, with both
   * ed_rich_text and txt_editor absent, the message names ed_rich_text.
   */
  @NonNull
  public static FragmentNewCommentBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // The labeled block gives every failed check one shared exit. The return inside is reached
    // only when all lookups succeed, so leaving the block means id still holds the id that was not
    // found.
    missingId: {
      id = R.id.attachment_bottom_container;
      LinearLayout attachmentBottomContainer = rootView.findViewById(id);
      if (attachmentBottomContainer == null) {
        break missingId;
      }

      id = R.id.attachment_container_parent;
      RelativeLayout attachmentContainerParent = rootView.findViewById(id);
      if (attachmentContainerParent == null) {
        break missingId;
      }

      id = R.id.attachment_recycler;
      RecyclerView attachmentRecycler = rootView.findViewById(id);
      if (attachmentRecycler == null) {
        break missingId;
      }

      id = R.id.audio_container_fragment;
      FrameLayout audioContainerFragment = rootView.findViewById(id);
      if (audioContainerFragment == null) {
        break missingId;
      }

      id = R.id.bottom_collapsed_container;
      LinearLayout bottomCollapsedContainer = rootView.findViewById(id);
      if (bottomCollapsedContainer == null) {
        break missingId;
      }

      id = R.id.ed_rich_text;
      AREditText edRichText = rootView.findViewById(id);
      if (edRichText == null) {
        break missingId;
      }

      id = R.id.hash_tag_bottom_border;
      View hashTagBottomBorder = rootView.findViewById(id);
      if (hashTagBottomBorder == null) {
        break missingId;
      }

      id = R.id.hash_tag_container;
      LinearLayout hashTagContainer = rootView.findViewById(id);
      if (hashTagContainer == null) {
        break missingId;
      }

      id = R.id.hash_tag_recyclerview;
      RecyclerView hashTagRecyclerview = rootView.findViewById(id);
      if (hashTagRecyclerview == null) {
        break missingId;
      }

      id = R.id.hash_tag_top_border;
      View hashTagTopBorder = rootView.findViewById(id);
      if (hashTagTopBorder == null) {
        break missingId;
      }

      id = R.id.nested_scrollview;
      NestedScrollView nestedScrollview = rootView.findViewById(id);
      if (nestedScrollview == null) {
        break missingId;
      }

      // The root itself serves as the parent layout, so it is cast instead of looked up and can
      // never take the missing-id exit. A root that is not a RelativeLayout throws
      // ClassCastException here.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      id = R.id.post_setting_collapsed_container;
      RelativeLayout postSettingCollapsedContainer = rootView.findViewById(id);
      if (postSettingCollapsedContainer == null) {
        break missingId;
      }

      id = R.id.rich_text_cardview;
      CardView richTextCardview = rootView.findViewById(id);
      if (richTextCardview == null) {
        break missingId;
      }

      id = R.id.rich_text_container;
      FrameLayout richTextContainer = rootView.findViewById(id);
      if (richTextContainer == null) {
        break missingId;
      }

      id = R.id.txt_add_to_your_post;
      TextView txtAddToYourPost = rootView.findViewById(id);
      if (txtAddToYourPost == null) {
        break missingId;
      }

      id = R.id.txt_editor;
      TextView txtEditor = rootView.findViewById(id);
      if (txtEditor == null) {
        break missingId;
      }

      id = R.id.txt_reply_name;
      TextView txtReplyName = rootView.findViewById(id);
      if (txtReplyName == null) {
        break missingId;
      }

      return new FragmentNewCommentBinding((RelativeLayout) rootView, attachmentBottomContainer,
          attachmentContainerParent, attachmentRecycler, audioContainerFragment,
          bottomCollapsedContainer, edRichText, hashTagBottomBorder, hashTagContainer,
          hashTagRecyclerview, hashTagTopBorder, nestedScrollview, parentLayout,
          postSettingCollapsedContainer, richTextCardview, richTextContainer, txtAddToYourPost,
          txtEditor, txtReplyName);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches this, so the caller's inflate or bind fails with it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
