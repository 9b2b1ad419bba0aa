/*
 * Binds one row of the people search results: a timestamp text, a ShapeableImageView for the
 * user's picture and a user name text, all under a LinearLayout root. inflate creates the row and
 * passes it to bind. bind finds the three children by id in a fixed order and throws a
 * NullPointerException naming the first one absent. Callers then set content through the public
 * fields without further lookups.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class FragmentSearchTabPeopleListItemBinding implements ViewBinding {
  /**
   * Root LinearLayout of the row, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView searchFragmentPeopleTimestamp;

  @NonNull
  public final ShapeableImageView searchFragmentPeopleUserImage;

  @NonNull
  public final TextView searchFragmentPeopleUserName;

  private FragmentSearchTabPeopleListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView searchFragmentPeopleTimestamp,
      @NonNull ShapeableImageView searchFragmentPeopleUserImage,
      @NonNull TextView searchFragmentPeopleUserName) {
    this.rootView = rootView;
    this.searchFragmentPeopleTimestamp = searchFragmentPeopleTimestamp;
    this.searchFragmentPeopleUserImage = searchFragmentPeopleUserImage;
    this.searchFragmentPeopleUserName = searchFragmentPeopleUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchTabPeopleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params come from the layout alone and the row
    // is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchTabPeopleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for parent's
    // type while still returning the row root. The row is added to parent only when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search_tab_people_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchTabPeopleListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Lookup order is timestamp, then image, then name; if both the image and the name are
    // missing, the image's id is the one reported.
    missingId: {
      id = R.id.search_fragment_people_timestamp;
      TextView searchFragmentPeopleTimestamp = rootView.findViewById(id);
      if (searchFragmentPeopleTimestamp == null) {
        break missingId;
      }

      id = R.id.search_fragment_people_user_image;
      // findViewById is generic, so the result is cast to ShapeableImageView on assignment; a view
      // of another type under this id throws ClassCastException.
      ShapeableImageView searchFragmentPeopleUserImage = rootView.findViewById(id);
      if (searchFragmentPeopleUserImage == null) {
        break missingId;
      }

      id = R.id.search_fragment_people_user_name;
      TextView searchFragmentPeopleUserName = rootView.findViewById(id);
      if (searchFragmentPeopleUserName == null) {
        break missingId;
      }

      // Requires the row's root to be a LinearLayout.
      return new FragmentSearchTabPeopleListItemBinding((LinearLayout) rootView,
          searchFragmentPeopleTimestamp, searchFragmentPeopleUserImage, searchFragmentPeopleUserName
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
