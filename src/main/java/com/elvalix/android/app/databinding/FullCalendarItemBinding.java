/*
 * Gives typed access to the views of one full_calendar_item layout, whose root is a
 * RelativeLayout. inflate builds the tree and passes its root to bind. bind looks up each required
 * id in a fixed order and calls the private constructor only when all are found; otherwise it
 * throws, naming the first missing id. A returned instance thus has every field non-null, and
 * rlFullCalendarItem and getRoot are the same RelativeLayout.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FullCalendarItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout eventDetailsContainer;

  /**
   * Declared as plain View, so bind accepts any view class under this id and only checks that it
   * exists; the same holds for horizontalDivider2 and verticalDivider.
   */
  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final View horizontalDivider2;

  @NonNull
  public final ImageView imgDot;

  @NonNull
  public final ImageView imgEventStatusIndicator;

  @NonNull
  public final ImageView imgUserIcon;

  @NonNull
  public final LinearLayout llEventDates;

  @NonNull
  public final LinearLayout llEventHeader;

  /**
   * Not a child: bind fills it by casting the root, so it is the object getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlFullCalendarItem;

  @NonNull
  public final TextView tvClassroomName;

  @NonNull
  public final TextView tvEventTitle;

  @NonNull
  public final TextView tvEventType;

  @NonNull
  public final TextView tvFromDate;

  @NonNull
  public final TextView tvLateSubmission;

  @NonNull
  public final TextView tvMarkAsDone;

  @NonNull
  public final TextView tvToDate;

  @NonNull
  public final TextView txtAttendance;

  @NonNull
  public final View verticalDivider;

  private FullCalendarItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout eventDetailsContainer, @NonNull View horizontalDivider,
      @NonNull View horizontalDivider2, @NonNull ImageView imgDot,
      @NonNull ImageView imgEventStatusIndicator, @NonNull ImageView imgUserIcon,
      @NonNull LinearLayout llEventDates, @NonNull LinearLayout llEventHeader,
      @NonNull RelativeLayout rlFullCalendarItem, @NonNull TextView tvClassroomName,
      @NonNull TextView tvEventTitle, @NonNull TextView tvEventType, @NonNull TextView tvFromDate,
      @NonNull TextView tvLateSubmission, @NonNull TextView tvMarkAsDone, @NonNull TextView tvToDate,
      @NonNull TextView txtAttendance, @NonNull View verticalDivider) {
    this.rootView = rootView;
    this.eventDetailsContainer = eventDetailsContainer;
    this.horizontalDivider = horizontalDivider;
    this.horizontalDivider2 = horizontalDivider2;
    this.imgDot = imgDot;
    this.imgEventStatusIndicator = imgEventStatusIndicator;
    this.imgUserIcon = imgUserIcon;
    this.llEventDates = llEventDates;
    this.llEventHeader = llEventHeader;
    this.rlFullCalendarItem = rlFullCalendarItem;
    this.tvClassroomName = tvClassroomName;
    this.tvEventTitle = tvEventTitle;
    this.tvEventType = tvEventType;
    this.tvFromDate = tvFromDate;
    this.tvLateSubmission = tvLateSubmission;
    this.tvMarkAsDone = tvMarkAsDone;
    this.tvToDate = tvToDate;
    this.txtAttendance = txtAttendance;
    this.verticalDivider = verticalDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullCalendarItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root's XML layout parameters are not
    // resolved and the caller must place getRoot into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullCalendarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; parent, if given, only provides layout parameters.
    // Attaching, when asked for, is done by addView below, which needs parent non-null.
    View root = inflater.inflate(R.layout.full_calendar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a layout missing a required id throws with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static FullCalendarItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, so the error can name it.
    int id;
    // Each check assigns id first, so a break leaves id set to the missing view's id. findViewById
    // on the root also searches its descendants; a view under the right id but of the wrong class
    // throws ClassCastException at its typed assignment instead.
    missingId: {
      id = R.id.event_details_container;
      LinearLayout eventDetailsContainer = rootView.findViewById(id);
      if (eventDetailsContainer == null) {
        break missingId;
      }

      id = R.id.horizontalDivider;
      View horizontalDivider = rootView.findViewById(id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.horizontalDivider2;
      View horizontalDivider2 = rootView.findViewById(id);
      if (horizontalDivider2 == null) {
        break missingId;
      }

      id = R.id.imgDot;
      ImageView imgDot = rootView.findViewById(id);
      if (imgDot == null) {
        break missingId;
      }

      id = R.id.imgEventStatusIndicator;
      ImageView imgEventStatusIndicator = rootView.findViewById(id);
      if (imgEventStatusIndicator == null) {
        break missingId;
      }

      id = R.id.imgUserIcon;
      ImageView imgUserIcon = rootView.findViewById(id);
      if (imgUserIcon == null) {
        break missingId;
      }

      id = R.id.llEventDates;
      LinearLayout llEventDates = rootView.findViewById(id);
      if (llEventDates == null) {
        break missingId;
      }

      id = R.id.llEventHeader;
      LinearLayout llEventHeader = rootView.findViewById(id);
      if (llEventHeader == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; any other root class throws ClassCastException here,
      // and id plays no part in that error.
      RelativeLayout rlFullCalendarItem = (RelativeLayout) rootView;

      id = R.id.tvClassroomName;
      TextView tvClassroomName = rootView.findViewById(id);
      if (tvClassroomName == null) {
        break missingId;
      }

      id = R.id.tvEventTitle;
      TextView tvEventTitle = rootView.findViewById(id);
      if (tvEventTitle == null) {
        break missingId;
      }

      id = R.id.tvEventType;
      TextView tvEventType = rootView.findViewById(id);
      if (tvEventType == null) {
        break missingId;
      }

      id = R.id.tvFromDate;
      TextView tvFromDate = rootView.findViewById(id);
      if (tvFromDate == null) {
        break missingId;
      }

      id = R.id.tvLateSubmission;
      TextView tvLateSubmission = rootView.findViewById(id);
      if (tvLateSubmission == null) {
        break missingId;
      }

      id = R.id.tvMarkAsDone;
      TextView tvMarkAsDone = rootView.findViewById(id);
      if (tvMarkAsDone == null) {
        break missingId;
      }

      id = R.id.tvToDate;
      TextView tvToDate = rootView.findViewById(id);
      if (tvToDate == null) {
        break missingId;
      }

      id = R.id.txtAttendance;
      TextView txtAttendance = rootView.findViewById(id);
      if (txtAttendance == null) {
        break missingId;
      }

      id = R.id.verticalDivider;
      View verticalDivider = rootView.findViewById(id);
      if (verticalDivider == null) {
        break missingId;
      }

      // Only reached with all lookups non-null; the root is passed both as rootView and as
      // rlFullCalendarItem.
      return new FullCalendarItemBinding((RelativeLayout) rootView, eventDetailsContainer,
          horizontalDivider, horizontalDivider2, imgDot, imgEventStatusIndicator, imgUserIcon,
          llEventDates, llEventHeader, rlFullCalendarItem, tvClassroomName, tvEventTitle,
          tvEventType, tvFromDate, tvLateSubmission, tvMarkAsDone, tvToDate, txtAttendance,
          verticalDivider);
    }
    // id is the id whose lookup returned null; getResourceName gives its package:type/entry name.
    // For example, a tree lacking only verticalDivider passes every earlier check and reports a
    // name ending in id/verticalDivider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
