/*
 * Renders one leaderboard row per LeaderBoardEntity in a list. Each getView call inflates or
 * reuses a row view, looks its child views up into a new holder, and styles the row from three
 * facts: whether the entry's uid matches the uid from App, whether its rank is 1 with positive
 * points, and whether it sits at list position 0. It then loads the avatar through Glide.
 * setUpColor runs last, so the dark-mode colors it applies come after the per-row styling.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.entity.LeaderBoardEntity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

import java.util.List;

public class LeaderboardAdapter extends ArrayAdapter<LeaderBoardEntity>
{
    /**
     * Kept for resource and color lookups and for Glide, which needs a context on every bind.
     */
    Context mContext;
    LayoutInflater inflater;
    public LeaderboardAdapter(Context context, List<LeaderBoardEntity> students){
        super(context,0,students);
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, but the holder below is never stored on it, so every
        // bind repeats all the findViewById lookups.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.new_leaderboard, parent, false);
        }
        View listItem = convertView;
        viewHolder holder = new viewHolder();
        // Only used to tell the first list row apart from the others, which is separate from the
        // entry's rank.
        holder.position = position;
        holder.rlLeaderboard = listItem.findViewById(R.id.rlLeaderboard);
        holder.tvUserName = listItem.findViewById(R.id.tvUserName);
        holder.tvTeamiePoints = listItem.findViewById(R.id.tvUserPoints);
        holder.tvUserRank = listItem.findViewById(R.id.tvUserRank);
        holder.imgUserPic = listItem.findViewById(R.id.imgUserpic);
        holder.imgLeaderIcon = listItem.findViewById(R.id.imgLeaderIcon);
        holder.imgLeaderBg = listItem.findViewById(R.id.imgLeaderBg);
        holder.topDivider = listItem.findViewById(R.id.topDivider);
        holder.bottomDivider = listItem.findViewById(R.id.bottomDivider);
        holder.view1 = listItem.findViewById(R.id.view1);
        holder.view2 = listItem.findViewById(R.id.view2);
        LeaderBoardEntity currentstudent = getItem(position);
        // The logged-in user's uid; comparing it with each entry's uid picks out the viewer's own
        // row.
        int currentUID = App.getInstance().getUid();
        int uid = currentstudent.getUid();
        int rank = currentstudent.getRank();
        int points = currentstudent.getPoints();
        // Despite its source getter, this value only decides whether the rank label is shown: the
        // label appears when it is above zero.
        int rankCount = currentstudent.getTopPoints();

        // setUpColor sets this color again for rank 1 after applying its dark-mode text color, so
        // the leader keeps primary_color_bg whatever theme is active.
        holder.tvTeamiePoints.setTextColor(
                rank == 1?mContext.getResources().getColor(R.color.primary_color_bg):mContext.getResources().getColor(R.color.material_bold_text));

        // The top divider frames the viewer's own row, except when the viewer is rank 1.
        holder.topDivider.setVisibility(uid == currentUID && rank != 1? View.VISIBLE:View.GONE);
        // The bottom divider is shown under the viewer's row and under a leader who has points; a
        // rank-1 entry with 0 points gets none unless it is the viewer.
        holder.bottomDivider.setVisibility(uid == currentUID || (rank == 1 && points > 0)? View.VISIBLE:View.GONE);
        // The viewer's name is bold and their background white only when the row is not position
        // 0. For example, if the viewer heads the list at position 0, the name stays regular and
        // the background stays leaderboard_bg.
        holder.tvUserName.setTypeface(uid == currentUID && holder.position != 0?Typeface.DEFAULT_BOLD:Typeface.DEFAULT);
        holder.tvUserName.setText(uid == currentUID ? currentstudent.getRealName() +" (You)" : currentstudent.getRealName());
        holder.rlLeaderboard.setBackgroundColor(uid == currentUID && (holder.position != 0)? mContext.getResources().getColor(R.color.white):
                mContext.getResources().getColor(R.color.leaderboard_bg));
        holder.tvTeamiePoints.setText(String.valueOf(currentstudent.getPoints()));
        holder.tvTeamiePoints.setTypeface(Typeface.DEFAULT_BOLD);
        holder.tvUserRank.setText(mContext.getResources().getString(R.string.leaderboard_user_rank,rank));
        holder.tvUserRank.setVisibility(rankCount > 0 ? View.VISIBLE :View.GONE);

        // The four leader decorations share one condition, rank 1 with points above 0, so a tie at
        // rank 1 with 0 points shows none of them.
        holder.view1.setVisibility(points > 0 && rank == 1 ?View.VISIBLE:View.GONE);
        holder.view2.setVisibility(points > 0 && rank == 1 ?View.VISIBLE:View.GONE);
        holder.imgLeaderIcon.setVisibility(points > 0 && rank == 1 ?View.VISIBLE:View.GONE);
        holder.imgLeaderBg.setVisibility(points > 0 && rank == 1 ?View.VISIBLE:View.GONE);

        String url = currentstudent.getUserPic();
        // The raw picture URL goes through Utils.getGlideUrl before Glide loads it into the avatar
        // view.
        Glide.with(mContext).load(Utils.getGlideUrl(url, mContext)).into(holder.imgUserPic);
        setUpColor(holder, rank);
        return convertView;
    }

    /**
     * Applies the dark-mode colors to the row's views, with rank label and bottom divider at 0.54
     * alpha. It is called after the per-row styling in getView.
     */
    private void setUpColor(viewHolder holder,int rank) {
        DarkModeUtils.Companion.setUpColor(mContext,holder.rlLeaderboard, DarkModeEnum.BACKGROUND_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(mContext,holder.topDivider, DarkModeEnum.BACKGROUND_BORDER,1.0f);
        DarkModeUtils.Companion.setUpColor(mContext,holder.tvUserName, DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(mContext,holder.tvUserRank, DarkModeEnum.TITLE_TEXT_COLOR,.54f);
        DarkModeUtils.Companion.setUpColor(mContext,holder.bottomDivider, DarkModeEnum.BACKGROUND_BORDER,.54f);
        DarkModeUtils.Companion.setUpColor(mContext,holder.tvTeamiePoints, DarkModeEnum.TITLE_TEXT_COLOR,1f);
        // Reapplied here because the TITLE_TEXT_COLOR call just above sets the points text color
        // again.
        if(rank == 1){
            holder.tvTeamiePoints.setTextColor(mContext.getResources().getColor(R.color.primary_color_bg));
        }
    }

    static class viewHolder{
        RelativeLayout rlLeaderboard;
        TextView tvUserName;
        TextView tvTeamiePoints;
        TextView tvUserRank;
        View topDivider;
        View bottomDivider;
        int position;
        ImageView imgUserPic;
        ImageView imgLeaderIcon;
        ImageView imgLeaderBg;
        View view1;
        View view2;
    }
}
