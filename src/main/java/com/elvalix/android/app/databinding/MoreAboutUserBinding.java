/*
 * Binds the more_about_user layout, which has a ScrollView root, to typed final fields for its
 * toolbar, labels, value texts and their row containers. The progress field is not a view: it is a
 * nested LoadingViewBinding built by bind from the view with id progress, so that region's inner
 * views are reached through a second binding object. Both inflate overloads end in bind. bind
 * checks the ids in a fixed order, throws on the first one that is missing, then casts the root to
 * ScrollView and constructs the instance.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * Instances come only from bind, so every field has already been found, or built, by the time a
 * caller holds one.
 */
public final class MoreAboutUserBinding
    implements ViewBinding{
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView baseListFragBack;

  @NonNull
  public final LinearLayout dataFieldsContainer;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final LinearLayout llFirstName;

  @NonNull
  public final LinearLayout llLastName;

  @NonNull
  public final LinearLayout llSiteRole;

  @NonNull
  public final LinearLayout llUserName;

  /**
   * This field holds the nested binding, not the raw view with id progress; bind does not keep
   * that view separately.
   */
  @NonNull
  public final LoadingViewBinding progress;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvFirstName;

  @NonNull
  public final TextView tvLastName;

  @NonNull
  public final TextView tvSiteRole;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView txtEmailLabel;

  @NonNull
  public final TextView txtFirstNameLabel;

  @NonNull
  public final TextView txtLastNameLabel;

  @NonNull
  public final TextView txtRoleLabel;

  @NonNull
  public final TextView txtUsernameLabel;

  /**
   * The constructor stores the references with no checks of its own; bind guarantees each is
   * non-null before calling it.
   */
  private MoreAboutUserBinding(@NonNull ScrollView rootView, @NonNull ImageView baseListFragBack,
      @NonNull LinearLayout dataFieldsContainer, @NonNull LinearLayout llEmail,
      @NonNull LinearLayout llFirstName, @NonNull LinearLayout llLastName,
      @NonNull LinearLayout llSiteRole, @NonNull LinearLayout llUserName,
      @NonNull LoadingViewBinding progress, @NonNull TextView title, @NonNull Toolbar toolbar,
      @NonNull TextView tvEmail, @NonNull TextView tvFirstName, @NonNull TextView tvLastName,
      @NonNull TextView tvSiteRole, @NonNull TextView tvUserName, @NonNull TextView txtEmailLabel,
      @NonNull TextView txtFirstNameLabel, @NonNull TextView txtLastNameLabel,
      @NonNull TextView txtRoleLabel, @NonNull TextView txtUsernameLabel) {
    this.rootView = rootView;
    this.baseListFragBack = baseListFragBack;
    this.dataFieldsContainer = dataFieldsContainer;
    this.llEmail = llEmail;
    this.llFirstName = llFirstName;
    this.llLastName = llLastName;
    this.llSiteRole = llSiteRole;
    this.llUserName = llUserName;
    this.progress = progress;
    this.title = title;
    this.toolbar = toolbar;
    this.tvEmail = tvEmail;
    this.tvFirstName = tvFirstName;
    this.tvLastName = tvLastName;
    this.tvSiteRole = tvSiteRole;
    this.tvUserName = tvUserName;
    this.txtEmailLabel = txtEmailLabel;
    this.txtFirstNameLabel = txtFirstNameLabel;
    this.txtLastNameLabel = txtLastNameLabel;
    this.txtRoleLabel = txtRoleLabel;
    this.txtUsernameLabel = txtUsernameLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreAboutUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreAboutUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as the layout's own ScrollView and still
    // applies the parent's layout params.
    View root = inflater.inflate(R.layout.more_about_user, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreAboutUserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before every lookup so that, when a lookup breaks out of this labeled block,
    // the throw below names the view that was absent. Example: if base_list_frag_back is found but
    // data_fields_container is not, id is R.id.data_fields_container at the break.
    missingId: {
      id = R.id.base_list_frag_back;
      // The typed assignment casts findViewById's generic result; a view with this id but of
      // another class throws ClassCastException rather than being reported as missing.
      ImageView baseListFragBack = rootView.findViewById(id);
      if (baseListFragBack == null) {
        break missingId;
      }

      id = R.id.data_fields_container;
      LinearLayout dataFieldsContainer = rootView.findViewById(id);
      if (dataFieldsContainer == null) {
        break missingId;
      }

      id = R.id.llEmail;
      LinearLayout llEmail = rootView.findViewById(id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.llFirstName;
      LinearLayout llFirstName = rootView.findViewById(id);
      if (llFirstName == null) {
        break missingId;
      }

      id = R.id.llLastName;
      LinearLayout llLastName = rootView.findViewById(id);
      if (llLastName == null) {
        break missingId;
      }

      id = R.id.llSiteRole;
      LinearLayout llSiteRole = rootView.findViewById(id);
      if (llSiteRole == null) {
        break missingId;
      }

      id = R.id.llUserName;
      LinearLayout llUserName = rootView.findViewById(id);
      if (llUserName == null) {
        break missingId;
      }

      id = R.id.progress;
      // This lookup uses plain View because only the presence of the view is checked here; its
      // contents are bound in the next step.
      View progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so whatever it does with that view
      // happens before title and the rest are checked. If it throws, its exception comes first.
      LoadingViewBinding binding_progress = LoadingViewBinding.bind(progress);

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvFirstName;
      TextView tvFirstName = rootView.findViewById(id);
      if (tvFirstName == null) {
        break missingId;
      }

      id = R.id.tvLastName;
      TextView tvLastName = rootView.findViewById(id);
      if (tvLastName == null) {
        break missingId;
      }

      id = R.id.tvSiteRole;
      TextView tvSiteRole = rootView.findViewById(id);
      if (tvSiteRole == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.txt_email_label;
      TextView txtEmailLabel = rootView.findViewById(id);
      if (txtEmailLabel == null) {
        break missingId;
      }

      id = R.id.txt_first_name_label;
      TextView txtFirstNameLabel = rootView.findViewById(id);
      if (txtFirstNameLabel == null) {
        break missingId;
      }

      id = R.id.txt_last_name_label;
      TextView txtLastNameLabel = rootView.findViewById(id);
      if (txtLastNameLabel == null) {
        break missingId;
      }

      id = R.id.txt_role_label;
      TextView txtRoleLabel = rootView.findViewById(id);
      if (txtRoleLabel == null) {
        break missingId;
      }

      id = R.id.txt_username_label;
      TextView txtUsernameLabel = rootView.findViewById(id);
      if (txtUsernameLabel == null) {
        break missingId;
      }

      // Reached only once every lookup has succeeded; a root that is not a ScrollView throws
      // ClassCastException at this cast.
      return new MoreAboutUserBinding((ScrollView) rootView, baseListFragBack, dataFieldsContainer,
          llEmail, llFirstName, llLastName, llSiteRole, llUserName, binding_progress, title,
          toolbar, tvEmail, tvFirstName, tvLastName, tvSiteRole, tvUserName, txtEmailLabel,
          txtFirstNameLabel, txtLastNameLabel, txtRoleLabel, txtUsernameLabel);
    }
    // getResourceName converts the numeric id into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException, so a caller handling this case must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
