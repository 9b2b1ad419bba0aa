/*
 * Shows notification preferences with a header at position 0 and a switch row at every other
 * position. Each switch shows the mobile, simple or mail value of its `PreferenceModel`, chosen by
 * the `NotificationPreferenceEnum` given at construction. When the user toggles a switch, the
 * row's name, "1" or "0", and that enum go to `InitiateApiCallListener`. Switch rows also tint
 * their thumb and track from the primary colour and nav colours kept in shared preferences.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.NotificationPreferenceEnum;
import com.elvalix.android.app.models.PreferenceModel;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class NotificationPreferenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PreferenceModel> mList = new ArrayList<>();
    private Context mContext;
    /**
     * View-type codes returned by `getItemViewType()` and matched in `onCreateViewHolder()` and
     * `onBindViewHolder()`.
     */
    private final int PREFERENCE_HEADER = 1;
    private final int PREFERENCE_LIST = 2;
    private InitiateApiCallListener initiateApiCallListener;
    private NotificationPreferenceEnum notificationPreferenceEnum;

    public NotificationPreferenceAdapter(Context context, List<PreferenceModel> list, InitiateApiCallListener initiateApiCallListener,NotificationPreferenceEnum notificationPreferenceEnum) {
        mContext= context;
        mList = list;
        this.initiateApiCallListener = initiateApiCallListener;
        this.notificationPreferenceEnum = notificationPreferenceEnum;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the header code gets the switch-row layout.
        if(viewType == PREFERENCE_HEADER){
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.notification_preference_header_row,parent,false);
            return new NotificationPreferenceHeaderViewHolder(headerView);
        }else {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.preference_layout_item_row,parent,false);
            return new NotificationPreferenceViewHolder(itemView);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only the item at position 0 is bound as a header. Its label is shown in capitals.
        if(holder.getItemViewType() == PREFERENCE_HEADER){
            NotificationPreferenceHeaderViewHolder headerHolder = (NotificationPreferenceHeaderViewHolder) holder;
            headerHolder.txtTitle.setText(mList.get(headerHolder.getAdapterPosition()).getLabel());
            headerHolder.txtTitle.setAllCaps(true);
            setUpColor(headerHolder);
        }else {
            NotificationPreferenceViewHolder notificationPreferenceHolder = (NotificationPreferenceViewHolder) holder;
            notificationPreferenceHolder.txtTitle.setText(mList.get(notificationPreferenceHolder.getAdapterPosition()).getLabel());
            // A recycled holder may have shown capitals before, so lowercase display is set again
            // here.
            notificationPreferenceHolder.txtTitle.setAllCaps(false);
            // The listener of the row's previous binding is dropped first, so setting the switch
            // for this row sends nothing.
            notificationPreferenceHolder.switchCompat.setOnCheckedChangeListener(null);
            // If `getValues()` is null, `setChecked()` is not called and the switch keeps the
            // state left by its last binding. For example, a `MOBILE_PREFERENCE` adapter shows
            // `getMobile()`, a `WEB_PREFERENCE` adapter shows `getSimple()`, and any other enum
            // shows `getMail()`.
            if(notificationPreferenceEnum == NotificationPreferenceEnum.MOBILE_PREFERENCE){
                if(mList.get(notificationPreferenceHolder.getAdapterPosition()).getValues() != null)
                    notificationPreferenceHolder.switchCompat.setChecked(mList.get(notificationPreferenceHolder.getAdapterPosition()).getValues().getMobile());
            }else if(notificationPreferenceEnum == NotificationPreferenceEnum.WEB_PREFERENCE){
                if(mList.get(notificationPreferenceHolder.getAdapterPosition()).getValues() != null)
                    notificationPreferenceHolder.switchCompat.setChecked(mList.get(notificationPreferenceHolder.getAdapterPosition()).getValues().getSimple());
            }else {
                if(mList.get(notificationPreferenceHolder.getAdapterPosition()).getValues() != null)
                    notificationPreferenceHolder.switchCompat.setChecked(mList.get(notificationPreferenceHolder.getAdapterPosition()).getValues().getMail());
            }

            // `RxCompoundButton.checkedChanges` emits the switch's current state as soon as it is
            // subscribed. `skip(1)` drops that first emission, so binding a row makes no API call
            // and only later toggles are reported.
            RxCompoundButton.checkedChanges(notificationPreferenceHolder.switchCompat)
                    .skip(1)
                    .debounce(0, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean isChecked) {
                            // The position is read when the toggle happens, so the name comes from
                            // the row the holder shows at that moment.
                            initiateApiCallListener.onInitiateApiCall(mList.get(notificationPreferenceHolder.getAdapterPosition()).getName(),isChecked ? "1" : "0",notificationPreferenceEnum);
                        }
                    });
            setUpColor(notificationPreferenceHolder);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, whatever the list holds there, so the first
        // `PreferenceModel` gets no switch.
        if(position == 0){
            return PREFERENCE_HEADER;
        }else {
            return PREFERENCE_LIST;
        }
    }

    class NotificationPreferenceHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle;
        public NotificationPreferenceHeaderViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_title);
        }
    }
    class NotificationPreferenceViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle;
        private SwitchCompat switchCompat;
        public NotificationPreferenceViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_title);
            switchCompat = itemView.findViewById(R.id.preference_switch);
        }
    }

    private void setUpColor(NotificationPreferenceHeaderViewHolder holder){
        DarkModeUtils.Companion.setUpColor(mContext,holder.txtTitle, DarkModeEnum.SECONDARY_TEXT_COLOR,1.0f);
    }

    private void setUpColor(NotificationPreferenceViewHolder holder){
        DarkModeUtils.Companion.setUpColor(mContext,holder.txtTitle,DarkModeEnum.TITLE_TEXT_COLOR,1.0f);

        // If `primaryColor` is null, no tint is applied and the switch keeps its existing colours.
        // A missing nav colour skips only its own tint.
        String primaryColor = ViewUtils.getPrimaryColorInString(mContext);
        String navColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR",null);
        String navTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR",null);
        if(primaryColor != null) {

            // Checked thumbs use the primary colour. Every other state falls back to
            // `navTextColor` through the empty state set listed second.
            if(navTextColor != null)
                DrawableCompat.setTintList(
                        holder.switchCompat.getThumbDrawable(),
                        new ColorStateList(
                                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                                new int[]{Color.parseColor(primaryColor), Color.parseColor(navTextColor)} //thumb
                        )
                );
            // The tracks use the same colours at alpha 0x4D. `substring(1)` drops the leading '#',
            // so "#1E88E5" becomes "#4D1E88E5". This assumes six-digit "#RRGGBB" strings.
            // `Color.parseColor` throws `IllegalArgumentException` on text it cannot parse.
            if(navColor != null)
                DrawableCompat.setTintList(
                        holder.switchCompat.getTrackDrawable(),
                        new ColorStateList(
                                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                                new int[]{Color.parseColor("#4D" + primaryColor.substring(1)), Color.parseColor("#4D" + navColor.substring(1))} // track
                        )
                );
        }
    }


    /**
     * Called on each user toggle with the preference name as key, "1" for on or "0" for off, and
     * the adapter's enum.
     */
    public interface InitiateApiCallListener{
        void onInitiateApiCall(String key,String value,NotificationPreferenceEnum notificationPreferenceEnum);
    }
}
