/*
 * Binds the up-next footer layout, a LinearLayout root holding one image view and two text views,
 * to typed fields. inflate builds the view and calls bind, which checks the three ids in order and
 * throws a NullPointerException naming the first one not found under the root.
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
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ClassroomUpNextFooterBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgUpNext;

    @NonNull
    public final TextView tvUpNext;

    @NonNull
    public final TextView tvUpNextTitle;

    private ClassroomUpNextFooterBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView imgUpNext, @NonNull TextView tvUpNext,
            @NonNull TextView tvUpNextTitle) {
        this.rootView = rootView;
        this.imgUpNext = imgUpNext;
        this.tvUpNext = tvUpNext;
        this.tvUpNextTitle = tvUpNextTitle;
    }

    /**
     * Returns the LinearLayout the binding was created from, typed narrower than the View that
     * ViewBinding declares.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClassroomUpNextFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, since addView is called on it; the inflater
     * itself never attaches, so it returns the footer root.
     */
    @NonNull
    public static ClassroomUpNextFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.classroom_up_next_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClassroomUpNextFooterBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // Setting id before each lookup lets the code after the block report exactly the lookup
        // that failed; success returns from inside the block.
        missingId: {
            id = R.id.imgUpNext;
            ImageView imgUpNext = rootView.findViewById(id);
            if (imgUpNext == null) {
                break missingId;
            }

            id = R.id.tvUpNext;
            TextView tvUpNext = rootView.findViewById(id);
            if (tvUpNext == null) {
                break missingId;
            }

            id = R.id.tvUpNextTitle;
            TextView tvUpNextTitle = rootView.findViewById(id);
            if (tvUpNextTitle == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws a ClassCastException here, after all three
            // children were found.
            return new ClassroomUpNextFooterBinding((LinearLayout) rootView, imgUpNext, tvUpNext,
                    tvUpNextTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
