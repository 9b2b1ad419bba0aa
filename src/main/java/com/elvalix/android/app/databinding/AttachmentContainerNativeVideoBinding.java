/*
 * Binds the attachment_container_native_video layout: a RelativeLayout root with a preview image,
 * an overlay view, a play button image and a processing text. Either inflate overload builds the
 * tree and passes it to bind. bind checks the four children in turn and builds the binding only
 * when all exist. A missing child ends in a NullPointerException that carries its resource name.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class AttachmentContainerNativeVideoBinding implements ViewBinding {
        @NonNull
        private final RelativeLayout rootView;

        @NonNull
        public final ImageView attachmentNativeVideoImage;

        /**
         * Typed as plain View. Any view class with this id satisfies the lookup, and no class cast
         * can fail for this field.
         */
        @NonNull
        public final View attachmentNativeVideoImageOverlay;

        @NonNull
        public final ImageView attachmentNativeVideoPlayButton;

        @NonNull
        public final TextView attachmentNativeVideoProcessing;

        private AttachmentContainerNativeVideoBinding(
                @NonNull RelativeLayout rootView,
                @NonNull ImageView attachmentNativeVideoImage,
                @NonNull View attachmentNativeVideoImageOverlay,
                @NonNull ImageView attachmentNativeVideoPlayButton,
                @NonNull TextView attachmentNativeVideoProcessing) {
            this.rootView = rootView;
            this.attachmentNativeVideoImage = attachmentNativeVideoImage;
            this.attachmentNativeVideoImageOverlay = attachmentNativeVideoImageOverlay;
            this.attachmentNativeVideoPlayButton = attachmentNativeVideoPlayButton;
            this.attachmentNativeVideoProcessing = attachmentNativeVideoProcessing;
        }

        @Override
        @NonNull
        public RelativeLayout getRoot() {
            return rootView;
        }

        @NonNull
        public static AttachmentContainerNativeVideoBinding inflate(
                @NonNull LayoutInflater inflater) {
            // Shortcut for inflating detached, with no parent to supply layout params.
            return inflate(inflater, null, false);
        }

        @NonNull
        public static AttachmentContainerNativeVideoBinding inflate(
                @NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent,
                boolean attachToParent) {
            // The inflater never attaches. The view tree is therefore always returned as its own
            // root, and attaching, if asked for, happens explicitly through parent.addView.
            View root = inflater.inflate(R.layout.attachment_container_native_video, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public static AttachmentContainerNativeVideoBinding bind(@NonNull View rootView) {
            int id;
            missingId: {
                // The order is image, overlay, play button, then processing text. With both the
                // overlay and the processing text absent, the message names
                // attachment_native_video_image_overlay.
                id = R.id.attachment_native_video_image;
                ImageView attachmentNativeVideoImage = rootView.findViewById(id);
                if (attachmentNativeVideoImage == null) {
                    break missingId;
                }

                id = R.id.attachment_native_video_image_overlay;
                View attachmentNativeVideoImageOverlay = rootView.findViewById(id);
                if (attachmentNativeVideoImageOverlay == null) {
                    break missingId;
                }

                id = R.id.attachment_native_video_play_button;
                ImageView attachmentNativeVideoPlayButton = rootView.findViewById(id);
                if (attachmentNativeVideoPlayButton == null) {
                    break missingId;
                }

                id = R.id.attachment_native_video_processing;
                TextView attachmentNativeVideoProcessing = rootView.findViewById(id);
                if (attachmentNativeVideoProcessing == null) {
                    break missingId;
                }

                // The root cast runs only after all four lookups have succeeded. A root that is
                // not a RelativeLayout then fails with ClassCastException here.
                return new AttachmentContainerNativeVideoBinding((RelativeLayout) rootView,
                        attachmentNativeVideoImage, attachmentNativeVideoImageOverlay, attachmentNativeVideoPlayButton,
                        attachmentNativeVideoProcessing);
            }
            // id holds the constant of the step that broke out. getResourceName maps it to its
            // package:id/entry name for the message.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
