/*
 * Binds the ten TextViews of the materials_more tree, whose root is a NestedScrollView, to final
 * fields so callers can use them without lookups. inflate creates the tree, attaches it to a
 * parent when asked and passes the root to bind. bind checks each id in order, then either calls
 * the private constructor or throws naming the first absent id.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class MaterialsMoreBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvAbsenceReport;

  @NonNull
  public final TextView tvDashboard;

  @NonNull
  public final TextView tvGradebook;

  @NonNull
  public final TextView tvLeaderboard;

  @NonNull
  public final TextView tvMeetings;

  @NonNull
  public final TextView tvMembers;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvStories;

  @NonNull
  public final TextView tvTeams;

  /**
   * Private, so instances exist only through bind, which has already confirmed all ten views are
   * present.
   */
  private MaterialsMoreBinding(@NonNull NestedScrollView rootView, @NonNull TextView tvAbout,
      @NonNull TextView tvAbsenceReport, @NonNull TextView tvDashboard,
      @NonNull TextView tvGradebook, @NonNull TextView tvLeaderboard, @NonNull TextView tvMeetings,
      @NonNull TextView tvMembers, @NonNull TextView tvMore, @NonNull TextView tvStories,
      @NonNull TextView tvTeams) {
    this.rootView = rootView;
    this.tvAbout = tvAbout;
    this.tvAbsenceReport = tvAbsenceReport;
    this.tvDashboard = tvDashboard;
    this.tvGradebook = tvGradebook;
    this.tvLeaderboard = tvLeaderboard;
    this.tvMeetings = tvMeetings;
    this.tvMembers = tvMembers;
    this.tvMore = tvMore;
    this.tvStories = tvStories;
    this.tvTeams = tvTeams;
  }

  /**
   * Narrows ViewBinding.getRoot to NestedScrollView so callers need no cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Leaves the root without parent layout params and unattached; the caller must add getRoot to a
   * container.
   */
  @NonNull
  public static MaterialsMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialsMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only to create the root's layout params; attachToRoot is false
    // and adding happens below.
    View root = inflater.inflate(R.layout.materials_more, parent, false);
    // True with a null parent throws NullPointerException at addView before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree holding these ids under a NestedScrollView root; the root cast comes last,
   * after every lookup.
   */
  @NonNull
  public static MaterialsMoreBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      // Lookups stop at the first miss: if only tvMore is absent, seven lookups succeed, the
      // eighth breaks out, and tvStories and tvTeams are never searched.
      id = R.id.tvAbout;
      TextView tvAbout = rootView.findViewById(id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tvAbsenceReport;
      TextView tvAbsenceReport = rootView.findViewById(id);
      if (tvAbsenceReport == null) {
        break missingId;
      }

      id = R.id.tvDashboard;
      TextView tvDashboard = rootView.findViewById(id);
      if (tvDashboard == null) {
        break missingId;
      }

      id = R.id.tvGradebook;
      TextView tvGradebook = rootView.findViewById(id);
      if (tvGradebook == null) {
        break missingId;
      }

      id = R.id.tvLeaderboard;
      TextView tvLeaderboard = rootView.findViewById(id);
      if (tvLeaderboard == null) {
        break missingId;
      }

      id = R.id.tvMeetings;
      TextView tvMeetings = rootView.findViewById(id);
      if (tvMeetings == null) {
        break missingId;
      }

      id = R.id.tvMembers;
      TextView tvMembers = rootView.findViewById(id);
      if (tvMembers == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvStories;
      TextView tvStories = rootView.findViewById(id);
      if (tvStories == null) {
        break missingId;
      }

      id = R.id.tvTeams;
      TextView tvTeams = rootView.findViewById(id);
      if (tvTeams == null) {
        break missingId;
      }

      // A root that is not a NestedScrollView fails here with ClassCastException, only after all
      // ten ids were found.
      return new MaterialsMoreBinding((NestedScrollView) rootView, tvAbout, tvAbsenceReport,
          tvDashboard, tvGradebook, tvLeaderboard, tvMeetings, tvMembers, tvMore, tvStories, tvTeams);
    }
    // The readable resource name is produced only on this failure path, so a successful bind never
    // reads from the Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
