/*
 * Maps the fragment_survey_page layout to typed fields: a LinearLayout root plus seven views found
 * by ID. The one-argument inflate delegates to the three-argument one, which inflates unattached,
 * adds to the parent on request, and hands the root to bind. bind either returns a fully populated
 * instance or throws NullPointerException naming the first missing ID in field-name order.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.render.AreTextView;

public final class FragmentSurveyPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout pageDetailsContainer;

  @NonNull
  public final RecyclerView questionRecyclerview;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final TextView txtPageCount;

  /**
   * A custom AreTextView; bind requires the view under this ID to be of that class, or the
   * assignment throws ClassCastException.
   */
  @NonNull
  public final AreTextView txtSurveyDesc;

  @NonNull
  public final TextView txtSurveySeeMore;

  @NonNull
  public final TextView txtSurveyTitle;

  private FragmentSurveyPageBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout pageDetailsContainer, @NonNull RecyclerView questionRecyclerview,
      @NonNull NestedScrollView scrollview, @NonNull TextView txtPageCount,
      @NonNull AreTextView txtSurveyDesc, @NonNull TextView txtSurveySeeMore,
      @NonNull TextView txtSurveyTitle) {
    this.rootView = rootView;
    this.pageDetailsContainer = pageDetailsContainer;
    this.questionRecyclerview = questionRecyclerview;
    this.scrollview = scrollview;
    this.txtPageCount = txtPageCount;
    this.txtSurveyDesc = txtSurveyDesc;
    this.txtSurveySeeMore = txtSurveySeeMore;
    this.txtSurveyTitle = txtSurveyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSurveyPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSurveyPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so root is the layout's own top view. The parent, when
    // present, only supplies layout params until the optional addView below.
    View root = inflater.inflate(R.layout.fragment_survey_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSurveyPageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so a break leaves it holding the missing view's ID for the
    // message.
    missingId: {
      id = R.id.page_details_container;
      RelativeLayout pageDetailsContainer = rootView.findViewById(id);
      if (pageDetailsContainer == null) {
        break missingId;
      }

      id = R.id.question_recyclerview;
      RecyclerView questionRecyclerview = rootView.findViewById(id);
      if (questionRecyclerview == null) {
        break missingId;
      }

      // findViewById searches the whole subtree, so the scroll view and the views it contains are
      // all found from the root.
      id = R.id.scrollview;
      NestedScrollView scrollview = rootView.findViewById(id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.txt_page_count;
      TextView txtPageCount = rootView.findViewById(id);
      if (txtPageCount == null) {
        break missingId;
      }

      id = R.id.txt_survey_desc;
      AreTextView txtSurveyDesc = rootView.findViewById(id);
      if (txtSurveyDesc == null) {
        break missingId;
      }

      id = R.id.txt_survey_see_more;
      TextView txtSurveySeeMore = rootView.findViewById(id);
      if (txtSurveySeeMore == null) {
        break missingId;
      }

      id = R.id.txt_survey_title;
      TextView txtSurveyTitle = rootView.findViewById(id);
      if (txtSurveyTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here; a root of another type throws
      // ClassCastException after all seven lookups have succeeded.
      return new FragmentSurveyPageBinding((LinearLayout) rootView, pageDetailsContainer,
          questionRecyclerview, scrollview, txtPageCount, txtSurveyDesc, txtSurveySeeMore,
          txtSurveyTitle);
    }
    // Reached only via break; converts the failed ID to its full resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
