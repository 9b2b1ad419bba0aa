/*
 * Binds a poll layout's FrameLayout root and seven required children to final fields: an EditText,
 * an ImageView, a LinearLayout, a RelativeLayout, a ScrollView and two TextViews. inflate passes
 * the new tree to bind. bind checks each id in a fixed order and throws NullPointerException
 * naming the first one absent. pollParentContainer is the root itself, not a separate child.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class CreatePollFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etCreatePoll;

  @NonNull
  public final ImageView imgAddPollOption;

  @NonNull
  public final LinearLayout llPollOptions;

  /**
   * The same FrameLayout as rootView; bind casts the root rather than looking this up.
   */
  @NonNull
  public final FrameLayout pollParentContainer;

  @NonNull
  public final RelativeLayout rlAddPollOption;

  @NonNull
  public final ScrollView svPollOptions;

  @NonNull
  public final TextView tvPollEmptyView;

  @NonNull
  public final TextView txtPollNonEditable;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private CreatePollFragmentBinding(@NonNull FrameLayout rootView, @NonNull EditText etCreatePoll,
      @NonNull ImageView imgAddPollOption, @NonNull LinearLayout llPollOptions,
      @NonNull FrameLayout pollParentContainer, @NonNull RelativeLayout rlAddPollOption,
      @NonNull ScrollView svPollOptions, @NonNull TextView tvPollEmptyView,
      @NonNull TextView txtPollNonEditable) {
    this.rootView = rootView;
    this.etCreatePoll = etCreatePoll;
    this.imgAddPollOption = imgAddPollOption;
    this.llPollOptions = llPollOptions;
    this.pollParentContainer = pollParentContainer;
    this.rlAddPollOption = rlAddPollOption;
    this.svPollOptions = svPollOptions;
    this.tvPollEmptyView = tvPollEmptyView;
    this.txtPollNonEditable = txtPollNonEditable;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatePollFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached, so the caller must add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatePollFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the inflater only uses parent for layout params; adding to parent
    // happens below when requested.
    View root = inflater.inflate(R.layout.create_poll_fragment, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child under rootView in the order shown, and stops at the first one
   * missing.
   */
  @NonNull
  public static CreatePollFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block on the first missing view; id then names that view.
    int id;
    // Falling out of this block means a lookup failed, and id then holds that view's id.
    missingId: {
      // id is updated before each lookup so the error below names the view that actually failed.
      id = R.id.etCreatePoll;
      EditText etCreatePoll = rootView.findViewById(id);
      if (etCreatePoll == null) {
        break missingId;
      }

      id = R.id.imgAddPollOption;
      ImageView imgAddPollOption = rootView.findViewById(id);
      if (imgAddPollOption == null) {
        break missingId;
      }

      id = R.id.llPollOptions;
      LinearLayout llPollOptions = rootView.findViewById(id);
      if (llPollOptions == null) {
        break missingId;
      }

      // This root cast sits after three lookups. If etCreatePoll is missing, the
      // NullPointerException comes first and this cast never runs. If those three lookups pass but
      // the root is not a FrameLayout, ClassCastException is thrown here instead.
      FrameLayout pollParentContainer = (FrameLayout) rootView;

      id = R.id.rlAddPollOption;
      RelativeLayout rlAddPollOption = rootView.findViewById(id);
      if (rlAddPollOption == null) {
        break missingId;
      }

      id = R.id.svPollOptions;
      ScrollView svPollOptions = rootView.findViewById(id);
      if (svPollOptions == null) {
        break missingId;
      }

      id = R.id.tvPollEmptyView;
      TextView tvPollEmptyView = rootView.findViewById(id);
      if (tvPollEmptyView == null) {
        break missingId;
      }

      id = R.id.txt_poll_non_editable;
      TextView txtPollNonEditable = rootView.findViewById(id);
      if (txtPollNonEditable == null) {
        break missingId;
      }

      // Every check passed; the root is passed twice, as rootView and as pollParentContainer.
      return new CreatePollFragmentBinding((FrameLayout) rootView, etCreatePoll, imgAddPollOption,
          llPollOptions, pollParentContainer, rlAddPollOption, svPollOptions, tvPollEmptyView,
          txtPollNonEditable);
    }
    // Resolves the failing id to its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
