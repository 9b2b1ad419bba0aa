package com.elvalix.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.elvalix.android.app.App;
import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.fragments.ClassroomsTest;
import com.elvalix.android.app.fragments.GradingBottomSheetFragment;
import com.elvalix.android.app.fragments.GradingFilterBottomSheetDialogFragment;
import com.elvalix.android.app.fragments.GradingScoreTextWatcher;
import com.elvalix.android.app.fragments.LessonsTest;
import com.elvalix.android.app.fragments.TeacherAssignmentSubmissionBottomSheet;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.stub.server.StubLmsServer;
import com.evrencoskun.tableview.TableView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The teacher's side of assessments and the gradebooks: submissions, grading, publishing, comments on attempts,
 * submitting for a learner, assessment settings, statistics, and the learner's and teacher's gradebooks.
 */
@RunWith(RobolectricTestRunner.class)
public class GradingTest {

    private StubLmsServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * N1: the learner's gradebook shows the published score and grade of an assessment with the teacher's comment, and
     * hides a score not yet published; the comment opens the attempt's comments.
     */
    @Test
    public void learnerGradebookShowsPublishedScoresAndFeedback() throws Exception {
        synchronized (server.store()) {
            ((ObjectNode) answerSetNode(9503)).put("score", 7).put("is_graded", true);
        }
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        View entry = moreTab(screens).findViewById(R.id.tvGradebook);
        assertEquals(View.VISIBLE, entry.getVisibility());
        assertEquals("Gradebook", ((TextView) entry).getText().toString());
        entry.performClick();
        Activity gradebook = screens.until(() -> screens.top() instanceof StudentGradebookActivity
                && texts(screens.top().getWindow().getDecorView()).containsAll(List.of("Fractions poster",
                "Decimals assignment", "8/10 (Wt: 30%)", "Clear and colourful, well done."))).top();
        frames();

        assertEquals(StudentGradebookActivity.class, gradebook.getClass());
        View poster = gradebookRow(gradebook, "Fractions poster");
        View decimals = gradebookRow(gradebook, "Decimals assignment");
        assertEquals("8/10 (Wt: 30%)", ((TextView) poster.findViewById(R.id.txt_score)).getText().toString());
        assertEquals("B", ((TextView) poster.findViewById(R.id.txt_grade)).getText().toString());
        assertTrue(texts(poster).toString(), texts(poster).contains("Clear and colourful, well done."));
        assertTrue(texts(decimals).toString(), !texts(decimals).contains("7/10 (Wt: 20%)"));

        poster.findViewById(R.id.comment_container).performClick();
        screens.until(() -> {
            Fragment shown = comments(gradebook);
            return shown != null && shown.getView() != null
                    && texts(shown.requireView()).contains("Clear and colourful, well done.");
        });
        Fragment comments = comments(gradebook);
        assertNotNull(comments);
        frames();
        List<String> shown = texts(comments.requireView());
        assertTrue(shown.toString(), shown.contains("Clear and colourful, well done."));
    }

    /** N1: a teacher's comment with a bracket before a question tag shows in the learner's gradebook without the tag. */
    @Test
    public void learnerGradebookShowsACommentWithABracketBeforeAQuestionTag() throws Exception {
        synchronized (server.store()) {
            for (JsonNode comment : server.store().data("assessments").get("comments")) {
                if (comment.get("cid").asInt() == 9801) {
                    ((ObjectNode) comment).put("body", "<p>Compare [1/2] with @[question:9511] again.</p>");
                }
            }
        }
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        moreTab(screens).findViewById(R.id.tvGradebook).performClick();
        Activity gradebook = screens.until(() -> screens.top() instanceof StudentGradebookActivity
                && texts(screens.top().getWindow().getDecorView()).stream()
                .anyMatch(text -> text.startsWith("Compare [1/2] with"))).top();
        frames();

        List<String> poster = texts(gradebookRow(gradebook, "Fractions poster"));
        assertTrue(poster.toString(), poster.stream().anyMatch(text -> text.startsWith("Compare [1/2] with")));
        assertTrue(poster.toString(), poster.stream().noneMatch(text -> text.contains("question")));
    }

    /** N2: a teacher's More > Gradebook opens the classroom's gradebook page of the web site in the app. */
    @Test
    public void teacherGradebookOpensTheWebGradebook() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity classroom = moreTab(screens);
        assertEquals(View.VISIBLE, classroom.findViewById(R.id.tvGradebook).getVisibility());
        classroom.findViewById(R.id.tvGradebook).performClick();
        Activity web = screens.until(() -> {
            WebView shown = find(screens.top().getWindow().getDecorView(), WebView.class);
            return screens.top() instanceof FragmentContainerActivity && shown != null && String.valueOf(
                    shadowOf(shown).getLastLoadedUrl()).startsWith(server.getBaseUrl() + "/oauth-api/merge-session");
        }).top();

        assertEquals(FragmentContainerActivity.class, web.getClass());
        WebView page = find(web.getWindow().getDecorView(), WebView.class);
        assertNotNull(page);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/oauth-api/merge-session"));
        assertTrue(url, url.contains("classroom%2F101%2Fgradebook%2Fview") || url.contains("classroom/101/gradebook/view"));
    }

    /** M1: the submissions of an assignment list the learner's submitted attempt, not yet graded. */
    @Test
    public void submissionsListTheLearnersAttempt() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity list = submissions(screens, 906);

        View row = row(list, 0);
        assertEquals("Leo Learner", texts(cell(row, 0)).get(0));
        assertTrue(texts(cell(row, 1)).toString(), texts(cell(row, 1)).get(0).startsWith("Submitted"));
        assertEquals("-", texts(cell(row, 3)).get(0));
    }

    /** M1: the Pending review filter keeps the learner's submitted attempt that has no score yet. */
    @Test
    public void pendingReviewFilterKeepsTheUngradedAttempt() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity list = submissions(screens, 906);

        list.findViewById(R.id.iv_filter).performClick();
        screens.until(() -> filterSheet(list) != null && filterSheet(list).getView() != null);
        View sheet = filterSheet(list).requireView();
        sheet.findViewById(R.id.rd_review_pending_review).performClick();
        sheet.findViewById(R.id.txt_apply).performClick();
        screens.until(() -> row(list, 0) != null && !texts(cell(row(list, 0), 2)).isEmpty());

        View row = row(list, 0);
        assertEquals("Leo Learner", texts(cell(row, 0)).get(0));
        assertEquals("View Attempts\n(1)", texts(cell(row, 2)).get(0));
    }

    private static Fragment filterSheet(Activity list) {
        for (Fragment shown : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            if (shown instanceof GradingFilterBottomSheetDialogFragment) {
                return shown;
            }
        }
        return null;
    }

    /** M1: on first open the table turns to its Attempts column; the learners' names stay at its left edge. */
    @Test
    public void submissionsTableKeepsTheNamesInViewWhenItTurnsToAColumn() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity list = submissions(screens, 906);
        TableView table = list.findViewById(R.id.grades_table_view);
        HorizontalScrollView columns = find(table, HorizontalScrollView.class);
        screens.until(() -> {
            View screen = list.getWindow().getDecorView();
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            return columns.getScrollX() > 0;
        });

        View name = cell(row(list, 0), 0);
        assertEquals("Leo Learner", texts(name).get(0));
        int[] tableAt = new int[2];
        int[] nameAt = new int[2];
        table.getLocationOnScreen(tableAt);
        name.getLocationOnScreen(nameAt);
        assertEquals(tableAt[0], nameAt[0]);
    }

    /** M2: the attempt opened from its row takes a score in the grading sheet; the score is stored. */
    @Test
    public void scoreGivenInTheGradingSheetIsStored() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity list = submissions(screens, 906);
        cell(row(list, 0), 2).performClick();
        Activity attempt = attemptScreen(screens);
        assertEquals(ViewAttemptActivity.class, attempt.getClass());

        EditText score = gradingSheet(screens, attempt);
        score.setText("8");
        // The sheet selects the grade of the score when the server's answer to the save comes.
        Spinner grades = score.getRootView().findViewById(R.id.grade_spinner);
        screens.until(() -> answerSet(9503).has("score") && grades.getSelectedView() != null
                && "A".equals(((TextView) grades.getSelectedView().findViewById(R.id.mTitle)).getText().toString()));

        JsonNode set = answerSet(9503);
        assertEquals(8.0, set.get("score").asDouble(), 0.0);
        assertTrue(set.get("is_graded").asBoolean());
        TextView grade = ((Spinner) score.getRootView().findViewById(R.id.grade_spinner)).getSelectedView()
                .findViewById(R.id.mTitle);
        assertEquals("A", grade.getText().toString());
        assertNotEquals(Color.parseColor(App.getInstance().getSharedPrefs().getString("SURFACE_COLOR", null)),
                grade.getCurrentTextColor());
    }

    /** M1: a score typed key by key is saved whole, and the field keeps it as typed. */
    @Test
    public void scoreTypedKeyByKeyIsStoredWhole() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity list = submissions(screens, 906);
        cell(row(list, 0), 2).performClick();
        EditText score = gradingSheet(screens, attemptScreen(screens));
        for (char key : "7.5".toCharArray()) {
            score.getText().append(key);
            screens.settle(300);
        }
        // The sheet hides its saving note once the server's answer to the save has come and been written back.
        View saving = score.getRootView().findViewById(R.id.txt_saving);
        screens.until(() -> answerSet(9503).path("score").asDouble() == 7.5 && saving.getVisibility() != View.VISIBLE);

        assertEquals(7.5, answerSet(9503).path("score").asDouble(), 0.0);
        assertEquals("7.5", score.getText().toString());
    }

    /** M2: a grade of the assignment's grade scheme picked in the grading sheet is stored for the attempt. */
    @Test
    public void gradePickedInTheGradingSheetIsStored() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity list = submissions(screens, 906);
        cell(row(list, 0), 2).performClick();
        Activity attempt = attemptScreen(screens);

        View sheet = (View) gradingSheet(screens, attempt).getRootView();
        Spinner grades = sheet.findViewById(R.id.grade_spinner);
        assertEquals(View.VISIBLE, grades.getVisibility());
        int a = -1;
        for (int i = 0; i < grades.getAdapter().getCount(); i++) {
            a = "A".equals(grades.getAdapter().getItem(i)) ? i : a;
        }
        grades.getAdapter().getDropDownView(a, null, grades).performClick();
        screens.until(() -> answerSet(9503).has("grade"));

        assertEquals("A", answerSet(9503).get("grade").asText());
    }

    /** M2: a score above the maximum gets the app's message and the server keeps the attempt ungraded. */
    @Test
    public void scoreAboveTheMaximumIsRefused() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity list = submissions(screens, 906);
        cell(row(list, 0), 2).performClick();
        Activity attempt = attemptScreen(screens);

        EditText score = gradingSheet(screens, attempt);
        long refusals = refusalsLogged();
        score.setText("12");
        // A second after the last key the sheet marks the score and still sends it; the server refuses it. The app
        // answers a refusal only by logging it (the sheet's saving note stays shown), so the check of what the server
        // kept waits for that.
        screens.until(() -> score.getError() != null && refusalsLogged() > refusals);

        assertEquals("Score should be less than or equal to 10", String.valueOf(score.getError()));
        assertTrue(answerSet(9503).path("score").isMissingNode());
    }

    /** M2: an offline test's record, opened from its Details, takes a score in the grading sheet; the score is stored. */
    @Test
    public void scoreGivenForAnOfflineRecordIsStored() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity list = submissions(screens, 903);
        cell(row(list, 0), 2).performClick();
        Activity record = recordScreen(screens);
        assertEquals(ViewRecordActivity.class, record.getClass());

        EditText score = gradingSheet(screens, record, record.findViewById(R.id.score_container));
        score.setText("15");
        screens.until(() -> offlineRecord(9031).has("score"));

        assertEquals(15.0, offlineRecord(9031).get("score").asDouble(), 0.0);
    }

    /** M1, M3: a graded row shows its score and weighted score; Publish publishes it, then offers Unpublish. */
    @Test
    public void publishingAScoreStoresItAsPublished() throws Exception {
        synchronized (server.store()) {
            ((ObjectNode) answerSetNode(9503)).put("score", 7.5).put("is_graded", true);
        }
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity list = submissions(screens, 906);
        assertEquals("7.5(15)", texts(cell(row(list, 0), 3)).get(0));
        assertEquals("Publish", texts(cell(row(list, 0), 6)).get(0));

        cell(row(list, 0), 6).performClick();
        screens.until(() -> answerSet(9503).get("score_published").asBoolean() && row(list, 0) != null
                && "Unpublish".equals(texts(cell(row(list, 0), 6)).get(0)));

        assertTrue(answerSet(9503).get("score_published").asBoolean());
        assertEquals("Unpublish", texts(cell(row(list, 0), 6)).get(0));
    }

    /** M3: the record's "visible to student" switch on its comments publishes the record's feedback on the server. */
    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void feedbackOnAnOfflineRecordIsPublished() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        // The teacher comes from the classroom's materials, which the app keeps on the device.
        RecyclerView sections = LessonsTest.openMaterials(screens).findViewById(R.id.section_recyclerview);
        screens.until(() -> sections.findViewHolderForAdapterPosition(1) != null);
        LessonsTest.expandSection(screens, sections, 1);
        Activity list = submissions(screens, 903);
        cell(row(list, 0), 2).performClick();
        recordScreen(screens).findViewById(R.id.comment_container).performClick();
        Activity comments = screens.settle(2000).top();
        View visible = comments.findViewById(R.id.sw_visible_to_student);
        screens.until(() -> visible.getVisibility() == View.VISIBLE);
        visible.performClick();
        screens.until(() -> offlineRecord(9031).path("feedback_published").asBoolean());

        assertTrue(offlineRecord(9031).path("feedback_published").asBoolean());
    }

    /** M4: a comment written on the attempt is stored on its answer, held back from the learner until published. */
    @Test
    public void commentOnTheAttemptIsStored() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity list = submissions(screens, 906);
        cell(row(list, 0), 2).performClick();
        Activity attempt = attemptScreen(screens);
        attempt.findViewById(R.id.user_attempt_comments_view).performClick();
        Activity comments = screens.settle(2000).top();
        assertEquals(FragmentContainerActivity.class, comments.getClass());

        comments.findViewById(R.id.ivComment).performClick();
        assertEquals(comments.getString(R.string.please_add_comment_label), ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.txt_comment)).setText("Check the last one: 3/8 is 0.375.");
        comments.findViewById(R.id.ivComment).performClick();
        screens.until(() -> comment(9531) != null);

        JsonNode comment = comment(9531);
        assertNotNull(comment);
        assertEquals("Check the last one: 3/8 is 0.375.", comment.get("body").asText());
        assertEquals(11, comment.get("uid").asInt());
        assertTrue(!comment.get("published").asBoolean());
    }

    /** M5: a file chosen for the learner in the submission sheet is uploaded and stored as the learner's attempt. */
    @Test
    public void fileSubmittedForTheLearnerIsStoredAsTheirAttempt() throws Exception {
        App app = ApplicationProvider.getApplicationContext();
        File sums = new File(app.getFilesDir(), "sums.pdf");
        Files.write(sums.toPath(), "1/2 + 1/3 = 5/6".getBytes(StandardCharsets.UTF_8));
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity list = submissions(screens, 901);
        cell(row(list, 0), 2).performLongClick();
        screens.until(() -> ((FragmentActivity) list).getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof TeacherAssignmentSubmissionBottomSheet));
        Fragment sheet = null;
        for (Fragment fragment : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            sheet = fragment instanceof TeacherAssignmentSubmissionBottomSheet ? fragment : sheet;
        }
        assertNotNull(sheet);

        sheet.requireView().findViewById(R.id.attachment_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        Uri chosen = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", sums);
        shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        JsonNode attempt = null;
        for (int i = 0; i < 300 && attempt == null; i++) {
            AppHost.idle(100);
            synchronized (server.store()) {
                for (JsonNode set : server.store().data("assessments").get("answer_sets")) {
                    attempt = set.get("qid").asInt() == 901 && set.get("uid").asInt() == 12 ? set.deepCopy() : attempt;
                }
            }
        }

        assertNotNull(attempt);
        assertTrue(attempt.get("is_submitted").asBoolean());
        JsonNode file = attempt.get("answers").get(0).get("files").get(0);
        assertEquals("sums.pdf", file.get("title").asText());
        assertEquals("11", attempt.get("proxy_user").get("uid").asText());
    }

    /** M6: Edit on the assignment's landing lets its teacher rename it; Save stores the new title. */
    @Test
    public void editedAssessmentTitleIsStored() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity landing = landing(screens, 906);
        shadowOf(landing).clickMenuItem(1);
        frames();
        EditText title = landing.findViewById(R.id.ed_assignment_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        title.setText("Decimals homework");
        shadowOf(landing).clickMenuItem(2);
        screens.until(() -> "Decimals homework".equals(quizTitle(906)));

        assertEquals("Decimals homework", quizTitle(906));
    }

    /** M7: the assignment's landing shows its teacher how many learners have started, are in progress or not started. */
    @Test
    public void assessmentLandingShowsSubmissionStatistics() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity landing = landing(screens, 906);
        screens.until(() -> landing.findViewById(R.id.cvLessonStats).getVisibility() == View.VISIBLE
                && "1 started".equals(((TextView) landing.findViewById(R.id.tvStartedCount)).getText().toString()));

        assertEquals(View.VISIBLE, landing.findViewById(R.id.cvLessonStats).getVisibility());
        assertEquals("1 started", ((TextView) landing.findViewById(R.id.tvStartedCount)).getText().toString());
        assertEquals("0 in progress", ((TextView) landing.findViewById(R.id.tvInProgressCount)).getText().toString());
        assertEquals("0 not started", ((TextView) landing.findViewById(R.id.tvNotStartedCount)).getText().toString());
    }

    /**
     * The submissions of the quiz as its teacher opens them (from the assessment or its row in the materials list):
     * the submission listing for the material as the classroom's materials hold it.
     */
    private Activity submissions(AppHost.Screens screens, int qid) throws Exception {
        Intent intent = new Intent(screens.top(), SubmissionListingActivity.class);
        intent.putExtra(SubmissionListingActivity.Companion.getMATERIAL_OBJECT_KEY(), material(qid));
        screens.top().startActivity(intent);
        Activity list = screens.until(() -> screens.top() instanceof SubmissionListingActivity
                && row(screens.top(), 0) != null).top();
        assertEquals(SubmissionListingActivity.class, list.getClass());
        frames();
        return list;
    }

    /** The quiz as the classroom's materials list holds it for its teacher, from the server's data. */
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
                .setClassroomId(quiz.get("nid").asInt())
                .setClassroomTitle("Mathematics 7A")
                .setSectionId(quiz.get("section").asInt())
                .setMaxScore(quiz.path("max_score").asText())
                .setMaxAttempts(quiz.path("max_attempts").asText("1"))
                .setWeightage(quiz.path("weightage").asInt())
                .setStatus(quiz.path("status").asInt())
                .setHasEditAccess(true);
        if (quiz.has("rubric")) {
            material.setRubric("{\"id\":" + quiz.get("rubric").asInt() + "}");
        }
        if (quiz.has("grade_scheme")) {
            material.setGradeScheme("{\"nid\":" + quiz.get("grade_scheme").asInt() + "}");
        }
        return material;
    }

    /**
     * The assessment's landing as the material's row in the classroom's materials list opens it for its teacher, once
     * its loading card is gone: the landing fills its views again from the stats that the server sends and the app
     * stores, and hides the card a while after they have come.
     */
    private Activity landing(AppHost.Screens screens, int qid) throws Exception {
        Intent intent = new Intent(screens.top(), NativeAssessmentActivity.class);
        intent.putExtra("MATERIAL_ASSESSMENT_KEY", material(qid));
        intent.putExtra("KEY_POSITION", qid);
        screens.top().startActivityForResult(intent, 1002);
        Activity landing = screens.until(() -> screens.top() instanceof NativeAssessmentActivity && screens.top()
                .findViewById(R.id.progress_container_assessment).getVisibility() != View.VISIBLE).top();
        assertEquals(NativeAssessmentActivity.class, landing.getClass());
        frames();
        return landing;
    }

    private JsonNode quiz(int qid) {
        for (JsonNode item : server.store().data("assessments").get("quizzes")) {
            if (item.get("qid").asInt() == qid) {
                return item;
            }
        }
        return null;
    }

    /**
     * Taps the attempt's score in the bar under it (not a score in its list of attempts) and returns the score field
     * of the grading sheet that opens.
     */
    private static EditText gradingSheet(AppHost.Screens screens, Activity attempt) throws Exception {
        ViewGroup bar = (ViewGroup) attempt.findViewById(R.id.bottom_container).getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).getId() == R.id.score_container) {
                return gradingSheet(screens, attempt, bar.getChildAt(i));
            }
        }
        throw new AssertionError("No score under the attempt");
    }

    /**
     * Taps the score view and returns the score field of the grading sheet that opens, once the sheet listens to it:
     * the sheet puts its score watcher on a second after it has written the loaded score into the field.
     */
    private static EditText gradingSheet(AppHost.Screens screens, Activity activity, View score) throws Exception {
        score.performClick();
        screens.until(() -> {
            Fragment shown = ((FragmentActivity) activity).getSupportFragmentManager()
                    .findFragmentByTag(ViewAttemptActivity.GRADING_BOTTOM_SHEET_DIALOG_FRAGMENT_KEY);
            return shown != null && shown.getView() != null
                    && shadowOf((EditText) shown.getView().findViewById(R.id.ed_score)).getWatchers().stream()
                    .anyMatch(watcher -> watcher instanceof GradingScoreTextWatcher);
        });
        Fragment sheet = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(ViewAttemptActivity.GRADING_BOTTOM_SHEET_DIALOG_FRAGMENT_KEY);
        assertTrue(sheet instanceof GradingBottomSheetFragment);
        return sheet.requireView().findViewById(R.id.ed_score);
    }

    /**
     * The attempt's screen opened from its row, once it shows the attempt that it loads from the server (its score
     * opens the grading sheet, and its comments open, only then).
     */
    static Activity attemptScreen(AppHost.Screens screens) throws Exception {
        return screens.until(() -> screens.top() instanceof ViewAttemptActivity
                && ((TabLayout) screens.top().findViewById(R.id.tabs)).getTabCount() > 0).top();
    }

    /** The offline test's record opened from its row, once it shows the record's score line from the server. */
    private static Activity recordScreen(AppHost.Screens screens) throws Exception {
        return screens.until(() -> screens.top() instanceof ViewRecordActivity
                && ((TextView) screens.top().findViewById(R.id.txt_score_grade)).getText().length() > 0).top();
    }

    /** How many answers of the server that refused a call the app has logged. */
    private static long refusalsLogged() {
        return ShadowLog.getLogsForTag("Volley").stream().filter(log -> "Delivering error".equals(log.msg)).count();
    }

    /** The comments sheet that a row of the gradebook opened, or null. */
    private static Fragment comments(Activity gradebook) {
        Fragment comments = null;
        for (Fragment fragment : ((FragmentActivity) gradebook).getSupportFragmentManager().getFragments()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                comments = child instanceof CommentGradingActivity ? child : comments;
            }
        }
        return comments;
    }

    /** The gradebook's row of the assessment with the title. */
    private static View gradebookRow(Activity gradebook, String title) {
        RecyclerView sections = gradebook.findViewById(R.id.section_recyclerview);
        for (int i = 0; i < sections.getChildCount(); i++) {
            RecyclerView materials = sections.getChildAt(i).findViewById(R.id.material_recycler);
            for (int j = 0; j < materials.getChildCount(); j++) {
                View row = materials.getChildAt(j);
                if (title.equals(((TextView) row.findViewById(R.id.txt_title)).getText().toString())) {
                    return row;
                }
            }
        }
        throw new AssertionError("No gradebook row " + title + " in " + texts(gradebook.getWindow().getDecorView()));
    }

    /** The row of the grades table at the position; null while the table is being rebuilt. */
    private static View row(Activity list, int position) {
        TableView table = list.findViewById(R.id.grades_table_view);
        RecyclerView rows = find(table, RecyclerView.class);
        frames();
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static View cell(View row, int column) {
        return ((ViewGroup) row).getChildAt(column);
    }

    private JsonNode answerSetNode(int asid) {
        for (JsonNode set : server.store().data("assessments").get("answer_sets")) {
            if (set.get("asid").asInt() == asid) {
                return set;
            }
        }
        return null;
    }

    /** A copy of the answer set as the server holds it now. */
    private JsonNode answerSet(int asid) {
        synchronized (server.store()) {
            return answerSetNode(asid).deepCopy();
        }
    }

    /** A copy of the offline test's record as the server holds it now. */
    private JsonNode offlineRecord(int recordId) {
        JsonNode stored = null;
        synchronized (server.store()) {
            for (JsonNode item : server.store().data("assessments").get("offline_records")) {
                stored = item.get("record_id").asInt() == recordId ? item.deepCopy() : stored;
            }
        }
        return stored;
    }

    /** A copy of the server's comment on the answer, or null. */
    private JsonNode comment(int aid) {
        JsonNode comment = null;
        synchronized (server.store()) {
            for (JsonNode item : server.store().data("assessments").get("comments")) {
                comment = item.path("aid").asInt() == aid ? item.deepCopy() : comment;
            }
        }
        return comment;
    }

    /** The assessment's title as the server holds it now. */
    private String quizTitle(int qid) {
        synchronized (server.store()) {
            return quiz(qid).get("title").asText();
        }
    }

    /** Opens the first classroom from the Classrooms tab and turns to its More tab. */
    private static Activity moreTab(AppHost.Screens screens) throws Exception {
        Activity classroom = ClassroomsTest.openClassroom(screens, 0);
        ((ViewPager) classroom.findViewById(R.id.classroom_news_feed_view_pager)).setCurrentItem(2);
        screens.settle(500);
        return classroom;
    }

    /** Lets the screen's clock run on so that views waiting for the next frame are laid out and drawn. */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The texts of the shown text views under the view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** M7: a project's landing, too, shows its teacher how many learners have started it. */
    @Test
    public void projectLandingShowsSubmissionStatistics() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity landing = landing(screens, 905);
        TextView started = landing.findViewById(R.id.tvStartedCount);
        screens.until(() -> landing.findViewById(R.id.cvLessonStats).getVisibility() == View.VISIBLE
                && "2 started".equals(started.getText().toString()));

        assertEquals("2 started", started.getText().toString());
    }

    /** M8: pulling the grading tab down shows the grading settings that the server holds now. */
    @Test
    public void gradingTabPulledDownShowsTheServersMaxScore() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity landing = landing(screens, 906);
        TextView maxScore = landing.findViewById(R.id.txt_max_score);
        assertEquals("10", maxScore.getText().toString());
        synchronized (server.store()) {
            ((ObjectNode) quiz(906)).put("max_score", 25);
        }
        View list = maxScore;
        while (!(list instanceof SwipeRefreshLayout)) {
            list = (View) list.getParent();
        }
        AppHost.pullDown((SwipeRefreshLayout) list);
        screens.until(() -> "25".equals(maxScore.getText().toString()));

        assertEquals("25", maxScore.getText().toString());
    }

    /** M9: an offline test opened by its teacher, who has typed nothing, has no unsaved changes to discard. */
    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void offlineTestLoadedForItsTeacherHasNoUnsavedChanges() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        // The details merge into the test as the app keeps it on the device, from the classroom's materials.
        RecyclerView sections = LessonsTest.openMaterials(screens).findViewById(R.id.section_recyclerview);
        screens.until(() -> sections.findViewHolderForAdapterPosition(1) != null);
        LessonsTest.expandSection(screens, sections, 1);
        synchronized (server.store()) {
            ((ObjectNode) quiz(903)).put("title", "Mental maths check");
        }
        Intent intent = new Intent(screens.top(), NativeOfflineTestActivity.class);
        intent.putExtra("MATERIAL_ASSESSMENT_KEY", material(903));
        intent.putExtra("KEY_POSITION", 903);
        screens.top().startActivityForResult(intent, 1002);
        NativeOfflineTestActivity offline = (NativeOfflineTestActivity) screens.until(() -> screens.top()
                instanceof NativeOfflineTestActivity && texts(screens.top().getWindow().getDecorView())
                .contains("Mental maths check")).top();

        assertTrue(texts(offline.getWindow().getDecorView()).contains("Mental maths check"));
        assertFalse(offline.isDataChanged());
    }

    /** N1: a heat map cell that has no colour, shown in the cell the refreshed gradebook reuses, keeps no old colour. */
    @Test
    public void learnerGradebookHeatMapCellWithoutAColourKeepsNoOldColour() throws Exception {
        synchronized (server.store()) {
            ((ObjectNode) server.store().site().get("private")).putObject("quizng")
                    .put("quizng_student_gradebook_performance_chart", true);
        }
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        moreTab(screens).findViewById(R.id.tvGradebook).performClick();
        Activity gradebook = screens.until(() -> screens.top() instanceof StudentGradebookActivity
                && ((RecyclerView) screens.top().findViewById(R.id.heatmap_recycler)).getChildCount() == 1).top();
        RecyclerView cells = gradebook.findViewById(R.id.heatmap_recycler);
        assertEquals(List.of("8"), texts(cells.getChildAt(0)));
        assertNotNull("the scored cell is coloured", cells.getChildAt(0).getBackground());

        synchronized (server.store()) {
            ((ObjectNode) answerSetNode(9501)).putNull("score");
        }
        AppHost.pullDown(gradebook.findViewById(R.id.mSwipeRefreshLayout));
        screens.until(() -> cells.findViewHolderForAdapterPosition(0) != null
                && !texts(cells.findViewHolderForAdapterPosition(0).itemView).contains("8"));
        frames();

        assertNull(cells.findViewHolderForAdapterPosition(0).itemView.getBackground());
    }
}
