/*
 * Holds the views of a layout whose root is a LinearLayout: a toolbar of type ARE_ToolbarDefault,
 * two plain views, and the root itself. inflate loads the layout without attaching it, optionally
 * adds it to parent, and hands the root to bind. bind checks the three id lookups in order and
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.styles.toolbar.ARE_ToolbarDefault;

public final class EditorFormatterLayoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ARE_ToolbarDefault areToolbar;

  /**
   * The same object as the root: bind casts rootView instead of looking it up.
   */
  @NonNull
  public final LinearLayout editorLayout;

  @NonNull
  public final View editorView;

  @NonNull
  public final View editorViewTop;

  private EditorFormatterLayoutItemBinding(@NonNull LinearLayout rootView,
      @NonNull ARE_ToolbarDefault areToolbar, @NonNull LinearLayout editorLayout,
      @NonNull View editorView, @NonNull View editorViewTop) {
    this.rootView = rootView;
    this.areToolbar = areToolbar;
    this.editorLayout = editorLayout;
    this.editorView = editorView;
    this.editorViewTop = editorViewTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditorFormatterLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; it goes to the inflater with false, so it
   * only shapes layout params until addView runs.
   */
  @NonNull
  public static EditorFormatterLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.editor_formatter_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditorFormatterLayoutItemBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.areToolbar;
      // The found view is assigned to an ARE_ToolbarDefault variable, so a view of another type
      // under this id throws ClassCastException rather than reaching the null check.
      ARE_ToolbarDefault areToolbar = rootView.findViewById(id);
      if (areToolbar == null) {
        break missingId;
      }

      // The cast comes after the toolbar lookup, so a root that is not a LinearLayout fails with
      // ClassCastException only once that lookup has succeeded.
      LinearLayout editorLayout = (LinearLayout) rootView;

      id = R.id.editor_view;
      View editorView = rootView.findViewById(id);
      if (editorView == null) {
        break missingId;
      }

      id = R.id.editor_view_top;
      View editorViewTop = rootView.findViewById(id);
      if (editorViewTop == null) {
        break missingId;
      }

      return new EditorFormatterLayoutItemBinding((LinearLayout) rootView, areToolbar,
          editorLayout, editorView, editorViewTop);
    }
    // id still holds whichever of R.id.areToolbar, R.id.editor_view or R.id.editor_view_top came
    // back null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
