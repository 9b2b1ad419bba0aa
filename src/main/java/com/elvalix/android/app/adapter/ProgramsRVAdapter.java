/*
 * Shows one card per program, each holding a nested list of its classrooms, and lets the user
 * collapse or expand cards and narrow the list by search text and by classroom progress. data
 * holds every program and filteredData holds the list being shown; the filter builds new program
 * copies flagged isFiltered, which render expanded when bound, and publishes them into
 * filteredData. Collapse state is a shared list of program ids: binding reads it (and seeds it
 * when empty), and the title click listeners add or remove ids and post the whole list to the
 * server through ServiceHelper. For learners, binding also stores each classroom's progress type,
 * which the progress filter later reads.
 */
package com.elvalix.android.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.ClassroomProgressEnum;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.Program;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.pojo.Classroom;
import com.elvalix.android.app.pojo.ProgressItem;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.CustomTypefaceSpan;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.CustomProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ProgramsRVAdapter extends RecyclerView.Adapter<ProgramsRVAdapter.ViewHolder> implements Filterable {
    public Context context;
    /**
     * Full program list that every filter pass starts from. The constructor and setData make
     * filteredData the same list object, so until a filter runs both fields point at one list.
     */
    private ArrayList<Program> data;
    private ArrayList<Program> filteredData = new ArrayList<>();

    /**
     * Progress type ids that a classroom's stored progress type must match to survive the progress
     * filter; read only when isProgressFilterApplied is true.
     */
    private ArrayList<Integer> applied_filters;
    private boolean isProgressFilterApplied;

    private ServiceHelper helper;

    /**
     * Ids of collapsed programs. The list object passed in is kept and changed in place, so the
     * caller's list sees every add and remove, and this whole list is what gets posted to the
     * server.
     */
    private ArrayList<Integer> programsCollapsed = new ArrayList<>();
    private PvtSiteInfo info;

    /**
     * Staff and other-role users see a plain classroom count; everyone else sees completion counts
     * and a segmented progress bar.
     */
    private boolean isTeacher;
    private boolean isOtherUser;


    /**
     * Site info and both permission flags are read once here, so later changes to them show only
     * in a new adapter.
     */
    public ProgramsRVAdapter(ArrayList<Program> data, Context context, ArrayList<Integer> programsCollapsed) {
        this.data = data;
        this.filteredData = data;
        this.context = context;
        this.programsCollapsed = programsCollapsed;
        this.helper = new ServiceHelper(context);
        info = App.getInstance().getPvtSiteInfo();
        isTeacher = App.getInstance().getSitePermission("consider as staff", false);
        isOtherUser = App.getInstance().getSitePermission("is other role", false);

    }

    @NonNull
    @Override
    public ProgramsRVAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.program_item, parent, false);

        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ProgramsRVAdapter.ViewHolder holder, int position) {

        Program program = filteredData.get(position);
        boolean found = false;

        // found means "show collapsed". An empty collapse list counts every program as collapsed
        // and is filled with their ids here, so a later click changes only the clicked program;
        // otherwise only programs whose id is in the list are collapsed.
        if (programsCollapsed.size() >= 1) {
            if (!programsCollapsed.contains(program.program_nid)) {
                found = false;
            } else {
                found = true;
            }
        } else {
            // Seeding walks data, not filteredData, so programs hidden by a filter are marked
            // collapsed too; the group with id -1 is left out because its clicks are ignored and
            // it cannot be collapsed.
            for (Program each : data) {
                if (each.program_nid != -1) {
                    programsCollapsed.add(each.program_nid);
                }
            }
            found = true;
        }


        // A card shows collapsed only when it is a real program (id not -1), is not a filter
        // result, and found is true; then the nested list and expanded title are hidden and the
        // short title, count and bar show. Example: id 7, isFiltered false and 7 in the collapse
        // list gives a collapsed card, while the same program returned by a search has isFiltered
        // true and shows expanded.
        holder.recyclerView.setVisibility(program.program_nid != -1 && !program.isFiltered && found ? View.GONE : View.VISIBLE);

        holder.tvProgramTitleExpanded.setVisibility(program.isFiltered || program.program_nid == -1 || !found ? View.VISIBLE : View.GONE);
        holder.tvProgramTitle.setVisibility(program.program_nid != -1 && !program.isFiltered && found ? View.VISIBLE : View.GONE);
        holder.tvCompletedClassrooms.setVisibility(program.program_nid != -1 && !program.isFiltered && found ? View.VISIBLE : View.GONE);
        holder.progressBar.setVisibility(program.program_nid != -1 && !program.isFiltered && found ? View.VISIBLE : View.GONE);


        // The id -1 group gets no arrow on either title, in line with the click listeners that
        // return early for it.
        holder.tvProgramTitleExpanded.setCompoundDrawablesWithIntrinsicBounds(0, 0, program.program_nid == -1 ? 0 : R.drawable.ic_up_arrow, 0);
        holder.tvProgramTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, program.program_nid == -1 ? 0 : R.drawable.ic_arrowdown, 0);


        // The program term comes from the site's whitelist terms, so with "!Program" mapped to
        // "Course" the id -1 group reads "No Course".
        String course = info != null && info.whitelistTerms.containsKey("!Program") ? info.whitelistTerms.get("!Program") : "Program";

        String noProgramTitle = String.format("No %s", course);
        String title = program.program_nid != -1 ? program.program_title : noProgramTitle;

        holder.tvProgramTitle.setText(program.program_nid != -1 ? program.program_title : noProgramTitle);
        holder.tvProgramTitleExpanded.setText(title);

        // The tag carries the bound program to the click listeners, which read its id from the
        // view rather than from a captured position.
        holder.tvProgramTitle.setTag(program);
        holder.tvProgramTitleExpanded.setTag(program);

        // The "Modules" fallback is used when there is no site info or it defines no term.
        String label = info != null && info.whitelistTerms.containsKey("!Classrooms") ? info.whitelistTerms.get("!Classrooms") : "Modules";

        if (isTeacher || isOtherUser) {
            // Example with 3 classrooms and label "Modules": the text is "3 Modules " (10 chars)
            // and the span start is 10 - (7 + 1) = 2, so the size, font and color spans cover
            // "Modules " and the number keeps the view's own style.
            String classrooms_completed = String.format(Locale.US, "%d %s ", program.classroomArrayList.size(), label);

            SpannableString spannableString = new SpannableString(classrooms_completed);

            int startSpanText = classrooms_completed.length() - (label.length() + String.valueOf(program.classroomArrayList.size()).length());


            spannableString.setSpan(new AbsoluteSizeSpan(Utils.convertDpToPx(context, 12)), startSpanText, classrooms_completed.length(), 0);
            spannableString.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif", Typeface.NORMAL)), startSpanText, classrooms_completed.length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.old_lavendar)), startSpanText, classrooms_completed.length(), 0);
            holder.tvCompletedClassrooms.setText(spannableString);


        } else {

            int totalClassroomCompleted = 0;
            int notStartedId = 0;
            int successfulId = 0;
            int notCompletedId = 0;
            int inProgressId = 0;


            // Each classroom's status is looked up by id and stored on the classroom object;
            // filterClassroomsWithProgress reads this stored value, so the progress filter sees
            // the statuses set by earlier binds. Any status other than not started, in progress or
            // not completed successfully is counted as completed.
            for (Classroom classroom : program.classroomArrayList) {
                int classRoomProgressId = Utils.getClassroomProgressStatus(context, classroom.getId());
                classroom.setProgressType(classRoomProgressId);

                if (classRoomProgressId == ClassroomProgressEnum.NOT_STARTED.getId())
                    notStartedId++;
                else if (classRoomProgressId == ClassroomProgressEnum.IN_PROGRESS.getId())
                    inProgressId++;
                else if (classRoomProgressId == ClassroomProgressEnum.NOT_COMPLETED_SUCCESSFULLY.getId())
                    notCompletedId++;
                else {
                    successfulId++;
                }
            }

            holder.progressBar.setVisibility(program.program_nid != -1 && !program.isFiltered && found ? View.VISIBLE : View.GONE);
            // The bar is used only as a display, so its thumb is made invisible; mutate() gives
            // this bar its own drawable state so the alpha change does not spread to other
            // drawables loaded from the same resource.
            holder.progressBar.getThumb().mutate().setAlpha(0);


            initDataToSeekBar(holder.progressBar, successfulId, notStartedId, notCompletedId, inProgressId);

            // Example: 2 of 5 completed with "Modules" gives "2/5 Modules Completed" (21 chars);
            // the start is 21 - (7 + 9 + 1) = 4, so the spans cover "Modules Completed" and "2/5"
            // keeps the default style.
            String classrooms_completed = String.format(Locale.US, "%d/%d %s Completed", successfulId, program.classroomArrayList.size(), label);

            SpannableString spannableString = new SpannableString(classrooms_completed);

            int startSpanText = classrooms_completed.length() - (label.length() + 9 + String.valueOf(successfulId).length());

            spannableString.setSpan(new AbsoluteSizeSpan(Utils.convertDpToPx(context, 12)), startSpanText, classrooms_completed.length(), 0);
            spannableString.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif", Typeface.NORMAL)), startSpanText, classrooms_completed.length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.old_lavendar)), startSpanText, classrooms_completed.length(), 0);
            holder.tvCompletedClassrooms.setText(spannableString);


        }


        // A new layout manager and nested adapter are made on every bind, so a recycled holder
        // never keeps the previous program's classrooms.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The sort is done in place on the program's own list; copies made by a title search hold
        // the same list object, so sorting one orders the other too.
        Collections.sort(program.classroomArrayList, (t1, t2) -> t1.getName().compareToIgnoreCase(t2.getName()));
        ClassroomProgressRVAdapter adapter = new ClassroomProgressRVAdapter(program.classroomArrayList, context);

        holder.recyclerView.setAdapter(adapter);

        setUpColor(holder);

    }

    @Override
    public int getItemCount() {
        return filteredData.size();
    }

    /**
     * Replaces the data and the collapse list and drops any filter result, since filteredData
     * becomes the new full list; an active search or progress filter has to be run again to apply
     * to the new data.
     */
    public void setData(ArrayList<Program> data, ArrayList<Integer> programsCollapsed) {
        this.data = data;
        this.filteredData = data;
        this.programsCollapsed = programsCollapsed;
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag and ids; nothing is redrawn until the next getFilter().filter(...) pass
     * reads them.
     */
    public void setProgressFilterApplied(boolean isProgressFilterApplied, ArrayList<Integer> applied_filters) {
        this.isProgressFilterApplied = isProgressFilterApplied;
        this.applied_filters = applied_filters;
    }


    /**
     * The title click listeners are attached once per holder and read the program from the view's
     * tag, so they act on whichever program was bound last.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCompletedClassrooms;
        private RecyclerView recyclerView;
        private CardView cardView;
        private TextView tvProgramTitle;
        private TextView tvProgramTitleExpanded;
        private CustomProgressBar progressBar;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_layout);
            tvProgramTitle = itemView.findViewById(R.id.program_name);
            tvCompletedClassrooms = itemView.findViewById(R.id.classroom_completed);
            recyclerView = itemView.findViewById(R.id.classroom_recyclerview);
            recyclerView.setHasFixedSize(true);
            tvProgramTitleExpanded = itemView.findViewById(R.id.label_program_expanded);
            progressBar = itemView.findViewById(R.id.classroom_progress_bar);



            // Tapping the collapsed title expands the card: the id is removed from the collapse
            // list and the updated list is posted with the current user id, then the views are
            // switched directly without a rebind. Removal is by the position that indexOf returns.
            tvProgramTitle.setOnClickListener((view) -> {

                Program tag = (Program) view.getTag();
                if(tag!=null && tag.program_nid==-1)
                    return;

                if (programsCollapsed.contains(tag.program_nid)) {
                    programsCollapsed.remove(programsCollapsed.indexOf(tag.program_nid));
                    helper.postProgramsCollapsed(programsCollapsed, String.valueOf(App.getInstance().getUid()));
                }
                recyclerView.setVisibility(View.VISIBLE);
                tvProgramTitleExpanded.setVisibility(View.VISIBLE);
                tvProgramTitle.setVisibility(View.GONE);
                tvCompletedClassrooms.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

            });

            // Tapping the expanded title collapses the card; the id is added only when absent, and
            // the server is posted only when the list actually changed.
            tvProgramTitleExpanded.setOnClickListener((view) -> {

                Program tag = (Program) view.getTag();
                if(tag!=null && tag.program_nid==-1)
                    return;

                if (!programsCollapsed.contains(tag.program_nid)) {
                    programsCollapsed.add(tag.program_nid);
                    helper.postProgramsCollapsed(programsCollapsed, String.valueOf(App.getInstance().getUid()));
                }
                recyclerView.setVisibility(View.GONE);
                tvProgramTitleExpanded.setVisibility(View.GONE);
                tvProgramTitle.setVisibility(View.VISIBLE);
                tvCompletedClassrooms.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);


            });


        }


    }

    /**
     * An empty query starts from the full data and, if the progress filter is on, keeps only
     * classrooms whose stored type is in applied_filters. A non-empty query searches the
     * progress-filtered full data when the progress filter is on, and the full data otherwise.
     */
    @Override
    public Filter getFilter() {

        return new Filter() {


            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // As with android.widget.Filter, this runs on a worker thread and only builds new
                // lists from data and applied_filters as they are then; publishResults swaps the
                // result in on the main thread.
                String charString = constraint.toString();

                ArrayList<Program> result = data;

                if (isProgressFilterApplied) {

                    ArrayList<Program> programs = new ArrayList<>();
                    for (Program program : data) {

                        ArrayList<Classroom> classroomArrayList = new ArrayList<>();

                        // Each program gets a fresh classroom list, so building the filtered copy
                        // never changes the original program's classrooms.
                        filterClassroomsWithProgress(applied_filters, programs, program, classroomArrayList);
                    }

                    result = programs;
                }

                if (!charString.isEmpty()) {

                    ArrayList<Program> filteredList = new ArrayList<>();

                    // With the progress filter on, the query is applied within the
                    // progress-filtered full data, so both filters combine.
                    getFilteredData(charString, filteredList, result);
                    result = filteredList;
                }


                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            // Matching is a case-insensitive substring test on the program title first; a title
            // match keeps the program with all its classrooms, otherwise it is kept only with the
            // classrooms whose names match. Example: the query "bio" keeps program "Biology" whole
            // and keeps only the classroom "Bio Lab" from program "Science".
            private void getFilteredData(String charString, ArrayList<Program> filteredList, ArrayList<Program> data) {
                for (Program program : data) {

                    ArrayList<Classroom> classroomArrayList = new ArrayList<>();
                    if (program.program_title.toLowerCase().contains(charString.toLowerCase())) {
                        // The flag is set on a copy, so the object held in data stays unflagged.
                        Program matchingProgram = new Program();
                        matchingProgram.program_title = program.program_title;
                        matchingProgram.program_nid = program.program_nid;
                        matchingProgram.classroomArrayList = program.classroomArrayList;
                        matchingProgram.isFiltered = true;
                        filteredList.add(matchingProgram);

                    } else {

                        filterMatchingClassrooms(charString, filteredList, program, classroomArrayList);
                    }
                }
            }


            // The copy is built even when no classroom matches, but it is added only when at least
            // one does, so programs with no hit drop out.
            private void filterMatchingClassrooms(String charString, ArrayList<Program> filteredList, Program program, ArrayList<Classroom> classroomArrayList) {
                for (Classroom classroom : program.classroomArrayList) {

                    if (classroom.getName().toLowerCase().contains(charString.toLowerCase())) {
                        classroomArrayList.add(classroom);
                    }

                }
                Program programWithMatchingClassrooms = new Program();
                programWithMatchingClassrooms.program_title = program.program_title;
                programWithMatchingClassrooms.program_nid = program.program_nid;
                programWithMatchingClassrooms.classroomArrayList = classroomArrayList;
                programWithMatchingClassrooms.isFiltered = true;
                if (classroomArrayList.size() != 0) {
                    filteredList.add(programWithMatchingClassrooms);
                }
            }

            // A classroom is added once for each id in the list that equals its stored progress
            // type; programs left with no classrooms are dropped, and kept ones are flagged
            // isFiltered so they show expanded.
            private void filterClassroomsWithProgress(ArrayList<Integer> integers, ArrayList<Program> programs, Program program, ArrayList<Classroom> classroomArrayList) {

                for (Classroom classroom : program.classroomArrayList) {
                    for (Integer classRoomProgressId : integers) {
                        if (classRoomProgressId == classroom.getProgressType()) {
                            classroomArrayList.add(classroom);
                        }
                    }
                }

                Program programWithMatchingClassrooms = new Program();
                programWithMatchingClassrooms.program_title = program.program_title;
                programWithMatchingClassrooms.program_nid = program.program_nid;
                programWithMatchingClassrooms.classroomArrayList = classroomArrayList;
                programWithMatchingClassrooms.isFiltered = true;

                if (classroomArrayList.size() != 0) {
                    programs.add(programWithMatchingClassrooms);
                }


            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The results hold the list built in performFiltering, so the cast matches what
                // was stored there; the whole list is then redrawn.
                filteredData = (ArrayList<Program>) results.values;
                notifyDataSetChanged();
            }

        };


    }

    /**
     * Colors come from hex strings saved in shared preferences and parsed with Color.parseColor;
     * dark mode chooses the dark pair of keys, and the card and expanded title are colored only
     * when that surface color is saved.
     */
    private void setUpColor(@NonNull ProgramsRVAdapter.ViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(context, holder.recyclerView, DarkModeEnum.BACKGROUND_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(context, holder.tvProgramTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(context, holder.tvProgramTitleExpanded, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);

        if (ViewUtils.isDarkModeEnable(context)) {
            final String color_dark = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
            final String bg_dark = App.getInstance().getSharedPrefs().getString("BACKGROUND_COLOR_DARK", null);
            if (color_dark != null) {
                holder.cardView.setCardBackgroundColor(Color.parseColor(color_dark));
                holder.tvProgramTitleExpanded.setBackgroundColor(Color.parseColor(bg_dark));
            }
        } else {
            final String color = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR", null);
            final String bg = App.getInstance().getSharedPrefs().getString("BACKGROUND_COLOR", null);
            if (color != null) {
                holder.cardView.setCardBackgroundColor(Color.parseColor(color));
                holder.tvProgramTitleExpanded.setBackgroundColor(Color.parseColor(bg));
            }
        }
    }

    /**
     * Builds four bar segments in the fixed order completed, not completed successfully, in
     * progress and not started, each sized as its share of the total count.
     */
    private void initDataToSeekBar(CustomProgressBar seekBar,int completedCount,int notStartedCount,int notCompletedCount,int inProgress) {

        ArrayList<ProgressItem> progressItemList = new ArrayList<ProgressItem>();


        int sum = completedCount + notStartedCount + notCompletedCount + inProgress;

        // With no classrooms the bar gets an empty list, which avoids dividing by zero and clears
        // any segments left from a program bound earlier to this holder.
        if (sum == 0) {
            Log.d("ProgramAdapter", "No classrooms to show");
            seekBar.initData(progressItemList);
            seekBar.invalidate();
            return;
        }


        try {
            // completed classrooms
            ProgressItem progressItem1 = new ProgressItem();

            // Example: 2 completed of 5 gives 200 / 5.0 = 40.0, so the completed segment takes 40
            // percent.
            progressItem1.progressItemPercentage = ((Math.round(completedCount * 100))/(double)sum);

            progressItem1.color = ViewUtils.getSuccessColor(context);

            progressItemList.add(progressItem1);

            // classrooms not completed successfully
            ProgressItem progressItem2 = new ProgressItem();

            progressItem2.progressItemPercentage = ((Math.round(notCompletedCount * 100))/(double)sum);

            progressItem2.color =ContextCompat.getColor(context,R.color.pie_chart_orange);

            progressItemList.add(progressItem2);

            ProgressItem progressItem4 = new ProgressItem();

            progressItem4.progressItemPercentage = ((Math.round(inProgress * 100))/(double)sum);

            progressItem4.color = ContextCompat.getColor(context,R.color.status_bg);

            progressItemList.add(progressItem4);

            // classrooms not started
            ProgressItem progressItem3 = new ProgressItem();

            progressItem3.progressItemPercentage =((Math.round(notStartedCount * 100))/(double)sum);


            if(ViewUtils.isDarkModeEnable(context)){
                progressItem3.color = ContextCompat.getColor(context,R.color.surface);
            }else {
                progressItem3.color = ContextCompat.getColor(context,R.color.white);
            }
            progressItemList.add(progressItem3);


            // set the progress item in the seekbar
            seekBar.initData(progressItemList);
            seekBar.invalidate();

        } catch (ArithmeticException e) {
            Log.d("ProgramAdapter", "Divide by zero exception");
        }
    }
}
