package com.elvalix.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.ChoicesAdapter;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.fragments.GradingScoreTextWatcher;
import com.elvalix.android.app.fragments.LessonsTest;
import com.elvalix.android.app.fragments.PeerReviewFragment;
import com.elvalix.android.app.models.ChoiceModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.stub.server.StubLmsServer;
import com.google.android.material.tabs.TabLayout;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Assessments, the learner's side (jobs L1-L6): the landing of an assessment, submitting an assignment, the learner's
 * attempts with feedback and rubric, peer review, an offline test's evidence, and a survey, against the stub server's
 * assessments of classroom 101.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LearnerAssessmentTest {

    private StubLmsServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** L1: a material row opens the assessment's landing, which shows its instructions from the server. */
    @Test
    public void assessmentLandingShowsInstructions() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity landing = open(screens, assessmentIntent(screens.top(), 901));
        screens.until(() -> text(landing, R.id.txt_instruction).contains("Work out 1/2 + 1/3")
                && landing.findViewById(R.id.btn_try_again).getVisibility() == View.VISIBLE);

        assertEquals("Fractions assignment", text(landing, R.id.txt_assignment_title));
        assertTrue(text(landing, R.id.txt_instruction).contains("Work out 1/2 + 1/3"));
        assertEquals(View.VISIBLE, landing.findViewById(R.id.btn_try_again).getVisibility());
    }

    /** L1: a tapped link to the assignment opens its landing. */
    @Test
    public void assignmentLinkOpensTheAssessment() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        open(screens, new Intent(screens.top(), AppLinksResolverActivity.class)
                .putExtra("url", server.getBaseUrl() + "/dash/#/classroom/101/sections/assignment/901"));
        Activity landing = screens.until(() -> screens.top() instanceof NativeAssessmentActivity
                && "Fractions assignment".equals(text(screens.top(), R.id.txt_assignment_title))).top();

        assertEquals(NativeAssessmentActivity.class, landing.getClass());
        assertEquals("Fractions assignment", text(landing, R.id.txt_assignment_title));
    }

    /** L1: a tapped link to a project opens that project's landing. */
    @Test
    public void projectLinkOpensTheProject() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        open(screens, new Intent(screens.top(), AppLinksResolverActivity.class)
                .putExtra("url", server.getBaseUrl() + "/dash/#/classroom/101/sections/project/905"));
        Activity landing = screens.until(() -> screens.top() instanceof NativeAssessmentActivity
                && "Fractions poster".equals(text(screens.top(), R.id.txt_assignment_title))).top();

        assertEquals("Fractions poster", text(landing, R.id.txt_assignment_title));
    }

    /** L2: Take on the landing opens the answer form; the typed answer is stored as the learner's submitted attempt. */
    @Test
    public void submittedAssignmentIsStoredAsAttempt() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity landing = open(screens, assessmentIntent(screens.top(), 901));
        screens.until(() -> landing.findViewById(R.id.btn_try_again).getVisibility() == View.VISIBLE);
        landing.findViewById(R.id.btn_try_again).performClick();
        Activity form = answerForm(screens);
        assertTrue(form instanceof AssignmentSubmissionActivity);

        ((AREditText) form.findViewById(R.id.ed_rich_text)).setText("1/2 + 1/3 = 5/6 and 3/4 + 1/8 = 7/8");
        form.findViewById(R.id.txt_submit).performClick();
        screens.until(() -> form.isFinishing() && attempt(901, 12) != null
                && attempt(901, 12).path("is_submitted").asBoolean());

        JsonNode attempt = attempt(901, 12);
        assertTrue(attempt.get("is_submitted").asBoolean());
        assertTrue(attempt.get("answers").get(0).get("textarea").asText().contains("5/6"));
        assertTrue(form.isFinishing());
    }

    /** L3: the landing's Attempts tab lists the graded attempt, which opens with its score, rubric and feedback. */
    @Test
    public void attemptShowsScoreRubricAndFeedback() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        loadSection(screens);
        Activity landing = open(screens, assessmentIntent(screens.top(), 905));
        selectTab(landing, "Attempts");
        screens.until(() -> texts(landing.getWindow().getDecorView()).contains("Attempt 1"));
        assertTrue(tapText(landing.getWindow().getDecorView(), "Attempt 1"));
        // The attempt's comments open only once the screen has loaded the attempt itself (shown in its tabs).
        Activity attempts = screens.until(() -> screens.top() instanceof ViewAttemptActivity
                && texts(screens.top().getWindow().getDecorView()).contains("8/10")
                && ((TabLayout) screens.top().findViewById(R.id.tabs)).getTabCount() > 0).top();
        assertTrue(attempts instanceof ViewAttemptActivity);
        assertTrue(texts(attempts.getWindow().getDecorView()).contains("8/10"));

        assertTrue(tap(attempts.getWindow().getDecorView(), R.id.score_container));
        Activity rubric = screens.until(() -> screens.top() != attempts
                && texts(screens.top().getWindow().getDecorView()).contains("Presentation")).top();
        String criteria = texts(rubric.getWindow().getDecorView());
        assertTrue(criteria, criteria.contains("Accuracy") && criteria.contains("Presentation"));
        rubric.onBackPressed();
        screens.settle(500);

        assertTrue(tap(attempts.getWindow().getDecorView(), R.id.user_attempt_comments_view));
        Activity feedback = screens.until(() -> screens.top() != attempts && texts(screens.top().getWindow()
                .getDecorView()).contains("Clear and colourful, well done.")).top();
        assertTrue(texts(feedback.getWindow().getDecorView()).contains("Clear and colourful, well done."));
    }

    /** L1: the learner's materials list shows a past due date with no stray text; the Details tab names the classroom. */
    @Test
    public void materialRowShowsDueDateAndDetailsNameTheClassroom() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        RecyclerView sections = LessonsTest.openMaterials(screens).findViewById(R.id.section_recyclerview);
        screens.until(() -> sections.findViewHolderForAdapterPosition(1) != null);
        View numbers = LessonsTest.expandSection(screens, sections, 1);
        RecyclerView materials = numbers.findViewById(R.id.material_recyclerview);
        screens.until(() -> texts(materials).contains("Decimals assignment"));
        assertFalse(texts(materials), texts(materials).contains("null"));

        assertTrue(tapText(materials, "Decimals assignment"));
        Activity landing = screens.until(() -> screens.top() instanceof NativeAssessmentActivity
                && selectTab(screens.top(), "Details")).top();
        screens.until(() -> texts(landing.findViewById(R.id.classroom_recycler)).contains("Mathematics 7A"));
        assertTrue(texts(landing.findViewById(R.id.classroom_recycler)).contains("Mathematics 7A"));
    }

    /** L1: a tap on the take area of an assessment row, beside its buttons, leaves the learner in the materials list. */
    @Test
    public void tapOnTheTakeAreaOfAnAssessmentRowKeepsTheList() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        RecyclerView sections = LessonsTest.openMaterials(screens).findViewById(R.id.section_recyclerview);
        screens.until(() -> sections.findViewHolderForAdapterPosition(1) != null);
        View numbers = LessonsTest.expandSection(screens, sections, 1);
        RecyclerView materials = numbers.findViewById(R.id.material_recyclerview);
        screens.until(() -> texts(materials).contains("Fractions assignment"));
        Activity classroom = screens.top();
        View row = null;
        for (int i = 0; i < materials.getChildCount(); i++) {
            if (texts(materials.getChildAt(i)).contains("Fractions assignment")) {
                row = materials.getChildAt(i);
            }
        }

        assertTrue(tap(row, R.id.classroom_material_assessment_take_quiz));
        assertEquals(classroom, screens.top());
        assertTrue(texts(materials).contains("Fractions assignment"));
    }

    /** L4: the Peer Review tab lists the classmate's attempt to review; the score given is stored as the review. */
    @Test
    public void peerReviewScoreIsStored() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        loadSection(screens);
        Intent intent = assessmentIntent(screens.top(), 905);
        intent.putExtra(PeerReviewFragment.Companion.getOPEN_PEER_REVIEW_TAB(), PeerReviewFragment.Companion.getOPEN_PEER_REVIEW_TAB());
        Activity landing = open(screens, intent);
        screens.until(() -> texts(landing.getWindow().getDecorView()).contains("Mia Morgan"));

        assertTrue(tapText(landing.getWindow().getDecorView(), "Mia Morgan"));
        // The score opens the grading sheet only once the screen has loaded the classmate's attempt (shown in its
        // tabs).
        Activity attempt = GradingTest.attemptScreen(screens);
        assertTrue(attempt instanceof ViewAttemptActivity);
        assertTrue(tap(attempt.getWindow().getDecorView(), R.id.score_container));
        screens.settle(1500);
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) attempt).getSupportFragmentManager()
                .findFragmentByTag(ViewAttemptActivity.GRADING_BOTTOM_SHEET_DIALOG_FRAGMENT_KEY);
        // The sheet listens to the score a second after its attempt has come, and saves a second after the last key;
        // its user types the score again only where loading the attempt replaced it.
        EditText field = sheet.getDialog().findViewById(R.id.ed_score);
        screens.until(() -> {
            if (!"7".equals(field.getText().toString())
                    && shadowOf(field).getWatchers().stream().anyMatch(w -> w instanceof GradingScoreTextWatcher)) {
                field.setText("7");
            }
            return "7".equals(server.store().data("assessments").get("peer_reviews").get(0).path("score").asText());
        });

        JsonNode review = server.store().data("assessments").get("peer_reviews").get(0);
        assertEquals("7", review.path("score").asText());
        assertEquals(1, review.path("review_status").asInt());
    }

    /** L5: an offline test shows its instructions; the learner's evidence record lists the evidence on the server. */
    @Test
    public void offlineTestShowsInstructionsAndEvidence() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Intent intent = new Intent(screens.top(), NativeOfflineTestActivity.class);
        Material test = material(903);
        test.setRecordId("9031");
        intent.putExtra("MATERIAL_ASSESSMENT_KEY", test);
        intent.putExtra("KEY_POSITION", 903);
        Activity offline = open(screens, intent);
        screens.until(() -> texts(offline.getWindow().getDecorView()).contains("Upload a photo of your marked paper."));
        assertTrue(texts(offline.getWindow().getDecorView()).contains("Upload a photo of your marked paper."));

        offline.findViewById(R.id.view_attempt_container).performClick();
        Activity record = screens.until(() -> screens.top() instanceof ViewRecordActivity
                && texts(screens.top().getWindow().getDecorView()).contains("marked-paper.png")).top();
        assertTrue(record instanceof ViewRecordActivity);
        String shown = texts(record.getWindow().getDecorView());
        assertTrue(shown, shown.contains("marked-paper.png"));
    }

    /** L6: the survey's Start opens its questions; the answer chosen and submitted is stored as the learner's response. */
    @Test
    public void surveyResponseIsSubmitted() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity survey = open(screens, surveyIntent(screens.top()));
        screens.until(() -> texts(survey.getWindow().getDecorView()).contains("Would you join a maths club?"));
        assertTrue(texts(survey.getWindow().getDecorView()).contains("Would you join a maths club?"));

        assertTrue(tapText(survey.getWindow().getDecorView(), "Yes"));  // the first choice, sent as 0
        survey.findViewById(R.id.btn_next_page).performClick();
        screens.until(() -> server.store().data("assessments").get("survey_responses").path(0).path("status").asInt() == 1);

        JsonNode response = server.store().data("assessments").get("survey_responses").get(0);
        assertEquals(12, response.get("uid").asInt());
        assertEquals(1, response.get("status").asInt());
        assertEquals(0, response.get("responses").get("90411").asInt());
    }

    /** Rules: an empty answer, or a survey without its required answer, gets the app's message and nothing is sent. */
    @Test
    public void emptyAnswersAreRefusedWithTheAppsMessage() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity landing = open(screens, assessmentIntent(screens.top(), 901));
        screens.until(() -> landing.findViewById(R.id.btn_try_again).getVisibility() == View.VISIBLE);
        landing.findViewById(R.id.btn_try_again).performClick();
        Activity form = answerForm(screens);
        form.findViewById(R.id.txt_submit).performClick();
        screens.settle(500);
        assertEquals(form.getString(R.string.empty_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(attempt(901, 12).path("is_submitted").asBoolean());
        form.onBackPressed();
        landing.finish();
        screens.settle(500);

        Activity survey = open(screens, surveyIntent(screens.top()));
        screens.until(() -> texts(survey.getWindow().getDecorView()).contains("Would you join a maths club?"));
        survey.findViewById(R.id.btn_next_page).performClick();
        screens.settle(500);
        assertEquals(survey.getString(R.string.please_answer_all_required_questions), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store().data("assessments").get("survey_responses").get(0).get("status").asInt());
    }

    // ---- helpers

    /** The survey row's Start in the classroom's materials list. */
    private static Intent surveyIntent(Activity caller) {
        Material material = new Material(904).setType(7).setTitle("Maths club survey").setClassroomId(101)
                .setClassroomTitle("Mathematics 7A").setSectionId(1011);
        material.setSurveyTakeAccess(true);
        Intent intent = new Intent(caller, TakeSurveyActivity.class);
        intent.putExtra(TakeSurveyActivity.Companion.getCLASSROOM_ID_KEY(), 101);
        intent.putExtra(TakeSurveyActivity.Companion.getQID_KEY(), 904);
        intent.putExtra(TakeSurveyActivity.Companion.getSURVEY_KEY(), material);
        return intent;
    }

    /**
     * The classroom's materials list loads the section of the assessments into the app's database (the app stores the
     * server's answer as it parses it, off the main thread).
     */
    private static void loadSection(AppHost.Screens screens) throws Exception {
        new ServiceHelper(screens.top()).getMaterialsBySectionId(1011, 101, 1, 20);
        screens.until(() -> !AppDataBase.Companion.getDatabaseInstance(screens.top()).materialDao()
                .getMaterialsFromSectionIdMain(1011).isEmpty());
    }

    /**
     * The answer form that the landing's Take opens, once it has its instructions and the attempt that it starts on
     * the server: until then its Submit only says that it is loading.
     */
    private static Activity answerForm(AppHost.Screens screens) throws Exception {
        return screens.until(() -> screens.top() instanceof AssignmentSubmissionActivity
                && screens.top().findViewById(R.id.saving_layout).getVisibility() != View.VISIBLE
                && text(screens.top(), R.id.txt_instruction).contains("Work out 1/2 + 1/3")).top();
    }

    /** Selects the landing's tab with this title; false while it has none. */
    private static boolean selectTab(Activity landing, String title) {
        TabLayout tabs = landing.findViewById(R.id.mTablayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (texts(tabs.getTabAt(i).getCustomView()).contains(title)) {
                tabs.getTabAt(i).select();
                return true;
            }
        }
        return false;
    }

    /** Taps the shown view with this id that answers a tap (a screen's rows may reuse the id); false if none. */
    public static boolean tap(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getId() == id && view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tap(group.getChildAt(i), id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the innermost shown view that answers a tap and shows this text (a row of a list); false if none. */
    static boolean tapText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tapText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return view.hasOnClickListeners() && texts(view).contains(text) && view.performClick();
    }

    /** The texts the view shows, in order. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The material row's tap in the classroom's materials list: the assessment screen for this material. */
    private Intent assessmentIntent(Activity caller, int qid) {
        Intent intent = new Intent(caller, NativeAssessmentActivity.class);
        Material material = material(qid);
        intent.putExtra("MATERIAL_ASSESSMENT_KEY", material);
        intent.putExtra("KEY_POSITION", material.getMaterialId());
        return intent;
    }

    /** The material as the classroom's materials list holds it, from the server's data. */
    private Material material(int qid) {
        JsonNode quiz = null;
        for (JsonNode item : server.store().data("assessments").get("quizzes")) {
            if (item.get("qid").asInt() == qid) {
                quiz = item;
            }
        }
        String type = quiz.get("type").asText();
        Material material = new Material(qid)
                .setType(type.equals("assignment_clone") ? 1 : type.equals("project") ? 6 : type.equals("offline") ? 3 : 2)
                .setTitle(quiz.get("title").asText())
                .setDescription(quiz.get("description").asText())
                .setClassroomId(quiz.get("nid").asInt())
                .setClassroomTitle("Mathematics 7A")
                .setSectionId(quiz.get("section").asInt())
                .setFromTime(quiz.get("published").asLong())
                .setToTime(quiz.get("deadline").asLong())
                .setMaxScore(quiz.path("max_score").asText())
                .setMaxAttempts(quiz.path("max_attempts").asText("1"))
                .setAttempts("0")
                .setLearningProgressionAccess(1)
                .setLessonProgressionAccess(1);
        if (quiz.has("rubric")) {
            material.setRubric("{\"id\":" + quiz.get("rubric").asInt() + "}");
        }
        if (quiz.has("grade_scheme")) {
            material.setGradeScheme("{\"nid\":" + quiz.get("grade_scheme").asInt() + "}");
        }
        JsonNode review = quiz.path("peer_review");
        if (review.path("enabled").asBoolean()) {
            material.setPeerReviewEnabled(true);
            material.setPeerReviewFrom(review.get("from").asLong() * 1000L);
            material.setPeerReviewEnd(review.get("to").asLong() * 1000L);
        }
        return material;
    }

    private static Activity open(AppHost.Screens screens, Intent intent) throws Exception {
        screens.top().startActivityForResult(intent, 1002);
        return screens.settle(2000).top();
    }

    /** The learner's latest answer set of the quiz in the server's store. */
    private JsonNode attempt(int qid, int uid) {
        JsonNode found = null;
        synchronized (server.store()) {
            for (JsonNode set : server.store().data("assessments").get("answer_sets")) {
                if (set.get("qid").asInt() == qid && set.get("uid").asInt() == uid) {
                    found = set.deepCopy();
                }
            }
        }
        return found;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A survey's multiple-choice list keeps every choice the user taps, not only the last one. */
    @Test
    public void multipleChoiceListKeepsEveryTappedChoice() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity host = screens.top();
        List<ChoiceModel> choices = new ArrayList<>();
        for (String title : List.of("Chess", "Robotics", "Drama")) {
            ChoiceModel choice = new ChoiceModel();
            choice.setTitle(title);
            choices.add(choice);
        }
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new ChoicesAdapter(host, choices, false, picked -> list.getAdapter().notifyDataSetChanged()));
        WritePostTest.row(list, 0).performClick();
        WritePostTest.row(list, 1).performClick();

        assertTrue("the first choice stays picked", choices.get(0).isChecked());
        assertTrue(choices.get(1).isChecked());
        assertFalse(choices.get(2).isChecked());
    }
}
