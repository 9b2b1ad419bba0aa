/*
 * Binds the offline lesson reading screen, a ScrollView root around one LinearLayout found by ID.
 * inflate reads the layout and bind resolves the child, failing with a NullPointerException that
 * names the ID if it is absent.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class OfflineLessonReadingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout main;

  /**
   * Refers to the same ScrollView as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final ScrollView root;

  private OfflineLessonReadingBinding(@NonNull ScrollView rootView, @NonNull LinearLayout main,
      @NonNull ScrollView root) {
    this.rootView = rootView;
    this.main = main;
    this.root = root;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineLessonReadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineLessonReadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attachment is done below when requested, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.offline_lesson_reading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineLessonReadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.main;
      LinearLayout main = (LinearLayout) rootView.findViewById(id);
      if (main == null) {
        break missingId;
      }

      // Not looked up by ID: the root itself serves as this view, so a root of another type throws
      // ClassCastException.
      ScrollView root = (ScrollView) rootView;

      return new OfflineLessonReadingBinding((ScrollView) rootView, main, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
