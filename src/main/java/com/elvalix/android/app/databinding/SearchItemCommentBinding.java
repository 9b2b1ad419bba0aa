/*
 * Binds the views of the search_item_comment layout, a CardView root holding eight required
 * children, to typed final fields. inflate inflates the layout with attaching handled separately,
 * then hands the root to bind. bind looks up the eight ids in a fixed order and builds the binding
 * only when all are present; otherwise it throws a NullPointerException naming the first id it
 * could not find.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class SearchItemCommentBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; bind casts the received view to CardView before storing
   * it here.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView searchItemCommentBody;

  @NonNull
  public final TextView searchItemCommentClass;

  @NonNull
  public final TextView searchItemCommentComments;

  /**
   * A LinearLayout, not a TextView; the layout must use that class or a subclass under this id, or
   * bind's typed lookup fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout searchItemCommentHeader;

  @NonNull
  public final TextView searchItemCommentLikes;

  @NonNull
  public final TextView searchItemCommentTimestamp;

  /**
   * The view with this id must be a ShapeableImageView or a subclass for the typed assignment in
   * bind to succeed.
   */
  @NonNull
  public final ShapeableImageView searchItemCommentUserImg;

  @NonNull
  public final TextView searchItemCommentUserName;

  /**
   * Reached only through bind, which guarantees that every argument is non-null.
   */
  private SearchItemCommentBinding(@NonNull CardView rootView,
      @NonNull TextView searchItemCommentBody, @NonNull TextView searchItemCommentClass,
      @NonNull TextView searchItemCommentComments, @NonNull LinearLayout searchItemCommentHeader,
      @NonNull TextView searchItemCommentLikes, @NonNull TextView searchItemCommentTimestamp,
      @NonNull ShapeableImageView searchItemCommentUserImg,
      @NonNull TextView searchItemCommentUserName) {
    this.rootView = rootView;
    this.searchItemCommentBody = searchItemCommentBody;
    this.searchItemCommentClass = searchItemCommentClass;
    this.searchItemCommentComments = searchItemCommentComments;
    this.searchItemCommentHeader = searchItemCommentHeader;
    this.searchItemCommentLikes = searchItemCommentLikes;
    this.searchItemCommentTimestamp = searchItemCommentTimestamp;
    this.searchItemCommentUserImg = searchItemCommentUserImg;
    this.searchItemCommentUserName = searchItemCommentUserName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the card itself, which is the view bind expects; passing
    // parent here only supplies layout params.
    View root = inflater.inflate(R.layout.search_item_comment, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    // bind runs after the optional addView, so if a view is missing, the card is already attached
    // when the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all eight ids, including a root that was not inflated
   * through this class, as long as that root is a CardView.
   */
  @NonNull
  public static SearchItemCommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // On the first null, control jumps past the return with id still set. For example, if
    // search_item_comment_header is missing, body, class and comments are found, the fourth lookup
    // fails, and the message names the header id.
    missingId: {
      id = R.id.search_item_comment_body;
      TextView searchItemCommentBody = rootView.findViewById(id);
      if (searchItemCommentBody == null) {
        break missingId;
      }

      id = R.id.search_item_comment_class;
      TextView searchItemCommentClass = rootView.findViewById(id);
      if (searchItemCommentClass == null) {
        break missingId;
      }

      id = R.id.search_item_comment_comments;
      TextView searchItemCommentComments = rootView.findViewById(id);
      if (searchItemCommentComments == null) {
        break missingId;
      }

      id = R.id.search_item_comment_header;
      LinearLayout searchItemCommentHeader = rootView.findViewById(id);
      if (searchItemCommentHeader == null) {
        break missingId;
      }

      id = R.id.search_item_comment_likes;
      TextView searchItemCommentLikes = rootView.findViewById(id);
      if (searchItemCommentLikes == null) {
        break missingId;
      }

      id = R.id.search_item_comment_timestamp;
      TextView searchItemCommentTimestamp = rootView.findViewById(id);
      if (searchItemCommentTimestamp == null) {
        break missingId;
      }

      id = R.id.search_item_comment_user_img;
      ShapeableImageView searchItemCommentUserImg = rootView.findViewById(id);
      if (searchItemCommentUserImg == null) {
        break missingId;
      }

      id = R.id.search_item_comment_user_name;
      TextView searchItemCommentUserName = rootView.findViewById(id);
      if (searchItemCommentUserName == null) {
        break missingId;
      }

      // The CardView cast runs only after all eight lookups succeed, so a wrong root type shows up
      // as ClassCastException rather than as a missing view.
      return new SearchItemCommentBinding((CardView) rootView, searchItemCommentBody,
          searchItemCommentClass, searchItemCommentComments, searchItemCommentHeader,
          searchItemCommentLikes, searchItemCommentTimestamp, searchItemCommentUserImg,
          searchItemCommentUserName);
    }
    // The resource name gives the textual id of the missing view, which is easier to match against
    // the layout than the numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
