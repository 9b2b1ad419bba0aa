/*
 * Shows up to six of a user's badges in a bottom sheet, each with an image, title and description.
 * The constructor takes the site-wide badge definitions from App once. onBindViewHolder looks up
 * the definition for each badge's type and fills the row only when that definition exists and the
 * badge's level is not disabled. setData replaces the list with the non-disabled badges and counts
 * them into earned_count, which getEarnedBadgesCount reports. setUpColor applies the row colours
 * after every bind.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.SiteBadge;
import com.elvalix.android.app.json.model.SiteBadgesInfo;
import com.elvalix.android.app.json.model.UserBadge;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class BadgesBottomSheetRVAdapter extends RecyclerView.Adapter<BadgesBottomSheetRVAdapter.ViewHolder> {


    public Context context;

    private ArrayList<UserBadge> data;
    /**
     * Badge definitions keyed by badge type, taken once at construction; this stays null when App
     * or its badge info is missing, and then rows get colours but no content.
     */
    private HashMap<String, SiteBadge> siteBadgesMap;
    /**
     * Upper bound on the row count used by getItemCount, whatever the list size.
     */
    private static final int MAX_BADGES_COUNT = 6;
    private int earned_count;


    public BadgesBottomSheetRVAdapter(ArrayList<UserBadge> data, Context context) {
        this.data = data;
        this.context = context;
        App app = App.getInstance();
        if (app != null) {
            SiteBadgesInfo siteBadgesInfo = app.getSiteBadgesInfo();
            if (siteBadgesInfo != null) {
                siteBadgesMap = siteBadgesInfo.siteBadges;
            }
        }
    }

    @NonNull
    @Override
    public BadgesBottomSheetRVAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.badge_level_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BadgesBottomSheetRVAdapter.ViewHolder viewHolder, int i) {

        UserBadge badge = this.data.get(i);
        // Rows whose type has no definition, or whose level is disabled, keep whatever the layout
        // or a recycled row already holds.
        if (siteBadgesMap != null && siteBadgesMap.containsKey(badge.type)) {
            SiteBadge siteBadge = siteBadgesMap.get(badge.type);

            if (!badge.current_level.equals("disabled") && siteBadge != null) {

                // Picks the level image key: a current_level_bid of 0 selects the entry under bid,
                // and any other value uses the bid as text, so 42 looks up 42; the resulting URL
                // then goes through Utils.getGlideUrl.
                Glide.with(context).load(Utils.getGlideUrl(
                        siteBadge.siteBadgeLevel.get(badge.current_level_bid == 0 ? "bid" : String.valueOf(badge.current_level_bid)), context))
                        .into(viewHolder.imgBadge);
                viewHolder.tvBadgeTitle.setText(badge.title);
                viewHolder.tvBadgeTitle.setAllCaps(false);
                viewHolder.tvBadgeTitle.setTextColor(context.getResources().getColor(R.color.black));
                // The lock icon and progress bar are hidden for badges that have an enabled level.
                viewHolder.imgBadgeLock.setVisibility(View.GONE);
                viewHolder.pb.setVisibility(View.GONE);
                viewHolder.tvBadgeDesc.setText(badge.description);
                viewHolder.tvBadgeDesc.setTextSize(12);

            }
        }
        setUpColor(viewHolder);

    }


    /**
     * Builds a new list instead of keeping the argument, and drops disabled badges. Each kept
     * badge adds one to earned_count on top of its current value. Only the list changes here; no
     * notify method is called.
     */
    public void setData(ArrayList<UserBadge> data) {

        this.data = new ArrayList<>();
        for (UserBadge badge:data){
            if(!badge.current_level.equals("disabled")){
                earned_count++;
                this.data.add(badge);
            }
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgBadge;
        TextView tvBadgeTitle, tvBadgeDesc;
        ImageView imgBadgeLock;
        ProgressBar pb;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // A white background is set once per created row; setUpColor later applies
            // SURFACE_COLOR to the same view on each bind.
            itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            imgBadge = itemView.findViewById(R.id.imgBadge);
            tvBadgeTitle = itemView.findViewById(R.id.tvBadgeTitle);
            imgBadgeLock = itemView.findViewById(R.id.imgBadgeLock);
            tvBadgeDesc = itemView.findViewById(R.id.tvBadgeDesc);
            pb = itemView.findViewById(R.id.marker_progress);
        }
    }

    private void setUpColor(BadgesBottomSheetRVAdapter.ViewHolder viewHolder) {
        DarkModeUtils.Companion.setUpColor(context, viewHolder.itemView, DarkModeEnum.SURFACE_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, viewHolder.tvBadgeTitle, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, viewHolder.imgBadgeLock, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, viewHolder.tvBadgeDesc, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
    }

    /**
     * Reports the count accumulated by setData, which may be larger than the six rows shown.
     */
    public int getEarnedBadgesCount() {return earned_count;}
    @Override
    public int getItemCount() {
        // Caps the visible rows: 4 badges show 4, while 9 badges show 6.
        return this.data.size()<=MAX_BADGES_COUNT ? this.data.size():MAX_BADGES_COUNT;
    }
}
