/*
 * Lists calendars for the user to choose from in one filterable RecyclerView that mixes header
 * rows and calendar rows. Models whose type is "CLASSROOM CALENDAR" or "PERSONAL CALENDAR" render
 * as section headers, and all others render as a calendar with title, image and a check toggle.
 * The filter searches data by name and publishes its result into filteredData, and binding,
 * counting, toggling and selection all read filteredData. Tapping a check flips that model's
 * checked flag, first clearing every visible selection when isZoomOrMeetEnabled is true.
 * getSelectedCalendars later builds the chosen list with header entries inserted before the first
 * checked user and group calendar.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.AddCalendarEventActivity;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.SelectCalendarModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

import java.util.ArrayList;

public class SelectCalendarAdapter extends RecyclerView.Adapter<SelectCalendarAdapter.ViewHolder> implements Filterable {
    /**
     * At construction both fields point to the same list object, so checked flags changed through
     * one are seen through the other until a filter result replaces filteredData.
     */
    private ArrayList<SelectCalendarModel> data;
    private ArrayList<SelectCalendarModel> filteredData;
    public Context context;
    private boolean isZoomOrMeetEnabled;
    /**
     * Read once; when present, it supplies the word used for the classroom header.
     */
    private PvtSiteInfo info;
    private ServiceHelper helper;

    public SelectCalendarAdapter(ArrayList<SelectCalendarModel> data, Context context, boolean isZoomOrMeetEnabled) {
        this.data = data;
        this.filteredData = data;
        this.context = context;
        this.isZoomOrMeetEnabled = isZoomOrMeetEnabled;
        helper = new ServiceHelper(context);
        info = App.getInstance().getPvtSiteInfo();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // One layout serves both header and calendar rows; binding switches which parts are
        // visible.
        View view = inflater.inflate(R.layout.classroom_share_post_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SelectCalendarModel classroom = filteredData.get(position);
        // Type matching uses equals, so it is case-sensitive, and getType must not return null.
        if (classroom.getType().equals("CLASSROOM CALENDAR")) {
            holder.classroomContainer.setVisibility(View.GONE);
            holder.tvHeader.setVisibility(View.VISIBLE);
            String classroomTerm = "Classroom";
            // Without site info the heading word stays "Classroom"; with it, the word comes from
            // the whitelist terms under the key "!Classroom".
            if (info != null)
                classroomTerm = info.whitelistTerms.get("!Classroom");

            // The text is title case inside AddCalendarEventActivity and upper case elsewhere. For
            // example, the term "Class" gives "Class Calendar" or "CLASS CALENDAR".
            holder.tvHeader.setText(context instanceof AddCalendarEventActivity ? classroomTerm + " Calendar" : classroomTerm.toUpperCase() + " CALENDAR");
        } else if (classroom.getType().equals("PERSONAL CALENDAR")) {
            holder.classroomContainer.setVisibility(View.GONE);
            holder.tvHeader.setVisibility(View.VISIBLE);
            holder.tvHeader.setText(context instanceof AddCalendarEventActivity ? "Personal Calendar" : "PERSONAL CALENDAR");
        } else {
            holder.classroomContainer.setVisibility(View.VISIBLE);
            holder.tvDesc.setVisibility(View.GONE);
            holder.tvHeader.setVisibility(View.GONE);

            holder.tvTitle.setText(classroom.getName());
            holder.ivCheckbox.setVisibility(context instanceof AddCalendarEventActivity ? View.GONE : View.VISIBLE);
            // The tag hands the click listener the model currently bound, because the listener is
            // created only once per holder.
            holder.ivCheckbox.setTag(classroom);
            // Cancels any load still pending into this recycled image and resets it to the
            // default, so a row never shows the previous row's picture.
            Glide.with(context).clear(holder.imgCalendar);
            holder.imgCalendar.setImageResource(R.drawable.ic_default_classroom_48px);
            // For a group calendar, the classroom id is the first target id of the model's field
            // group, and its image URL is read from the local database during binding; a null URL
            // leaves the default image.
            if (classroom.getType().equals("group")) {
                String imgUrl ;
                String classroomId = classroom.getFieldGroup().getUnd().get(0).getTargetId();
                AppDataBase dataBase = AppDataBase.Companion.getDatabaseInstance(context);
                imgUrl = dataBase.classroomDao().getClassroomByIdMain(classroomId).getClassroomImage();
                if (imgUrl != null)
                    Glide.with(context).load(Utils.getGlideUrl(imgUrl, context)).into(holder.imgCalendar);
            }

            // Redraws the check from the model's flag, so recycled rows match their current data.
            holder.ivCheckbox.setImageResource(classroom.getIsChecked() ? R.drawable.ic_done : R.drawable.circle_drawable_solid_less_stroke_grey);
        }
        // Runs for header and calendar rows alike.
        setUpColor(holder);
    }

    @Override
    public int getItemCount() {
        return filteredData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvDesc, tvHeader;
        private ImageView ivCheckbox;
        private ShapeableImageView imgCalendar;
        private RelativeLayout classroomContainer;
        private View v;


        public ViewHolder(View v) {
            super(v);
            tvTitle = v.findViewById(R.id.txt_classroom_title);
            ivCheckbox = v.findViewById(R.id.ivCheckbox);
            imgCalendar = v.findViewById(R.id.ivClassroom);
            tvDesc = v.findViewById(R.id.txt_classroom_desc);
            classroomContainer = v.findViewById(R.id.classroom_container);
            tvHeader = v.findViewById(R.id.txt_header);
            this.v = v;

            ivCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With the flag on, every visible model is unchecked first and then the tapped
                    // one is flipped from false to true. Tapping an already checked calendar in
                    // this mode therefore leaves it checked rather than unchecking it.
                    if (isZoomOrMeetEnabled)
                        unSelectOthers();
                    SelectCalendarModel model = (SelectCalendarModel) view.getTag();
                    model.setChecked(!model.getIsChecked());
                    // Updates this icon at once; in the single-selection case, the redraw
                    // requested by unSelectOthers also refreshes the other rows.
                    ivCheckbox.setImageResource(model.getIsChecked() ? R.drawable.ic_done : R.drawable.circle_drawable_solid_less_stroke_grey);
                }
            });
        }

    }

    /**
     * Replaces only the source that the filter searches; the rows shown come from filteredData, so
     * the new list appears once the filter runs again.
     */
    public void setData(ArrayList<SelectCalendarModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Following the Filter contract, performFiltering runs off the main thread and
        // publishResults runs on it. An empty query returns data itself rather than a copy. Any
        // other query keeps models whose name contains it, ignoring case, so "mat" matches "Math
        // 101"; every model, headers included, needs a non-null name.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<SelectCalendarModel> result;
                if (charString.isEmpty()) {
                    result = data;
                } else {
                    ArrayList<SelectCalendarModel> filteredList = new ArrayList<>();
                    for (SelectCalendarModel museum : data) {
                        if (museum.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(museum);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // After an empty query, filteredData and data become the same list object again.
                filteredData = (ArrayList<SelectCalendarModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Only the models currently visible through the filter are cleared.
     */
    private void unSelectOthers() {
        for (SelectCalendarModel model : filteredData) {
            if (model.getIsChecked())
                model.setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Walks filteredData in order and adds each checked model, inserting a PERSONAL CALENDAR
     * header with an empty name before the first checked "user" model and a CLASSROOM CALENDAR
     * header before the first checked "group" model. For example, checked group A, user B, group C
     * gives [CLASSROOM header, A, PERSONAL header, B, C].
     */
    public ArrayList<SelectCalendarModel> getSelectedCalendars() {
        ArrayList<SelectCalendarModel> data = new ArrayList<>();
        boolean isPersonalCalendarSelected = false;
        boolean isClassroomCalendarSelected = false;
        for (SelectCalendarModel model : filteredData) {
            if (model.getIsChecked() && !isPersonalCalendarSelected && model.getType().equals("user")) {
                SelectCalendarModel calendarModel = new SelectCalendarModel();
                calendarModel.setType("PERSONAL CALENDAR");
                calendarModel.setName("");
                data.add(calendarModel);
                isPersonalCalendarSelected = true;
            } else if (model.getIsChecked() && !isClassroomCalendarSelected && model.getType().equals("group")) {
                SelectCalendarModel calendarModel = new SelectCalendarModel();
                calendarModel.setType("CLASSROOM CALENDAR");
                calendarModel.setName("");
                data.add(calendarModel);
                isClassroomCalendarSelected = true;

            }
            if (model.getIsChecked())
                data.add(model);
        }
        return data;
    }

    /**
     * Returns the live filtered list, not a copy, with its current checked flags.
     */
    public ArrayList<SelectCalendarModel> getUpdatedCalendarList() {
        return filteredData;
    }

    /**
     * Applies theme colours to the row background, the calendar title and the header text.
     */
    private void setUpColor(ViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(context, holder.v, DarkModeEnum.BACKGROUND_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.tvTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.tvHeader, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);

    }
}
