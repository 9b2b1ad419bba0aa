/*
 * Binds the attachment_container_images layout, whose RelativeLayout root holds four image slots,
 * two LinearLayout lists and a text view. inflate builds the view tree and hands it to bind. bind
 * resolves each child in a fixed order and returns a binding only when all are present. The root
 * is exposed twice, as getRoot and as rlImagesAttachment, and both refer to one object.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class AttachmentContainerImagesBinding implements ViewBinding {
        @NonNull
        private final RelativeLayout rootView;

        @NonNull
        public final ImageView imgAttached1;

        @NonNull
        public final ImageView imgAttached2a;

        @NonNull
        public final ImageView imgAttached2b;

        @NonNull
        public final ImageView imgAttached3;

        @NonNull
        public final LinearLayout llBaseImgList;

        @NonNull
        public final LinearLayout llImgOverlayList;

        /**
         * Set from the cast root in bind, never from a lookup, so it is identical to what getRoot
         * returns.
         */
        @NonNull
        public final RelativeLayout rlImagesAttachment;

        @NonNull
        public final TextView tvMoreImages;

        private AttachmentContainerImagesBinding(
                @NonNull RelativeLayout rootView,
                @NonNull ImageView imgAttached1,
                @NonNull ImageView imgAttached2a,
                @NonNull ImageView imgAttached2b,
                @NonNull ImageView imgAttached3,
                @NonNull LinearLayout llBaseImgList,
                @NonNull LinearLayout llImgOverlayList,
                @NonNull RelativeLayout rlImagesAttachment,
                @NonNull TextView tvMoreImages) {
            this.rootView = rootView;
            this.imgAttached1 = imgAttached1;
            this.imgAttached2a = imgAttached2a;
            this.imgAttached2b = imgAttached2b;
            this.imgAttached3 = imgAttached3;
            this.llBaseImgList = llBaseImgList;
            this.llImgOverlayList = llImgOverlayList;
            this.rlImagesAttachment = rlImagesAttachment;
            this.tvMoreImages = tvMoreImages;
        }

        @Override
        @NonNull
        public RelativeLayout getRoot() {
            return rootView;
        }

        @NonNull
        public static AttachmentContainerImagesBinding inflate(
                @NonNull LayoutInflater inflater) {
            return inflate(inflater, null, false);
        }

        @NonNull
        public static AttachmentContainerImagesBinding inflate(
                @NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent,
                boolean attachToParent) {
            // The parent is used only so the root gets matching layout params. Adding it to the
            // parent is done by the lines below, and only when attachToParent is true; that case
            // needs a non-null parent.
            View root = inflater.inflate(R.layout.attachment_container_images, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public static AttachmentContainerImagesBinding bind(@NonNull View rootView) {
            int id;
            missingId: {
                // The checks run in this order: imgAttached1, imgAttached2a, imgAttached2b,
                // imgAttached3, llBaseImgList, llImgOverlayList, then tvMoreImages. If both
                // imgAttached3 and tvMoreImages are absent, the message names imgAttached3,
                // because its check comes first and the break skips the rest.
                id = R.id.imgAttached1;
                ImageView imgAttached1 = rootView.findViewById(id);
                if (imgAttached1 == null) {
                    break missingId;
                }

                id = R.id.imgAttached2a;
                ImageView imgAttached2a = rootView.findViewById(id);
                if (imgAttached2a == null) {
                    break missingId;
                }

                id = R.id.imgAttached2b;
                ImageView imgAttached2b = rootView.findViewById(id);
                if (imgAttached2b == null) {
                    break missingId;
                }

                id = R.id.imgAttached3;
                ImageView imgAttached3 = rootView.findViewById(id);
                if (imgAttached3 == null) {
                    break missingId;
                }

                id = R.id.llBaseImgList;
                LinearLayout llBaseImgList = rootView.findViewById(id);
                if (llBaseImgList == null) {
                    break missingId;
                }

                id = R.id.llImgOverlayList;
                LinearLayout llImgOverlayList = rootView.findViewById(id);
                if (llImgOverlayList == null) {
                    break missingId;
                }

                // This cast sits between the lookups. A root that is not a RelativeLayout passes
                // the six earlier checks and then fails here with ClassCastException, before
                // tvMoreImages is checked.
                RelativeLayout rlImagesAttachment = (RelativeLayout) rootView;
                id = R.id.tvMoreImages;
                TextView tvMoreImages = rootView.findViewById(id);
                if (tvMoreImages == null) {
                    break missingId;
                }

                // Casting rootView again repeats the cast already done above on the same object,
                // so it cannot fail at this point.
                return new AttachmentContainerImagesBinding((RelativeLayout) rootView, imgAttached1, imgAttached2a,
                        imgAttached2b, imgAttached3, llBaseImgList, llImgOverlayList, rlImagesAttachment, tvMoreImages);
            }
            // Reached only through a break. It turns the failing id into its full resource name
            // for the exception text.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
