/*
 * Wraps the vyakta_learner_daily_reminder layout, whose root must be a LinearLayout, and exposes
 * four text views found inside it plus the root itself under the field name root. Inflating builds
 * the tree and hands it to bind. Bind casts the root, then resolves each text view by ID and
 * throws on the first absent one.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class VyaktaLearnerDailyReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same LinearLayout that getRoot returns; bind fills it by casting rootView, not by
   * an ID lookup.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvLabel1;

  @NonNull
  public final TextView tvLabel2;

  @NonNull
  public final TextView tvLabel3;

  @NonNull
  public final TextView tvSetTime;

  private VyaktaLearnerDailyReminderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout root, @NonNull TextView tvLabel1, @NonNull TextView tvLabel2,
      @NonNull TextView tvLabel3, @NonNull TextView tvSetTime) {
    this.rootView = rootView;
    this.root = root;
    this.tvLabel1 = tvLabel1;
    this.tvLabel2 = tvLabel2;
    this.tvLabel3 = tvLabel3;
    this.tvSetTime = tvSetTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VyaktaLearnerDailyReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VyaktaLearnerDailyReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This local is the inflated view, and it becomes the root field once bind casts it.
    View root = inflater.inflate(R.layout.vyakta_learner_daily_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VyaktaLearnerDailyReminderBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its ID and report it.
    int id;
    missingId: {
      // Casting before any lookup means a root that is not a LinearLayout fails with
      // ClassCastException at once, before any missing text view is considered.
      LinearLayout root = (LinearLayout) rootView;

      TextView tvLabel1 = rootView.findViewById(R.id.tvLabel1);
      if (tvLabel1 == null) {
        id = R.id.tvLabel1;
        break missingId;
      }

      TextView tvLabel2 = rootView.findViewById(R.id.tvLabel2);
      if (tvLabel2 == null) {
        id = R.id.tvLabel2;
        break missingId;
      }

      TextView tvLabel3 = rootView.findViewById(R.id.tvLabel3);
      if (tvLabel3 == null) {
        id = R.id.tvLabel3;
        break missingId;
      }

      TextView tvSetTime = rootView.findViewById(R.id.tvSetTime);
      if (tvSetTime == null) {
        id = R.id.tvSetTime;
        break missingId;
      }

      return new VyaktaLearnerDailyReminderBinding((LinearLayout) rootView, root, tvLabel1, tvLabel2,
          tvLabel3, tvSetTime);
    }
    // Only one missing ID is ever reported: the first in the order tvLabel1, tvLabel2, tvLabel3,
    // tvSetTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
