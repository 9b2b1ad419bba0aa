/*
 * Binds the fragment_lesson_details_tab layout to thirty-one typed final fields, so callers can
 * reach each view directly. The root is a SwipeRefreshLayout with two roles: getRoot returns it,
 * and the public swipeRefreshLayout field also stores it, so both refer to the same object.
 * inflate builds the tree and passes it to bind, which looks up thirty child ids in a fixed order
 * and throws a NullPointerException naming the first one that has no view. The binding is built
 * only after every lookup succeeds, through a private constructor whose long argument list must
 * stay in step with the fields.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

/**
 * The constructor is private, so bind is the only way to get an instance, and every public field
 * is final and set exactly once.
 */
public final class FragmentLessonDetailsTabBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * divider2, divider3, divider4, studentView and teamView are typed as plain View, so a view of
   * any class under those ids passes the lookup.
   */
  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  /**
   * A view of a class other than the Material ShapeableImageView under this id makes bind throw a
   * ClassCastException, not the missing-view error.
   */
  @NonNull
  public final ShapeableImageView imgAuthorImage;

  @NonNull
  public final LinearLayout llAuthorInfo;

  @NonNull
  public final LinearLayout llShareWithClassButton;

  @NonNull
  public final LinearLayout llSharedClasses;

  /**
   * scAvailableOffline and shareWithLessonBank are both typed as the AppCompat SwitchCompat, so
   * the layout must use that class or a subclass for these ids.
   */
  @NonNull
  public final SwitchCompat scAvailableOffline;

  @NonNull
  public final SwitchCompat shareWithLessonBank;

  @NonNull
  public final LinearLayout studentContainer;

  @NonNull
  public final RecyclerView studentRecycler;

  @NonNull
  public final View studentView;

  /**
   * This is the same object as rootView. It is never looked up by id, so no missing-view error can
   * come from it.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LinearLayout teamContainer;

  @NonNull
  public final RecyclerView teamRecycler;

  @NonNull
  public final View teamView;

  /**
   * tlLessonAvailability, trFromDate and trToDate are each found from the root, so the binding
   * does not check that the rows sit inside the table.
   */
  @NonNull
  public final TableLayout tlLessonAvailability;

  @NonNull
  public final TableRow trFromDate;

  @NonNull
  public final TableRow trToDate;

  @NonNull
  public final TextView tvAuthorName;

  @NonNull
  public final TextView tvAvailability;

  @NonNull
  public final TextView tvFromDateLabel;

  @NonNull
  public final TextView tvFromDateValue;

  @NonNull
  public final TextView tvLessonCreatedBy;

  @NonNull
  public final TextView tvShareWithClass;

  @NonNull
  public final TextView tvSharedClasses;

  @NonNull
  public final TextView tvSyncLesson;

  @NonNull
  public final TextView tvToDateLabel;

  @NonNull
  public final TextView tvToDateValue;

  @NonNull
  public final TextView txtStudentTitle;

  @NonNull
  public final TextView txtTeamTitle;

  /**
   * Arguments are matched to fields only by position. Many of them share a type, such as the
   * twelve TextViews, so swapping two in a call still compiles but stores each view in the wrong
   * field.
   */
  private FragmentLessonDetailsTabBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull View divider2, @NonNull View divider3, @NonNull View divider4,
      @NonNull ShapeableImageView imgAuthorImage, @NonNull LinearLayout llAuthorInfo,
      @NonNull LinearLayout llShareWithClassButton, @NonNull LinearLayout llSharedClasses,
      @NonNull SwitchCompat scAvailableOffline, @NonNull SwitchCompat shareWithLessonBank,
      @NonNull LinearLayout studentContainer, @NonNull RecyclerView studentRecycler,
      @NonNull View studentView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull LinearLayout teamContainer, @NonNull RecyclerView teamRecycler,
      @NonNull View teamView, @NonNull TableLayout tlLessonAvailability,
      @NonNull TableRow trFromDate, @NonNull TableRow trToDate, @NonNull TextView tvAuthorName,
      @NonNull TextView tvAvailability, @NonNull TextView tvFromDateLabel,
      @NonNull TextView tvFromDateValue, @NonNull TextView tvLessonCreatedBy,
      @NonNull TextView tvShareWithClass, @NonNull TextView tvSharedClasses,
      @NonNull TextView tvSyncLesson, @NonNull TextView tvToDateLabel,
      @NonNull TextView tvToDateValue, @NonNull TextView txtStudentTitle,
      @NonNull TextView txtTeamTitle) {
    this.rootView = rootView;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.imgAuthorImage = imgAuthorImage;
    this.llAuthorInfo = llAuthorInfo;
    this.llShareWithClassButton = llShareWithClassButton;
    this.llSharedClasses = llSharedClasses;
    this.scAvailableOffline = scAvailableOffline;
    this.shareWithLessonBank = shareWithLessonBank;
    this.studentContainer = studentContainer;
    this.studentRecycler = studentRecycler;
    this.studentView = studentView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.teamContainer = teamContainer;
    this.teamRecycler = teamRecycler;
    this.teamView = teamView;
    this.tlLessonAvailability = tlLessonAvailability;
    this.trFromDate = trFromDate;
    this.trToDate = trToDate;
    this.tvAuthorName = tvAuthorName;
    this.tvAvailability = tvAvailability;
    this.tvFromDateLabel = tvFromDateLabel;
    this.tvFromDateValue = tvFromDateValue;
    this.tvLessonCreatedBy = tvLessonCreatedBy;
    this.tvShareWithClass = tvShareWithClass;
    this.tvSharedClasses = tvSharedClasses;
    this.tvSyncLesson = tvSyncLesson;
    this.tvToDateLabel = tvToDateLabel;
    this.tvToDateValue = tvToDateValue;
    this.txtStudentTitle = txtStudentTitle;
    this.txtTeamTitle = txtTeamTitle;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    // Returns the SwipeRefreshLayout root, which is the same reference held in swipeRefreshLayout.
    return rootView;
  }

  @NonNull
  public static FragmentLessonDetailsTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so root-level layout attributes in the XML are not turned into
    // LayoutParams, and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLessonDetailsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added by hand afterwards. Passing
    // parent still gives it LayoutParams that match the parent's type. When attachToParent is
    // true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_lesson_details_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing id fails the whole inflate
    // call.
    return bind(root);
  }

  @NonNull
  public static FragmentLessonDetailsTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup and is read only after a break, so the error names
    // exactly the first view that was not found, and the ids after it are never searched.
    missingId: {
      // Lookups follow field order, so when several ids are missing only the earliest one is
      // reported. For example, with both divider3 and tvSyncLesson absent, the message names
      // divider3.
      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = rootView.findViewById(id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.imgAuthorImage;
      ShapeableImageView imgAuthorImage = rootView.findViewById(id);
      if (imgAuthorImage == null) {
        break missingId;
      }

      id = R.id.llAuthorInfo;
      LinearLayout llAuthorInfo = rootView.findViewById(id);
      if (llAuthorInfo == null) {
        break missingId;
      }

      id = R.id.llShareWithClassButton;
      LinearLayout llShareWithClassButton = rootView.findViewById(id);
      if (llShareWithClassButton == null) {
        break missingId;
      }

      id = R.id.llSharedClasses;
      LinearLayout llSharedClasses = rootView.findViewById(id);
      if (llSharedClasses == null) {
        break missingId;
      }

      id = R.id.scAvailableOffline;
      SwitchCompat scAvailableOffline = rootView.findViewById(id);
      if (scAvailableOffline == null) {
        break missingId;
      }

      id = R.id.shareWithLessonBank;
      SwitchCompat shareWithLessonBank = rootView.findViewById(id);
      if (shareWithLessonBank == null) {
        break missingId;
      }

      id = R.id.student_container;
      LinearLayout studentContainer = rootView.findViewById(id);
      if (studentContainer == null) {
        break missingId;
      }

      id = R.id.student_recycler;
      RecyclerView studentRecycler = rootView.findViewById(id);
      if (studentRecycler == null) {
        break missingId;
      }

      id = R.id.student_view;
      View studentView = rootView.findViewById(id);
      if (studentView == null) {
        break missingId;
      }

      // The root fills swipeRefreshLayout by a cast, not a lookup. Because the cast sits at this
      // point, a root of the wrong type throws a ClassCastException before the eighteen remaining
      // ids are searched, so a missing id later in the list goes unreported.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.team_container;
      LinearLayout teamContainer = rootView.findViewById(id);
      if (teamContainer == null) {
        break missingId;
      }

      id = R.id.team_recycler;
      RecyclerView teamRecycler = rootView.findViewById(id);
      if (teamRecycler == null) {
        break missingId;
      }

      id = R.id.team_view;
      View teamView = rootView.findViewById(id);
      if (teamView == null) {
        break missingId;
      }

      // The table is looked up on its own, and its rows are looked up after it, each from the root
      // rather than from the table.
      id = R.id.tlLessonAvailability;
      TableLayout tlLessonAvailability = rootView.findViewById(id);
      if (tlLessonAvailability == null) {
        break missingId;
      }

      id = R.id.trFromDate;
      TableRow trFromDate = rootView.findViewById(id);
      if (trFromDate == null) {
        break missingId;
      }

      id = R.id.trToDate;
      TableRow trToDate = rootView.findViewById(id);
      if (trToDate == null) {
        break missingId;
      }

      id = R.id.tvAuthorName;
      TextView tvAuthorName = rootView.findViewById(id);
      if (tvAuthorName == null) {
        break missingId;
      }

      id = R.id.tvAvailability;
      TextView tvAvailability = rootView.findViewById(id);
      if (tvAvailability == null) {
        break missingId;
      }

      id = R.id.tvFromDateLabel;
      TextView tvFromDateLabel = rootView.findViewById(id);
      if (tvFromDateLabel == null) {
        break missingId;
      }

      id = R.id.tvFromDateValue;
      TextView tvFromDateValue = rootView.findViewById(id);
      if (tvFromDateValue == null) {
        break missingId;
      }

      id = R.id.tvLessonCreatedBy;
      TextView tvLessonCreatedBy = rootView.findViewById(id);
      if (tvLessonCreatedBy == null) {
        break missingId;
      }

      id = R.id.tvShareWithClass;
      TextView tvShareWithClass = rootView.findViewById(id);
      if (tvShareWithClass == null) {
        break missingId;
      }

      id = R.id.tvSharedClasses;
      TextView tvSharedClasses = rootView.findViewById(id);
      if (tvSharedClasses == null) {
        break missingId;
      }

      id = R.id.tvSyncLesson;
      TextView tvSyncLesson = rootView.findViewById(id);
      if (tvSyncLesson == null) {
        break missingId;
      }

      id = R.id.tvToDateLabel;
      TextView tvToDateLabel = rootView.findViewById(id);
      if (tvToDateLabel == null) {
        break missingId;
      }

      id = R.id.tvToDateValue;
      TextView tvToDateValue = rootView.findViewById(id);
      if (tvToDateValue == null) {
        break missingId;
      }

      // txtStudentTitle and txtTeamTitle are the last two lookups, so a layout missing only one of
      // them fails after every earlier view has been found.
      id = R.id.txt_student_title;
      TextView txtStudentTitle = rootView.findViewById(id);
      if (txtStudentTitle == null) {
        break missingId;
      }

      id = R.id.txt_team_title;
      TextView txtTeamTitle = rootView.findViewById(id);
      if (txtTeamTitle == null) {
        break missingId;
      }

      // rootView is cast again for the first argument. That cast already succeeded for
      // swipeRefreshLayout, so the root and that field receive the same instance.
      return new FragmentLessonDetailsTabBinding((SwipeRefreshLayout) rootView, divider2, divider3,
          divider4, imgAuthorImage, llAuthorInfo, llShareWithClassButton, llSharedClasses,
          scAvailableOffline, shareWithLessonBank, studentContainer, studentRecycler, studentView,
          swipeRefreshLayout, teamContainer, teamRecycler, teamView, tlLessonAvailability,
          trFromDate, trToDate, tvAuthorName, tvAvailability, tvFromDateLabel, tvFromDateValue,
          tvLessonCreatedBy, tvShareWithClass, tvSharedClasses, tvSyncLesson, tvToDateLabel,
          tvToDateValue, txtStudentTitle, txtTeamTitle);
    }
    // Reached only after a break. The numeric id is turned into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
