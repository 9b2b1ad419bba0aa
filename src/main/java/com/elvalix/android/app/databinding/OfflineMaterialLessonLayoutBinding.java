/*
 * Binds the offline_material_lesson_layout tree, whose root is a CardView, to sixteen typed child
 * references kept as public final fields. inflate loads the layout and passes its root to bind.
 * bind resolves each id in a fixed order and only then calls the private constructor, so a binding
 * never holds a null view. The first id that resolves to nothing ends binding with a
 * NullPointerException naming that resource, and later ids are not checked. No field repeats the
 * root, so getRoot() is the only way to reach the CardView.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.CustomProgressBar;

public final class OfflineMaterialLessonLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is private and reached through getRoot(), which narrows the
   * return type to CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout cardLayout;

  @NonNull
  public final LinearLayout classroomMaterialLessonDetail1;

  @NonNull
  public final LinearLayout classroomMaterialLessonDetail2;

  @NonNull
  public final ImageView classroomMaterialLessonDownload;

  @NonNull
  public final TextView classroomMaterialLessonDraft;

  @NonNull
  public final ImageView classroomMaterialLessonGreenTick;

  @NonNull
  public final ImageView classroomMaterialLessonItemCover;

  @NonNull
  public final TextView classroomMaterialLessonItemDiscussion;

  @NonNull
  public final TextView classroomMaterialLessonItemName;

  @NonNull
  public final TextView classroomMaterialLessonItemPages;

  @NonNull
  public final TextView classroomMaterialLessonItemTime;

  @NonNull
  public final ImageView classroomMaterialLessonMore;

  @NonNull
  public final ImageView classroomMaterialLessonOffline;

  /**
   * Typed as the app's CustomProgressBar, so the view under classroom_material_lesson_progress_bar
   * must be that class or a subclass.
   */
  @NonNull
  public final CustomProgressBar classroomMaterialLessonProgressBar;

  /**
   * A plain ProgressBar, distinct from classroomMaterialLessonProgressBar; both must exist for
   * binding to succeed.
   */
  @NonNull
  public final ProgressBar markerProgress;

  @NonNull
  public final TextView tvSyncLessonLabel;

  /**
   * Private; bind has already checked every argument for null, and the fields are assigned in the
   * same order they are declared.
   */
  private OfflineMaterialLessonLayoutBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout cardLayout, @NonNull LinearLayout classroomMaterialLessonDetail1,
      @NonNull LinearLayout classroomMaterialLessonDetail2,
      @NonNull ImageView classroomMaterialLessonDownload,
      @NonNull TextView classroomMaterialLessonDraft,
      @NonNull ImageView classroomMaterialLessonGreenTick,
      @NonNull ImageView classroomMaterialLessonItemCover,
      @NonNull TextView classroomMaterialLessonItemDiscussion,
      @NonNull TextView classroomMaterialLessonItemName,
      @NonNull TextView classroomMaterialLessonItemPages,
      @NonNull TextView classroomMaterialLessonItemTime,
      @NonNull ImageView classroomMaterialLessonMore,
      @NonNull ImageView classroomMaterialLessonOffline,
      @NonNull CustomProgressBar classroomMaterialLessonProgressBar,
      @NonNull ProgressBar markerProgress, @NonNull TextView tvSyncLessonLabel) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.classroomMaterialLessonDetail1 = classroomMaterialLessonDetail1;
    this.classroomMaterialLessonDetail2 = classroomMaterialLessonDetail2;
    this.classroomMaterialLessonDownload = classroomMaterialLessonDownload;
    this.classroomMaterialLessonDraft = classroomMaterialLessonDraft;
    this.classroomMaterialLessonGreenTick = classroomMaterialLessonGreenTick;
    this.classroomMaterialLessonItemCover = classroomMaterialLessonItemCover;
    this.classroomMaterialLessonItemDiscussion = classroomMaterialLessonItemDiscussion;
    this.classroomMaterialLessonItemName = classroomMaterialLessonItemName;
    this.classroomMaterialLessonItemPages = classroomMaterialLessonItemPages;
    this.classroomMaterialLessonItemTime = classroomMaterialLessonItemTime;
    this.classroomMaterialLessonMore = classroomMaterialLessonMore;
    this.classroomMaterialLessonOffline = classroomMaterialLessonOffline;
    this.classroomMaterialLessonProgressBar = classroomMaterialLessonProgressBar;
    this.markerProgress = markerProgress;
    this.tvSyncLessonLabel = tvSyncLessonLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineMaterialLessonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the card's root has no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineMaterialLessonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the view is built with parent's layout
    // params but left detached, and it is attached by hand below.
    View root = inflater.inflate(R.layout.offline_material_lesson_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    // bind runs after any attachment, so a failed lookup throws with the view already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static OfflineMaterialLessonLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.card_layout;
      // findViewById searches rootView and its descendants, and the result is cast to the declared
      // type at assignment; an id that names a view of another class therefore throws
      // ClassCastException rather than breaking out.
      RelativeLayout cardLayout = rootView.findViewById(id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.classroom_material_lesson_detail_1;
      LinearLayout classroomMaterialLessonDetail1 = rootView.findViewById(id);
      if (classroomMaterialLessonDetail1 == null) {
        break missingId;
      }

      id = R.id.classroom_material_lesson_detail_2;
      LinearLayout classroomMaterialLessonDetail2 = rootView.findViewById(id);
      if (classroomMaterialLessonDetail2 == null) {
        break missingId;
      }

      // Lookups run in declaration order, and that order decides what gets reported: if both
      // classroom_material_lesson_download and classroom_material_lesson_draft are absent, only
      // the download id appears in the message, because the break happens before draft is looked
      // up.
      id = R.id.classroom_material_lesson_download;
      ImageView classroomMaterialLessonDownload = rootView.findViewById(id);
      if (classroomMaterialLessonDownload == null) {
        break missingId;
      }

      id = R.id.classroom_material_lesson_draft;
      TextView classroomMaterialLessonDraft = rootView.findViewById(id);
      if (classroomMaterialLessonDraft == null) {
        break missingId;
      }

      id = R.id.classroom_material_lesson_green_tick;
      ImageView classroomMaterialLessonGreenTick = rootView.findViewById(id);
      if (classroomMaterialLessonGreenTick == null) {
        break missingId;
      }

      id = R.id.classroom_material_lesson_item_cover;
      ImageView classroomMaterialLessonItemCover = rootView.findViewById(id);
      if (classroomMaterialLessonItemCover == null) {
        break missingId;
      }

      id = R.id.classroom_material_lesson_item_discussion;
      TextView classroomMaterialLessonItemDiscussion = rootView.findViewById(id);
      if (classroomMaterialLessonItemDiscussion == null) {
        break missingId;
      }

      id = R.id.classroom_material_lesson_item_name;
      TextView classroomMaterialLessonItemName = rootView.findViewById(id);
      if (classroomMaterialLessonItemName == null) {
        break missingId;
      }

      id = R.id.classroom_material_lesson_item_pages;
      TextView classroomMaterialLessonItemPages = rootView.findViewById(id);
      if (classroomMaterialLessonItemPages == null) {
        break missingId;
      }

      id = R.id.classroom_material_lesson_item_time;
      TextView classroomMaterialLessonItemTime = rootView.findViewById(id);
      if (classroomMaterialLessonItemTime == null) {
        break missingId;
      }

      id = R.id.classroom_material_lesson_more;
      ImageView classroomMaterialLessonMore = rootView.findViewById(id);
      if (classroomMaterialLessonMore == null) {
        break missingId;
      }

      id = R.id.classroom_material_lesson_offline;
      ImageView classroomMaterialLessonOffline = rootView.findViewById(id);
      if (classroomMaterialLessonOffline == null) {
        break missingId;
      }

      id = R.id.classroom_material_lesson_progress_bar;
      // Same generic lookup as the others, but the cast is to CustomProgressBar, so a plain
      // ProgressBar under this id fails with ClassCastException.
      CustomProgressBar classroomMaterialLessonProgressBar = rootView.findViewById(id);
      if (classroomMaterialLessonProgressBar == null) {
        break missingId;
      }

      id = R.id.marker_progress;
      ProgressBar markerProgress = rootView.findViewById(id);
      if (markerProgress == null) {
        break missingId;
      }

      id = R.id.tvSyncLessonLabel;
      TextView tvSyncLessonLabel = rootView.findViewById(id);
      if (tvSyncLessonLabel == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the root cast assumes the inflated
      // layout's top element is a CardView and throws ClassCastException otherwise.
      return new OfflineMaterialLessonLayoutBinding((CardView) rootView, cardLayout,
          classroomMaterialLessonDetail1, classroomMaterialLessonDetail2,
          classroomMaterialLessonDownload, classroomMaterialLessonDraft,
          classroomMaterialLessonGreenTick, classroomMaterialLessonItemCover,
          classroomMaterialLessonItemDiscussion, classroomMaterialLessonItemName,
          classroomMaterialLessonItemPages, classroomMaterialLessonItemTime,
          classroomMaterialLessonMore, classroomMaterialLessonOffline,
          classroomMaterialLessonProgressBar, markerProgress, tvSyncLessonLabel);
    }
    // id still holds the value set just before the failing check, for example R.id.marker_progress
    // when only that view is missing, which getResourceName turns into package:id/marker_progress.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so neither bind nor inflate declares it; any addView already done by
    // inflate stays in place.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
