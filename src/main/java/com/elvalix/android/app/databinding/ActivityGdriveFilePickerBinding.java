/*
 * Holds typed references to the activity_gdrive_file_picker layout: a search field, a
 * RecyclerView, a no-result text and two included layouts that get their own bindings. The root is
 * a SwipeRefreshLayout and also serves as the mSwipeRefreshLayout field. inflate produces the tree
 * and passes it to bind. bind looks up each view by ID, builds the nested bindings and throws
 * NullPointerException naming the first missing ID.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ActivityGdriveFilePickerBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final AppCompatEditText edSearch;

  @NonNull
  public final RecyclerView fileRecyclerview;

  /**
   * Nested binding of an included layout; callers reach its inner views through its fields, not
   * through this class.
   */
  @NonNull
  public final LoadMoreViewBinding loadMoreLayout;

  /**
   * Same object as the root returned by getRoot, since bind assigns it from the cast root.
   */
  @NonNull
  public final SwipeRefreshLayout mSwipeRefreshLayout;

  @NonNull
  public final BasicToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final TextView txtNoResult;

  private ActivityGdriveFilePickerBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull AppCompatEditText edSearch, @NonNull RecyclerView fileRecyclerview,
      @NonNull LoadMoreViewBinding loadMoreLayout,
      @NonNull SwipeRefreshLayout mSwipeRefreshLayout,
      @NonNull BasicToolbarLayoutBinding toolbarLayout, @NonNull TextView txtNoResult) {
    this.rootView = rootView;
    this.edSearch = edSearch;
    this.fileRecyclerview = fileRecyclerview;
    this.loadMoreLayout = loadMoreLayout;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    this.toolbarLayout = toolbarLayout;
    this.txtNoResult = txtNoResult;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGdriveFilePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGdriveFilePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is the layout root, which bind
    // requires; attaching, if requested, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_gdrive_file_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGdriveFilePickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.ed_search;
      AppCompatEditText edSearch = rootView.findViewById(id);
      if (edSearch == null) {
        break missingId;
      }

      id = R.id.file_recyclerview;
      RecyclerView fileRecyclerview = rootView.findViewById(id);
      if (fileRecyclerview == null) {
        break missingId;
      }

      id = R.id.load_more_layout;
      View loadMoreLayout = rootView.findViewById(id);
      if (loadMoreLayout == null) {
        break missingId;
      }
      // The nested bind runs right after its include is found, before the remaining lookups, so it
      // has already run even if a later lookup in this method then fails.
      LoadMoreViewBinding binding_loadMoreLayout = LoadMoreViewBinding.bind(loadMoreLayout);

      // No lookup: the root itself is this field.
      SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.toolbar_layout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      BasicToolbarLayoutBinding binding_toolbarLayout = BasicToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.txt_no_result;
      TextView txtNoResult = rootView.findViewById(id);
      if (txtNoResult == null) {
        break missingId;
      }

      return new ActivityGdriveFilePickerBinding((SwipeRefreshLayout) rootView, edSearch,
          fileRecyclerview, binding_loadMoreLayout, mSwipeRefreshLayout, binding_toolbarLayout,
          txtNoResult);
    }
    // Reached only by breaking out of the block; id then holds the missing view's ID, for example
    // R.id.txt_no_result when every earlier view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
