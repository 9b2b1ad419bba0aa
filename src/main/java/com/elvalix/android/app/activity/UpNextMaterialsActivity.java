/*
 * Acts as a short-lived routing screen: it shows a spinner, reads an entity bundle from the
 * launching intent, requests stats and sections from the server, and observes view models for the
 * material and its stats. Each non-null material emission rebuilds the shared material object, and
 * the last stats received are applied to it again. The first emission also chooses a destination
 * (assessment, offline test, lesson landing or lesson page) from the material type and page id.
 * Before opening that screen it checks progression rules, and then it finishes itself. Event
 * callbacks on the main thread handle server replies and errors, which can close the screen early.
 */
package com.elvalix.android.app.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.entity.LessonStatsEntity;
import com.elvalix.android.app.architecture.entity.MaterialEntity;
import com.elvalix.android.app.architecture.entity.QuizStatsEntity;
import com.elvalix.android.app.architecture.viewmodel.LessonStatsViewModel;
import com.elvalix.android.app.architecture.viewmodel.MaterialViewModel;
import com.elvalix.android.app.architecture.viewmodel.QuizStatsViewModel;
import com.elvalix.android.app.fragments.BrowserFragmentActivity;
import com.elvalix.android.app.fragments.PeerReviewFragment;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.SectionsModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.AutoProgressionUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.core.network.model.ErrorResponseModel;

import java.util.HashMap;

/**
 * Opens no content of its own; every navigation path ends in finish(), so the activity never stays
 * on the back stack after routing.
 */
public class UpNextMaterialsActivity extends BaseActivity {

    public static final String KEY_ENTITY_ID = "entityId";

    public static final String KEY_CLASSROOM_PERMISSION = "classroom_permissions";

    public static final String KEY_CLASSROOM_TITLE = "classroom_title";

    public static final String KEY_ENTITY_TYPE = "entityType";

    public static final String KEY_NID = "nid";

    public static final String KEY_ASSIGNMENT_PAGE_ID = "assignmentPageId";

    public static final String KEY_CLASSROOM_LESSON_PROGRESSION = "classroom_lesson_progression";
    public static final String KEY_CLASSROOM_LEARNING_PROGRESSION = "classroom_learning_progression";

    public static final String KEY_BULLETIN_NOTIFICATION = "KEY_BULLETIN_NOTIFICATION";

    public static final String KEY_BULLETIN_CLASSROOM_TITLE = "KEY_BULLETIN_CLASSROOM_TITLE";

    public static final String KEY_BULLETIN_USER_ID = "KEY_BULLETIN_USER_ID";

    /**
     * onCreate reads the extras tied to the entity, classroom and permission keys from this nested
     * bundle, while the bulletin keys are read straight from the intent's top-level extras.
     */
    public static final String KEY_ENTITY_BUNDLE = "entity_bundle";

    public static final String KEY_DISCUSSION_ID = "discussionId";

    public static final String KEY_BULLETIN_WEB_URL = "KEY_BULLETIN_WEB_URL";

    /**
     * Extra names sent to BrowserFragmentActivity when a web or SCORM page is opened.
     */
    private static final String KEY_URL = "url";
    private static final String KEY_SCORM_LESSON_ID = "scorm_lesson_id";
    private static final String KEY_SCORM_CLASSROOM_ID = "scorm_classroom_id";

    private static final int LESSON_STAT_LOADER = 2;

    private int lesson_id;
    /**
     * Set to -1 when the bundle has no "lessonPageId". A value of -1 or 0 routes to the lesson
     * landing; any other value is looked up in the material's page ids to get a page position.
     */
    private int lesson_page_id;
    private int classroom_id;
    private String classroom_title;
    private String entityType;

    /**
     * Begins as a placeholder holding only the lesson id, so event handlers can call
     * getMaterialId() before the entity arrives. populateLessonDetails replaces it on each
     * emission.
     */
    private Material material;

    private HashMap<String, Boolean> permsMap;

    private ProgressDialog pd;
    private MaterialViewModel materialViewModel;
    private LessonStatsViewModel lessonStatsViewModel;
    private QuizStatsViewModel quizStatsViewModel;
    private int classroom_lesson_progression;
    private int classroom_learning_progression;
    /**
     * Set by progressionAlert, which every proceedTo method calls first. Later material emissions
     * then only refresh the material and do not route again.
     */
    private boolean is_loaded;
    /**
     * Cached so that stats received before or between material rebuilds are copied onto each new
     * Material object.
     */
    private LessonStatsEntity lastLessonStats;
    private QuizStatsEntity lastQuizStats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created eagerly here; the lesson stats view model is created lazily in
        // setUpLessonStatsViewModel, only for entity types that use it.
        materialViewModel = new ViewModelProvider(this).get(MaterialViewModel.class);
        quizStatsViewModel = new ViewModelProvider(this).get(QuizStatsViewModel.class);

        // The dialog's onCreate runs when show() is called, after pd has been assigned, so the
        // reference to pd inside it is already set. A ColorDrawable with value 0 is fully
        // transparent, so only the custom layout is visible.
        pd = new ProgressDialog(this) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.starring_classroom_progress);
                findViewById(R.id.loadingTextView).setVisibility(View.GONE);
                pd.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
        };
        // Not cancelable, so the user can't close it before routing. It is dismissed in
        // progressionAlert, on event 440, on the closing error events and in the offline branch
        // below.
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();

        // The intent must carry this bundle; without it the next line throws a
        // NullPointerException.
        Bundle bundle = getIntent().getBundleExtra(KEY_ENTITY_BUNDLE);
        this.lesson_id = bundle.getInt(KEY_ENTITY_ID);
        this.lesson_page_id = bundle.containsKey("lessonPageId") ? bundle.getInt("lessonPageId") : -1;
        this.classroom_id = bundle.getInt(KEY_NID);
        this.permsMap = (HashMap<String, Boolean>) bundle.getSerializable(KEY_CLASSROOM_PERMISSION);
        this.classroom_title = bundle.getString(KEY_CLASSROOM_TITLE);
        this.classroom_lesson_progression = bundle.getInt(KEY_CLASSROOM_LESSON_PROGRESSION);
        this.classroom_learning_progression = bundle.getInt(KEY_CLASSROOM_LEARNING_PROGRESSION);
        // Must be non-null, because it is dereferenced unconditionally when the stats request is
        // chosen below.
        this.entityType = bundle.getString(KEY_ENTITY_TYPE);

        material = new Material(lesson_id);

        // When offline, the screen closes at once, before any request is made or any observer is
        // set up.
        if (!App.getInstance().isInternetConnected()) {
            pd.dismiss();
            finish();
            return;
        }

        // The quizng test is a substring match, so any type containing "quizng" takes the quiz
        // path; the other three types must match exactly, ignoring case. Every other type,
        // including lesson and survey, requests lesson stats instead.
        if (entityType.contains("quizng") || entityType.equalsIgnoreCase("offline") || entityType.equalsIgnoreCase("assignment_clone") ||
                entityType.equalsIgnoreCase("assignment")) {
            new ServiceHelper(this).getQuizStats(true, String.valueOf(classroom_id));
            setUpQuizStatsViewModel();
        } else {
            new ServiceHelper(this).getLessonStats(classroom_id);
            setUpLessonStatsViewModel();
        }

        String currentItemId;

        // Builds "prefix:id" for the sections request. For example, lesson_id 57 with type
        // "assignment" matches neither test and gives "quizng:57".
        if (entityType.equalsIgnoreCase("lesson"))
            currentItemId = "lesson:" + lesson_id;
        else if (entityType.contains("survey"))
            currentItemId = "survey:" + lesson_id;
        else // for offline material, the current_item shall be of type quizng only
            currentItemId = "quizng:" + lesson_id;

        // The reply to this request can arrive as event 1001, whose entityId is then used to fetch
        // that section's materials in onEventMainThread.
        new ServiceHelper(this).getSections(classroom_id, currentItemId);
        setUpViewModel();
    }

    private void setUpViewModel() {
        // Null emissions are ignored. Every non-null one rebuilds the material, but routing
        // happens only on the first, because the proceed methods set is_loaded.
        materialViewModel.getMaterialByIdViewModel(lesson_id).observe(this, new Observer<MaterialEntity>() {
            @Override
            public void onChanged(MaterialEntity materialEntity) {
                if (materialEntity != null) {
                    populateLessonDetails(materialEntity);
                    if (!is_loaded) {
                        // types 1, 2, 6 and 7 are assessments, type 3 is an offline test
                        if (material != null && (material.getType() == SectionsModel.MATERIAL_TYPE_ASSIGNMENT || material.getType() == SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE || material.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT || material.getType() == SectionsModel.MATERIAL_TYPE_SURVEY)) {
                            proceedToAssessmentLanding();
                        } else if (material != null && (material.getType() == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE)) {
                            proceedToOfflineLanding();
                        } else if (lesson_page_id == -1 || lesson_page_id == 0) {
                            proceedToNewLessonLanding();
                        } else {
                            proceedToNewLessonReading();
                        }
                    }
                }
            }
        });
    }



    /**
     * Copies the entity into a fresh Material. The classroom fields (title, progression flags,
     * permissions) come from the intent bundle, not the entity. Integer flags such as read, edit
     * access, attempted and SCORM become booleans by a != 0 test. Score published is true only
     * when the value is non-null and is not the literal text "null", ignoring case.
     */
    private void populateLessonDetails(MaterialEntity materialEntity) {
        // Builds a new Material on every call instead of updating the existing one. Stats received
        // earlier are applied again at the end.
        material = new Material(materialEntity.getId())
                .setSectionId(materialEntity.getSectionId())
                .setViewDraftSubmission(materialEntity.getViewDraftSubmission())
                .setTitle(materialEntity.getTitle())
                .setClassroomId(classroom_id)
                .setHref(materialEntity.getHref())
                .setClassroomTitle(classroom_title)
                .setClassroomLessonProgressionAccess(classroom_lesson_progression)
                .setClassroomLearningProgressionEnabled(classroom_learning_progression)
                .setClassroomPermissionsMap(permsMap)
                .setMaterialSource(ClassroomNewsFeedActivity.class.getSimpleName())
                .setDescription(materialEntity.getDescription())
                .setType(materialEntity.getType())
                .setCoverImage(materialEntity.getCoverImage())
                .setCreated(materialEntity.getCreatedTime())
                .setUpdated(materialEntity.getUpdatedTime())
                .setFromTime(materialEntity.getFromTime())
                .setToTime(materialEntity.getToTime())
                .setUserId(materialEntity.getUserId())
                .setUserName(materialEntity.getUserName())
                .setUserRealName(materialEntity.getUserRealName())
                .setStatus(materialEntity.getStatus())
                .setVisibility(materialEntity.getVisiblity())
                .setSurveyQnsCount(materialEntity.getSurveyQuestionCount())
                .setSrid(materialEntity.getSurveyResponseId())
                .setSurveyTakeAccess(materialEntity.getSurveyTakeAccess())
                .setSurveyDraftStatus(materialEntity.getSurveyDraftStatus())
                .setHasSurveyResponded(materialEntity.getSurveyIsResponded())
                .setSurveyDraftCount(materialEntity.getSurveyDraftCount())
                .setSurveyTotalPeople(materialEntity.getSurveyTotalPeople())
                .setSurveyResponders(materialEntity.getSurveyResponders())
                .setSurveyResponseAccess(materialEntity.getSurveyResponsesAccess())
                .setSurveyHasResponses(materialEntity.getSurveyHasResponses())
                .setScorePublished(materialEntity.getScorePublished() != null && !materialEntity.getScorePublished().equalsIgnoreCase("null"))
                .setSid(materialEntity.getSid())
                .setGradingComponent(materialEntity.getGradeComponent())
                .setAssessmentType(materialEntity.getAssessmentType())
                .setGradeScheme(materialEntity.getGradeScheme())
                .setUserImage(materialEntity.getUserImage())
                .setTeams(materialEntity.getTeam())
                .setRubric(materialEntity.getRubric())
                .setTagCount(materialEntity.getTaggedPost())
                .setPagesCount(materialEntity.getPages())
                .setMaxAttempts(materialEntity.getMaxAttempts())
                .setAttempts(materialEntity.getAttempts())
                .setMaxScore(materialEntity.getMaxScore())
                .setScore(materialEntity.getScore())
                .setIsRead(materialEntity.getRead() != 0)
                .setHref(materialEntity.getHref())
                .setHasEditAccess(materialEntity.getHasEditAccess() != 0)
                .setHasAttempted(materialEntity.getHasAttempted() != 0)
                .setLateSubmission(materialEntity.getLateSubmission())
                .setLateSubmissionMillis(materialEntity.getLateSubmissionMillis())
                .setAuthorId(materialEntity.getAuthorId())
                .setAuthorName(materialEntity.getAuthorName())
                .setAuthorImage(materialEntity.getAuthorImage())
                .setSharedClassrooms(materialEntity.getSharedClassrooms())
                .setSharedClassroomAssessment(materialEntity.getSharedClassroomsAssessment())
                .setLessonPageIds(materialEntity.getPageIds())
                .setLessonSummary(materialEntity.getSummary())
                .setLessonAssessments(materialEntity.getAssessments())
                .setLessonProgressionAccess(materialEntity.getLessonProgression())
                .setLearningProgressionAccess(materialEntity.getLearningProgressionAccess())
                .setRequestTime(materialEntity.getRequestTime())
                .setGrade(materialEntity.getGrade())
                .setWeightage(materialEntity.getWeightage())
                .setIsScorm(materialEntity.getScorm() != 0)
                .setNumberOfQuestions(materialEntity.getNumQuestion())
                .setLinkedLessons(materialEntity.getLinkedLesson())
                .setLessonBank(materialEntity.getInLessonBank())
                .setRecordId(materialEntity.getRecordId())
                .setClassroomTitle(classroom_title)
                .setQuizDuration(materialEntity.getQuizDuration());
                // The peer review fields are set in separate calls after the builder chain, on the
                // object just assigned.
                material.setPeerReviewFrom(materialEntity.getPeerReviewFrom());
                material.setPeerReviewEnd(materialEntity.getPeerReviewTo());
                material.setPeerReviewAccess(materialEntity.getPeerReviewAccess());
                material.setPeerReviewEnabled(materialEntity.getPeerReviewEnabled());
                // Stats from the other view model may have arrived first. Re-applying them here
                // keeps them from being lost when the material is replaced.
                if (lastLessonStats != null)
                    updateLessonStatsInfo(lastLessonStats);
                if (lastQuizStats != null)
                    updateQuizStatsInfo(lastQuizStats);
    }

    /**
     * To update lesson stat info
     *
     * @param lessonStatsEntity
     */
    private void updateLessonStatsInfo(LessonStatsEntity lessonStatsEntity) {

        // Lesson stats are copied unchanged into the four stat fields.
        int statread = lessonStatsEntity.getRead();
        int statinprogress = lessonStatsEntity.getInProgress();
        int statnotstarted = lessonStatsEntity.getNotStarted();
        int statcurrentread = lessonStatsEntity.getCurrentRead();
        // Remembered before writing. If stats arrive before the entity, they land on the
        // placeholder material and are copied again once populateLessonDetails builds the real
        // one.
        lastLessonStats = lessonStatsEntity;

        material
                .setStatRead(statread)
                .setStatCurrentRead(statcurrentread)
                .setStatInProgress(statinprogress)
                .setStatNotStarted(statnotstarted);

    }

    /**
     * To update quiz stat info
     *
     * @param quizStatsEntity
     */
    private void updateQuizStatsInfo(QuizStatsEntity quizStatsEntity) {
        // Quiz takers count as "read". The not-started count is derived: with 30 people in total,
        // 4 in progress and 20 takers, it is 30 - (4 + 20) = 6. No clamping is applied, so counts
        // above the total give a negative value.
        int statread = quizStatsEntity.getQuizTaker();
        int statinprogress = quizStatsEntity.getInProgress();
        int statnotstarted = quizStatsEntity.getTotalPeople() - (statinprogress + statread);
        int statcurrentread = quizStatsEntity.getCurrentRead();
        lastQuizStats = quizStatsEntity;

        material
                .setStatRead(statread)
                .setStatCurrentRead(statcurrentread)
                .setStatInProgress(statinprogress)
                .setStatNotStarted(statnotstarted);
    }

    @Override
    public void onEventMainThread(Contract.EventResponse response) {
        // Commands not listed here are ignored.
        switch (response.cmd) {
            // Hides the spinner, then closes the screen with a toast if Utils.isResourceAvailable
            // reports that this material id is unavailable.
            case 440:
                if (pd != null)
                    pd.dismiss();

                if (!Utils.isResourceAvailable(this, material.getMaterialId())) {
                    ViewUtils.showToast(Toast.makeText(this, getString(R.string.resource_doesnt_exit_msg), Toast.LENGTH_LONG), 1);
                    finish();
                }
                break;

            // Follows the sections reply with a materials request for the section id carried in
            // the event, within this classroom.
            case 1001:
                new ServiceHelper(this).getMaterialsBySectionId(response.entityId, classroom_id, 1, 0);
                break;
        }
    }

    @Override
    public void onEventMainThread(ErrorResponseModel model) {
        // For commands 444 and 49, the screen closes with the server's message, or with a generic
        // message when that is null.
        if (model != null && model.getCmd() == 444 || model.getCmd() == 49) {
            if (pd != null)
                pd.dismiss();
            ViewUtils.showToast(Toast.makeText(this, (model.getMessage() != null) ? model.getMessage() : getString(R.string.resource_doesnt_exit_msg), Toast.LENGTH_LONG), 1);
            finish();
        }
        // These two calls run for every error model, including ones that don't close the screen.
        Utils.refreshTokenCallback(this, model.getMessage());
        ViewUtils.nonfatalCrashLogs(model.getE());
    }

    /**
     * Quiz stats are keyed only by the lesson id as a string, while lesson stats use both the
     * lesson id and the classroom id.
     */
    private void setUpQuizStatsViewModel() {
        quizStatsViewModel.getQuizStatsById(String.valueOf(lesson_id)).observe(this, new Observer<QuizStatsEntity>() {
            @Override
            public void onChanged(QuizStatsEntity quizStatsEntity) {
                if (quizStatsEntity != null) {
                    updateQuizStatsInfo(quizStatsEntity);
                }
            }
        });
    }

    private void setUpLessonStatsViewModel() {
        if (lessonStatsViewModel == null)
            lessonStatsViewModel = new ViewModelProvider(this).get(LessonStatsViewModel.class);

        lessonStatsViewModel.getLessonStatsById(lesson_id, classroom_id).observe(this, new Observer<LessonStatsEntity>() {
            @Override
            public void onChanged(LessonStatsEntity lessonStatsEntity) {
                if (lessonStatsEntity != null) {
                    updateLessonStatsInfo(lessonStatsEntity);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view each time the activity resumes, under a fixed path and title.
        Utils.trackingScreenViews("/material/*", "UpNext Material");
    }

    public void proceedToAssessmentLanding() {
        // Records only whether the incoming intent carried the peer review extra. It is passed on
        // with the key used as both the name and the value.
        String PEER_REVIEW_FLAG = null;
        if(getIntent().hasExtra(PeerReviewFragment.Companion.getOPEN_PEER_REVIEW_TAB())){
            PEER_REVIEW_FLAG = PeerReviewFragment.Companion.getOPEN_PEER_REVIEW_TAB();
        }
        // Must run first even when it returns false, since it sets is_loaded and dismisses the
        // spinner. When it returns true, a dialog is open and its OK button closes the screen.
        if (progressionAlert())
            return;
        // Bulletin launches route differently. Assignments and student projects open the attempt
        // view, optionally using the bulletin's classroom title. Other types open the bulletin web
        // URL if one is given, or else fall back to the native assessment.
        if (getIntent().hasExtra(KEY_BULLETIN_NOTIFICATION)) {
            if (material.getType() == SectionsModel.MATERIAL_TYPE_ASSIGNMENT || material.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                Intent intent = new Intent(this, ViewAttemptActivity.class);

                if (getIntent().hasExtra(KEY_BULLETIN_CLASSROOM_TITLE)) {
                    String title = getIntent().getStringExtra(KEY_BULLETIN_CLASSROOM_TITLE);
                    if (title != null) {
                        material.setClassroomTitle(title);
                    }
                }
                intent.putExtra("material", material);
                startActivity(intent);
                finish();
            } else {
                if (getIntent().hasExtra(KEY_BULLETIN_WEB_URL)) {
                    Intent intent = new Intent(this, BrowserFragmentActivity.class);
                    if (getIntent().hasExtra(KEY_BULLETIN_WEB_URL)) {
                        intent.putExtra(KEY_URL, getIntent().getStringExtra(KEY_BULLETIN_WEB_URL));
                    }
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(this, NativeAssessmentActivity.class);
                    intent.putExtra("MATERIAL_ASSESSMENT_KEY", material);
                    // indexOf returns -1 when the page id is not in the list, for example the
                    // default -1. With page ids [11, 12, 13] and lesson_page_id 12, the position
                    // is 1.
                    int position = material.getLessonPageIds().indexOf(lesson_page_id);
                    if(PEER_REVIEW_FLAG != null){
                        intent.putExtra(PeerReviewFragment.Companion.getOPEN_PEER_REVIEW_TAB(),PeerReviewFragment.Companion.getOPEN_PEER_REVIEW_TAB());
                    }
                    intent.putExtra("position", position);
                    startActivity(intent);
                    finish();
                }
            }
            return;
        }

        // Default path for launches that are not bulletins; the position is computed the same way
        // as above.
        Intent intent = new Intent(this, NativeAssessmentActivity.class);
        intent.putExtra("MATERIAL_ASSESSMENT_KEY", material);
        intent.putExtra("position", material.getLessonPageIds().indexOf(lesson_page_id));
        if(PEER_REVIEW_FLAG != null){
            intent.putExtra(PeerReviewFragment.Companion.getOPEN_PEER_REVIEW_TAB(),PeerReviewFragment.Companion.getOPEN_PEER_REVIEW_TAB());
        }
        startActivity(intent);
        finish();
    }

    /**
     * Used for offline tests; it passes the material and the page position under the same keys as
     * the assessment path.
     */
    public void proceedToOfflineLanding() {
        if (progressionAlert())
            return;
        Intent intent = new Intent(this, NativeOfflineTestActivity.class);
        intent.putExtra("MATERIAL_ASSESSMENT_KEY", material);
        int position = material.getLessonPageIds().indexOf(lesson_page_id);
        intent.putExtra("position", position);
        startActivity(intent);
        finish();
    }

    /**
     * Reached with a page id other than -1 or 0, which is normally found in the lesson's page ids.
     * For example, ids [5, 8] and page 8 open at position 1.
     */
    public void proceedToNewLessonReading() {
        if (progressionAlert())
            return;
        Intent intent = new Intent(this, LessonPageActivity.class);
        intent.putExtra(LessonPageActivity.Companion.getMATERIAL_KEY(), material);
        intent.putExtra(LessonPageActivity.Companion.getLESSON_ID_KEY(), material.getMaterialId());
        int position = material.getLessonPageIds().indexOf(lesson_page_id);
        intent.putExtra(LessonPageActivity.Companion.getCURRENT_PAGE_KEY(), position);
        startActivity(intent);
        finish();
    }

    /**
     * Passes only the material, under the "lesson" key; no page position is sent.
     */
    public void proceedToNewLessonLanding() {
        if (progressionAlert())
            return;

        Intent intent = new Intent(this, NewLessonLandingActivity.class);
        intent.putExtra("lesson", material);
        startActivity(intent);
        finish();
    }

    /**
     * Three gates are applied in order: the linked lessons when classroom learning progression is
     * on, then learning progression access, then lesson progression access. The first one that
     * fails shows a dialog and returns true. Returning false lets the caller navigate.
     */
    private boolean progressionAlert() {
        is_loaded = true;
        if (pd != null)
            pd.dismiss();

        // When site info is missing, each wording lookup below falls back to a plain English term
        // such as "lesson", "Lesson" or "lessons".
        PvtSiteInfo siteInfo = App.getInstance().getPvtSiteInfo();
        //To check if learning progression enabled or not

        if (material.getClassroomLearningProgressionEnabled() == 1
                && material.getClassroomLearningProgressionEnabled() == 1 && !material.getHasEditAccess() && !App.getInstance().getSitePermission("is other role", false)) {
            try {
                // Each linked lesson node supplies "nid" and "page_nid", each defaulting to 0 when
                // absent. The first node whose earlier pages are not all read blocks access.
                JsonNode linkedLessons = App.objectMapper.readTree(material.getLinkedLessons());
                // An empty array skips the loop, so this gate passes.
                if (linkedLessons.iterator().hasNext()) {
                    for (JsonNode objNode : linkedLessons) {
                        int lessonId = objNode.has("nid") ? objNode.get("nid").asInt() : 0;
                        int pageid = objNode.has("page_nid") ? objNode.get("page_nid").asInt() : 0;

                        if (!AutoProgressionUtils.isAllPreviousPagesRead(this, lessonId, pageid)) {
                            showProgressionAlertDialog(getResources().getString(R.string.learning_progression_enabled_title), getResources().getString(R.string.learning_progression_access_error, getResources().getString(R.string.materials_label), getResources().getString(R.string.materials_label)));
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                // unreadable linked lessons: fall through to the permission checks
            }
        }

        //To check if learning progression permission enabled or not
        if (material.getLearningProgressionAccess() == 0) {
            // This gate does not depend on the classroom flag or on edit access; an access value
            // of 0 always blocks.
            showProgressionAlertDialog(getResources().getString(R.string.learning_progression_enabled_title), getResources().getString(R.string.learning_progression_access_error, getResources().getString(R.string.materials_label), siteInfo != null ? siteInfo.whitelistTerms.get("!lesson") : "lesson"));
            return true;
        }

        //To check if lesson progression permission enabled or not
        if (material.getLessonProgressionAccess() == 0) {
            // The title and the message each use the site's own wording for lesson terms when site
            // info is available.
            showProgressionAlertDialog(getResources().getString(R.string.lesson_progression_enabled_title, siteInfo != null ? siteInfo.whitelistTerms.get("!Lesson") : "Lesson"), getResources().getString(R.string.lesson_progression_access_error, (siteInfo != null) ? siteInfo.whitelistTerms.get("!lessons") : "lessons", siteInfo != null ? siteInfo.whitelistTerms.get("!lesson") : "lesson"));
            return true;
        }
        return false;
    }

    public void proceedToScormWebView() {
        // For example, an href ending in "/x" with group id 9 gives
        // "/x?gid=9&display_mode=minimal", which Utils.mergeUrlIfRequired may then adjust. The
        // classroom and lesson ids are sent as strings.
        String scormUrl = material.getHref() + "?gid=" + material.getGroupId() + "&display_mode=minimal";
        Intent intent = new Intent(this, BrowserFragmentActivity.class);
        intent.putExtra(KEY_URL, Utils.mergeUrlIfRequired(scormUrl));
        intent.putExtra(KEY_SCORM_CLASSROOM_ID, "" + material.getClassroomId());
        intent.putExtra(KEY_SCORM_LESSON_ID, String.valueOf(material.getMaterialId()));
        startActivity(intent);
        finish();
    }

    /**
     * The OK button finishes the activity, so a blocked user leaves this screen instead of
     * reaching the material.
     */
    public void showProgressionAlertDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setTitle(title)
                .setMessage(msg).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
