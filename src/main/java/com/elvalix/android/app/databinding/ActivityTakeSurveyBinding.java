/*
 * Binds the views of the activity_take_survey layout to typed final fields. inflate builds the
 * tree from the layout resource and always ends in bind, which finds each required view by ID in a
 * fixed order. Two IDs are handled specially: editor_layout is wrapped in its own nested binding,
 * and the root itself serves as parentLayout. If any lookup comes back null, bind throws instead
 * of returning, so every field of a returned instance is set.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ActivityTakeSurveyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final Button btnNextPage;

  @NonNull
  public final Button btnPreviousPage;

  /**
   * Declared as a plain View, so bind only requires that some view with this ID exists, whatever
   * its class.
   */
  @NonNull
  public final View buttonDivider;

  /**
   * Binding of a nested layout rather than a view, built in bind from the view found under
   * editor_layout; its own views are reached through this object.
   */
  @NonNull
  public final EditorFormatterLayoutItemBinding editorLayout;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final LinearLayout nextPageContainer;

  @NonNull
  public final FrameLayout pageContainer;

  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final TextView savingIndicator;

  @NonNull
  public final RelativeLayout surveyHeaderContainer;

  @NonNull
  public final TextView txtSurveyHeader;

  @NonNull
  public final TextView txtSurveyInstructions;

  /**
   * Filled from the view with ID view; the field name differs from the ID.
   */
  @NonNull
  public final View view1;

  /**
   * Reachable only through bind, which passes in views it has already found; this constructor just
   * stores them.
   */
  private ActivityTakeSurveyBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull Button btnNextPage,
      @NonNull Button btnPreviousPage, @NonNull View buttonDivider,
      @NonNull EditorFormatterLayoutItemBinding editorLayout, @NonNull ImageView ivArrow,
      @NonNull ImageView ivBack, @NonNull Toolbar mToolbar, @NonNull LinearLayout nextPageContainer,
      @NonNull FrameLayout pageContainer, @NonNull RelativeLayout parentLayout,
      @NonNull TextView savingIndicator, @NonNull RelativeLayout surveyHeaderContainer,
      @NonNull TextView txtSurveyHeader, @NonNull TextView txtSurveyInstructions,
      @NonNull View view1) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.btnNextPage = btnNextPage;
    this.btnPreviousPage = btnPreviousPage;
    this.buttonDivider = buttonDivider;
    this.editorLayout = editorLayout;
    this.ivArrow = ivArrow;
    this.ivBack = ivBack;
    this.mToolbar = mToolbar;
    this.nextPageContainer = nextPageContainer;
    this.pageContainer = pageContainer;
    this.parentLayout = parentLayout;
    this.savingIndicator = savingIndicator;
    this.surveyHeaderContainer = surveyHeaderContainer;
    this.txtSurveyHeader = txtSurveyHeader;
    this.txtSurveyInstructions = txtSurveyInstructions;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTakeSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is not attached anywhere; the caller adds getRoot() to the
    // screen itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTakeSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root fitting layout params; attaching
    // happens below, and a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_take_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTakeSurveyBinding bind(@NonNull View rootView) {
    // Holds the ID of the latest lookup, so after a break it names the view that was missing.
    int id;
    // Breaking out of this labeled block skips the return and reaches the throw; when several
    // views are absent, only the first in lookup order is reported.
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_next_page;
      Button btnNextPage = rootView.findViewById(id);
      if (btnNextPage == null) {
        break missingId;
      }

      id = R.id.btn_previous_page;
      Button btnPreviousPage = rootView.findViewById(id);
      if (btnPreviousPage == null) {
        break missingId;
      }

      id = R.id.button_divider;
      View buttonDivider = rootView.findViewById(id);
      if (buttonDivider == null) {
        break missingId;
      }

      id = R.id.editor_layout;
      View editorLayout = rootView.findViewById(id);
      if (editorLayout == null) {
        break missingId;
      }
      // The nested bind runs on the found container before the remaining lookups, so its work on
      // the inner views comes first.
      EditorFormatterLayoutItemBinding binding_editorLayout = EditorFormatterLayoutItemBinding.bind(editorLayout);

      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.next_page_container;
      LinearLayout nextPageContainer = rootView.findViewById(id);
      if (nextPageContainer == null) {
        break missingId;
      }

      id = R.id.page_container;
      FrameLayout pageContainer = rootView.findViewById(id);
      if (pageContainer == null) {
        break missingId;
      }

      // The root itself is used here, not a lookup. A root that is not a RelativeLayout fails this
      // cast with a ClassCastException, not the missing-view message.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      id = R.id.saving_indicator;
      TextView savingIndicator = rootView.findViewById(id);
      if (savingIndicator == null) {
        break missingId;
      }

      id = R.id.survey_header_container;
      RelativeLayout surveyHeaderContainer = rootView.findViewById(id);
      if (surveyHeaderContainer == null) {
        break missingId;
      }

      id = R.id.txt_survey_header;
      TextView txtSurveyHeader = rootView.findViewById(id);
      if (txtSurveyHeader == null) {
        break missingId;
      }

      id = R.id.txt_survey_instructions;
      TextView txtSurveyInstructions = rootView.findViewById(id);
      if (txtSurveyInstructions == null) {
        break missingId;
      }

      // Like buttonDivider, accepted as any View; it is passed to the constructor, which stores it
      // in view1.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new ActivityTakeSurveyBinding((RelativeLayout) rootView, bottomLayout, btnNextPage,
          btnPreviousPage, buttonDivider, binding_editorLayout, ivArrow, ivBack, mToolbar,
          nextPageContainer, pageContainer, parentLayout, savingIndicator, surveyHeaderContainer,
          txtSurveyHeader, txtSurveyInstructions, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message combines the fixed prefix with the full resource name of the missing ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
