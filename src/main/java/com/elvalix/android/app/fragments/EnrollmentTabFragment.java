/*
 * Lists enrolment requests for one user or one group, filtered by status, and writes approve or
 * reject results to the local database. onAttach reads the arguments set by newInstance; a view_by
 * of Users, ignoring case, selects user enrolments, and any other value selects group enrolments.
 * A view model LiveData query is observed once per created view, guarded by enrollmentObserved.
 * Each update refills the adapter and shows the empty-state text when the list is empty. Event bus
 * handlers for command 136 dismiss the adapter's progress dialog and, on success, update the
 * enrolment row and show a toast.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.EnrolmentTabRVAdapter;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.GroupEnrollmentsEntity;
import com.elvalix.android.app.architecture.entity.UserEnrollmentsEntity;
import com.elvalix.android.app.architecture.viewmodel.EnrollmentViewModel;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.List;

public class EnrollmentTabFragment extends BaseFragment {

    private static final int USER_ENROLLMENT_LOADER = 0;
    private static final int GROUP_ENROLLMENT_LOADER = 1;
    private Activity activity;
    private View v;
    private TextView helpText;
    private EnrolmentTabRVAdapter adapter;

    private EnrollmentViewModel enrollmentViewModel;

    private int enrol_status;
    private int id;
    private String view_by;
    /**
     * Reset in onCreateView and set by the first setup call, so the query is observed only once
     * per view even though onActivityCreated and onResume both call setup.
     */
    private boolean enrollmentObserved;

    public EnrollmentTabFragment() {
        // Required empty public constructor
    }

    public static EnrollmentTabFragment newInstance(int groupEnrolStatus, int id, String view_by) {
        EnrollmentTabFragment fragment = new EnrollmentTabFragment();
        Bundle args = new Bundle();
        args.putInt("group_enrol_status", groupEnrolStatus);
        args.putInt("id", id);
        args.putString("view_by", view_by);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        // These values come from the bundle built in newInstance.
        enrol_status = getArguments().getInt("group_enrol_status");
        id = getArguments().getInt("id");
        view_by = getArguments().getString("view_by");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.enrolment_tab_fragment, container, false);
        enrollmentObserved = false;
        enrollmentViewModel = new ViewModelProvider(this).get(EnrollmentViewModel.class);
        RecyclerView groupRecycler = v.findViewById(R.id.classroom_material_recycler_view);
        helpText = v.findViewById(R.id.classroom_material_help_text);
        Toolbar groupToolbar = v.findViewById(R.id.classroom_material_toolbar);
        helpText.setText(activity.getResources().getString(R.string.no_results_found));
        groupToolbar.setVisibility(View.GONE);
        // The adapter receives the status and view_by so its rows match the query chosen later.
        adapter = new EnrolmentTabRVAdapter(activity, enrol_status, view_by);
        groupRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        groupRecycler.setAdapter(adapter);
        return v;
    }

    public void setUpColor() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), helpText, DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), v, DarkModeEnum.BACKGROUND_COLOR, 1.0F);
            if (adapter != null) {
                // Rebinds every row so the row views are redrawn after the colour change.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, with its fields, across configuration changes of the host.
        setRetainInstance(true);
        // view_by decides whether the user or the group enrolment table is queried.
        if (view_by.equalsIgnoreCase("Users")) {
            setUpUserEnrollmentViewModel();
        } else {
            setUpGroupEnrollmentViewModel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpColor();
        // Does nothing after the first call for this view, because enrollmentObserved is already
        // true.
        if (view_by.equalsIgnoreCase("Users")) {
            setUpUserEnrollmentViewModel();
        } else {
            setUpGroupEnrollmentViewModel();
        }
        Utils.trackingScreenViews("/classroom/*", "Enrol");
        App.getInstance().faTrackScreens("Enrol", activity);
    }

    private void setUpUserEnrollmentViewModel() {
        if (enrollmentObserved) {
            return;
        }
        enrollmentObserved = true;
        String sql = "where ";
        // The user query matches on the userId column. For example, status 3 with id 42 gives
        // "where groupEnrolStatus=3 and userId=42".
        if (enrol_status == 2) {
            sql = "where groupEnrolStatus=2 and userId=" + id;
        } else if (enrol_status == 3) {
            sql = "where groupEnrolStatus=3 and userId=" + id;
        }
        // With the fragment as lifecycle owner, updates stop when it is destroyed; each change
        // replaces the adapter's list and toggles the empty-state text.
        enrollmentViewModel.getUserEnrollmentEntities(sql).observe(this, new Observer<List<UserEnrollmentsEntity>>() {
            @Override
            public void onChanged(List<UserEnrollmentsEntity> userEnrollmentsEntities) {
                adapter.setUserEnrollmentList(userEnrollmentsEntities);
                helpText.setVisibility(userEnrollmentsEntities.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }


    private void setUpGroupEnrollmentViewModel() {
        if (enrollmentObserved) {
            return;
        }
        enrollmentObserved = true;
        String sql = "where ";
        // Same pattern as the user query but matching groupNid; for example, status 2 with id 7
        // gives "where groupEnrolStatus=2 and groupNid=7".
        if (enrol_status == 2) {
            sql = "where groupEnrolStatus=2 and groupNid=" + id;
        } else if (enrol_status == 3) {
            sql = "where groupEnrolStatus=3 and groupNid=" + id;
        }
        enrollmentViewModel.getGroupEnrollmentEntities(sql).observe(this, new Observer<List<GroupEnrollmentsEntity>>() {
            @Override
            public void onChanged(List<GroupEnrollmentsEntity> groupEnrollmentsEntities) {
                adapter.setGroupEnrollmentsEntities(groupEnrollmentsEntities);
                helpText.setVisibility(groupEnrollmentsEntities.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    //EventBus methods -------------------
    public void onEventMainThread(Contract.EventResponse event) {
        // Command 136 answers an approve or reject request; the adapter's progress dialog is
        // dismissed first, if one exists.
        if (event.cmd == 136) {
            ProgressDialog progressDialog = adapter.getProgressDialogContext();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // The response bundle carries nid, uid, view_by and process_type; approve writes
            // status 2 to the matching row, and any other process type writes status 1, with the
            // toast text following the same choice.
            Bundle bundle = (Bundle) event.data;
            String nid = String.valueOf(bundle.getInt("nid"));
            String uid = String.valueOf(bundle.getInt("uid"));
            // view_by from the event, not this fragment's field, picks the user or group table.
            if (bundle.getString("view_by").equalsIgnoreCase("Users")) {
                AppDataBase.Companion.getDatabaseInstance(activity).userEnrollmentDao().updateUserEnroll(bundle.getString("process_type").equals("approve") ? 2 : 1, bundle.getInt("nid"), bundle.getInt("uid"));
                ViewUtils.showToast(Toast.makeText(activity, bundle.getString("process_type").equals("approve") ? R.string.request_approved : R.string.request_rejected, Toast.LENGTH_LONG), 0);

            } else {
                AppDataBase.Companion.getDatabaseInstance(activity).groupEnrollmentDao().updateGroupEnroll(bundle.getString("process_type").equals("approve") ? 2 : 1, bundle.getInt("nid"), bundle.getInt("uid"));
                ViewUtils.showToast(Toast.makeText(activity, bundle.getString("process_type").equals("approve") ? R.string.request_approved : R.string.request_rejected, Toast.LENGTH_LONG), 0);
            }
        }
    }

    public void onEventMainThread(ErrorEventModel event) {
        // On a failure of command 136, the handler dismisses the dialog and logs the exception as
        // non-fatal.
        if (event.getCmd() == 136) {
            ProgressDialog progressDialog = adapter.getProgressDialogContext();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ViewUtils.nonfatalCrashLogs(event.getE());
        }
        // Runs for every error event, whatever its command, passing the message to the token
        // refresh callback.
        Utils.refreshTokenCallback(activity, event.getMessage());
    }
}
