/*
 * Holds typed references to the views of the row_language layout: a LinearLayout root with a
 * RadioButton and a TextView. inflate builds the layout and passes its root to bind. bind finds
 * the two children by id and exposes the root a second time as rowLanguage, so getRoot and
 * rowLanguage return the same object.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class RowLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton btnRadio;

  @NonNull
  public final LinearLayout rowLanguage;

  @NonNull
  public final TextView tvLanguage;

  private RowLanguageBinding(@NonNull LinearLayout rootView, @NonNull RadioButton btnRadio,
      @NonNull LinearLayout rowLanguage, @NonNull TextView tvLanguage) {
    this.rootView = rootView;
    this.btnRadio = btnRadio;
    this.rowLanguage = rowLanguage;
    this.tvLanguage = tvLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the view is added to it just below, and only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.row_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLanguageBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnRadio;
      RadioButton btnRadio = rootView.findViewById(id);
      if (btnRadio == null) {
        break missingId;
      }

      // rowLanguage is the root itself and leaves id unchanged. A root that is not a LinearLayout
      // throws ClassCastException here, after btnRadio is found but before tvLanguage is checked.
      LinearLayout rowLanguage = (LinearLayout) rootView;

      id = R.id.tvLanguage;
      TextView tvLanguage = rootView.findViewById(id);
      if (tvLanguage == null) {
        break missingId;
      }

      return new RowLanguageBinding((LinearLayout) rootView, btnRadio, rowLanguage, tvLanguage);
    }
    // Resolves the id of the first missing view, btnRadio before tvLanguage, to its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
