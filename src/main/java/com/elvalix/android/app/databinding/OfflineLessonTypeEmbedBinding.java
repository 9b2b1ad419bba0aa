/*
 * Binds an offline embed lesson item: a LinearLayout root with title, description, embed label and
 * embed content texts. inflate reads the layout, and bind looks up each text by ID and keeps all
 * four with the root.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class OfflineLessonTypeEmbedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvEmbed;

  @NonNull
  public final TextView tvEmbedContent;

  @NonNull
  public final TextView tvTitle;

  private OfflineLessonTypeEmbedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDescription, @NonNull TextView tvEmbed, @NonNull TextView tvEmbedContent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvDescription = tvDescription;
    this.tvEmbed = tvEmbed;
    this.tvEmbedContent = tvEmbedContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineLessonTypeEmbedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineLessonTypeEmbedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is attached below only when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.offline_lesson_type_embed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineLessonTypeEmbedBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding that ID: if tvEmbed is missing,
    // tvDescription has been found but tvEmbedContent and tvTitle are never searched.
    missingId: {
      id = R.id.tvDescription;
      TextView tvDescription = (TextView) rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvEmbed;
      TextView tvEmbed = (TextView) rootView.findViewById(id);
      if (tvEmbed == null) {
        break missingId;
      }

      id = R.id.tvEmbedContent;
      TextView tvEmbedContent = (TextView) rootView.findViewById(id);
      if (tvEmbedContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new OfflineLessonTypeEmbedBinding((LinearLayout) rootView, tvDescription, tvEmbed,
          tvEmbedContent, tvTitle);
    }
    // getResourceName turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
