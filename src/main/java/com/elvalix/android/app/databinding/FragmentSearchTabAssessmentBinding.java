/*
 * Binds a layout whose root is a RelativeLayout, exposing two text views, two progress bars and a
 * RecyclerView as final fields. Callers use inflate, which inflates the resource and calls bind,
 * or they call bind directly on a root they already hold. bind looks up the five children by ID in
 * a fixed order inside a labeled block. The first absent view breaks out of the block and causes a
 * NullPointerException naming its ID. Only when all five are found does bind cast the root and
 * build the object.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentSearchTabAssessmentBinding implements ViewBinding {
  /**
   * getRoot hands back this view, which is the root that bind received.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView searchFragmentAssessmentHelpText;

  @NonNull
  public final ProgressBar searchFragmentAssessmentPageProgressBar;

  @NonNull
  public final ProgressBar searchFragmentAssessmentProgressBar;

  @NonNull
  public final RecyclerView searchFragmentAssessmentRecyclerView;

  @NonNull
  public final TextView searchFragmentAssessmentResult;

  private FragmentSearchTabAssessmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView searchFragmentAssessmentHelpText,
      @NonNull ProgressBar searchFragmentAssessmentPageProgressBar,
      @NonNull ProgressBar searchFragmentAssessmentProgressBar,
      @NonNull RecyclerView searchFragmentAssessmentRecyclerView,
      @NonNull TextView searchFragmentAssessmentResult) {
    this.rootView = rootView;
    this.searchFragmentAssessmentHelpText = searchFragmentAssessmentHelpText;
    this.searchFragmentAssessmentPageProgressBar = searchFragmentAssessmentPageProgressBar;
    this.searchFragmentAssessmentProgressBar = searchFragmentAssessmentProgressBar;
    this.searchFragmentAssessmentRecyclerView = searchFragmentAssessmentRecyclerView;
    this.searchFragmentAssessmentResult = searchFragmentAssessmentResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchTabAssessmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root unattached, with no layout parameters taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchTabAssessmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so attaching can be done separately; the parent, if any,
    // still decides the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_search_tab_assessment, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; otherwise this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchTabAssessmentBinding bind(@NonNull View rootView) {
    // Always set just before a lookup, so at a break it holds the ID that could not be found.
    int id;
    missingId: {
      // The lookups run in this order, and the first one that fails decides which ID the exception
      // names, even if later ones are also absent.
      id = R.id.search_fragment_assessment_help_text;
      TextView searchFragmentAssessmentHelpText = rootView.findViewById(id);
      if (searchFragmentAssessmentHelpText == null) {
        break missingId;
      }

      id = R.id.search_fragment_assessment_page_progress_bar;
      ProgressBar searchFragmentAssessmentPageProgressBar = rootView.findViewById(id);
      if (searchFragmentAssessmentPageProgressBar == null) {
        break missingId;
      }

      id = R.id.search_fragment_assessment_progress_bar;
      ProgressBar searchFragmentAssessmentProgressBar = rootView.findViewById(id);
      if (searchFragmentAssessmentProgressBar == null) {
        break missingId;
      }

      id = R.id.search_fragment_assessment_recycler_view;
      RecyclerView searchFragmentAssessmentRecyclerView = rootView.findViewById(id);
      if (searchFragmentAssessmentRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_fragment_assessment_result;
      TextView searchFragmentAssessmentResult = rootView.findViewById(id);
      if (searchFragmentAssessmentResult == null) {
        break missingId;
      }

      // A root that contains all five views but is not a RelativeLayout fails this cast with
      // ClassCastException.
      return new FragmentSearchTabAssessmentBinding((RelativeLayout) rootView,
          searchFragmentAssessmentHelpText, searchFragmentAssessmentPageProgressBar,
          searchFragmentAssessmentProgressBar, searchFragmentAssessmentRecyclerView,
          searchFragmentAssessmentResult);
    }
    // Only a break reaches this point. The resource name of the missing ID goes into the exception
    // message, for example "com.elvalix.android.app:id/search_fragment_assessment_result".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
