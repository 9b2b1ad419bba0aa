/*
 * Gives typed access to the two LinearLayout sections of the attachment_container layout. Both
 * inflate overloads end in bind, which looks up each required child by id. An instance exists only
 * when every lookup succeeds; otherwise bind throws and names the first id it could not find. The
 * root must itself be a LinearLayout, and getRoot returns it.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class AttachmentContainerBinding implements ViewBinding {
            @NonNull
            private final LinearLayout rootView;

            @NonNull
            public final LinearLayout llAttachmentsBottomSection;

            @NonNull
            public final LinearLayout llAttachmentsTopSection;

            private AttachmentContainerBinding(
                    @NonNull LinearLayout rootView,
                    @NonNull LinearLayout llAttachmentsBottomSection,
                    @NonNull LinearLayout llAttachmentsTopSection) {
                this.rootView = rootView;
                this.llAttachmentsBottomSection = llAttachmentsBottomSection;
                this.llAttachmentsTopSection = llAttachmentsTopSection;
            }

            @Override
            @NonNull
            public LinearLayout getRoot() {
                return rootView;
            }

            @NonNull
            public static AttachmentContainerBinding inflate(
                    @NonNull LayoutInflater inflater) {
                return inflate(inflater, null, false);
            }

            @NonNull
            public static AttachmentContainerBinding inflate(
                    @NonNull LayoutInflater inflater,
                    @Nullable ViewGroup parent,
                    boolean attachToParent) {
                // The inflater is always told not to attach, so it returns the inflated view
                // itself; the parent only supplies layout params. Attaching happens on the next
                // lines instead. Passing attachToParent as true with a null parent fails at
                // addView with a NullPointerException.
                View root = inflater.inflate(R.layout.attachment_container, parent, false);
                if (attachToParent) {
                    parent.addView(root);
                }
                return bind(root);
            }

            @NonNull
            public static AttachmentContainerBinding bind(@NonNull View rootView) {
                int id;
                // Each step stores its id before searching. A break out of this labeled block
                // therefore leaves id holding the first view that was not found. The bottom
                // section is checked before the top one.
                missingId: {
                    id = R.id.llAttachmentsBottomSection;
                    LinearLayout llAttachmentsBottomSection = rootView.findViewById(id);
                    if (llAttachmentsBottomSection == null) {
                        break missingId;
                    }

                    id = R.id.llAttachmentsTopSection;
                    LinearLayout llAttachmentsTopSection = rootView.findViewById(id);
                    if (llAttachmentsTopSection == null) {
                        break missingId;
                    }

                    return new AttachmentContainerBinding((LinearLayout) rootView, llAttachmentsBottomSection,
                            llAttachmentsTopSection);
                }
                // getResourceName turns the numeric id into its package:type/entry name. If only
                // the top section is absent, the message ends in id/llAttachmentsTopSection.
                String missingId = rootView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
