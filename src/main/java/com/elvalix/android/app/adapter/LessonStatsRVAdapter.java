/*
 * Lists the users for one lesson statistic, each row with a name, a Glide-loaded avatar and a
 * checkbox. The context must be a LessonReminderActivity, because the adapter casts it to that
 * type in two places. On each bind the adapter reads that activity's map of selected users keyed
 * by stats_type, checks the box when the row's user is in that set, and keeps the set in the users
 * field. A checkbox click adds or removes the user from that same set and passes the whole set
 * back through updateChosenUserStats. For the "Completed" type the checkbox is hidden.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.LessonReminderActivity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.User;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class LessonStatsRVAdapter extends RecyclerView.Adapter<LessonStatsRVAdapter.LessonViewHolder>{
    private final LayoutInflater layoutInflater;
    private String stats_type;
    /**
     * Starts as the set of users to display, then after the first bind refers to the activity's
     * selected set for stats_type; the click listener changes whichever set it refers to at click
     * time.
     */
    private HashSet<User> users;
    private Context context;
    private HashMap<String,HashSet<User>> users_map;
    /**
     * A list copy of the set, so rows get stable indices, since a HashSet has no index order.
     */
    private List<User> usersList = new ArrayList<>();

    public LessonStatsRVAdapter(Context context, String type, HashSet<User> users)
    {
        this.context = context;
        this.stats_type = type;
        layoutInflater = LayoutInflater.from(context);
        this.users = users;
        // A null or empty set leaves the list empty, so the adapter shows no rows.
        if(users != null && !users.isEmpty()){
            usersList.addAll(users);
        }
    }

    /**
     * Unlike the constructor, this has no null check, so usersSet must be non-null. The whole list
     * is rebuilt and fully redrawn.
     */
    public void updateUsersSet(HashSet<User> usersSet){
        this.users = usersSet;
        usersList.clear();
        usersList.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.lesson_reminder_user_item, parent, false);
        TextView user_name = view.findViewById(R.id.tvUserName);
        ShapeableImageView user_image = view.findViewById(R.id.imgUserpic);
        CheckBox checkBox = view.findViewById(R.id.cbUserSelected);
        return new LessonViewHolder(view,user_image,user_name,checkBox);
    }

    @Override
    public void onBindViewHolder(LessonViewHolder holder, int position) {
        // Uses the holder's current binding position rather than the position argument.
        User currentUser = usersList.get(holder.getBindingAdapterPosition());
        int user_id = currentUser.id;
        String user_image = currentUser.profilePicUrl;
        String user_name  = currentUser.realName;
        holder.userName.setText(user_name);
        boolean statusReached = stats_type.equals("Completed");
        holder.checkBox.setVisibility(statusReached? View.GONE : View.VISIBLE);
        // A fresh User with the same id, name and picture is built to test membership, so contains
        // depends on User's equals and hashCode. It is also tagged on the checkbox for the click
        // listener.
        User user = new User();
        user.id = user_id;
        user.realName = user_name;
        user.profilePicUrl = user_image;
        // The map is fetched again on every bind so the checked state follows the activity's
        // latest selection for this type.
        users_map = ((LessonReminderActivity) context).getUsers();
        users = users_map.get(stats_type);
        holder.checkBox.setChecked(users.contains(user));
        holder.checkBox.setTag(user);
        Glide.with(context)
                .load(Utils.getGlideUrl(user_image, context))
                .centerCrop()
                .into(holder.userImage);
        setUpColor(holder);
    }

    @Override
    public int getItemCount() {
        return usersList.size();
    }

    public class LessonViewHolder extends RecyclerView.ViewHolder{
        TextView userName;
        CheckBox checkBox;
        ShapeableImageView userImage;
        LessonViewHolder(View itemView, ShapeableImageView userImage, TextView userName, CheckBox checkBox)
        {
            super(itemView);
            this.userName = userName;
            this.userImage = userImage;
            this.checkBox = checkBox;
            // Attached once per holder; it reads the User from the view's tag, so after rebinding
            // it acts on whatever user was bound last.
            checkBox.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    User user = (User) view.getTag();
                    if(checkBox.isChecked()){
                        users.add(user);
                    } else {
                        users.remove(user);
                    }
                    ((LessonReminderActivity)context).updateChosenUserStats(users, stats_type);
                }
            });
        }
    }
    /**
     * Sets the name's dark-mode color. If the SECONDARY_TEXT_COLOR preference is set, the checkbox
     * is tinted with the primary color when checked and the secondary color otherwise. The empty
     * state set matches every state, so it must come after state_checked.
     */
    private void setUpColor(LessonStatsRVAdapter.LessonViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(context,holder.userName, DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
        String secondaryTextColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR", null);
        if(secondaryTextColor != null){
            holder.checkBox.setButtonTintList(new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_checked},
                            new int[]{}
                    },
                    new int[] {
                            ViewUtils.getPrimaryColor(context),
                            Color.parseColor(secondaryTextColor)
                    }
            ));
        }
    }
}
