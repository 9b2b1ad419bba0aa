/*
 * Holds typed references to the survey question row layout: its LinearLayout root, a divider, an
 * ImageView, a rich-text question view and a TextView, with the root exposed again as
 * parentLayout. inflate builds the views from the layout resource and passes the root to bind.
 * bind looks up four children by id in field order and reuses the root for parentLayout. It throws
 * NullPointerException naming the first absent id, and otherwise returns a full instance.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.render.AreTextView;

public final class SurveyQuestionItemRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivQuestionType;

  /**
   * The same object as rootView, not a child found by id; bind fills it by casting the root.
   */
  @NonNull
  public final LinearLayout parentLayout;

  /**
   * Typed as the app's AreTextView, so bind throws ClassCastException if the view under
   * txt_question is of another class.
   */
  @NonNull
  public final AreTextView txtQuestion;

  @NonNull
  public final TextView txtQuestionType;

  private SurveyQuestionItemRowBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull ImageView ivQuestionType, @NonNull LinearLayout parentLayout,
      @NonNull AreTextView txtQuestion, @NonNull TextView txtQuestionType) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivQuestionType = ivQuestionType;
    this.parentLayout = parentLayout;
    this.txtQuestion = txtQuestion;
    this.txtQuestionType = txtQuestionType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyQuestionItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyQuestionItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachment happens solely through the
    // addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.survey_question_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyQuestionItemRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // A missing divider is reported before this id, because the checks run in field order.
      id = R.id.iv_question_type;
      ImageView ivQuestionType = rootView.findViewById(id);
      if (ivQuestionType == null) {
        break missingId;
      }

      // No lookup here, so id still holds R.id.iv_question_type; a root that is not a LinearLayout
      // throws ClassCastException at this line, after divider and iv_question_type were found.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.txt_question;
      AreTextView txtQuestion = rootView.findViewById(id);
      if (txtQuestion == null) {
        break missingId;
      }

      id = R.id.txt_question_type;
      TextView txtQuestionType = rootView.findViewById(id);
      if (txtQuestionType == null) {
        break missingId;
      }

      // rootView and parentLayout are passed as the same LinearLayout, cast twice.
      return new SurveyQuestionItemRowBinding((LinearLayout) rootView, divider, ivQuestionType,
          parentLayout, txtQuestion, txtQuestionType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
