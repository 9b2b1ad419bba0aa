/*
 * Shows who an assessment-type material is shared with: classrooms, teams, individually shared
 * students and its creator, each in its own RecyclerView backed by a NativeDetailsAdapter.
 * onCreateView reads the Material from the arguments, builds the adapters in initViews, and then
 * calls setUpData. setUpData fills the classroom and creator rows directly from fields and JSON
 * strings on the material. When the material lists team ids, it asks ServiceHelper for the
 * classroom's teams. That reply comes back over EventBus as an EventResponse with cmd 415, and
 * onEventMainThread splits the matching teams into team rows and student rows.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.NativeDetailsAdapter;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.DetailType;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.DetailModel;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.SectionsModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NativeDetailsFragment extends Fragment {

    private Activity activity;
    private View view;
    private RecyclerView classroomRecycler, teamRecycler, studentRecycler, createdByRecycler;
    private NativeDetailsAdapter classroomAdapter, teamAdapter, studentAdapter, createdByAdapter;
    /**
     * These lists are only cleared and refilled, never reassigned after onCreateView. That keeps
     * the same instances that initViews passed to the adapters.
     */
    private List<DetailModel> classroomList;
    private List<DetailModel> teamList, studentList, createdByList;
    /**
     * Team ids parsed from the material's teams JSON by setUpTeamData. The 415 handler uses them
     * as a filter over all teams of the classroom.
     */
    private List<Integer> mTeamList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private ServiceHelper helper;
    private LinearLayout classroomContainer, teamContainer, studentContainer;
    private TextView txtClassroomTitle, txtStudentTitle;
    private SwitchCompat assessmentSwitch;
    /**
     * Replaced by every setUpData call; onRefresh reads it to choose and build the detail request.
     */
    private Material assessment;
    /**
     * Read in onAttach. Its whitelistTerms map supplies the wording for labels; when it is null,
     * string resources or literals are used instead.
     */
    private PvtSiteInfo info;

    /**
     * Returns early when the fragment is not added, since the color calls need the host activity.
     * Notifying each adapter rebinds rows that are already shown.
     */
    public void setUpColor() {
        if (!isAdded()) {
            return;
        }
        DarkModeUtils.Companion.setUpColor(getActivity(), view, DarkModeEnum.BACKGROUND_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(getActivity(), txtClassroomTitle, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
        DarkModeUtils.Companion.setUpColor(getActivity(), txtStudentTitle, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
        DarkModeUtils.Companion.setUpColor(getActivity(), (View) view.findViewById(R.id.student_view),
                DarkModeEnum.BACKGROUND_BORDER, 1f);
        DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.txt_team_title),
                DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
        DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.txt_created_by_title),
                DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
        DarkModeUtils.Companion.setUpColor(getActivity(), assessmentSwitch, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.txt_shared_in),
                DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
        if (classroomAdapter != null) classroomAdapter.notifyDataSetChanged();
        if (teamAdapter != null) teamAdapter.notifyDataSetChanged();
        if (studentAdapter != null) studentAdapter.notifyDataSetChanged();
        if (createdByAdapter != null) createdByAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for Toasts and resource lookups in the click listener and initViews.
        activity = (Activity) context;
        info = App.getInstance().getPvtSiteInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance and its fields survive configuration changes, but onCreateView still runs
        // again and rebuilds the views, lists and adapters.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_native_details, container, false);
        assessmentSwitch = view.findViewById(R.id.assessment_switch);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Student projects refresh through getProjectDetails and all other types through
                // getAssignmentDetails, both with command 414 and the material and classroom ids.
                if (null != assessment && assessment.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                    helper.getProjectDetails(414, assessment.getMaterialId(),
                            assessment.getClassroomId());
                } else {
                    helper.getAssignmentDetails(414, assessment.getMaterialId(), assessment.getClassroomId());
                }
            }
        });
        classroomList = new ArrayList<>();
        classroomContainer = view.findViewById(R.id.classroom_container);
        teamContainer = view.findViewById(R.id.team_container);
        studentContainer = view.findViewById(R.id.student_container);
        // Registered per view and unregistered in onDestroyView, so events only reach the fragment
        // while its views exist and each re-created view registers once.
        EventBus.getDefault().register(this);
        // Must exist before setUpData, because setUpTeamData may call helper.getTeams.
        helper = new ServiceHelper(getActivity());
        // The arguments must hold a Material under this key; the code below dereferences it with
        // no null check.
        assessment = (Material) getArguments().getSerializable("MATERIAL_ASSESSMENT_KEY");
        // The lists must exist before initViews hands them to the adapters.
        teamList = new ArrayList<>();
        studentList = new ArrayList<>();
        createdByList = new ArrayList<>();
        // initViews must run before setUpData, whose steps notify the adapters it creates.
        initViews(view);
        setUpData(assessment);
        // Edit access decides the switch's visibility first; the type check below can still hide
        // it.
        assessmentSwitch.setVisibility(assessment.getHasEditAccess() ? View.VISIBLE : View.GONE);
        assessmentSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing can't be changed here: undo the toggle and explain why
                assessmentSwitch.setChecked(!assessmentSwitch.isChecked());
                String assessmentTerm = "assessment";
                // Uses the site's replacement for "@assessment" when present, otherwise the
                // literal fallback.
                if (info != null && info.whitelistTerms.get("@assessment") != null) {
                    assessmentTerm = info.whitelistTerms.get("@assessment");
                }
                Toast.makeText(activity, activity.getResources().getString(R.string.no_editing_msg,
                        assessmentTerm), Toast.LENGTH_SHORT).show();
            }
        });
        // Offline quizzes, student projects and surveys never show the switch, whatever the edit
        // access.
        if (assessment.getType() == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE || assessment.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT ||
                assessment.getType() == SectionsModel.MATERIAL_TYPE_SURVEY) {
            assessmentSwitch.setVisibility(View.GONE);
        }
        // Without edit access, the shared-in label, the classroom list and the student view are
        // all hidden.
        if (!assessment.getHasEditAccess()) {
            view.findViewById(R.id.txt_shared_in).setVisibility(View.GONE);
            classroomContainer.setVisibility(View.GONE);
            view.findViewById(R.id.student_view).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpColor();
        Utils.trackingScreenViews("/assessment/*", "Assessment Details");
        App.getInstance().faTrackScreens("Assessment Details", activity);
    }

    /**
     * Stops the refresh spinner first, because setUpTeamData may turn it back on while a team
     * request is pending. It then stores the material, sets the switch, and rebuilds the
     * classroom, team and creator sections in that order.
     */
    public void setUpData(Material assessment) {
        swipeRefreshLayout.setRefreshing(false);
        this.assessment = assessment;
        if (assessment.getType() == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE) {
            assessmentSwitch.setVisibility(View.GONE);
        }
        // Case-insensitive: "PUBLIC" checks the switch, while a null or any other visibility
        // unchecks it.
        if (assessment != null && assessment.getVisibility() != null && assessment.getVisibility().equalsIgnoreCase("public")){
            assessmentSwitch.setChecked(true);
        } else {
            assessmentSwitch.setChecked(false);
        }
        setUpClassroomData();
        setUpTeamData();
        setUpDataForCreatedBy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Yields at most one row. A material with userId 0 gets no creator row.
     */
    private void setUpDataForCreatedBy() {
        createdByList.clear();
        if (assessment == null || assessment.getUserId() == 0) {
            return;
        }
        DetailModel model = new DetailModel();
        model.setTitle(assessment.getUserRealName());
        model.setImage(assessment.getUserImage());
        createdByList.add(model);
        createdByAdapter.notifyDataSetChanged();
    }

    /**
     * Parses getSharedClassroomAssessment as a JSON array, one row per element, taking the title
     * from "name" and the image from "image.href" when present. For example,
     * [{"name":"Math","image":{"href":"u"}},{"name":"Art"}] gives two rows, and the second has no
     * image.
     */
    private void setUpClassroomData() {
        ObjectMapper mapper = new ObjectMapper();
        if (assessment != null) {
            // Cleared before parsing, so an empty string leaves no rows and hides the container
            // below.
            classroomList.clear();
            if (assessment.getSharedClassroomAssessment() != null && !assessment.getSharedClassroomAssessment().isEmpty()) {
                try {
                    JsonNode classroomArray = mapper.readTree(assessment.getSharedClassroomAssessment());
                    for (JsonNode node : classroomArray) {
                        DetailModel model = new DetailModel();
                        if (node.has("name")) {
                            model.setTitle(node.get("name").asText());
                        }
                        if (node.has(("image"))) {
                            JsonNode image = node.get("image");
                            if (image.has("href")) {
                                model.setImage(image.get("href").asText());
                            }
                        }
                        classroomList.add(model);
                    }
                } catch (Exception e) {
                    // malformed JSON: keep whatever was parsed so far
                }
                // Rows added before a parse failure are still shown.
                classroomAdapter.notifyDataSetChanged();
            }
        }
        if (classroomList.isEmpty()) {
            classroomContainer.setVisibility(View.GONE);
        } else {
            classroomContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses getTeams as a JSON array of ids; for example, [12,7] gives mTeamList [12,7]. If any
     * ids are found, it shows the spinner and requests every team of the classroom. Otherwise the
     * team section is hidden at once.
     */
    private void setUpTeamData() {
        ObjectMapper mapper = new ObjectMapper();
        mTeamList.clear();
        if (assessment != null && null != assessment.getTeams() && !assessment.getTeams().isEmpty()) {
            try {
                JsonNode teamArray = mapper.readTree(assessment.getTeams());
                for (JsonNode teamId : teamArray) {
                    mTeamList.add(teamId.asInt());
                }
            } catch (Exception e) {
                // malformed JSON: keep whatever was parsed so far
            }
        }
        if (!mTeamList.isEmpty()) {
            swipeRefreshLayout.setRefreshing(true);
            helper.getTeams(assessment.getClassroomId());
        } else {
            swipeRefreshLayout.setRefreshing(false);
            teamContainer.setVisibility(View.GONE);
        }
    }

    private void initViews(View view) {
        assessmentSwitch = view.findViewById(R.id.assessment_switch);
        txtClassroomTitle = view.findViewById(R.id.txt_classroom_title);
        txtStudentTitle = view.findViewById(R.id.txt_student_title);
        classroomRecycler = view.findViewById(R.id.classroom_recycler);
        teamRecycler = view.findViewById(R.id.team_recycler);
        studentRecycler = view.findViewById(R.id.student_recycler);
        createdByRecycler = view.findViewById(R.id.created_by_recycler);
        // With site info present, the switch, student and classroom labels come from its
        // "@Assessment", "!Students" and "!Classrooms" terms.
        String assessmentTerm = (info == null) ? "Assessment" : info.whitelistTerms.get("@Assessment");
        assessmentSwitch.setText(activity.getResources().getString(R.string.share_with_assessment_bank,
                assessmentTerm));
        txtStudentTitle.setText((info == null) ? activity.getResources().getString(R.string.students)
                : info.whitelistTerms.get("!Students"));
        txtClassroomTitle.setText((info == null) ? activity.getResources().getString(R.string.classrooms)
                : info.whitelistTerms.get("!Classrooms"));

        // Each adapter is bound to its list and a DetailType, so one adapter class can render all
        // four sections.
        classroomAdapter = new NativeDetailsAdapter(getActivity(), classroomList, DetailType.CLASSROOM);
        teamAdapter = new NativeDetailsAdapter(getActivity(), teamList, DetailType.TEAM);
        studentAdapter = new NativeDetailsAdapter(getActivity(), studentList, DetailType.STUDENT);
        createdByAdapter = new NativeDetailsAdapter(getActivity(), createdByList, DetailType.CREATED_BY);

        classroomRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        teamRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        studentRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        createdByRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        classroomRecycler.setAdapter(classroomAdapter);
        teamRecycler.setAdapter(teamAdapter);
        studentRecycler.setAdapter(studentAdapter);
        createdByRecycler.setAdapter(createdByAdapter);
        // The student list is empty at this point, so the student section starts hidden. The 415
        // handler shows it once students arrive.
        if (studentList.isEmpty()) {
            studentContainer.setVisibility(View.GONE);
        }
        // Student projects never show the student section; the 415 handler applies the same rule
        // again.
        if (null != assessment && assessment.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
            studentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the cmd 415 team reply, whose data is a JSON array of teams. It keeps only teams
     * whose team_tid is in mTeamList and skips matching teams without a name. For example, with
     * ids [5,9] and teams 5 "Auto" (members A, B), 9 "Blue" and 11 "Red", it produces student rows
     * A and B and the team row Blue, while Red is ignored.
     */
    public void onEventMainThread(Contract.EventResponse response) {
        if (response.cmd == 415) {
            JsonNode teamArray = (JsonNode) response.data;
            // Both lists are cleared first, so a repeated reply replaces the rows instead of
            // adding duplicates.
            teamList.clear();
            studentList.clear();
            for (JsonNode node : teamArray) {
                int teamId = node.get("team_tid").asInt();
                if (mTeamList.contains(teamId)) {
                    DetailModel model = new DetailModel();
                    if (node.has("name")) {
                        String teamName = node.get("name").asText();
                        // an "auto" team holds individually shared students rather than a real team
                        if (teamName.equalsIgnoreCase("auto")) {
                            if (node.has("team_members")) {
                                List<Integer> learnerList = new ArrayList<>();
                                for (JsonNode user : node.get("team_members")) {
                                    DetailModel studentModel = new DetailModel();
                                    studentModel.setTitle(user.get("real_name").asText());
                                    studentList.add(getDetailModelStudent(user, studentModel));
                                    learnerList.add(user.get("uid").asInt());
                                }
                                // The uids of the auto team's members are stored back on the
                                // material. Each matching auto team makes its own
                                // setSharedLearnerList call.
                                assessment.setSharedLearnerList(learnerList);
                            }
                        } else {
                            model.setTitle(teamName);
                            teamList.add(getDetailModel(node, model));
                        }
                    }
                }
            }
            // Ends the spinner that setUpTeamData started before requesting teams.
            swipeRefreshLayout.setRefreshing(false);
            teamAdapter.notifyDataSetChanged();
            studentAdapter.notifyDataSetChanged();
            if (teamList.isEmpty()) {
                teamContainer.setVisibility(View.GONE);
            } else {
                teamContainer.setVisibility(View.VISIBLE);
            }
            if (studentList.isEmpty()) {
                studentContainer.setVisibility(View.GONE);
            } else {
                studentContainer.setVisibility(View.VISIBLE);
            }
            if (null != assessment && assessment.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                studentContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives every ErrorEventModel posted while the fragment is registered, whatever request
     * failed. It passes the message to Utils.refreshTokenCallback and logs the exception as
     * nonfatal.
     */
    public void onEventMainThread(ErrorEventModel model) {
        Utils.refreshTokenCallback(activity, model.getMessage());
        ViewUtils.nonfatalCrashLogs(model.getE());
    }

    /**
     * Team rows take their image from "cover_image.href"; the same model is filled and returned.
     */
    private DetailModel getDetailModel(JsonNode node, DetailModel model) {
        if (node.has("cover_image")) {
            JsonNode image = node.get("cover_image");
            if (image.has("href")) {
                model.setImage(image.get("href").asText());
            }
        }
        return model;
    }

    /**
     * Student rows use "user_profile_image.path" instead, passed through Utils.mergeUrlIfRequired
     * before it is set.
     */
    private DetailModel getDetailModelStudent(JsonNode node, DetailModel model) {
        if (node.has("user_profile_image")) {
            JsonNode image = node.get("user_profile_image");
            if (image.has("path")) {
                model.setImage(Utils.mergeUrlIfRequired(image.get("path").asText()));
            }
        }
        return model;
    }
}
