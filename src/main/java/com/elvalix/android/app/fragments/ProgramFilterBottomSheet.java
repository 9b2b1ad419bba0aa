/*
 * Lets the user toggle four progress-status filters in a bottom sheet. The switches start from the
 * "applied_filters" argument list, and each one maps to one of the status constants. Any toggle
 * adds or removes its constant, passes the whole list to the FilterAppliedListener, then dismisses
 * the sheet, so each opening reports one change. setFilterAppliedListener must be called before
 * the user toggles a switch.
 */
package com.elvalix.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

import java.util.ArrayList;

public class ProgramFilterBottomSheet extends BottomSheetDialogFragment implements CompoundButton.OnCheckedChangeListener {
    private View view;
    private FilterAppliedListener filterAppliedListener;
    /**
     * Values kept in the filter list and passed to the listener; each switch maps to exactly one
     * of them.
     */
    public static final int NOT_STARTED = 0;
    public static final int COMPLETED = 1;
    public static final int IN_PROGRESS = 2;
    public static final int NOT_COMPLETED_SUCCESSFULLY = 3;

    private SwitchCompat scCompleted, scInProgress, scNotCompletedSuccessfully, scNotStarted;
    private TextView tvFilterLabel;
    private ArrayList<Integer> applied_filters;

    public ProgramFilterBottomSheet() {
    }

    /**
     * The list may be null; onCreateView replaces null with an empty list.
     */
    public static ProgramFilterBottomSheet newInstance(ArrayList<Integer> applied_filters){
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("applied_filters", applied_filters);
        ProgramFilterBottomSheet programFilterBottomSheet = new ProgramFilterBottomSheet();
        programFilterBottomSheet.setArguments(bundle);
        return programFilterBottomSheet;
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    public void setFilterAppliedListener(FilterAppliedListener filterAppliedListener) {
        this.filterAppliedListener = filterAppliedListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.program_classroom_status_filter, container, false);
        tvFilterLabel = view.findViewById(R.id.tvFilterLabel);


        // Progress Status Filter
        scNotStarted = view.findViewById(R.id.scNotStarted);
        scCompleted = view.findViewById(R.id.scCompleted);
        scInProgress = view.findViewById(R.id.scInProgress);
        scNotCompletedSuccessfully = view.findViewById(R.id.scNotCompleted);
        applied_filters = getArguments().getIntegerArrayList("applied_filters");
        if(applied_filters == null){
            applied_filters = new ArrayList<>();
        }
        // Initial states are set before the listeners are attached, so restoring them doesn't call
        // applyFilter, which would report and dismiss at once.
        scNotStarted.setChecked(applied_filters.contains(NOT_STARTED));
        scCompleted.setChecked(applied_filters.contains(COMPLETED));
        scInProgress.setChecked(applied_filters.contains(IN_PROGRESS));
        scNotCompletedSuccessfully.setChecked(applied_filters.contains(NOT_COMPLETED_SUCCESSFULLY));

        scNotStarted.setOnCheckedChangeListener(this);
        scCompleted.setOnCheckedChangeListener(this);
        scInProgress.setOnCheckedChangeListener(this);
        scNotCompletedSuccessfully.setOnCheckedChangeListener(this);
        return view;
    }

    /**
     * Guarded by isAdded so getActivity() is non-null; called from onResume so colors follow the
     * current theme each time the sheet shows.
     */
    public void setUpColor() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), view, DarkModeEnum.SURFACE_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) view.findViewById(R.id.bottom_sheet_sliding_indicator), DarkModeEnum.SURFACE_BORDER_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvFilterLabel, DarkModeEnum.TITLE_TEXT_COLOR, .54f);

            DarkModeUtils.Companion.setUpColor(getActivity(), scNotCompletedSuccessfully, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), scCompleted, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), scInProgress, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), scNotStarted, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpColor();
        Utils.trackingScreenViews("/classroom/*", "Programs");
    }

    // Adds or removes the status filter of the toggled switch
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.scCompleted:
                applyFilter(isChecked, COMPLETED);
                break;
            case R.id.scInProgress:
                applyFilter(isChecked, IN_PROGRESS);
                break;
            case R.id.scNotCompleted:
                applyFilter(isChecked, NOT_COMPLETED_SUCCESSFULLY);
                break;
            case R.id.scNotStarted:
                applyFilter(isChecked, NOT_STARTED);
                break;
        }
    }

    /**
     * Unchecking removes by position, not by value, because indexOf returns an int. Example: with
     * [2, 0], unchecking NOT_STARTED finds index 1 and leaves [2].
     */
    private void applyFilter(boolean isChecked, int filter) {
        if(isChecked){
            applied_filters.add(filter);
        }else{
            applied_filters.remove(applied_filters.indexOf(filter));
        }
        // Passes the same list instance held by this sheet, so the listener sees every later
        // change made to it.
        filterAppliedListener.onFilterApplied(applied_filters == null ? new ArrayList<>() : applied_filters);
        dismiss();
    }

    /**
     * Implemented by the caller to receive the full set of selected status constants after each
     * toggle.
     */
    public interface FilterAppliedListener {
        void onFilterApplied(ArrayList<Integer> applied_filters);
    }
}
