/*
 * Binds the web-view screen layout: a toolbar with back, search and title views, the WebView
 * itself, two progress bars and an included offline view. bind looks up each child by id and wraps
 * the offline view in its own OfflineViewBinding before it builds the holder. A missing child ends
 * the lookups and throws with that child's resource name. Callers reach bind either directly on an
 * existing view or through the inflate overloads, which first inflate dash_web_view_layout.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * A view binding class for the layout
 * resource file {@code dash_web_view_layout.xml}.
 */
public final class DashWebViewLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView baseListFragBack;

  @NonNull
  public final WebView dashWebView;

  @NonNull
  public final ImageView dashWebViewSearch;

  @NonNull
  public final TextView dashWebViewTitle;

  @NonNull
  public final Toolbar dashWebViewToolbar;

  /**
   * Holds the nested binding rather than the raw view, so the offline layout's own children are
   * reached through this field.
   */
  @NonNull
  public final OfflineViewBinding offlineView;

  /**
   * progress and progressBar are two separate bars resolved from two different ids, not aliases of
   * one view.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ProgressBar progressBar;

  private DashWebViewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView baseListFragBack, @NonNull WebView dashWebView,
      @NonNull ImageView dashWebViewSearch, @NonNull TextView dashWebViewTitle,
      @NonNull Toolbar dashWebViewToolbar, @NonNull OfflineViewBinding offlineView,
      @NonNull ProgressBar progress, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.baseListFragBack = baseListFragBack;
    this.dashWebView = dashWebView;
    this.dashWebViewSearch = dashWebViewSearch;
    this.dashWebViewTitle = dashWebViewTitle;
    this.dashWebViewToolbar = dashWebViewToolbar;
    this.offlineView = offlineView;
    this.progress = progress;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashWebViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached tree with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashWebViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only; attaching happens in addView below, which throws when
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.dash_web_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashWebViewLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.base_list_frag_back;
      ImageView baseListFragBack = rootView.findViewById(id);
      if (baseListFragBack == null) {
        break missingId;
      }

      id = R.id.dash_web_view;
      WebView dashWebView = rootView.findViewById(id);
      if (dashWebView == null) {
        break missingId;
      }

      id = R.id.dash_web_view_search;
      ImageView dashWebViewSearch = rootView.findViewById(id);
      if (dashWebViewSearch == null) {
        break missingId;
      }

      id = R.id.dash_web_view_title;
      TextView dashWebViewTitle = rootView.findViewById(id);
      if (dashWebViewTitle == null) {
        break missingId;
      }

      id = R.id.dash_web_view_toolbar;
      Toolbar dashWebViewToolbar = rootView.findViewById(id);
      if (dashWebViewToolbar == null) {
        break missingId;
      }

      // Only the presence of the offline root is checked here, as a plain View. Its inner views
      // are resolved by OfflineViewBinding.bind on the next statement, and anything that call
      // throws passes straight out of this method.
      id = R.id.offlineView;
      View offlineView = rootView.findViewById(id);
      if (offlineView == null) {
        break missingId;
      }
      OfflineViewBinding binding_offlineView = OfflineViewBinding.bind(offlineView);

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after every lookup has succeeded, so a wrong
      // root type shows up as ClassCastException rather than a missing-view message.
      return new DashWebViewLayoutBinding((RelativeLayout) rootView, baseListFragBack, dashWebView,
          dashWebViewSearch, dashWebViewTitle, dashWebViewToolbar, binding_offlineView, progress,
          progressBar);
    }
    // Later lookups never run after a break. If the toolbar is absent, the message names
    // dash_web_view_toolbar even when offlineView or the progress bars are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
