/*
 * Shows one tab of a classroom list: in-progress, not-started or completed classrooms, chosen by
 * the type string given to newInstance. onAttach reads the arguments and builds the adapter and
 * view model, and onCreate subscribes to progress records. Each non-empty progress emission writes
 * the statuses into the classroom table, then re-reads the matching classrooms once into the
 * shared mList that the adapter shows. Pull-to-refresh asks ServiceHelper to fetch classrooms, and
 * an ErrorEventModel posted on EventBus stops the spinner. Tapping a row builds a Classroom and
 * opens ClassroomNewsFeedActivity; users with the enrol permission also see a catalogue card that
 * opens the enrol group list.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.ListFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.ClassroomNewsFeedActivity;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.adapter.ClassroomProgressAdapter;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.ClassroomEntity;
import com.elvalix.android.app.architecture.entity.ClassroomProgressEntity;
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.pojo.Classroom;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ListFragment whose rows come from ClassroomProgressAdapter over mList; it implements
 * View.OnClickListener only to handle taps on the catalogue card.
 */
public class ClassroomProgressFragment extends ListFragment implements View.OnClickListener {
    ClassroomProgressAdapter classroomProgressAdapter;
    ServiceHelper helper;
    Activity activity;
    TextView helpText;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SharedPreferences sharedPrefs;
    private boolean hasSeenTutorial;
    private ScrollView scrollView;
    /**
     * Set in onActivityCreated; when App has no site info it stays null, and the wording falls
     * back to defaults.
     */
    private PvtSiteInfo info;
    private CardView rlEnrolOnboarding;
    ClassroomProgressFragment thisFragment;
    private ClassroomViewModel mClassroomViewModel;
    /**
     * classroom_type holds the tab's label string and is compared with the in-progress and
     * not-started labels; classrooms holds the site's term for classrooms, used in the empty-list
     * messages.
     */
    private String classroom_type, classrooms;
    /**
     * Handed to the adapter in onAttach and only ever cleared and refilled in place, never
     * reassigned.
     */
    private List<ClassroomEntity> mList = new ArrayList<>();
    private static final int CLASSROOM_PROGRESS_LOADER = 0;


    /**
     * The type is later compared with the in-progress and not-started labels, and any other value
     * falls into the completed branch. The arguments bundle must be present, because onAttach
     * reads it without a null check.
     */
    public static ClassroomProgressFragment newInstance(String type, String title) {
        ClassroomProgressFragment f = new ClassroomProgressFragment();

        Bundle args = new Bundle();
        args.putString("classroomType", type);
        args.putString("classroomTitle", title);
        f.setArguments(args);

        return f;
    }

    /**
     * Needs onCreateView to have run, since mSwipeRefreshLayout is only assigned there.
     */
    public void disableSwipeRefreshAndNotify(){
        mSwipeRefreshLayout.setRefreshing(false);
        classroomProgressAdapter.notifyDataSetChanged();
    }
    public void enableDisableSwipeRefresh(boolean enable){
        mSwipeRefreshLayout.setRefreshing(enable);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast assumes the host context is an Activity; any other Context throws
        // ClassCastException.
        this.activity = (Activity) context;
        helper = new ServiceHelper(this.activity);
        classroom_type = getArguments().getString("classroomType");
        PvtSiteInfo info = App.getInstance().getPvtSiteInfo();
        // With site info present the term comes from the whitelistTerms entry "!Classrooms";
        // otherwise it comes from the navigation label resource.
        this.classrooms = info != null ? info.whitelistTerms.get("!Classrooms") : getString(R.string.nav_bar_item_classrooms);
        // Built here, before onCreate, because the observers registered from onCreate call
        // notifyDataSetChanged on it.
        this.classroomProgressAdapter = new ClassroomProgressAdapter(this.activity, this, classroom_type, mList);
        // Scoped to this fragment, so each tab instance gets its own ClassroomViewModel.
        mClassroomViewModel = new ViewModelProvider(this).get(ClassroomViewModel.class);
        this.thisFragment = this;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on classroom_type and mClassroomViewModel, which onAttach has already set.
        setUpClassroomProgressViewModel();
    }
   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.classroom_list, container, false);
        mSwipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_scheme_2_1, R.color.color_scheme_2_2,
                R.color.color_scheme_2_3, R.color.color_scheme_2_4);
        this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts the classroom fetch. The spinner stays on until
                // disableSwipeRefreshAndNotify, enableDisableSwipeRefresh(false), onPause or an
                // error event turns it off.
                helper.getClassroomsWithPermissions();
                // instanceof is false for a null parent, so the cast below only runs when the
                // parent really is a ClassroomProgressListFragment.
                if(getParentFragment() instanceof ClassroomProgressListFragment){
                    ClassroomProgressListFragment clList = (ClassroomProgressListFragment) getParentFragment();
                    if(clList != null && clList.isAdded()){
                        clList.enableDisableSwipeRefreshLayout(true);
                    }
                }

            }
        });

        this.helpText = v.findViewById(R.id.classrooms_and_groups_list_help_text);

        this.scrollView = v.findViewById(R.id.svEmptyView);

        // For example, a type equal to the in-progress label picks in_progress_empty_msg,
        // formatted with the classrooms term; anything unmatched gets the completed message.
        if (classroom_type.equals(getString(R.string.label_in_progress))) {
            helpText.setText(getString(R.string.in_progress_empty_msg,classrooms));
        } else if (classroom_type.equals(getString(R.string.label_not_started))) {
            helpText.setText(getString(R.string.not_started_empty_msg,classrooms));
        } else {
            helpText.setText(getString(R.string.completed_empty_msg,classrooms));
        }
        // Starting with the spinner on means the first list emission keeps helpText hidden (see
        // the observer in setupClassroomViewModel) rather than flashing the empty message before
        // the fetch finishes.
        mSwipeRefreshLayout.setRefreshing(true);
        ViewUtils.showNoInternetMessage(requireContext(), v);
        // Has to come after the views are found, because its observer touches helpText and
        // scrollView.
        setupClassroomViewModel();
        return v;
    }
    /**
     * Called from onResume so colour changes apply on return. The isAdded guard is there because
     * getListView and getActivity need a host. showEnrolCoachMark needs rlEnrolOnboarding, which
     * is only set in onActivityCreated.
     */
    public void setUpColor(){
        if(isAdded()){
            DarkModeUtils.Companion.setUpColor(getActivity(),mSwipeRefreshLayout,  DarkModeEnum.BACKGROUND_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(),getListView(), DarkModeEnum.BACKGROUND_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), helpText,  DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0F);
            if(classroomProgressAdapter!=null) classroomProgressAdapter.notifyDataSetChanged();
            // Re-applies the card's wording and colours, which depend on the enrol_coachmarks_seen
            // flag.
            showEnrolCoachMark();
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setListAdapter(this.classroomProgressAdapter);
        // Keeps this instance across configuration changes, so fields such as mList and the
        // adapter survive a rotation.
        setRetainInstance(true);
        info = App.getInstance().getPvtSiteInfo();
        // Inflated without attaching. It becomes a list header only in the in-progress tab, but
        // its rlEnrolOnboarding card is always kept.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.classroom_catalogue_item, getListView(), false);
        rlEnrolOnboarding = v.findViewById(R.id.rlEnrolOnboarding);
        // The header is added only for in-progress, so only that tab's row positions are shifted
        // by one, as the click listener expects.
        if (App.getInstance().getSitePermission("view all enrol groups", false)) {
            showEnrolCoachMark();
            if (classroom_type.equals(getString(R.string.label_in_progress))) {
                getListView().addHeaderView(v);
            }
        }
        // Taps on the card go to onClick, which opens the enrol group list.
        rlEnrolOnboarding.setOnClickListener(this);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    ClassroomEntity classroomEntity;

                    // Example: in the in-progress tab with the permission, tapping the first
                    // classroom gives position 1, which maps to adapter item 0. In the other tabs,
                    // or without the permission, position 0 is item 0.
                    if (App.getInstance().getSitePermission("view all enrol groups", false)) {
                        // the in-progress list carries the catalogue card as a header row
                        if (classroom_type.equals(getString(R.string.label_in_progress)))
                            classroomEntity = (ClassroomEntity) getListAdapter().getItem(position - 1);
                        else
                            classroomEntity = (ClassroomEntity) getListAdapter().getItem(position);
                    }
                    else
                        classroomEntity = (ClassroomEntity) getListAdapter().getItem(position);

                    // Kept as a string here and parsed back to an int for updateUnreadCount after
                    // launch.
                    String classroomId = String.valueOf(classroomEntity.getId());
                    String classroomName = classroomEntity.getClassroomName();
                    String classroomPermission = classroomEntity.getClassroomPermission();
                    String classroomImage = classroomEntity.getClassroomImage();
                    String coverImage = classroomEntity.getCover();
                    int classroomType = classroomEntity.getType();
                    int groupId = classroomEntity.getGid();
                    int progressValue = classroomEntity.getLessonProgression();
                    String defaultTab = classroomEntity.getDefaultTab();
                    int learningProgression = classroomEntity.getLearningProgressionEnabled();
                    Classroom classroom = Utils.getClassroomFromClassroomEntity(classroomEntity);
                    // A non-empty per-classroom defaultTab wins. Otherwise the site-wide map from
                    // parseClassroomDefaultView, keyed by classroom type, supplies the view; for
                    // example, type 2 mapped to "learningsequence" later opens tab position 1. If
                    // that map is non-empty but lacks the type, no default view is set. If it is
                    // empty, "newsfeed" is used.
                    if(defaultTab!=null && !defaultTab.isEmpty()){
                        if(defaultTab!=null && !defaultTab.isEmpty())
                            classroom.setDefaultTab(defaultTab);
                        else
                            classroom.setClassroomDefaultView("newsfeed");
                    } else {
                        HashMap<Integer, String> classroomDefaultView = helper.parseClassroomDefaultView();
                        if (classroomDefaultView.size() > 0) {
                            if (classroomDefaultView.containsKey(classroomType))
                                classroom.setClassroomDefaultView(classroomDefaultView.get(classroomType));
                        } else {
                            if(defaultTab!=null && !defaultTab.isEmpty() )
                                classroom.setDefaultTab(defaultTab);
                            else
                                classroom.setClassroomDefaultView("newsfeed");
                        }
                    }
                    // The progress type mirrors the status codes used in
                    // setUpClassroomProgressViewModel: in progress gives 2, not started gives 0,
                    // and completed gives 1.
                    classroom.setName(classroomName)
                            .setCoverImage(coverImage)
                            .setGroupId(groupId)
                            .setDefaultTab(defaultTab)
                            .setImage(classroomImage)
                            .setProgressType(classroom_type.equals(getString(R.string.label_in_progress)) ? 2 :
                                    classroom_type.equals(getString(R.string.label_not_started)) ? 0 : 1)
                            .setLessonProgression(progressValue)
                            .setLearningProgression(learningProgression)
                            .setPermissions(classroomPermission);
                    launchClassroomNewsfeedFragment(classroom);
                    mClassroomViewModel.updateUnreadCount(Integer.parseInt(classroomId));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        setUpColor();
        Utils.trackingScreenViews("/classroom/*","Classroom Progress");
        App.getInstance().faTrackScreens("Classroom Progress", this.activity);
        if (App.getInstance().getSitePermission("view all enrol groups", false)) {
            showEnrolCoachMark();
        }
        // onResume can run many times while attached, so a repeated registration throws
        // EventBusException, which is only logged.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            Log.d("ClassroomProgress", Log.getStackTraceString(e));
        }
    }

    /**
     * Accepts null so it can be called before onCreateView has assigned the layout.
     */
    public void clearSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout){
        if(swipeRefreshLayout!=null){
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops the spinner when leaving, so it isn't left spinning when the fragment comes back.
        clearSwipeRefreshLayout(mSwipeRefreshLayout);
    }

    /**
     * Chooses the LiveData with a case-insensitive match of the tab type. Each call adds a fresh
     * one-shot observer, so calling it again forces a new read of the classroom table.
     */
    private void setupClassroomViewModel() {
        LiveData<List<ClassroomEntity>> classroomEntitiesObserver;
        if (classroom_type.equalsIgnoreCase(getString(R.string.label_in_progress))) {
            classroomEntitiesObserver = mClassroomViewModel.classroomInProgress();
        } else if (classroom_type.equalsIgnoreCase(getString(R.string.label_not_started))) {
            classroomEntitiesObserver = mClassroomViewModel.classroomNotStarted();
        } else {
            classroomEntitiesObserver = mClassroomViewModel.classroomCompleted();
        }

        classroomEntitiesObserver.observe(this, new Observer<List<ClassroomEntity>>() {
            @Override
            public void onChanged(List<ClassroomEntity> classroomEntities) {
                // observes only the first emission, then detaches itself
                mList.clear();
                // A null emission leaves mList empty.
                if (classroomEntities != null) {
                    mList.addAll(classroomEntities);
                }
                // The empty message shows only when the spinner is off and the emission is empty.
                // While a refresh is running it stays hidden, even with no rows.
                if(!mSwipeRefreshLayout.isRefreshing()) {
                    if (classroomEntities.isEmpty()) {
                        helpText.setVisibility(View.VISIBLE);
                    }else{
                        helpText.setVisibility(View.GONE);
                    }
                }else
                    helpText.setVisibility(View.GONE);
                // svEmptyView is shown when mList has items and hidden when it is empty.
                if(mList.isEmpty())
                    scrollView.setVisibility(View.GONE);
                else
                    scrollView.setVisibility(View.VISIBLE);
                classroomProgressAdapter.notifyDataSetChanged();
                classroomEntitiesObserver.removeObserver(this);
            }
        });
    }

    /**
     * Status codes asked for: in progress uses 2 and 3, not started uses 0, and completed uses 1.
     */
    private void setUpClassroomProgressViewModel() {
        LiveData<List<ClassroomProgressEntity>> liveData;
        if (classroom_type.equalsIgnoreCase(getString(R.string.label_in_progress))) {
            liveData = mClassroomViewModel.getClassroomProgressByInProgressStatus(2, 3);
        } else if (classroom_type.equalsIgnoreCase(getString(R.string.label_not_started))) {
            liveData = mClassroomViewModel.getClassroomProgressByStatus(0);
        } else {
            liveData = mClassroomViewModel.getClassroomProgressByStatus(1);
        }
        // LiveData delivers only while this fragment is at least started, which comes after
        // onCreateView. So the views used by setupClassroomViewModel are in place even though this
        // is subscribed from onCreate.
        liveData.observe(this, new Observer<List<ClassroomProgressEntity>>() {
            @Override
            public void onChanged(List<ClassroomProgressEntity> progressEntities) {
                // A null or empty progress list writes nothing and triggers no re-read.
                if (progressEntities != null && !progressEntities.isEmpty()) {
                    for (ClassroomProgressEntity progressEntity : progressEntities) {
                        int id = progressEntity.getId();
                        int status = progressEntity.getStatus();
                        // LiveData calls onChanged on the main thread, so this DAO update runs
                        // there. Id and status are passed as strings.
                        AppDataBase.Companion.getDatabaseInstance(getActivity()).classroomDao().updateClassroomStatus(String.valueOf(id), String.valueOf(status));
                        classroomProgressAdapter.notifyDataSetChanged();
                    }
                    // Runs once after all statuses are written, so the one-shot classroom read
                    // sees the updated rows.
                    setupClassroomViewModel();
                }
            }
        });
    }

    /**
     * Only the default view "learningsequence" adds tab_position 1; every other value opens the
     * activity with no tab extra.
     */
    private void launchClassroomNewsfeedFragment(Classroom classroom) {
        Intent i = new Intent(activity, ClassroomNewsFeedActivity.class);
        i.putExtra("classroom", classroom);
        String classroomDefaultView = classroom.getClassroomDefaultView();
        if(classroomDefaultView!=null && classroomDefaultView.equals("learningsequence"))
            i.putExtra("tab_position", 1);
        startActivity(i);
    }

    /**
     * Reads the tutorial flag on every call and records it in hasSeenTutorial for onClick. It
     * dereferences rlEnrolOnboarding, so it must not run before onActivityCreated.
     */
    private void showEnrolCoachMark() {
        sharedPrefs = App.getInstance().getSharedPrefs();
        hasSeenTutorial = sharedPrefs.getBoolean("enrol_coachmarks_seen", false);
        rlEnrolOnboarding.setVisibility(View.VISIBLE);

        ImageView imgEnrolPrompt = rlEnrolOnboarding.findViewById(R.id.imgEnrolPrompt);
        TextView tvLabel1 = rlEnrolOnboarding.findViewById(R.id.tvLabel1);
        TextView tvLabel2 = rlEnrolOnboarding.findViewById(R.id.tvLabel2);
        ImageView imgNextIndicator = rlEnrolOnboarding.findViewById(R.id.imgNextIndicator);
        PvtSiteInfo info = this.info;
        // Unlike onAttach, the fallback here is the literal "Classrooms" rather than a string
        // resource.
        String classrooms = info != null ? info.whitelistTerms.get("!Classrooms") : "Classrooms";
        // The first-time style uses a primary-colour card with primary text colour. After the
        // tutorial is seen, the card uses the surface colour, primary-coloured text and the
        // catalogue label.
        if (!hasSeenTutorial) {
            imgEnrolPrompt.setVisibility(View.VISIBLE);
            tvLabel1.setText(getString(R.string.introducing_module_catalogue,classrooms));
            tvLabel2.setText(getString(R.string.now_enrol_in_modules,classrooms));
            rlEnrolOnboarding.setCardBackgroundColor(ViewUtils.getPrimaryColor(getActivity()));
            DarkModeUtils.Companion.setUpColor(getActivity(), imgNextIndicator, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvLabel1, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tvLabel2, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0F);
        } else {
            imgEnrolPrompt.setVisibility(View.GONE);
            tvLabel2.setText(getString(R.string.enrol_in_modules,classrooms));
            DarkModeUtils.Companion.setUpColor(getActivity(), rlEnrolOnboarding,  DarkModeEnum.SURFACE_COLOR, 1.0F);
            tvLabel1.setTextColor(ViewUtils.getPrimaryColor(getActivity()));
            tvLabel1.setText(getString(R.string.more_menu_item_module_catalog,classrooms));
            tvLabel2.setTextColor(ViewUtils.getPrimaryColor(getActivity()));
            DarkModeUtils.Companion.setUpColor(getActivity(), imgNextIndicator,  DarkModeEnum.PRIMARY_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), rlEnrolOnboarding,  DarkModeEnum.SURFACE_COLOR, 1.0F);
        }
    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread for each posted
     * ErrorEventModel while this fragment is registered. It dismisses the adapter's progress
     * dialog if one is open, stops the spinner, logs the error and passes the message to
     * refreshTokenCallback.
     */
    public void onEventMainThread(ErrorEventModel errorEventModel) {
        if (classroomProgressAdapter.getProgressDialogContext() != null)
            classroomProgressAdapter.getProgressDialogContext().dismiss();
        mSwipeRefreshLayout.setRefreshing(false);
        ViewUtils.nonfatalCrashLogs(errorEventModel.getE());
        Utils.refreshTokenCallback(getActivity(),errorEventModel.getMessage());
    }

    /**
     * The offline view shows only when offline, the user lacks the "have children" permission, and
     * offline lessons are not turned off. A null info counts as enabled, so, for example, offline
     * with no site info shows the button.
     */
    private void noInternetConnectionFound(View view) {

        if (!App.getInstance().isInternetConnected() && !App.getInstance().getSitePermission("have children", false)) {
            PvtSiteInfo info = this.info;
            if (info != null && !info.enable_offline_lessons) {
                view.findViewById(R.id.offlineView).setVisibility(View.GONE);

            } else {
                view.findViewById(R.id.offlineView).setVisibility(View.VISIBLE);
                // swallows clicks so they don't reach the views underneath
                view.findViewById(R.id.offlineView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                // Reads site info afresh from App rather than from the info field.
                PvtSiteInfo tmpInfo = App.getInstance().getPvtSiteInfo();
                final String lessons = tmpInfo != null ? tmpInfo.whitelistTerms.get("!lessons") : "lessons";
                TextView tvOffline = view.findViewById(R.id.btnOffline);
                tvOffline.setText(getActivity().getString(R.string.go_to_offline_lessons, lessons));
                view.findViewById(R.id.btnOffline).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, FragmentContainerActivity.class);
                        intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_OFFLINE_LESSONS);
                        startActivity(intent);
                    }
                });
            }
        } else {
            view.findViewById(R.id.offlineView).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Pairs with the registration in onResume, so no error events reach a detached fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlEnrolOnboarding:
                // The flag is written only the first time; from then on showEnrolCoachMark applies
                // the seen style.
                if (!hasSeenTutorial) {
                    SharedPreferences.Editor prefEditor = App.getInstance().getSharedPrefs().edit();
                    prefEditor.putBoolean("enrol_coachmarks_seen", true);
                    prefEditor.apply();
                }
                Intent intent = new Intent(activity, FragmentContainerActivity.class);
                // The enrol group list is the catalogue.
                intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_ENROL_GROUP_LIST);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Inner, not static, so it can reach the fragment's getListView. canChildScrollUp tells
     * SwipeRefreshLayout to let the list scroll instead of starting a refresh while the list is
     * not at its top. A hidden list returns false, so a pull then starts a refresh.
     */
    public class ListFragmentSwipeRefreshLayout extends SwipeRefreshLayout {

        public ListFragmentSwipeRefreshLayout(Context context) {
            super(context);
        }
        @Override
        public boolean canChildScrollUp() {
            final ListView listView = getListView();
            return listView.getVisibility() == View.VISIBLE && canListViewScrollUp(listView);
        }
    }
    public boolean canListViewScrollUp(ListView listView) {
        // Direction -1 asks whether the list can scroll toward its top.
        return ViewCompat.canScrollVertically(listView, -1);
    }
}
