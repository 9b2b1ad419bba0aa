/*
 * Shows the user's programs in a searchable, filterable list with swipe-to-refresh, themed from
 * dark-mode utilities and brand colors saved in shared preferences. Loading is a chain:
 * onActivityCreated and the refresh gesture call helper.getUserData(), and results come back as
 * events to onEventMainThread. Command 455 stores the collapsed ids and asks for classrooms, 454
 * stores the sorted programs and asks for progress and up-next data, and 55 ends the load and
 * enables the filter button. Typed search text and the progress filters chosen in
 * ProgramFilterBottomSheet both go through the adapter's filter. applied_filters is shared by the
 * filter sheet, the header label and the adapter.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.adapter.ProgramsRVAdapter;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.ClassroomEntity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.Program;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Listens for search text through SearchView.OnQueryTextListener and for filter choices from
 * ProgramFilterBottomSheet, and routes both into ProgramsRVAdapter.
 */
public class ProgramsFragment extends BaseFragment implements androidx.appcompat.widget.SearchView.OnQueryTextListener, ProgramFilterBottomSheet.FilterAppliedListener {

    public static final String TAG = ProgramsFragment.class.getSimpleName();
    private Activity activity;
    private ServiceHelper helper;
    /**
     * The adapter gets this list at creation, but event 454 replaces the reference with the
     * downloaded list. From then on, a refresh clears that newer list.
     */
    private ArrayList<Program> programs = new ArrayList<>();
    private ProgramsRVAdapter adapter;
    private PvtSiteInfo info;
    private Toolbar toolbar;
    private TextView title;
    private ImageView backButton;
    /**
     * Staff and "other role" users get no progress filter button; see onCreateView.
     */
    private boolean isTeacher;
    private boolean isOtherUser;
    /**
     * Ids passed to the adapter with the programs; replaced by the payload of event 455 before the
     * programs arrive.
     */
    private ArrayList<Integer> programsCollapsed = new ArrayList<>();
    private androidx.appcompat.widget.SearchView searchView;
    private ImageView progressFilter;
    private View filter_header;
    /**
     * Progress filter codes 0 to 3 (see onFilterApplied). Null until the first refresh, clear or
     * applied filter, and handed as-is to ProgramFilterBottomSheet.newInstance.
     */
    private ArrayList<Integer> applied_filters;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View rootView;

    /**
     * Runs before onCreateView, so the host activity, the service helper, the site info and both
     * permission flags are ready when the views are built.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Assumes the host is an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        helper = new ServiceHelper(activity);
        info = App.getInstance().getPvtSiteInfo();
        isTeacher = App.getInstance().getSitePermission("consider as staff", false);
        isOtherUser = App.getInstance().getSitePermission("is other role", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_program_layout, container, false);
        toolbar = rootView.findViewById(R.id.mToolbar);
        title = rootView.findViewById(R.id.title);
        // Uses the capitalized "!Classrooms" key and falls back to "Modules" only when there is no
        // site info at all.
        String modulesTerm = info != null ? info.whitelistTerms.get("!Classrooms") : "Modules";
        title.setText(modulesTerm);
        backButton = rootView.findViewById(R.id.ivBack);
        progressFilter = rootView.findViewById(R.id.classrooms_filter);
        // The filter icon is visible only when the user is neither staff nor "other role".
        progressFilter.setVisibility(isOtherUser || isTeacher ? View.GONE : View.VISIBLE);

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        // The spinner shows at once for the first load. It stops on event 55, on an error event or
        // in onPause.
        swipeRefreshLayout.setRefreshing(true);
        filter_header = rootView.findViewById(R.id.filter_applied);
        RecyclerView recyclerView = rootView.findViewById(R.id.program_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is given the fragment's current list objects for both the programs and the
        // collapsed ids.
        adapter = new ProgramsRVAdapter(programs, activity, programsCollapsed);
        recyclerView.setAdapter(adapter);
        // Inside FragmentContainerActivity the host toolbar is hidden and this fragment's own back
        // button replaces it. Under any other host the back button stays hidden.
        if (activity instanceof FragmentContainerActivity) {
            ((FragmentContainerActivity) activity).hideToolbar();
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(v -> {
                activity.onBackPressed();
            });
        } else {
            backButton.setVisibility(View.GONE);
        }
        searchView = rootView.findViewById(R.id.search);
        // Looks up the SearchView's inner text field by the appcompat id. If the lookup or styling
        // throws, the error is printed and the view keeps its default font.
        try {
            TextView searchText = searchView.findViewById(R.id.search_src_text);
            Typeface typeface = Typeface.create("sans-serif", Typeface.NORMAL);
            searchText.setTypeface(typeface);
            searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The query is cleared before the listener is attached, and the view is expanded so the
        // text field shows rather than just the search icon.
        searchView.setQuery("", false);
        searchView.setOnQueryTextListener(this);
        searchView.clearFocus();
        searchView.onActionViewExpanded();
        // Each white-label term is used only when its lowercase key is present; otherwise
        // "classrooms" or "programs" fills the two format arguments of the hint.
        String whiteLabelClass = info != null && info.whitelistTerms.containsKey("!classrooms") ? info.whitelistTerms.get("!classrooms") : "classrooms";
        String whiteLabelProgram = info != null && info.whitelistTerms.containsKey("!programs") ? info.whitelistTerms.get("!programs") : "programs";
        searchView.setQueryHint(getString(R.string.search_programs, whiteLabelProgram, whiteLabelClass));
        searchView.setOnClickListener(v -> searchView.setIconified(false));
        // A refresh wipes the search text, the filters and the header, empties the list on screen,
        // and restarts the whole load chain from getUserData.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            searchView.setQuery("", false);
            searchView.clearFocus();
            filter_header.setVisibility(View.GONE);
            applied_filters = new ArrayList<>();
            adapter.setProgressFilterApplied(false, applied_filters);
            programs.clear();
            adapter.notifyDataSetChanged();
            helper.getUserData();
        });
        setUpColors();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load; the results arrive later as events.
        helper.getUserData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (searchView != null) {
            searchView.clearFocus();
        }
        Utils.trackingScreenViews("/classroom/*", "Programs");
        // Runs again on every resume, so a theme or color preference changed elsewhere shows up
        // when the user comes back.
        setUpColors();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears a spinner left by a load still in progress, so it does not show again on return
        // until the next refresh.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Skipped when the fragment is not attached. It first applies the shared dark-mode colors,
     * then brand colors from shared preferences, picking the _DARK keys or the plain keys by the
     * current mode. Any stored color string must be in a form Color.parseColor accepts, such as
     * "#1A2B3C"; a malformed one throws IllegalArgumentException.
     */
    public void setUpColors() {
        if (isAdded()) {
            CoordinatorLayout coordinatorLayout = rootView.findViewById(R.id.cl_root_view);
            DarkModeUtils.Companion.setUpColor(activity, coordinatorLayout, DarkModeEnum.BACKGROUND_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(activity, filter_header, DarkModeEnum.BACKGROUND_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(activity, swipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(activity, searchView, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(activity, (TextView) filter_header.findViewById(R.id.tvFilterAppliedLabel), DarkModeEnum.TITLE_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(activity, (TextView) filter_header.findViewById(R.id.tvFilterApplied), DarkModeEnum.TITLE_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(activity, searchView, DarkModeEnum.BACKGROUND_COLOR, 1f);
            TextView searchText = searchView.findViewById(R.id.search_src_text);
            DarkModeUtils.Companion.setUpColor(activity, searchText, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
            // Sets the hint color only; the typed text color was set just above.
            DarkModeUtils.Companion.setUpColorHint(activity, (EditText) searchView.findViewById(R.id.search_src_text), DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
            Typeface typeface = Typeface.create("sans-serif", Typeface.NORMAL);
            searchText.setTypeface(typeface);
            searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            if (ViewUtils.isDarkModeEnable(activity)) {
                String nav_color = App.getInstance().getSharedPrefs().getString("NAV_COLOR_DARK", null);
                String nav_text_color = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                // Toolbar, title, back and filter colors are applied only when both the background
                // and the text color are stored; one alone changes nothing.
                if (nav_color != null && nav_text_color != null) {
                    toolbar.setBackgroundColor(Color.parseColor(nav_color));
                    title.setTextColor(Color.parseColor(nav_text_color));
                    backButton.setColorFilter(Color.parseColor(nav_text_color));
                    progressFilter.setColorFilter(Color.parseColor(nav_text_color));
                }
                // In dark mode the text field tint uses the dark border key, while the search
                // plate uses the light-mode BACKGROUND_BORDER_COLOR key.
                String backgroundBorder = App.getInstance().getSharedPrefs().getString("BACKGROUND_BORDER_COLOR_DARK", null);
                String borderColor = App.getInstance().getSharedPrefs().getString("BACKGROUND_BORDER_COLOR", null);
                String ICON_DEFAULT_COLOR = App.getInstance().getSharedPrefs().getString("ICON_DEFAULT_COLOR_DARK", null);
                if (backgroundBorder != null) {
                    ColorStateList backGroundColorTheme = ColorStateList.valueOf(Color.parseColor(backgroundBorder));
                    searchView.findViewById(R.id.search_src_text).setBackgroundTintList(backGroundColorTheme);
                }
                if (borderColor != null) {
                    ColorStateList plateColorTheme = ColorStateList.valueOf(Color.parseColor(borderColor));
                    searchView.findViewById(R.id.search_plate).setBackgroundTintList(plateColorTheme);
                }
                ImageView searchClose = searchView.findViewById(R.id.search_close_btn);
                if (ICON_DEFAULT_COLOR != null) {
                    searchClose.setColorFilter(Color.parseColor(ICON_DEFAULT_COLOR), PorterDuff.Mode.SRC_ATOP);
                }
                ImageView searchIcon = searchView.findViewById(R.id.search_button);
                if (ICON_DEFAULT_COLOR != null) {
                    searchIcon.setColorFilter(Color.parseColor(ICON_DEFAULT_COLOR), PorterDuff.Mode.SRC_ATOP);
                }

            } else {
                String nav_color = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
                String nav_text_color = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
                if (nav_color != null && nav_text_color != null) {
                    toolbar.setBackgroundColor(Color.parseColor(nav_color));
                    title.setTextColor(Color.parseColor(nav_text_color));
                    backButton.setColorFilter(Color.parseColor(nav_text_color));
                    progressFilter.setColorFilter(Color.parseColor(nav_text_color));
                }
                String borderColor = App.getInstance().getSharedPrefs().getString("BACKGROUND_BORDER_COLOR", null);
                String ICON_DEFAULT_COLOR = App.getInstance().getSharedPrefs().getString("ICON_DEFAULT_COLOR", null);
                if (borderColor != null) {
                    ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor(borderColor));
                    searchView.findViewById(R.id.search_src_text).setBackgroundTintList(colorStateList);
                }
                searchView.setGravity(Gravity.BOTTOM);

                ImageView searchClose = searchView.findViewById(R.id.search_close_btn);
                if (ICON_DEFAULT_COLOR != null) {
                    searchClose.setColorFilter(Color.parseColor(ICON_DEFAULT_COLOR), PorterDuff.Mode.SRC_ATOP);
                }
                ImageView searchIcon = searchView.findViewById(R.id.search_button);
                if (ICON_DEFAULT_COLOR != null) {
                    searchIcon.setColorFilter(Color.parseColor(ICON_DEFAULT_COLOR), PorterDuff.Mode.SRC_ATOP);
                }

            }
            // Redraws every row so the adapter's views pick up the new colors.
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Handles the load chain by command code, in the order the requests are made: 455, then 454,
     * then 55. Any other code is ignored.
     */
    public void onEventMainThread(Contract.EventResponse eventResponse) {
        switch (eventResponse.cmd) {
            case 455:
                // Unchecked cast; the payload for 455 must be an ArrayList<Integer>.
                programsCollapsed = (ArrayList<Integer>) eventResponse.data;
                helper.getClassroomsWithPermissions();
                break;
            case 454:
                programs = (ArrayList<Program>) eventResponse.data;
                // Sorts by title ignoring case, so "algebra" comes before "Biology". Every
                // program_title must be non-null, or the comparator throws.
                Collections.sort(programs, (o1, o2) -> o1.program_title.compareToIgnoreCase(o2.program_title));
                adapter.setData(programs, programsCollapsed);
                helper.getClassroomProgress();
                // Reads the stored classrooms in weight order from the local database and collects
                // their ids in that same order.
                List<ClassroomEntity> classroomEntities = AppDataBase.Companion.getDatabaseInstance(getActivity()).classroomDao().getClassroomsByWeightMainThread();
                List<Integer> classroomsIds = new ArrayList<>();
                if (classroomEntities != null && !classroomEntities.isEmpty()) {
                    for (ClassroomEntity classroomEntity : classroomEntities) {
                        classroomsIds.add(classroomEntity.getId());
                    }
                    // Up-next data is requested only when at least one classroom is stored
                    // locally.
                    helper.refreshClassroomUpNext(classroomsIds, false);

                }
                break;
            case 55:
                // Event 55 ends the load. The filter button only responds from here on, and each
                // new 55 replaces its click listener.
                swipeRefreshLayout.setRefreshing(false);
                adapter.notifyDataSetChanged();
                progressFilter.setOnClickListener(v -> {
                    // Opens the sheet with the current filters, which may still be null before any
                    // refresh or filter, and registers this fragment for the result.
                    ProgramFilterBottomSheet programFilterBottomSheet = ProgramFilterBottomSheet.newInstance(applied_filters);
                    programFilterBottomSheet.setFilterAppliedListener(this);
                    // The host must be either MainActivity or FragmentContainerActivity; under any
                    // other activity the cast in the else branch throws ClassCastException.
                    if (activity instanceof MainActivity) {
                        programFilterBottomSheet.show(((MainActivity) activity).getSupportFragmentManager(), "ProgramBottomSheetDialog");
                    } else {
                        programFilterBottomSheet.show(((FragmentContainerActivity) activity).getSupportFragmentManager(), "ProgramBottomSheetDialog");
                    }
                });
                break;
        }
    }

    /**
     * Any error stops the spinner. The message goes to the token refresh handler, and the
     * exception is logged as a non-fatal crash.
     */
    public void onEventMainThread(ErrorEventModel errorEventModel) {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        Utils.refreshTokenCallback(activity, errorEventModel.getMessage());
        ViewUtils.nonfatalCrashLogs(errorEventModel.getE());

    }

    /**
     * Resets the search and the header through clearFilter first, then applies the new list.
     * filter_list must be non-null because its size is read directly. An empty list leaves the
     * header hidden, and the clearFilter call has already refiltered the rows.
     */
    @Override
    public void onFilterApplied(ArrayList<Integer> filter_list) {
        clearFilter();
        applied_filters = filter_list;
        View applied_filter_header = rootView.findViewById(R.id.filter_applied);
        applied_filter_header.setVisibility(applied_filters.size() == 0 ? View.GONE : View.VISIBLE);
        adapter.setProgressFilterApplied(applied_filters.size() != 0, filter_list);
        String filter_type_string = "";
        if (applied_filters.size() != 0) {
            TextView tvFilterAppliedLabel = applied_filter_header.findViewById(R.id.tvFilterApplied);
            TextView clear_filter = applied_filter_header.findViewById(R.id.tvClearFilters);
            clear_filter.setOnClickListener(v -> {
                clearFilter();
            });
            // index marks whether a label has been written yet. The first known code gets a
            // leading space and each later one gets a comma. For example, [2, 0] gives " <in
            // progress>, <not started>". Unknown codes add nothing and do not move index.
            int index = 0;
            for (Integer filter_type : filter_list) {
                if (filter_type == 0) {
                    filter_type_string += applied_filters.size() > 1 && index != 0 ? ", " + getResources().getString(R.string.label_not_started) : " " + getResources().getString(R.string.label_not_started);
                    index = 1;
                } else if (filter_type == 1) {
                    filter_type_string += applied_filters.size() > 1 && index != 0 ? ", " + getResources().getString(R.string.label_completed) : " " + getResources().getString(R.string.label_completed);
                    index = 1;
                } else if (filter_type == 2) {
                    filter_type_string += applied_filters.size() > 1 && index != 0 ? ", " + getResources().getString(R.string.label_in_progress) : " " + getResources().getString(R.string.label_in_progress);
                    index = 1;
                } else if (filter_type == 3) {
                    filter_type_string += applied_filters.size() > 1 && index != 0 ? ", " + getResources().getString(R.string.not_completed_successfully_label) : " " + getResources().getString(R.string.not_completed_successfully_label);
                    index = 1;
                }
            }
            tvFilterAppliedLabel.setText(filter_type_string);
            // Reruns the adapter filter with an empty query so that only the progress filter
            // narrows the rows.
            adapter.getFilter().filter("");
        }

    }

    /**
     * Resets the search text, the header and the filters but keeps the loaded programs, then
     * refilters so all of them show again.
     */
    private void clearFilter() {
        searchView.setQuery("", false);
        searchView.clearFocus();
        filter_header.setVisibility(View.GONE);
        applied_filters = new ArrayList<>();
        adapter.setProgressFilterApplied(false, applied_filters);
        adapter.getFilter().filter("");
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filters on submit as well as on each keystroke. Returning false lets the SearchView also
        // run its default submit handling.
        adapter.getFilter().filter(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every change in the text, including clearing it, refilters the list right away.
        adapter.getFilter().filter(newText);
        return false;
    }
}
