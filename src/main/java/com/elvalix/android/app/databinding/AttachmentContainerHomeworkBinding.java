/*
 * Binds the attachment_container_homework layout: a LinearLayout root holding a deadline
 * placeholder, a deadline text and a done-stats text. Callers inflate it with or without a parent,
 * or bind an existing view. bind fills every field before the private constructor runs, so any
 * instance has all four children non-null. A missing child makes bind throw with that child's
 * resource name.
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

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.FontTextView;

public final class AttachmentContainerHomeworkBinding implements ViewBinding {
        @NonNull
        private final LinearLayout rootView;

        /**
         * Points to the same LinearLayout as the private rootView. bind takes it from the cast
         * root instead of a lookup, so it never triggers the missing-id path.
         */
        @NonNull
        public final LinearLayout root;

        @NonNull
        public final TextView tvDeadlinePlaceholder;

        @NonNull
        public final TextView tvHomeworkDeadline;

        @NonNull
        public final FontTextView tvHomeworkDoneStats;

        private AttachmentContainerHomeworkBinding(
                @NonNull LinearLayout rootView,
                @NonNull LinearLayout root,
                @NonNull TextView tvDeadlinePlaceholder,
                @NonNull TextView tvHomeworkDeadline,
                @NonNull FontTextView tvHomeworkDoneStats) {
            this.rootView = rootView;
            this.root = root;
            this.tvDeadlinePlaceholder = tvDeadlinePlaceholder;
            this.tvHomeworkDeadline = tvHomeworkDeadline;
            this.tvHomeworkDoneStats = tvHomeworkDoneStats;
        }

        @Override
        @NonNull
        public LinearLayout getRoot() {
            return rootView;
        }

        @NonNull
        public static AttachmentContainerHomeworkBinding inflate(
                @NonNull LayoutInflater inflater) {
            return inflate(inflater, null, false);
        }

        @NonNull
        public static AttachmentContainerHomeworkBinding inflate(
                @NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent,
                boolean attachToParent) {
            // Attaching is left to the caller's flag below, so the result is always the inflated
            // root and never the parent. The parent still shapes the layout params the root
            // receives.
            View root = inflater.inflate(R.layout.attachment_container_homework, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public static AttachmentContainerHomeworkBinding bind(@NonNull View rootView) {
            int id;
            missingId: {
                // The cast happens before any lookup. A root of another class fails with
                // ClassCastException before a missing child can be reported.
                LinearLayout root = (LinearLayout) rootView;
                id = R.id.tvDeadlinePlaceholder;
                TextView tvDeadlinePlaceholder = rootView.findViewById(id);
                if (tvDeadlinePlaceholder == null) {
                    break missingId;
                }

                id = R.id.tvHomeworkDeadline;
                TextView tvHomeworkDeadline = rootView.findViewById(id);
                if (tvHomeworkDeadline == null) {
                    break missingId;
                }

                id = R.id.tvHomeworkDoneStats;
                // findViewById is generic, so the result is cast to FontTextView at this
                // assignment. A view with this id but of a plain TextView class throws
                // ClassCastException instead of reaching the null check.
                FontTextView tvHomeworkDoneStats = rootView.findViewById(id);
                if (tvHomeworkDoneStats == null) {
                    break missingId;
                }

                return new AttachmentContainerHomeworkBinding((LinearLayout) rootView, root, tvDeadlinePlaceholder,
                        tvHomeworkDeadline, tvHomeworkDoneStats);
            }
            // id still holds the constant from the failed step. For example, if the deadline text
            // is absent, the message names tvHomeworkDeadline, provided the placeholder was found
            // first.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
