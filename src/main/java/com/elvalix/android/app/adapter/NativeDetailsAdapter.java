/*
 * Shows a list of `DetailModel` rows, each with a title and a Glide-loaded image, and picks the
 * image handling from the `DetailType` given at construction. For `CLASSROOM`, a null or empty
 * image gets a default cover drawable. For `TEAM`, `CREATED_BY` and `STUDENT`, a failed load hides
 * the image and shows a profile container with a grey user icon instead. Every bind first restores
 * the image-visible state, then runs the type branch, then applies the dark-mode title colour.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.DetailType;
import com.elvalix.android.app.models.DetailModel;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NativeDetailsAdapter extends RecyclerView.Adapter<NativeDetailsAdapter.NativeDetailsViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list reference, so the caller's
     * later changes show up in the item count and in later binds.
     */
    private List<DetailModel> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Fixed for the adapter's lifetime. A value other than the four handled types makes no image
     * request in bind.
     */
    private DetailType mDetailType;

    public NativeDetailsAdapter(Context context, List<DetailModel> list,DetailType detailType) {
        mContext= context;
        mList = list;
        mDetailType = detailType;
    }

    @Override
    public NativeDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_detail_layout_item, parent, false);
        return new NativeDetailsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NativeDetailsViewHolder holder, int position) {
        // The row is read through `getAdapterPosition()` rather than the `position` argument, and
        // each branch below reads it the same way.
        holder.txtTitle.setText(mList.get(holder.getAdapterPosition()).getTitle());
        // Holders are reused, and a failed load in an earlier row may have left the container
        // visible and the image gone. This reset keeps that state from carrying into the new row.
        holder.profileContainer.setVisibility(View.GONE);
        holder.ivProfile.setVisibility(View.VISIBLE);
        if(mDetailType == DetailType.CLASSROOM){
            // Both null and empty strings take the default-cover path, so `Utils.getGlideUrl` only
            // receives a non-empty image in this branch.
            if (mList.get(holder.getAdapterPosition()).getImage() != null && !mList.get(holder.getAdapterPosition()).getImage().isEmpty()) {
                Glide.with(mContext).load(Utils.getGlideUrl(mList.get(holder.getAdapterPosition()).getImage(),mContext)).into(holder.ivProfile);
            } else {
                // Cancels any request still pending on this reused view, so a late image from a
                // previous row cannot overwrite the default cover.
                Glide.with(mContext).clear(holder.ivProfile);
                holder.ivProfile.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.default_classroom_newsfeed_cover));
            }
        }else if(mDetailType == DetailType.TEAM){
            // A failed load swaps the image for the grey user icon in the profile container. The
            // callback runs later, so it changes the holder as it is at that time.
            Glide.with(mContext).load(Utils.getGlideUrl(mList.get(holder.getAdapterPosition()).getImage(),mContext)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    holder.profileContainer.setVisibility(View.VISIBLE);
                    holder.ivUser.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_grey_user));
                    holder.ivProfile.setVisibility(View.GONE);
                    // Returning false lets Glide go on with its normal failure handling for the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide put the loaded drawable into `ivProfile` itself.
                    return false;
                }
            }).into(holder.ivProfile);
        }else if(mDetailType == DetailType.CREATED_BY){
            // Same load-and-fallback handling as the `TEAM` branch.
            Glide.with(mContext).load(Utils.getGlideUrl(mList.get(holder.getAdapterPosition()).getImage(),mContext)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    holder.profileContainer.setVisibility(View.VISIBLE);
                    holder.ivUser.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_grey_user));
                    holder.ivProfile.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(holder.ivProfile);
        }else if(mDetailType == DetailType.STUDENT){
            // Same load-and-fallback handling as the `TEAM` branch.
            Glide.with(mContext).load(Utils.getGlideUrl(mList.get(holder.getAdapterPosition()).getImage(),mContext)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    holder.profileContainer.setVisibility(View.VISIBLE);
                    holder.ivUser.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_grey_user));
                    holder.ivProfile.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(holder.ivProfile);
        }
        setUpColor(holder);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class NativeDetailsViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle;
        private ImageView ivUser;
        private ShapeableImageView ivProfile;
        private ShapeableImageView ivCircleBg;
        private FrameLayout profileContainer;

        public NativeDetailsViewHolder(View itemView) {
            super(itemView);
            ivUser = itemView.findViewById(R.id.iv_user);
            profileContainer = itemView.findViewById(R.id.profile_container);
            ivCircleBg = itemView.findViewById(R.id.iv_circle_bg);
            ivProfile = itemView.findViewById(R.id.ivProfile);
            txtTitle = itemView.findViewById(R.id.txt_title);
        }
    }

    /**
     * Sets only the title's colour, using the `TITLE_TEXT_COLOR` role. The images are not touched.
     */
    private void setUpColor(NativeDetailsViewHolder holder){
        DarkModeUtils.Companion.setUpColor(mContext,holder.txtTitle,DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
    }
}
