/*
 * Shows a rubric's criteria as a list and either collects one scale value per criterion to hand
 * back to the hosting activity, or shows an attempt's existing grades and saves edits through
 * ServiceHelper. newInstance packs every input into the arguments bundle, and onAttach unpacks it
 * into fields and flattens any peer reviews. onCreateView builds the views and may request mastery
 * scales, and onActivityCreated then picks a mode from isUserAttempt. In the selection mode,
 * onScaleItemClick fills criteriaMap, and validateRubricCriteria returns it with JSON from
 * createRubricJsonObject. In the viewing mode, onUpdateRubricGrade saves grades, and the public
 * setMasteryScales and onRubricUpdated update the list and the Submit label from outside.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.adapter.RubricCriteriaRVAdapter;
import com.elvalix.android.app.adapter.RubricScaleRVAdapter;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.models.CriteriaPoint;
import com.elvalix.android.app.models.MasteryScaleModel;
import com.elvalix.android.app.models.RubricCriteriaModel;
import com.elvalix.android.app.models.RubricModel;
import com.elvalix.android.app.models.SectionsModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both listener types for its own RubricCriteriaRVAdapter, so adapter events arrive in
 * onScaleItemClick and onUpdateRubricGrade.
 */
public class RubricContainerFragment extends BaseFragment implements RubricScaleRVAdapter.ScaleItemClickListener, RubricCriteriaRVAdapter.UpdateGradeRubricListener {
    private RecyclerView rvRubric;
    private RubricCriteriaRVAdapter rubricCriteriaRVAdapter;
    private Activity mActivity;
    private RubricModel model;
    /**
     * Maps criteria id to the chosen value as a string and is read from the "criteriaMap"
     * argument. It is the only input to pointsJson and the result intent, so every value must
     * parse as a float.
     */
    private HashMap<Integer, String> criteriaMap;
    private TextView tvTitle, tvAttemptTitle, tvSubmit;
    /**
     * Read from the "selfGradedCriteriaMap" argument and passed to updateUserList in the viewing
     * mode. When it is null, a back press finishes the activity with no result.
     */
    private HashMap<Integer, String> selectedCriteriaMap;
    private Material assignment;
    private ImageView imgBack;
    /**
     * isUpdated is set by a scale click. isRubricUpdated is set after a remote save, so
     * onBackPress returns RESULT_OK instead of validating.
     */
    private boolean isUpdated, isRubricUpdated;
    private String asid, aid, recordId;
    private String score;
    private ServiceHelper helper;
    private CoordinatorLayout parentLayout;
    private Toolbar toolbar;
    private ArrayList<CriteriaPoint> rubricCriteriaPoints;
    private boolean isUserAttempt;
    private String userId;
    private ArrayList<HashMap<String, Object>> peerReviewList;
    public static final String PEER_REVIEW_KEY = "PEER_REVIEW_KEY";
    public static String SHOW_RUBRIC_FOR_PEER_REVIEW = "SHOW_RUBRIC_FOR_PEER_REVIEW";
    public static String SHOW_RUBRIC_PEER_REVIEW_USER_NAME = "SHOW_RUBRIC_PEER_REVIEW_USER_NAME";
    private boolean showRubricForPeerReview;
    private String rubricPeerReviewUserName;
    /**
     * Holds the criteria points of all peer reviews, each tagged with uid and real_name in
     * onAttach, and is handed to the adapter in both modes. It stays empty when the assignment has
     * review-assessment access or no reviews were passed.
     */
    private List<HashMap<String, String>> peerReviewCriteriaMapList = new ArrayList<>();

    /**
     * Each value goes into the bundle under a fixed key that onAttach reads back. The
     * selectedCriteriaMap parameter is stored under "criteriaMap" and the criteriaMap parameter
     * under "selfGradedCriteriaMap", so the fields take their names from the keys, not from these
     * parameters.
     */
    public static RubricContainerFragment newInstance(Material material, RubricModel rubricModel, HashMap<Integer, String> selectedCriteriaMap,
                                                      String aid, String asid, String recordId, boolean isUserAttempt,
                                                      HashMap<Integer, String> criteriaMap,
                                                      ArrayList<CriteriaPoint> rubricCriteriaPoints, String userId, String score,
                                                      ArrayList<HashMap<String, Object>> listArrayList, boolean showRubricForPeerReview, String rubricPeerReviewRealUserName) {
        Bundle args = new Bundle();
        RubricContainerFragment fragment = new RubricContainerFragment();
        args.putSerializable("material", material);
        args.putSerializable("rubricModel", rubricModel);
        args.putString("asid", asid);
        args.putString("aid", aid);
        args.putString("recordId", recordId);
        args.putBoolean("isUserAttempt", isUserAttempt);
        args.putSerializable("criteriaMap", selectedCriteriaMap);
        args.putSerializable("selfGradedCriteriaMap", criteriaMap);
        args.putSerializable("selectedRubricCriteria", rubricCriteriaPoints);
        args.putString("userId", userId);
        args.putString("score", score);
        args.putSerializable(PEER_REVIEW_KEY, listArrayList);
        args.putBoolean(SHOW_RUBRIC_FOR_PEER_REVIEW, showRubricForPeerReview);
        args.putString(SHOW_RUBRIC_PEER_REVIEW_USER_NAME, rubricPeerReviewRealUserName);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, because the cast throws otherwise and mActivity is
        // used to finish and set results.
        mActivity = (Activity) context;
        helper = new ServiceHelper(getActivity());
        // The material argument must be present, since the next statement dereferences it.
        assignment = (Material) getArguments().getSerializable("material");
        model = (RubricModel) getArguments().getSerializable("rubricModel");
        // Review-assessment access forces peer-review display on even when the argument is false.
        showRubricForPeerReview = getArguments().getBoolean(SHOW_RUBRIC_FOR_PEER_REVIEW) || assignment.isHasAccessToReviewAssessment();
        rubricPeerReviewUserName = getArguments().getString(SHOW_RUBRIC_PEER_REVIEW_USER_NAME);

        criteriaMap = (HashMap<Integer, String>) getArguments().getSerializable("criteriaMap");
        selectedCriteriaMap = (HashMap<Integer, String>) getArguments().getSerializable("selfGradedCriteriaMap");
        rubricCriteriaPoints = (ArrayList<CriteriaPoint>) getArguments().getSerializable("selectedRubricCriteria");
        peerReviewList = (ArrayList<HashMap<String, Object>>) getArguments().getSerializable(PEER_REVIEW_KEY);
        // Tag every criteria point with its reviewer; reviews without reviewer info get numbered names
        if (!assignment.isHasAccessToReviewAssessment() && peerReviewList != null && !peerReviewList.isEmpty()) {
            int index = 1;
            // uid and real_name live outside the loop, so each review overwrites them before its
            // points are tagged.
            String uid = null;
            String real_name = null;
            for (HashMap<String, Object> review : peerReviewList) {
                // A review without criteria_points adds nothing and does not use up a reviewer
                // number.
                if (review.containsKey("criteria_points")) {
                    ArrayList<HashMap<String, String>> criteria_points = (ArrayList<HashMap<String, String>>) review.get("criteria_points");
                    // A reviewed_by map without a String uid skips the whole review through
                    // continue. A review with no reviewed_by map gets a numbered name instead: two
                    // such reviews become Reviewer 1 with uid "1" and Reviewer 2 with uid "2",
                    // because index only advances on that branch.
                    if (review.containsKey("reviewed_by") && review.get("reviewed_by") instanceof HashMap) {
                        HashMap<String, String> reviewed_by = (HashMap<String, String>) review.get("reviewed_by");
                        if (reviewed_by != null && reviewed_by.containsKey("uid") && reviewed_by.get("uid") instanceof String) {
                            uid = (String) reviewed_by.get("uid");
                            real_name = (String) reviewed_by.get("real_name");
                        } else {
                            continue;
                        }
                    } else {
                        real_name = "Reviewer " + index;
                        uid = String.valueOf(index);
                        index++;
                    }
                    // The point maps are changed in place, so the same map objects inside
                    // peerReviewList also gain uid and real_name.
                    for (HashMap<String, String> criteria : criteria_points) {
                        criteria.put("uid", uid);
                        criteria.put("real_name", real_name);
                        peerReviewCriteriaMapList.add(criteria);
                    }
                }

            }
        }
        asid = getArguments().getString("asid");
        aid = getArguments().getString("aid");
        recordId = getArguments().getString("recordId");
        userId = getArguments().getString("userId");
        isUserAttempt = getArguments().getBoolean("isUserAttempt");
        score = getArguments().getString("score");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rubric_container, container, false);
        parentLayout = view.findViewById(R.id.main_layout);
        tvTitle = view.findViewById(R.id.txt_title);
        // assignment is dereferenced here before the null check below.
        tvTitle.setText(assignment.getTitle());
        toolbar = view.findViewById(R.id.mToolbar);

        tvAttemptTitle = view.findViewById(R.id.txt_attempt_count);
        if(assignment != null && assignment.getType() == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE) {
            tvAttemptTitle.setVisibility(View.GONE);
        }
        tvSubmit = view.findViewById(R.id.txt_submit);
        imgBack = view.findViewById(R.id.ivBack);

        rvRubric = view.findViewById(R.id.rubric_recycler);
        rvRubric.setLayoutManager(new LinearLayoutManager(mActivity));
        if (mActivity instanceof FragmentContainerActivity) {
            ((FragmentContainerActivity) mActivity).hideToolbar();
        }
        // The first criterion that carries an sbgr object triggers a single getMasteryScales
        // request and stops the loop. The list stays hidden until setMasteryScales is called.
        if (model != null) {
            for (RubricCriteriaModel rubricCriteriaModel : model.getCriteriaList()) {
                if (rubricCriteriaModel != null && rubricCriteriaModel.getSbgr() != null) {
                    if (getActivity() instanceof FragmentContainerActivity) {
                        ((FragmentContainerActivity) getActivity()).showProgressDialog(getString(R.string.loading));
                    }
                    rvRubric.setVisibility(View.GONE);
                    helper.getMasteryScales();
                    break;
                }
            }
        }
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The viewing mode hides Submit, and the back arrow goes through onBackPress instead of
        // validating directly.
        if (isUserAttempt) {
            tvSubmit.setVisibility(View.GONE);
            tvAttemptTitle.setText(assignment.getClassroomTitle());
            // The classroom title is the default, a reviewer name replaces it, and without a name
            // it is hidden when peer reviews exist.
            if (rubricPeerReviewUserName != null) {
                tvAttemptTitle.setText("Review by " + rubricPeerReviewUserName);
            } else if (peerReviewList != null && !peerReviewList.isEmpty()) {
                tvAttemptTitle.setVisibility(View.GONE);
            }

            imgBack.setOnClickListener((View v) -> onBackPress());
            // The last constructor argument is null here, where the selection mode passes this.
            this.rubricCriteriaRVAdapter = new RubricCriteriaRVAdapter(mActivity, null, assignment, null);
            rubricCriteriaRVAdapter.setShowRubricForPeerReview(showRubricForPeerReview);
            // Grade editing is wired only when the assignment has review access, or when it has
            // edit access and is not shown for peer review.
            if (assignment.isHasAccessToReviewAssessment()) {
                rubricCriteriaRVAdapter.setUpdateGradeRubric(this);
                tvAttemptTitle.setText(assignment.getClassroomTitle());
            } else if (!showRubricForPeerReview && (assignment.getHasEditAccess() || assignment.isHasAccessToReviewAssessment())) {
                rubricCriteriaRVAdapter.setUpdateGradeRubric(this);
                int count = 0;
                // Integer.parseInt throws on a non-numeric attempts string. "2" yields the label
                // for attempt 3, while null or "0" yields attempt 1.
                if (assignment.getAttempts() != null) {
                    count = Integer.parseInt(assignment.getAttempts());
                }
                if (count > 0) {
                    tvAttemptTitle.setText(getResources().getString(R.string.label_assignment_attempt, count + 1));
                } else {
                    tvAttemptTitle.setText(getResources().getString(R.string.label_assignment_attempt, 1));
                }
            }

            rvRubric.setAdapter(this.rubricCriteriaRVAdapter);
            initUserRubric();
        } else {
            tvSubmit.setVisibility(View.VISIBLE);
            int count = 0;
            if (assignment.getAttempts() != null) {
                count = Integer.parseInt(assignment.getAttempts());
            }
            if (count > 0) {
                tvAttemptTitle.setText(getResources().getString(R.string.label_assignment_attempt, count + 1));
            } else {
                tvAttemptTitle.setText(getResources().getString(R.string.label_assignment_attempt, 1));
            }

            tvSubmit.setOnClickListener((View v) -> validateRubricCriteria(true));
            imgBack.setOnClickListener((View v) -> validateRubricCriteria(false));
            this.rubricCriteriaRVAdapter = new RubricCriteriaRVAdapter(mActivity, null, assignment, this);
            rvRubric.setAdapter(this.rubricCriteriaRVAdapter);
            rubricCriteriaRVAdapter.setUpdateGradeRubric(this);
            initRubric();
        }
        // Runs in both modes, so peer-review points reach the adapter whichever branch created it.
        rubricCriteriaRVAdapter.setPeerReviewCriteriaMapList(peerReviewCriteriaMapList);
    }

    /**
     * Makes the list visible again after onCreateView hid it. If the adapter has not been created
     * yet, the scales are dropped.
     */
    public void setMasteryScales(List<MasteryScaleModel> masteryScales) {
        rvRubric.setVisibility(View.VISIBLE);
        if (rubricCriteriaRVAdapter != null) {
            rubricCriteriaRVAdapter.setMasteryScaleModels(masteryScales);
        }
    }

    /**
     * Stamps each criterion with the rubric's type before the adapter sees it, and does nothing
     * when no model was passed.
     */
    private void initRubric() {
        if (model != null) {
            if (model.getCriteriaList() != null) {
                for (RubricCriteriaModel criteriaModel : model.getCriteriaList()) {
                    criteriaModel.setRubricType(model.getType());
                }
            }
            rubricCriteriaRVAdapter.updateList(model.getCriteriaList(), null, criteriaMap);
            rubricCriteriaRVAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as initRubric, but also passes the earlier selections and criteria points so the
     * adapter can show the recorded grades.
     */
    private void initUserRubric() {
        if (model != null) {
            if (model.getCriteriaList() != null) {
                for (RubricCriteriaModel criteriaModel : model.getCriteriaList()) {
                    criteriaModel.setRubricType(model.getType());
                }
            }
            rubricCriteriaRVAdapter.updateList(model.getCriteriaList(), null, criteriaMap);
            rubricCriteriaRVAdapter.updateUserList(model.getCriteriaList(), null, selectedCriteriaMap, rubricCriteriaPoints);
            rubricCriteriaRVAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScaleItemClick(int criteriaId, String value) {
        isUpdated = true;
        tvSubmit.setTextColor(ViewUtils.getPrimaryColor(mActivity));
        criteriaMap.put(criteriaId, value);
    }

    /**
     * Has three outcomes: no map finishes with no result; submitting with fewer picks than
     * criteria shows a toast and stays open; anything else returns RESULT_OK. For a 4-criterion
     * rubric with 3 picks, Submit shows the toast, while back still returns the partial map with
     * isSubmitting false.
     */
    public void validateRubricCriteria(boolean isSubmitting) {
        if (criteriaMap == null) {
            mActivity.finish();
        } else if (criteriaMap != null && model.getCriteriaList() != null && criteriaMap.size() < model.getCriteriaList().size() && isSubmitting) {
            Toast toast = Toast.makeText(mActivity, getResources().getString(R.string.msg_rubric_grade), Toast.LENGTH_SHORT);
            ViewUtils.showToast(toast, 1);
        } else {
            // The caller gets the raw map, the JSON body as a string and whether this was a
            // submit.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("criteriaMap", criteriaMap);
            resultIntent.putExtra("rubricJson", createRubricJsonObject().toString());
            resultIntent.putExtra("isSubmitting", isSubmitting);
            mActivity.setResult(Activity.RESULT_OK, resultIntent);
            mActivity.finish();
        }
    }

    /**
     * Builds the body with asid, rubricId, points and the current app uid. Gson writes the Integer
     * keys as strings, so a pick of criterion 5 with "3" becomes "points":{"5":3.0}. On a
     * JSONException, the trace is printed and the partly filled object is returned.
     */
    public JSONObject createRubricJsonObject() {
        JSONObject itemObject = new JSONObject();
        try {
            itemObject.put("asid", asid);
            itemObject.put("rubricId", model.getRubricId());
            JSONObject pointsObject = new JSONObject(new Gson().toJson(pointsJson()));
            itemObject.put("points", pointsObject);
            itemObject.put("uid", App.getInstance().getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return itemObject;
    }

    /**
     * An edited grade that was already saved remotely returns RESULT_OK with an empty intent.
     * Without self-graded selections the activity just finishes, and otherwise the current picks
     * are returned as a non-submit.
     */
    public void onBackPress() {
        if (assignment != null && (assignment.getHasEditAccess() || assignment.isHasAccessToReviewAssessment()) && isRubricUpdated) {
            Intent intent = new Intent();
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        } else if (selectedCriteriaMap == null) {
            mActivity.finish();
        } else {
            validateRubricCriteria(false);
        }
    }

    /**
     * Float.parseFloat throws on a null or non-numeric value, so one bad entry aborts the whole
     * conversion; "2.5" becomes 2.5f.
     */
    public HashMap<Integer, Float> pointsJson() {
        HashMap<Integer, Float> map = new HashMap<>();
        for (Map.Entry<Integer, String> entry : criteriaMap.entrySet()) {
            float value = Float.parseFloat(entry.getValue());
            map.put(entry.getKey(), value);
        }
        return map;
    }

    /**
     * Does nothing once the fragment is detached. It re-notifies the adapter so every row rebinds
     * with the new colours.
     */
    public void setUpColor() {
        if (!isAdded())
            return;
        DarkModeUtils.Companion.setUpColor(getActivity(), parentLayout, DarkModeEnum.BACKGROUND_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(getActivity(), rvRubric, DarkModeEnum.BACKGROUND_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(getActivity(), toolbar, DarkModeEnum.NAV_BAR_BG, 1.0f);
        DarkModeUtils.Companion.setUpColor(getActivity(), imgBack, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(getActivity(), tvTitle, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(getActivity(), tvAttemptTitle, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        if (rubricCriteriaRVAdapter != null) {
            rubricCriteriaRVAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen view on every resume, including returns from other screens.
        Utils.trackingScreenViews("/assessment/*", "Rubrics");
    }

    @Override
    public void onUpdateRubricGrade(HashMap<String, String> rubricMap) {
        tvSubmit.setVisibility(View.VISIBLE);
        tvSubmit.setText(getString(R.string.label_saving));
        HashMap<String, String> sourceTidMap = new HashMap<>();
        if (model != null && rubricMap != null && !rubricMap.isEmpty()) {
            for (String key : rubricMap.keySet()) {
                for (RubricCriteriaModel criteriaModel : model.getCriteriaList()) {
                    if (criteriaModel != null && criteriaModel.getSbgr() != null && criteriaModel.getSbgr().getSourceTid() != null) {
                        if (key.equalsIgnoreCase(String.valueOf(criteriaModel.getCriteriaId()))) {
                            sourceTidMap.put(key, criteriaModel.getSbgr().getSourceTid());
                        }
                    }
                }
            }
        }
        // The material type and access decide which save call runs. The peer-review call receives
        // no sourceTidMap, and isRubricUpdated is set as soon as a call is made, whatever its
        // outcome.
        if (assignment != null) {
            if (assignment.getType() == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE) {
                helper.saveScoreGradeRecord(String.valueOf(assignment.getMaterialId()), recordId, String.valueOf(assignment.getClassroomId()), userId, score, rubricMap, sourceTidMap);
            } else if (assignment.isHasAccessToReviewAssessment()) {
                helper.saveScoreGradePeerReview(173, asid, assignment.getClassroomId(), score , null, rubricMap);
            } else {
                helper.saveScoreGradeAttempt(assignment.getMaterialId(), aid, asid, String.valueOf(assignment.getClassroomId()), userId, score, rubricMap, sourceTidMap);
            }
            isRubricUpdated = true;
        }
    }

    /**
     * Hides Submit and puts its Submit label back after the Saving text.
     */
    public void onRubricUpdated() {
        tvSubmit.setVisibility(View.GONE);
        tvSubmit.setText(getString(R.string.submit));
    }
}
