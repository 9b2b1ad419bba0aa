/*
 * Holds typed references into a YouTube-style web row from layout_webview_youtube_item_row: a
 * RelativeLayout root with a border, a plain WebView inside a LinearLayout container, a progress
 * bar, an offline message TextView and a nested description binding. Both inflate overloads end in
 * bind, which locates each required child by ID. bind stops at the first absent child, so a
 * constructed instance always carries all seven references plus the root.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class LayoutWebviewYoutubeItemRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View border;

  @NonNull
  public final AttachmentDescViewBinding descContainer;

  /**
   * This field is the root view again, obtained by casting rather than by ID.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView txtOfflineMessage;

  @NonNull
  public final WebView webview;

  @NonNull
  public final LinearLayout webviewContainer;

  private LayoutWebviewYoutubeItemRowBinding(@NonNull RelativeLayout rootView, @NonNull View border,
      @NonNull AttachmentDescViewBinding descContainer, @NonNull RelativeLayout parentLayout,
      @NonNull ProgressBar progress, @NonNull TextView txtOfflineMessage,
      @NonNull WebView webview, @NonNull LinearLayout webviewContainer) {
    this.rootView = rootView;
    this.border = border;
    this.descContainer = descContainer;
    this.parentLayout = parentLayout;
    this.progress = progress;
    this.txtOfflineMessage = txtOfflineMessage;
    this.webview = webview;
    this.webviewContainer = webviewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebviewYoutubeItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWebviewYoutubeItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as this row. The parent, when
    // given, only provides layout params unless attachToParent triggers the explicit addView.
    View root = inflater.inflate(R.layout.layout_webview_youtube_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebviewYoutubeItemRowBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each id assignment precedes its lookup, so on a break the variable names exactly the view
    // that was not found.
    missingId: {
      id = R.id.border;
      View border = rootView.findViewById(id);
      if (border == null) {
        break missingId;
      }

      id = R.id.desc_container;
      View descContainer = rootView.findViewById(id);
      if (descContainer == null) {
        break missingId;
      }
      AttachmentDescViewBinding binding_descContainer = AttachmentDescViewBinding.bind(descContainer);

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException before
      // the later lookups run.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.txt_offline_message;
      TextView txtOfflineMessage = rootView.findViewById(id);
      if (txtOfflineMessage == null) {
        break missingId;
      }

      id = R.id.webview;
      // Any WebView subclass with this ID satisfies the check. A view of another type throws
      // ClassCastException at this assignment.
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.webview_container;
      LinearLayout webviewContainer = rootView.findViewById(id);
      if (webviewContainer == null) {
        break missingId;
      }

      return new LayoutWebviewYoutubeItemRowBinding((RelativeLayout) rootView, border,
          binding_descContainer, parentLayout, progress, txtOfflineMessage, webview,
          webviewContainer);
    }
    // Resolves the failing numeric ID to its resource name. For example, if only webview_container
    // is absent, the message ends with that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
