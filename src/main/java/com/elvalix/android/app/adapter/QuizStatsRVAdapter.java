/*
 * Lists users for one quiz stats type, each row with a picture, name and checkbox, and reports
 * checkbox changes to the caller. The checkbox is hidden for the "Completed" type; for other
 * types, toggling a box passes the row's user and the stats type to UpdateUserStatListener. The
 * checked state shown comes from each user's isChecked() at bind time, and the adapter does not
 * change that flag itself.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.User;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.List;

public class QuizStatsRVAdapter extends RecyclerView.Adapter<QuizStatsRVAdapter.AssessmentViewHolder> {
    private final LayoutInflater layoutInflater;
    private Context context;
    private String stats_type;
    private List<User> userList;
    private UpdateUserStatListener updateUserStatListener;

    public QuizStatsRVAdapter(Context context, String type, List<User> userList, UpdateUserStatListener userListener) {
        this.context = context;
        stats_type = type;
        this.userList = userList;
        layoutInflater = LayoutInflater.from(context);
        updateUserStatListener = userListener;
    }

    @NonNull
    @Override
    public AssessmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.lesson_reminder_user_item, parent, false);
        TextView userName = itemView.findViewById(R.id.tvUserName);
        ShapeableImageView userImage = itemView.findViewById(R.id.imgUserpic);
        CheckBox checkBox = itemView.findViewById(R.id.cbUserSelected);
        return new AssessmentViewHolder(itemView, userImage, userName, checkBox);
    }

    public class AssessmentViewHolder extends RecyclerView.ViewHolder {
        TextView userName;
        ShapeableImageView userImage;
        CheckBox checkBox;


        AssessmentViewHolder(@NonNull View itemView, ShapeableImageView imgUser, TextView userName, CheckBox checkBox) {
            super(itemView);
            this.userName = userName;
            this.userImage = imgUser;
            this.checkBox = checkBox;
        }
    }

    private void setUpColor(@NonNull QuizStatsRVAdapter.AssessmentViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(context, holder.userName, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);

        // ColorStateList takes the first state set that matches, so checked boxes get the primary
        // color and every other state falls through to the empty set and the saved secondary text
        // color; without that pref the tint is left unchanged.
        final String secondaryTextColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR", null);
        if (secondaryTextColor != null) {
            holder.checkBox.setButtonTintList(new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                    new int[]{ViewUtils.getPrimaryColor(context), Color.parseColor(secondaryTextColor)}
            ));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull QuizStatsRVAdapter.AssessmentViewHolder holder, int position) {
        String imagePath = userList.get(holder.getAdapterPosition()).profilePicUrl;
        String userName = userList.get(holder.getAdapterPosition()).realName;
        holder.userName.setText(userName);
        holder.checkBox.setVisibility(stats_type.equals("Completed") ? View.GONE : View.VISIBLE);
        // The old listener is removed before setChecked so that restoring a recycled row's state
        // does not report a change for the wrong user.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(userList.get(holder.getAdapterPosition()).isChecked());
        Glide.with(context)
                .load(Utils.getGlideUrl(imagePath, context)).centerCrop()
                .into(holder.userImage);

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The position is read when the box is tapped, so the listener reports the user at
                // the row's current position.
                updateUserStatListener.onUpdateUserStat(userList.get(holder.getAdapterPosition()), stats_type);
            }
        });

        setUpColor(holder);
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * Called on each tap of a visible checkbox, with that row's user and the adapter's stats type.
     */
    public interface UpdateUserStatListener {
        void onUpdateUserStat(User userList, String stats_type);
    }
}
