/*
 * Gives callers typed, final references to the children of the material_survey_layout view tree,
 * whose root is a CardView. inflate builds the tree from the layout, optionally attaches it to a
 * parent and passes the root to bind, which can also be called directly on a tree built elsewhere.
 * bind takes the root itself as cardLayout without a lookup, then resolves 17 child ids in order
 * and throws on the first one that is absent. Only when all succeed does it call the private
 * constructor, so each field of a returned binding is non-null.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.CustomProgressBar;

public final class MaterialSurveyLayoutBinding implements ViewBinding {
  /**
   * Same object as cardLayout: both are set from the one view passed to bind, so getRoot and
   * cardLayout always return the same CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardLayout;

  @NonNull
  public final TableLayout classroomMaterialSurveyDetail1;

  @NonNull
  public final TextView classroomMaterialSurveyDue;

  @NonNull
  public final TextView classroomMaterialSurveyDueLabel;

  @NonNull
  public final ImageView classroomMaterialSurveyIcon;

  @NonNull
  public final TextView classroomMaterialSurveyItemPastMessage;

  /**
   * Declared as CustomProgressBar, so the view with this id must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CustomProgressBar classroomMaterialSurveyProgressBar;

  @NonNull
  public final TextView classroomMaterialSurveyQns;

  @NonNull
  public final TextView classroomMaterialSurveyQnsLabel;

  @NonNull
  public final TextView classroomMaterialSurveyStatus;

  @NonNull
  public final TextView classroomMaterialSurveySubmissions;

  @NonNull
  public final TextView classroomMaterialSurveyTitle;

  /**
   * Typed as plain View, so any widget carrying the divider_view id satisfies bind; only its
   * presence is checked.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView ivAttemptSubmitted;

  @NonNull
  public final RelativeLayout surveyContainer;

  @NonNull
  public final TextView tvSurveyBtn;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtDateTitle;

  /**
   * Private, so instances exist only through bind after every lookup has passed; the constructor
   * just stores what it is given.
   */
  private MaterialSurveyLayoutBinding(@NonNull CardView rootView, @NonNull CardView cardLayout,
      @NonNull TableLayout classroomMaterialSurveyDetail1,
      @NonNull TextView classroomMaterialSurveyDue,
      @NonNull TextView classroomMaterialSurveyDueLabel,
      @NonNull ImageView classroomMaterialSurveyIcon,
      @NonNull TextView classroomMaterialSurveyItemPastMessage,
      @NonNull CustomProgressBar classroomMaterialSurveyProgressBar,
      @NonNull TextView classroomMaterialSurveyQns,
      @NonNull TextView classroomMaterialSurveyQnsLabel,
      @NonNull TextView classroomMaterialSurveyStatus,
      @NonNull TextView classroomMaterialSurveySubmissions,
      @NonNull TextView classroomMaterialSurveyTitle, @NonNull View dividerView,
      @NonNull ImageView ivAttemptSubmitted, @NonNull RelativeLayout surveyContainer,
      @NonNull TextView tvSurveyBtn, @NonNull TextView txtDate, @NonNull TextView txtDateTitle) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.classroomMaterialSurveyDetail1 = classroomMaterialSurveyDetail1;
    this.classroomMaterialSurveyDue = classroomMaterialSurveyDue;
    this.classroomMaterialSurveyDueLabel = classroomMaterialSurveyDueLabel;
    this.classroomMaterialSurveyIcon = classroomMaterialSurveyIcon;
    this.classroomMaterialSurveyItemPastMessage = classroomMaterialSurveyItemPastMessage;
    this.classroomMaterialSurveyProgressBar = classroomMaterialSurveyProgressBar;
    this.classroomMaterialSurveyQns = classroomMaterialSurveyQns;
    this.classroomMaterialSurveyQnsLabel = classroomMaterialSurveyQnsLabel;
    this.classroomMaterialSurveyStatus = classroomMaterialSurveyStatus;
    this.classroomMaterialSurveySubmissions = classroomMaterialSurveySubmissions;
    this.classroomMaterialSurveyTitle = classroomMaterialSurveyTitle;
    this.dividerView = dividerView;
    this.ivAttemptSubmitted = ivAttemptSubmitted;
    this.surveyContainer = surveyContainer;
    this.tvSurveyBtn = tvSurveyBtn;
    this.txtDate = txtDate;
    this.txtDateTitle = txtDateTitle;
  }

  /**
   * Narrows ViewBinding.getRoot to CardView so callers need no cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialSurveyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialSurveyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to LayoutInflater only so it can build matching layout params;
    // attachToRoot is false, and any adding happens on the next lines.
    View root = inflater.inflate(R.layout.material_survey_layout, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView, before bind
    // is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialSurveyLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      // The root is cast rather than searched, so a root that is not a CardView fails with
      // ClassCastException before any child id is checked, and the card itself never appears in
      // the missing-id message.
      CardView cardLayout = (CardView) rootView;

      // Lookups stop at the first miss: if divider_view and txt_date are both absent, the error
      // names divider_view, the twelfth of 17 ids, and txt_date is never searched.
      id = R.id.classroom_material_survey_detail_1;
      TableLayout classroomMaterialSurveyDetail1 = rootView.findViewById(id);
      if (classroomMaterialSurveyDetail1 == null) {
        break missingId;
      }

      id = R.id.classroom_material_survey_due;
      TextView classroomMaterialSurveyDue = rootView.findViewById(id);
      if (classroomMaterialSurveyDue == null) {
        break missingId;
      }

      id = R.id.classroom_material_survey_due_label;
      TextView classroomMaterialSurveyDueLabel = rootView.findViewById(id);
      if (classroomMaterialSurveyDueLabel == null) {
        break missingId;
      }

      id = R.id.classroom_material_survey_icon;
      ImageView classroomMaterialSurveyIcon = rootView.findViewById(id);
      if (classroomMaterialSurveyIcon == null) {
        break missingId;
      }

      id = R.id.classroom_material_survey_item_past_message;
      TextView classroomMaterialSurveyItemPastMessage = rootView.findViewById(id);
      if (classroomMaterialSurveyItemPastMessage == null) {
        break missingId;
      }

      id = R.id.classroom_material_survey_progress_bar;
      CustomProgressBar classroomMaterialSurveyProgressBar = rootView.findViewById(id);
      if (classroomMaterialSurveyProgressBar == null) {
        break missingId;
      }

      id = R.id.classroom_material_survey_qns;
      TextView classroomMaterialSurveyQns = rootView.findViewById(id);
      if (classroomMaterialSurveyQns == null) {
        break missingId;
      }

      id = R.id.classroom_material_survey_qns_label;
      TextView classroomMaterialSurveyQnsLabel = rootView.findViewById(id);
      if (classroomMaterialSurveyQnsLabel == null) {
        break missingId;
      }

      id = R.id.classroom_material_survey_status;
      TextView classroomMaterialSurveyStatus = rootView.findViewById(id);
      if (classroomMaterialSurveyStatus == null) {
        break missingId;
      }

      id = R.id.classroom_material_survey_submissions;
      TextView classroomMaterialSurveySubmissions = rootView.findViewById(id);
      if (classroomMaterialSurveySubmissions == null) {
        break missingId;
      }

      id = R.id.classroom_material_survey_title;
      TextView classroomMaterialSurveyTitle = rootView.findViewById(id);
      if (classroomMaterialSurveyTitle == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.ivAttemptSubmitted;
      ImageView ivAttemptSubmitted = rootView.findViewById(id);
      if (ivAttemptSubmitted == null) {
        break missingId;
      }

      // The survey_container id must resolve to a RelativeLayout in this tree; since findViewById
      // searches only below rootView, the same id used in other layouts does not interfere.
      id = R.id.survey_container;
      RelativeLayout surveyContainer = rootView.findViewById(id);
      if (surveyContainer == null) {
        break missingId;
      }

      id = R.id.tvSurveyBtn;
      TextView tvSurveyBtn = rootView.findViewById(id);
      if (tvSurveyBtn == null) {
        break missingId;
      }

      id = R.id.txt_date;
      TextView txtDate = rootView.findViewById(id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txt_date_title;
      TextView txtDateTitle = rootView.findViewById(id);
      if (txtDateTitle == null) {
        break missingId;
      }

      // Reached only after all 17 lookups succeed; this cast cannot fail because the same cast
      // already succeeded when cardLayout was set.
      return new MaterialSurveyLayoutBinding((CardView) rootView, cardLayout,
          classroomMaterialSurveyDetail1, classroomMaterialSurveyDue, classroomMaterialSurveyDueLabel,
          classroomMaterialSurveyIcon, classroomMaterialSurveyItemPastMessage,
          classroomMaterialSurveyProgressBar, classroomMaterialSurveyQns, classroomMaterialSurveyQnsLabel,
          classroomMaterialSurveyStatus, classroomMaterialSurveySubmissions, classroomMaterialSurveyTitle,
          dividerView, ivAttemptSubmitted, surveyContainer, tvSurveyBtn, txtDate, txtDateTitle);
    }
    // The numeric id is turned into its full resource name only here, on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means no binding with an unresolved field is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
