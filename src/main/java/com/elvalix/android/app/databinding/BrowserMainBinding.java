/*
 * Binds browser_main, a CoordinatorLayout containing an app bar, toolbar, back image, two title
 * texts, a progress bar, a summary text, a FrameLayout container and an included description
 * section. bind checks nine children in order. It wraps the description view in its own
 * AttachmentDescViewBinding, so callers reach that section's inner widgets through descContainer.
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

public final class BrowserMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView baseListFragBack;

  /**
   * A nested binding, not a raw view; it is built during bind by passing the desc_container view
   * to that class's bind.
   */
  @NonNull
  public final AttachmentDescViewBinding descContainer;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView screenTitle;

  @NonNull
  public final TextView screenTitleDesc;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtAssessmentSummary;

  @NonNull
  public final FrameLayout webViewContainer;

  private BrowserMainBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView baseListFragBack, @NonNull AttachmentDescViewBinding descContainer,
      @NonNull ProgressBar progress, @NonNull TextView screenTitle,
      @NonNull TextView screenTitleDesc, @NonNull Toolbar toolbar,
      @NonNull TextView txtAssessmentSummary, @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.baseListFragBack = baseListFragBack;
    this.descContainer = descContainer;
    this.progress = progress;
    this.screenTitle = screenTitle;
    this.screenTitleDesc = screenTitleDesc;
    this.toolbar = toolbar;
    this.txtAssessmentSummary = txtAssessmentSummary;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowserMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowserMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters. Attaching through addView afterwards means
    // bind receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.browser_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowserMainBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.base_list_frag_back;
      ImageView baseListFragBack = rootView.findViewById(id);
      if (baseListFragBack == null) {
        break missingId;
      }

      id = R.id.desc_container;
      View descContainer = rootView.findViewById(id);
      if (descContainer == null) {
        break missingId;
      }
      // This runs before the progress lookup and all later ones, so an exception from the nested
      // bind leaves this method before those ids are checked.
      AttachmentDescViewBinding binding_descContainer = AttachmentDescViewBinding.bind(descContainer);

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

      id = R.id.screen_title_desc;
      TextView screenTitleDesc = rootView.findViewById(id);
      if (screenTitleDesc == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_assessment_summary;
      TextView txtAssessmentSummary = rootView.findViewById(id);
      if (txtAssessmentSummary == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      // The result is assigned to a FrameLayout, so a layout that declares this id on a different
      // widget class fails here with ClassCastException.
      FrameLayout webViewContainer = rootView.findViewById(id);
      if (webViewContainer == null) {
        break missingId;
      }

      // Every argument is non-null here, because each lookup above either returned a view or broke
      // out to the throw below.
      return new BrowserMainBinding((CoordinatorLayout) rootView, appBar, baseListFragBack,
          binding_descContainer, progress, screenTitle, screenTitleDesc, toolbar,
          txtAssessmentSummary, webViewContainer);
    }
    // id holds the failed lookup; getResourceName turns it into a package:type/name string, one
    // ending in id/progress when the progress bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
