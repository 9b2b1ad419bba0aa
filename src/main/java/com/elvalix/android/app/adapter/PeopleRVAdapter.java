/*
 * A RecyclerView adapter that shows a list of users, one row each with the user's real name, a
 * Glide-loaded avatar and an optional timestamp line. onCreateViewHolder looks up the row views
 * once and hands them to the holder, and onBindViewHolder fills them from the list entry at that
 * position and reapplies the dark-mode text colours. The constructor stores the caller's list
 * reference, and every bind and count reads that list. When profileTapAble is true, the holder's
 * constructor attaches a click handler that opens FragmentContainerActivity on the
 * other-user-profile fragment for the tapped user's id.
 */
package com.elvalix.android.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.fragments.OtherUserProfileFragment;
import com.elvalix.android.app.pojo.User;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

import java.util.List;

public class PeopleRVAdapter extends RecyclerView.Adapter<PeopleRVAdapter.ViewHolder> {

    private Activity activity;
    private List<User> userList;
    /**
     * Read only inside the ViewHolder constructor, so it decides whether the click handler is
     * attached at the time each holder is created. The two-argument constructor leaves it true.
     */
    private boolean profileTapAble = true;

    public PeopleRVAdapter(List<User> userList, Activity activity) {
        this.userList = userList;
        this.activity = activity;
    }

    public PeopleRVAdapter(List<User> userList, Activity activity, boolean profileTapAble) {
        this.userList = userList;
        this.activity = activity;
        this.profileTapAble = profileTapAble;
    }

    @Override
    public PeopleRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The child views are
        // found once here so that binding does not repeat findViewById.
        View v = LayoutInflater.from(activity).inflate(R.layout.fragment_search_tab_people_list_item, parent, false);
        ShapeableImageView userImage = v.findViewById(R.id.search_fragment_people_user_image);
        TextView userName = v.findViewById(R.id.search_fragment_people_user_name);
        TextView timestamp = v.findViewById(R.id.search_fragment_people_timestamp);
        return new ViewHolder(v, userImage, userName, timestamp);
    }

    @Override
    public void onBindViewHolder(PeopleRVAdapter.ViewHolder holder, int position) {
        User user = userList.get(position);
        holder.userName.setText(user.getRealName());
        Glide.with(activity).load(Utils.getGlideUrl(user.getUserImage(), activity)).into(holder.userImage);
        // Both branches set visibility because holders are recycled. A holder that showed a
        // timestamp for one user must be hidden again when it is rebound to a user with a null
        // timestamp. GONE also lets the row collapse instead of leaving an empty gap.
        if (user.getTimestampText() != null) {
            holder.timestamp.setVisibility(View.VISIBLE);
            holder.timestamp.setText(user.getTimestampText());
        } else {
            holder.timestamp.setVisibility(View.GONE);
        }
        setUpColor(holder);
    }

    private void setUpColor(PeopleRVAdapter.ViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(activity, holder.timestamp, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.userName, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
    }


    @Override
    public int getItemCount() {
        return userList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ShapeableImageView userImage;
        private TextView userName, timestamp;

        public ViewHolder(View itemView, ShapeableImageView userImage, TextView userName, TextView timestamp) {
            super(itemView);
            this.userImage = userImage;
            this.userName = userName;
            this.timestamp = timestamp;
            if (profileTapAble) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time because the listener is created once
                        // per holder, and the holder may since have been rebound to another item.
                        // NO_POSITION occurs while the item is being removed or a layout is
                        // pending, and such a click is ignored.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        Intent intent = new Intent(activity, FragmentContainerActivity.class);
                        intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_OTHER_USER_PROFILE);
                        intent.putExtra(OtherUserProfileFragment.Companion.getUSER_ID_KEY(), userList.get(position).getId());
                        // Request code 0 sends the result back to the hosting activity's
                        // onActivityResult.
                        activity.startActivityForResult(intent, 0);
                    }
                });
            }
        }
    }
}
