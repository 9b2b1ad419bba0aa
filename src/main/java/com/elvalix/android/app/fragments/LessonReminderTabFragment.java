/*
 * Lists the users in one stats category of a lesson, or quiz attempt users when an assessment type
 * argument is given. In lesson mode it builds a query condition from the stats type, lesson id and
 * classroom id, then observes LessonStatsUserViewModel's LiveData. Each entity becomes a User in
 * the shared users set, which goes to LessonStatsRVAdapter and, except for "In Progress", to the
 * host LessonReminderActivity. In quiz mode it only shows QuizStatsRVAdapter over a list set from
 * outside through setmListQuizUser. Pull to refresh asks ServiceHelper for fresh data, and command
 * 57 or 414 responses and errors stop the spinner.
 */
package com.elvalix.android.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.elvalix.android.app.activity.LessonReminderActivity;
import com.elvalix.android.app.adapter.LessonStatsRVAdapter;
import com.elvalix.android.app.adapter.QuizStatsRVAdapter;
import com.elvalix.android.app.architecture.entity.LessonStatsUserEntity;
import com.elvalix.android.app.architecture.viewmodel.LessonStatsUserViewModel;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.User;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.HashSet;
import java.util.List;

public class LessonReminderTabFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * A non-null value under this key puts the fragment in quiz mode, and null means lesson mode.
     */
    public static final String KEY_ASSESSMENT_TYPE_KEY = "assessment_type_key";
    private static final String KEY_LESSON_STATS_TYPE = "lesson_stats_type";
    private static final String KEY_LESSON_ID = "lesson_id";
    private static final String KEY_CLASSROOM_ID = "classroom_id";
    private static final int LESSON_STATS_USER_LOADER = 1;
    private static final int QUIZ_STATS_USER_LOADER = 2;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView helpText;
    private LessonStatsRVAdapter adapter;
    private LessonStatsUserViewModel lessonStatsUserViewModel;
    private LiveData<List<LessonStatsUserEntity>> liveDataLessonStatsUserList;
    private HashSet<User> users;
    /**
     * Read from the arguments in onCreateView, and every mode check in the fragment tests it
     * against null.
     */
    String assessmentType;

    // Extra attributes for assessment type -> quiz
    private QuizStatsRVAdapter quizStatsRVAdapter;
    /**
     * Handed to QuizStatsRVAdapter when the view is created, so it must be set through the setter
     * before then for the quiz list to receive it.
     */
    private List<User> mListQuizUser;

    public static LessonReminderTabFragment newInstance(String statsType, String lessonId,
                                                        String classroomId, String assessmentTypeKey) {

        LessonReminderTabFragment frag = new LessonReminderTabFragment();
        Bundle args = new Bundle();
        args.putString(KEY_LESSON_STATS_TYPE, statsType);
        args.putString(KEY_LESSON_ID, lessonId);
        args.putString(KEY_CLASSROOM_ID, classroomId);
        args.putString(KEY_ASSESSMENT_TYPE_KEY, assessmentTypeKey);
        frag.setArguments(args);
        return frag;
    }

    public List<User> getmListQuizUser() {
        return mListQuizUser;
    }

    public void setmListQuizUser(List<User> mListQuizUser) {
        this.mListQuizUser = mListQuizUser;
    }

    /**
     * Filled only in quiz mode in onCreateView, so in lesson mode getStatType returns null.
     */
    private String statType;
    public String getStatType() {
        return statType;
    }

    public void setUpColor() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(),
                    swipeRefreshLayout,
                    DarkModeEnum.BACKGROUND_COLOR,
                    1.0F);

            // Each mode creates only one of the two adapters, so both are null-checked.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if (quizStatsRVAdapter != null) {
                quizStatsRVAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_classroom_material_list, container, false);
        lessonStatsUserViewModel = new ViewModelProvider(this).get(LessonStatsUserViewModel.class);
        swipeRefreshLayout = v.findViewById(R.id.classroom_material_swipe_refresh);
        recyclerView = v.findViewById(R.id.classroom_material_recycler_view);
        helpText = v.findViewById(R.id.classroom_material_help_text);
        assessmentType = getArguments().getString(KEY_ASSESSMENT_TYPE_KEY);
        Toolbar toolbar = v.findViewById(R.id.classroom_material_toolbar);
        helpText.setText(getActivity().getResources().getString(R.string.no_stats_found));
        toolbar.setVisibility(View.GONE);
        // users holds the users from the latest emission. It is created anew only when the view is
        // recreated.
        users = new HashSet<>();
        if (assessmentType != null) {
            statType = getArguments().getString(KEY_LESSON_STATS_TYPE);
            // The host activity must implement QuizStatsRVAdapter.UpdateUserStatListener, or the
            // cast throws ClassCastException.
            quizStatsRVAdapter = new QuizStatsRVAdapter(
                    getActivity(),
                    getArguments().getString(KEY_LESSON_STATS_TYPE),
                    mListQuizUser,
                    ((QuizStatsRVAdapter.UpdateUserStatListener) getActivity())
            );

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(quizStatsRVAdapter);
        }
        else {
            // Lesson mode hands the adapter the users set, and onChanged later pushes the current
            // set again through updateUsersSet.
            adapter = new LessonStatsRVAdapter(getActivity(), getArguments().getString(KEY_LESSON_STATS_TYPE), users);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }
        swipeRefreshLayout.setOnRefreshListener(this);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
        // Quiz mode never observes the view model, since its data comes only through
        // mListQuizUser.
        if (assessmentType==null) {
            setUpLessonStatsUserViewModel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpColor();
        Utils.trackingScreenViews("/lesson/*", "Lesson Reminder");
        App.getInstance().faTrackScreens("Lesson Reminder", getActivity());
        // Setup runs again on every resume, which restarts the spinner.
        // setUpLessonStatsUserViewModel drops the earlier observers first, so only one observer
        // stays attached.
        if (assessmentType == null) {
            setUpLessonStatsUserViewModel();
        }
    }

    @Override
    public void onRefresh() {
        // Quiz mode requests attempts with command 414 and passes both ids as ints. Lesson mode
        // passes the lesson id as an int and the classroom id as a string. Every id parsed here
        // must be integer text, or parseInt throws NumberFormatException.
        if (assessmentType != null) {
            ServiceHelper serviceHelper = new ServiceHelper(getActivity());
            serviceHelper.getAttempts(414,
                    Integer.parseInt(getArguments().getString(KEY_LESSON_ID)),
                    Integer.parseInt(getArguments().getString(KEY_CLASSROOM_ID)));
        } else {
            ServiceHelper serviceHelper = new ServiceHelper(getActivity());
            serviceHelper.getLessonsStatsUser(
                    Integer.parseInt(getArguments().getString(KEY_LESSON_ID)),
                    getArguments().getString(KEY_CLASSROOM_ID), true
            );
        }
    }

    private void setUpLessonStatsUserViewModel() {

        // The stats type argument must be non-null, since equalsIgnoreCase is called on it.
        String lessonStatsType = getArguments().getString(KEY_LESSON_STATS_TYPE);
        swipeRefreshLayout.setRefreshing(true);
        String condition = "where ";
        String lessonId = getArguments().getString(KEY_LESSON_ID);
        // Example: type "completed" (case is ignored), lesson "12" and classroom "3" give "where
        // completed=1 and lessonId=12 and classId=3 order by realName". A type matching none of
        // the three leaves the condition as just "where ".
        if (lessonStatsType.equalsIgnoreCase("Completed")) {
            condition = condition + "completed=1 and lessonId=" + lessonId + " and classId=" + getArguments().getString(KEY_CLASSROOM_ID) + " order by realName";
        } else {
            if (lessonStatsType.equalsIgnoreCase("In Progress")) {
                condition = condition + "inProgress=1" + " and lessonId=" + lessonId + " and classId=" + getArguments().getString(KEY_CLASSROOM_ID) + " order by realName";
            } else {
                if (lessonStatsType.equalsIgnoreCase("Not Started")) {
                    condition = condition + "notStarted=1" + " and lessonId=" + lessonId + " and classId=" + getArguments().getString(KEY_CLASSROOM_ID) + " order by realName";
                }
            }
        }


        // Observers are bound to the fragment, not to the view lifecycle, so the old LiveData
        // would keep its observer across resumes unless it is removed here.
        if (liveDataLessonStatsUserList != null) {
            liveDataLessonStatsUserList.removeObservers(this);
        }
        liveDataLessonStatsUserList = lessonStatsUserViewModel.getLessonStatsUser(condition);
        liveDataLessonStatsUserList.observe(this, new Observer<List<LessonStatsUserEntity>>() {
            @Override
            public void onChanged(List<LessonStatsUserEntity> lessonStatsUserEntities) {
                // The set is emptied first so that users gone from the result drop out. The
                // spinner stops here only when rows arrive, so an empty result keeps spinning
                // until command 57 or an error.
                users.clear();
                if (!lessonStatsUserEntities.isEmpty()) {
                    swipeRefreshLayout.setRefreshing(false);
                    for (LessonStatsUserEntity entity : lessonStatsUserEntities) {
                        int userId = entity.getId();
                        String realName = entity.getRealName();
                        String profilePicUrl = entity.getPath();
                        User user = new User();
                        user.id = userId;
                        user.realName = realName;
                        user.profilePicUrl = profilePicUrl;
                        users.add(user);
                    }
                }
                // The adapter gets the whole current set on every emission.
                adapter.updateUsersSet(users);
                // Only an exact, case-sensitive "In Progress" skips this update. The host must be
                // a LessonReminderActivity, or the cast throws ClassCastException.
                if (!getArguments().getString(KEY_LESSON_STATS_TYPE).equals("In Progress"))
                    ((LessonReminderActivity) getActivity()).updateChosenUserStats
                            (users, getArguments().getString(KEY_LESSON_STATS_TYPE));
                // The empty-state text appears only when no users arrived and the spinner is off.
                helpText.setVisibility((users.isEmpty() && !swipeRefreshLayout.isRefreshing()) ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Code 57 (lesson mode) and code 414 (quiz mode) stop the spinner. Other responses are ignored.
     */
    public void onEventMainThread(Contract.EventResponse response) {
        switch (response.cmd) {
            case 57:
            case 414:
                swipeRefreshLayout.setRefreshing(false);
                break;
        }
    }

    /**
     * Codes 57 and 414 also stop the spinner and log the exception. Every error, whatever its
     * code, is passed to Utils.refreshTokenCallback.
     */
    public void onEventMainThread(ErrorEventModel error) {
        switch (error.getCmd()) {
            case 57:
            case 414:
                swipeRefreshLayout.setRefreshing(false);
                ViewUtils.nonfatalCrashLogs(error.getE());
                break;
        }
        Utils.refreshTokenCallback(getActivity(), error.getMessage());
    }

}
