/*
 * Gives typed access to the views of the full_thought layout: among them a RecyclerView, an edit
 * text, an image button and two progress bars. inflate creates the tree and hands its root to
 * bind. bind resolves each required id in order and reaches the private constructor only when
 * every one is present; otherwise it throws with the name of the first missing id. Every field of
 * a returned instance is therefore non-null, and getRoot returns the RelativeLayout root.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;
import com.elvalix.android.app.views.FontTextView;

public final class FullThoughtBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomCommentContainer;

  @NonNull
  public final ImageButton btnSend;

  @NonNull
  public final View commentDivider;

  @NonNull
  public final AppCompatEditText etComposeText;

  /**
   * Must be the project's FontTextView class under this id; bind's typed assignment rejects any
   * other view class with ClassCastException.
   */
  @NonNull
  public final FontTextView faCommentAttachmentIcon;

  @NonNull
  public final ShapeableImageView imgComposeProfile;

  @NonNull
  public final LinearLayout llComposeBox;

  /**
   * One of two ProgressBar fields; each is bound from its own id, pbPosting and progress_bar, so
   * both must exist in the layout.
   */
  @NonNull
  public final ProgressBar pbPosting;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CardView progressContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View shadow;

  @NonNull
  public final TextView txtLoading;

  private FullThoughtBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomCommentContainer, @NonNull ImageButton btnSend,
      @NonNull View commentDivider, @NonNull AppCompatEditText etComposeText,
      @NonNull FontTextView faCommentAttachmentIcon, @NonNull ShapeableImageView imgComposeProfile,
      @NonNull LinearLayout llComposeBox, @NonNull ProgressBar pbPosting,
      @NonNull ProgressBar progressBar, @NonNull CardView progressContainer,
      @NonNull RecyclerView recyclerView, @NonNull View shadow, @NonNull TextView txtLoading) {
    this.rootView = rootView;
    this.bottomCommentContainer = bottomCommentContainer;
    this.btnSend = btnSend;
    this.commentDivider = commentDivider;
    this.etComposeText = etComposeText;
    this.faCommentAttachmentIcon = faCommentAttachmentIcon;
    this.imgComposeProfile = imgComposeProfile;
    this.llComposeBox = llComposeBox;
    this.pbPosting = pbPosting;
    this.progressBar = progressBar;
    this.progressContainer = progressContainer;
    this.recyclerView = recyclerView;
    this.shadow = shadow;
    this.txtLoading = txtLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullThoughtBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the root's XML layout parameters are left unresolved
    // and the caller must add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullThoughtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; parent only supplies layout parameters, and attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.full_thought, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullThoughtBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, so the error can name it.
    int id;
    // id is assigned before each lookup, so on a break id holds the absent view's id; views after
    // it in this order are not searched.
    missingId: {
      // Every field here is found by id, none by casting the root; findViewById also checks the
      // root itself, so a root carrying one of these ids would satisfy that lookup.
      id = R.id.bottom_comment_container;
      RelativeLayout bottomCommentContainer = rootView.findViewById(id);
      if (bottomCommentContainer == null) {
        break missingId;
      }

      id = R.id.btnSend;
      ImageButton btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.comment_divider;
      View commentDivider = rootView.findViewById(id);
      if (commentDivider == null) {
        break missingId;
      }

      id = R.id.etComposeText;
      AppCompatEditText etComposeText = rootView.findViewById(id);
      if (etComposeText == null) {
        break missingId;
      }

      id = R.id.faCommentAttachmentIcon;
      FontTextView faCommentAttachmentIcon = rootView.findViewById(id);
      if (faCommentAttachmentIcon == null) {
        break missingId;
      }

      id = R.id.imgComposeProfile;
      ShapeableImageView imgComposeProfile = rootView.findViewById(id);
      if (imgComposeProfile == null) {
        break missingId;
      }

      id = R.id.llComposeBox;
      LinearLayout llComposeBox = rootView.findViewById(id);
      if (llComposeBox == null) {
        break missingId;
      }

      id = R.id.pbPosting;
      ProgressBar pbPosting = rootView.findViewById(id);
      if (pbPosting == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_container;
      CardView progressContainer = rootView.findViewById(id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = rootView.findViewById(id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.txt_loading;
      TextView txtLoading = rootView.findViewById(id);
      if (txtLoading == null) {
        break missingId;
      }

      // Only the root is cast here, so a root that is not a RelativeLayout passes every lookup and
      // then throws ClassCastException on this line.
      return new FullThoughtBinding((RelativeLayout) rootView, bottomCommentContainer, btnSend,
          commentDivider, etComposeText, faCommentAttachmentIcon, imgComposeProfile, llComposeBox,
          pbPosting, progressBar, progressContainer, recyclerView, shadow, txtLoading);
    }
    // Converts the failed id to its package:type/entry resource name, e.g. one ending in
    // id/txt_loading when only the last checked view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
