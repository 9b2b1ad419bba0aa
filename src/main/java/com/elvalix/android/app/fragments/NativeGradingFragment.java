/*
 * Shows the grading settings of one assessment passed in the fragment arguments: max score,
 * weightage, grade scheme, grading component, assessment type and an attached rubric with its
 * criteria. onCreateView fills the views from the Material it is given, then setUpApiCall and
 * setUpData fire ServiceHelper requests whose replies come back on the EventBus into
 * onEventMainThread, which switches on a command number. Each reply updates the shared assessment,
 * rubricModel or masteryScaleModels fields and the matching views, and the swipe refresh spinner
 * is turned on when a request is sent and off when its reply is handled. Pull to refresh clears
 * the criteria and requests the details again. Taps on the setting rows never edit anything: with
 * edit access they show a toast, without it they do nothing.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.RubricCriteriaRVAdapter;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.MaterialTypeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.MasteryScaleModel;
import com.elvalix.android.app.models.RubricCriteriaModel;
import com.elvalix.android.app.models.RubricModel;
import com.elvalix.android.app.models.SectionsModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.OnRubricGradingScoreChangeListener;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Passes itself to the rubric adapter as the score change listener and handles taps on the setting
 * rows itself.
 */
public class NativeGradingFragment extends Fragment implements  OnRubricGradingScoreChangeListener, View.OnClickListener {


    private LinearLayout gradingSchemeContainer, gradingComponentContainer, assessmentTypeContainer, rubricContainer;
    private RecyclerView rubricRecycler;
    private LinearLayout weightageContainer;
    private TextView txtAssignmentGrading, txtGrading, txtGradingComponent;
    private TextView txtAssessmentType, txtRubricTitle, txtWeightage, txtMaxScore;
    private Activity activity;
    private RubricCriteriaRVAdapter rubricCriteriaRVAdapter;
    private View view;
    /**
     * Last rubric parsed from a 417 reply; the 421 reply reuses it to redraw the criteria with
     * their grades.
     */
    private RubricModel rubricModel;
    /**
     * Taken from the arguments, replaced by setUpApiCall and changed in place by the 414 reply, so
     * every handler reads the newest values from here.
     */
    private Material assessment;
    private ServiceHelper helper;
    private RelativeLayout  maxScoreContainer;
    /**
     * Site settings used for the white label terms; read in onAttach and may be null, which
     * onClick checks before use.
     */
    private PvtSiteInfo info;
    /**
     * Refilled on each 476 reply and handed to the adapter; it is cleared first so repeated
     * replies don't stack entries.
     */
    private List<MasteryScaleModel> masteryScaleModels = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;

    public NativeGradingFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity; any other Context throws ClassCastException here.
        activity = (Activity) context;
        info = App.getInstance().getPvtSiteInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reapplies the dark mode colours to every labelled view, alpha 0.54 for titles and 1 for
     * values. The isAdded check makes a call while detached do nothing, and notifyDataSetChanged
     * makes the adapter rebind its rows so they are redrawn as well.
     */
    public void setUpColor() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), view, DarkModeEnum.BACKGROUND_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.txt_rubric_criteria), DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.txt_max_score_title), DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
            DarkModeUtils.Companion.setUpColor(getActivity(), txtMaxScore, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) view.findViewById(R.id.max_score_view), DarkModeEnum.BACKGROUND_BORDER, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) view.findViewById(R.id.rubric_view), DarkModeEnum.BACKGROUND_BORDER, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) view.findViewById(R.id.grading_scheme_view), DarkModeEnum.BACKGROUND_BORDER, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) view.findViewById(R.id.grading_component_view), DarkModeEnum.BACKGROUND_BORDER, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) view.findViewById(R.id.assessment_type_view), DarkModeEnum.BACKGROUND_BORDER, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) view.findViewById(R.id.weightage_view), DarkModeEnum.BACKGROUND_BORDER, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.txt_attached_rubric), DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.txt_rubric_title), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.txt_grading_scheme_title), DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.txt_assignment_grading), DarkModeEnum.TITLE_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.txt_grading_component_label), DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.txt_grading_component), DarkModeEnum.TITLE_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.txt_assessment_type_title), DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.txt_assessment_type), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.txt_weightage_title), DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.txt_weightage), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            if (rubricCriteriaRVAdapter != null) {
                rubricCriteriaRVAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_native_grading, container, false);
        // Registered here and unregistered in onDestroyView, so replies only reach the fragment
        // while its views exist.
        EventBus.getDefault().register(this);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Old criteria are dropped first so they are not shown while the new rubric loads.
                rubricCriteriaRVAdapter.clearCriteriaList();
                // type 6 is a project, everything else is loaded as an assignment
                if(assessment != null && assessment.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT){
                    // Both detail requests use command 414, so either reply is handled by the same
                    // case in onEventMainThread.
                    helper.getProjectDetails(414, assessment.getMaterialId(), assessment.getClassroomId());
                }else{
                    helper.getAssignmentDetails(414, assessment.getMaterialId(), assessment.getClassroomId());
                }
                // Passing true keeps the spinner running instead of switching it off before the
                // rubric check.
                setUpApiCall(assessment, true);
            }
        });
        gradingSchemeContainer = view.findViewById(R.id.grading_scheme_container);
        gradingComponentContainer = view.findViewById(R.id.grading_component_container);
        assessmentTypeContainer = view.findViewById(R.id.assessment_type_container);
        txtAssignmentGrading = view.findViewById(R.id.txt_assignment_grading);
        txtGrading = view.findViewById(R.id.txt_grading);
        txtGradingComponent = view.findViewById(R.id.txt_grading_component);
        txtAssessmentType = view.findViewById(R.id.txt_assessment_type);
        maxScoreContainer = view.findViewById(R.id.max_score_container);
        TextView txtAssessmentTypeTitle = view.findViewById(R.id.txt_assessment_type_title);
        rubricContainer = view.findViewById(R.id.rubric_container);
        weightageContainer = view.findViewById(R.id.weightage_container);
        rubricRecycler = view.findViewById(R.id.rubric_recycler);
        txtRubricTitle = view.findViewById(R.id.txt_rubric_title);
        txtMaxScore = view.findViewById(R.id.txt_max_score);
        // The fragment must be created with arguments holding this key; without arguments
        // getArguments returns null and the view cannot be built.
        assessment = (Material) getArguments().getSerializable("MATERIAL_ASSESSMENT_KEY");
        String assignmentWhiteLabel = Utils.getWhiteLabelTermsForMaterial(info, MaterialTypeEnum.ASSIGNMENT),
                onlineQuizWhiteLabel = Utils.getWhiteLabelTermsForMaterial(info,MaterialTypeEnum.ONLINE_QUIZ);
                String offlineQuizWhiteLabel = Utils.getWhiteLabelTermsForMaterial(info,MaterialTypeEnum.OFFLINE);
        // types: 1 assignment, 2 online quiz, 3 offline quiz, 6 project
        if (assessment.getType() == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE) {
            // The offline quiz label is used as it is, while the other three types go through the
            // assessment_type string; a type outside these four keeps the layout's text.
            txtAssessmentTypeTitle.setText(offlineQuizWhiteLabel);
        } else if (assessment.getType() == SectionsModel.MATERIAL_TYPE_ASSIGNMENT) {
            txtAssessmentTypeTitle.setText(activity.getResources().getString(R.string.assessment_type, assignmentWhiteLabel));
        } else if (assessment.getType() == SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE) {
            txtAssessmentTypeTitle.setText(activity.getResources().getString(R.string.assessment_type, onlineQuizWhiteLabel));
        }else if(assessment.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT){
            txtAssessmentTypeTitle.setText(activity.getResources().getString(R.string.assessment_type, Utils.getWhiteLabelTermsForMaterial(info,MaterialTypeEnum.PROJECT)));
        }
        txtWeightage = view.findViewById(R.id.txt_weightage);

        // Runs only after every view it touches, including txtWeightage and swipeRefreshLayout,
        // has been looked up above.
        setUpGradingValues(assessment);
        helper = new ServiceHelper(getActivity());
        rubricRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter must exist before setUpApiCall, because the replies it triggers call
        // clearCriteriaList, updateList and setMasteryScaleModels on it.
        rubricCriteriaRVAdapter = new RubricCriteriaRVAdapter(getActivity(), this, assessment, null);
        rubricRecycler.setAdapter(rubricCriteriaRVAdapter);
        weightageContainer.setOnClickListener(this);
        gradingComponentContainer.setOnClickListener(this);
        gradingSchemeContainer.setOnClickListener(this);
        assessmentTypeContainer.setOnClickListener(this);
        maxScoreContainer.setOnClickListener(this);
        setUpApiCall(assessment, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpColor();
        Utils.trackingScreenViews("/assessment/*", "Assessment Grading");
        App.getInstance().faTrackScreens("Assessment Grading", activity);
    }

    /**
     * Shows or hides the max score, weightage and rubric rows from the Material alone, without a
     * request. A weightage of 25 shows as "25%", while 0 hides the row. A rubric string that is
     * null, empty or the literal text "null" in any case hides the rubric row.
     */
    public void setUpGradingValues(Material assessment) {

        // When the utility reports the max score as non scoring the row is hidden; otherwise the
        // raw score string is shown.
        if (Utils.checkMaxScoreForNonScoringAssessment(assessment.getMaxScore())) {
            maxScoreContainer.setVisibility(View.GONE);
        } else {
            txtMaxScore.setText(assessment.getMaxScore());
            maxScoreContainer.setVisibility(View.VISIBLE);
        }

        if (assessment.getWeightage() != 0) {
            txtWeightage.setText(String.valueOf(assessment.getWeightage()) + "%");
            weightageContainer.setVisibility(View.VISIBLE);
        } else {
            weightageContainer.setVisibility(View.GONE);
        }

        if (assessment.getRubric() != null && !assessment.getRubric().isEmpty() && !assessment.getRubric().equalsIgnoreCase("null")) {
            rubricContainer.setVisibility(View.VISIBLE);
        } else {
            rubricContainer.setVisibility(View.GONE);
        }

        // Called after each 414 reply, so this is where a pull to refresh can end when no further
        // request follows.
        swipeRefreshLayout.setRefreshing(false);


    }

    /**
     * Stores the assessment, refreshes the grade scheme, component and type rows through
     * setUpData, then asks for the rubric when its JSON has an id; the rubric reply arrives as
     * command 417. With refresh false the spinner is switched off after setUpData, even if
     * setUpData had switched it on, and only the rubric request turns it back on.
     */
    public void setUpApiCall(Material assessment, boolean refresh) {
        this.assessment = assessment;
        setUpData(assessment);

        if(!refresh){
            swipeRefreshLayout.setRefreshing(false);
        }

        try {
            // A rubric such as {"id": 12} leads to getRubric(12); a rubric string that fails to
            // parse ends in the catch and no rubric is requested.
            JsonNode data = App.objectMapper.readTree(assessment.getRubric());
            if (data.has("id")) {
                swipeRefreshLayout.setRefreshing(true);
                helper.getRubric(data.get("id").asInt());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Copies the rubric's type into each criterion before the list goes to the adapter, together
     * with the grade map, which is null when no grades are known. A null rubric leaves the
     * adapter's list unchanged.
     */
    private void initRubric(RubricModel rubric, HashMap<Integer, String> rubricGradeMap) {
        if (rubric != null) {
            if (rubric.getCriteriaList() != null) {
                for (RubricCriteriaModel rubricCriteriaModel : rubric.getCriteriaList()) {
                    rubricCriteriaModel.setRubricType(rubric.getType());
                }
            }
            rubricCriteriaRVAdapter.updateList(rubric.getCriteriaList(), null, rubricGradeMap);
        }
    }

    /**
     * Parses the grade scheme JSON for a title and a grades array and fills the grading component
     * and assessment type rows, showing both only with edit access. A null assessment changes
     * nothing.
     */
    private void setUpData(Material assessment) {
        if (assessment != null) {
            if (assessment.getGradeScheme() != null && !assessment.getGradeScheme().isEmpty()) {
                gradingSchemeContainer.setVisibility(View.VISIBLE);
                try {
                    ObjectMapper objectMapper = new ObjectMapper();
                    JsonNode data = objectMapper.readTree(assessment.getGradeScheme());
                    if (data.has("title")) {
                        txtAssignmentGrading.setText(data.get("title").asText());
                    }

                    List<String> gradeScheme = new ArrayList<>();
                    // A scheme without a grades array throws here and ends in the catch, after the
                    // title has already been set.
                    for (JsonNode grade : data.get("grades")) {
                        gradeScheme.add(grade.asText());
                    }
                    if (!gradeScheme.isEmpty()) {
                        // Grades are sorted as strings, so ["B", "A", "C"] becomes "A - C", a
                        // single grade is shown alone, and "10" sorts before "9".
                        Collections.sort(gradeScheme);
                        String gradeStr;
                        if (gradeScheme.size() >= 2) {
                            gradeStr = gradeScheme.get(0) + " - " + gradeScheme.get(gradeScheme.size() - 1);
                            txtGrading.setText(gradeStr);
                        } else {
                            txtGrading.setText(gradeScheme.get(0));
                        }
                        txtGrading.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Log.d("tag", "e error");
                }

            } else {
                gradingSchemeContainer.setVisibility(View.GONE);
            }
            // The component name is only requested with edit access and a nonzero component id;
            // its 418 reply fills in the text and shows the row.
            if(assessment.getHasEditAccess()) {
                if (assessment.getGradingComponent() != 0) {
                    swipeRefreshLayout.setRefreshing(true);
                    helper.getGradingComponentId(assessment.getClassroomId());
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    gradingComponentContainer.setVisibility(View.GONE);
                }
            }else{
                swipeRefreshLayout.setRefreshing(false);
                gradingComponentContainer.setVisibility(View.GONE);
            }

            if(assessment.getHasEditAccess()) {
                if (assessment.getAssessmentType() != null && !assessment.getAssessmentType().isEmpty()) {
                    assessmentTypeContainer.setVisibility(View.VISIBLE);
                    txtAssessmentType.setText(assessment.getAssessmentType());
                } else {
                    assessmentTypeContainer.setVisibility(View.GONE);
                }
            }else{
                assessmentTypeContainer.setVisibility(View.GONE);
            }

            // Without edit access the grade scheme row ends hidden even if it was made visible
            // above.
            if(!assessment.getHasEditAccess()){
                gradingSchemeContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Catch the event
     *
     * @param response : EventResponse
     */
    public void onEventMainThread(Contract.EventResponse response) {

        // EventBus calls methods named onEventMainThread on the main thread, so every case below
        // may touch views directly.
        switch (response.cmd) {
            // assignment or project details, asked for again by the pull to refresh
            case 414:
                // path gives a missing node instead of null, so the has checks below simply fail
                // when quiz_details is absent.
                JsonNode details = ((JsonNode) response.data).path("quiz_details");
                if (details.has("data")) {
                    if (details.get("data").has("max_score")) {
                        assessment.setMaxScore(details.get("data").get("max_score").asText());
                    }
                    if (details.get("data").has("weightage")) {
                        assessment.setWeightage(details.get("data").get("weightage").asInt());
                    }
                    try {
                        // A missing grade_scheme becomes an empty string, which setUpData treats
                        // as no scheme; a present one is written back to the JSON text that
                        // setUpData parses.
                        assessment.setGradeScheme(details.has("grade_scheme") ? App.objectMapper.writeValueAsString(details.get("grade_scheme")) : "");
                        if (details.has("assessment_type")) {
                            assessment.setAssessmentType(details.get("assessment_type").asText());
                        }
                        if (details.has("grading_component")) {
                            assessment.setGradingComponent(details.get("grading_component").asInt());
                        }
                        if (details.has("rubric")) {
                            assessment.setRubric(App.objectMapper.writeValueAsString(details.get("rubric")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setUpGradingValues(assessment);
                    // Rebuilds the rows from the updated assessment and asks for the rubric again,
                    // which leads to a 417 reply when the rubric has an id.
                    setUpApiCall(assessment, false);
                }
                break;
            // rubric details
            case 417:
                ObjectMapper objectMapper = new ObjectMapper();
                JsonNode data = (JsonNode) response.data;
                try {
                    rubricModel = objectMapper.treeToValue(data, RubricModel.class);
                        txtRubricTitle.setText(rubricModel.getTitle());
                        initRubric(rubricModel, null);
                        // Mastery scales are needed only if some criterion has an sbgr value; the
                        // break makes one request however many criteria have it.
                        if(rubricModel != null && rubricModel.getCriteriaList() != null && !rubricModel.getCriteriaList().isEmpty()){
                            for(RubricCriteriaModel criteriaModel : rubricModel.getCriteriaList()){
                                if(criteriaModel != null && criteriaModel.getSbgr() != null){
                                    helper.getMasteryScales();
                                    break;
                                }
                            }
                        }
                        // Only offline quizzes ask for the grades per criterion for this sid,
                        // answered as command 421; other types stop the spinner here.
                        if(assessment.getType() == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE){
                           helper.getRubricInfo(String.valueOf(rubricModel.getRubricId()),assessment.getSid());
                        }else{
                            swipeRefreshLayout.setRefreshing(false);
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;
            // grading components of the classroom
            case 418:
                JsonNode data1 = (JsonNode) response.data;
                if (data1.has("items")) {
                    for (JsonNode node : data1.get("items")) {
                        // The first item whose nid equals the assessment's grading component and
                        // has a title sets the text; if none matches, the row is still shown with
                        // its earlier text.
                        int nid = node.get("nid").asInt();
                        if (assessment.getGradingComponent() == nid) {
                            if (node.has("title")) {
                                String title = node.get("title").asText();
                                txtGradingComponent.setText(title);
                                break;
                            }
                        }
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    gradingComponentContainer.setVisibility(View.VISIBLE);
                }

                break;
            // grades given per rubric criteria
            case 421:
                JsonNode jsonData = (JsonNode) response.data;
                try {
                    if (jsonData.size() > 0) {
                        // The round trip through a string turns the JSON object into integer keys,
                        // so {"5": "3"} maps criterion 5 to "3". An empty object skips the redraw
                        // and keeps the criteria as they were.
                        HashMap<Integer, String> rubricGradeMap = App.objectMapper.readValue(App.objectMapper.writeValueAsString(jsonData), new TypeReference<HashMap<Integer, String>>() {
                        });
                        initRubric(rubricModel, rubricGradeMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                swipeRefreshLayout.setRefreshing(false);
                break;
            // mastery scales
            case 476:
                // Each array element becomes one model; fields missing from a node keep the
                // model's defaults.
                Iterator<JsonNode> itr = ((JsonNode) response.data).iterator();
                masteryScaleModels.clear();
                while (itr.hasNext()) {
                    JsonNode node = itr.next();
                    MasteryScaleModel masteryScaleModel = new MasteryScaleModel();
                    if (node.has("tid")) {
                        masteryScaleModel.setTid(node.get("tid").asInt());
                    }
                    if (node.has("name")) {
                        masteryScaleModel.setName(node.get("name").asText());
                    }
                    if (node.has("description")) {
                        masteryScaleModel.setDescription(node.get("description").asText());
                    }
                    if (node.has("weight")) {
                        masteryScaleModel.setWeight(node.get("weight").asText());
                    }
                    if (node.has("scale_description")) {
                        masteryScaleModel.setScaleDescription(node.get("scale_description").asText());
                    }
                    if (node.has("color_code")) {
                        masteryScaleModel.setColorCode(node.get("color_code").asText());
                    }
                    masteryScaleModels.add(masteryScaleModel);
                }
                rubricCriteriaRVAdapter.setMasteryScaleModels(masteryScaleModels);
                break;
        }
    }

    /**
     * Errors from the requests are passed to the token refresh helper with their message and
     * logged as non fatal crashes.
     */
    public void onEventMainThread(ErrorEventModel event) {
        Utils.refreshTokenCallback(activity, event.getMessage());
        ViewUtils.nonfatalCrashLogs(event.getE());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unregister event bus.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onScoreChanged() {
    }

    /**
     * Without edit access a tap does nothing. With it, each listed row shows a toast built from
     * the white label term for assessments, and any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        if(!assessment.getHasEditAccess()){
            return;
        }
        // Falls back to the word "assessment" when no site info was loaded or it lacks the term.
        String whitelabelTerm = (info != null && info.whitelistTerms.get("@assessment") != null ? info.whitelistTerms.get("@assessment") : "assessment");
        switch (view.getId()) {
            case R.id.grading_component_container:
            case R.id.weightage_container:
            case R.id.grading_scheme_container:
            case R.id.grading_container:
            case R.id.assessment_type_container:
            case R.id.max_score_container:
                Toast.makeText(activity, activity.getResources().getString(R.string.no_editing_msg, whitelabelTerm), Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
