/*
 * Binds a list of Classroom objects to rows inflated from row_active_archive_classrooms in a
 * RecyclerView. onCreateViewHolder inflates a row, and the ViewHolder caches its views.
 * onBindViewHolder fills in the title, image and points for the classroom at that position, then
 * finishes with setUpColor, which applies the dark-mode colour roles. The points count and its
 * label appear only for users who hold the student permission and whose classroom has status 1.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.Classroom;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

import java.util.ArrayList;

public class ActiveArchiveTabRVAdapter extends RecyclerView.Adapter<ActiveArchiveTabRVAdapter.ViewHolder> {

    /**
     * Backing list, read by position in onBindViewHolder and sized in getItemCount; the adapter
     * keeps the reference it was given, so later changes to that list show up on the next bind.
     */
    private ArrayList<Classroom> data;
    public Context context;

    public ActiveArchiveTabRVAdapter(ArrayList<Classroom> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_active_archive_classrooms, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        Classroom classroom = data.get(i);
        viewHolder.tvTeamiePoints.setText(String.valueOf(classroom.teamie_points));

        // Looked up on every bind with false as the fallback argument; together with status 1 it
        // decides visibility, so a non-student, or a classroom with any other status, hides both
        // the points container and the label.
        boolean isStudent = App.getInstance().getSitePermission("consider as student", false);
        viewHolder.llTeamiePoints.setVisibility(isStudent && classroom.status==1?View.VISIBLE:View.GONE);

        // Only exactly 1 gets the singular label: 1 shows point, while 0 or 5 show points.
        viewHolder.tvPointsLabel.setText(classroom.teamie_points==1?context.getString(R.string.point):context.getString(R.string.points));
        viewHolder.tvPointsLabel.setVisibility(isStudent && classroom.status==1?View.VISIBLE:View.GONE);

        viewHolder.tvClassroomTitle.setText(classroom.title);

        // The image URL goes through Utils.getGlideUrl before Glide loads it into the ImageView,
        // replacing whatever a recycled row showed before.
        Glide.with(context).load(Utils.getGlideUrl(classroom.image, context)).into(viewHolder.imgClassroomImage);
        setUpColor(viewHolder);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgClassroomImage;
        TextView tvClassroomTitle, tvTeamiePoints, tvPointsLabel;
        LinearLayout llTeamiePoints;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imgClassroomImage = itemView.findViewById(R.id.imgClassroomImage);
            tvClassroomTitle = itemView.findViewById(R.id.tvClassroomTitle);
            llTeamiePoints = itemView.findViewById(R.id.llTeamiePoints);
            tvTeamiePoints = itemView.findViewById(R.id.tvPoints);
            tvPointsLabel = itemView.findViewById(R.id.tvPointsLabel);

        }
    }

    /**
     * Runs on each bind so recycled rows also pick up the current colour roles: the title colour
     * for the title, and the secondary colour for the points count and label.
     */
    private void setUpColor(ViewHolder viewHolder) {
        DarkModeUtils.Companion.setUpColor(context, viewHolder.tvClassroomTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1);

        DarkModeUtils.Companion.setUpColor(context, viewHolder.tvTeamiePoints, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, viewHolder.tvPointsLabel, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);

    }
}
