/*
 * Binds the default list screen to typed views. It covers a toolbar with back, icon, title,
 * subtitle, class title and announcement switch, a floating action menu with an overlay, a search
 * view, and a view-by row with a spinner. It also covers a list inside a nested scroll view, two
 * empty-state stubs, and the included offline view. bind resolves all eighteen children by id in
 * the order the fields are declared, turning the offline view into its own binding along the way.
 * It constructs the holder only after every lookup succeeds, and a missing child stops the lookups
 * at once and throws naming that id. The two inflate overloads just inflate default_list and hand
 * the root to bind.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.elvalix.android.app.R;

/**
 * A view binding class for the layout
 * resource file {@code default_list.xml}.
 */
public final class DefaultListBinding implements ViewBinding {
  /**
   * Same RelativeLayout that bind receives, returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * SwitchCompat from appcompat; a platform Switch under this id would fail the assignment cast in
   * bind.
   */
  @NonNull
  public final SwitchCompat baseListFragAnnouncementSwitch;

  @NonNull
  public final ImageView baseListFragBack;

  @NonNull
  public final TextView baseListFragClassTitle;

  /**
   * Typed as FloatingActionsMenu from the com.getbase library, so the layout must use that class
   * under base_list_frag_fab.
   */
  @NonNull
  public final FloatingActionsMenu baseListFragFab;

  @NonNull
  public final ImageView baseListFragIcon;

  @NonNull
  public final FrameLayout baseListFragOverlay;

  @NonNull
  public final TextView baseListFragSubtitle;

  @NonNull
  public final TextView baseListFragTitle;

  @NonNull
  public final Toolbar baseListFragToolbar;

  /**
   * A ViewStub stays in the hierarchy only until it is inflated, when it replaces itself with its
   * layout. Both stubs therefore have to be present when bind runs, or the lookup can come back
   * null and be reported missing.
   */
  @NonNull
  public final ViewStub emptyStubView;

  @NonNull
  public final ViewStub emptyStubViewAssessment;

  /**
   * Carries the platform id android.R.id.list rather than an app id, so its resource name falls
   * under the android package.
   */
  @NonNull
  public final ListView list;

  @NonNull
  public final LinearLayout llViewBy;

  @NonNull
  public final NestedScrollView nestedScrollview;

  /**
   * Nested binding for the included offline layout, built in bind from the view found under
   * offlineView.
   */
  @NonNull
  public final OfflineViewBinding offlineView;

  /**
   * The appcompat SearchView, not android.widget.SearchView; the lookup casts to this class.
   */
  @NonNull
  public final SearchView search;

  /**
   * txtViewBy and viewBySpinner sit with llViewBy as the view-by row, and each is looked up
   * separately by its own id.
   */
  @NonNull
  public final TextView txtViewBy;

  @NonNull
  public final Spinner viewBySpinner;

  private DefaultListBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat baseListFragAnnouncementSwitch, @NonNull ImageView baseListFragBack,
      @NonNull TextView baseListFragClassTitle, @NonNull FloatingActionsMenu baseListFragFab,
      @NonNull ImageView baseListFragIcon, @NonNull FrameLayout baseListFragOverlay,
      @NonNull TextView baseListFragSubtitle, @NonNull TextView baseListFragTitle,
      @NonNull Toolbar baseListFragToolbar, @NonNull ViewStub emptyStubView,
      @NonNull ViewStub emptyStubViewAssessment, @NonNull ListView list,
      @NonNull LinearLayout llViewBy, @NonNull NestedScrollView nestedScrollview,
      @NonNull OfflineViewBinding offlineView, @NonNull SearchView search,
      @NonNull TextView txtViewBy, @NonNull Spinner viewBySpinner) {
    this.rootView = rootView;
    this.baseListFragAnnouncementSwitch = baseListFragAnnouncementSwitch;
    this.baseListFragBack = baseListFragBack;
    this.baseListFragClassTitle = baseListFragClassTitle;
    this.baseListFragFab = baseListFragFab;
    this.baseListFragIcon = baseListFragIcon;
    this.baseListFragOverlay = baseListFragOverlay;
    this.baseListFragSubtitle = baseListFragSubtitle;
    this.baseListFragTitle = baseListFragTitle;
    this.baseListFragToolbar = baseListFragToolbar;
    this.emptyStubView = emptyStubView;
    this.emptyStubViewAssessment = emptyStubViewAssessment;
    this.list = list;
    this.llViewBy = llViewBy;
    this.nestedScrollview = nestedScrollview;
    this.offlineView = offlineView;
    this.search = search;
    this.txtViewBy = txtViewBy;
    this.viewBySpinner = viewBySpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultListBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; addView below performs the attachment and throws when
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.default_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.base_list_frag_announcement_switch;
      SwitchCompat baseListFragAnnouncementSwitch = rootView.findViewById(id);
      if (baseListFragAnnouncementSwitch == null) {
        break missingId;
      }

      id = R.id.base_list_frag_back;
      ImageView baseListFragBack = rootView.findViewById(id);
      if (baseListFragBack == null) {
        break missingId;
      }

      id = R.id.base_list_frag_class_title;
      TextView baseListFragClassTitle = rootView.findViewById(id);
      if (baseListFragClassTitle == null) {
        break missingId;
      }

      id = R.id.base_list_frag_fab;
      FloatingActionsMenu baseListFragFab = rootView.findViewById(id);
      if (baseListFragFab == null) {
        break missingId;
      }

      id = R.id.base_list_frag_icon;
      ImageView baseListFragIcon = rootView.findViewById(id);
      if (baseListFragIcon == null) {
        break missingId;
      }

      id = R.id.base_list_frag_overlay;
      FrameLayout baseListFragOverlay = rootView.findViewById(id);
      if (baseListFragOverlay == null) {
        break missingId;
      }

      id = R.id.base_list_frag_subtitle;
      TextView baseListFragSubtitle = rootView.findViewById(id);
      if (baseListFragSubtitle == null) {
        break missingId;
      }

      id = R.id.base_list_frag_title;
      TextView baseListFragTitle = rootView.findViewById(id);
      if (baseListFragTitle == null) {
        break missingId;
      }

      id = R.id.base_list_frag_toolbar;
      Toolbar baseListFragToolbar = rootView.findViewById(id);
      if (baseListFragToolbar == null) {
        break missingId;
      }

      // The two stubs are checked in turn, so when both are missing only emptyStubView is
      // reported.
      id = R.id.emptyStubView;
      ViewStub emptyStubView = rootView.findViewById(id);
      if (emptyStubView == null) {
        break missingId;
      }

      id = R.id.emptyStubViewAssessment;
      ViewStub emptyStubViewAssessment = rootView.findViewById(id);
      if (emptyStubViewAssessment == null) {
        break missingId;
      }

      // This is the one platform-namespace id. If the list is missing, getResourceName yields an
      // android-package name such as android:id/list instead of an app name.
      id = android.R.id.list;
      ListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.llViewBy;
      LinearLayout llViewBy = rootView.findViewById(id);
      if (llViewBy == null) {
        break missingId;
      }

      id = R.id.nested_scrollview;
      NestedScrollView nestedScrollview = rootView.findViewById(id);
      if (nestedScrollview == null) {
        break missingId;
      }

      id = R.id.offlineView;
      View offlineView = rootView.findViewById(id);
      if (offlineView == null) {
        break missingId;
      }
      // Only the offline root is checked above; its inner views are resolved by
      // OfflineViewBinding.bind, and any exception from that call leaves this method uncaught.
      OfflineViewBinding binding_offlineView = OfflineViewBinding.bind(offlineView);

      id = R.id.search;
      SearchView search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.txt_view_by;
      TextView txtViewBy = rootView.findViewById(id);
      if (txtViewBy == null) {
        break missingId;
      }

      id = R.id.viewBySpinner;
      Spinner viewBySpinner = rootView.findViewById(id);
      if (viewBySpinner == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all eighteen lookups succeed, so a root of
      // the wrong type surfaces as ClassCastException.
      return new DefaultListBinding((RelativeLayout) rootView, baseListFragAnnouncementSwitch,
          baseListFragBack, baseListFragClassTitle, baseListFragFab, baseListFragIcon,
          baseListFragOverlay, baseListFragSubtitle, baseListFragTitle, baseListFragToolbar,
          emptyStubView, emptyStubViewAssessment, list, llViewBy, nestedScrollview, binding_offlineView,
          search, txtViewBy, viewBySpinner);
    }
    // Example: with the first eight views present and base_list_frag_toolbar absent, id holds that
    // toolbar's id, and none of the later lookups ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
