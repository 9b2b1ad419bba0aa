/*
 * Binds the widget text layout, a LinearLayout root holding one TextView found by
 * R.id.txt_show_event. Both inflate overloads inflate the layout unattached, add it to the parent
 * only on request, then pass the root to bind. bind looks up the child and builds the holder, or
 * throws if the child is absent.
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

/**
 * View binding for the app widget text layout.
 */
public final class AppWidgetTextLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtShowEvent;

  private AppWidgetTextLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtShowEvent) {
    this.rootView = rootView;
    this.txtShowEvent = txtShowEvent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppWidgetTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppWidgetTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout's own root rather
    // than the parent; when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.app_widget_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppWidgetTextLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the missing
    // resource ID, so the code after the block reports exactly which view is absent.
    missingId: {
      id = R.id.txt_show_event;
      TextView txtShowEvent = rootView.findViewById(id);
      if (txtShowEvent == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; any other view type throws
      // ClassCastException here.
      return new AppWidgetTextLayoutBinding((LinearLayout) rootView, txtShowEvent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
