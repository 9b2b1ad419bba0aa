/*
 * Exercises lesson tools end to end against a fresh stub server for each test. Learner tests open
 * a material's landing screen from a classroom's Materials tab and launch an LTI tool or a SCORM
 * player. Teacher tests use the lesson and section menus, which open a bottom sheet and then a
 * confirm dialog, and the landing's reminder button. Most checks read both the server store and
 * the app's local database through AppDataBase's DAOs. The helpers chain together: openMaterials
 * opens the tab, materialRow finds and opens the section and returns the row, and openMaterial
 * taps it and checks the landing screen. The last test calls ServiceHelper directly and catches
 * its answer through EventBus.
 */
package com.elvalix.android.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.LearnerAssessmentTest;
import com.elvalix.android.app.activity.LessonPageActivity;
import com.elvalix.android.app.activity.LessonReminderActivity;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.activity.NewLessonLandingActivity;
import com.elvalix.android.app.activity.ScormBrowserFragmentActivity;
import com.elvalix.android.app.activity.SendReminderActivity;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.stub.server.StubLmsServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The lesson tools: an LTI tool launched from a lesson page, a SCORM package played in its player, unpublishing and
 * deleting lessons from their menu, and a lesson's statistics with reminders to its learners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class LessonToolsTest {

    /**
     * Started before each test and stopped after it. Each test signs in as the learner or the
     * teacher itself.
     */
    private StubLmsServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** J5: the LTI block of a lesson page gets a signed launch for the learner and opens full screen. */
    @Test
    public void ltiBlockLaunchesTheToolForTheLearnerAndOpensFullScreen() throws Exception {
        ((ObjectNode) server.store().site().get("private").get("optional_features")).put("content_security_mode", 1);
        // The site's content_security_mode is set to 1 before sign-in, so the session starts with
        // it.
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        // Classroom position 1, section Lab tools, lesson Virtual microscope, the lesson whose
        // page holds the LTI block.
        Activity landing = openMaterial(screens, 1, "Lab tools", "Virtual microscope");
        landing.findViewById(R.id.tvReadButton).performClick();
        Activity reader = screens.settle(3000).top();
        drawFrames();
        assertEquals(LessonPageActivity.class, reader.getClass());
        // The page asks for the launch on a thread of its own and redraws the block with it; only the redrawn block's
        // full-screen button takes taps.
        screens.until(() -> server.store().data("lti_launches").size() > 0
                && reader.findViewById(R.id.iv_full_screen) != null
                && reader.findViewById(R.id.iv_full_screen).hasOnClickListeners());

        // Counts the launches the page itself asked for. The full-screen tap must add exactly one
        // more, which the test checks after the tool screen opens.
        int pageLaunches = server.store().data("lti_launches").size();
        assertTrue(pageLaunches > 0);
        View fullScreen = reader.findViewById(R.id.iv_full_screen);
        fullScreen.performClick();
        Activity tool = screens.until(() -> server.store().data("lti_launches").size() > pageLaunches
                && screens.top() instanceof FragmentContainerActivity).top();
        drawFrames();

        assertEquals(FragmentContainerActivity.class, tool.getClass());
        assertTrue(texts(tool.getWindow().getDecorView()).contains("Microscope"));
        JsonNode launches = server.store().data("lti_launches");
        assertEquals(pageLaunches + 1, launches.size());
        // Every launch, from the page and from full screen, must name learner 12, the microscope
        // app, entity 9022 and classroom 102.
        for (JsonNode launch : launches) {
            assertEquals(12, launch.get("uid").asInt());
            assertEquals("microscope", launch.get("lti_app").asText());
            assertEquals(9022, launch.get("entity_id").asInt());
            assertEquals(102, launch.get("classroom_nid").asInt());
        }
    }

    /** J6: a learner plays a SCORM lesson in its player; back on the lesson, the attempt shows in progress. */
    @Test
    public void scormLessonPlaysInThePlayerAndShowsTheAttempt() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity landing = openMaterial(screens, 1, "Lab tools", "Cell builder game");
        landing.findViewById(R.id.tvReadButton).performClick();
        // Jackson's path() gives a missing node instead of null, so asInt() reads 0 until the
        // registration exists. The wait can poll safely before the player has registered the
        // attempt.
        Activity player = screens.until(() -> screens.top() instanceof ScormBrowserFragmentActivity && server.store()
                .data("scorm_registrations").path("8023").path("12").path("attempts").asInt() == 1).top();

        assertEquals(ScormBrowserFragmentActivity.class, player.getClass());
        WebView web = find(player.findViewById(R.id.webViewContainer), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        // The launch path may appear plain or URL-encoded in the loaded address, so both forms are
        // accepted.
        assertTrue(url, url.contains("scorm/8023/launch") || url.contains("scorm%2F8023%2Flaunch"));
        assertEquals(1, server.store().data("scorm_registrations").get("8023").get("12").get("attempts").asInt());

        // Runs the WebViewClient's page-load callbacks for the loaded page before leaving it with
        // the player's back button.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        player.findViewById(R.id.base_list_frag_back).performClick();
        String inProgress = landing.getString(R.string.label_in_progress);
        // The landing must be foremost again and show the in-progress label, which it gets after
        // the player closes.
        screens.until(() -> screens.top() == landing
                && inProgress.equals(((TextView) landing.findViewById(R.id.tvLessonProgress)).getText().toString()));
        drawFrames();

        assertEquals(landing, screens.top());
        assertEquals(landing.getString(R.string.label_in_progress),
                ((TextView) landing.findViewById(R.id.tvLessonProgress)).getText().toString());
    }

    /** J7: a teacher unpublishes a published lesson from its menu; it is a draft on the server and on the device. */
    @Test
    public void teacherUnpublishesALessonFromItsMenu() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        // Opens classroom position 1 on its Materials tab, where the teacher's rows carry a more
        // button.
        Activity classroom = openMaterials(screens, 1);
        View row = materialRow(classroom, screens, "Cells", "Plant and animal cells");
        row.findViewById(R.id.classroom_material_lesson_more).performClick();
        screens.settle(1000);
        // The menu opens as a bottom sheet in the classroom activity's fragment manager. Its
        // draft-status entry unpublishes the lesson.
        BottomSheetDialogFragment sheet = sheet(classroom);
        sheet.requireView().findViewById(R.id.llDraftStatus).performClick();
        // Waits until status is 0 both on the server and in the local database. The server
        // answering first does not mean the device has stored the change.
        screens.until(() -> material(8021).get("status").asInt() == 0 && AppDataBase.Companion
                .getDatabaseInstance(classroom).materialDao().getMaterialsFromMaterialIdCoroutines(8021).getStatus() == 0);

        assertEquals(0, material(8021).get("status").asInt());
        assertEquals(0, AppDataBase.Companion.getDatabaseInstance(classroom).materialDao()
                .getMaterialsFromMaterialIdCoroutines(8021).getStatus());
    }

    /** J7: deleting a lesson asks first; No keeps it, Yes deletes it on the server and on the device. */
    @Test
    public void deletingALessonAsksFirst() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity classroom = openMaterials(screens, 1);
        View row = materialRow(classroom, screens, "Lab tools", "Virtual microscope");
        row.findViewById(R.id.classroom_material_lesson_more).performClick();
        screens.settle(1000);
        sheet(classroom).requireView().findViewById(R.id.llDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        screens.settle(1500);
        assertNotNull(material(8022));

        // The row is looked up again before the second menu tap rather than reused.
        row = materialRow(classroom, screens, "Lab tools", "Virtual microscope");
        row.findViewById(R.id.classroom_material_lesson_more).performClick();
        screens.settle(1000);
        sheet(classroom).requireView().findViewById(R.id.llDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After Yes, the material must be gone both from the server and from the local database.
        screens.until(() -> material(8022) == null && AppDataBase.Companion.getDatabaseInstance(classroom).materialDao()
                .getMaterialsFromMaterialIdCoroutines(8022) == null);

        assertEquals(null, material(8022));
        assertEquals(null, AppDataBase.Companion.getDatabaseInstance(classroom).materialDao()
                .getMaterialsFromMaterialIdCoroutines(8022));
    }

    /** J7: a teacher deletes a section from its menu; it is gone with its lessons on the server and on the device. */
    @Test
    public void teacherDeletesASectionFromItsMenu() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity classroom = openMaterials(screens, 1);
        View card = materialRow(classroom, screens, "Lab tools", "Virtual microscope");
        // Walks up from the material row through its parents until a view holds the section's more
        // button, which is the section card. The row must sit inside such a card.
        while (card.findViewById(R.id.classroom_section_more) == null) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.classroom_section_more).performClick();
        screens.settle(1000);
        ((BottomSheetDialogFragment) sheet(classroom)).getDialog().findViewById(R.id.llDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Section 1022 holds material 8022, so both must be gone: the material on the server and
        // the section in the local database.
        screens.until(() -> material(8022) == null && AppDataBase.Companion.getDatabaseInstance(classroom).sectionsDao()
                .getSectionsByIdCoroutines("1022") == null);

        // Every section the server still stores must have an nid other than 1022.
        for (JsonNode section : server.store().data("sections")) {
            assertTrue(section.get("nid").asInt() != 1022);
        }
        assertEquals(null, material(8022));
        assertEquals(null, AppDataBase.Companion.getDatabaseInstance(classroom).sectionsDao()
                .getSectionsByIdCoroutines("1022"));
    }

    /** J8: a teacher opens a lesson's stats and reminds the learners who have not started it. */
    @Test
    public void teacherRemindsLearnersWhoHaveNotStartedALesson() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity landing = openMaterial(screens, 1, "Lab tools", "Virtual microscope");
        landing.findViewById(R.id.tvSendReminderButton).performClick();
        // The reminder button opens a new screen. The wait ends once it is foremost and lists the
        // learner, which means its data has loaded.
        Activity reminders = screens.until(() -> screens.top() != landing
                && texts(screens.top().getWindow().getDecorView()).contains("Leo Learner")).top();
        drawFrames();
        assertEquals(LessonReminderActivity.class, reminders.getClass());
        assertTrue(texts(reminders.getWindow().getDecorView()).contains("Leo Learner"));

        // llSendReminder opens SendReminderActivity, whose send icon posts the reminder and closes
        // the reminder list.
        reminders.findViewById(R.id.llSendReminder).performClick();
        Activity send = screens.settle(1500).top();
        assertEquals(SendReminderActivity.class, send.getClass());
        send.findViewById(R.id.iv_send).performClick();
        screens.until(() -> server.store().data("reminders").size() > 0 && reminders.isFinishing());

        JsonNode reminder = server.store().data("reminders").get(0);
        // The learner's uid goes out as a JSON array, so its text must be exactly [12]. The stored
        // message must match the text in the message field when it was sent.
        assertEquals("[12]", reminder.get("uids").toString());
        assertEquals(((TextView) send.findViewById(R.id.etMessage)).getText().toString(),
                reminder.get("message").asText());
        assertTrue(reminders.isFinishing());
    }

    /** J8: a reminder with neither subject nor message is not sent; the app says so. */
    @Test
    public void anEmptyReminderIsNotSent() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity landing = openMaterial(screens, 1, "Lab tools", "Virtual microscope");
        landing.findViewById(R.id.tvSendReminderButton).performClick();
        Activity reminders = screens.until(() -> screens.top() != landing
                && texts(screens.top().getWindow().getDecorView()).contains("Leo Learner")).top();
        reminders.findViewById(R.id.llSendReminder).performClick();
        Activity send = screens.settle(1500).top();
        ((TextView) send.findViewById(R.id.etSubject)).setText("");
        ((TextView) send.findViewById(R.id.etMessage)).setText("");
        send.findViewById(R.id.iv_send).performClick();
        screens.settle(1000);

        // The toast shows the empty_reminder_msg string. No reminder reaches the server, and the
        // send screen stays on top.
        assertEquals(send.getString(R.string.empty_reminder_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store().data("reminders").size());
        assertEquals(send, screens.top());
    }

    /** J8: pulling down a tab of an assignment's reminders loads its attempts anew, and the spinner then stops. */
    @Test
    public void assignmentReminderTabStopsRefreshingOnceItsAttemptsCome() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        // Classroom position 0, section Numbers, where Fractions assignment opens an assignment
        // rather than a lesson landing.
        Activity classroom = openMaterials(screens, 0);
        materialRow(classroom, screens, "Numbers", "Fractions assignment").performClick();
        // Keeps trying LearnerAssessmentTest.tap on the new screen's views, as part of the
        // condition, until it returns true.
        screens.until(() -> screens.top() != classroom
                && LearnerAssessmentTest.tap(screens.top().getWindow().getDecorView(), R.id.tvSendReminderButton));
        Activity reminders = screens.until(() -> screens.top() instanceof LessonReminderActivity
                && texts(screens.top().getWindow().getDecorView()).contains("Leo Learner")).top();
        SwipeRefreshLayout tab = null;
        // Takes the first LessonReminderTabFragment that already has a view, skipping the rest
        // once tab is set. If none has one, tab stays null.
        for (Fragment fragment : ((FragmentActivity) reminders).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LessonReminderTabFragment && fragment.getView() != null && tab == null) {
                tab = fragment.getView().findViewById(R.id.classroom_material_swipe_refresh);
            }
        }
        // pulled is a final copy of tab so the lambdas can capture it.
        SwipeRefreshLayout pulled = tab;
        AppHost.pullDown(pulled);
        screens.until(() -> !pulled.isRefreshing());

        assertFalse(pulled.isRefreshing());
    }

    // ---- helpers

    private JsonNode material(int nid) {
        // Searches the materials under the store's lock and returns the live node. Null means no
        // material has that nid, which the delete tests treat as deleted.
        synchronized (server.store()) {
            for (JsonNode material : server.store().data("materials")) {
                if (material.path("nid").asInt() == nid) {
                    return material;
                }
            }
        }
        return null;
    }

    /** Opens the classroom at the position of the Classrooms tab on its Materials tab. */
    private static Activity openMaterials(AppHost.Screens screens, int position) throws Exception {
        // Opens the Classrooms tab and finds the list of the ClassroomListFragment whose
        // classroomType argument is "1". It asserts that such a list was found.
        MainActivity main = (MainActivity) screens.top();
        main.findViewById(R.id.nav_bar_item_classroom).performClick();
        screens.settle(3000);
        ListView classrooms = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ClassroomAndGroupsListsFragment) {
                for (Fragment list : fragment.getChildFragmentManager().getFragments()) {
                    if (list instanceof ClassroomListFragment
                            && "1".equals(list.requireArguments().getString("classroomType"))) {
                        classrooms = ((ClassroomListFragment) list).getListView();
                    }
                }
            }
        }
        assertNotNull(classrooms);
        ListView list = classrooms;
        // Header views come before the classrooms in the adapter, so the wait needs position plus
        // headers plus one items. For example, position 1 with one header waits for 3 items and
        // taps adapter position 2.
        int rows = position + classrooms.getHeaderViewsCount() + 1;
        screens.until(() -> list.getAdapter().getCount() >= rows);
        position += classrooms.getHeaderViewsCount();
        View row = classrooms.getAdapter().getView(position, null, classrooms);
        classrooms.performItemClick(row, position, classrooms.getAdapter().getItemId(position));
        Activity classroom = screens.settle(3000).top();
        ((ViewPager) classroom.findViewById(R.id.classroom_news_feed_view_pager)).setCurrentItem(1);
        screens.settle(3000);
        drawFrames();
        return classroom;
    }

    /** The row of the material with the title in the section with the title, the section opened if needed. */
    private static View materialRow(Activity classroom, AppHost.Screens screens, String section, String title)
            throws Exception {
        RecyclerView sections = classroom.findViewById(R.id.section_recyclerview);
        // sectionCard sees only cards that are currently attached, so the section must be on
        // screen.
        screens.until(() -> sectionCard(sections, section) != null);
        View card = sectionCard(sections, section);
        if (card == null) {
            throw new AssertionError("No section " + section + ": " + texts(sections));
        }
        // The section is opened if it is closed, again after a pull down has loaded the list anew.
        screens.untilOrPullDown(classroom.findViewById(R.id.mSwipeRefresh), () -> {
            View shown = sectionCard(sections, section);
            if (shown != null && shown.findViewById(R.id.material_recyclerview).getVisibility() != View.VISIBLE) {
                shown.findViewById(R.id.txt_expand_section).performClick();
            }
            // Checked on the card found on this try, because the card caught before the wait may
            // have been replaced.
            return shownRow(shown, title) != null;
        });
        View row = shownRow(sectionCard(sections, section), title);
        if (row == null) {
            throw new AssertionError("No " + title + " in " + section + ": " + texts(sections));
        }
        return row;
    }

    /** The shown card of the section with the title. */
    private static View sectionCard(RecyclerView sections, String section) {
        // Looks only at attached children, not at every adapter position, so cards scrolled out of
        // view are not found.
        for (int i = 0; i < sections.getChildCount(); i++) {
            TextView name = sections.getChildAt(i).findViewById(R.id.classroom_section_item_name);
            if (name != null && section.equals(name.getText().toString())) {
                return sections.getChildAt(i);
            }
        }
        return null;
    }

    /** The shown row of the material with the title in the section's card. */
    private static View shownRow(View card, String title) {
        // A null card gives no materials list, and the loop then returns null.
        RecyclerView materials = card == null ? null : card.findViewById(R.id.material_recyclerview);
        for (int j = 0; materials != null && j < materials.getChildCount(); j++) {
            // Only VISIBLE rows whose shown texts include the title count. Hidden rows left in the
            // list are skipped.
            if (materials.getChildAt(j).getVisibility() == View.VISIBLE && texts(materials.getChildAt(j)).contains(title)) {
                return materials.getChildAt(j);
            }
        }
        return null;
    }

    /** Opens the material's landing screen from the classroom's Materials tab. */
    private static Activity openMaterial(AppHost.Screens screens, int classroom, String section, String title)
            throws Exception {
        Activity materials = openMaterials(screens, classroom);
        materialRow(materials, screens, section, title).performClick();
        // Tapping the row should open the landing screen. The class assertion fails early if
        // another screen opened instead.
        Activity landing = screens.settle(3000).top();
        drawFrames();
        assertEquals(NewLessonLandingActivity.class, landing.getClass());
        return landing;
    }

    private static BottomSheetDialogFragment sheet(Activity activity) {
        // Returns the first BottomSheetDialogFragment in the activity's fragment manager, and
        // throws AssertionError if there is none.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BottomSheetDialogFragment) {
                return (BottomSheetDialogFragment) fragment;
            }
        }
        throw new AssertionError("No bottom sheet");
    }

    /** Lets the screen's clock run on so that views waiting for the next frame are laid out and drawn. */
    private static void drawFrames() {
        // 500 ms of main-looper time runs the layout and draw passes waiting for the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The texts of the shown text views under the view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // The view must not be null. A view that is not VISIBLE gives no texts, and its children
        // are not visited.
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
        // Depth-first search that checks the view itself before its children and returns the first
        // match, or null if nothing matches.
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

    /** Leaving a SCORM package's browser asks the site for the learner's progress in it again. */
    @Test
    public void scormProgressIsFetchedAgainFromTheSite() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        ScormProgress progress = new ScormProgress();
        // EventBus finds ScormProgress's onEvent method by its name and sends it every
        // EventResponse posted on the default bus.
        EventBus.getDefault().register(progress);
        // Asks for the progress of SCORM package 8023 in classroom 102 directly through
        // ServiceHelper, without going through any screen.
        new ServiceHelper(screens.top()).refreshScormRequest("102", "8023", "lesson");
        screens.until(() -> progress.answer != null);

        assertTrue(String.valueOf(progress.answer), String.valueOf(progress.answer).contains("Cell builder game"));
    }

    /** Keeps the answer the app is sent for a SCORM progress refresh. */
    public static class ScormProgress {
        /**
         * volatile, so a value stored by whichever thread delivers the event is seen by the test
         * thread polling in until.
         */
        volatile Object answer;

        public void onEvent(Contract.EventResponse event) {
            // Only responses with cmd 406 are kept, so other EventResponse posts on the bus cannot
            // end the wait.
            if (event.cmd == 406) {
                answer = event.data;
            }
        }
    }
}
