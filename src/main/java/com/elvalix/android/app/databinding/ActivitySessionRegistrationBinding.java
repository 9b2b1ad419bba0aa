/*
 * Builds and holds typed references to the views of the session registration layout. A caller
 * either inflates the layout through one of the two inflate methods or passes an already inflated
 * root to bind. Both routes end in bind, which looks up each required id under the root and hands
 * the results to the private constructor. Once an instance exists, every public field refers to a
 * view found in that tree, so callers can use the fields without null checks. If any id is absent,
 * bind throws rather than returning a partly filled object.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * Instances come only from bind, because the constructor is private. An instance holds no state
 * beyond the final view references captured at construction, so it stays tied to the one view tree
 * it was built from.
 */
public final class ActivitySessionRegistrationBinding implements ViewBinding {
  /**
   * The top view of the inflated tree. getRoot returns it, and it is the view a caller places on
   * screen or adds to a container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout agentDeclarationContainer;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final AppCompatCheckBox chAgent;

  @NonNull
  public final LinearLayout feeContainer;

  @NonNull
  public final View feeView;

  @NonNull
  public final LinearLayout fromDateContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivGroup;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final LinearLayout locationContainer;

  @NonNull
  public final Toolbar mToolbar;

  /**
   * Holds the same object as rootView, because bind casts the root itself instead of searching for
   * a child with this name.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LinearLayout toDateContainer;

  @NonNull
  public final LinearLayout traineeContainer;

  @NonNull
  public final View traineeView;

  @NonNull
  public final RecyclerView trainerRecycler;

  @NonNull
  public final LinearLayout trainerRecyclerContainer;

  @NonNull
  public final TextView txtAgentDeclaration;

  @NonNull
  public final TextView txtClassroom;

  @NonNull
  public final TextView txtCpdDesc;

  @NonNull
  public final TextView txtCpdPoints;

  @NonNull
  public final TextView txtFeeAmount;

  @NonNull
  public final TextView txtFeeCurrency;

  @NonNull
  public final TextView txtFrom;

  @NonNull
  public final TextView txtFromTitle;

  @NonNull
  public final TextView txtFull;

  @NonNull
  public final TextView txtLocation;

  @NonNull
  public final TextView txtRegistrationDeadline;

  @NonNull
  public final TextView txtSessionTitle;

  @NonNull
  public final TextView txtTermsCondition;

  @NonNull
  public final TextView txtTo;

  @NonNull
  public final TextView txtToTitle;

  @NonNull
  public final TextView txtTraineeCount;

  @NonNull
  public final TextView txtTraineeFeeTitle;

  @NonNull
  public final TextView txtTrainers;

  /**
   * These three are typed only as View, so callers get no subclass methods through them without a
   * cast.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * Stores each argument unchanged. bind is the only caller, and it passes the root twice: once as
   * rootView and once as parentLayout.
   */
  private ActivitySessionRegistrationBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout agentDeclarationContainer, @NonNull Button btnRegister,
      @NonNull AppCompatCheckBox chAgent, @NonNull LinearLayout feeContainer,
      @NonNull View feeView, @NonNull LinearLayout fromDateContainer, @NonNull ImageView ivBack,
      @NonNull ImageView ivGroup, @NonNull ImageView ivLocation,
      @NonNull LinearLayout locationContainer, @NonNull Toolbar mToolbar,
      @NonNull LinearLayout parentLayout, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull LinearLayout toDateContainer, @NonNull LinearLayout traineeContainer,
      @NonNull View traineeView, @NonNull RecyclerView trainerRecycler,
      @NonNull LinearLayout trainerRecyclerContainer, @NonNull TextView txtAgentDeclaration,
      @NonNull TextView txtClassroom, @NonNull TextView txtCpdDesc, @NonNull TextView txtCpdPoints,
      @NonNull TextView txtFeeAmount, @NonNull TextView txtFeeCurrency, @NonNull TextView txtFrom,
      @NonNull TextView txtFromTitle, @NonNull TextView txtFull, @NonNull TextView txtLocation,
      @NonNull TextView txtRegistrationDeadline, @NonNull TextView txtSessionTitle,
      @NonNull TextView txtTermsCondition, @NonNull TextView txtTo, @NonNull TextView txtToTitle,
      @NonNull TextView txtTraineeCount, @NonNull TextView txtTraineeFeeTitle,
      @NonNull TextView txtTrainers, @NonNull View view1, @NonNull View view2, @NonNull View view3) {
    this.rootView = rootView;
    this.agentDeclarationContainer = agentDeclarationContainer;
    this.btnRegister = btnRegister;
    this.chAgent = chAgent;
    this.feeContainer = feeContainer;
    this.feeView = feeView;
    this.fromDateContainer = fromDateContainer;
    this.ivBack = ivBack;
    this.ivGroup = ivGroup;
    this.ivLocation = ivLocation;
    this.locationContainer = locationContainer;
    this.mToolbar = mToolbar;
    this.parentLayout = parentLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toDateContainer = toDateContainer;
    this.traineeContainer = traineeContainer;
    this.traineeView = traineeView;
    this.trainerRecycler = trainerRecycler;
    this.trainerRecyclerContainer = trainerRecyclerContainer;
    this.txtAgentDeclaration = txtAgentDeclaration;
    this.txtClassroom = txtClassroom;
    this.txtCpdDesc = txtCpdDesc;
    this.txtCpdPoints = txtCpdPoints;
    this.txtFeeAmount = txtFeeAmount;
    this.txtFeeCurrency = txtFeeCurrency;
    this.txtFrom = txtFrom;
    this.txtFromTitle = txtFromTitle;
    this.txtFull = txtFull;
    this.txtLocation = txtLocation;
    this.txtRegistrationDeadline = txtRegistrationDeadline;
    this.txtSessionTitle = txtSessionTitle;
    this.txtTermsCondition = txtTermsCondition;
    this.txtTo = txtTo;
    this.txtToTitle = txtToTitle;
    this.txtTraineeCount = txtTraineeCount;
    this.txtTraineeFeeTitle = txtTraineeFeeTitle;
    this.txtTrainers = txtTrainers;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  /**
   * Returns the root for the ViewBinding contract, narrowed to LinearLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere until the caller does so.
   */
  @NonNull
  public static ActivitySessionRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because the code then
   * calls parent.addView on it.
   */
  @NonNull
  public static ActivitySessionRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout parameters
    // that suit the parent's type without adding the view yet. The flag check below then decides
    // separately whether to add it.
    View root = inflater.inflate(R.layout.activity_session_registration, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent. This happens before bind runs, so if a required
      // id is missing, the exception is thrown after the view is already in the parent.
      parent.addView(root);
    }
    // Sends freshly inflated views through the same lookup as views inflated elsewhere, so both
    // paths share one set of checks and one error message.
    return bind(root);
  }

  /**
   * Looks up each id in a fixed order and stops at the first missing one. Only that one is
   * reported, so after fixing it the next missing id surfaces. For example, a missing btn_register
   * produces "Missing required view with ID: com.elvalix.android.app:id/btn_register".
   */
  @NonNull
  public static ActivitySessionRegistrationBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it still names the view that failed,
    // and the code after the block turns it into the message.
    int id;
    // The labeled block works as an early exit. Any break jumps past the return to the throwing
    // code, so reaching the return means all lookups succeeded.
    missingId: {
      id = R.id.agent_declaration_container;
      // findViewById searches the whole subtree, including the root, and its result is assigned to
      // the declared type without a check. A view that has this id but a different class therefore
      // fails with ClassCastException rather than with the missing-view error.
      RelativeLayout agentDeclarationContainer = rootView.findViewById(id);
      if (agentDeclarationContainer == null) {
        break missingId;
      }

      id = R.id.btn_register;
      Button btnRegister = rootView.findViewById(id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.ch_agent;
      AppCompatCheckBox chAgent = rootView.findViewById(id);
      if (chAgent == null) {
        break missingId;
      }

      id = R.id.fee_container;
      LinearLayout feeContainer = rootView.findViewById(id);
      if (feeContainer == null) {
        break missingId;
      }

      id = R.id.fee_view;
      View feeView = rootView.findViewById(id);
      if (feeView == null) {
        break missingId;
      }

      id = R.id.from_date_container;
      LinearLayout fromDateContainer = rootView.findViewById(id);
      if (fromDateContainer == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivGroup;
      ImageView ivGroup = rootView.findViewById(id);
      if (ivGroup == null) {
        break missingId;
      }

      id = R.id.ivLocation;
      ImageView ivLocation = rootView.findViewById(id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.location_container;
      LinearLayout locationContainer = rootView.findViewById(id);
      if (locationContainer == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      // No lookup happens here and id is not updated: the root itself becomes parentLayout. A root
      // that is not a LinearLayout throws ClassCastException at this point, not the missing-view
      // error.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.to_date_container;
      LinearLayout toDateContainer = rootView.findViewById(id);
      if (toDateContainer == null) {
        break missingId;
      }

      id = R.id.trainee_container;
      LinearLayout traineeContainer = rootView.findViewById(id);
      if (traineeContainer == null) {
        break missingId;
      }

      id = R.id.trainee_view;
      View traineeView = rootView.findViewById(id);
      if (traineeView == null) {
        break missingId;
      }

      id = R.id.trainer_recycler;
      RecyclerView trainerRecycler = rootView.findViewById(id);
      if (trainerRecycler == null) {
        break missingId;
      }

      id = R.id.trainer_recycler_container;
      LinearLayout trainerRecyclerContainer = rootView.findViewById(id);
      if (trainerRecyclerContainer == null) {
        break missingId;
      }

      id = R.id.txt_agent_declaration;
      TextView txtAgentDeclaration = rootView.findViewById(id);
      if (txtAgentDeclaration == null) {
        break missingId;
      }

      id = R.id.txt_classroom;
      TextView txtClassroom = rootView.findViewById(id);
      if (txtClassroom == null) {
        break missingId;
      }

      id = R.id.txt_cpd_desc;
      TextView txtCpdDesc = rootView.findViewById(id);
      if (txtCpdDesc == null) {
        break missingId;
      }

      id = R.id.txt_cpd_points;
      TextView txtCpdPoints = rootView.findViewById(id);
      if (txtCpdPoints == null) {
        break missingId;
      }

      id = R.id.txt_fee_amount;
      TextView txtFeeAmount = rootView.findViewById(id);
      if (txtFeeAmount == null) {
        break missingId;
      }

      id = R.id.txt_fee_currency;
      TextView txtFeeCurrency = rootView.findViewById(id);
      if (txtFeeCurrency == null) {
        break missingId;
      }

      id = R.id.txt_from;
      TextView txtFrom = rootView.findViewById(id);
      if (txtFrom == null) {
        break missingId;
      }

      id = R.id.txt_from_title;
      TextView txtFromTitle = rootView.findViewById(id);
      if (txtFromTitle == null) {
        break missingId;
      }

      id = R.id.txt_full;
      TextView txtFull = rootView.findViewById(id);
      if (txtFull == null) {
        break missingId;
      }

      id = R.id.txt_location;
      TextView txtLocation = rootView.findViewById(id);
      if (txtLocation == null) {
        break missingId;
      }

      id = R.id.txt_registration_deadline;
      TextView txtRegistrationDeadline = rootView.findViewById(id);
      if (txtRegistrationDeadline == null) {
        break missingId;
      }

      id = R.id.txt_session_title;
      TextView txtSessionTitle = rootView.findViewById(id);
      if (txtSessionTitle == null) {
        break missingId;
      }

      id = R.id.txt_terms_condition;
      TextView txtTermsCondition = rootView.findViewById(id);
      if (txtTermsCondition == null) {
        break missingId;
      }

      id = R.id.txt_to;
      TextView txtTo = rootView.findViewById(id);
      if (txtTo == null) {
        break missingId;
      }

      id = R.id.txt_to_title;
      TextView txtToTitle = rootView.findViewById(id);
      if (txtToTitle == null) {
        break missingId;
      }

      id = R.id.txt_trainee_count;
      TextView txtTraineeCount = rootView.findViewById(id);
      if (txtTraineeCount == null) {
        break missingId;
      }

      id = R.id.txt_trainee_fee_title;
      TextView txtTraineeFeeTitle = rootView.findViewById(id);
      if (txtTraineeFeeTitle == null) {
        break missingId;
      }

      id = R.id.txt_trainers;
      TextView txtTrainers = rootView.findViewById(id);
      if (txtTrainers == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      // The root is cast again here, but the earlier cast already proved it is a LinearLayout, so
      // this cast cannot fail.
      return new ActivitySessionRegistrationBinding((LinearLayout) rootView,
          agentDeclarationContainer, btnRegister, chAgent, feeContainer, feeView,
          fromDateContainer, ivBack, ivGroup, ivLocation, locationContainer, mToolbar, parentLayout,
          swipeRefreshLayout, toDateContainer, traineeContainer, traineeView, trainerRecycler,
          trainerRecyclerContainer, txtAgentDeclaration, txtClassroom, txtCpdDesc, txtCpdPoints,
          txtFeeAmount, txtFeeCurrency, txtFrom, txtFromTitle, txtFull, txtLocation,
          txtRegistrationDeadline, txtSessionTitle, txtTermsCondition, txtTo, txtToTitle,
          txtTraineeCount, txtTraineeFeeTitle, txtTrainers, view1, view2, view3);
    }
    // Turns the numeric value left in id into its package-qualified resource name, so the message
    // names the failing view rather than showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null. Every failed lookup ends here with an exception, so a caller
    // relying on the non-null return either gets a complete binding or no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
