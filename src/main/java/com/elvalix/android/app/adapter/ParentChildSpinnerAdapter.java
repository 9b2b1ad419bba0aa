/*
 * Spinner adapter over a list of UserModel entries. The closed spinner view has two looks, chosen
 * by the host Context. In ChildrenClassroomTodoActivity, ViewRecordActivity and
 * ViewAttemptActivity it shows the user's avatar and real name. Anywhere else it shows a two-line
 * label, "Calendar" over "for <name>", with colour spans. The drop-down rows always show avatar
 * and name, and the row at selectedPosition gets the background that is the other half of the pair
 * used by the other rows. A new view is inflated on every call, and convertView is never reused.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.ChildrenClassroomTodoActivity;
import com.elvalix.android.app.activity.ViewAttemptActivity;
import com.elvalix.android.app.activity.ViewRecordActivity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.models.UserModel;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.List;

public class ParentChildSpinnerAdapter extends ArrayAdapter<UserModel> {
    /**
     * Starts at 0, so the first row is highlighted in the drop-down until setSelectedPosition is
     * called.
     */
    int selectedPosition = 0;
    private Context mContext;
    private int mResource;
    private LayoutInflater mInflater;
    private List<UserModel> userModelList;

    public ParentChildSpinnerAdapter(@NonNull Context context, @LayoutRes int resource) {
        super(context, resource);
    }

    public ParentChildSpinnerAdapter(@NonNull Context context, @LayoutRes int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public ParentChildSpinnerAdapter(@NonNull Context context, @LayoutRes int resource, int textViewResourceId, @NonNull List<UserModel> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public ParentChildSpinnerAdapter(@NonNull Context context, @LayoutRes int resource, int textViewResourceId, @NonNull UserModel[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    /**
     * This constructor sets mResource, userModelList, mContext and mInflater, which getView,
     * getDropDownView and getCount read. The other constructors only pass their arguments on to
     * ArrayAdapter.
     */
    public ParentChildSpinnerAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<UserModel> objects) {
        super(context, resource, objects);
        this.mResource = resource;
        this.userModelList = objects;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public ParentChildSpinnerAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull UserModel[] objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated on every call; the convertView handed in is never reused.
        View view = mInflater.inflate(mResource, parent, false);

        ShapeableImageView profileImage = view.findViewById(R.id.ivProfile);

        if (mContext instanceof ChildrenClassroomTodoActivity || mContext instanceof ViewRecordActivity || mContext instanceof ViewAttemptActivity) {

            TextView calendar = view.findViewById(R.id.txt_name);

            // The light-mode key is read here even in dark mode; the DarkModeUtils call at the end
            // of this branch runs last on the same TextView.
            String colorCodeText = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
            if (colorCodeText != null) {
                calendar.setTextColor(Color.parseColor(colorCodeText));
            }

            calendar.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            calendar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Long names wrap to at most two lines and are then cut with an ellipsis at the end.
            calendar.setMaxLines(2);
            calendar.setEllipsize(TextUtils.TruncateAt.END);

            // The avatar loads only when both the profile image and its path are non-null;
            // otherwise the image view keeps its layout default.
            if (userModelList.get(position).getUserProfileImage() != null && userModelList.get(position).getUserProfileImage().getPath() != null) {
                String profilePic = userModelList.get(position).getUserProfileImage().getPath();
                Glide.with(mContext).load(Utils.getGlideUrl(profilePic, mContext)).into(profileImage);
            }
            calendar.setText(userModelList.get(position).getRealName());

            DarkModeUtils.Companion.setUpColor(mContext, calendar, DarkModeEnum.NAV_BAR_TEXT, 1f);
        } else {
            String username = userModelList.get(position).getRealName();
            // Names longer than 25 characters keep their first 25 and gain a single ellipsis
            // character, so a 30-character name becomes 26 characters.
            if (username.length() > 25) {
                username = username.substring(0, 25) + "\u2026";
            }
            final String school = "Calendar" + "\n" + "for" + " " + username;

            TextView calendar = view.findViewById(R.id.txt_name);
            calendar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // The avatar is hidden in this look; only the calendar label is shown.
            profileImage.setVisibility(View.GONE);

            SpannableString ss = new SpannableString(school);
            // Only the word "Calendar", characters 0 to 8, is drawn at 1.5 times the text size.
            ss.setSpan(new RelativeSizeSpan(1.5f), 0, "Calendar".length(), 0);

            // White is the fallback when no navigation text colour is stored for the current mode.
            int calendarColor = ContextCompat.getColor(mContext, R.color.white);
            if (ViewUtils.isDarkModeEnable(mContext)) {
                String colorCode = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                if (colorCode != null)
                    calendarColor = Color.parseColor(colorCode);
            } else {
                String colorCode = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
                if (colorCode != null)
                    calendarColor = Color.parseColor(colorCode);
            }

            int forColor = ContextCompat.getColor(mContext, R.color.white);

            if (ViewUtils.isDarkModeEnable(mContext)) {
                String colorCode = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                // Replaces the leading '#' with "#B3", giving an alpha byte of 0xB3 (179 of 255).
                // This expects a six-digit "#RRGGBB" value, for example "#112233" becomes
                // "#B3112233"; an eight-digit value would make parseColor throw.
                if (colorCode != null)
                    forColor = Color.parseColor("#B3" + colorCode.substring(1));
            } else {
                String colorCode = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
                if (colorCode != null)
                    forColor = Color.parseColor("#B3" + colorCode.substring(1));
            }
            // For the name "Ann" the text is "Calendar\nfor Ann". Characters 0 to 8 take
            // calendarColor, 8 to 12 (the newline and "for") take the dimmer forColor, and 12 to
            // the end (" Ann") take calendarColor again.
            ss.setSpan(new ForegroundColorSpan(calendarColor), 0, "Calendar".length(), 0);
            ss.setSpan(new ForegroundColorSpan(forColor), "Calendar".length(), ("Calendar" + "\n" + "for").length(), 0);
            ss.setSpan(new ForegroundColorSpan(calendarColor), ("Calendar" + "\n" + "for").length(), school.length(), 0);
            calendar.setText(ss);
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(mResource, parent, false);
        // In ChildrenClassroomTodoActivity the first inflation is replaced by the dedicated
        // drop-down row layout.
        if (mContext instanceof ChildrenClassroomTodoActivity) {
            view = mInflater.inflate(R.layout.parent_child_spinner_dropdown_row_item, parent, false);
        }

        // The 16dp padding is converted to pixels for this screen density and applied to all four
        // sides.
        int padding = Utils.convertDpToPx(mContext, 16);
        view.setPadding(padding, padding, padding, padding);
        ShapeableImageView profileImage = view.findViewById(R.id.ivProfile);
        TextView calendar = view.findViewById(R.id.txt_name);
        // As in getView, the avatar is loaded only when the user has a profile image path.
        if (userModelList.get(position).getUserProfileImage() != null && userModelList.get(position).getUserProfileImage().getPath() != null) {
            String profileUrl = userModelList.get(position).getUserProfileImage().getPath();
            Glide.with(mContext).load(Utils.getGlideUrl(profileUrl, mContext)).into(profileImage);
        }
        calendar.setText(userModelList.get(position).getRealName());
        if (mContext instanceof ChildrenClassroomTodoActivity)
            calendar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        DarkModeUtils.Companion.setUpColor(mContext, calendar, DarkModeEnum.TITLE_TEXT_COLOR, 1f);

        // The two background colours swap roles by mode. In dark mode the selected row uses
        // SURFACE_COLOR and the others BACKGROUND_COLOR; in light mode it is the other way round.
        if (ViewUtils.isDarkModeEnable(mContext)) {
            if (selectedPosition == position) {
                DarkModeUtils.Companion.setUpColor(mContext, view, DarkModeEnum.SURFACE_COLOR, 1f);
            } else {
                DarkModeUtils.Companion.setUpColor(mContext, view, DarkModeEnum.BACKGROUND_COLOR, 1f);
            }
        } else {
            if (selectedPosition == position) {
                DarkModeUtils.Companion.setUpColor(mContext, view, DarkModeEnum.BACKGROUND_COLOR, 1f);
            } else {
                DarkModeUtils.Companion.setUpColor(mContext, view, DarkModeEnum.SURFACE_COLOR, 1f);
            }
        }
        return view;
    }

    @Override
    public int getCount() {
        // The count comes from userModelList rather than from ArrayAdapter's own storage, so the
        // two must be the same list.
        return userModelList.size();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // inform the view of this change
        notifyDataSetChanged();
    }

}
