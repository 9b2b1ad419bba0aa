/*
 * Exposes thirteen views of a scorm lesson row, plus its RelativeLayout root, as public final
 * fields. The row includes three dot images, a read-status image, two inner LinearLayouts and five
 * TextViews for attempts, success, score, status and title. inflate builds the tree and passes it
 * to bind. bind resolves the views by id in a fixed order and throws, naming the first one
 * missing. rlLessonPageItem is not looked up by id: it is the root itself, so that field and
 * getRoot return the same object.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class StudentScormLessonPageTabItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imgDot1;

  @NonNull
  public final ImageView imgDot2;

  @NonNull
  public final ImageView imgDot3;

  @NonNull
  public final ImageView imgLessonPageReadStatus;

  @NonNull
  public final LinearLayout llLessonPageItem;

  @NonNull
  public final LinearLayout llLessonPageOverallStatus;

  /**
   * Holds the same object as rootView. Changes made through either one, such as background or
   * click handling, affect the whole row.
   */
  @NonNull
  public final RelativeLayout rlLessonPageItem;

  @NonNull
  public final TextView tvLessonPageAttempts;

  @NonNull
  public final TextView tvLessonPageScoSuccess;

  @NonNull
  public final TextView tvLessonPageScore;

  @NonNull
  public final TextView tvLessonPageStatus;

  @NonNull
  public final TextView tvLessonPageTitle;

  private StudentScormLessonPageTabItemBinding(@NonNull RelativeLayout rootView,
      @NonNull View divider, @NonNull ImageView imgDot1, @NonNull ImageView imgDot2,
      @NonNull ImageView imgDot3, @NonNull ImageView imgLessonPageReadStatus,
      @NonNull LinearLayout llLessonPageItem, @NonNull LinearLayout llLessonPageOverallStatus,
      @NonNull RelativeLayout rlLessonPageItem, @NonNull TextView tvLessonPageAttempts,
      @NonNull TextView tvLessonPageScoSuccess, @NonNull TextView tvLessonPageScore,
      @NonNull TextView tvLessonPageStatus, @NonNull TextView tvLessonPageTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.imgDot1 = imgDot1;
    this.imgDot2 = imgDot2;
    this.imgDot3 = imgDot3;
    this.imgLessonPageReadStatus = imgLessonPageReadStatus;
    this.llLessonPageItem = llLessonPageItem;
    this.llLessonPageOverallStatus = llLessonPageOverallStatus;
    this.rlLessonPageItem = rlLessonPageItem;
    this.tvLessonPageAttempts = tvLessonPageAttempts;
    this.tvLessonPageScoSuccess = tvLessonPageScoSuccess;
    this.tvLessonPageScore = tvLessonPageScore;
    this.tvLessonPageStatus = tvLessonPageStatus;
    this.tvLessonPageTitle = tvLessonPageTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudentScormLessonPageTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudentScormLessonPageTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the row root because attachToRoot is false. When attachToParent is
    // true, the row is added to a parent, which must then be non-null.
    View root = inflater.inflate(R.layout.student_scorm_lesson_page_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudentScormLessonPageTabItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup and read only after a break. It therefore holds the id of the
    // first view that came back null, which getResourceName turns into the message.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The three dot images are each required separately. A layout that drops any one of them
      // makes bind throw, even if the other two are present.
      id = R.id.imgDot1;
      ImageView imgDot1 = rootView.findViewById(id);
      if (imgDot1 == null) {
        break missingId;
      }

      id = R.id.imgDot2;
      ImageView imgDot2 = rootView.findViewById(id);
      if (imgDot2 == null) {
        break missingId;
      }

      id = R.id.imgDot3;
      ImageView imgDot3 = rootView.findViewById(id);
      if (imgDot3 == null) {
        break missingId;
      }

      id = R.id.imgLessonPageReadStatus;
      ImageView imgLessonPageReadStatus = rootView.findViewById(id);
      if (imgLessonPageReadStatus == null) {
        break missingId;
      }

      id = R.id.llLessonPageItem;
      LinearLayout llLessonPageItem = rootView.findViewById(id);
      if (llLessonPageItem == null) {
        break missingId;
      }

      id = R.id.llLessonPageOverallStatus;
      LinearLayout llLessonPageOverallStatus = rootView.findViewById(id);
      if (llLessonPageOverallStatus == null) {
        break missingId;
      }

      // The root layout itself is the rlLessonPageItem view.
      RelativeLayout rlLessonPageItem = (RelativeLayout) rootView;

      // The root cast above does not touch id. If rootView is not a RelativeLayout, that cast
      // throws ClassCastException before this lookup, and the missing-id message is never built.
      id = R.id.tvLessonPageAttempts;
      TextView tvLessonPageAttempts = rootView.findViewById(id);
      if (tvLessonPageAttempts == null) {
        break missingId;
      }

      id = R.id.tvLessonPageScoSuccess;
      TextView tvLessonPageScoSuccess = rootView.findViewById(id);
      if (tvLessonPageScoSuccess == null) {
        break missingId;
      }

      id = R.id.tvLessonPageScore;
      TextView tvLessonPageScore = rootView.findViewById(id);
      if (tvLessonPageScore == null) {
        break missingId;
      }

      id = R.id.tvLessonPageStatus;
      TextView tvLessonPageStatus = rootView.findViewById(id);
      if (tvLessonPageStatus == null) {
        break missingId;
      }

      id = R.id.tvLessonPageTitle;
      TextView tvLessonPageTitle = rootView.findViewById(id);
      if (tvLessonPageTitle == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once more, already cast, as
      // rlLessonPageItem.
      return new StudentScormLessonPageTabItemBinding((RelativeLayout) rootView, divider, imgDot1,
          imgDot2, imgDot3, imgLessonPageReadStatus, llLessonPageItem, llLessonPageOverallStatus,
          rlLessonPageItem, tvLessonPageAttempts, tvLessonPageScoSuccess, tvLessonPageScore,
          tvLessonPageStatus, tvLessonPageTitle);
    }
    // getResourceName yields the full package:type/entry name. For example, a missing
    // tvLessonPageScore ends the message with id/tvLessonPageScore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
