/*
 * Shows the lessons of one classroom. They come from MaterialViewModel as LiveData keyed by the
 * classroom nid, and LessonListRVAdapter draws them from a list this fragment refills. Pulling to
 * refresh asks ServiceHelper for lesson stats, and the onEventMainThread handlers react to
 * responses and errors by command code, either stopping the spinner or refreshing again. Tapping a
 * lesson first checks learning and lesson progression access and shows an alert when either is
 * locked; otherwise it opens the lesson landing screen. SCORM lessons are opened for a result, and
 * a successful return refreshes and sets isScormSyncing, which keeps the spinner on across data
 * updates until command 51 arrives.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.NewLessonLandingActivity;
import com.elvalix.android.app.adapter.LessonListRVAdapter;
import com.elvalix.android.app.architecture.entity.MaterialEntity;
import com.elvalix.android.app.architecture.viewmodel.MaterialViewModel;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LessonListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, LessonListRVAdapter.LessonItemClickListener {

    public static final int MATERIAL_TYPE_LESSON = 0;
    /**
     * Type value that makes onLessonItemClick start the landing screen for a result, so that this
     * fragment learns when it closes.
     */
    public static final int MATERIAL_TYPE_SCORM_LESSON = 4;
    private static final String TAG = LessonListFragment.class.getSimpleName();
    private String gid;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView helpText;
    private MaterialViewModel mMaterialViewModel;
    private LessonListRVAdapter adapter;
    private String nid, classroomName;

    private ServiceHelper helper;
    private View v;
    /**
     * Progression flags parsed from the string arguments in onAttach and passed to the adapter.
     */
    private int lesson_progression, learning_progression;
    /**
     * Set to true after a SCORM lesson returns RESULT_OK. While it is true, onChanged keeps the
     * spinner on. Response 51 and errors 51 or 205 clear it.
     */
    private boolean isScormSyncing;
    private HashMap<String, Boolean> classroomPermissions;

    /**
     * onChanged refills this same instance in place, and it is the list handed to the adapter at
     * creation.
     */
    private List<MaterialEntity> mList = new ArrayList<>();
    /**
     * Request code for SCORM lessons. onActivityResult refreshes only when this code comes back
     * with RESULT_OK.
     */
    private static final int REQUEST_REFRESH_MATERIALS = 1002;
    private static final String KEY_LESSONS = "Lessons";
    /**
     * Key looked up in the site's whitelistTerms for the toolbar's lessons term. KEY_LESSONS is
     * used when no site info is loaded.
     */
    private static final String KEY_IOTA_LESSONS = "!Lessons";

    /**
     * The progression access values travel as strings and are parsed to ints in onAttach, so they
     * must hold integer text or attaching throws NumberFormatException.
     */
    public static LessonListFragment newInstance(String nid, String classroomName,
                                                 String gid, String lesson_progressionAccess,
                                                 String learning_progressionAccess, HashMap<String, Boolean> classroomPermissions) {
        LessonListFragment f = new LessonListFragment();

        Bundle args = new Bundle();
        args.putString("nid", nid);
        args.putString("classroomName", classroomName);
        args.putString("gid", gid);
        args.putString("lesson_progression", lesson_progressionAccess);
        args.putString("learning_progression", learning_progressionAccess);
        args.putSerializable("classroomPermissions", classroomPermissions);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every argument is read on attach, so the arguments bundle set in newInstance must be
        // present or getArguments() returns null here.
        nid = getArguments().getString("nid");
        gid = getArguments().getString("gid");
        lesson_progression = Integer.parseInt(getArguments().getString("lesson_progression"));
        learning_progression = Integer.parseInt(getArguments().getString("learning_progression"));
        classroomName = getArguments().getString("classroomName");
        classroomPermissions =
                (HashMap<String, Boolean>) getArguments()
                        .get("classroomPermissions");
        // Kept for the fragment's lifetime and used by each onRefresh call.
        helper = new ServiceHelper(context, TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = LayoutInflater.from(getActivity()).inflate(R.layout.activity_classroom_material_list, container, false);
        // Scoped to this fragment, so the same MaterialViewModel is returned when the view is
        // recreated while the fragment lives.
        mMaterialViewModel = new ViewModelProvider(this).get(MaterialViewModel.class);
        LiveData<List<MaterialEntity>> liveDataHomepageList = mMaterialViewModel.getMaterialLessonViewModel(nid);
        // With the view lifecycle as owner, LiveData holds delivery until the view is started. That
        // is why swipeRefreshLayout and adapter, assigned below, already exist when onChanged
        // runs.
        liveDataHomepageList.observe(getViewLifecycleOwner(), new Observer<List<MaterialEntity>>() {
            @Override
            public void onChanged(List<MaterialEntity> materialList) {

                // Clearing and adding keeps the same list object the adapter was given, rather
                // than assigning a new list.
                mList.clear();
                mList.addAll(materialList);
                adapter.notifyDataSetChanged();
                // After new data the spinner stays on only while a SCORM sync is pending.
                // Otherwise this ends the refresh started in onActivityCreated or by a pull.
                swipeRefreshLayout.setRefreshing(isScormSyncing);
                // The no-results text shows only for an empty list with no refresh running. For
                // example, 0 rows with isScormSyncing false shows it, and 0 rows while syncing
                // hides it.
                helpText.setVisibility(mList.isEmpty() && !swipeRefreshLayout.isRefreshing() ? View.VISIBLE : View.GONE);
            }
        });
        swipeRefreshLayout = v.findViewById(R.id.classroom_material_swipe_refresh);
        RecyclerView recyclerView = v.findViewById(R.id.classroom_material_recycler_view);
        helpText = v.findViewById(R.id.classroom_material_help_text);
        helpText.setText(getActivity().getResources().getString(R.string.no_results_found));
        Toolbar toolbar = v.findViewById(R.id.classroom_material_toolbar);
        toolbar.setVisibility(View.GONE);
        adapter = new LessonListRVAdapter(getActivity(), nid,
                gid, classroomName, classroomPermissions, lesson_progression, learning_progression,
                this, mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
        // The spinner starts at once, and the first LiveData emission turns it off unless
        // isScormSyncing is set.
        swipeRefreshLayout.setRefreshing(true);
        PvtSiteInfo site = App.getInstance().getPvtSiteInfo();
        // With site info, the site's own term replaces the default. The host must be a
        // FragmentContainerActivity, or the cast for the toolbar title throws ClassCastException.
        String lessonsTerm = KEY_LESSONS;
        if (site != null) {
            lessonsTerm = site.whitelistTerms.get(KEY_IOTA_LESSONS);
        }
        ((FragmentContainerActivity) getActivity()).setToolbarTitle(null, getString(R.string.material_filter_label, lessonsTerm), classroomName);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Colors are reapplied on every resume, after onCreateView has set up v,
        // swipeRefreshLayout and adapter.
        setUpColor();
        Utils.trackingScreenViews("/lessons", "Lesson List");
        App.getInstance().faTrackScreens("Lesson List", getActivity());
    }


    @Override
    public void onRefresh() {
        // This only asks the server for stats. The list itself changes only through the LiveData
        // observer, not here.
        helper.getLessonStats(Integer.parseInt(nid));
    }

    /**
     * Command 122 also dismisses any progress dialog the adapter opened, then both 122 and 205
     * turn the spinner on and refresh again. Command 51 ends a SCORM sync, stops the spinner and
     * shows the help text for an empty list. Other codes are ignored.
     */
    public void onEventMainThread(Contract.EventResponse response) {
        switch (response.cmd) {
            case 122:
                ProgressDialog progressDialog = adapter.getProgressDialogContext();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
                break;
            case 205:
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
                break;
            case 51:
                isScormSyncing = false;
                swipeRefreshLayout.setRefreshing(false);
                helpText.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);

                break;
        }
    }

    /**
     * On these errors the spinner stops. Codes 51 and 205 also clear isScormSyncing, but 122
     * leaves it as it is. Every error, whatever its code, goes to Utils.refreshTokenCallback with
     * its message.
     */
    public void onEventMainThread(ErrorEventModel error) {
        switch (error.getCmd()) {
            case 122:
                ProgressDialog progressDialog = adapter.getProgressDialogContext();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                swipeRefreshLayout.setRefreshing(false);
                ViewUtils.nonfatalCrashLogs(error.getE());

                break;
            case 51:
            case 205:
                isScormSyncing = false;
                swipeRefreshLayout.setRefreshing(false);
                ViewUtils.nonfatalCrashLogs(error.getE());
                break;
        }
        Utils.refreshTokenCallback(getActivity(), error.getMessage());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for the SCORM request code acts here. The flag set last keeps the spinner
        // on when the next LiveData emission arrives.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_REFRESH_MATERIALS) {
                onRefresh();
                swipeRefreshLayout.setRefreshing(true);
                isScormSyncing = true;
            }
        }
    }

    @Override
    public void onLessonItemClick(Material lesson, PvtSiteInfo pvtSiteInfo) {
        // Learning progression is checked before lesson progression. A 0 in either means locked,
        // and only an alert is shown. Each term comes from the site's whitelistTerms, with plain
        // English words when no site info exists.
        if (lesson.getLearningProgressionAccess() == 0) {
            showProgressionAlert(getString(R.string.learning_progression_enabled_title),
                    getString(R.string.learning_progression_access_error,
                            getResources().getString(R.string.materials_label),
                            pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!lesson") : "lesson"));
        } else if (lesson.getLessonProgressionAccess() == 0) {
            showProgressionAlert(getString(R.string.lesson_progression_enabled_title, pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!Lesson") : "Lesson"),
                    getString(R.string.lesson_progression_access_error, pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!lessons") : "lessons", pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!lesson") : "lesson"));
        } else {
            boolean isOtherRole = App.getInstance().getSitePermission("is other role", false);
            // A toTimeMilli of 0 means no end time, so such a lesson is never past. Otherwise the
            // lesson is past when its end is before now.
            boolean isLessonPast = lesson.getToTimeMilli() != 0 && (lesson.getToTimeMilli() < System.currentTimeMillis());

            // The toast only warns: the landing screen still opens below for a past lesson.
            if (isLessonPast && !lesson.getHasEditAccess() && !isOtherRole) {
                Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.past_material_msg, pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!lesson") : "lesson"), Toast.LENGTH_LONG);
                ViewUtils.showToast(toast, Toast.LENGTH_LONG);
            }
            Intent intent = new Intent(getActivity(), NewLessonLandingActivity.class);
            intent.putExtra("lesson", lesson);
            // Only SCORM lessons are started from the fragment for a result, so only they reach
            // onActivityResult here. Other types start from the activity and report nothing back.
            if (lesson.getType() == MATERIAL_TYPE_SCORM_LESSON) {
                startActivityForResult(intent, REQUEST_REFRESH_MATERIALS);
            } else {
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Informational dialog only: the OK button has no listener and just closes it.
     */
    public void showProgressionAlert(String title, String message) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void setUpColor() {
        // The isAdded guard skips coloring while the fragment is detached.
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) v.findViewById(R.id.coordinatorLayout),
                    DarkModeEnum.BACKGROUND_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), swipeRefreshLayout,
                    DarkModeEnum.BACKGROUND_COLOR, 1.0F);
            adapter.notifyDataSetChanged();
        }
    }


}
