/*
 * Base for renderers of one attachment kind. Each keeps the shared PostState, the parent
 * AttachmentContainer, its own JSON node and the container type, and returns its view from render.
 * Subclasses inflate through the container and use the helpers below for styling and click
 * tracking, both keyed on the container type.
 */
package com.elvalix.android.app.ui.attachments;

import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.json.model.PostState;
import com.elvalix.android.app.utils.Utils;

public abstract class AttachmentType {
    JsonNode data;
    AttachmentContainer container;
    PostState postState;
    Contract.ThoughtContainerType containerType;
    private static final int CONTAINER_MARGIN = 8;

    public AttachmentType(PostState state, AttachmentContainer container, Contract.ThoughtContainerType type, JsonNode data) {
        this.postState = state;
        this.container = container;
        this.data = data;
        this.containerType = type;
    }

    /**
     * Inflates against the container's root for layout params without attaching, so the caller
     * adds the view itself. Returns null when there is no container.
     */
    public View inflateView(int layoutId) {
        if (container != null) {
            return container.inflater.inflate(layoutId,
                    container.llAttachmentContainer, false);
        }
        return null;
    }

    public abstract View render();

    /**
     * COMMENT gets the comment background plus 8dp margins on left, top and right; at density 2.0
     * that is 16px. REPLY gets only its background. Any other type sets resource 0, clearing the
     * background. The view's layout params must already be MarginLayoutParams for the cast.
     */
    protected void setBackgroundAndMargins(View view) {
        int margins = 0;
        int background = 0;
        switch (this.containerType) {
            case COMMENT:
                margins = (int)(CONTAINER_MARGIN*container.context.getResources().getDisplayMetrics().density);
                background = R.drawable.attachment_bg_comment;
                break;
            case REPLY:
                background = R.drawable.attachment_bg_reply;
                break;
            default:
                break;
        }
        view.setBackgroundResource(background);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (margins != 0) {
            params.setMargins(
                    margins,
                    margins, margins, 0);
        }
        view.setLayoutParams(params);
    }

    /**
     * Types other than the four listed leave both names null before the event is sent.
     */
    protected void trackClick(String pattern) {
        String screen_name = null, event_name = null;
        switch (containerType) {
            case NEWSFEED:
                screen_name = "newsfeed";
                event_name = "tap_post_attachment";
                break;
            case THOUGHT:
                screen_name = "full_post";
                event_name = "tap_post_attachment";
                break;
            case COMMENT:
                screen_name = "full_post";
                event_name = "tap_comment_attachment";
                break;
            case REPLY:
                screen_name = "full_post";
                event_name = "tap_reply_attachment";
                break;
        }
        Utils.trackingEvents(screen_name, event_name, pattern, null);
    }
}
