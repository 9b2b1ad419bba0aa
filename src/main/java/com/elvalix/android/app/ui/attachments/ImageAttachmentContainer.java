/*
 * Shows up to three images of a post in a fixed grid inside a shared RelativeLayout, with an "N
 * more" label when there are more than three. A tap becomes an image-click event carrying the
 * tapped position and every image URL. The constructor caches the grid views in a holder kept as
 * the layout's tag and registers this instance as their click listener. render then sets
 * visibility and weight sums to match the count and loads each URL with Glide.
 */
package com.elvalix.android.app.ui.attachments;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PostState;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageAttachmentContainer extends AttachmentType
        implements
        View.OnClickListener {
    ArrayList<JsonNode> images;
    /**
     * Holds href values in order. Images without href are left out, so this list can be shorter
     * than images.
     */
    ArrayList<String> imageUrls;
    RelativeLayout imagesLayout;
    private static class ViewHolder {
        ImageView imgAttached1, imgAttached2a, imgAttached2b, imgAttached3;
        LinearLayout llBaseImgList, llImgOverlayList;
        RelativeLayout rlImagesAttachment;
        TextView tvMoreImages;
    }
    ViewHolder holder;

    Context context;

    public ImageAttachmentContainer(PostState state, AttachmentContainer container, Contract.ThoughtContainerType type, ArrayList<JsonNode> images, RelativeLayout imagesLayout) {
        // Passes null data because the images arrive as a separate list.
        super(state, container, type, null);
        this.imagesLayout = imagesLayout;
        // Runs before images is set, since it only needs imagesLayout.
        initViewHolder();
        this.images = images;

        imageUrls = new ArrayList<>();
        for (JsonNode image: images) {
            final String url = image.has("href") ? image.get("href").asText() : null ;
            if(url != null){
                imageUrls.add(url);
            }
        }
        context = container.context;
        DarkModeUtils.Companion.setUpColor(context, imagesLayout, DarkModeEnum.SURFACE_COLOR, 1f);
    }
    private void initViewHolder() {
        if (imagesLayout.getTag() == null) {
            holder = new ViewHolder();

            holder.imgAttached1 = (ImageView) imagesLayout.findViewById(
                    R.id.imgAttached1);
            holder.imgAttached2a = (ImageView) imagesLayout.findViewById(
                    R.id.imgAttached2a);
            holder.imgAttached2b = (ImageView) imagesLayout.findViewById(
                    R.id.imgAttached2b);

            holder.imgAttached3 = (ImageView) imagesLayout.findViewById(
                    R.id.imgAttached3);
            holder.tvMoreImages = (TextView) imagesLayout.findViewById(
                    R.id.tvMoreImages);

            holder.llImgOverlayList = (LinearLayout) imagesLayout.findViewById(
                    R.id.llImgOverlayList);
            holder.llBaseImgList = (LinearLayout) imagesLayout.findViewById(
                    R.id.llBaseImgList);

            holder.rlImagesAttachment = (RelativeLayout) imagesLayout.findViewById(
                    R.id.rlImagesAttachment);
            imagesLayout.setTag(holder);
        } else {
            holder = (ViewHolder) imagesLayout.getTag();
        }
        // Listeners are set again even on a reused holder, so the newest instance bound to this
        // layout receives taps.
        holder.imgAttached1.setOnClickListener(this);
        holder.imgAttached2a.setOnClickListener(this);
        holder.imgAttached2b.setOnClickListener(this);
        holder.imgAttached3.setOnClickListener(this);
        holder.tvMoreImages.setOnClickListener(this);
    }

    @Override
    public View render() {
        // AttachmentContainer calls this only with a non-empty list.
        if (images.size() == 0) {
            throw new RuntimeException(
                    "No images found after parsing JSON node!");
        }

        // The weight sums work out as follows. One image gives base 1 and overlay 0. Two give base
        // 2 and overlay 0. Three give base 1 and overlay 2. Four or more give base 1 and overlay
        // 3; for example, five images also show "2 more".
        float horizontalImageCount = 2;
        float overlayImageCount = horizontalImageCount;
        if (images.size() > 3) {
            overlayImageCount = 3;
            holder.tvMoreImages.setVisibility(View.VISIBLE);
            holder.tvMoreImages.setText(
                    (String.valueOf(images.size() - 3) + " " + container.context.getString(R.string.more)));

        }
        else {
            // tvMoreImages not required
            holder.tvMoreImages.setVisibility(View.GONE);
        }


        if (images.size() > 2) {
            holder.imgAttached3.setVisibility(View.VISIBLE);
            // Clearing the drawable first stops a recycled view from showing the previous image
            // while Glide loads.
            holder.imgAttached3.setImageDrawable(null);
            JsonNode imageNode = images.get(2);
            final String url = imageNode.has("href") ? imageNode.get("href").asText() : null;
            // DiskCacheStrategy.DATA caches the original fetched bytes on disk rather than the
            // transformed result.
            Glide.with(this.context).load(Utils.getGlideUrl(url,this.context))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(holder.imgAttached3);
        }
        else {
            holder.imgAttached3.setVisibility(View.GONE);
            overlayImageCount = overlayImageCount - 1;
        }

        if (images.size() > 1) {
            // With exactly two images, the second goes to imgAttached2a. With three or more, it
            // goes to imgAttached2b.
            if (images.size() <= 2) {
                holder.imgAttached2a.setVisibility(View.VISIBLE);
                holder.imgAttached2a.setImageDrawable(null);
                JsonNode imageNode = images.get(1);
                final String url = imageNode.has("href") ? imageNode.get("href").asText() : null;
                Glide.with(this.context).load(Utils.getGlideUrl(url,this.context))
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(holder.imgAttached2a);
                holder.imgAttached2b.setVisibility(View.GONE);
                overlayImageCount = overlayImageCount - 1;
            }
            else {
                holder.imgAttached2b.setVisibility(View.VISIBLE);
                holder.imgAttached2b.setImageDrawable(null);
                JsonNode imageNode = images.get(1);
                final String url = imageNode.has("href") ? imageNode.get("href").asText() : null;
                Glide.with(this.context).load(Utils.getGlideUrl(url,this.context))
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(holder.imgAttached2b);
                holder.imgAttached2a.setVisibility(View.GONE);
                horizontalImageCount = horizontalImageCount - 1;
            }
        }

        else {
            holder.imgAttached2a.setVisibility(View.GONE);
            holder.imgAttached2b.setVisibility(View.GONE);
            overlayImageCount = overlayImageCount - 1;
            horizontalImageCount = horizontalImageCount - 1;
        }

        // The first image is always loaded, because the list is known to be non-empty.
        JsonNode imageNode = images.get(0);
        holder.imgAttached1.setImageDrawable(null);
        final String url = imageNode.has("href") ? imageNode.get("href").asText() : null;
        Glide.with(this.context).load(Utils.getGlideUrl(url,this.context))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(holder.imgAttached1);

        holder.llBaseImgList.setWeightSum(horizontalImageCount);
        holder.llImgOverlayList.setWeightSum(overlayImageCount);
        // The overlay row is shown only when there is more than one image.
        if (images.size() > 1) {
            // overlay image holder
            holder.llImgOverlayList.setVisibility(View.VISIBLE);
        } else {
            holder.llImgOverlayList.setVisibility(View.GONE);
        }
        return imagesLayout;
    }

    @Override
    public void onClick(View v) {
        // Tracked before the position is worked out, keyed on the container type.
        trackClick("image");
        int position = 0;
        switch (v.getId()) {
            case R.id.tvMoreImages:
                // The "more" label opens the fourth image, index 3. Ids not listed keep position
                // 0.
                position = 3;
                break;
            case R.id.imgAttached1:
                position = 0;
                break;
            case R.id.imgAttached2a:
            case R.id.imgAttached2b:
                position = 1;
                break;
            case R.id.imgAttached3:
                position = 2;
                break;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("position", position);
        param.put("urls", imageUrls);

        Contract.ClickEvent event=new Contract.ClickEvent(Contract.Event.THOUGHT_IMAGE_CLICK, param);
        // Posted on the default EventBus, where subscribers to ClickEvent receive the position and
        // URL list.
        EventBus.getDefault().post(event);
    }
}
