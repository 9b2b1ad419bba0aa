/*
 * Holds typed references to a duration dialog layout: hour and minute EditText fields, cancel and
 * done text views, and several labels, all under a CardView root that is also exposed as
 * parentLayout. inflate builds the tree and passes it to bind. bind looks up eight children by id
 * in a fixed order and returns a binding only when every one is found. Otherwise it throws, naming
 * the first missing id.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class DurationDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final EditText edHour;

  @NonNull
  public final EditText edMin;

  /**
   * This is the same CardView as rootView, filled by casting the root rather than by lookup.
   */
  @NonNull
  public final CardView parentLayout;

  @NonNull
  public final TextView txtCancel;

  @NonNull
  public final TextView txtDone;

  @NonNull
  public final TextView txtHour;

  @NonNull
  public final TextView txtMinutes;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView txtTimeDuration;

  private DurationDialogLayoutBinding(@NonNull CardView rootView, @NonNull EditText edHour,
      @NonNull EditText edMin, @NonNull CardView parentLayout, @NonNull TextView txtCancel,
      @NonNull TextView txtDone, @NonNull TextView txtHour, @NonNull TextView txtMinutes,
      @NonNull TextView txtTime, @NonNull TextView txtTimeDuration) {
    this.rootView = rootView;
    this.edHour = edHour;
    this.edMin = edMin;
    this.parentLayout = parentLayout;
    this.txtCancel = txtCancel;
    this.txtDone = txtDone;
    this.txtHour = txtHour;
    this.txtMinutes = txtMinutes;
    this.txtTime = txtTime;
    this.txtTimeDuration = txtTimeDuration;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DurationDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the caller must place getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DurationDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens only in the branch below, never inside inflate, so the view is added
    // once. A true flag with a null parent throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.duration_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DurationDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block works as a jump: a missing view stores its id and breaks to the throw.
    // Later lookups are skipped, and only the first gap is reported.
    missingId: {
      // The target type comes from the assignment, so a view with this id that is not an EditText
      // throws ClassCastException.
      EditText edHour = rootView.findViewById(R.id.ed_hour);
      if (edHour == null) {
        id = R.id.ed_hour;
        break missingId;
      }

      EditText edMin = rootView.findViewById(R.id.ed_min);
      if (edMin == null) {
        id = R.id.ed_min;
        break missingId;
      }

      CardView parentLayout = (CardView) rootView;

      TextView txtCancel = rootView.findViewById(R.id.txt_cancel);
      if (txtCancel == null) {
        id = R.id.txt_cancel;
        break missingId;
      }

      TextView txtDone = rootView.findViewById(R.id.txt_done);
      if (txtDone == null) {
        id = R.id.txt_done;
        break missingId;
      }

      TextView txtHour = rootView.findViewById(R.id.txt_hour);
      if (txtHour == null) {
        id = R.id.txt_hour;
        break missingId;
      }

      TextView txtMinutes = rootView.findViewById(R.id.txt_minutes);
      if (txtMinutes == null) {
        id = R.id.txt_minutes;
        break missingId;
      }

      TextView txtTime = rootView.findViewById(R.id.txt_time);
      if (txtTime == null) {
        id = R.id.txt_time;
        break missingId;
      }

      TextView txtTimeDuration = rootView.findViewById(R.id.txt_time_duration);
      if (txtTimeDuration == null) {
        id = R.id.txt_time_duration;
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views.
      return new DurationDialogLayoutBinding((CardView) rootView, edHour, edMin, parentLayout,
          txtCancel, txtDone, txtHour, txtMinutes, txtTime, txtTimeDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
