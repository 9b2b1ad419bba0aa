/*
 * Binds the survey item layout, a FrameLayout root with eleven child views, to typed fields:
 * containers for choices, rating and rich text, a RecyclerView for choices, a rating bar, a
 * rich-text editor, a rich-text title view, and plain text and View children. inflate builds the
 * hierarchy from the layout resource and hands its root to bind. bind looks up each child in field
 * order and returns an instance only when all eleven are found. On the first absent child, it
 * throws NullPointerException naming that id, and later ids are not checked.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.SimpleRatingBar;
import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.render.AreTextView;

public final class SurveyLayoutItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout choiceContainer;

  @NonNull
  public final RecyclerView choiceRecycler;

  /**
   * divider and overlay are typed as plain View, so only View methods such as visibility are
   * reachable without a cast.
   */
  @NonNull
  public final View divider;

  /**
   * Typed as the app's AREditText; callers reach its own methods directly, and bind throws
   * ClassCastException if the view under ed_rich_text is of another class.
   */
  @NonNull
  public final AREditText edRichText;

  @NonNull
  public final View overlay;

  /**
   * Typed as the app's SimpleRatingBar, with the same cast rule in bind as the editor field.
   */
  @NonNull
  public final SimpleRatingBar rating;

  @NonNull
  public final FrameLayout ratingContainer;

  @NonNull
  public final RelativeLayout richTextContainer;

  @NonNull
  public final TextView txtLimitCount;

  @NonNull
  public final TextView txtOptional;

  /**
   * Unlike the TextView titles in the other bindings, this title is the app's AreTextView render
   * class.
   */
  @NonNull
  public final AreTextView txtTitle;

  private SurveyLayoutItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout choiceContainer, @NonNull RecyclerView choiceRecycler,
      @NonNull View divider, @NonNull AREditText edRichText, @NonNull View overlay,
      @NonNull SimpleRatingBar rating, @NonNull FrameLayout ratingContainer,
      @NonNull RelativeLayout richTextContainer, @NonNull TextView txtLimitCount,
      @NonNull TextView txtOptional, @NonNull AreTextView txtTitle) {
    this.rootView = rootView;
    this.choiceContainer = choiceContainer;
    this.choiceRecycler = choiceRecycler;
    this.divider = divider;
    this.edRichText = edRichText;
    this.overlay = overlay;
    this.rating = rating;
    this.ratingContainer = ratingContainer;
    this.richTextContainer = richTextContainer;
    this.txtLimitCount = txtLimitCount;
    this.txtOptional = txtOptional;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; whether the root joins it is decided by
    // the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.survey_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyLayoutItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If both choice_container and txt_title are missing, the exception names choice_container,
      // because the block is left at the first failure.
      id = R.id.choice_container;
      LinearLayout choiceContainer = rootView.findViewById(id);
      if (choiceContainer == null) {
        break missingId;
      }

      id = R.id.choice_recycler;
      RecyclerView choiceRecycler = rootView.findViewById(id);
      if (choiceRecycler == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The assignment casts the found view to AREditText, so a view of another class under this
      // id throws ClassCastException, not the missing-view NullPointerException.
      id = R.id.ed_rich_text;
      AREditText edRichText = rootView.findViewById(id);
      if (edRichText == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.rating;
      SimpleRatingBar rating = rootView.findViewById(id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.rating_container;
      FrameLayout ratingContainer = rootView.findViewById(id);
      if (ratingContainer == null) {
        break missingId;
      }

      // rich_text_container and ed_rich_text are looked up separately, so finding one says nothing
      // about the other; each must be present on its own.
      id = R.id.rich_text_container;
      RelativeLayout richTextContainer = rootView.findViewById(id);
      if (richTextContainer == null) {
        break missingId;
      }

      id = R.id.txt_limit_count;
      TextView txtLimitCount = rootView.findViewById(id);
      if (txtLimitCount == null) {
        break missingId;
      }

      id = R.id.txt_optional;
      TextView txtOptional = rootView.findViewById(id);
      if (txtOptional == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AreTextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // All eleven children were found by this point; the cast still requires the root element to
      // be a FrameLayout.
      return new SurveyLayoutItemBinding((FrameLayout) rootView, choiceContainer, choiceRecycler,
          divider, edRichText, overlay, rating, ratingContainer, richTextContainer, txtLimitCount,
          txtOptional, txtTitle);
    }
    // Only reached by a break, with id holding the constant of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
