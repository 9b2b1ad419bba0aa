/*
 * Binds the views of a badges_bottom_sheet layout, whose root is a RelativeLayout. inflate creates
 * the layout and passes its root to bind. bind finds nine children by id in a fixed order and uses
 * the root itself as bottomSheetRoot, so bottomSheetRoot and getRoot() return the same object. A
 * missing child stops bind with an exception naming its id; otherwise the private constructor
 * stores every reference.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class BadgesBottomSheetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View badgeDivider;

  @NonNull
  public final RelativeLayout bottomSheetRoot;

  /**
   * A Material ShapeableImageView rather than a plain ImageView, so callers can change its shape
   * through that class; a plain ImageView under this id would fail with ClassCastException in
   * bind.
   */
  @NonNull
  public final ShapeableImageView imgAuthor;

  @NonNull
  public final LinearLayout llAuthor;

  @NonNull
  public final ProgressBar progress;

  /**
   * bind only stores this reference and sets no adapter on it; that is left to the code using the
   * binding.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAuthorName;

  @NonNull
  public final TextView tvEarnedLabel;

  @NonNull
  public final TextView tvSeeAllBadgesLabel;

  @NonNull
  public final TextView tvYouLabel;

  /**
   * Private, so the only path to an instance is bind, which has already checked every argument.
   */
  private BadgesBottomSheetBinding(@NonNull RelativeLayout rootView, @NonNull View badgeDivider,
      @NonNull RelativeLayout bottomSheetRoot, @NonNull ShapeableImageView imgAuthor,
      @NonNull LinearLayout llAuthor, @NonNull ProgressBar progress,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvAuthorName,
      @NonNull TextView tvEarnedLabel, @NonNull TextView tvSeeAllBadgesLabel,
      @NonNull TextView tvYouLabel) {
    this.rootView = rootView;
    this.badgeDivider = badgeDivider;
    this.bottomSheetRoot = bottomSheetRoot;
    this.imgAuthor = imgAuthor;
    this.llAuthor = llAuthor;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.tvAuthorName = tvAuthorName;
    this.tvEarnedLabel = tvEarnedLabel;
    this.tvSeeAllBadgesLabel = tvSeeAllBadgesLabel;
    this.tvYouLabel = tvYouLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgesBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment; the caller must place the
    // returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgesBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; false stops the inflater from attaching, so bind
    // receives the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.badges_bottom_sheet, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child; parent must be non-null whenever attachToParent
      // is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgesBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A failed lookup breaks here with id still set to the id searched for. Example: if
    // recyclerView is missing, the break comes at the fifth lookup and the four text views are
    // never searched.
    missingId: {
      id = R.id.badgeDivider;
      View badgeDivider = rootView.findViewById(id);
      if (badgeDivider == null) {
        break missingId;
      }

      // The cast comes after the badgeDivider lookup, so a missing badgeDivider is reported first;
      // a root that is not a RelativeLayout fails here with ClassCastException before the later
      // children are checked.
      RelativeLayout bottomSheetRoot = (RelativeLayout) rootView;

      id = R.id.imgAuthor;
      ShapeableImageView imgAuthor = rootView.findViewById(id);
      if (imgAuthor == null) {
        break missingId;
      }

      id = R.id.llAuthor;
      LinearLayout llAuthor = rootView.findViewById(id);
      if (llAuthor == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvAuthorName;
      TextView tvAuthorName = rootView.findViewById(id);
      if (tvAuthorName == null) {
        break missingId;
      }

      id = R.id.tvEarnedLabel;
      TextView tvEarnedLabel = rootView.findViewById(id);
      if (tvEarnedLabel == null) {
        break missingId;
      }

      id = R.id.tvSeeAllBadgesLabel;
      TextView tvSeeAllBadgesLabel = rootView.findViewById(id);
      if (tvSeeAllBadgesLabel == null) {
        break missingId;
      }

      id = R.id.tvYouLabel;
      TextView tvYouLabel = rootView.findViewById(id);
      if (tvYouLabel == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view, so every constructor argument is
      // non-null.
      return new BadgesBottomSheetBinding((RelativeLayout) rootView, badgeDivider, bottomSheetRoot,
          imgAuthor, llAuthor, progress, recyclerView, tvAuthorName, tvEarnedLabel,
          tvSeeAllBadgesLabel, tvYouLabel);
    }
    // getResourceName maps the failed id back to its package:type/entry name, which the thrown
    // exception carries in its message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
