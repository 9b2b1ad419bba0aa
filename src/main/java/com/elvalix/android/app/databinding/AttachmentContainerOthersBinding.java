/*
 * Binds the attachment_container_others layout: a LinearLayout root holding a frame, download
 * controls, icon and image views, a lesson image, an inner LinearLayout, a progress area with its
 * own bar and title, three text views and a plain view. Callers obtain it through inflate or bind.
 * bind resolves nineteen children in a fixed order and calls the private constructor only when
 * every lookup succeeds. The first child not found is named in a thrown NullPointerException. The
 * root must be a LinearLayout, and getRoot returns it.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;
import com.elvalix.android.app.views.FontTextView;

public final class AttachmentContainerOthersBinding implements ViewBinding {
        @NonNull
        private final LinearLayout rootView;

        /**
         * A FrameLayout found by id attachment_frame. Like every public field, it is assigned once
         * by the constructor and never null afterwards.
         */
        @NonNull
        public final FrameLayout attachmentFrame;

        @NonNull
        public final FrameLayout downloadClickContainer;

        @NonNull
        public final FrameLayout downloadContainer;

        @NonNull
        public final ProgressBar downloadProgress;

        @NonNull
        public final ProgressBar downloadProgressBack;

        @NonNull
        public final FontTextView faAttachmentIcon;

        /**
         * faAttachmentImage is an ImageView, while faAttachmentIcon above is a FontTextView. Each
         * lookup casts to its own declared class.
         */
        @NonNull
        public final ImageView faAttachmentImage;

        @NonNull
        public final ShapeableImageView ivCircleBg;

        @NonNull
        public final ImageView ivDownload;

        /**
         * Looked up under iv_lesson and cast to ShapeableImageView, like ivCircleBg.
         */
        @NonNull
        public final ShapeableImageView ivLesson;

        @NonNull
        public final ImageView ivTick;

        @NonNull
        public final LinearLayout llAttachment;

        /**
         * This is one of three ProgressBars here, with downloadProgress and downloadProgressBack.
         * Each has its own id, so the three are always different views.
         */
        @NonNull
        public final ProgressBar progress;

        /**
         * A RelativeLayout child, distinct from the LinearLayout root. Its lookup goes through
         * findViewById, so it must carry the id progress_container.
         */
        @NonNull
        public final RelativeLayout progressContainer;

        @NonNull
        public final TextView progressTitle;

        @NonNull
        public final TextView tvAttachmentText;

        @NonNull
        public final TextView tvAttachmentText2;

        @NonNull
        public final TextView tvAttachmentTitle;

        /**
         * Typed as plain View and bound through the id view. Any class of view with that id is
         * accepted, so this lookup can fail only by absence.
         */
        @NonNull
        public final View view;

        /**
         * Arguments are positional. Swapping two of the same type, such as tvAttachmentText and
         * tvAttachmentText2, would still compile but bind each field to the other view, so the
         * call in bind must keep this exact order.
         */
        private AttachmentContainerOthersBinding(
                @NonNull LinearLayout rootView,
                @NonNull FrameLayout attachmentFrame,
                @NonNull FrameLayout downloadClickContainer,
                @NonNull FrameLayout downloadContainer,
                @NonNull ProgressBar downloadProgress,
                @NonNull ProgressBar downloadProgressBack,
                @NonNull FontTextView faAttachmentIcon,
                @NonNull ImageView faAttachmentImage,
                @NonNull ShapeableImageView ivCircleBg,
                @NonNull ImageView ivDownload,
                @NonNull ShapeableImageView ivLesson,
                @NonNull ImageView ivTick,
                @NonNull LinearLayout llAttachment,
                @NonNull ProgressBar progress,
                @NonNull RelativeLayout progressContainer,
                @NonNull TextView progressTitle,
                @NonNull TextView tvAttachmentText,
                @NonNull TextView tvAttachmentText2,
                @NonNull TextView tvAttachmentTitle,
                @NonNull View view) {
            this.rootView = rootView;
            this.attachmentFrame = attachmentFrame;
            this.downloadClickContainer = downloadClickContainer;
            this.downloadContainer = downloadContainer;
            this.downloadProgress = downloadProgress;
            this.downloadProgressBack = downloadProgressBack;
            this.faAttachmentIcon = faAttachmentIcon;
            this.faAttachmentImage = faAttachmentImage;
            this.ivCircleBg = ivCircleBg;
            this.ivDownload = ivDownload;
            this.ivLesson = ivLesson;
            this.ivTick = ivTick;
            this.llAttachment = llAttachment;
            this.progress = progress;
            this.progressContainer = progressContainer;
            this.progressTitle = progressTitle;
            this.tvAttachmentText = tvAttachmentText;
            this.tvAttachmentText2 = tvAttachmentText2;
            this.tvAttachmentTitle = tvAttachmentTitle;
            this.view = view;
        }

        @Override
        @NonNull
        public LinearLayout getRoot() {
            return rootView;
        }

        @NonNull
        public static AttachmentContainerOthersBinding inflate(
                @NonNull LayoutInflater inflater) {
            // Detached inflation: no parent for layout params and no attaching.
            return inflate(inflater, null, false);
        }

        @NonNull
        public static AttachmentContainerOthersBinding inflate(
                @NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent,
                boolean attachToParent) {
            // Attaching is never delegated to the inflater, so the result is always the inflated
            // root. A true attachToParent needs a non-null parent for the addView below.
            View root = inflater.inflate(R.layout.attachment_container_others, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public static AttachmentContainerOthersBinding bind(@NonNull View rootView) {
            int id;
            // Each of the nineteen steps sets id first. A break therefore leaves id at the first
            // child that was not found. If both progress and tvAttachmentTitle are absent, the
            // message names progress, because its check comes earlier.
            missingId: {
                id = R.id.attachment_frame;
                FrameLayout attachmentFrame = rootView.findViewById(id);
                if (attachmentFrame == null) {
                    break missingId;
                }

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

                id = R.id.faAttachmentImage;
                // The generic findViewById result is cast to ImageView at this assignment. A
                // different view class under faAttachmentImage throws ClassCastException instead
                // of reaching the null check.
                ImageView faAttachmentImage = rootView.findViewById(id);
                if (faAttachmentImage == null) {
                    break missingId;
                }

                id = R.id.iv_circle_bg;
                ShapeableImageView ivCircleBg = rootView.findViewById(id);
                if (ivCircleBg == null) {
                    break missingId;
                }

                id = R.id.ivDownload;
                ImageView ivDownload = rootView.findViewById(id);
                if (ivDownload == null) {
                    break missingId;
                }

                id = R.id.iv_lesson;
                ShapeableImageView ivLesson = rootView.findViewById(id);
                if (ivLesson == null) {
                    break missingId;
                }

                id = R.id.ivTick;
                ImageView ivTick = rootView.findViewById(id);
                if (ivTick == null) {
                    break missingId;
                }

                id = R.id.llAttachment;
                // This lookup searches the root's own subtree. It finds the inner LinearLayout
                // with id llAttachment, which is a separate field from the root returned by
                // getRoot.
                LinearLayout llAttachment = rootView.findViewById(id);
                if (llAttachment == null) {
                    break missingId;
                }

                id = R.id.progress;
                ProgressBar progress = rootView.findViewById(id);
                if (progress == null) {
                    break missingId;
                }

                id = R.id.progress_container;
                RelativeLayout progressContainer = rootView.findViewById(id);
                if (progressContainer == null) {
                    break missingId;
                }

                id = R.id.progress_title;
                TextView progressTitle = rootView.findViewById(id);
                if (progressTitle == null) {
                    break missingId;
                }

                id = R.id.tvAttachmentText;
                TextView tvAttachmentText = rootView.findViewById(id);
                if (tvAttachmentText == null) {
                    break missingId;
                }

                id = R.id.tvAttachmentText2;
                TextView tvAttachmentText2 = rootView.findViewById(id);
                if (tvAttachmentText2 == null) {
                    break missingId;
                }

                id = R.id.tvAttachmentTitle;
                TextView tvAttachmentTitle = rootView.findViewById(id);
                if (tvAttachmentTitle == null) {
                    break missingId;
                }

                // The last check. Reaching it means the eighteen earlier children were all found.
                id = R.id.view;
                View view = rootView.findViewById(id);
                if (view == null) {
                    break missingId;
                }

                // The root cast runs only after all lookups succeed. A root that is not a
                // LinearLayout therefore fails with ClassCastException here, not with a missing-id
                // message.
                return new AttachmentContainerOthersBinding((LinearLayout) rootView, attachmentFrame,
                        downloadClickContainer, downloadContainer, downloadProgress, downloadProgressBack,
                        faAttachmentIcon, faAttachmentImage, ivCircleBg, ivDownload, ivLesson, ivTick, llAttachment,
                        progress, progressContainer, progressTitle, tvAttachmentText, tvAttachmentText2,
                        tvAttachmentTitle, view);
            }
            // Reached only through a break. id is converted to its package:id/entry name, so the
            // exception names the absent child.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
