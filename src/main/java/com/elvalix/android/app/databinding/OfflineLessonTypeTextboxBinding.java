/*
 * Binds an offline text box lesson item: a title text and a description shown in an HtmlTextView,
 * under a LinearLayout root. inflate reads the layout and bind resolves both by ID, failing on the
 * first one absent.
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

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class OfflineLessonTypeTextboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HtmlTextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private OfflineLessonTypeTextboxBinding(@NonNull LinearLayout rootView,
      @NonNull HtmlTextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineLessonTypeTextboxBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no attachment and no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineLessonTypeTextboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching happens below on request, with a non-null
    // parent required.
    View root = inflater.inflate(R.layout.offline_lesson_type_textbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineLessonTypeTextboxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvDescription;
      // The description must be an HtmlTextView; a plain TextView under this ID makes the cast
      // throw ClassCastException.
      HtmlTextView tvDescription = (HtmlTextView) rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new OfflineLessonTypeTextboxBinding((LinearLayout) rootView, tvDescription, tvTitle);
    }
    // id holds tvDescription or tvTitle, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
