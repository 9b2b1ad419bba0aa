/*
 * Shows a bottom sheet of three switches that filter enrolment groups by whether approval is
 * required. newInstance puts the enrolment status and the current filter into the arguments.
 * onCreateView reads them back and sets the switches before it attaches listeners.
 * onCheckedChanged turns a toggle into a filter code, passes it to the matching page of the host
 * activity's ViewPager and closes the sheet. The host activity must contain that ViewPager, with
 * an EnrolGroupListFragment.EnrolGroupsPagerAdapter as its adapter.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

public class EnrolmentFilterBottomSheet extends BottomSheetDialogFragment implements CompoundButton.OnCheckedChangeListener{

    /**
     * The host activity, cast in onAttach. It supplies string resources and tracking, and it is
     * where the ViewPager is looked up when a switch changes.
     */
    private Activity activity;
    private TextView tvFilterLabel;
    private TextView tvEnrolmentStatusLabel;
    private TextView tvEnrolmentTypeLabel;
    private SwitchCompat scEnrolmentStatus;
    private SwitchCompat scApprovalRequired;
    private SwitchCompat scNoApprovalRequired;
    /**
     * A value of 1 selects the page at item 0 and the open-for-enrolment label. Any other value
     * selects item 1 and the pending-approval label.
     */
    private int enrol_status;
    private ViewPager viewPager;
    /**
     * The filter in force when the sheet opens: 0, APPROVAL_NEEDED or NO_APPROVAL_NEEDED. It only
     * sets the starting state of the two approval switches.
     */
    private int applied_filter_type;
    /**
     * These codes are passed to filterApplied. A filter of 0 is treated as no filter when the
     * switches are set up.
     */
    private static final int APPROVAL_NEEDED = 2;
    private static final int NO_APPROVAL_NEEDED=3;
    View view;

    /**
     * Both values travel in the arguments Bundle, which the fragment keeps when it is recreated,
     * and onCreateView reads them from there.
     */
    public static EnrolmentFilterBottomSheet newInstance(int enrol_status,int appliedFilterType){
        Bundle args = new Bundle();
        args.putInt("enrol_status",enrol_status);
        args.putInt("applied_filter_type",appliedFilterType);
        EnrolmentFilterBottomSheet b_sheet = new EnrolmentFilterBottomSheet();
        b_sheet.setArguments(args);
        return b_sheet;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.enrolment_filter_bottom_sheet,container,false);

        tvFilterLabel = view.findViewById(R.id.tvFilterLabel);
        tvEnrolmentStatusLabel = view.findViewById(R.id.tvEnrolmentStatus);
        tvEnrolmentTypeLabel = view.findViewById(R.id.tvEnrolmentType);
        scEnrolmentStatus = view.findViewById(R.id.scEnrolmentStatus);
        scApprovalRequired = view.findViewById(R.id.scApprovalRequired);
        scNoApprovalRequired = view.findViewById(R.id.scNoApprovalRequired);
        // The instance must come from newInstance, because that is what sets these arguments.
        enrol_status = getArguments().getInt("enrol_status");
        applied_filter_type = getArguments().getInt("applied_filter_type");

        String classroomTerm = "Classroom";
        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
        if (pvtSiteInfo != null) {
            classroomTerm = pvtSiteInfo.whitelistTerms.get("!Classroom");
        }

        tvFilterLabel.setText(activity.getResources().getString(R.string.filter_module_catalog,classroomTerm));
        scEnrolmentStatus.setText((enrol_status==1)?activity.getResources().getString(R.string.open_for_enrolment):activity.getResources().getString(R.string.pending_approval));
        // With filter 0 both approval switches start checked. With 2 only scNoApprovalRequired is
        // checked, and with 3 only scApprovalRequired.
        scApprovalRequired.setChecked(applied_filter_type==NO_APPROVAL_NEEDED || applied_filter_type==0);
        scNoApprovalRequired.setChecked(applied_filter_type==APPROVAL_NEEDED || applied_filter_type==0);
        scEnrolmentStatus.setChecked(true);
        // Listeners are attached after the initial setChecked calls, so setting up the view does
        // not fire onCheckedChanged and apply a filter.
        scEnrolmentStatus.setOnCheckedChangeListener(this);
        scApprovalRequired.setOnCheckedChangeListener(this);
        scNoApprovalRequired.setOnCheckedChangeListener(this);

        return view;
    }

    public void setUpColor() {

        // Colouring is skipped while the fragment is detached, because getActivity() would then
        // return null.
        if (isAdded()) {

            DarkModeUtils.Companion.setUpColor(getActivity(), view, DarkModeEnum.SURFACE_COLOR, 1F);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) view.findViewById(R.id.base_list_frag_view), DarkModeEnum.SURFACE_BORDER_COLOR, 1F);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) view.findViewById(R.id.enrolment_divider), DarkModeEnum.SURFACE_BORDER_COLOR, 1F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvFilterLabel, DarkModeEnum.TITLE_TEXT_COLOR, 0.54F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvEnrolmentStatusLabel, DarkModeEnum.TITLE_TEXT_COLOR, 0.54F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvEnrolmentTypeLabel, DarkModeEnum.TITLE_TEXT_COLOR, 0.54F);
            DarkModeUtils.Companion.setUpColor(getActivity(), scApprovalRequired, DarkModeEnum.SECONDARY_TEXT_COLOR, 1F);
            DarkModeUtils.Companion.setUpColor(getActivity(), scEnrolmentStatus, DarkModeEnum.SECONDARY_TEXT_COLOR, 1F);
            DarkModeUtils.Companion.setUpColor(getActivity(), scNoApprovalRequired, DarkModeEnum.SECONDARY_TEXT_COLOR, 1F);

        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Colours are reapplied and a screen view is logged each time the sheet becomes visible.
        setUpColor();
        Utils.trackingScreenViews("/classroom/*", "Enrol");
        App.getInstance().faTrackScreens("Enrol",activity);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


        // The ViewPager is looked up in the host activity's layout on every change, not in this
        // sheet's own view.
        viewPager = activity.findViewById(R.id.classrooms_and_groups_viewpager);
        EnrolGroupListFragment.EnrolGroupsPagerAdapter adapter = (EnrolGroupListFragment.EnrolGroupsPagerAdapter) viewPager.getAdapter();

        // The page index follows enrol_status: 0 when the status is 1, otherwise 1. Both pages
        // receive filterApplied(code, status).
        if (enrol_status == 1){
            AvailableEnrolGroupFragment fragment = (AvailableEnrolGroupFragment) adapter.getItem(0);

            switch(buttonView.getId()) {

                case R.id.scEnrolmentStatus :
                    // Flipping the switch straight back keeps the status switch checked, so it
                    // only shows which list is being filtered.
                    buttonView.setChecked(!isChecked);
                    break;
                case R.id.scApprovalRequired:
                    // Unchecking this switch sends APPROVAL_NEEDED (2) and checking it sends
                    // NO_APPROVAL_NEEDED (3). For example, starting from filter 0 with status 1,
                    // unchecking it calls filterApplied(2, 1) on page 0 and closes the sheet.
                    fragment.filterApplied(!isChecked? APPROVAL_NEEDED :NO_APPROVAL_NEEDED,enrol_status);
                    dismiss();
                    break;
                case R.id.scNoApprovalRequired:
                    // This switch maps the other way: checked sends 2 and unchecked sends 3. Any
                    // change takes effect at once and dismisses the sheet, so each opening applies
                    // a single toggle.
                    fragment.filterApplied(isChecked?APPROVAL_NEEDED:NO_APPROVAL_NEEDED,enrol_status);
                    dismiss();
                    break;
            }
        }

        else {

            // The same mapping as the branch above, sent to the page at item 1.
            PendingEnrolGroupFragment fragment = (PendingEnrolGroupFragment) adapter.getItem(1);
            switch(buttonView.getId()) {

                case R.id.scEnrolmentStatus :
                    buttonView.setChecked(!isChecked);
                    break;
                case R.id.scApprovalRequired:
                    fragment.filterApplied(!isChecked?APPROVAL_NEEDED:NO_APPROVAL_NEEDED,enrol_status);
                    dismiss();
                    break;
                case R.id.scNoApprovalRequired:
                    fragment.filterApplied(isChecked?APPROVAL_NEEDED:NO_APPROVAL_NEEDED,enrol_status);
                    dismiss();
                    break;
            }
        }
    }
}
