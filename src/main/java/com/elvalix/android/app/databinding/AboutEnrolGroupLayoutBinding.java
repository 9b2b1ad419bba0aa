/*
 * Holds direct references to the views of the about_enrol_group_layout layout, whose root is a
 * NestedScrollView. The inflate methods build the view tree from that layout and pass it to bind.
 * bind looks up every required child by id and throws at once if any is missing, so a binding only
 * exists when all its fields are non-null. parentLayout is the root view itself, not a child found
 * by id.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.render.AreTextView;

public final class AboutEnrolGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AreTextView htvDescription;

  @NonNull
  public final LinearLayout llAdditionalDataFields;

  @NonNull
  public final NestedScrollView parentLayout;

  @NonNull
  public final RecyclerView rvInstructorsList;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvGroupCreatedLabel;

  @NonNull
  public final TextView tvGroupCreatedValue;

  @NonNull
  public final TextView tvGroupRoleLabel;

  @NonNull
  public final TextView tvGroupRoleValue;

  @NonNull
  public final TextView tvProgramLabel;

  @NonNull
  public final TextView tvProgramTitle;

  @NonNull
  public final TextView txtIntructor;

  private AboutEnrolGroupLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull AreTextView htvDescription, @NonNull LinearLayout llAdditionalDataFields,
      @NonNull NestedScrollView parentLayout, @NonNull RecyclerView rvInstructorsList,
      @NonNull TextView tvAbout, @NonNull TextView tvGroupCreatedLabel,
      @NonNull TextView tvGroupCreatedValue, @NonNull TextView tvGroupRoleLabel,
      @NonNull TextView tvGroupRoleValue, @NonNull TextView tvProgramLabel,
      @NonNull TextView tvProgramTitle, @NonNull TextView txtIntructor) {
    this.rootView = rootView;
    this.htvDescription = htvDescription;
    this.llAdditionalDataFields = llAdditionalDataFields;
    this.parentLayout = parentLayout;
    this.rvInstructorsList = rvInstructorsList;
    this.tvAbout = tvAbout;
    this.tvGroupCreatedLabel = tvGroupCreatedLabel;
    this.tvGroupCreatedValue = tvGroupCreatedValue;
    this.tvGroupRoleLabel = tvGroupRoleLabel;
    this.tvGroupRoleValue = tvGroupRoleValue;
    this.tvProgramLabel = tvProgramLabel;
    this.tvProgramTitle = tvProgramTitle;
    this.txtIntructor = txtIntructor;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutEnrolGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutEnrolGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The parent, if one is given, only supplies layout params, and
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.about_enrol_group_layout, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing view throws while the root is already inside the
    // parent.
    return bind(root);
  }

  @NonNull
  public static AboutEnrolGroupLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching. When a lookup returns null, the break
    // leaves this block with id still naming the view that failed.
    missingId: {
      id = R.id.htvDescription;
      // findViewById searches rootView and all its descendants. A view of another class under this
      // id throws ClassCastException on assignment.
      AreTextView htvDescription = rootView.findViewById(id);
      if (htvDescription == null) {
        break missingId;
      }

      id = R.id.llAdditionalDataFields;
      LinearLayout llAdditionalDataFields = rootView.findViewById(id);
      if (llAdditionalDataFields == null) {
        break missingId;
      }

      // The root itself serves as parentLayout, so there is no lookup or null check for it. A root
      // that is not a NestedScrollView throws ClassCastException here.
      NestedScrollView parentLayout = (NestedScrollView) rootView;

      id = R.id.rv_instructors_list;
      RecyclerView rvInstructorsList = rootView.findViewById(id);
      if (rvInstructorsList == null) {
        break missingId;
      }

      id = R.id.tvAbout;
      TextView tvAbout = rootView.findViewById(id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tvGroupCreatedLabel;
      TextView tvGroupCreatedLabel = rootView.findViewById(id);
      if (tvGroupCreatedLabel == null) {
        break missingId;
      }

      id = R.id.tvGroupCreatedValue;
      TextView tvGroupCreatedValue = rootView.findViewById(id);
      if (tvGroupCreatedValue == null) {
        break missingId;
      }

      id = R.id.tvGroupRoleLabel;
      TextView tvGroupRoleLabel = rootView.findViewById(id);
      if (tvGroupRoleLabel == null) {
        break missingId;
      }

      id = R.id.tvGroupRoleValue;
      TextView tvGroupRoleValue = rootView.findViewById(id);
      if (tvGroupRoleValue == null) {
        break missingId;
      }

      id = R.id.tvProgramLabel;
      TextView tvProgramLabel = rootView.findViewById(id);
      if (tvProgramLabel == null) {
        break missingId;
      }

      id = R.id.tvProgramTitle;
      TextView tvProgramTitle = rootView.findViewById(id);
      if (tvProgramTitle == null) {
        break missingId;
      }

      id = R.id.txt_intructor;
      TextView txtIntructor = rootView.findViewById(id);
      if (txtIntructor == null) {
        break missingId;
      }

      // Reached only when all eleven lookups have found their views.
      return new AboutEnrolGroupLayoutBinding((NestedScrollView) rootView, htvDescription,
          llAdditionalDataFields, parentLayout, rvInstructorsList, tvAbout, tvGroupCreatedLabel,
          tvGroupCreatedValue, tvGroupRoleLabel, tvGroupRoleValue, tvProgramLabel, tvProgramTitle,
          txtIntructor);
    }
    // Turns the failing id into its full resource name. For example, if tvProgramTitle is absent,
    // id still holds R.id.tvProgramTitle, and the message ends with a name in
    // package:id/tvProgramTitle form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
