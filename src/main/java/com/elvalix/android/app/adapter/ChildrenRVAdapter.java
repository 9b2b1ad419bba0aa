package com.elvalix.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.ChildrenClassroomTodoActivity;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.fragments.OtherUserProfileFragment;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.CalendarItem;
import com.elvalix.android.app.models.UserModel;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.TimeAgo;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ChildrenRVAdapter extends RecyclerView.Adapter<ChildrenRVAdapter.ViewHolder> {

    /**
     * Holds the caller's list by reference; the constructor and setData replace this initial empty
     * list.
     */
    private ArrayList<UserModel> data = new ArrayList<>();

    private Context context;

    /**
     * Keeps the given list itself, so later changes the caller makes to it show up in getItemCount
     * and later binds.
     */
    public ChildrenRVAdapter(ArrayList<UserModel> logList, Context context) {
        this.data = logList;
        this.context = context;
    }

    /**
     * Applies theme colors to the row's views through DarkModeUtils. Some views are looked up by
     * id on every call instead of being cached in the ViewHolder.
     */
    private void setUpColor(ViewHolder holder){
        DarkModeUtils.Companion.setUpColor(context, (View) holder.itemView.findViewById(R.id.root), DarkModeEnum.SURFACE_COLOR,1.0F);
        DarkModeUtils.Companion.setUpColor(context, holder.todoTitle, DarkModeEnum.TITLE_TEXT_COLOR,1.0F);
        DarkModeUtils.Companion.setUpColor(context, holder.tvChildrenName, DarkModeEnum.TITLE_TEXT_COLOR,1.0F);
        DarkModeUtils.Companion.setUpColor(context, holder.tvLastAccessed, DarkModeEnum.SECONDARY_TEXT_COLOR,1.0F);
        DarkModeUtils.Companion.setUpColor(context, holder.divider, DarkModeEnum.SURFACE_BORDER_COLOR,1.0F);
        DarkModeUtils.Companion.setUpColor(context, holder.todoType, DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR,1.0F);
        DarkModeUtils.Companion.setUpColor(context, ((TextView) holder.itemView.findViewById(R.id.tvLabel)), DarkModeEnum.TITLE_TEXT_COLOR,1.0F);
        DarkModeUtils.Companion.setUpColor(context, holder.todoClassroom, DarkModeEnum.TITLE_TEXT_COLOR,1.0F);
        DarkModeUtils.Companion.setUpColor(context, ((TextView) holder.itemView.findViewById(R.id.txt_todo)), DarkModeEnum.SURFACE_TEXT_COLOR,1.0F);
        DarkModeUtils.Companion.setUpColor(context, ((TextView) holder.itemView.findViewById(R.id.tvTodosEmptyLabel1)), DarkModeEnum.SURFACE_TEXT_COLOR,1.0F);
        DarkModeUtils.Companion.setUpColor(context, ((TextView) holder.itemView.findViewById(R.id.tvDueBy)), DarkModeEnum.SURFACE_TEXT_COLOR,1.0F);
        DarkModeUtils.Companion.setUpColor(context, (View) holder.itemView.findViewById(R.id.divider_vertical), DarkModeEnum.SURFACE_BORDER_COLOR,1.0F);

    }
    @NonNull
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Passes the parent so the row gets its layout params, with attachToRoot false because
        // RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_children, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull ViewHolder holder, int position) {
        UserModel model = data.get(position);

        holder.tvChildrenName.setText(model.getRealName());
        // The last-accessed value must be a numeric string, because Long.parseLong throws
        // NumberFormatException on null or non-digit text.
        holder.tvLastAccessed.setText(context.getString(R.string.last_active, TimeAgo.fromPhpCompleteDateWithTime(Long.parseLong(model.getLastAccessed()))));

        String imageUrl = model.getUserProfileImage().getPath();
        Glide.with(context).load(Utils.getGlideUrl(imageUrl, context)).into(holder.imgProfilePic);

        if(model.getCalendarItem()==null){
            holder.todoProgress.setVisibility(View.VISIBLE);
            holder.llTodos.setVisibility(View.GONE);
            holder.tvTodoEmptyLabel1.setVisibility(View.GONE);
            holder.tvTodoEmptyLabel2.setVisibility(View.GONE);
        }
        else{
            holder.todoProgress.setVisibility(View.GONE);
            if (String.valueOf(model.getTodosCount()).equals("0") && model.getCalendarItem().getTitle()==null){
                holder.tvTodoEmptyLabel1.setVisibility(View.VISIBLE);
                holder.tvTodoEmptyLabel2.setVisibility(View.VISIBLE);
                // Falls back to the literal term unless site info is loaded, in which case the
                // site's term stored under "!Classrooms" is used in the message.
                String classroom="Classrooms";
                PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
                if (pvtSiteInfo!=null)
                    classroom = pvtSiteInfo.whitelistTerms.get("!Classrooms");
                String template = context.getString(R.string.upcoming_todo_custom_msg,model.getFirstName(),classroom);
                holder.tvTodoEmptyLabel2.setText(template);
                holder.llTodos.setVisibility(View.GONE);
            }
            else{
                holder.tvTodoEmptyLabel1.setVisibility(View.GONE);
                holder.tvTodoEmptyLabel2.setVisibility(View.GONE);
                holder.llTodos.setVisibility(View.VISIBLE);

                CalendarItem calendarItem = model.getCalendarItem();

                if(calendarItem.getType()!=null && calendarItem.getEntity()!=null)
                    holder.todoType.setImageResource(Utils.getDrawableForCalendarItem(calendarItem.getType(),calendarItem.getEntity().getBundle()));
                else
                    holder.todoType.setImageResource(R.drawable.ic_nav_bar_todos_grey_24px);

                holder.tvTodosCount.setText(String.valueOf(model.getTodosCount()));

                holder.llTodos.setTag(model.getUid());
                // Title and classroom default to "-" so a recycled row never keeps the previous
                // child's text.
                String todoTitle = "-";
                if(calendarItem.getTitle()!=null)
                    todoTitle = model.getCalendarItem().getTitle();
                holder.todoTitle.setText(todoTitle);
                String todoClassroom = "-";
                if(calendarItem.getGroup()!=null && calendarItem.getGroup().getTitle()!=null)
                    todoClassroom = calendarItem.getGroup().getTitle();
                holder.todoClassroom.setText(todoClassroom);


                // The "to" value is passed to Date as epoch milliseconds and shown as day and
                // short month in US locale, in the device time zone. For example, a 5 March due
                // date shows as "05 Mar".
                if(calendarItem.getDates()!=null && calendarItem.getDates().getTo()!=null){
                    Date date = new Date(calendarItem.getDates().getTo());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM", Locale.US);
                    String toDateWIthMMM = dateFormat.format(date);

                    holder.todoToDate.setText(toDateWIthMMM);
                }else{
                    holder.todoToDate.setText("-");
                }
            }
        }

        // Reads the position at click time instead of capturing it, because items can move after
        // binding. NO_POSITION, for example after removal, makes the tap do nothing.
        holder.view.setOnClickListener(view -> {
            if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
            String userId = data.get(holder.getBindingAdapterPosition()).getUid();

            String userImage = data.get(holder.getBindingAdapterPosition()).getUserProfileImage().getPath();
            Intent intent = new Intent(context, ChildrenClassroomTodoActivity.class);
            // The entire list goes into the intent as a Serializable ArrayList, so every UserModel
            // in it must be serializable, and the receiver also gets the current position.
            intent.putExtra(ChildrenClassroomTodoActivity.Companion.getCHILDREN_LIST_KEY(), data);
            intent.putExtra(ChildrenClassroomTodoActivity.Companion.getCURRENT_CHILD_ID(), userId);
            intent.putExtra(ChildrenClassroomTodoActivity.Companion.getCURRENT_CHILD_IMAGE(), userImage);
            intent.putExtra(ChildrenClassroomTodoActivity.Companion.getCURRENT_CHILD_POSITION(), holder.getBindingAdapterPosition());
            (context).startActivity(intent);
        });
        // Picks the dark-mode key variants when dark mode is on. A custom background is built only
        // when both the surface color and the border color are stored; otherwise the label keeps
        // its layout background.
        String backgroundColor =  App.getInstance().getSharedPrefs().getString("SURFACE_COLOR", null);
        if ( ViewUtils.isDarkModeEnable(context)){
            backgroundColor =  App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);

        }
        String borderColor =  App.getInstance().getSharedPrefs().getString("SURFACE_BORDER_COLOR", null);
        if ( ViewUtils.isDarkModeEnable(context)){
            borderColor =  App.getInstance().getSharedPrefs().getString("SURFACE_BORDER_COLOR_DARK", null);

        }
        if (backgroundColor!=null && borderColor!=null) {
            // Builds a drawable filled with the surface color and stroked with the border color,
            // with sizes converted from 16dp and 1dp. Color.parseColor throws on a malformed
            // stored color string.
            Drawable drawable = Utils.getDrawableWithStroke(
                    context,
                    Color.parseColor(backgroundColor),
                    Utils.convertDpToPx(context, 16),
                    0,
                    borderColor,
                    Utils.convertDpToPx(context, 1)
            );
            holder.tvViewProfile.setBackground(drawable);
        }
        // Uses the model captured during this bind rather than the current position. The uid must
        // parse as an int, or Integer.parseInt throws when tapped.
        holder.tvViewProfile.setOnClickListener(view -> {
            Intent intent = new Intent(context, FragmentContainerActivity.class);
            intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_OTHER_USER_PROFILE);
            intent.putExtra(OtherUserProfileFragment.Companion.getUSER_ID_KEY(), Integer.parseInt(model.getUid()));
            (context).startActivity(intent);
        });
        // Runs after the visibility and text changes above, so colors are applied to the final
        // state of the row.
        setUpColor(holder);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Only swaps the list reference; callers must notify the adapter themselves for the
     * RecyclerView to redraw.
     */
    public void setData(ArrayList<UserModel> data) {
        this.data = data;
    }

    /**
     * Caches the row's child views once at creation, so each bind avoids repeated lookups for
     * these fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;

        ShapeableImageView imgProfilePic;
        TextView tvChildrenName;
        TextView tvLastAccessed;
        TextView tvTodosCount;
        View divider;
        LinearLayout llTodos;
        TextView tvViewProfile;
        TextView todoTitle;
        TextView todoClassroom;
        TextView todoToDate;
        ImageView todoType;
        ProgressBar todoProgress;
        TextView tvTodoEmptyLabel1;
        TextView tvTodoEmptyLabel2;

        /**
         * Each id must exist in row_children, since findViewById returns null for a missing id and
         * the bind would then fail when it uses that field.
         */
        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            view = itemView;

            imgProfilePic = view.findViewById(R.id.imgAuthorPic);
            tvChildrenName = view.findViewById(R.id.tvChildrenName);
            tvLastAccessed = view.findViewById(R.id.tvLastAccessed);
            tvTodosCount = view.findViewById(R.id.tvTodosCount);
            divider = view.findViewById(R.id.divider);
            llTodos = view.findViewById(R.id.llTodos);
            tvViewProfile = view.findViewById(R.id.tvViewProfile);
            todoTitle = view.findViewById(R.id.tvTodoTitle);
            todoClassroom = view.findViewById(R.id.tvTodoClassroom);
            todoToDate = view.findViewById(R.id.tvDueDate);
            todoType = view.findViewById(R.id.imgTodo);
            todoProgress = view.findViewById(R.id.progressUpcoming);
            tvTodoEmptyLabel1 = view.findViewById(R.id.tvTodosEmptyLabel1);
            tvTodoEmptyLabel2 = view.findViewById(R.id.tvTodosEmptyLabel2);
        }
    }
}
