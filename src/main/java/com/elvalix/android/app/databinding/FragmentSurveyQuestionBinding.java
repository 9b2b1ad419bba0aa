/*
 * Binds the fragment_survey_question layout, whose LinearLayout root must hold a RecyclerView with
 * the ID question_recyclerview. inflate inflates unattached, adds to the parent only when
 * attachToParent is true, and calls bind. bind returns the binding, or throws NullPointerException
 * naming the ID when the view is absent.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentSurveyQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView questionRecyclerview;

  private FragmentSurveyQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView questionRecyclerview) {
    this.rootView = rootView;
    this.questionRecyclerview = questionRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSurveyQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSurveyQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is the layout's top view; attaching with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_survey_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSurveyQuestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, id can only hold this ID when the block is left by break.
      id = R.id.question_recyclerview;
      RecyclerView questionRecyclerview = rootView.findViewById(id);
      if (questionRecyclerview == null) {
        break missingId;
      }

      // The root is cast here, so a non-LinearLayout root throws ClassCastException only after the
      // RecyclerView was found.
      return new FragmentSurveyQuestionBinding((LinearLayout) rootView, questionRecyclerview);
    }
    // Turns the missing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
