/*
 * Binds a layout whose LinearLayout root, also exposed as llBottomSheet, holds twelve views found
 * by id, including a SwitchCompat and several LinearLayout rows with their TextViews. The inflate
 * overloads build the tree and pass its root to bind. Bind looks up each id in a fixed order and
 * either returns a binding with every field set or throws, naming the first missing id.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class LessonMoreBottomSheetBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as a LinearLayout. llBottomSheet holds the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivOfflineLesson;

  @NonNull
  public final ImageView ivUnpublish;

  @NonNull
  public final LinearLayout llBottomSheet;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llDraftStatus;

  @NonNull
  public final LinearLayout llLessonOffline;

  @NonNull
  public final LinearLayout llRemoveDownload;

  @NonNull
  public final View offlineLessonBorder;

  @NonNull
  public final SwitchCompat scAvailableOffline;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDraft;

  @NonNull
  public final TextView tvLessonTitle;

  @NonNull
  public final TextView tvRemove;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private LessonMoreBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivOfflineLesson, @NonNull ImageView ivUnpublish,
      @NonNull LinearLayout llBottomSheet, @NonNull LinearLayout llDelete,
      @NonNull LinearLayout llDraftStatus, @NonNull LinearLayout llLessonOffline,
      @NonNull LinearLayout llRemoveDownload, @NonNull View offlineLessonBorder,
      @NonNull SwitchCompat scAvailableOffline, @NonNull TextView tvDelete,
      @NonNull TextView tvDraft, @NonNull TextView tvLessonTitle, @NonNull TextView tvRemove) {
    this.rootView = rootView;
    this.ivOfflineLesson = ivOfflineLesson;
    this.ivUnpublish = ivUnpublish;
    this.llBottomSheet = llBottomSheet;
    this.llDelete = llDelete;
    this.llDraftStatus = llDraftStatus;
    this.llLessonOffline = llLessonOffline;
    this.llRemoveDownload = llRemoveDownload;
    this.offlineLessonBorder = offlineLessonBorder;
    this.scAvailableOffline = scAvailableOffline;
    this.tvDelete = tvDelete;
    this.tvDraft = tvDraft;
    this.tvLessonTitle = tvLessonTitle;
    this.tvRemove = tvRemove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonMoreBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LessonMoreBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters. Attaching is done below, so the result
    // is this layout's root and not the parent.
    View root = inflater.inflate(R.layout.lesson_more_bottom_sheet, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonMoreBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Success exits only through the return at the end. Code after the block runs only when a
    // lookup broke out with its id still set.
    missingId: {
      id = R.id.iv_offline_lesson;
      ImageView ivOfflineLesson = rootView.findViewById(id);
      if (ivOfflineLesson == null) {
        break missingId;
      }

      id = R.id.iv_unpublish;
      ImageView ivUnpublish = rootView.findViewById(id);
      if (ivUnpublish == null) {
        break missingId;
      }

      // The root is cast here, after the two ImageView lookups. A non-LinearLayout root throws
      // ClassCastException at this point only if both of those views were found; otherwise the
      // missing id is reported first.
      LinearLayout llBottomSheet = (LinearLayout) rootView;

      id = R.id.llDelete;
      LinearLayout llDelete = rootView.findViewById(id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.llDraftStatus;
      LinearLayout llDraftStatus = rootView.findViewById(id);
      if (llDraftStatus == null) {
        break missingId;
      }

      id = R.id.llLessonOffline;
      LinearLayout llLessonOffline = rootView.findViewById(id);
      if (llLessonOffline == null) {
        break missingId;
      }

      id = R.id.llRemoveDownload;
      LinearLayout llRemoveDownload = rootView.findViewById(id);
      if (llRemoveDownload == null) {
        break missingId;
      }

      id = R.id.offline_lesson_border;
      // Looked up as a plain View, so any view class under this id passes.
      View offlineLessonBorder = rootView.findViewById(id);
      if (offlineLessonBorder == null) {
        break missingId;
      }

      id = R.id.scAvailableOffline;
      // Typed as SwitchCompat by the assignment, so a view of another class under this id throws
      // ClassCastException rather than being reported as missing.
      SwitchCompat scAvailableOffline = rootView.findViewById(id);
      if (scAvailableOffline == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvDraft;
      TextView tvDraft = rootView.findViewById(id);
      if (tvDraft == null) {
        break missingId;
      }

      id = R.id.tvLessonTitle;
      TextView tvLessonTitle = rootView.findViewById(id);
      if (tvLessonTitle == null) {
        break missingId;
      }

      id = R.id.tvRemove;
      TextView tvRemove = rootView.findViewById(id);
      if (tvRemove == null) {
        break missingId;
      }

      // rootView is passed both as the private root and as llBottomSheet, so the two refer to one
      // view.
      return new LessonMoreBottomSheetBinding((LinearLayout) rootView, ivOfflineLesson, ivUnpublish,
          llBottomSheet, llDelete, llDraftStatus, llLessonOffline, llRemoveDownload,
          offlineLessonBorder, scAvailableOffline, tvDelete, tvDraft, tvLessonTitle, tvRemove);
    }
    // Turns the failed id into its package:type/entry name. If llDelete and tvRemove are both
    // absent, only llDelete is named, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
