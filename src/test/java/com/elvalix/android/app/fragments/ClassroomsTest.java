/*
 * Robolectric tests for the Classrooms tab and the screens it leads to. Each test starts its own
 * stub LMS server, signs in through AppHost, and edits the server's store first when it needs
 * different data. It then taps views and waits with screens.until or screens.settle until the app
 * has caught up. Finally it checks both what the views show and what the app wrote back to the
 * store. The private helpers find child list fragments by their "classroomType" argument, build
 * list rows through the adapters, and walk the view tree to collect visible text, so the checks do
 * not depend on which rows happen to be on screen.
 */
package com.elvalix.android.app.fragments;

import static org.junit.Assert.assertEquals;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.AboutClassroomMessageActivity;
import com.elvalix.android.app.activity.ActiveArchiveClassroomsActivity;
import com.elvalix.android.app.activity.ClassroomNewsFeedActivity;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.stub.server.StubLmsServer;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The classroom jobs from the Classrooms tab: the lists by type with stars, programs, progress by status, the
 * classroom screen with its tabs and More menu, about and instructors, leaderboard, and a profile's classrooms.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomsTest {

    private StubLmsServer server;

    @Before
    public void startServer() throws Exception {
        // Runs before each test, so stubbed data is in place before any test calls AppHost.signIn.
        server = AppHost.startServer(0);
    }

    @After
    public void stopServer() {
        // JUnit runs this after each test, including failed ones, so a failed test still stops its
        // server.
        server.stop();
    }

    /** I1: the type tabs list the user's classrooms; a tapped star is stored and the classroom shows under Starred. */
    @Test
    public void starringAClassroomStoresItAndListsItUnderStarred() throws Exception {
        // The teacher account's classrooms are Mathematics 7A and Science 7A; the assertions below
        // rely on exactly these two rows.
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        ClassroomAndGroupsListsFragment lists = classroomsTab(screens);
        // Waits for two conditions: list "1" has both classrooms, and list "2" has finished
        // loading empty, which the test detects through its visible help text. Asserting any
        // earlier could see lists that are still loading.
        screens.until(() -> rowTitles(list(lists, "1")).size() == 2 && list(lists, "2").getView()
                .findViewById(R.id.classrooms_and_groups_list_help_text).getVisibility() == View.VISIBLE);
        TabLayout tabs = lists.getView().findViewById(R.id.classrooms_and_groups_tab_layout);
        // The first tab title comes from a string resource, so the check still holds if that
        // wording is translated; the other two titles are compared as literal text.
        assertEquals(List.of(lists.getString(R.string.starred_classroom_list_fragment), "Classrooms", "Groups"),
                tabTitles(tabs));
        assertEquals(List.of("Mathematics 7A", "Science 7A"), rowTitles(list(lists, "1")));
        assertEquals(List.of(), rowTitles(list(lists, "2")));
        assertEquals(View.VISIBLE, list(lists, "2").getView().findViewById(R.id.classrooms_and_groups_list_help_text)
                .getVisibility());

        // The row is built by the adapter rather than taken from the ListView, so the star's click
        // handler is whatever the adapter attached to that row.
        ListView classrooms = list(lists, "1").getListView();
        View row = classrooms.getAdapter().getView(0, null, classrooms);
        row.findViewById(R.id.classroom_list_item_star).performClick();
        // The wait uses path(), which yields a missing node instead of null while the "starred"
        // field is still absent. It also waits for the Starred list, which is looked up by its
        // string-resource type, to show the one starred classroom.
        screens.until(() -> "[101]".equals(server.store().user(11).path("starred").toString())
                && rowTitles(list(lists, lists.getString(R.string.starred_type))).size() == 1);

        // By now the field exists, so get() is enough here; [101] is the id of Mathematics 7A, the
        // first row.
        assertEquals("[101]", server.store().user(11).get("starred").toString());
        assertEquals(List.of("Mathematics 7A"), rowTitles(list(lists, lists.getString(R.string.starred_type))));
    }

    /** I1: a classroom whose image is null is listed with the others. */
    @Test
    public void aClassroomWithoutAnImageIsListedWithTheOthers() throws Exception {
        // The store is changed before sign-in, so the app loads the classroom with an explicit
        // null image from its first request.
        server.store().classroomsOf(11).get(0).putNull("image");
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        ClassroomAndGroupsListsFragment lists = classroomsTab(screens);
        // Passing only needs the wait to end with two rows; a classroom dropped because of its
        // null image would leave one row, and the wait would not finish.
        screens.until(() -> rowTitles(list(lists, "1")).size() == 2);

        assertEquals(List.of("Mathematics 7A", "Science 7A"), rowTitles(list(lists, "1")));
    }

    /** I2: with programs on, the Classrooms tab groups classrooms by program; collapsing one is stored. */
    @Test
    public void programsGroupClassroomsAndStoreTheCollapsedOnes() throws Exception {
        ((ObjectNode) server.store().site().get("private").get("optional_features")).put("programs", 1);
        // Only the first classroom gets a program. The recycler therefore shows two items: the
        // "Year 7 Core" group and a group of classrooms without a program that holds Science 7A.
        server.store().classroomsOf(11).get(0).putObject("program").put("program_nid", 901).put("title", "Year 7 Core");
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        ProgramsFragment programs = classroomsSlot(screens, ProgramsFragment.class);
        RecyclerView list = programs.getView().findViewById(R.id.program_recycler_view);
        // The adapter is set only once data arrives, so it is checked for null before its count is
        // read.
        screens.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // findViewHolderForAdapterPosition returns null for positions that are not yet laid out,
        // so frames are drawn before the holders are read.
        drawFrames();
        assertEquals(2, list.getAdapter().getItemCount());
        View program = list.findViewHolderForAdapterPosition(0).itemView;
        View noProgram = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Year 7 Core", ((TextView) program.findViewById(R.id.program_name)).getText().toString());
        // The list of texts is passed as the failure message, so a failed check shows what the row
        // did display.
        assertTrue(texts(noProgram).toString(), texts(noProgram).contains("Science 7A"));

        // The name is tapped first and the expanded label second; the test then expects the
        // program id 901 to appear in the stored collapsed list.
        program.findViewById(R.id.program_name).performClick();
        program.findViewById(R.id.label_program_expanded).performClick();
        // Waits until the app has written the collapsed program ids to the user's data on the
        // server.
        screens.until(() -> "[901]".equals(server.store().user(11).path("user_data").path("programs_collapsed").toString()));

        assertEquals("[901]", server.store().user(11).get("user_data").get("programs_collapsed").toString());
    }

    /** I3: an enterprise learner's classrooms slot sorts the classrooms into tabs by the server's progress status. */
    @Test
    public void enterpriseLearnerSeesClassroomsByProgressStatus() throws Exception {
        ((ObjectNode) server.store().role("student")).put("home_view", "enterprise");
        // The enterprise home view was set on the student role before sign-in, so the learner's
        // classrooms slot holds a ClassroomProgressListFragment instead of the type lists.
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        ClassroomProgressListFragment progress = classroomsSlot(screens, ClassroomProgressListFragment.class);
        // The progress tabs are found by their "classroomType" argument, which here is the status
        // text itself, and each must hold exactly one classroom.
        screens.until(() -> List.of("Mathematics 7A").equals(rowTitles(progressList(progress, "In progress")))
                && List.of("Science 7A").equals(rowTitles(progressList(progress, "Completed"))));

        assertEquals(List.of("Mathematics 7A"), rowTitles(progressList(progress, "In progress")));
        assertEquals(List.of("Science 7A"), rowTitles(progressList(progress, "Completed")));
    }

    /** I4: a tapped classroom opens on its news feed with materials and more tabs, the learner's progress and certificate. */
    @Test
    public void openingACompletedClassroomShowsItsProgressAndCertificate() throws Exception {
        ((ObjectNode) server.store().site().get("private").get("optional_features")).put("user_certificate_download", 1);
        // Index 1 of the learner's classrooms is Science 7A, the classroom that
        // openClassroom(screens, 1) opens below.
        ObjectNode science = server.store().classroomsOf(12).get(1);
        // with() returns the existing "completion" object or creates one. Turning completion on
        // with a rule gives the app a completion state to show and report.
        science.with("completion").put("enabled", true).putArray("rules").add("finish_all_materials");
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity classroom = openClassroom(screens, 1);
        // Waits for both the on-screen status and the record the app saves on the server. That
        // record is a JSON array, so the test looks for the entry with id 102 and value true as a
        // substring.
        screens.until(() -> "Completed".equals(((TextView) classroom.findViewById(R.id.txt_classroom_progress))
                .getText().toString()) && server.store().user(12).path("user_data")
                .path("android_classroom_completion").toString().contains("{\"id\":102,\"value\":true}"));

        assertEquals(ClassroomNewsFeedActivity.class, classroom.getClass());
        // The classroom screen has three tabs, and it opens on the first (index 0), the news feed.
        assertEquals(3, ((TabLayout) classroom.findViewById(R.id.classroom_news_feed_tab_layout)).getTabCount());
        assertEquals(0, ((ViewPager) classroom.findViewById(R.id.classroom_news_feed_view_pager)).getCurrentItem());
        assertTrue(texts(classroom.getWindow().getDecorView()).contains("Science 7A"));
        assertEquals("Completed", ((TextView) classroom.findViewById(R.id.txt_classroom_progress)).getText().toString());
        View certificate = classroom.findViewById(R.id.certificate_container);
        assertEquals(View.VISIBLE, certificate.getVisibility());
        // An alpha of exactly 1 means the certificate is shown fully opaque, not greyed out.
        assertEquals(1f, certificate.getAlpha(), 0f);
        assertTrue(server.store().user(12).get("user_data").get("android_classroom_completion").toString()
                .contains("{\"id\":102,\"value\":true}"));
    }

    /** I4: Back leaves a classroom screen whose progress sheet is closed. */
    @Test
    public void backLeavesTheClassroomScreen() throws Exception {
        // No store changes are made, so the classroom opens without a progress sheet showing.
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity classroom = openClassroom(screens, 0);

        classroom.onBackPressed();

        // isFinishing is true once finish() has been called, so this shows that Back closed the
        // screen rather than being handled inside it.
        assertTrue(classroom.isFinishing());
    }

    /** I5: More > Members opens the classroom's people page of the web site in the app. */
    @Test
    public void moreMenuOpensTheClassroomPeoplePage() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity classroom = openClassroom(screens, 0);
        // The member count loads after the screen opens, so the test waits for its text before
        // using the More page.
        screens.until(() -> "2 Members".equals(((TextView) classroom.findViewById(R.id.classroom_news_feed_members))
                .getText().toString()));
        assertEquals("2 Members", ((TextView) classroom.findViewById(R.id.classroom_news_feed_members)).getText()
                .toString());
        ((ViewPager) classroom.findViewById(R.id.classroom_news_feed_view_pager)).setCurrentItem(2);
        // Page index 2 is the third tab; settling lets the pager create and lay out that page
        // before its tvMembers view is looked up.
        screens.settle(500);

        View members = classroom.findViewById(R.id.tvMembers);
        assertEquals(View.VISIBLE, members.getVisibility());
        members.performClick();
        // settle returns the screens, so the activity on top after 1.5 seconds is the one the tap
        // opened.
        Activity web = screens.settle(1500).top();

        assertEquals(FragmentContainerActivity.class, web.getClass());
        // The WebView is found by walking the view tree by type, because its id is not used.
        WebView page = find(web.getWindow().getDecorView(), WebView.class);
        assertNotNull(page);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page is loaded through the server's merge-session endpoint rather than straight from
        // the people address.
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/oauth-api/merge-session"));
        // The people path may arrive URL-encoded as a parameter or as plain text, so either form
        // is accepted.
        assertTrue(url, url.contains("classroom%2F101%2Fpeople") || url.contains("classroom/101/people"));
    }

    /** I6: About shows the classroom's description from the server, and the instructor tab its teachers. */
    @Test
    public void aboutShowsTheDescriptionAndTheInstructors() throws Exception {
        // No store changes are made; classroom 0 of the learner is Mathematics 7A, whose
        // description the test expects.
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity classroom = openClassroom(screens, 0);
        ((ViewPager) classroom.findViewById(R.id.classroom_news_feed_view_pager)).setCurrentItem(2);
        screens.settle(500);
        classroom.findViewById(R.id.tvAbout).performClick();
        // until returns the screens, so top() here gives the first new activity that shows both
        // the description and the instructor name.
        Activity about = screens.until(() -> screens.top() != classroom
                && texts(screens.top().getWindow().getDecorView()).contains("Numbers, algebra and geometry for year 7.")
                && texts(screens.top().getWindow().getDecorView()).contains("Tara Teacher")).top();
        // Drawing frames after the wait lets views that wait for the next frame finish before the
        // texts are read again.
        drawFrames();

        assertEquals(AboutClassroomMessageActivity.class, about.getClass());
        List<String> shown = texts(about.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Numbers, algebra and geometry for year 7."));
        assertTrue(shown.toString(), shown.contains("Tara Teacher"));
    }

    /** I7: More > Leaderboard lists the classroom's students with their points, the user marked. */
    @Test
    public void leaderboardListsTheStudentsWithTheirPoints() throws Exception {
        // The learner's own row is marked "(You)", which is what the wait looks for.
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity classroom = openClassroom(screens, 0);
        ((ViewPager) classroom.findViewById(R.id.classroom_news_feed_view_pager)).setCurrentItem(2);
        screens.settle(500);
        classroom.findViewById(R.id.tvLeaderboard).performClick();
        // The board opens in a new activity, so the wait requires the top activity to differ from
        // the classroom before reading its texts.
        Activity board = screens.until(() -> screens.top() != classroom
                && texts(screens.top().getWindow().getDecorView()).contains("Leo Learner (You)")).top();
        drawFrames();

        assertEquals(FragmentContainerActivity.class, board.getClass());
        List<String> shown = texts(board.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Leo Learner (You)"));
        // "40" must appear as a separate text view, because texts() compares whole trimmed
        // strings.
        assertTrue(shown.toString(), shown.contains("40"));
    }

    /** I8: the profile's classrooms card opens the active and archived classrooms by status. */
    @Test
    public void profileClassroomsSplitIntoActiveAndArchived() throws Exception {
        // Setting status 0 on the learner's second classroom (Science 7A) is what the assertions
        // below expect to move it into the archived tab.
        server.store().classroomsOf(12).get(1).put("status", 0);
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity main = screens.top();
        // The profile card is looked up on the main activity after ProfileTest.openMore.
        ProfileTest.openMore(screens);
        main.findViewById(R.id.cvActiveClassrooms).performClick();
        Activity classrooms = screens.settle(1500).top();

        assertEquals(ActiveArchiveClassroomsActivity.class, classrooms.getClass());
        // Index 0 is taken as the active tab and index 1 as the archived tab, which relies on the
        // order of the fragment manager's list.
        List<Fragment> tabs = ((FragmentActivity) classrooms).getSupportFragmentManager().getFragments();
        List<String> active = texts(tabs.get(0).getView());
        List<String> archived = texts(tabs.get(1).getView());
        assertTrue(active.toString(), active.contains("Mathematics 7A") && !active.contains("Science 7A"));
        assertTrue(archived.toString(), archived.contains("Science 7A") && !archived.contains("Mathematics 7A"));
    }

    private static ClassroomAndGroupsListsFragment classroomsTab(AppHost.Screens screens) throws Exception {
        // The teacher's and learner's default home view puts this fragment in the slot.
        return classroomsSlot(screens, ClassroomAndGroupsListsFragment.class);
    }

    /** Taps the classrooms item of the home screen's bar and returns the fragment it shows. */
    private static <T extends Fragment> T classroomsSlot(AppHost.Screens screens, Class<T> type) throws Exception {
        // The cast throws ClassCastException if the top activity is not MainActivity, so this must
        // be called while the home screen is on top.
        MainActivity main = (MainActivity) screens.top();
        main.findViewById(R.id.nav_bar_item_classroom).performClick();
        // Three seconds lets the slot's fragment be added and load its data before the fragments
        // are searched.
        screens.settle(3000);
        // Returns the first fragment of the type; if none of the main activity's fragments match,
        // the AssertionError names the type.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + " in the classrooms slot");
    }

    /**
     * Like list(), but for the progress tabs, whose "classroomType" argument holds a status text
     * such as "In progress".
     */
    private static ClassroomProgressFragment progressList(ClassroomProgressListFragment lists, String type) {
        for (Fragment fragment : lists.getChildFragmentManager().getFragments()) {
            // requireArguments throws if a fragment has no arguments; the instanceof check runs
            // first, so only progress lists are asked for theirs.
            if (fragment instanceof ClassroomProgressFragment
                    && type.equals(fragment.requireArguments().getString("classroomType"))) {
                return (ClassroomProgressFragment) fragment;
            }
        }
        throw new AssertionError("No progress list " + type);
    }

    /**
     * Matches the child list whose "classroomType" argument equals type, for example "1" for the
     * Classrooms tab.
     */
    private static ClassroomListFragment list(ClassroomAndGroupsListsFragment lists, String type) {
        for (Fragment fragment : lists.getChildFragmentManager().getFragments()) {
            if (fragment instanceof ClassroomListFragment
                    && type.equals(fragment.requireArguments().getString("classroomType"))) {
                return (ClassroomListFragment) fragment;
            }
        }
        throw new AssertionError("No list of type " + type);
    }

    /**
     * Builds every row through the list adapter with no view to reuse, so titles are read even for
     * rows that are not on screen; an empty adapter gives an empty list.
     */
    private static List<String> rowTitles(ListFragment list) {
        ListView view = list.getListView();
        List<String> titles = new ArrayList<>();
        // getListView needs the fragment's view to exist, so this is only called after the
        // fragment is shown.
        for (int i = 0; i < list.getListAdapter().getCount(); i++) {
            View row = list.getListAdapter().getView(i, null, view);
            titles.add(((TextView) row.findViewById(R.id.classroom_list_item_title)).getText().toString());
        }
        return titles;
    }

    /** Taps the classroom at the position of the Classrooms list and returns the screen it opens. */
    public static Activity openClassroom(AppHost.Screens screens, int position) throws Exception {
        ListView classrooms = list(classroomsTab(screens), "1").getListView();
        // The ListView's adapter count includes header rows. With one header, position 1 needs 1 +
        // 1 + 1 = 3 items before its row exists.
        int rows = position + classrooms.getHeaderViewsCount() + 1;
        screens.until(() -> classrooms.getAdapter().getCount() >= rows);
        // From here on, position counts the header rows too, because performItemClick and
        // getItemId take the ListView adapter's positions.
        position += classrooms.getHeaderViewsCount();
        View row = classrooms.getAdapter().getView(position, null, classrooms);
        classrooms.performItemClick(row, position, classrooms.getAdapter().getItemId(position));
        // Three seconds lets the new activity start and become the top of the screens.
        Activity classroom = screens.settle(3000).top();
        drawFrames();
        return classroom;
    }

    /** Lets the screen's clock run on so that views waiting for the next frame are laid out and drawn. */
    private static void drawFrames() {
        // Runs the main looper's tasks that are due within the next 500 ms of the paused clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static List<String> tabTitles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a tab with no text into "null" instead of throwing.
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    /** The texts of the shown text views under the view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is invisible or gone returns nothing, and neither do its children, even if
        // they are set visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            // The text is trimmed, so the callers' exact matches ignore leading and trailing
            // spaces.
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * A depth-first search in pre-order: it returns the view itself if it matches, otherwise the
     * first match among its children in child order, or null if there is none.
     */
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
}
