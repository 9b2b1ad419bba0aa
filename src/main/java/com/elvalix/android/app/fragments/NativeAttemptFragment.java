/*
 * Shows one assessment material's attempts and its read-only settings; the material comes in as a
 * serialized Material in the fragment arguments. onCreateView binds the views, registers with
 * EventBus and asks ServiceHelper for details, offline records and attempts. The attempts response
 * returns through onEventMainThread, which refills the list shared with NativeAttemptAdapter and,
 * for users without edit access, saves the attempt count and score to the local database. Settings
 * arrive from outside through setUpAssessmentSubmissionData and evidence data through
 * setUpDataForEvidenceRecord, and the option lists built from them go back to the parent fragment
 * through the two listener interfaces. Offline quizzes show an evidence summary instead of an
 * attempt list. Taps on settings never change them: the switch is put back and a no_editing_msg
 * toast is shown.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.NativeAssessmentActivity;
import com.elvalix.android.app.activity.NativeOfflineTestActivity;
import com.elvalix.android.app.adapter.NativeAttemptAdapter;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.MaterialEntity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.AnswerSet;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.SectionsModel;
import com.elvalix.android.app.models.SubmissionModeModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NativeAttemptFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView only when the parent fragment implements the interface, otherwise null;
     * the submission and correct-answers taps call it to open the sheet.
     */
    private ShowSubmissionModeBottomSheet showSubmissionModeBottomSheet;
    /**
     * Set in onCreateView when the parent fragment implements the interface, otherwise null;
     * setUpAssessmentSubmissionData and the submission and correct-answers taps hand their row
     * lists to it.
     */
    private UpdateSubmissionModeAdapterListener updateSubmissionModeAdapterListener;
    TextView txtShuffleQnsDesc;
    View viewIgnoreAttempts;
    TextView txtSwitchIgnoreAttemptsDesc;
    TextView txtSwitchPublishedDesc;
    private TextView txtAttemptTitle;
    private TextView txtAttemptScore;
    private TextView txtCommentCount, txtMaxAttempt, txtTimeDuration;
    private TextView txtSubmission;
    private ImageView ivComment;
    RecyclerView attemptRecycler;
    /**
     * Created only on the non-offline path of onCreateView, over answerSets; the attempts handler
     * edits that list and then asks this adapter to rebind.
     */
    private NativeAttemptAdapter attemptAdapter;
    private SwitchCompat switchPublished, shuffleQnsSwitch, qnsScoreSwitch, timeLimitSwitch;
    private SwitchCompat groupSubmissionSwitch;
    private SwitchCompat draftSwitch;
    private TextView txtViewCorrectAns,  txtViewCorrectAnsOption;
    /**
     * This list object is given to NativeAttemptAdapter's constructor, and the attempts handler
     * clears and refills the same object instead of assigning a new one.
     */
    private List<AnswerSet> answerSets = new ArrayList<>();
    /**
     * Rows for the submission-mode sheet, rebuilt from empty on each setUpAssessmentSubmissionData
     * call, in the order text, files, audio, the enable_turnitin rows, the gpicker and
     * onedrivepicker rows, then the two lock rows.
     */
    private List<SubmissionModeModel> mSubmissionModeList = new ArrayList<>();
    /**
     * Choices for the correct-answers sheet; it stays empty until setUpCorrectAnswersView runs for
     * an online quiz whose data has answers_view.
     */
    private List<SubmissionModeModel> mCorrectAnswerList = new ArrayList<>();
    /**
     * Read from QUIZ_ID_KEY and CLASS_ID_KEY when arguments exist, otherwise left at 0; both go
     * into every ServiceHelper request made by initiateAssignmentAttempt.
     */
    int qid;
    int classId;
    private SwitchCompat switchIgnoreAttempts;
    /**
     * Argument keys for qid and classId; the Material itself is read under its own key,
     * MATERIAL_ASSESSMENT_KEY.
     */
    public static final String QUIZ_ID_KEY = "QUIZ_ID_KEY";
    public static final String CLASS_ID_KEY = "CLASS_ID_KEY";
    /**
     * Host cached in onAttach and used for resources, toasts and the ServiceHelper, so those calls
     * rely on onAttach having run first.
     */
    private Activity activity;
    private ServiceHelper helper;
    /**
     * Site info read once in onAttach; it can be null, so every read of it here first checks for
     * null and falls back to a default term.
     */
    private PvtSiteInfo info;
    /**
     * Implemented by the parent fragment to open the bottom sheet; the taps call it only after
     * pushing the list the sheet should show.
     */
    public interface ShowSubmissionModeBottomSheet {
        public void onShowSubmissionMode();
    }
    /**
     * Receives the rows for the sheet: either the submission-mode rows or the correct-answer
     * choices, depending on which row was tapped.
     */
    public interface UpdateSubmissionModeAdapterListener {
        public void onUpdateSubmissionModeAdapter(List<SubmissionModeModel> subModeList);
    }

    /**
     * The submission label; it is shown and hidden together with txtSubmission and the submission
     * divider.
     */
    private TextView txtModeSubmission;
    /**
     * Null when the adapter is built; set from the attempts response's user.uid for users without
     * edit access and passed on to the adapter.
     */
    private String userId;
    /**
     * Evidence row shown only for offline quizzes; its tap is forwarded only when the host is
     * NativeOfflineTestActivity.
     */
    private LinearLayout studentOfflineContainer;
    private LinearLayout shuffleMcqContainer,correctAnswerLayout;
    /**
     * Quiz setting containers that setUpAssessmentSubmissionData shows only when the matching key
     * is present in the data node.
     */
    private LinearLayout timeLimitContainer;
    private LinearLayout quizScoreContainer;
    /**
     * Dividers shown and hidden together with the rows they sit under.
     */
    private View viewDraftAttempts;
    private View viewGroupSubmission;
    private View viewPublishedDesc;
    /**
     * Root of the page; setUpColor looks up views that have no field through it.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txtAttemptHeaderTitle;
    /**
     * The Material from the arguments, replaced by setUpDataForEvidenceRecord; its type, edit
     * access and SCORM flag decide which rows are shown and which requests are made.
     */
    private Material assessment;

    /**
     * Fills the offline summary with the evidence count line, the score with its grade, and the
     * comment count. It writes to the views bound by initViewsForOfflineTest and does nothing once
     * the fragment is no longer added.
     */
    private void setUpDataForOfflineTest(Material assessment) {
        if (isAdded()) {
            // Cleared first so a previous material's score or grade does not stay when the new one
            // has none; the branches below write it only when there is data.
            txtAttemptScore.setText("");
            swipeRefreshLayout.setRefreshing(false);
            txtAttemptHeaderTitle.setText(getString(R.string.all_records));
            // evidence_attached takes one format argument: the evidence count, or the no string
            // when the count is 0.
            String evidenceAttached = getString(R.string.evidence_attached);
            if (assessment.getEvidenceCount() != 0)
                evidenceAttached = String.format(evidenceAttached, String.valueOf(assessment.getEvidenceCount()));
            else
                evidenceAttached = String.format(evidenceAttached, getString(R.string.no));
            // Holds the score and grade with their size and color spans; it stays empty when no
            // numeric score is shown.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
             // Sets the base title color first; the spans below then recolor only the score and
             // grade characters.
             DarkModeUtils.Companion.setUpColor(getActivity(), txtAttemptScore, DarkModeEnum.TITLE_TEXT_COLOR, 1);
            txtAttemptTitle.setText(evidenceAttached);
            // When Utils.checkMaxScoreForNonScoringAssessment returns true for the max score, no
            // score text is written and the view stays empty.
            if (!Utils.checkMaxScoreForNonScoringAssessment(assessment.getMaxScore())){
                // A null, empty or dash score counts as no score. Example: score 8 with max 10
                // gives 8/10, and the 18dp size and color spans cover only the first character,
                // the 8.
                if (assessment.getScore() != null && !assessment.getScore().isEmpty() && !assessment.getScore().equalsIgnoreCase("-")) {
                    spannableStringBuilder.append(assessment.getScore() + "/" + assessment.getMaxScore());
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(Utils.convertDpToPx(getActivity(), 18)), 0, assessment.getScore().length(), 0);
                    if (ViewUtils.isDarkModeEnable(getActivity())) {
                        // The primary color comes from shared preferences under the dark or light
                        // key; Color.parseColor throws on a string it cannot parse, so the stored
                        // value must be a valid color.
                        String color = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR_DARK", null);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, assessment.getScore().length(), 0);
                    } else {
                        String color = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, assessment.getScore().length(), 0);
                    }
                    txtAttemptScore.setText(spannableStringBuilder);
                }
                else {
                    // No score yet: the view shows a dash over the max, for example -/10, as plain
                    // text without spans.
                    txtAttemptScore.setText("-/" + assessment.getMaxScore());
                }
            }

            // Append the grade after the score, if there is one.
            int preGradeLength = spannableStringBuilder.length();
            // The grade is placed after the score, at offset preGradeLength. With 8/10 (length 4),
            // a bullet label of length L, one space and grade B, the grade spans run from L+5 to
            // L+6, so only the grade letter is styled.
            if (assessment.getGrade() != null && !assessment.getGrade().isEmpty() && !assessment.getGrade().equalsIgnoreCase("-")){
                // With a numeric score the grade joins the spanned text and the whole text is set
                // again; otherwise the grade is appended as plain text to what the view shows, so
                // -/10 becomes -/10 B.
                if (assessment.getScore() != null && !assessment.getScore().isEmpty() && !assessment.getScore().equalsIgnoreCase("-")) {
                    spannableStringBuilder.append(getString(R.string.bullet_unicode_label) + " " + assessment.getGrade());
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan((int) Utils.convertDpToPx(getActivity(), 18)), (getString(R.string.bullet_unicode_label) + " ").length() + preGradeLength, (getString(R.string.bullet_unicode_label) + " ").length() + preGradeLength + assessment.getGrade().length(), 0);
                    if (ViewUtils.isDarkModeEnable(getActivity())) {
                        String color = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR_DARK", null);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), (getString(R.string.bullet_unicode_label) + " ").length() + preGradeLength, (getString(R.string.bullet_unicode_label) + " ").length() + preGradeLength + assessment.getGrade().length(), 0);

                    } else {
                        String color = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), (getString(R.string.bullet_unicode_label) + " ").length() + preGradeLength, (getString(R.string.bullet_unicode_label) + " ").length() + preGradeLength + assessment.getGrade().length(), 0);
                    }
                    txtAttemptScore.setText(spannableStringBuilder); // Update the final score text with grade appended
                } else {
                    // Append the grade separated from the score by a single space.
                    txtAttemptScore.append(" " + assessment.getGrade());
                }
                // Made visible only when a grade exists; with no grade the view's visibility is
                // left as it was.
                txtAttemptScore.setVisibility(View.VISIBLE);
            }

            // A nonzero comment count shows the number with the available icon; zero clears the
            // text and uses INVISIBLE, which keeps the count's space in the layout, together with
            // the unavailable icon.
            if (assessment.getEvidenceCommentCount() != 0) {
                txtCommentCount.setVisibility(View.VISIBLE);
                txtCommentCount.setText(String.valueOf(assessment.getEvidenceCommentCount()));
                ivComment.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_comment_available));
            }
            else {
                txtCommentCount.setText("");
                txtCommentCount.setVisibility(View.INVISIBLE);
                ivComment.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_comment_unavailable));
            }
        }
    }

    /**
     * Caches the context as an Activity and reads the site info once; the cast relies on the
     * context given to a fragment being an Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        info = App.getInstance().getPvtSiteInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reapplies theme colors to every row and is called from onResume, so colors are set again
     * each time the page resumes. notifyDataSetChanged makes the adapter rebind its rows so they
     * pick up the colors as well.
     */
    public void setUpColor() {
        if (isAdded()) {
            if (attemptAdapter != null) {
                attemptAdapter.notifyDataSetChanged();
            }
            DarkModeUtils.Companion.setUpColor(getActivity(), txtAttemptHeaderTitle, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), txtAttemptTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), ivComment, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), txtModeSubmission, DarkModeEnum.TITLE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),txtSubmission, DarkModeEnum.TITLE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), switchPublished, DarkModeEnum.TITLE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),switchIgnoreAttempts, DarkModeEnum.TITLE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),draftSwitch, DarkModeEnum.TITLE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),viewDraftAttempts, DarkModeEnum.BACKGROUND_BORDER, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),txtSwitchIgnoreAttemptsDesc, DarkModeEnum.TITLE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),txtSwitchPublishedDesc, DarkModeEnum.TITLE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),groupSubmissionSwitch, DarkModeEnum.TITLE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),txtMaxAttempt, DarkModeEnum.TITLE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),timeLimitSwitch, DarkModeEnum.TITLE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),txtTimeDuration, DarkModeEnum.TITLE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),qnsScoreSwitch, DarkModeEnum.TITLE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),txtViewCorrectAns, DarkModeEnum.TITLE_TEXT_COLOR, 1);
            // These views have no field, so they are looked up by id under the refresh layout on
            // each call.
            DarkModeUtils.Companion.setUpColor(getActivity(),(SwitchCompat) swipeRefreshLayout.findViewById(R.id.shuffle_mcq_options), DarkModeEnum.TITLE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),(SwitchCompat) swipeRefreshLayout.findViewById(R.id.allow_attempt_after_completion_switch), DarkModeEnum.TITLE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),(SwitchCompat) swipeRefreshLayout.findViewById(R.id.ignore_attempts_with_lower_score_switch), DarkModeEnum.TITLE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),(TextView) swipeRefreshLayout.findViewById(R.id.shuffle_mcq_options_desc), DarkModeEnum.TITLE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),(TextView) swipeRefreshLayout.findViewById(R.id.txt_ignore_attempts_with_lower_score_desc), DarkModeEnum.TITLE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),(TextView) swipeRefreshLayout.findViewById(R.id.txt_allow_attempt_after_completion_desc), DarkModeEnum.TITLE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),(TextView) swipeRefreshLayout.findViewById(R.id.txt_max_attempt_label), DarkModeEnum.TITLE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),(TextView) swipeRefreshLayout.findViewById(R.id.view_correct_answers_option), DarkModeEnum.TITLE_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),(View) swipeRefreshLayout.findViewById(R.id.mcq_view), DarkModeEnum.BACKGROUND_BORDER, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),(View) swipeRefreshLayout.findViewById(R.id.correct_answer_view), DarkModeEnum.BACKGROUND_BORDER, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),(View) swipeRefreshLayout.findViewById(R.id.qns_view), DarkModeEnum.BACKGROUND_BORDER, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),(View) swipeRefreshLayout.findViewById(R.id.duration_view), DarkModeEnum.BACKGROUND_BORDER, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),(View) swipeRefreshLayout.findViewById(R.id.lower_score_view), DarkModeEnum.BACKGROUND_BORDER, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),(View) swipeRefreshLayout.findViewById(R.id.completion_view), DarkModeEnum.BACKGROUND_BORDER, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),(View) swipeRefreshLayout.findViewById(R.id.attempt_view), DarkModeEnum.BACKGROUND_BORDER, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),(View) swipeRefreshLayout.findViewById(R.id.submission_view), DarkModeEnum.BACKGROUND_BORDER, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),(View) swipeRefreshLayout.findViewById(R.id.view_group_submission), DarkModeEnum.BACKGROUND_BORDER, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),(View) swipeRefreshLayout.findViewById(R.id.view_published_desc), DarkModeEnum.BACKGROUND_BORDER, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(),(View) swipeRefreshLayout.findViewById(R.id.view_ignore_attempts_desc), DarkModeEnum.BACKGROUND_BORDER, 1);
        }
    }

    /**
     * Binds the views, chooses the offline layout or the attempt-list layout from the material
     * type, and starts the first requests. The arguments must hold the Material under
     * MATERIAL_ASSESSMENT_KEY, since its type and flags decide the layout.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_native_attempt, container, false);
        assessment = (Material) getArguments().getSerializable("MATERIAL_ASSESSMENT_KEY");
        // The listeners are taken from the parent fragment, not from the activity; when the parent
        // does not implement an interface, the matching field stays null.
        if (getParentFragment() instanceof ShowSubmissionModeBottomSheet) {
            showSubmissionModeBottomSheet = (ShowSubmissionModeBottomSheet) getParentFragment();
        }
        if (getParentFragment() instanceof UpdateSubmissionModeAdapterListener) {
            updateSubmissionModeAdapterListener = (UpdateSubmissionModeAdapterListener) getParentFragment();
        }
        studentOfflineContainer = view.findViewById(R.id.student_offline_container);
        // The tap is forwarded only when the host is NativeOfflineTestActivity; in any other host
        // it does nothing.
        studentOfflineContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof NativeOfflineTestActivity) {
                    ((NativeOfflineTestActivity) getActivity()).viewEvidenceClick();
                }
            }
        });
        shuffleMcqContainer = view.findViewById(R.id.shuffle_mcq_container);
        correctAnswerLayout=view.findViewById(R.id.correct_answer_layout);
        timeLimitContainer = view.findViewById(R.id.time_limit_container);
        quizScoreContainer = view.findViewById(R.id.quiz_score_container);
        viewDraftAttempts = view.findViewById(R.id.draft_switch_view);
        viewGroupSubmission = view.findViewById(R.id.view_group_submission);
        viewPublishedDesc = view.findViewById(R.id.view_published_desc);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        groupSubmissionSwitch = view.findViewById(R.id.group_submission_switch);
        LinearLayout attempTeacherContainer = view.findViewById(R.id.attempt_teacher_container);
        LinearLayout attemptTeacherAssignmentContainer = view.findViewById(R.id.attempt_teacher_assignment_container);
        LinearLayout attemptTeacherQuizContainer = view.findViewById(R.id.attempt_teacher_online_quiz_container);
        LinearLayout attempStudentContainer = view.findViewById(R.id.attempt_student_container);
        RelativeLayout maxAttemptContainer = view.findViewById(R.id.max_attempt_container);
        txtModeSubmission = view.findViewById(R.id.mode_submission);
        txtSubmission = view.findViewById(R.id.txt_submission);
        // SCORM materials have no submission-mode row, so its label, its value and its divider are
        // hidden.
        if (assessment.getIsScorm()){
            txtModeSubmission.setVisibility(View.GONE);
            txtSubmission.setVisibility(View.GONE);
            view.findViewById(R.id.submission_view).setVisibility(View.GONE);
        }
        txtMaxAttempt = view.findViewById(R.id.txt_max_attempt);
        txtTimeDuration = view.findViewById(R.id.time_duration);
        txtSwitchPublishedDesc = view.findViewById(R.id.switch_published_desc);
        txtSwitchIgnoreAttemptsDesc = view.findViewById(R.id.switch_ignore_attempts_desc);
        viewIgnoreAttempts = view.findViewById(R.id.view_ignore_attempts_desc);
        switchIgnoreAttempts = view.findViewById(R.id.switch_ignore_attempts);
        txtShuffleQnsDesc = view.findViewById(R.id.shuffle_mcq_options_desc);
        // shuffle_mcq_desc takes the site's term for students from whitelistTerms under !students,
        // or the default students string when there is no site info.
        txtShuffleQnsDesc.setText(activity.getResources().getString(R.string.shuffle_mcq_desc, info == null ? activity.getResources().getString(R.string.students) : info.whitelistTerms.get("!students")));
        txtViewCorrectAnsOption = view.findViewById(R.id.view_correct_answers_option);
        switchPublished = view.findViewById(R.id.switch_published);
        draftSwitch = view.findViewById(R.id.draft_switch);
        qnsScoreSwitch = view.findViewById(R.id.view_qns_score_immediately);
        shuffleQnsSwitch = view.findViewById(R.id.shuffle_mcq_options);
        txtViewCorrectAns = view.findViewById(R.id.view_correct_answers);
        timeLimitSwitch = view.findViewById(R.id.time_limit);
        // Pull-to-refresh passes true, so initiateAssignmentAttempt skips the offline-records
        // request and sends only the details request and, for other types, the attempts request.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initiateAssignmentAttempt(true);
            }
        });
        attemptRecycler = view.findViewById(R.id.attempt_recycler);
        helper = new ServiceHelper(activity);
        // Paired with the unregister in onDestroyView, and done before the first request so that
        // its response reaches this page.
        EventBus.getDefault().register(this);
        // Without arguments, qid and classId stay 0 and no request is sent from here.
        if (getArguments() != null) {
            qid = getArguments().getInt(QUIZ_ID_KEY);
            classId = getArguments().getInt(CLASS_ID_KEY);
            initiateAssignmentAttempt(false);
        }
        // Offline quizzes show the evidence summary in the student container and no attempt list.
        // Refreshing is switched on after the summary is drawn; setUpDataForEvidenceRecord and
        // setUpAssessmentSubmissionData both switch it off again.
        if (assessment.getType() == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE) {
            initViewsForOfflineTest(view);
            setUpDataForOfflineTest(assessment);
            swipeRefreshLayout.setRefreshing(true);
            initiateAssignmentAttempt(false);
            attempStudentContainer.setVisibility(View.VISIBLE);
            attempTeacherContainer.setVisibility(View.GONE);

        } else {
            // Attempt-list path: the adapter is built over answerSets while userId is still null.
            txtAttemptHeaderTitle = view.findViewById(R.id.txt_attempt_header_title);
            attemptRecycler.setVisibility(View.VISIBLE);
            attemptAdapter = new NativeAttemptAdapter(activity, answerSets, assessment, userId);
            attemptRecycler.setAdapter(attemptAdapter);
            attemptRecycler.setLayoutManager(new LinearLayoutManager(activity));
            // Users with edit access see the teacher container, with the quiz block only for
            // online quizzes and the assignment block only for assignments and student projects;
            // everyone else sees the student container.
            if (assessment.getHasEditAccess()) {
                attempTeacherContainer.setVisibility(View.VISIBLE);
                attemptTeacherQuizContainer.setVisibility(assessment.getType() == SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE ? View.VISIBLE : View.GONE);
                attemptTeacherAssignmentContainer.setVisibility(assessment.getType() == SectionsModel.MATERIAL_TYPE_ASSIGNMENT || assessment.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT ? View.VISIBLE : View.GONE);
                attempStudentContainer.setVisibility(View.GONE);
            } else {
                attempStudentContainer.setVisibility(View.VISIBLE);
                attempTeacherContainer.setVisibility(View.GONE);
            }

            // Tapping a switch toggles it before the listener runs, so setting the opposite state
            // undoes the tap.
            draftSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    draftSwitch.setChecked(!draftSwitch.isChecked());
                    // Uses the site's term under @assessment when site info has one, otherwise the
                    // literal word assessment.
                    String term = info != null && info.whitelistTerms.get("@assessment") != null ? info.whitelistTerms.get("@assessment") : "assessment";
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_editing_msg, term), Toast.LENGTH_SHORT).show();
                }
            });

            // These views share onClick below, which tells them apart by view id.
            groupSubmissionSwitch.setOnClickListener(NativeAttemptFragment.this);
            draftSwitch.setOnClickListener(NativeAttemptFragment.this);
            switchPublished.setOnClickListener(NativeAttemptFragment.this);
            txtSwitchPublishedDesc.setOnClickListener(NativeAttemptFragment.this);
            switchIgnoreAttempts.setOnClickListener(NativeAttemptFragment.this);
            txtSwitchIgnoreAttemptsDesc.setOnClickListener(NativeAttemptFragment.this);
            txtSubmission.setOnClickListener(NativeAttemptFragment.this);
            txtModeSubmission.setOnClickListener(NativeAttemptFragment.this);
            txtShuffleQnsDesc.setOnClickListener(NativeAttemptFragment.this);
            txtViewCorrectAns.setOnClickListener(NativeAttemptFragment.this);
            txtViewCorrectAnsOption.setOnClickListener(NativeAttemptFragment.this);
            timeLimitSwitch.setOnClickListener(NativeAttemptFragment.this);
            txtTimeDuration.setOnClickListener(NativeAttemptFragment.this);
            qnsScoreSwitch.setOnClickListener(NativeAttemptFragment.this);
            shuffleQnsSwitch.setOnClickListener(NativeAttemptFragment.this);
            txtShuffleQnsDesc.setOnClickListener(NativeAttemptFragment.this);
            maxAttemptContainer.setOnClickListener(NativeAttemptFragment.this);
            // SCORM materials have no group-submission setting, so the switch and its divider are
            // hidden.
            if (assessment.getIsScorm()){
                groupSubmissionSwitch.setVisibility(View.GONE);
                viewGroupSubmission.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Binds the offline-summary views; it has to run before setUpDataForOfflineTest, which writes
     * to them.
     */
    private void initViewsForOfflineTest(View view) {
        studentOfflineContainer.setVisibility(View.VISIBLE);
        txtAttemptHeaderTitle = view.findViewById(R.id.txt_attempt_header_title);
        txtAttemptTitle = view.findViewById(R.id.txt_attempt_title);
        txtCommentCount = view.findViewById(R.id.txt_comment_count);
        txtAttemptScore = view.findViewById(R.id.txt_attempt_score);
        ivComment = view.findViewById(R.id.ivComment);

    }
    /**
     * Starts the loads for the current material. Each ServiceHelper call carries a request code:
     * 414 for project or assignment details, 420 for offline records and 413 for attempts.
     */
    private void initiateAssignmentAttempt(boolean isSwipeRefresh) {
        // While the material is being edited, nothing is requested and any spinner is stopped.
        if (assessment.isEditing()) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            // Student projects use getProjectDetails; every other type uses getAssignmentDetails
            // with the same code and ids.
            if (assessment != null && assessment.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                helper.getProjectDetails(414, qid, classId);
            } else {
                helper.getAssignmentDetails(414, qid, classId);
            }
            // Offline records are requested only on the first load; a pull-to-refresh does not
            // repeat that request.
            if (!isSwipeRefresh && assessment.getType() == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE) {
                helper.getOfflineRecords(420, assessment.getRecordId());
            }
            // Offline quizzes have no attempt list, so attempts are requested, with the spinner
            // on, only for other types; the attempts handler turns the spinner off.
            if (assessment.getType() != SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE) {
                swipeRefreshLayout.setRefreshing(true);
                helper.getAttempts(413, qid, classId);
            }
        }
    }

    /**
     * EventBus delivers onEventMainThread calls on the main thread, and only while the fragment is
     * registered between onCreateView and onDestroyView. Only the attempts response (413) is
     * handled; other codes are ignored by this method.
     */
    public void onEventMainThread(Contract.EventResponse eventResponse) {

        // The response data is walked as a JSON array of records. The list is cleared first, so a
        // refresh replaces earlier rows instead of adding to them.
        if (eventResponse.cmd == 413) {
            answerSets.clear();
            // score keeps the first graded score found among submitted sets, and totalAttempts
            // counts submitted sets; both are saved only for users without edit access.
            String score = "";
            int totalAttempts = 0;
            for (JsonNode jsonNode : (JsonNode) eventResponse.data) {
               // For users without edit access, each record's user.uid is handed to the adapter,
               // which then rebinds.
               if(!assessment.getHasEditAccess()) {
                   if (jsonNode.has("user") && jsonNode.get("user").has("uid")) {
                       userId = jsonNode.get("user").get("uid").asText();
                       attemptAdapter.setUserId(userId);
                       attemptAdapter.notifyDataSetChanged();
                   }
               }
               // max_score and preferred_asid are forwarded as text; when several records carry
               // them, the last record's value stays.
               if (jsonNode.has("max_score")) {
                   String maxScore = jsonNode.get("max_score").asText();
                   attemptAdapter.setMaxScore(maxScore);
               }
                if (jsonNode.has("preferred_asid")) {
                    attemptAdapter.setPreferredAsid(jsonNode.get("preferred_asid").asText());
                }
                // Each answer set is converted with the app's ObjectMapper. A set that fails to
                // convert is logged and skipped, and the loop goes on with the next set.
                if (jsonNode.has("answer_sets")) {
                    for (JsonNode answerSetJsonNode : jsonNode.get("answer_sets")
                    ) {
                        try {
                            AnswerSet answerSet = App.objectMapper.treeToValue(answerSetJsonNode, AnswerSet.class);
                            answerSets.add(answerSet);

                            // With edit access, the loop over a record's sets stops at its first
                            // submitted set after adding it to the list, so each record adds at
                            // most one to totalAttempts and its later sets are not listed.
                            if (assessment.getHasEditAccess()) {
                                if (answerSet.getIsSubmitted()) {
                                    totalAttempts++;
                                    break;
                                }
                            } else {

                                // Without edit access every submitted set counts. Example:
                                // submitted sets scored 7 and then 9 give score 7 and
                                // totalAttempts 2; an ungraded submitted set counts but adds no
                                // score.
                                if (answerSet.getIsSubmitted()) {
                                    if(score.isEmpty()) {
                                        // The score is read only when the set is graded and its
                                        // first scores entry is a LinkedHashMap with a score key;
                                        // String.valueOf keeps the value's own text form.
                                        if (answerSet.getIsGraded() && answerSet.getScores() != null && !answerSet.getScores().isEmpty() && answerSet.getScores().get(0) instanceof LinkedHashMap) {
                                            LinkedHashMap map = (LinkedHashMap) answerSet.getScores().get(0);
                                            if (map.containsKey("score")) {
                                                score = String.valueOf(map.get("score"));
                                            }
                                        }
                                    }
                                    totalAttempts++;
                                }
                            }
                        } catch (Exception ce) {
                            Log.d("tag attempt error", ce.getLocalizedMessage());
                        }
                    }
                }
            }
            // Rebinds the list once all records are parsed, and stops the spinner started by
            // initiateAssignmentAttempt.
            attemptAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
            // Without edit access, the cached material row for this id is loaded, given the new
            // attempt count and score, and saved back. The row must already exist, because the
            // setters are called on the result directly.
            if (!assessment.getHasEditAccess()) {
                MaterialEntity materialEntity = AppDataBase.Companion.getDatabaseInstance(requireActivity()).materialDao().getMaterialsFromMaterialIdCoroutines(assessment.getMaterialId());
                materialEntity.setAttempts(String.valueOf(totalAttempts));
                materialEntity.setId(assessment.getMaterialId());
                materialEntity.setScore(score);
                AppDataBase.Companion.getDatabaseInstance(getActivity()).materialDao().updateMaterial(materialEntity);
                // When the host is NativeAssessmentActivity, the parent fragment is cast to
                // NativeAssessmentFragment and asked to populate again for this material id.
                if (getActivity() instanceof NativeAssessmentActivity) {
                   ((NativeAssessmentFragment) (getParentFragment())).populateScormAssessment(assessment.getMaterialId());
                }
            }

        }
    }

    /**
     * Swaps in a new Material and redraws the offline summary, which needs the offline views
     * bound, as happens only for offline quizzes. Nothing happens while the fragment is not added.
     */
    public void setUpDataForEvidenceRecord(Material assessment) {
        if (isAdded()) {
            this.assessment = assessment;
            setUpDataForOfflineTest(assessment);
        }
    }

    /**
     * Error events are logged as non-fatal, and their message is passed to
     * Utils.refreshTokenCallback with the host activity; like the response handler, it runs only
     * while the fragment is registered.
     */
    public void onEventMainThread(ErrorEventModel errorEventModel){
        ViewUtils.nonfatalCrashLogs(errorEventModel.getE());
        Utils.refreshTokenCallback(activity, errorEventModel.getMessage());
    }

    /**
     * Builds the submission-mode rows and the settings rows from two inputs: settings for the
     * text, audio, draft and submission_modes flags, and responseData with its data node for
     * attempts, group, publish, quiz and enable_turnitin options. Nothing happens while the
     * fragment is not added.
     */
    public void setUpAssessmentSubmissionData(JsonNode settings, JsonNode responseData) {
        if (isAdded()) {
            // Cleared because the list is rebuilt in full on every call; the parent is handed the
            // same list object each time.
            mSubmissionModeList.clear();
            swipeRefreshLayout.setRefreshing(false);
            // Collects the labels of the enabled modes joined by a comma and a space; it becomes
            // the summary text, and an empty result hides the summary row.
            String submissionMode = "";
            // Student projects get no text row here and, further down, no other mode rows either.
            if (assessment != null && assessment.getType() != SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                // use_text true adds an enabled text row and stores the flag on the material. With
                // a limit set, limit_type 0 means characters (1 gives 1 Character, 500 gives 500
                // Characters); any other type means words and also stores the limit through
                // setTextLimit (250 gives 250 words).
                if (settings.has("use_text") && settings.get("use_text").asBoolean(false)) {
                    submissionMode = getString(R.string.text);
                    assessment.setEnableTextSubmission(settings.get("use_text").asBoolean(false));
                    SubmissionModeModel submissionModeModel = new SubmissionModeModel();
                    submissionModeModel.setTitle(submissionMode);
                    submissionModeModel.setEnabled(true);

                    if (settings.has("is_word_limit_set") && settings.get("is_word_limit_set").asBoolean(false)) {
                        if (settings.has("limit_type")) {
                            assessment.setLimitType(settings.get("limit_type").asInt());
                            if (settings.get("limit_type").asInt() == 0) {
                                if (settings.get("word_limit").asInt() > 1) {
                                    submissionModeModel.setDesc(settings.get("word_limit").asText() + " Characters");
                                } else {
                                    submissionModeModel.setDesc(settings.get("word_limit").asText() + " Character");
                                }

                            } else {
                                int wordLimit = settings.get("word_limit").asInt();
                                assessment.setTextLimit(wordLimit);
                                if (wordLimit > 1) {
                                    submissionModeModel.setDesc(settings.get("word_limit").asText() + " words");
                                } else {
                                    submissionModeModel.setDesc(settings.get("word_limit").asText() + " word");
                                }
                            }
                        }
                    }
                    mSubmissionModeList.add(submissionModeModel);

                } else {
                    // With text off, a disabled row is still added so the sheet lists every mode;
                    // if a limit is set, its description always says words, whatever limit_type
                    // holds.
                    SubmissionModeModel submissionModeModel = new SubmissionModeModel();
                    submissionModeModel.setTitle(getString(R.string.text));
                    submissionModeModel.setEnabled(false);
                    if (settings.has("is_word_limit_set") && settings.get("is_word_limit_set").asBoolean(false)) {
                        submissionModeModel.setDesc(settings.get("word_limit").asText() + " words");
                    }
                    mSubmissionModeList.add(submissionModeModel);
                }
            }

            // Max attempts of -1 is shown as Unlimited and any other value as it is, for example
            // 3. For SCORM, allow_submissions_after_score_publish true forces -1 without reading
            // max_attempts.
            if (responseData.has("data")) {
                JsonNode dataNode = responseData.get("data");
                if (assessment.getIsScorm()){
                    if (dataNode.has("allow_submissions_after_score_publish")) {
                        if (dataNode.get("allow_submissions_after_score_publish").asBoolean(false)) {
                            assessment.setMaxAttempts("-1");
                        } else {
                            if (dataNode.has("max_attempts")) {
                                assessment.setMaxAttempts(dataNode.get("max_attempts").asText());
                                if (assessment.getMaxAttempts().equalsIgnoreCase("-1")) {
                                    txtMaxAttempt.setText("Unlimited");
                                } else {
                                    txtMaxAttempt.setText(assessment.getMaxAttempts());
                                }
                            }
                        }
                        if (assessment.getMaxAttempts().equalsIgnoreCase("-1")) {
                            txtMaxAttempt.setText("Unlimited");
                        } else {
                            txtMaxAttempt.setText(assessment.getMaxAttempts());
                        }
                    }
                    else if (dataNode.has("max_attempts")){
                        assessment.setMaxAttempts(dataNode.get("max_attempts").asText());
                        if (assessment.getMaxAttempts().equalsIgnoreCase("-1")) {
                            txtMaxAttempt.setText("Unlimited");
                        } else {
                            txtMaxAttempt.setText(assessment.getMaxAttempts());
                        }
                    }
                }
                else {
                    if (dataNode.has("max_attempts")) {
                        assessment.setMaxAttempts(dataNode.get("max_attempts").asText());
                        if (assessment.getMaxAttempts().equalsIgnoreCase("-1")) {
                            txtMaxAttempt.setText("Unlimited");
                        } else {
                            txtMaxAttempt.setText(assessment.getMaxAttempts());
                        }
                    }
                }
            }
            // This last write also covers a response with no data node or no max_attempts key,
            // showing what the material already held; getMaxAttempts must not be null here.
            if (assessment.getMaxAttempts().equalsIgnoreCase("-1")) {
                txtMaxAttempt.setText("Unlimited");
            } else {
                txtMaxAttempt.setText(assessment.getMaxAttempts());
            }


            // Mode rows are added only when settings has submission_modes, and each flag adds a
            // row whether it is on or off, so the sheet also lists disabled modes.
            if (assessment != null && assessment.getType() != SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                if (settings.has("submission_modes")) {
                    JsonNode jsonNode = settings.get("submission_modes");

                    // use_file is read from submission_modes, while audio is read from settings
                    // itself and enable_turnitin from the top level of responseData.
                    if (jsonNode.has("use_file") && (jsonNode.get("use_file").asBoolean(false))) {

                        assessment.setEnableFile(jsonNode.get("use_file").asBoolean(false));
                        if (submissionMode.isEmpty())
                            submissionMode += getString(R.string.files_submission_allowed_str);
                        else
                            submissionMode += ", " + getString(R.string.files_submission_allowed_str);

                        SubmissionModeModel submissionModeModel = new SubmissionModeModel();
                        submissionModeModel.setTitle(getString(R.string.files_submission_allowed_str));
                        submissionModeModel.setEnabled(true);
                        mSubmissionModeList.add(submissionModeModel);
                    } else {
                        SubmissionModeModel submissionModeModel = new SubmissionModeModel();
                        submissionModeModel.setTitle(getString(R.string.files_submission_allowed_str));
                        submissionModeModel.setEnabled(false);
                        mSubmissionModeList.add(submissionModeModel);
                    }
                    if (settings.has("allow_audio_submission") && settings.get("allow_audio_submission").asBoolean(false)) {
                        SubmissionModeModel submissionModeModel1 = new SubmissionModeModel();
                        assessment.setAudioSubmissionEnabled(settings.get("allow_audio_submission").asBoolean(false));
                        submissionModeModel1.setTitle(getString(R.string.show_audio_recorder_label));
                        submissionModeModel1.setEnabled(true);
                        mSubmissionModeList.add(submissionModeModel1);
                    } else {
                        SubmissionModeModel submissionModeModel1 = new SubmissionModeModel();
                        submissionModeModel1.setTitle(getString(R.string.show_audio_recorder_label));
                        submissionModeModel1.setEnabled(false);
                        mSubmissionModeList.add(submissionModeModel1);
                    }

                    // When enable_turnitin is on, two more rows follow it, from
                    // enable_student_turnitin and enable_student_turnitin_report in the data node,
                    // which must then exist; when it is off, only one disabled row with a fixed
                    // title is added.
                    if (responseData.has("enable_turnitin") && responseData.get("enable_turnitin").asBoolean(false)) {
                        SubmissionModeModel submissionModeModel1 = new SubmissionModeModel();
                        assessment.setEnableTurnitin(responseData.get("enable_turnitin").asBoolean(false));
                        submissionModeModel1.setTitle(getString(R.string.label_enable_turnitin));
                        submissionModeModel1.setEnabled(true);
                        mSubmissionModeList.add(submissionModeModel1);

                        if (responseData.get("data").has("enable_student_turnitin") && responseData.get("data").get("enable_student_turnitin").asBoolean(false)) {
                            assessment.setEnableStudentTurnitin(responseData.get("data").get("enable_student_turnitin").asBoolean(false));
                            SubmissionModeModel submissionModeModel2 = new SubmissionModeModel();
                            submissionModeModel2.setTitle(getString(R.string.allow_learners_to_view_similarity_scores_before_submission));
                            submissionModeModel2.setEnabled(true);
                            mSubmissionModeList.add(submissionModeModel2);

                        } else {
                            SubmissionModeModel submissionModeModel2 = new SubmissionModeModel();
                            submissionModeModel2.setTitle(getString(R.string.allow_learners_to_view_similarity_scores_before_submission));
                            submissionModeModel2.setEnabled(false);
                            mSubmissionModeList.add(submissionModeModel2);
                        }

                        if (responseData.get("data").has("enable_student_turnitin_report") && responseData.get("data").get("enable_student_turnitin_report").asBoolean(false)) {
                            SubmissionModeModel submissionModeModel3 = new SubmissionModeModel();
                            assessment.setEnableStudentTurnitinReport(responseData.get("data").get("enable_student_turnitin_report").asBoolean(false));
                            submissionModeModel3.setTitle(getString(R.string.allow_learners_to_view_the_originality_report));
                            submissionModeModel3.setEnabled(true);
                            mSubmissionModeList.add(submissionModeModel3);

                        } else {
                            SubmissionModeModel submissionModeModel3 = new SubmissionModeModel();
                            submissionModeModel3.setTitle(getString(R.string.allow_learners_to_view_the_originality_report));
                            submissionModeModel3.setEnabled(false);
                            mSubmissionModeList.add(submissionModeModel3);
                        }
                    } else {
                        SubmissionModeModel submissionModeModel1 = new SubmissionModeModel();
                        submissionModeModel1.setTitle("Enable Turnitin");
                        submissionModeModel1.setEnabled(false);
                        mSubmissionModeList.add(submissionModeModel1);
                    }


                    // The gpicker and onedrivepicker rows are inverted flags: a mode is enabled
                    // when its disable_ key is present and false, and a missing key gives a
                    // disabled row. Example: use_text, use_file and disable_gpicker false give the
                    // text, files and gpicker labels in that order.
                    if (jsonNode.has("disable_gpicker") && !(jsonNode.get("disable_gpicker").asBoolean(false))) {

                        if (submissionMode.isEmpty())
                            submissionMode += getString(R.string.label_google_document_submission);
                        else
                            submissionMode += ", " + getString(R.string.label_google_document_submission);

                        SubmissionModeModel submissionModeModel = new SubmissionModeModel();
                        submissionModeModel.setTitle(getString(R.string.label_google_document_submission));
                        submissionModeModel.setEnabled(true);
                        mSubmissionModeList.add(submissionModeModel);
                    } else {
                        SubmissionModeModel submissionModeModel = new SubmissionModeModel();
                        submissionModeModel.setTitle(getString(R.string.label_google_document_submission));
                        submissionModeModel.setEnabled(false);
                        mSubmissionModeList.add(submissionModeModel);
                    }

                    if (jsonNode.has("disable_onedrivepicker") && !(jsonNode.get("disable_onedrivepicker").asBoolean(false))) {
                        if (submissionMode.isEmpty())
                            submissionMode += getString(R.string.onedrive_document_submission_label);
                        else
                            submissionMode += ", " + getString(R.string.onedrive_document_submission_label);

                        SubmissionModeModel submissionModeModel = new SubmissionModeModel();
                        submissionModeModel.setTitle(getString(R.string.onedrive_document_submission_label));
                        submissionModeModel.setEnabled(true);
                        mSubmissionModeList.add(submissionModeModel);
                    } else {
                        SubmissionModeModel submissionModeModel = new SubmissionModeModel();
                        submissionModeModel.setTitle(getString(R.string.onedrive_document_submission_label));
                        submissionModeModel.setEnabled(false);
                        mSubmissionModeList.add(submissionModeModel);
                    }

                    // The two lock rows are plain flags and add nothing to the summary text.
                    if (jsonNode.has("lock_google_doc") && (jsonNode.get("lock_google_doc").asBoolean(false))) {
                        SubmissionModeModel submissionModeModel = new SubmissionModeModel();
                        submissionModeModel.setTitle(getString(R.string.label_lock_google_document_after_submission));
                        submissionModeModel.setEnabled(true);
                        mSubmissionModeList.add(submissionModeModel);
                    } else {
                        SubmissionModeModel submissionModeModel = new SubmissionModeModel();
                        submissionModeModel.setTitle(getString(R.string.label_lock_google_document_after_submission));
                        submissionModeModel.setEnabled(false);
                        mSubmissionModeList.add(submissionModeModel);
                    }

                    if (jsonNode.has("lock_onedrive_doc") && (jsonNode.get("lock_onedrive_doc").asBoolean(false))) {
                        SubmissionModeModel submissionModeModel = new SubmissionModeModel();
                        submissionModeModel.setTitle(getString(R.string.label_lock_onedrive_document_after_submission));
                        submissionModeModel.setEnabled(true);
                        mSubmissionModeList.add(submissionModeModel);
                    } else {
                        SubmissionModeModel submissionModeModel = new SubmissionModeModel();
                        submissionModeModel.setTitle(getString(R.string.label_lock_onedrive_document_after_submission));
                        submissionModeModel.setEnabled(false);
                        mSubmissionModeList.add(submissionModeModel);
                    }
                }
            }


            // All conditional rows are hidden first and then shown below only when the data
            // supports them, so rows from an earlier call do not stay visible.
            txtSubmission.setText(submissionMode);
            txtModeSubmission.setVisibility(View.GONE);
            txtSubmission.setVisibility(View.GONE);
            groupSubmissionSwitch.setVisibility(View.GONE);
            viewGroupSubmission.setVisibility(View.GONE);
            draftSwitch.setVisibility(View.GONE);
            viewDraftAttempts.setVisibility(View.GONE);

            // The summary row is shown only for non-project, non-SCORM materials with at least one
            // enabled mode; getView can be null, so the divider is changed only when the view
            // exists.
            if (assessment != null && assessment.getType() != SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT && !assessment.getIsScorm()) {
                txtModeSubmission.setVisibility(submissionMode.isEmpty() ? View.GONE : View.VISIBLE);
                txtSubmission.setVisibility(submissionMode.isEmpty() ? View.GONE : View.VISIBLE);
                if (getView() != null)
                    getView().findViewById(R.id.submission_view).setVisibility(submissionMode.isEmpty() ? View.GONE : View.VISIBLE);
            }

            if (assessment != null && assessment.getType() != SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                // The draft row appears whenever the key is present; the switch shows its value
                // and defaults to off.
                if (settings.has("view_draft_submissions")) {
                    viewDraftAttempts.setVisibility(View.VISIBLE);
                    draftSwitch.setVisibility(View.VISIBLE);
                    draftSwitch.setChecked(settings.get("view_draft_submissions").asBoolean(false));

                } else {
                    viewDraftAttempts.setVisibility(View.GONE);
                    draftSwitch.setVisibility(View.GONE);
                }

                if (responseData.has("data")) {
                    JsonNode dataNode = responseData.get("data");

                    // allow_group_submissions is an integer flag, and only the value 1 checks the
                    // switch.
                    if (dataNode.has("allow_group_submissions")) {
                        groupSubmissionSwitch.setVisibility(View.VISIBLE);
                        viewGroupSubmission.setVisibility(View.VISIBLE);
                        if (dataNode.get("allow_group_submissions").asInt() == 1) {
                            groupSubmissionSwitch.setChecked(true);
                        } else
                            groupSubmissionSwitch.setChecked(false);
                    } else {
                        viewGroupSubmission.setVisibility(View.GONE);
                        groupSubmissionSwitch.setVisibility(View.GONE);
                    }

                    // For SCORM, the ignore-lower-attempts row is shown only when submissions
                    // after score publish are allowed and use_highest_score_for_grading is
                    // present; for other materials this block leaves that row as it was.
                    if (dataNode.has("allow_submissions_after_score_publish")) {
                        txtSwitchPublishedDesc.setVisibility(View.VISIBLE);
                        switchPublished.setVisibility(View.VISIBLE);
                        viewPublishedDesc.setVisibility(View.VISIBLE);
                        switchPublished.setChecked(dataNode.get("allow_submissions_after_score_publish").asBoolean(false));
                        if (assessment.getIsScorm()){
                            if (dataNode.get("allow_submissions_after_score_publish").asBoolean(false)){
                                if (dataNode.has("use_highest_score_for_grading")){
                                    txtSwitchIgnoreAttemptsDesc.setVisibility(View.VISIBLE);
                                    switchIgnoreAttempts.setVisibility(View.VISIBLE);
                                    viewIgnoreAttempts.setVisibility(View.VISIBLE);
                                    switchIgnoreAttempts.setChecked(dataNode.get("use_highest_score_for_grading").asBoolean(false));
                                }
                                else {
                                    switchIgnoreAttempts.setVisibility(View.GONE);
                                    txtSwitchIgnoreAttemptsDesc.setVisibility(View.GONE);
                                    viewIgnoreAttempts.setVisibility(View.GONE);
                                }
                            }
                           else {
                               switchIgnoreAttempts.setVisibility(View.GONE);
                               txtSwitchIgnoreAttemptsDesc.setVisibility(View.GONE);
                               viewIgnoreAttempts.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        switchPublished.setVisibility(View.GONE);
                        txtSwitchPublishedDesc.setVisibility(View.GONE);
                        viewPublishedDesc.setVisibility(View.GONE);
                    }

                    // Quiz-only rows: shuffle, immediate question score, time limit and
                    // correct-answers view each appear only when their key is present.
                    if (assessment.getType() == SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE) {
                        if (dataNode.has("mcq_shuffle")) {
                            shuffleMcqContainer.setVisibility(View.VISIBLE);
                            shuffleQnsSwitch.setChecked(dataNode.get("mcq_shuffle").asBoolean(false));
                        } else {
                            shuffleMcqContainer.setVisibility(View.GONE);
                        }

                        if (dataNode.has("allow_immediate_question_score")) {
                            quizScoreContainer.setVisibility(View.VISIBLE);
                            qnsScoreSwitch.setChecked(dataNode.get("allow_immediate_question_score").asBoolean(false));
                        } else {
                            quizScoreContainer.setVisibility(View.GONE);
                        }

                        // When timed, the duration label is shown and the switch's bottom padding
                        // drops from 16dp to 4dp; otherwise all four sides stay at 16dp.
                        if (dataNode.has("timed")) {
                            timeLimitContainer.setVisibility(View.VISIBLE);
                            timeLimitSwitch.setChecked(dataNode.get("timed").asBoolean());
                            txtTimeDuration.setVisibility(dataNode.get("timed").asBoolean() ? View.VISIBLE : View.GONE);
                            int margin = Utils.convertDpToPx(activity, 16);
                            timeLimitSwitch.setPadding(margin, margin, margin, dataNode.get("timed").asBoolean() ? Utils.convertDpToPx(activity, 4) : margin);
                            // Duration is in minutes; the metric picks the display unit (0 = minutes, 1 = hours, 2 = days).
                            int duration = dataNode.get("duration").asInt();
                            // Untimed gives metric -1, which matches no case, so the hidden label
                            // keeps its earlier text. Hours and days use integer division: 90
                            // minutes with metric 1 shows 1 hour, and 2880 with metric 2 shows 2
                            // days; a duration of 0 shows a dash. duration must be present
                            // whenever timed is.
                            int durationMetric = dataNode.get("timed").asBoolean() ? dataNode.get("duration_metric").asInt() : -1;
                            switch (durationMetric) {
                                case 0:
                                    txtTimeDuration.setText(duration != 0 ? duration == 1 ? duration + " min" : duration + " mins" : "-");
                                    break;
                                case 1:
                                    int hours = duration / 60;
                                    txtTimeDuration.setText(duration != 0 ? hours == 1 ? hours + " hour" : hours + " hours" : "-");
                                    break;
                                case 2:
                                    int days = (duration / 60) / 24;
                                    txtTimeDuration.setText(duration != 0 ? days == 1 ? days + " day" : days + " days" : "-");
                                    break;
                            }
                        } else {
                            timeLimitContainer.setVisibility(View.GONE);
                        }

                        // answers_view falls back to 0 when it is not a number; that shows a dash
                        // and leaves every choice disabled.
                        if (dataNode.has("answers_view")) {
                            correctAnswerLayout.setVisibility(View.VISIBLE);
                            String correctAnsView = setUpCorrectAnswersView(dataNode.get("answers_view").asInt(0));
                            txtViewCorrectAnsOption.setText(correctAnsView);
                        } else {
                            correctAnswerLayout.setVisibility(View.GONE);
                        }

                    }
                }
            }
            // This runs on every call made while the fragment is added, so the parent fragment
            // must implement UpdateSubmissionModeAdapterListener. The list it receives holds the
            // submission modes.
            updateSubmissionModeAdapterListener.onUpdateSubmissionModeAdapter(mSubmissionModeList);
        }
    }

    /**
     * Maps answervalue to one of four choices: 1 once score published, 2 never, 3 after max
     * attempts, 4 after attempting each question. Only the matching choice is enabled and its
     * label is returned; for example, 3 enables the third choice and returns the
     * after_max_attempts string, and any other value returns a dash.
     */
    private String setUpCorrectAnswersView(int answervalue) {
        // This replaces mCorrectAnswerList with a new list of the four correct-answer choices,
        // which is passed to the parent when the correct-answers row is tapped.
        mCorrectAnswerList = new ArrayList<>();
        SubmissionModeModel submissionModeModel = new SubmissionModeModel();
        submissionModeModel.setTitle(activity.getResources().getString(R.string.once_score_published));
        submissionModeModel.setDesc("");
        submissionModeModel.setEnabled(answervalue == 1);

        SubmissionModeModel submissionModeModel1 = new SubmissionModeModel();
        submissionModeModel1.setTitle(activity.getResources().getString(R.string.never));
        submissionModeModel1.setDesc("");
        submissionModeModel1.setEnabled(answervalue == 2);

        SubmissionModeModel submissionModeModel3 = new SubmissionModeModel();
        submissionModeModel3.setTitle(activity.getResources().getString(R.string.after_max_attempts));
        submissionModeModel3.setDesc("");
        submissionModeModel3.setEnabled(answervalue == 3);

        SubmissionModeModel submissionModeModel4 = new SubmissionModeModel();
        submissionModeModel4.setTitle(activity.getResources().getString(R.string.after_attempting_each_qns));
        submissionModeModel4.setDesc("");
        submissionModeModel4.setEnabled(answervalue == 4);

        mCorrectAnswerList.add(submissionModeModel);
        mCorrectAnswerList.add(submissionModeModel1);
        mCorrectAnswerList.add(submissionModeModel3);
        mCorrectAnswerList.add(submissionModeModel4);

        return answervalue == 1 ? activity.getResources().getString(R.string.once_score_published) : answervalue == 2 ? activity.getResources().getString(R.string.never) : answervalue == 3 ? activity.getResources().getString(R.string.after_max_attempts) : answervalue == 4 ? activity.getResources().getString(R.string.after_attempting_each_qns) : "-";

    }

    /**
     * Reapplies colors each time the page resumes and reports the screen view to both trackers
     * under Assessment Attempt.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUpColor();
        Utils.trackingScreenViews("/assessment/*", "Assessment Attempt");
        App.getInstance().faTrackScreens("Assessment Attempt", activity);
    }

    /**
     * Stops EventBus delivery to this instance when the view goes away; a new view registers again
     * in onCreateView, so each register is matched by one unregister.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Switch taps arrive after the switch has already toggled itself, so setChecked with the
     * opposite state puts it back. Taps on description text call setChecked with the current
     * state, which leaves the switch unchanged.
     */
    @Override
    public void onClick(View v) {

        // Settings are read-only here: switches are reverted and a message is shown instead.
        String assessmentTerm = "assessment";
        // The site's own term for the material is used in the message when site info has one.
        if(info != null && info.whitelistTerms.get("@assessment") != null) {
            assessmentTerm = info.whitelistTerms.get("@assessment");
        }
        switch (v.getId()) {
            // Submission row: the submission-mode rows are pushed to the parent before the sheet
            // opens, so the sheet shows them rather than the correct-answer list; both parent
            // listeners must be set.
            case R.id.mode_submission:
            case R.id.txt_submission:
                updateSubmissionModeAdapterListener.onUpdateSubmissionModeAdapter(mSubmissionModeList);
                showSubmissionModeBottomSheet.onShowSubmissionMode();
                break;

            case R.id.shuffle_mcq_options_desc:
                shuffleQnsSwitch.setChecked(shuffleQnsSwitch.isChecked());
                Toast.makeText(activity, activity.getResources().getString(R.string.no_editing_msg, assessmentTerm), Toast.LENGTH_SHORT).show();
                break;

            case R.id.switch_published_desc:
                switchPublished.setChecked(switchPublished.isChecked());
                Toast.makeText(activity, activity.getResources().getString(R.string.no_editing_msg, assessmentTerm), Toast.LENGTH_SHORT).show();
                break;

            case R.id.time_duration:
                timeLimitSwitch.setChecked(timeLimitSwitch.isChecked());
                Toast.makeText(activity, activity.getResources().getString(R.string.no_editing_msg, assessmentTerm), Toast.LENGTH_SHORT).show();
                break;

            // Rows without a switch of their own only show the message.
            case R.id.switch_ignore_attempts_desc:
                Toast.makeText(activity, activity.getResources().getString(R.string.no_editing_msg,assessmentTerm), Toast.LENGTH_SHORT).show();
                break;

            case R.id.switch_ignore_attempts:
                switchIgnoreAttempts.setChecked(!switchIgnoreAttempts.isChecked());
                Toast.makeText(activity, activity.getResources().getString(R.string.no_editing_msg,assessmentTerm), Toast.LENGTH_SHORT).show();
                break;

            case R.id.max_attempt_container:
                Toast.makeText(activity, activity.getResources().getString(R.string.no_editing_msg, assessmentTerm), Toast.LENGTH_SHORT).show();
                break;

            case R.id.switch_published:
                switchPublished.setChecked(!switchPublished.isChecked());
                Toast.makeText(activity, activity.getResources().getString(R.string.no_editing_msg, assessmentTerm), Toast.LENGTH_SHORT).show();
                break;

            case R.id.group_submission_switch:
                groupSubmissionSwitch.setChecked(!groupSubmissionSwitch.isChecked());
                Toast.makeText(activity, activity.getResources().getString(R.string.no_editing_msg,assessmentTerm), Toast.LENGTH_SHORT).show();
                break;

            case R.id.draft_switch:
                draftSwitch.setChecked(!draftSwitch.isChecked());
                Toast.makeText(activity, activity.getResources().getString(R.string.no_editing_msg,assessmentTerm), Toast.LENGTH_SHORT).show();
                break;

            case R.id.view_qns_score_immediately:
                qnsScoreSwitch.setChecked(!qnsScoreSwitch.isChecked());
                Toast.makeText(activity, activity.getResources().getString(R.string.no_editing_msg, assessmentTerm), Toast.LENGTH_SHORT).show();
                break;

            case R.id.shuffle_mcq_options:
                shuffleQnsSwitch.setChecked(!shuffleQnsSwitch.isChecked());
                Toast.makeText(activity, activity.getResources().getString(R.string.no_editing_msg,assessmentTerm), Toast.LENGTH_SHORT).show();
                break;

            // Correct-answers row: pushes mCorrectAnswerList, as last built by
            // setUpCorrectAnswersView, and then opens the same sheet.
            case R.id.view_correct_answers:
            case R.id.view_correct_answers_option:
                updateSubmissionModeAdapterListener.onUpdateSubmissionModeAdapter(mCorrectAnswerList);
                showSubmissionModeBottomSheet.onShowSubmissionMode();
                break;


            case R.id.time_limit:
                timeLimitSwitch.setChecked(!timeLimitSwitch.isChecked());
                Toast.makeText(activity, activity.getResources().getString(R.string.no_editing_msg,assessmentTerm), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
