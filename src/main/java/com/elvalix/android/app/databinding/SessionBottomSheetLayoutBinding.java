/*
 * Gives typed access to the session_bottom_sheet_layout view tree. It is a LinearLayout root
 * holding city, learning-type and registration-type containers, a switch, five text views, two
 * recycler views and three plain views. The static inflate methods build that tree and route it
 * through bind. bind fetches fourteen children by ID in a fixed order, treats the root itself as
 * sessionFilterBottomSheet, and constructs the holder only when all lookups succeed. Any absent ID
 * stops the search at that point and is reported by resource name in a NullPointerException.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * All sixteen fields are final and set once in the private constructor, so a holder's references
 * never change after bind returns it.
 */
public final class SessionBottomSheetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cityContainer;

  @NonNull
  public final RecyclerView cityRecycler;

  @NonNull
  public final LinearLayout learningTypeContainer;

  @NonNull
  public final RecyclerView learningTypeRecycler;

  @NonNull
  public final LinearLayout registrationTypeContainer;

  /**
   * This is not a child: bind sets it to the root LinearLayout, so it is the same object getRoot()
   * returns.
   */
  @NonNull
  public final LinearLayout sessionFilterBottomSheet;

  @NonNull
  public final SwitchCompat swAlreadyRegistered;

  @NonNull
  public final TextView txtApply;

  @NonNull
  public final TextView txtCity;

  @NonNull
  public final TextView txtFilterSession;

  @NonNull
  public final TextView txtLearningType;

  @NonNull
  public final TextView txtRegistrationType;

  /**
   * Typed only as View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * Arguments are stored in the order bind passes them. Many share a type, so swapping two
   * arguments of the same type would still compile but point fields at the wrong views.
   */
  private SessionBottomSheetLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cityContainer, @NonNull RecyclerView cityRecycler,
      @NonNull LinearLayout learningTypeContainer, @NonNull RecyclerView learningTypeRecycler,
      @NonNull LinearLayout registrationTypeContainer,
      @NonNull LinearLayout sessionFilterBottomSheet, @NonNull SwitchCompat swAlreadyRegistered,
      @NonNull TextView txtApply, @NonNull TextView txtCity, @NonNull TextView txtFilterSession,
      @NonNull TextView txtLearningType, @NonNull TextView txtRegistrationType, @NonNull View view1,
      @NonNull View view2, @NonNull View view3) {
    this.rootView = rootView;
    this.cityContainer = cityContainer;
    this.cityRecycler = cityRecycler;
    this.learningTypeContainer = learningTypeContainer;
    this.learningTypeRecycler = learningTypeRecycler;
    this.registrationTypeContainer = registrationTypeContainer;
    this.sessionFilterBottomSheet = sessionFilterBottomSheet;
    this.swAlreadyRegistered = swAlreadyRegistered;
    this.txtApply = txtApply;
    this.txtCity = txtCity;
    this.txtFilterSession = txtFilterSession;
    this.txtLearningType = txtLearningType;
    this.txtRegistrationType = txtRegistrationType;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params here. When attachToParent is true, parent
    // must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.session_bottom_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionBottomSheetLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block exits early on the first null. id is reassigned before each lookup, so
    // after a break it holds the ID that failed. If city_container is present but city_recycler is
    // not, the error names city_recycler and the later lookups are never attempted.
    missingId: {
      id = R.id.city_container;
      LinearLayout cityContainer = rootView.findViewById(id);
      if (cityContainer == null) {
        break missingId;
      }

      id = R.id.city_recycler;
      RecyclerView cityRecycler = rootView.findViewById(id);
      if (cityRecycler == null) {
        break missingId;
      }

      id = R.id.learning_type_container;
      LinearLayout learningTypeContainer = rootView.findViewById(id);
      if (learningTypeContainer == null) {
        break missingId;
      }

      id = R.id.learning_type_recycler;
      RecyclerView learningTypeRecycler = rootView.findViewById(id);
      if (learningTypeRecycler == null) {
        break missingId;
      }

      id = R.id.registration_type_container;
      LinearLayout registrationTypeContainer = rootView.findViewById(id);
      if (registrationTypeContainer == null) {
        break missingId;
      }

      // The root's own type is checked here, between registration_type_container and
      // sw_already_registered. A root that is not a LinearLayout throws ClassCastException instead
      // of the NullPointerException used for missing children.
      LinearLayout sessionFilterBottomSheet = (LinearLayout) rootView;

      id = R.id.sw_already_registered;
      SwitchCompat swAlreadyRegistered = rootView.findViewById(id);
      if (swAlreadyRegistered == null) {
        break missingId;
      }

      id = R.id.txtApply;
      TextView txtApply = rootView.findViewById(id);
      if (txtApply == null) {
        break missingId;
      }

      id = R.id.txtCity;
      TextView txtCity = rootView.findViewById(id);
      if (txtCity == null) {
        break missingId;
      }

      id = R.id.txtFilterSession;
      TextView txtFilterSession = rootView.findViewById(id);
      if (txtFilterSession == null) {
        break missingId;
      }

      id = R.id.txtLearningType;
      TextView txtLearningType = rootView.findViewById(id);
      if (txtLearningType == null) {
        break missingId;
      }

      id = R.id.txtRegistrationType;
      TextView txtRegistrationType = rootView.findViewById(id);
      if (txtRegistrationType == null) {
        break missingId;
      }

      // view1, view2 and view3 are resolved as plain View, so any widget class under these IDs
      // satisfies the lookup.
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

      // The root is cast again for rootView, so rootView and sessionFilterBottomSheet refer to one
      // object.
      return new SessionBottomSheetLayoutBinding((LinearLayout) rootView, cityContainer,
          cityRecycler, learningTypeContainer, learningTypeRecycler, registrationTypeContainer,
          sessionFilterBottomSheet, swAlreadyRegistered, txtApply, txtCity, txtFilterSession,
          txtLearningType, txtRegistrationType, view1, view2, view3);
    }
    // This is reached only through a break, because the block ends in a return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
