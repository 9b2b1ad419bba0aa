/*
 * Holds typed references to the checkbox and title text of the create_post_classroom_row layout,
 * whose root is a LinearLayout. Instances come from inflate, which inflates the layout and passes
 * its root to bind, or from bind called on a row already inflated. bind looks up cb and then
 * tvClassroomTypeTitle, and throws NullPointerException naming the first ID it cannot find.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class CreatePostClassroomRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cb;

  @NonNull
  public final TextView tvClassroomTypeTitle;

  private CreatePostClassroomRowBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cb,
      @NonNull TextView tvClassroomTypeTitle) {
    this.rootView = rootView;
    this.cb = cb;
    this.tvClassroomTypeTitle = tvClassroomTypeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatePostClassroomRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatePostClassroomRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the row's own root, which bind casts to
    // LinearLayout; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.create_post_classroom_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreatePostClassroomRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cb;
      // cb is checked first, so if both views are missing, only cb's ID appears in the exception.
      CheckBox cb = rootView.findViewById(id);
      if (cb == null) {
        break missingId;
      }

      id = R.id.tvClassroomTypeTitle;
      TextView tvClassroomTypeTitle = rootView.findViewById(id);
      if (tvClassroomTypeTitle == null) {
        break missingId;
      }

      return new CreatePostClassroomRowBinding((LinearLayout) rootView, cb, tvClassroomTypeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
