/*
 * A RecyclerView adapter for popup-menu rows, each showing a MenuItem's icon and name in the
 * item's colour. The icon treatment is chosen by comparing the item id with
 * EventCalendarActivity.MenuTypeEnum ids. EDIT gets the title dark-mode colour, INFO gets a colour
 * filter, TEACHER_ATTEMPT swaps the icon for a circle-cropped remote image, and any other id gets
 * the secondary colour. Clicks are routed to DeleteMenuItemListener: EDIT and INFO both call
 * onEditMenuItemListener with the id, DELETE calls onDeleteMenuItemListener, and every other id
 * only calls onDismissPopUp.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.EventCalendarActivity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.models.MenuItem;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PopUpMenuAdapter extends RecyclerView.Adapter<PopUpMenuAdapter.PopupViewHolder> {

    private Context context;
    /**
     * The constructor assigns the caller's list here, so the adapter reads that list directly.
     */
    private List<MenuItem> menuItems = new ArrayList<>();
    private DeleteMenuItemListener menuItemListener;

    public PopUpMenuAdapter(Context context, List<MenuItem> menuItems, DeleteMenuItemListener menuItemListener) {
        this.context = context;
        this.menuItems = menuItems;
        this.menuItemListener = menuItemListener;
    }

    @NonNull
    @Override
    public PopupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.popup_menu_layout_item, parent, false);
        return new PopupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PopupViewHolder holder, int position) {
        // getBindingAdapterPosition matches the position argument during binding, so either gives
        // the same item here.
        final MenuItem menuItem = menuItems.get(holder.getBindingAdapterPosition());
        holder.ivMenu.setImageResource(menuItem.getResId());
        if (menuItem.getId() == EventCalendarActivity.MenuTypeEnum.EDIT.getId()) {
            DarkModeUtils.Companion.setUpColor(context, holder.ivMenu, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        } else if (menuItem.getId() == EventCalendarActivity.MenuTypeEnum.INFO.getId()) {
            // The filter uses the item's colour value, the same value applied to the name text
            // below.
            holder.ivMenu.setColorFilter(menuItem.getColorRes());
        } else if (menuItem.getId() == EventCalendarActivity.MenuTypeEnum.TEACHER_ATTEMPT.getId()) {
            // Clearing the resource set just above keeps the stock icon from showing while Glide
            // loads the remote image.
            holder.ivMenu.setImageResource(0);
            Glide.with(context).load(Utils.getGlideUrl(menuItem.getImageUrl(), context)).circleCrop().into(holder.ivMenu);
        } else {
            DarkModeUtils.Companion.setUpColor(context, holder.ivMenu, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
        }
        holder.txtMenuName.setText(menuItem.getName());
        holder.txtMenuName.setTextColor(menuItem.getColorRes());
        // A new listener replaces the previous one on every bind. It reads the holder's position
        // at click time, so it acts on the item currently shown rather than the one bound earlier.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuItems.get(holder.getBindingAdapterPosition()).getId() == EventCalendarActivity.MenuTypeEnum.EDIT.getId()) {
                    menuItemListener.onEditMenuItemListener(menuItems.get(holder.getBindingAdapterPosition()).getId());
                } else if (menuItems.get(holder.getBindingAdapterPosition()).getId() == EventCalendarActivity.MenuTypeEnum.DELETE.getId()) {
                    // The DELETE id, like EDIT and INFO, is passed along so the listener can tell
                    // which entry was chosen.
                    menuItemListener.onDeleteMenuItemListener(menuItems.get(holder.getBindingAdapterPosition()).getId());
                } else if (menuItems.get(holder.getBindingAdapterPosition()).getId() == EventCalendarActivity.MenuTypeEnum.INFO.getId()) {
                    menuItemListener.onEditMenuItemListener(menuItems.get(holder.getBindingAdapterPosition()).getId());
                } else {
                    // Reached for TEACHER_ATTEMPT and any id that is not EDIT, DELETE or INFO.
                    menuItemListener.onDismissPopUp();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    class PopupViewHolder extends RecyclerView.ViewHolder {
        ImageView ivMenu;
        TextView txtMenuName;

        public PopupViewHolder(View itemView) {
            super(itemView);
            txtMenuName = itemView.findViewById(R.id.txt_menu);
            ivMenu = itemView.findViewById(R.id.iv_menu);

        }
    }

    /**
     * Callbacks the popup host implements. The edit callback also serves INFO items, so
     * implementations should check the id they receive.
     */
    public interface DeleteMenuItemListener {
        void onDeleteMenuItemListener(int id);

        void onDismissPopUp();

        void onEditMenuItemListener(int id);
    }

}
