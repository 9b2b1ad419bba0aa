/*
 * Shows notification preference categories, with position 0 as a non-clickable header and every
 * other row opening its category. Each bind first resets the arrow, colour and capitals, because
 * holders are reused. Then position 0 gets grey, 14sp, medium, capitalised text with no arrow,
 * while other rows get 16sp text and a click handler. A click passes the category's preference
 * list and label to `ItemClickListener`.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.models.NotificationPreferenceBaseModel;
import com.elvalix.android.app.models.PreferenceModel;
import com.elvalix.android.app.utils.DarkModeUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationPreferenceCategoryAdapter extends RecyclerView.Adapter<NotificationPreferenceCategoryAdapter.NotificationCategoryViewHolder> {
    private List<NotificationPreferenceBaseModel> mList = new ArrayList<>();
    private Context mContext;
    private ItemClickListener itemClickListener;

    public NotificationPreferenceCategoryAdapter(Context context, List<NotificationPreferenceBaseModel> list, ItemClickListener itemClickListener) {
        mContext= context;
        mList = list;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public NotificationCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.notification_preference_category_layout,parent,false);
        return new NotificationCategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NotificationCategoryViewHolder holder, int position) {
        holder.ivRightArrow.setVisibility(View.VISIBLE);
        // The colour is applied before the branch, so the header's fixed grey set below overrides
        // it. Other rows keep the dark-mode background text colour.
        DarkModeUtils.Companion.setUpColor(mContext,holder.txtTitle,DarkModeEnum.BACKGROUND_TEXT_COLOR,1.0f);
        holder.txtTitle.setAllCaps(false);
        // The header is chosen by position only, so the first model's preferences are never passed
        // to the listener.
        if(holder.getAdapterPosition() == 0){
            // Clears a click handler this reused view may still hold from an earlier non-header
            // row.
            holder.itemView.setOnClickListener(null);
            holder.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.ivRightArrow.setVisibility(View.GONE);
            holder.txtTitle.setAllCaps(true);
            holder.txtTitle.setTextColor(Color.parseColor("#616161"));
            holder.txtTitle.setTypeface(Typeface.create("sans-serif-medium",Typeface.NORMAL));
        }else {
            holder.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so a row that has moved still
                    // reports its current model.
                    itemClickListener.onItemClickListener(mList.get(holder.getAdapterPosition()).getPreferences(),mList.get(holder.getAdapterPosition()).getLabel());
                }
            });
            holder.txtTitle.setTypeface(Typeface.create("sans-serif",Typeface.NORMAL));
        }

        // Set last, after the style is chosen. Both kinds of row take their text from the model's
        // label.
        holder.txtTitle.setText(mList.get(holder.getAdapterPosition()).getLabel());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class NotificationCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        ImageView ivRightArrow;
        public NotificationCategoryViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_title);
            ivRightArrow = itemView.findViewById(R.id.iv_right_arrow);
        }
    }

    /**
     * Receives the clicked category's `ArrayList<PreferenceModel>` and label. The header row never
     * triggers it.
     */
    public interface ItemClickListener {
        void onItemClickListener(ArrayList<PreferenceModel> preference,String label);
    }




}
