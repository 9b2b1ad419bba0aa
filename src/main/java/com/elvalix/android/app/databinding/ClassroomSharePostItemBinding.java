/*
 * Holds typed references to the seven child views of the classroom share post item layout and to
 * its FrameLayout root. Both inflate overloads inflate the layout and hand the root to bind, which
 * looks each id up in turn and throws a NullPointerException naming the first one it cannot find.
 * The private constructor sets every final field once, so only bind creates instances.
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

public final class ClassroomSharePostItemBinding implements ViewBinding {
    /**
     * Cast from the view given to bind only in the final return, so a root that is not a
     * FrameLayout fails with a ClassCastException once all seven children have been found.
     */
    private final FrameLayout rootView;

    @NonNull
    public final RelativeLayout classroomContainer;

    @NonNull
    public final LinearLayout disableClassroom;

    @NonNull
    public final ImageView ivCheckbox;

    /**
     * Declared as the Material Components ShapeableImageView, so the view with this id must be
     * that class or a subclass, or the assignment in bind throws a ClassCastException.
     */
    @NonNull
    public final ShapeableImageView ivClassroom;

    @NonNull
    public final TextView txtClassroomDesc;

    @NonNull
    public final TextView txtClassroomTitle;

    @NonNull
    public final TextView txtHeader;

    private ClassroomSharePostItemBinding(@NonNull FrameLayout rootView,
            @NonNull RelativeLayout classroomContainer, @NonNull LinearLayout disableClassroom,
            @NonNull ImageView ivCheckbox, @NonNull ShapeableImageView ivClassroom,
            @NonNull TextView txtClassroomDesc, @NonNull TextView txtClassroomTitle,
            @NonNull TextView txtHeader) {
        this.rootView = rootView;
        this.classroomContainer = classroomContainer;
        this.disableClassroom = disableClassroom;
        this.ivCheckbox = ivCheckbox;
        this.ivClassroom = ivClassroom;
        this.txtClassroomDesc = txtClassroomDesc;
        this.txtClassroomTitle = txtClassroomTitle;
        this.txtHeader = txtHeader;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClassroomSharePostItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the layout's root layout parameters are not applied and
        // the view gets default ones when added elsewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClassroomSharePostItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the inflater returns this item's root, not the parent;
        // addView below does the attaching when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.classroom_share_post_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClassroomSharePostItemBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // id is set before each lookup, so a break leaves it holding the first missing id; the
        // return inside the block means the code after it runs only on failure.
        missingId: {
            id = R.id.classroom_container;
            RelativeLayout classroomContainer = rootView.findViewById(id);
            if (classroomContainer == null) {
                break missingId;
            }

            id = R.id.disable_classroom;
            LinearLayout disableClassroom = rootView.findViewById(id);
            if (disableClassroom == null) {
                break missingId;
            }

            id = R.id.ivCheckbox;
            ImageView ivCheckbox = rootView.findViewById(id);
            if (ivCheckbox == null) {
                break missingId;
            }

            id = R.id.ivClassroom;
            ShapeableImageView ivClassroom = rootView.findViewById(id);
            if (ivClassroom == null) {
                break missingId;
            }

            id = R.id.txt_classroom_desc;
            TextView txtClassroomDesc = rootView.findViewById(id);
            if (txtClassroomDesc == null) {
                break missingId;
            }

            id = R.id.txt_classroom_title;
            TextView txtClassroomTitle = rootView.findViewById(id);
            if (txtClassroomTitle == null) {
                break missingId;
            }

            id = R.id.txt_header;
            TextView txtHeader = rootView.findViewById(id);
            if (txtHeader == null) {
                break missingId;
            }

            return new ClassroomSharePostItemBinding((FrameLayout) rootView, classroomContainer,
                    disableClassroom, ivCheckbox, ivClassroom, txtClassroomDesc, txtClassroomTitle,
                    txtHeader);
        }
        // The numeric id is turned into its resource name so the exception message says which
        // layout element is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
