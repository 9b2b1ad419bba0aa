/*
 * Shows participants in a RecyclerView. Each row has an avatar, the participant's real name and,
 * when the participant has children, a second line listing their names. A tap passes the
 * Participant at the row's current position to the ItemClickListener. Inside
 * MessageComposeActivity the row's extra view is made visible and the row background takes the
 * surface colour; the text and border colours are applied through DarkModeUtils on every bind.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.MessageComposeActivity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.DrawablePositionEnum;
import com.elvalix.android.app.models.Participant;
import com.elvalix.android.app.pojo.User;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.List;

public class ParticipantsAdapter extends RecyclerView.Adapter<ParticipantsAdapter.ParticipantsViewHolder> {

    private Context context;
    private List<Participant> mListParticipants;
    private ItemClickListener itemClickListener;

    public ParticipantsAdapter(Context context, List<Participant> mListParticipants, ItemClickListener itemClickListener) {
        this.context = context;
        this.mListParticipants = mListParticipants;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ParticipantsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.partipants_layout_row_item, parent, false);
        return new ParticipantsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ParticipantsViewHolder holder, int position) {
        // At bind time the binding adapter position is the same as position.
        Participant participant = mListParticipants.get(holder.getBindingAdapterPosition());
        // getUserProfileImage() is read without a null check. If loading fails, Glide shows the
        // placeholder drawable instead.
        Glide.with(context)
                .load(Utils.getGlideUrl(participant.getUserProfileImage().getPath(), context))
                .error(R.drawable.ic_user_placeholder)
                .into(holder.ivProfile);
        holder.txtProfile.setText(participant.getRealName());

        // A new listener is attached on each bind; it reads the position when the click happens,
        // so rows that have moved since binding still report the right participant.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adapterPosition = holder.getBindingAdapterPosition();
                // The test >= 0 filters out NO_POSITION (-1), and a null listener turns taps into
                // no-ops.
                if (itemClickListener != null && adapterPosition >= 0) {
                    itemClickListener.onItemClickListener(mListParticipants.get(adapterPosition));
                }
            }
        });

        if (context instanceof MessageComposeActivity) {
            // This view is only ever made visible here, never hidden, so outside
            // MessageComposeActivity it keeps its layout visibility.
            holder.view.setVisibility(View.VISIBLE);
        }
        // Hidden first so a recycled row does not keep the children line of the participant it
        // showed before.
        holder.txtChildren.setVisibility(View.GONE);
        if (participant.getmChildren() != null && !participant.getmChildren().isEmpty()) {
            // The first name gets two leading spaces and each later name is added after ", "; for
            // children Ann and Ben the text is "  Ann, Ben".
            StringBuilder childrenName = new StringBuilder();
            for (User item : participant.getmChildren()) {
                if (childrenName.toString().isEmpty()) {
                    childrenName = new StringBuilder("  " + item.getRealName());
                } else {
                    childrenName.append(", ").append(item.getRealName());
                }
            }

            holder.txtChildren.setVisibility(View.VISIBLE);
            holder.txtChildren.setText(childrenName.toString());
        }

        setUpColor(holder);
    }

    @Override
    public int getItemCount() {
        return mListParticipants.size();
    }

    private void setUpColor(ParticipantsViewHolder holder) {
        // The surface background is applied only inside MessageComposeActivity; elsewhere the row
        // keeps its layout background.
        if (context instanceof MessageComposeActivity) {
            DarkModeUtils.Companion.setUpColor(context, holder.itemView, DarkModeEnum.SURFACE_COLOR, 1f);
        }
        DarkModeUtils.Companion.setUpColor(context, holder.txtProfile, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context, holder.txtChildren, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        // Tints the drawable on the left side of the children text so it matches the current mode.
        ViewUtils.setUpDrawableColor(context, holder.txtChildren, R.drawable.ic_nav_bar_children_grey_24px, DrawablePositionEnum.DRAWABLE_LEFT);
        DarkModeUtils.Companion.setUpColor(context, holder.view, DarkModeEnum.SURFACE_BORDER_COLOR, 1f);
    }

    public interface ItemClickListener {
        public void onItemClickListener(Participant participant);
    }

    class ParticipantsViewHolder extends RecyclerView.ViewHolder {
        private ShapeableImageView ivProfile;
        private TextView txtProfile, txtChildren;
        private View view;

        public ParticipantsViewHolder(View itemView) {
            super(itemView);
            ivProfile = itemView.findViewById(R.id.iv_profile);
            txtProfile = itemView.findViewById(R.id.txt_profile);
            view = itemView.findViewById(R.id.view);
            txtChildren = itemView.findViewById(R.id.txt_children);
        }
    }
}
