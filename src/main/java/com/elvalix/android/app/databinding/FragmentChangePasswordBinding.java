/*
 * Holds typed references to every view the fragment_change_password layout must contain, so
 * callers reach them without their own lookups. Either inflate overload inflates the layout and
 * passes the root to bind. bind finds each required view by id in a fixed order, then either
 * builds the binding from all of them or throws on the first one absent. The constructor is
 * private and reached only from bind, so every instance holds non-null views, and getRoot returns
 * the same root that was bound.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentChangePasswordBinding implements ViewBinding {
  /**
   * The root passed to bind, kept as a LinearLayout. bind casts it only after all thirteen lookups
   * succeed, so a layout with another root type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView baseListFragBack;

  @NonNull
  public final AppCompatEditText etConfirmPassword;

  @NonNull
  public final AppCompatEditText etNewPassword;

  @NonNull
  public final AppCompatEditText etOldPassword;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvErrorCurrentPassword;

  @NonNull
  public final TextView tvErrorNewPassword;

  @NonNull
  public final TextView tvLabel2;

  @NonNull
  public final TextView tvPasswordGuidelines;

  @NonNull
  public final TextView tvRequestNewPassword;

  @NonNull
  public final TextView tvSavePasswordButton;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleLabel;

  /**
   * Only stores the references; every check has already happened in bind before this runs.
   */
  private FragmentChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView baseListFragBack, @NonNull AppCompatEditText etConfirmPassword,
      @NonNull AppCompatEditText etNewPassword, @NonNull AppCompatEditText etOldPassword,
      @NonNull Toolbar toolbar, @NonNull TextView tvErrorCurrentPassword,
      @NonNull TextView tvErrorNewPassword, @NonNull TextView tvLabel2,
      @NonNull TextView tvPasswordGuidelines, @NonNull TextView tvRequestNewPassword,
      @NonNull TextView tvSavePasswordButton, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleLabel) {
    this.rootView = rootView;
    this.baseListFragBack = baseListFragBack;
    this.etConfirmPassword = etConfirmPassword;
    this.etNewPassword = etNewPassword;
    this.etOldPassword = etOldPassword;
    this.toolbar = toolbar;
    this.tvErrorCurrentPassword = tvErrorCurrentPassword;
    this.tvErrorNewPassword = tvErrorNewPassword;
    this.tvLabel2 = tvLabel2;
    this.tvPasswordGuidelines = tvPasswordGuidelines;
    this.tvRequestNewPassword = tvRequestNewPassword;
    this.tvSavePasswordButton = tvSavePasswordButton;
    this.tvTitle = tvTitle;
    this.tvTitleLabel = tvTitleLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout parameters from a container and is never attached
   * to one.
   */
  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asks to attach. A non-null parent
    // still lets the inflater build layout parameters for the root, and doing the add below means
    // bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is assigned before each lookup, so after any break it holds the id that came back null.
    // For example, if etNewPassword and toolbar are both absent, the etNewPassword lookup runs
    // first and that is the id reported.
    missingId: {
      id = R.id.base_list_frag_back;
      // findViewById searches the root and its descendants. The cast expects the view with this id
      // to be an ImageView and throws ClassCastException if it is not.
      ImageView baseListFragBack = (ImageView) rootView.findViewById(id);
      if (baseListFragBack == null) {
        break missingId;
      }

      id = R.id.etConfirmPassword;
      AppCompatEditText etConfirmPassword = (AppCompatEditText) rootView.findViewById(id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.etNewPassword;
      AppCompatEditText etNewPassword = (AppCompatEditText) rootView.findViewById(id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.etOldPassword;
      AppCompatEditText etOldPassword = (AppCompatEditText) rootView.findViewById(id);
      if (etOldPassword == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvErrorCurrentPassword;
      TextView tvErrorCurrentPassword = (TextView) rootView.findViewById(id);
      if (tvErrorCurrentPassword == null) {
        break missingId;
      }

      id = R.id.tvErrorNewPassword;
      TextView tvErrorNewPassword = (TextView) rootView.findViewById(id);
      if (tvErrorNewPassword == null) {
        break missingId;
      }

      id = R.id.tvLabel2;
      TextView tvLabel2 = (TextView) rootView.findViewById(id);
      if (tvLabel2 == null) {
        break missingId;
      }

      id = R.id.tvPasswordGuidelines;
      TextView tvPasswordGuidelines = (TextView) rootView.findViewById(id);
      if (tvPasswordGuidelines == null) {
        break missingId;
      }

      id = R.id.tvRequestNewPassword;
      TextView tvRequestNewPassword = (TextView) rootView.findViewById(id);
      if (tvRequestNewPassword == null) {
        break missingId;
      }

      id = R.id.tvSavePasswordButton;
      TextView tvSavePasswordButton = (TextView) rootView.findViewById(id);
      if (tvSavePasswordButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleLabel;
      TextView tvTitleLabel = (TextView) rootView.findViewById(id);
      if (tvTitleLabel == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null views.
      return new FragmentChangePasswordBinding((LinearLayout) rootView, baseListFragBack,
          etConfirmPassword, etNewPassword, etOldPassword, toolbar, tvErrorCurrentPassword,
          tvErrorNewPassword, tvLabel2, tvPasswordGuidelines, tvRequestNewPassword,
          tvSavePasswordButton, tvTitle, tvTitleLabel);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view, for instance ending in id/tvTitle when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException carrying that name. No partial
    // binding is ever returned, and lookups after the failing id never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
