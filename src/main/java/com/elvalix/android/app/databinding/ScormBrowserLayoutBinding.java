/*
 * Holds typed references to the scorm_browser_layout screen: a CoordinatorLayout root holding an
 * AppBarLayout, a Toolbar, a back ImageView, a title TextView, a ProgressBar and a FrameLayout
 * container. inflate builds the layout and passes its root to bind. bind finds all six children by
 * id, casts the root and returns the binding, through which callers reach each view.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.elvalix.android.app.R;

public final class ScormBrowserLayoutBinding implements ViewBinding {
  /**
   * Root of the screen that getRoot returns, typed CoordinatorLayout because bind casts to that
   * type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView baseListFragBack;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView screenTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout webViewContainer;

  private ScormBrowserLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView baseListFragBack,
      @NonNull ProgressBar progress, @NonNull TextView screenTitle, @NonNull Toolbar toolbar,
      @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.baseListFragBack = baseListFragBack;
    this.progress = progress;
    this.screenTitle = screenTitle;
    this.toolbar = toolbar;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScormBrowserLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScormBrowserLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attachToParent true adds the view below and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.scorm_browser_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScormBrowserLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.appBar;
      // The six lookups run in this order, so when several views are missing only the first, such
      // as appBar before toolbar, is reported.
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.base_list_frag_back;
      ImageView baseListFragBack = rootView.findViewById(id);
      if (baseListFragBack == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.screen_title;
      TextView screenTitle = rootView.findViewById(id);
      if (screenTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      FrameLayout webViewContainer = rootView.findViewById(id);
      if (webViewContainer == null) {
        break missingId;
      }

      // The cast happens after every lookup succeeds and throws ClassCastException if the root is
      // not a CoordinatorLayout.
      return new ScormBrowserLayoutBinding((CoordinatorLayout) rootView, appBar, baseListFragBack,
          progress, screenTitle, toolbar, webViewContainer);
    }
    // Turns the first missing id into its package:id/name resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
