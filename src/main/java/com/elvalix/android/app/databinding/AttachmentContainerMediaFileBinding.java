/*
 * Binds the attachment_container_media_file layout: a RelativeLayout root with download
 * containers, two progress bars, an icon text, a circular background image, download and tick
 * images, and a title. Callers get a binding from either inflate overload or from bind on an
 * already inflated view. bind looks up all nine children in order. It returns a binding only if
 * each is found and is of the declared class, so no public field is ever null.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;
import com.elvalix.android.app.views.FontTextView;

public final class AttachmentContainerMediaFileBinding implements ViewBinding {
        /**
         * Kept private and returned through getRoot, which overrides ViewBinding's method with the
         * narrower RelativeLayout type.
         */
        @NonNull
        private final RelativeLayout rootView;

        @NonNull
        public final FrameLayout downloadClickContainer;

        @NonNull
        public final FrameLayout downloadContainer;

        /**
         * downloadProgress and downloadProgressBack are separate required ProgressBars. Each is
         * bound through its own id, so they are always two different views.
         */
        @NonNull
        public final ProgressBar downloadProgress;

        @NonNull
        public final ProgressBar downloadProgressBack;

        @NonNull
        public final FontTextView faAttachmentIcon;

        /**
         * Typed as the Material Components ShapeableImageView. An ImageView of another class under
         * this id fails the cast in bind.
         */
        @NonNull
        public final ShapeableImageView ivCircleBg;

        @NonNull
        public final ImageView ivDownload;

        @NonNull
        public final ImageView ivTick;

        @NonNull
        public final TextView tvAttachmentTitle;

        /**
         * Private: only bind creates instances, after checking every argument. Arguments are
         * positional, so the order at the call in bind must match this list.
         */
        private AttachmentContainerMediaFileBinding(
                @NonNull RelativeLayout rootView,
                @NonNull FrameLayout downloadClickContainer,
                @NonNull FrameLayout downloadContainer,
                @NonNull ProgressBar downloadProgress,
                @NonNull ProgressBar downloadProgressBack,
                @NonNull FontTextView faAttachmentIcon,
                @NonNull ShapeableImageView ivCircleBg,
                @NonNull ImageView ivDownload,
                @NonNull ImageView ivTick,
                @NonNull TextView tvAttachmentTitle) {
            this.rootView = rootView;
            this.downloadClickContainer = downloadClickContainer;
            this.downloadContainer = downloadContainer;
            this.downloadProgress = downloadProgress;
            this.downloadProgressBack = downloadProgressBack;
            this.faAttachmentIcon = faAttachmentIcon;
            this.ivCircleBg = ivCircleBg;
            this.ivDownload = ivDownload;
            this.ivTick = ivTick;
            this.tvAttachmentTitle = tvAttachmentTitle;
        }

        @Override
        @NonNull
        public RelativeLayout getRoot() {
            return rootView;
        }

        @NonNull
        public static AttachmentContainerMediaFileBinding inflate(
                @NonNull LayoutInflater inflater) {
            // Inflates with no parent and no attaching. The caller must add the returned root to a
            // hierarchy itself.
            return inflate(inflater, null, false);
        }

        @NonNull
        public static AttachmentContainerMediaFileBinding inflate(
                @NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent,
                boolean attachToParent) {
            // Not attaching here keeps the return value as the inflated root; attaching is handled
            // below by addView, which requires a non-null parent when attachToParent is true.
            View root = inflater.inflate(R.layout.attachment_container_media_file, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public static AttachmentContainerMediaFileBinding bind(@NonNull View rootView) {
            int id;
            // Every step writes id before calling findViewById. A break therefore leaves id equal
            // to the first missing child. The constants keep the layout's snake_case names, such
            // as download_click_container, while the fields use camelCase.
            missingId: {
                id = R.id.download_click_container;
                FrameLayout downloadClickContainer = rootView.findViewById(id);
                if (downloadClickContainer == null) {
                    break missingId;
                }

                id = R.id.download_container;
                FrameLayout downloadContainer = rootView.findViewById(id);
                if (downloadContainer == null) {
                    break missingId;
                }

                id = R.id.download_progress;
                ProgressBar downloadProgress = rootView.findViewById(id);
                if (downloadProgress == null) {
                    break missingId;
                }

                id = R.id.download_progress_back;
                ProgressBar downloadProgressBack = rootView.findViewById(id);
                if (downloadProgressBack == null) {
                    break missingId;
                }

                id = R.id.faAttachmentIcon;
                FontTextView faAttachmentIcon = rootView.findViewById(id);
                if (faAttachmentIcon == null) {
                    break missingId;
                }

                id = R.id.iv_circle_bg;
                // The generic findViewById result is cast at this assignment. A view with id
                // iv_circle_bg that is not a ShapeableImageView throws ClassCastException rather
                // than reaching the null check.
                ShapeableImageView ivCircleBg = rootView.findViewById(id);
                if (ivCircleBg == null) {
                    break missingId;
                }

                id = R.id.ivDownload;
                ImageView ivDownload = rootView.findViewById(id);
                if (ivDownload == null) {
                    break missingId;
                }

                id = R.id.ivTick;
                ImageView ivTick = rootView.findViewById(id);
                if (ivTick == null) {
                    break missingId;
                }

                id = R.id.tvAttachmentTitle;
                TextView tvAttachmentTitle = rootView.findViewById(id);
                if (tvAttachmentTitle == null) {
                    break missingId;
                }

                // The root is cast only here, after all nine lookups. A root of the wrong class is
                // reported only once every child has been found.
                return new AttachmentContainerMediaFileBinding((RelativeLayout) rootView, downloadClickContainer,
                        downloadContainer, downloadProgress, downloadProgressBack, faAttachmentIcon, ivCircleBg,
                        ivDownload, ivTick, tvAttachmentTitle);
            }
            // Produces a name of the form package:id/entry for the id left by the failed step, so
            // the message shows which child is absent.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
