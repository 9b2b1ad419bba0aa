/*
 * Holds typed references to the views of the row_children_new layout: a CardView root with a
 * divider, an image, two LinearLayouts and three TextViews. Both inflate overloads inflate the
 * layout and pass its root to bind. bind finds each child by id, casts the root and builds the
 * immutable binding, and it also accepts a view inflated elsewhere.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class RowChildrenNewBinding implements ViewBinding {
  /**
   * Root of the row that getRoot returns, typed as CardView because bind casts the passed view to
   * that type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ShapeableImageView imgAuthorPic;

  @NonNull
  public final LinearLayout llTodos;

  @NonNull
  public final LinearLayout llViewProfile;

  @NonNull
  public final TextView tvChildrenName;

  @NonNull
  public final TextView tvLastAccessed;

  @NonNull
  public final TextView tvTodosCount;

  private RowChildrenNewBinding(@NonNull CardView rootView, @NonNull View divider,
      @NonNull ShapeableImageView imgAuthorPic, @NonNull LinearLayout llTodos,
      @NonNull LinearLayout llViewProfile, @NonNull TextView tvChildrenName,
      @NonNull TextView tvLastAccessed, @NonNull TextView tvTodosCount) {
    this.rootView = rootView;
    this.divider = divider;
    this.imgAuthorPic = imgAuthorPic;
    this.llTodos = llTodos;
    this.llViewProfile = llViewProfile;
    this.tvChildrenName = tvChildrenName;
    this.tvLastAccessed = tvLastAccessed;
    this.tvTodosCount = tvTodosCount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowChildrenNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowChildrenNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from it without adding
    // the view; attaching happens below only on request.
    View root = inflater.inflate(R.layout.row_children_new, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChildrenNewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.divider;
      // The lookups run in this fixed order, so when several views are missing only the first,
      // such as divider before imgAuthorPic, is named in the error.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imgAuthorPic;
      ShapeableImageView imgAuthorPic = rootView.findViewById(id);
      if (imgAuthorPic == null) {
        break missingId;
      }

      id = R.id.llTodos;
      LinearLayout llTodos = rootView.findViewById(id);
      if (llTodos == null) {
        break missingId;
      }

      id = R.id.llViewProfile;
      LinearLayout llViewProfile = rootView.findViewById(id);
      if (llViewProfile == null) {
        break missingId;
      }

      id = R.id.tvChildrenName;
      TextView tvChildrenName = rootView.findViewById(id);
      if (tvChildrenName == null) {
        break missingId;
      }

      id = R.id.tvLastAccessed;
      TextView tvLastAccessed = rootView.findViewById(id);
      if (tvLastAccessed == null) {
        break missingId;
      }

      id = R.id.tvTodosCount;
      TextView tvTodosCount = rootView.findViewById(id);
      if (tvTodosCount == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a CardView, and only after all
      // seven lookups succeed.
      return new RowChildrenNewBinding((CardView) rootView, divider, imgAuthorPic, llTodos,
          llViewProfile, tvChildrenName, tvLastAccessed, tvTodosCount);
    }
    // Turns the numeric id of the first missing view into its full resource name, in
    // package:id/name form, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
