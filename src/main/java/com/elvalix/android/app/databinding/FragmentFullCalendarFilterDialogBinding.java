/*
 * Holds typed references to the four child views of the calendar filter dialog layout, whose root
 * must be a LinearLayout. inflate builds R.layout.fragment_full_calendar_filter_dialog and passes
 * the root to bind. bind looks up divider, event_type_recycler, txt_apply and txt_filter_type in
 * that order, and throws on the first one missing, naming its resource id.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentFullCalendarFilterDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView eventTypeRecycler;

  @NonNull
  public final TextView txtApply;

  @NonNull
  public final TextView txtFilterType;

  private FragmentFullCalendarFilterDialogBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull RecyclerView eventTypeRecycler, @NonNull TextView txtApply,
      @NonNull TextView txtFilterType) {
    this.rootView = rootView;
    this.divider = divider;
    this.eventTypeRecycler = eventTypeRecycler;
    this.txtApply = txtApply;
    this.txtFilterType = txtFilterType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFullCalendarFilterDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFullCalendarFilterDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater never attaches the root itself. A parent, when given, only supplies layout
    // params, and it must be non-null if attachToParent is true, since addView is then called on
    // it.
    View root = inflater.inflate(R.layout.fragment_full_calendar_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFullCalendarFilterDialogBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    // If txt_apply were missing, id would hold R.id.txt_apply on leaving this block, and the
    // message would carry that resource name.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.event_type_recycler;
      RecyclerView eventTypeRecycler = rootView.findViewById(id);
      if (eventTypeRecycler == null) {
        break missingId;
      }

      id = R.id.txt_apply;
      TextView txtApply = rootView.findViewById(id);
      if (txtApply == null) {
        break missingId;
      }

      id = R.id.txt_filter_type;
      TextView txtFilterType = rootView.findViewById(id);
      if (txtFilterType == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups. A root that is not a LinearLayout therefore
      // throws ClassCastException at this point, and only if all four children were found.
      return new FragmentFullCalendarFilterDialogBinding((LinearLayout) rootView, divider,
          eventTypeRecycler, txtApply, txtFilterType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
