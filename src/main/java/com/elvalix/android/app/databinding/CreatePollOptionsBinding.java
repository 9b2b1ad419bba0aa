/*
 * Wraps the create_poll_options layout so callers reach its views through typed fields instead of
 * repeated lookups. Both inflate overloads lead to bind, which finds each child by id once and
 * passes them to the private constructor. The root view also serves as the poll parent container,
 * so a binding only works for a layout whose root is a LinearLayout.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class CreatePollOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edPollOption;

  @NonNull
  public final ImageView imgEditPollOption;

  @NonNull
  public final ImageView imgPollType;

  @NonNull
  public final ImageView imgRemovePollOption;

  /**
   * Same object as rootView: bind assigns the root here rather than searching for a child.
   */
  @NonNull
  public final LinearLayout pollParentContainer;

  @NonNull
  public final TextView tvPollOption;

  private CreatePollOptionsBinding(@NonNull LinearLayout rootView, @NonNull EditText edPollOption,
      @NonNull ImageView imgEditPollOption, @NonNull ImageView imgPollType,
      @NonNull ImageView imgRemovePollOption, @NonNull LinearLayout pollParentContainer,
      @NonNull TextView tvPollOption) {
    this.rootView = rootView;
    this.edPollOption = edPollOption;
    this.imgEditPollOption = imgEditPollOption;
    this.imgPollType = imgPollType;
    this.imgRemovePollOption = imgRemovePollOption;
    this.pollParentContainer = pollParentContainer;
    this.tvPollOption = tvPollOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatePollOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatePollOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater build layout params, and false leaves attaching to the addView
    // below; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.create_poll_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreatePollOptionsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the first view not found.
    int id;
    // Each lookup breaks out of this block on the first null, skipping the rest and the
    // constructor; a layout lacking imgPollType stops at the third check.
    missingId: {
      id = R.id.edPollOption;
      EditText edPollOption = (EditText) rootView.findViewById(id);
      if (edPollOption == null) {
        break missingId;
      }

      id = R.id.imgEditPollOption;
      ImageView imgEditPollOption = (ImageView) rootView.findViewById(id);
      if (imgEditPollOption == null) {
        break missingId;
      }

      id = R.id.imgPollType;
      ImageView imgPollType = (ImageView) rootView.findViewById(id);
      if (imgPollType == null) {
        break missingId;
      }

      id = R.id.imgRemovePollOption;
      ImageView imgRemovePollOption = (ImageView) rootView.findViewById(id);
      if (imgRemovePollOption == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout pollParentContainer = (LinearLayout) rootView;

      id = R.id.tvPollOption;
      TextView tvPollOption = (TextView) rootView.findViewById(id);
      if (tvPollOption == null) {
        break missingId;
      }

      return new CreatePollOptionsBinding((LinearLayout) rootView, edPollOption, imgEditPollOption,
          imgPollType, imgRemovePollOption, pollParentContainer, tvPollOption);
    }
    // Turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
