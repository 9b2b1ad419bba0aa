/*
 * Binds the views of the material_lesson_layout resource to typed, non-null fields so callers
 * reach each child without repeated lookups. The two inflate overloads build the view tree and
 * pass its root to bind. bind looks up twenty-one child views by id in a fixed order and calls the
 * private constructor only after every lookup succeeds. The binding keeps references only and no
 * other state. A missing id ends binding with a NullPointerException that names that id, and a
 * root that is not a CardView fails its cast.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.CustomProgressBar;

/**
 * Holds the root card and one reference per required child view; every field is final and is set
 * once by the constructor.
 */
public final class MaterialLessonLayoutBinding implements ViewBinding {
  /**
   * The inflated root itself. It is private, and getRoot returns it typed as a CardView to meet
   * the ViewBinding contract.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The first view bind checks. A layout lacking it is reported under card_layout, even if later
   * ids are missing as well.
   */
  @NonNull
  public final RelativeLayout cardLayout;

  @NonNull
  public final LinearLayout classroomMaterialLessonDetail1;

  @NonNull
  public final LinearLayout classroomMaterialLessonDetail2;

  @NonNull
  public final TextView classroomMaterialLessonDraft;

  @NonNull
  public final ImageView classroomMaterialLessonGreenTick;

  @NonNull
  public final ImageView classroomMaterialLessonItemCover;

  @NonNull
  public final TextView classroomMaterialLessonItemDiscussion;

  @NonNull
  public final TextView classroomMaterialLessonItemFutureLessonMessage;

  @NonNull
  public final TextView classroomMaterialLessonItemName;

  @NonNull
  public final FrameLayout classroomMaterialLessonItemOverlay;

  @NonNull
  public final TextView classroomMaterialLessonItemPages;

  @NonNull
  public final TextView classroomMaterialLessonItemPastLessonMessage;

  @NonNull
  public final TextView classroomMaterialLessonItemShare;

  @NonNull
  public final FrameLayout classroomMaterialLessonItemShareLayout;

  @NonNull
  public final TextView classroomMaterialLessonItemTime;

  @NonNull
  public final ImageView classroomMaterialLessonMore;

  @NonNull
  public final ImageView classroomMaterialLessonOffline;

  /**
   * Typed as the app's CustomProgressBar, so the view found under this id must be of that class,
   * not any other progress view.
   */
  @NonNull
  public final CustomProgressBar classroomMaterialLessonProgressBar;

  @NonNull
  public final TextView classroomMaterialLessonProgressionAlert;

  @NonNull
  public final TextView tvSyncLessonLabel;

  @NonNull
  public final TextView txtAvailable;

  /**
   * Private, so instances come only from bind, which has already rejected a null for every
   * argument; parameters follow the field order.
   */
  private MaterialLessonLayoutBinding(@NonNull CardView rootView, @NonNull RelativeLayout cardLayout,
      @NonNull LinearLayout classroomMaterialLessonDetail1,
      @NonNull LinearLayout classroomMaterialLessonDetail2,
      @NonNull TextView classroomMaterialLessonDraft,
      @NonNull ImageView classroomMaterialLessonGreenTick,
      @NonNull ImageView classroomMaterialLessonItemCover,
      @NonNull TextView classroomMaterialLessonItemDiscussion,
      @NonNull TextView classroomMaterialLessonItemFutureLessonMessage,
      @NonNull TextView classroomMaterialLessonItemName,
      @NonNull FrameLayout classroomMaterialLessonItemOverlay,
      @NonNull TextView classroomMaterialLessonItemPages,
      @NonNull TextView classroomMaterialLessonItemPastLessonMessage,
      @NonNull TextView classroomMaterialLessonItemShare,
      @NonNull FrameLayout classroomMaterialLessonItemShareLayout,
      @NonNull TextView classroomMaterialLessonItemTime,
      @NonNull ImageView classroomMaterialLessonMore, @NonNull ImageView classroomMaterialLessonOffline,
      @NonNull CustomProgressBar classroomMaterialLessonProgressBar,
      @NonNull TextView classroomMaterialLessonProgressionAlert,
      @NonNull TextView tvSyncLessonLabel, @NonNull TextView txtAvailable) {
    // Plain assignments with no checks; the non-null annotations depend on bind having filtered
    // out missing views first.
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.classroomMaterialLessonDetail1 = classroomMaterialLessonDetail1;
    this.classroomMaterialLessonDetail2 = classroomMaterialLessonDetail2;
    this.classroomMaterialLessonDraft = classroomMaterialLessonDraft;
    this.classroomMaterialLessonGreenTick = classroomMaterialLessonGreenTick;
    this.classroomMaterialLessonItemCover = classroomMaterialLessonItemCover;
    this.classroomMaterialLessonItemDiscussion = classroomMaterialLessonItemDiscussion;
    this.classroomMaterialLessonItemFutureLessonMessage = classroomMaterialLessonItemFutureLessonMessage;
    this.classroomMaterialLessonItemName = classroomMaterialLessonItemName;
    this.classroomMaterialLessonItemOverlay = classroomMaterialLessonItemOverlay;
    this.classroomMaterialLessonItemPages = classroomMaterialLessonItemPages;
    this.classroomMaterialLessonItemPastLessonMessage = classroomMaterialLessonItemPastLessonMessage;
    this.classroomMaterialLessonItemShare = classroomMaterialLessonItemShare;
    this.classroomMaterialLessonItemShareLayout = classroomMaterialLessonItemShareLayout;
    this.classroomMaterialLessonItemTime = classroomMaterialLessonItemTime;
    this.classroomMaterialLessonMore = classroomMaterialLessonMore;
    this.classroomMaterialLessonOffline = classroomMaterialLessonOffline;
    this.classroomMaterialLessonProgressBar = classroomMaterialLessonProgressBar;
    this.classroomMaterialLessonProgressionAlert = classroomMaterialLessonProgressionAlert;
    this.tvSyncLessonLabel = tvSyncLessonLabel;
    this.txtAvailable = txtAvailable;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the same CardView that bind received, not a copy or a lookup.
    return rootView;
  }

  /**
   * With no parent, the inflater cannot turn the root's layout_ attributes into layout params; use
   * the three-argument form when the parent is known.
   */
  @NonNull
  public static MaterialLessonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it
   * directly.
   */
  @NonNull
  public static MaterialLessonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build the root's layout params from the
    // parent, while still returning the inflated card rather than the parent, which bind needs for
    // its cast.
    View root = inflater.inflate(R.layout.material_lesson_layout, parent, false);
    if (attachToParent) {
      // Appended after the parent's existing children, using the layout params generated during
      // inflation.
      parent.addView(root);
    }
    // The view is attached before binding, so a missing child view throws only after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants. Each result is assigned to the declared
   * type, so a view with the right id but another class throws ClassCastException instead of being
   * reported as missing.
   */
  @NonNull
  public static MaterialLessonLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The success path returns from inside the block, so the code after it runs only after a
    // break.
    missingId: {
      // id is written before each lookup, so at a break it names the lookup that returned null.
      // For example, if card_layout is found but classroom_material_lesson_detail_1 is not, id
      // equals R.id.classroom_material_lesson_detail_1 when the block is left.
      id = R.id.card_layout;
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

      id = R.id.classroom_material_lesson_item_future_lesson_message;
      TextView classroomMaterialLessonItemFutureLessonMessage = rootView.findViewById(id);
      if (classroomMaterialLessonItemFutureLessonMessage == null) {
        break missingId;
      }

      id = R.id.classroom_material_lesson_item_name;
      TextView classroomMaterialLessonItemName = rootView.findViewById(id);
      if (classroomMaterialLessonItemName == null) {
        break missingId;
      }

      id = R.id.classroom_material_lesson_item_overlay;
      FrameLayout classroomMaterialLessonItemOverlay = rootView.findViewById(id);
      if (classroomMaterialLessonItemOverlay == null) {
        break missingId;
      }

      id = R.id.classroom_material_lesson_item_pages;
      TextView classroomMaterialLessonItemPages = rootView.findViewById(id);
      if (classroomMaterialLessonItemPages == null) {
        break missingId;
      }

      id = R.id.classroom_material_lesson_item_past_lesson_message;
      TextView classroomMaterialLessonItemPastLessonMessage = rootView.findViewById(id);
      if (classroomMaterialLessonItemPastLessonMessage == null) {
        break missingId;
      }

      id = R.id.classroom_material_lesson_item_share;
      TextView classroomMaterialLessonItemShare = rootView.findViewById(id);
      if (classroomMaterialLessonItemShare == null) {
        break missingId;
      }

      id = R.id.classroom_material_lesson_item_share_layout;
      FrameLayout classroomMaterialLessonItemShareLayout = rootView.findViewById(id);
      if (classroomMaterialLessonItemShareLayout == null) {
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
      // The implicit cast here requires the view under this id to be a CustomProgressBar or a
      // subclass of it.
      CustomProgressBar classroomMaterialLessonProgressBar = rootView.findViewById(id);
      if (classroomMaterialLessonProgressBar == null) {
        break missingId;
      }

      id = R.id.classroom_material_lesson_progression_alert;
      TextView classroomMaterialLessonProgressionAlert = rootView.findViewById(id);
      if (classroomMaterialLessonProgressionAlert == null) {
        break missingId;
      }

      id = R.id.tvSyncLessonLabel;
      TextView tvSyncLessonLabel = rootView.findViewById(id);
      if (tvSyncLessonLabel == null) {
        break missingId;
      }

      id = R.id.txt_available;
      TextView txtAvailable = rootView.findViewById(id);
      if (txtAvailable == null) {
        break missingId;
      }

      // The root is cast to CardView only here, after all twenty-one lookups. A root of another
      // type therefore fails with ClassCastException only when every child was found.
      return new MaterialLessonLayoutBinding((CardView) rootView, cardLayout,
          classroomMaterialLessonDetail1, classroomMaterialLessonDetail2,
          classroomMaterialLessonDraft, classroomMaterialLessonGreenTick,
          classroomMaterialLessonItemCover, classroomMaterialLessonItemDiscussion,
          classroomMaterialLessonItemFutureLessonMessage, classroomMaterialLessonItemName,
          classroomMaterialLessonItemOverlay, classroomMaterialLessonItemPages,
          classroomMaterialLessonItemPastLessonMessage, classroomMaterialLessonItemShare,
          classroomMaterialLessonItemShareLayout, classroomMaterialLessonItemTime,
          classroomMaterialLessonMore, classroomMaterialLessonOffline,
          classroomMaterialLessonProgressBar, classroomMaterialLessonProgressionAlert,
          tvSyncLessonLabel, txtAvailable);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, when only txt_available is absent, the message is "Missing required view with
    // ID: " followed by the package-qualified id name of txt_available.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
