/*
 * Shows a user's badges in a RecyclerView as rows of three, taking each badge's artwork from a
 * site-wide badge map read from App when the adapter is built. onBindViewHolder maps a row to
 * three consecutive list entries and fills each slot through setUpBadgeViews, which also attaches
 * that slot's click listener. All three slots share one expandable panel per row: a click moves
 * the triangle pointer or toggles the panel, fills the panel's title and description, and has
 * setUpBadgeLevelViews rebuild the level strip for that badge. setData supplies the list and sets
 * isCurrentUser, which changes level sizes, progress bars and colours.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.SiteBadge;
import com.elvalix.android.app.json.model.SiteBadgesInfo;
import com.elvalix.android.app.json.model.UserBadge;
import com.elvalix.android.app.json.model.UserBadgeLevel;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.TimeAgo;
import com.elvalix.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class BadgesRVAdapter extends RecyclerView.Adapter<BadgesRVAdapter.ViewHolder> {
    public Context context;
    private ArrayList<UserBadge> data;
    /**
     * Badge type to site badge definition, copied from App in the constructor. It stays null when
     * App or its badge info is null, and then setUpBadgeViews returns before touching any slot.
     */
    private HashMap<String, SiteBadge> siteBadgesMap;
    /**
     * Only setData sets this, by comparing its uid with App's uid; until then it keeps Java's
     * default of false, so levels render as for another user.
     */
    private boolean isCurrentUser;
    private int uid;

    /**
     * The list passed here is used as is; setData can replace it later.
     */
    public BadgesRVAdapter(ArrayList<UserBadge> data, Context context) {
        this.data = data;
        this.context = context;
        App bkApp = App.getInstance();
        if (bkApp != null) {
            SiteBadgesInfo siteBadgesInfo = bkApp.getSiteBadgesInfo();
            if (siteBadgesInfo != null)
                siteBadgesMap = siteBadgesInfo.siteBadges;
        }
    }

    /**
     * Each item view is one row that holds three badge slots and one shared expandable panel.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rowView = inflater.inflate(R.layout.new_badge_row, parent, false);
        return new ViewHolder(rowView);
    }

    /**
     * Binding works per row, not per badge: the adapter position is a row index, turned into the
     * index of the row's first badge below.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A non-recyclable holder is not handed to another position, so the listeners and level
        // views added to this row stay with it.
        holder.setIsRecyclable(false);
        // Each row shows three badges
        if (position > 0)
            position = position + (position * 2);

        holder.expandableLayout.setInRecyclerView(true);

        // The first slot always exists, since getItemCount rounds up and a row is only created
        // when at least one badge falls in it. Each call passes its own triangle first and the
        // other two triangles after it, which is the order the click listener relies on.
        setUpBadgeViews(data.get(position), holder.tvBadgeTitle1, holder.imgBadge1, holder.imgBadgeLock1, holder.rlBadge1, holder.expandableLayout, holder.tvExpandedBadgeTitle, holder.tvExpandedBadgeDesc, holder.imgTriangle1,
                holder.imgTriangle2, holder.imgTriangle3, holder.llUserBadgesLevel, holder.hsvUserBadgesLevel);

        // Second and third slots are filled only when the list reaches them. Example: 7 badges
        // give row 2 a start index of 6, so index 7 and 8 are missing and both slots go invisible.
        if ((position + 1) < data.size()) {
            setUpBadgeViews(data.get(position + 1), holder.tvBadgeTitle2, holder.imgBadge2, holder.imgBadgeLock2, holder.rlBadge2, holder.expandableLayout, holder.tvExpandedBadgeTitle, holder.tvExpandedBadgeDesc, holder.imgTriangle2,
                    holder.imgTriangle1, holder.imgTriangle3, holder.llUserBadgesLevel, holder.hsvUserBadgesLevel);
        } else {
            // INVISIBLE rather than GONE keeps the slot's space, so the remaining badges stay in
            // their columns.
            holder.rlBadge2.setVisibility(View.INVISIBLE);
        }

        if ((position + 2) < data.size()) {
            setUpBadgeViews(data.get(position + 2), holder.tvBadgeTitle3, holder.imgBadge3, holder.imgBadgeLock3, holder.rlBadge3, holder.expandableLayout, holder.tvExpandedBadgeTitle, holder.tvExpandedBadgeDesc, holder.imgTriangle3,
                    holder.imgTriangle1, holder.imgTriangle2, holder.llUserBadgesLevel, holder.hsvUserBadgesLevel);
        } else {
            holder.rlBadge3.setVisibility(View.INVISIBLE);
        }

        // Inflate Badges level here
        holder.llUserBadgesLevel.removeAllViews();
        // The level views are counted from the row's first badge only. A click on any badge in
        // the row adds or removes level views to match that badge's level count.
        for (int i = 0; i < data.get(position).levels.size(); i++) {
            // These level views are blank placeholders; setUpBadgeLevelViews fills them when a
            // badge in the row is clicked.
            View inflatedLayout = LayoutInflater.from(context).inflate(R.layout.badge_level_item, null);
            holder.llUserBadgesLevel.addView(inflatedLayout);
        }

        // Colours are applied last, after all slot content is set.
        setUpColor(holder);
    }

    /**
     * Fills one slot (title, artwork, locked look) and wires its click to the row's shared panel.
     * If the badge's type is not in siteBadgesMap, the slot keeps its layout defaults and gets no
     * click listener.
     */
    private void setUpBadgeViews(UserBadge userBadge, TextView tvBadgeTitle, ImageView imgBadge, ImageView imgBadgeLock, RelativeLayout rlBadge, ExpandableLinearLayout expandableLayout,
                                 TextView tvExpandedBadgeTitle, TextView tvExpandedBadgeDesc, ImageView imgTriangle1,
                                 ImageView imgTriangle2, ImageView imgTriangle3, LinearLayout llUserBadgesLevel,
                                 HorizontalScrollView hsvUserBadgesLevel) {
        if (siteBadgesMap == null || !siteBadgesMap.containsKey(userBadge.type))
            return;

        SiteBadge siteBadge = siteBadgesMap.get(userBadge.type);

        tvBadgeTitle.setText(userBadge.title);
        // A current_level_bid of 0 looks up the "bid" key of the site badge's level map; any other
        // value uses its decimal string, e.g. 42 looks up "42".
        Glide.with(context).load(Utils.getGlideUrl(siteBadge.siteBadgeLevel.get(userBadge.current_level_bid == 0 ? "bid" : String.valueOf(userBadge.current_level_bid)),
                context)).into(imgBadge);

        // A "disabled" badge gets 15 px padding on all four sides and shows the lock icon; any
        // other level gets no padding and a hidden lock.
        imgBadge.setPadding(userBadge.current_level.equals("disabled") ? 15 : 0, userBadge.current_level.equals("disabled") ? 15 : 0,
                userBadge.current_level.equals("disabled") ? 15 : 0, userBadge.current_level.equals("disabled") ? 15 : 0);
        imgBadgeLock.setVisibility(userBadge.current_level.equals("disabled") ? View.VISIBLE : View.INVISIBLE);

        // imgTriangle1 belongs to this badge, imgTriangle2 and imgTriangle3 to the other badges of the row
        rlBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If another badge's pointer is showing, the panel is already open for that badge,
                // so the click only moves the pointer here without collapsing.
                if (imgTriangle2.getVisibility() == View.VISIBLE || imgTriangle3.getVisibility() == View.VISIBLE) {
                    imgTriangle2.setVisibility(View.INVISIBLE);
                    imgTriangle3.setVisibility(View.INVISIBLE);
                    imgTriangle1.setVisibility(View.VISIBLE);
                } else {
                    // Otherwise the click toggles the panel, and this badge's triangle visibility
                    // is set from isExpanded as read right after toggle.
                    expandableLayout.toggle();
                    imgTriangle1.setVisibility(expandableLayout.isExpanded() ? View.INVISIBLE : View.VISIBLE);
                }

                tvExpandedBadgeTitle.setText(userBadge.title);
                tvExpandedBadgeDesc.setText(userBadge.description);

                // The level strip is rebuilt before the panel is re-measured below, so the new
                // level count and sizes are part of the measured height.
                setUpBadgeLevelViews(llUserBadgesLevel, siteBadge, userBadge, expandableLayout);

                // The level strip starts scrolled to its left edge for each newly shown badge.
                hsvUserBadgesLevel.smoothScrollTo(0, 0);
                if (expandableLayout.isExpanded()) {
                    // When the panel is open its content has just changed, so it is re-initialised
                    // and expanded again to take the new content's height.
                    expandableLayout.initLayout();
                    expandableLayout.expand();
                }
                DarkModeUtils.Companion.setUpColor(context, expandableLayout, DarkModeEnum.SURFACE_COLOR, 1);
            }
        });
    }

    /**
     * Matches the level views to the badge that was clicked and styles them. It runs on every
     * click, so the panel always reflects the most recently tapped badge.
     */
    private void setUpBadgeLevelViews(final LinearLayout llUserBadgesLevel, SiteBadge siteBadge, final UserBadge userBadge, final ExpandableLinearLayout expandableLinearLayout) {
        // true when the previous level is not awarded yet
        boolean lastLockedStatus = false;
        // Level children are added or removed so their count equals this badge's levels. Example:
        // the row was bound with 3 level views from the first badge and the clicked badge has 5,
        // so 2 are appended; with 2 levels, the last one is removed.
        while (llUserBadgesLevel.getChildCount() < userBadge.levels.size())
            llUserBadgesLevel.addView(LayoutInflater.from(context).inflate(R.layout.badge_level_item, null));
        while (llUserBadgesLevel.getChildCount() > userBadge.levels.size())
            llUserBadgesLevel.removeViewAt(llUserBadgesLevel.getChildCount() - 1);
        // Each child maps to the clicked badge's level with the same index.
        for (int i = 0; i < llUserBadgesLevel.getChildCount(); i++) {
            View inflatedLayout = llUserBadgesLevel.getChildAt(i);
            ImageView imgBadgeLevel = (ImageView) inflatedLayout.findViewById(R.id.imgBadge);
            UserBadgeLevel userBadgeLevel = userBadge.levels.get(i);

            // Awarded levels load the image keyed by their own bid; unawarded levels all load the
            // site badge's "bid" image.
            Glide.with(context).load(Utils.getGlideUrl(userBadgeLevel.awarded ?
                    siteBadge.siteBadgeLevel.get(String.valueOf(userBadgeLevel.bid)) :
                    siteBadge.siteBadgeLevel.get("bid"), context)).into(imgBadgeLevel);

            // Sizes are in dp converted to pixels: 100 for awarded levels, 75 for the next level
            // to earn when viewing one's own badges, 85 for every other locked level.
            int imageSize75 = Utils.convertDpToPx(context, 75);
            int imageSize85 = Utils.convertDpToPx(context, 85);
            int imageSize100 = Utils.convertDpToPx(context, 100);

            // lastLockedStatus is false for the first level and after an awarded one. Example for
            // the current user with levels awarded, locked, locked: sizes 100, 75, 85. For another
            // user the same levels give 100, 85, 85.
            imgBadgeLevel.getLayoutParams().width = userBadgeLevel.awarded ? imageSize100 :
                    (lastLockedStatus == false) && isCurrentUser ? imageSize75 : imageSize85;

            imgBadgeLevel.getLayoutParams().height = userBadgeLevel.awarded ? imageSize100 :
                    (lastLockedStatus == false) && isCurrentUser ? imageSize75 : imageSize85;

            ProgressBar markerProgress = (ProgressBar) inflatedLayout.findViewById(R.id.marker_progress);
            // The progress bar shows only on the next level to earn, and only for the current
            // user; awarded levels, later locked levels and other users' levels hide it.
            markerProgress.setVisibility((userBadgeLevel.awarded || !isCurrentUser) ? View.INVISIBLE :
                    (lastLockedStatus == true) ? View.INVISIBLE : View.VISIBLE);
            // Progress is the badge's overall count measured against this level's target, e.g.
            // count 4 of target 10.
            markerProgress.setMax(userBadgeLevel.target);
            markerProgress.setProgress(userBadge.count);

            TextView tvBadgeLevelTitle = (TextView) inflatedLayout.findViewById(R.id.tvBadgeTitle);
            // Awarded levels show when they were awarded, formatted from the level's created time;
            // locked levels show the level title.
            tvBadgeLevelTitle.setText(userBadgeLevel.awarded ? TimeAgo.fromPhpTimeWithYear(userBadgeLevel.created) : userBadgeLevel.title);
            tvBadgeLevelTitle.setTextColor(userBadgeLevel.awarded ? context.getResources().getColor(R.color.awarded_badge_grey) : context.getResources().getColor(R.color.badge_level_text));
            tvBadgeLevelTitle.setTypeface(userBadgeLevel.awarded ? Typeface.create("sans-serif", Typeface.NORMAL) : Typeface.create("sans-serif-medium", Typeface.NORMAL));

            ImageView imgLock = (ImageView) inflatedLayout.findViewById(R.id.imgBadgeLock);
            imgLock.setVisibility(userBadgeLevel.awarded ? View.INVISIBLE : View.VISIBLE);

            TextView tvBadgeLevelDesc = (TextView) inflatedLayout.findViewById(R.id.tvBadgeDesc);
            tvBadgeLevelDesc.setText(userBadgeLevel.description);
            // Descriptions are grey when awarded, green only for the current user's next level to
            // earn, and the plain level text colour otherwise.
            tvBadgeLevelDesc.setTextColor(userBadgeLevel.awarded ? context.getResources().getColor(R.color.awarded_badge_grey) : (lastLockedStatus == true) ? context.getResources().getColor(R.color.badge_level_text) :
                    isCurrentUser ? context.getResources().getColor(R.color.manage_button_green) : context.getResources().getColor(R.color.badge_level_text));
            // Every description starts hidden each time the strip is rebuilt; tapping a level
            // image toggles it.
            tvBadgeLevelDesc.setVisibility(View.GONE);

            // Carries this level's locked state to the next iteration, which is what marks only
            // the first locked level after an awarded run as the next to earn.
            lastLockedStatus = !userBadgeLevel.awarded;

            imgBadgeLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvBadgeLevelDesc.setVisibility(tvBadgeLevelDesc.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    // Showing or hiding a description changes the panel's height, so it is
                    // re-initialised and expanded again to fit.
                    expandableLinearLayout.initLayout();
                    expandableLinearLayout.expand();
                }
            });
            // Level views are coloured here rather than in setUpColor, since their count and
            // content change on each click.
            DarkModeUtils.Companion.setUpColor(context, inflatedLayout, DarkModeEnum.SURFACE_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(context, imgBadgeLevel, DarkModeEnum.BACKGROUND_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(context, imgLock, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(context, tvBadgeLevelTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(context, tvBadgeLevelDesc, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
        }
    }

    /**
     * The uid is stored, and isCurrentUser is true only when it equals App's uid.
     */
    public void setData(ArrayList<UserBadge> data, int uid) {
        this.data = data;
        this.uid = uid;
        isCurrentUser = App.getInstance().getUid() == uid ? true : false;
    }

    /**
     * Returns the number of rows, not badges: the badge count divided by three and rounded up.
     * Example: 7 badges give 2 full rows plus 1, so 3; 6 badges give 2; an empty list gives 0.
     */
    @Override
    public int getItemCount() {
        if (data == null)
            return 0;

        return data.size() % 3 == 0 ? data.size() / 3 : data.size() / 3 + 1;
    }


    /**
     * Applies the dark-mode colours to the fixed views of a row: backgrounds, slot titles, lock
     * icons, pointer triangles and the panel with its text.
     */
    private void setUpColor(ViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(context, holder.itemView, DarkModeEnum.BACKGROUND_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, (View) holder.itemView.findViewById(R.id.root), DarkModeEnum.BACKGROUND_COLOR, 1);

        DarkModeUtils.Companion.setUpColor(context, holder.tvBadgeTitle1, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.tvBadgeTitle2, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.tvBadgeTitle3, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1);

        DarkModeUtils.Companion.setUpColor(context, holder.imgBadgeLock1, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.imgBadgeLock2, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.imgBadgeLock3, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);

        DarkModeUtils.Companion.setUpColor(context, holder.imgTriangle1, DarkModeEnum.SURFACE_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.imgTriangle2, DarkModeEnum.SURFACE_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.imgTriangle3, DarkModeEnum.SURFACE_COLOR, 1);

        DarkModeUtils.Companion.setUpColor(context, holder.expandableContainer, DarkModeEnum.SURFACE_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.expandableLayout, DarkModeEnum.SURFACE_COLOR, 1);

        DarkModeUtils.Companion.setUpColor(context, holder.tvExpandedBadgeTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.tvExpandedBadgeDesc, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);

    }

    /**
     * Holds one row's views: three badge slots, each with a container, image, title, lock icon and
     * pointer triangle, plus the single expandable panel and its level strip shared by the three
     * slots.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llUserBadges;
        public RelativeLayout rlBadge1, rlBadge2, rlBadge3;
        public ImageView imgBadge1, imgBadge2, imgBadge3;
        public TextView tvBadgeTitle1, tvBadgeTitle2, tvBadgeTitle3;
        public ImageView imgBadgeLock1, imgBadgeLock2, imgBadgeLock3;
        public ImageView imgTriangle1, imgTriangle2, imgTriangle3;
        public ExpandableLinearLayout expandableLayout;
        public HorizontalScrollView hsvUserBadgesLevel;
        public TextView tvExpandedBadgeTitle, tvExpandedBadgeDesc;
        public LinearLayout llUserBadgesLevel;
        private RelativeLayout expandableContainer;

        public ViewHolder(View view) {
            super(view);
            this.rlBadge1 = (RelativeLayout) view.findViewById(R.id.rlBadge1);
            this.rlBadge2 = (RelativeLayout) view.findViewById(R.id.rlBadge2);
            this.rlBadge3 = (RelativeLayout) view.findViewById(R.id.rlBadge3);
            this.imgBadge1 = (ImageView) view.findViewById(R.id.imgBadge1);
            this.imgBadge2 = (ImageView) view.findViewById(R.id.imgBadge2);
            this.imgBadge3 = (ImageView) view.findViewById(R.id.imgBadge3);
            this.tvBadgeTitle1 = (TextView) view.findViewById(R.id.tvBadgeTitle1);
            this.tvBadgeTitle2 = (TextView) view.findViewById(R.id.tvBadgeTitle2);
            this.tvBadgeTitle3 = (TextView) view.findViewById(R.id.tvBadgeTitle3);
            this.imgBadgeLock1 = (ImageView) view.findViewById(R.id.imgBadgeLock1);
            this.imgBadgeLock2 = (ImageView) view.findViewById(R.id.imgBadgeLock2);
            this.imgBadgeLock3 = (ImageView) view.findViewById(R.id.imgBadgeLock3);
            this.imgTriangle1 = (ImageView) view.findViewById(R.id.imgTriangle1);
            this.imgTriangle2 = (ImageView) view.findViewById(R.id.imgTriangle2);
            this.imgTriangle3 = (ImageView) view.findViewById(R.id.imgTriangle3);
            this.expandableLayout = (ExpandableLinearLayout) view.findViewById(R.id.expandableLayout);
            this.hsvUserBadgesLevel = (HorizontalScrollView) view.findViewById(R.id.hsvExpandedBadge);
            this.tvExpandedBadgeTitle = (TextView) view.findViewById(R.id.tvExpandedBadgeTitle);
            this.tvExpandedBadgeDesc = (TextView) view.findViewById(R.id.tvExpandedBadgeDesc);
            this.llUserBadgesLevel = (LinearLayout) view.findViewById(R.id.llUserBadgeLevels);
            this.expandableContainer = (RelativeLayout) view.findViewById(R.id.expandable_container);

        }
    }
}
