/*
 * Fills a post's attachment area from a JSON node. Videos and images of 10000000 or more bytes go
 * into the top section, smaller images go into a shared image grid, and audios, files and context
 * entries go into the bottom section. One PostState is handed to every child renderer, and so is
 * this container, through which the renderers reach its inflater, context and root layout. The
 * constructor caches the section views in a holder kept as the layout's tag, and
 * renderAttachmentViews then clears and refills those sections.
 */
package com.elvalix.android.app.ui.attachments;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.json.model.PostState;
import com.elvalix.android.app.models.AttachmentModel;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class AttachmentContainer {
    Context context;
    JsonNode data;
    Contract.ThoughtContainerType type;
    LinearLayout llAttachmentContainer;
    ViewHolder holder;
    LayoutInflater inflater;
    PostState postState;
    JsonNode contextNode;
    String doneStats;
    int tid, cid;
    Activity activity;
    Contract.CreatePostType createPostType;
    AttachmentModel attachmentModel;
    /**
     * Set from cid in the second constructor.
     */
    private int classroomId;
    /**
     * Only the second constructor sets this, because the first passes null. It decides the
     * transparent audio background and is passed on to file renderers.
     */
    Contract.ThoughtContainerType source;

    public AttachmentContainer(LinearLayout llAttachmentContainer,
                               Contract.ThoughtContainerType type,
                               Context context, JsonNode data,
                               JsonNode contextNode,
                               String doneStats,
                               int tid, int cid,
                               Activity activity, Contract.CreatePostType createPostType, AttachmentModel attachmentModel, int classroomId) {
        // This path builds postState from the data's audio, video and file counts and leaves source null.
        this(data == null ? null : new PostState(tid, data.path("audios").size(), data.path("videos").size(), data.path("files").size()),
                llAttachmentContainer, type, context, data, contextNode, null, doneStats, tid, cid, activity, createPostType, attachmentModel);
    }

    /**
     * Builds the container from an already prepared post state together with the attachment data.
     */
    public AttachmentContainer(PostState state,
                               LinearLayout llAttachmentContainer,
                               Contract.ThoughtContainerType type,
                               Context context, JsonNode data,
                               JsonNode contextNode,
                               Contract.ThoughtContainerType source,
                               String doneStats, int tid, int cid, Activity activity,
                               Contract.CreatePostType createPostType,
                               AttachmentModel attachmentModel) {
        this.context = context;
        this.data = data;
        this.llAttachmentContainer = llAttachmentContainer;
        this.type = type;
        this.postState = state;
        this.source = source;
        this.contextNode = contextNode;
        this.doneStats = doneStats;
        this.tid = tid;
        this.cid = cid;
        this.activity = activity;
        this.createPostType = createPostType;
        // AttachmentType.inflateView uses this inflater with llAttachmentContainer as the parent
        // for layout params.
        inflater = LayoutInflater.from(this.context);
        this.attachmentModel = attachmentModel;
        this.classroomId = cid;
        // Must run after context and llAttachmentContainer are assigned, since it reads both.
        initViewHolder();
    }

    private void initViewHolder() {
        // A null tag means this layout has not been bound yet. A reused layout takes the cached
        // holder and skips the placeholder background.
        if (llAttachmentContainer.getTag() == null) {
            holder = new ViewHolder();
            holder.llAttachmentsTopSection = (LinearLayout) llAttachmentContainer
                    .findViewById(R.id.llAttachmentsTopSection);
            holder.rlImagesAttachment = (RelativeLayout) llAttachmentContainer
                    .findViewById(R.id.rlImagesAttachment);
            holder.rlImagesAttachment.setBackgroundColor(context.getResources().getColor(R.color.newsfeed_item_placeholder_bg));
            holder.llAttachmentsBottomSection = (LinearLayout) llAttachmentContainer
                    .findViewById(R.id.llAttachmentsBottomSection);
            llAttachmentContainer.setTag(holder);
        }
        else {
            holder = (ViewHolder) llAttachmentContainer.getTag();
        }
    }

    /**
     * Both sections are emptied first, so rendering twice into a recycled layout does not
     * duplicate children.
     */
    public void renderAttachmentViews() {
        if (!hasAttachments()) {
            llAttachmentContainer.setVisibility(View.GONE);
            return;
        }
        llAttachmentContainer.setVisibility(View.VISIBLE);
        holder.llAttachmentsTopSection.removeAllViews();
        holder.llAttachmentsBottomSection.removeAllViews();
        View view;
        int i;

        if (this.data.has("videos")) {
            i = 0;
            for (JsonNode ch : this.data.get("videos")) {
                // Pairs the i-th video node with videos[i]. The first constructor sizes that array
                // from the same count, but a state passed to the second constructor needs at least
                // as many entries.
                PostState.Media media = this.postState.videos[i];
                view = new NativeVideoAttachmentContainer(this.postState, this, type, ch, null, media).render();
                holder.llAttachmentsTopSection.addView(view);
                i++;
            }
        }

        if (this.data.has("images")) {
            ArrayList<JsonNode> arrImages = new ArrayList<>();
            for (JsonNode ch : this.data.get("images")) {
                // An image without a filesize key is added nowhere, neither to the grid nor to the
                // list.
                if (ch.has("filesize")){
                    // For example, a filesize of 12000000 becomes a list row in the top section,
                    // while 500000 joins the grid.
                    if(ch.get("filesize").asInt() < 10000000){
                        arrImages.add(ch);
                    }else{
                        view = new OtherAttachmentContainer(this.context, this.postState, this, type, cid, ch, null, OtherAttachmentContainer.Type.IMAGE, this.attachmentModel,null).render();
                        holder.llAttachmentsTopSection.addView(view);
                    }
                }
            }
            // ImageAttachmentContainer.render throws on an empty list, so it runs only when at
            // least one image qualified.
            if(arrImages.size() != 0){
                new ImageAttachmentContainer(this.postState, this, type, arrImages, holder.rlImagesAttachment)
                        .render();
                holder.rlImagesAttachment.setVisibility(View.VISIBLE);
            }else{
                holder.rlImagesAttachment.setVisibility(View.GONE);
            }
        }else {
            holder.rlImagesAttachment.setVisibility(View.GONE);
        }
        if (this.data.has("audios")) {
            int index = 0;
            for (JsonNode ch : this.data.get("audios")) {
                PostState.Media media = this.postState.audios[index++];
                view = new OtherAttachmentContainer(this.context, this.postState, this, type, cid, ch, null,
                        OtherAttachmentContainer.Type.AUDIO, this.attachmentModel, media)
                        .render();
                // Only audio rows get the transparent background when the source is a comment.
                if(source == Contract.ThoughtContainerType.COMMENT)
                    view.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                holder.llAttachmentsBottomSection.addView(view);

            }
        }
        if (this.data.has("files")) {
            int index = 0;
            // Each loop calls next once, keeping each file node aligned with files[index].
            Iterator<JsonNode> iterator = this.data.get("files").elements();
            while (iterator.hasNext()) {
                PostState.Media media = this.postState.files[index++];
                view = new MediaFileAttachmentContainer(this.postState, this, type, iterator.next(), null, MediaFileAttachmentContainer.Type.FILE, media, source).render();
                holder.llAttachmentsBottomSection.addView(view);
            }
        }

        // if any context node
        if (this.contextNode != null) {
            // Iterating a JsonNode walks array elements or object values. A null view from a
            // context entry is skipped.
            for (JsonNode ch : this.contextNode) {
                view = new OtherAttachmentContainer(this.context, this.postState, this, type, cid, ch, null,
                        OtherAttachmentContainer.Type.CONTEXT, this.attachmentModel, null)
                        .render();
                if (view != null) {
                    holder.llAttachmentsBottomSection.addView(view);
                }
            }
        }
    }

    /**
     * Checks only that a key is present, so an empty "images" array still returns true and the
     * container is shown with nothing added. Context needs at least one entry. With null data,
     * data.has throws, the exception is logged and false hides the container.
     */
    private boolean hasAttachments() {
        try {
            if (data.has("images")) {
                return true;
            }
            if (data.has("files")) {
                return true;
            }
            if (data.has("videos")) {
                return true;
            }
            if (data.has("audios")) {
                return true;
            }
            if (this.contextNode != null && this.contextNode.size() > 0) {
                return true;
            }

        } catch (Exception e) {
            ViewUtils.nonfatalCrashLogs(e);
            Log.e(AttachmentContainer.class.getSimpleName(),
                    "Error in parsing the JSON data provided! Hiding the attachment container.");
            Utils.logException(this, e);
        }
        return false;
    }

    /**
     * Stored as the layout's tag so that later instances bound to the same layout skip the
     * findViewById lookups.
     */
    private static class ViewHolder {
        LinearLayout llAttachmentsTopSection;
        LinearLayout llAttachmentsBottomSection;
        RelativeLayout rlImagesAttachment;
    }
}
