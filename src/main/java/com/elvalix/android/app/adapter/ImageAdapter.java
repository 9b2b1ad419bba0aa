/*
 * Shows up to four participant avatars in a staggered grid, and the last avatar takes the full
 * width when the participant count is odd. getItemViewType marks that row, and onBindViewHolder
 * sets each row's span from its view type. The RecyclerView must therefore use a
 * StaggeredGridLayoutManager, or the layout-param casts fail.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;
import com.elvalix.android.app.models.Participant;
import com.elvalix.android.app.utils.Utils;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    private Context context;
    private List<Participant> mListParticipant;
    /**
     * View-type values returned by getItemViewType: 1 spans the whole row and 2 takes one column.
     */
    private int SHOW_IMAGE_FULL_SPAN = 1;
    private int SHOW_IMAGE_NORMAL_SPAN = 2;

    public ImageAdapter(Context context, List<Participant> mListParticipant) {
        this.context = context;
        this.mListParticipant = mListParticipant;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_layout_row_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageViewHolder holder, int position) {
        // The span is set on every bind, because a recycled holder may still carry the other span.
        if (holder.getItemViewType() == SHOW_IMAGE_FULL_SPAN) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        } else {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(false);
        }

        // path stays null when the participant has no profile image or that image has no path.
        String path = null;
        // A null participant entry is skipped, so no image is loaded for it.
        if (mListParticipant.get(holder.getAdapterPosition()) != null) {
            if (mListParticipant.get(holder.getAdapterPosition()).getUserProfileImage() != null && mListParticipant.get(holder.getAdapterPosition()).getUserProfileImage().getPath() != null) {
                path = mListParticipant.get(holder.getAdapterPosition()).getUserProfileImage().getPath();
            }
            // On a failed load, participants with a uid fall back to the user placeholder and
            // those without one get a transparent circle.
            if (mListParticipant.get(holder.getAdapterPosition()).getUid() != null) {
                Glide.with(context).load(Utils.getGlideUrl(path, context)).error(R.drawable.ic_user_placeholder).into(holder.ivProfile);
            } else {
                Glide.with(context).load(Utils.getGlideUrl(path, context)).error(R.drawable.transparent_background_circle).into(holder.ivProfile);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Caps the grid at four cells, so six participants show four.
        if (mListParticipant.size() > 4) {
            return 4;
        }
        return mListParticipant.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An odd list size makes the last position full span. For three participants, positions 0
        // and 1 share a row and position 2 fills the next.
        if ((mListParticipant.size() % 2) != 0) {
            if (position == mListParticipant.size() - 1) {
                return SHOW_IMAGE_FULL_SPAN;
            } else
                return SHOW_IMAGE_NORMAL_SPAN;
        } else {
            return SHOW_IMAGE_NORMAL_SPAN;
        }
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView ivProfile;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            ivProfile = itemView.findViewById(R.id.ivProfile);
        }
    }
}
