/*
 * Binds the classrooms list item layout, a FrameLayout root with twelve required child views, to
 * typed final fields. The inflate overloads inflate a new item and pass it to bind; bind can also
 * be called on an existing item view, for example one being reused by a list. bind looks up the
 * ids in a fixed order and throws a NullPointerException naming the first id missing under the
 * root, so a layout edit that drops or renames any of these ids fails at binding time.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class ClassroomsListItemBinding implements ViewBinding {
    /**
     * Taken from the view given to bind and cast to FrameLayout only in the final return, after
     * every child lookup succeeded.
     */
    private final FrameLayout rootView;

    /**
     * One of two ShapeableImageView fields; the views with these ids must be that class or a
     * subclass, or the assignment in bind throws a ClassCastException.
     */
    @NonNull
    public final ShapeableImageView classroomListItemImage;

    @NonNull
    public final TextView classroomListItemNewPost;

    @NonNull
    public final ImageView classroomListItemStar;

    @NonNull
    public final TextView classroomListItemTitle;

    @NonNull
    public final ShapeableImageView classroomStatusBgImage;

    @NonNull
    public final ImageView imgClassroomStatus;

    @NonNull
    public final ImageView imgDot;

    @NonNull
    public final LinearLayout llClassroomStatus;

    @NonNull
    public final RelativeLayout rlClassroomFooter;

    @NonNull
    public final TextView tvCredits;

    @NonNull
    public final TextView tvEnrollStatus;

    @NonNull
    public final TextView tvUpNextTitle;

    /**
     * Private and called only from bind, with all twelve children already checked for null.
     */
    private ClassroomsListItemBinding(@NonNull FrameLayout rootView,
            @NonNull ShapeableImageView classroomListItemImage,
            @NonNull TextView classroomListItemNewPost, @NonNull ImageView classroomListItemStar,
            @NonNull TextView classroomListItemTitle,
            @NonNull ShapeableImageView classroomStatusBgImage,
            @NonNull ImageView imgClassroomStatus, @NonNull ImageView imgDot,
            @NonNull LinearLayout llClassroomStatus, @NonNull RelativeLayout rlClassroomFooter,
            @NonNull TextView tvCredits, @NonNull TextView tvEnrollStatus,
            @NonNull TextView tvUpNextTitle) {
        this.rootView = rootView;
        this.classroomListItemImage = classroomListItemImage;
        this.classroomListItemNewPost = classroomListItemNewPost;
        this.classroomListItemStar = classroomListItemStar;
        this.classroomListItemTitle = classroomListItemTitle;
        this.classroomStatusBgImage = classroomStatusBgImage;
        this.imgClassroomStatus = imgClassroomStatus;
        this.imgDot = imgDot;
        this.llClassroomStatus = llClassroomStatus;
        this.rlClassroomFooter = rlClassroomFooter;
        this.tvCredits = tvCredits;
        this.tvEnrollStatus = tvEnrollStatus;
        this.tvUpNextTitle = tvUpNextTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClassroomsListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the item root's layout parameters from the layout are not
        // applied.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null since addView is called on it; passing
     * false leaves attaching to the caller, as lists that add rows themselves require.
     */
    @NonNull
    public static ClassroomsListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false here so the inflater returns the item root; parent only supplies its
        // layout parameters.
        View root = inflater.inflate(R.layout.classrooms_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClassroomsListItemBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // id is updated before each lookup, so a break always leaves it naming the lookup that
        // failed; only a successful pass reaches the return.
        missingId: {
            id = R.id.classroom_list_item_image;
            ShapeableImageView classroomListItemImage = rootView.findViewById(id);
            if (classroomListItemImage == null) {
                break missingId;
            }

            id = R.id.classroom_list_item_new_post;
            TextView classroomListItemNewPost = rootView.findViewById(id);
            if (classroomListItemNewPost == null) {
                break missingId;
            }

            id = R.id.classroom_list_item_star;
            ImageView classroomListItemStar = rootView.findViewById(id);
            if (classroomListItemStar == null) {
                break missingId;
            }

            id = R.id.classroom_list_item_title;
            TextView classroomListItemTitle = rootView.findViewById(id);
            if (classroomListItemTitle == null) {
                break missingId;
            }

            id = R.id.classroom_status_bg_image;
            ShapeableImageView classroomStatusBgImage = rootView.findViewById(id);
            if (classroomStatusBgImage == null) {
                break missingId;
            }

            id = R.id.imgClassroomStatus;
            ImageView imgClassroomStatus = rootView.findViewById(id);
            if (imgClassroomStatus == null) {
                break missingId;
            }

            id = R.id.imgDot;
            ImageView imgDot = rootView.findViewById(id);
            if (imgDot == null) {
                break missingId;
            }

            id = R.id.llClassroomStatus;
            LinearLayout llClassroomStatus = rootView.findViewById(id);
            if (llClassroomStatus == null) {
                break missingId;
            }

            id = R.id.rlClassroomFooter;
            RelativeLayout rlClassroomFooter = rootView.findViewById(id);
            if (rlClassroomFooter == null) {
                break missingId;
            }

            id = R.id.tvCredits;
            TextView tvCredits = rootView.findViewById(id);
            if (tvCredits == null) {
                break missingId;
            }

            id = R.id.tvEnrollStatus;
            TextView tvEnrollStatus = rootView.findViewById(id);
            if (tvEnrollStatus == null) {
                break missingId;
            }

            id = R.id.tvUpNextTitle;
            TextView tvUpNextTitle = rootView.findViewById(id);
            if (tvUpNextTitle == null) {
                break missingId;
            }

            // The twelve children reach the constructor in declaration order, matching its
            // parameters one to one.
            return new ClassroomsListItemBinding((FrameLayout) rootView, classroomListItemImage,
                    classroomListItemNewPost, classroomListItemStar, classroomListItemTitle,
                    classroomStatusBgImage, imgClassroomStatus, imgDot, llClassroomStatus,
                    rlClassroomFooter, tvCredits, tvEnrollStatus, tvUpNextTitle);
        }
        // The id is turned into a resource name, so the message reads as the layout entry name
        // rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
