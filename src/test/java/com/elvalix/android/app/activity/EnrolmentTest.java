/*
 * Robolectric tests that drive the app's enrolment, enrolment-request, training-calendar and
 * programs screens against a stub LMS server, which is started fresh for each test. Each test
 * signs in, taps views, and waits with screens.until for the screens that fill from the server's
 * asynchronous answers. It then checks both what the views show and what the server's store now
 * holds. Some tests change the store under its monitor before signing in, so the app loads the
 * changed data. Shared helpers find fragments breadth-first through the child managers, build list
 * rows through adapters, scroll recyclers row by row, and gather the visible texts of a view tree.
 */
package com.elvalix.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.fragments.AvailableEnrolGroupFragment;
import com.elvalix.android.app.fragments.ClassroomAndGroupsListsFragment;
import com.elvalix.android.app.fragments.ClassroomListFragment;
import com.elvalix.android.app.fragments.EnrolmentRequestFragment;
import com.elvalix.android.app.fragments.EnrollmentTabFragment;
import com.elvalix.android.app.fragments.MoreFragment;
import com.elvalix.android.app.fragments.PendingEnrolGroupFragment;
import com.elvalix.android.app.fragments.ProgramsFragment;
import com.elvalix.stub.server.StubLmsServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The enterprise jobs: the enrolment group catalogue and a group's details, a manager's approval of a subordinate's
 * request, and registration for a training session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class EnrolmentTest {

    /**
     * Assigned before each test and stopped after it, so store changes made by one test never
     * reach the next.
     */
    private StubLmsServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer(0);
    }

    @After
    public void stopServer() {
        // @After runs even when the test has failed, so a failed test still stops its server.
        server.stop();
    }

    /**
     * W1: the catalogue card of the Classrooms tab lists the open and requested groups; Enrol now joins one, which is
     * then listed under Groups.
     */
    @Test
    public void learnerEnrolsInAnOpenGroupFromTheCatalogue() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity catalogue = openCatalogue(screens);
        AvailableEnrolGroupFragment available = find(catalogue, AvailableEnrolGroupFragment.class);
        // Both catalogue lists fill from the server's answers, so this waits for the two to
        // settle; the assertions then repeat the condition so that a mismatch reports the actual
        // titles.
        screens.until(() -> titles(available).equals(List.of("Leadership Essentials"))
                && titles(find(catalogue, PendingEnrolGroupFragment.class)).equals(List.of("Project Management")));
        assertEquals(List.of("Leadership Essentials"), titles(available));
        assertEquals(List.of("Project Management"), titles(find(catalogue, PendingEnrolGroupFragment.class)));

        // row() builds a fresh row through the adapter rather than taking the one on screen, so
        // this click reaches the server only through the listener that the adapter sets on the
        // button.
        row(available, 0).findViewById(R.id.btnEnroll).performClick();
        // The open list drops the group only after the server has answered the enrolment, so this
        // waits for the toast and the emptied list together.
        screens.until(() -> catalogue.getString(R.string.you_are_enrolled_successfully)
                .equals(ShadowToast.getTextOfLatestToast()) && titles(available).isEmpty());

        assertEquals("student", server.store().roleIn(server.store().classroom(103), 12));
        assertEquals(catalogue.getString(R.string.you_are_enrolled_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), titles(available));

        // Back returns to the main screen; the settle gives the Classrooms tab time to rebuild its
        // lists before they are searched.
        catalogue.onBackPressed();
        ClassroomAndGroupsListsFragment lists = find(screens.settle(1500).top(), ClassroomAndGroupsListsFragment.class);
        assertEquals("Classrooms & Groups", ((TextView) lists.requireView().findViewById(R.id.classrooms_and_groups_title))
                .getText().toString());
        // Of the tab's child lists, this takes the one whose classroomType argument is "2"; the
        // test expects the newly joined group to be listed there.
        ListFragment groups = (ListFragment) lists.getChildFragmentManager().getFragments().stream()
                .filter(list -> "2".equals(list.requireArguments().getString("classroomType"))).findFirst().get();
        screens.until(() -> groups.getListAdapter().getCount() == 1);
        View group = row(groups, 0);
        assertEquals("Leadership Essentials", ((TextView) group.findViewById(R.id.classroom_list_item_title)).getText()
                .toString());
    }

    /** W2: a tapped group opens on its about page, and its details list the trainers and credits. */
    @Test
    public void groupCardShowsTheGroupBeforeJoining() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        AvailableEnrolGroupFragment available = find(openCatalogue(screens), AvailableEnrolGroupFragment.class);
        screens.until(() -> available.getListAdapter().getCount() > 0);
        row(available, 0).findViewById(R.id.cvEnrolGroup).performClick();
        Activity group = screens.until(() -> screens.top() instanceof EnrolGroupActivity
                && texts(screens.top().getWindow().getDecorView()).contains("Lead a team with confidence.")).top();

        assertEquals(EnrolGroupActivity.class, group.getClass());
        List<String> about = texts(group.getWindow().getDecorView());
        assertTrue(about.toString(), about.contains("Leadership Essentials"));
        assertTrue(about.toString(), about.contains("Lead a team with confidence."));
        ((ViewPager) group.findViewById(R.id.classroom_news_feed_view_pager)).setCurrentItem(1);
        screens.until(() -> texts(group.getWindow().getDecorView()).contains("Tara Teacher")
                && texts(group.getWindow().getDecorView()).contains("2 credits"));
        List<String> details = texts(group.getWindow().getDecorView());
        assertTrue(details.toString(), details.contains("Tara Teacher"));
        assertTrue(details.toString(), details.contains("2 credits"));
        // Opening the group's page alone must not enrol: the store still gives no role in
        // classroom 103.
        assertNull(server.store().roleIn(server.store().classroom(103), 12));
    }

    /** W3: More > Enrolment requests lists the subordinate; approving the request enrols them in the group. */
    @Test
    public void managerApprovesASubordinatesRequest() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        // The More fragment's option is clicked directly; openMore has already waited for that tab
        // to be shown.
        openMore(screens).requireView().findViewById(R.id.more_screen_option_enrolment_request).performClick();
        Activity requests = screens.settle(2000).top();
        EnrolmentRequestFragment subordinates = find(requests, EnrolmentRequestFragment.class);
        screens.until(() -> subordinates.getListAdapter().getCount() > 0);
        assertEquals(List.of("Leo Learner"), titles(subordinates));

        row(subordinates, 0).findViewById(R.id.cvSubordinateEnrollmentItem).performClick();
        Activity enrolments = screens.until(() -> screens.top() instanceof UserEnrollmentsActivity
                && texts(screens.top().getWindow().getDecorView()).contains("Project Management")).top();
        assertEquals(UserEnrollmentsActivity.class, enrolments.getClass());
        // The row comes from the requests tab, which firstRequest picks by its group_enrol_status
        // argument of 3.
        View request = firstRequest(enrolments);
        assertEquals("Project Management", ((TextView) request.findViewById(R.id.tvAuthorName)).getText().toString());
        request.findViewById(R.id.imgApprove).performClick();
        screens.until(() -> enrolments.getString(R.string.request_approved).equals(ShadowToast.getTextOfLatestToast()));

        // Approval shows in two places in the store: a "student" role in classroom 104, and an
        // empty enrol_requests list.
        assertEquals("student", server.store().roleIn(server.store().classroom(104), 12));
        assertEquals(0, server.store().data("enrol_requests").size());
        assertEquals(enrolments.getString(R.string.request_approved), ShadowToast.getTextOfLatestToast());
    }

    /** W4: the training calendar lists this month's session; registering needs the declaration ticked. */
    @Test
    public void learnerRegistersForATrainingSession() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        // Kept so that the wait below can tell when a new screen has replaced the main one.
        Activity main = screens.top();
        openMore(screens).requireView().findViewById(R.id.more_screen_option_session_training_calendar)
                .performClick();
        Activity calendar = screens.until(() -> screens.top() != main
                && rowWithText(screens.top().findViewById(R.id.recycler_view), "First aid at work") != null).top();
        View session = rowWithText(calendar.findViewById(R.id.recycler_view), "First aid at work");
        assertNotNull("the session is listed", session);
        session.performClick();
        // The screen sets the declaration's box afresh when the session it loads from the server comes.
        Activity registration = screens.until(() -> screens.top() instanceof SessionRegistrationActivity
                && "First aid at work".equals(((TextView) screens.top().findViewById(R.id.txt_session_title)).getText()
                .toString())).top();
        assertEquals(SessionRegistrationActivity.class, registration.getClass());

        registration.findViewById(R.id.btn_register).performClick();
        assertEquals(registration.getString(R.string.label_agent_declaration_condition) + " Session",
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, session(951).get("registered").size());

        ((CheckBox) registration.findViewById(R.id.ch_agent)).setChecked(true);
        registration.findViewById(R.id.btn_register).performClick();
        // Registration goes to the server, so this waits for the confirmation dialog and its OK
        // view.
        screens.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok) != null);
        assertEquals("[12]", session(951).get("registered").toString());
        Dialog done = ShadowDialog.getLatestDialog();
        // Pressing OK is expected to finish the registration screen; the settle lets that finish
        // run before isFinishing is read.
        done.findViewById(R.id.txt_ok).performClick();
        screens.settle(1000);
        assertTrue(registration.isFinishing());
    }

    /** W4: a search of the training calendar for words with a space lists the session so named, and not others. */
    @Test
    public void trainingCalendarSearchWithASpaceFindsTheSession() throws Exception {
        // The store is changed under its monitor, because the server may read it from another
        // thread. The copy shares the word "First" with the listed session but not "aid", so a
        // search for "First aid" must match the words together.
        synchronized (server.store()) {
            ((ArrayNode) server.store().data("sessions")).add(((ObjectNode) session(951).deepCopy()).put("nid", 961)
                    .put("title", "First steps in sales"));
        }
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity main = screens.top();
        openMore(screens).requireView().findViewById(R.id.more_screen_option_session_training_calendar)
                .performClick();
        Activity calendar = screens.until(() -> screens.top() != main
                && rowWithText(screens.top().findViewById(R.id.recycler_view), "First aid at work") != null).top();
        TextView search = calendar.findViewById(R.id.ed_search);
        search.setText("First aid");
        // The Done action starts the search; its results open in a SessionFilterActivity, which
        // the wait below looks for.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Activity found = screens.until(() -> screens.top() instanceof SessionFilterActivity
                && rowWithText(screens.top().findViewById(R.id.session_recyclerview), "First aid at work") != null).top();

        // Null means no row of the results carries that title.
        assertNull(rowWithText(found.findViewById(R.id.session_recyclerview), "First steps in sales"));
    }

    /**
     * Returns the stored node itself, not a copy, or null when no session has the nid; tests that
     * add sessions deep-copy it before changing it.
     */
    private JsonNode session(int nid) {
        for (JsonNode session : server.store().data("sessions")) {
            if (session.get("nid").asInt() == nid) {
                return session;
            }
        }
        return null;
    }

    /**
     * Opens the Classrooms tab and taps the catalogue card at the head of its Classrooms list (the tab puts the card
     * on its list once it has built its lists from the classroom types, which may come from the server).
     */
    private static Activity openCatalogue(AppHost.Screens screens) throws Exception {
        FragmentActivity main = (FragmentActivity) screens.top();
        main.findViewById(R.id.nav_bar_item_classroom).performClick();
        // The card appears only once the tab has built its lists, so this waits for it before
        // tapping.
        screens.until(() -> catalogueCard(main) != null);
        View card = catalogueCard(main);
        assertNotNull("the catalogue card heads the classroom list", card);
        card.performClick();
        // After a fixed settle, the top screen must be the container activity that hosts the
        // catalogue.
        Activity catalogue = screens.settle(2000).top();
        assertEquals(FragmentContainerActivity.class, catalogue.getClass());
        return catalogue;
    }

    /** The catalogue card at the head of a list of the Classrooms tab, or null while no list has it. */
    private static View catalogueCard(FragmentActivity main) {
        // Every matching list is visited and each one overwrites card, so if several lists have a
        // header, the last one wins.
        View card = null;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            // Only tabs that are added are searched for child lists.
            if (!(tab instanceof ClassroomAndGroupsListsFragment) || !tab.isAdded()) {
                continue;
            }
            for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
                // ListFragment.getListView throws until the fragment's content view exists, so
                // fragments without a view give null here.
                ListView listView = fragment instanceof ClassroomListFragment && fragment.getView() != null
                        ? ((ListFragment) fragment).getListView() : null;
                if (listView != null && listView.getHeaderViewsCount() > 0) {
                    // With header views present, position 0 of the list's own adapter is the first
                    // header; it is built here afresh to read the card inside it.
                    card = listView.getAdapter().getView(0, null, listView).findViewById(R.id.rlEnrolOnboarding);
                }
            }
        }
        return card;
    }

    private static MoreFragment openMore(AppHost.Screens screens) throws Exception {
        FragmentActivity main = (FragmentActivity) screens.top();
        main.findViewById(R.id.nav_bar_item_more).performClick();
        // A fixed wait, with no condition, for the More tab to show.
        screens.settle(3000);
        return find(main, MoreFragment.class);
    }

    /** The first fragment of the type among the activity's fragments and theirs. */
    private static <T extends Fragment> T find(Activity activity, Class<T> type) {
        FragmentActivity host = (FragmentActivity) activity;
        // A copy of the list, because child fragments are appended to it as the loop goes. The
        // index loop then also reaches the appended children, which makes the search
        // breadth-first. For example, a tab's child list is found after all the top-level
        // fragments.
        List<Fragment> fragments = new ArrayList<>(host.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            // Only added fragments have their children searched.
            if (fragment.isAdded()) {
                fragments.addAll(fragment.getChildFragmentManager().getFragments());
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + " shown");
    }

    /** A list's row as its adapter makes it, header rows not counted. */
    private static View row(ListFragment list, int position) {
        // getListAdapter is the fragment's own adapter, not the header-wrapped one, so position 0
        // is the first data row. A null convertView makes a new view on each call.
        return list.getListAdapter().getView(position, null, list.getListView());
    }

    private static List<String> titles(ListFragment list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getListAdapter().getCount(); i++) {
            View row = row(list, i);
            TextView title = row.findViewById(R.id.tvGroupTitle);
            // Rows without tvGroupTitle, such as the subordinate list's rows, fall back to
            // tvAuthorName; a row with neither view would throw here.
            titles.add((title != null ? title : (TextView) row.findViewById(R.id.tvAuthorName)).getText().toString());
        }
        return titles;
    }

    /** The first row of the requests tab of a user's enrolments. */
    private static View firstRequest(Activity activity) {
        // The recycler binds holders only during layout, so frames are drawn first; otherwise the
        // holder lookup below could find nothing.
        drawFrames();
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EnrollmentTabFragment
                    && fragment.requireArguments().getInt("group_enrol_status") == 3) {
                RecyclerView list = fragment.requireView().findViewById(R.id.classroom_material_recycler_view);
                assertTrue("the tab lists a request", list.getAdapter().getItemCount() > 0);
                // Position 0 is read only after asserting that the adapter has at least one item.
                return list.findViewHolderForAdapterPosition(0).itemView;
            }
        }
        throw new AssertionError("No requests tab");
    }

    private static View rowWithText(RecyclerView list, String text) {
        drawFrames();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A RecyclerView binds holders only for the positions on screen, so each position is
            // scrolled into view and drawn before its holder is read. Every step advances 500 ms
            // of looper time, so a long list costs a lot of simulated time.
            list.scrollToPosition(i);
            drawFrames();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // The match is exact against trimmed texts, and the first matching row wins; null is
            // returned after the last item.
            if (holder != null && texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static void drawFrames() {
        // The main looper is paused under Robolectric; this advances its clock by 500 ms and runs
        // the tasks and frames due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An INVISIBLE or GONE view hides its whole subtree, so none of its children's texts are
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            // Text is trimmed so comparisons ignore padding spaces; EditText is a TextView, so
            // typed text counts too.
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** W1: clearing a search of the catalogue that found nothing lists the open groups again. */
    @Test
    public void clearedCatalogueSearchListsTheGroupsAgain() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        AvailableEnrolGroupFragment available = find(openCatalogue(screens), AvailableEnrolGroupFragment.class);
        screens.until(() -> titles(available).equals(List.of("Leadership Essentials")));
        SearchView search = available.requireView().findViewById(R.id.search);

        // "Project" matches only the pending group, so the open list empties. setQuery with false
        // changes the text without submitting, so only the filter's reaction to text changes is
        // exercised.
        search.setQuery("Project", false);
        screens.until(() -> titles(available).isEmpty());
        search.setQuery("", false);
        screens.until(() -> titles(available).equals(List.of("Leadership Essentials")));

        assertEquals(List.of("Leadership Essentials"), titles(available));
    }

    /** W4: the training calendar swiped on to the next month while it lists many sessions still scrolls. */
    @Test
    public void trainingCalendarSwipedToTheNextMonthStillScrolls() throws Exception {
        synchronized (server.store()) {
            ArrayNode sessions = (ArrayNode) server.store().data("sessions");
            // Twenty copies with nids 961 to 980, titled "Workshop 1" to "Workshop 20", so that
            // the list needs scrolling.
            for (int i = 1; i <= 20; i++) {
                sessions.add(((ObjectNode) session(951).deepCopy()).put("nid", 960 + i).put("title", "Workshop " + i));
            }
        }
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity main = screens.top();
        openMore(screens).requireView().findViewById(R.id.more_screen_option_session_training_calendar)
                .performClick();
        Activity calendar = screens.until(() -> screens.top() != main
                && rowWithText(screens.top().findViewById(R.id.recycler_view), "Workshop 20") != null).top();
        RecyclerView list = calendar.findViewById(R.id.recycler_view);
        // Waiting for "Workshop 20" has scrolled the list to its end; this puts it back at the top
        // before the swipe.
        list.scrollToPosition(0);
        drawFrames();
        View month = calendar.findViewById(R.id.calendarView);
        long t = SystemClock.uptimeMillis();
        int y = month.getHeight() / 2;
        // A synthetic right-to-left swipe across the middle of the calendar, from 90% to 10% of
        // its width in 40 ms. All three events share the down time t.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, month.getWidth() * 0.9f, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, month.getWidth() * 0.5f, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, month.getWidth() * 0.1f, y, 0));
        list.scrollBy(0, 3000);
        screens.settle(1000);

        // After the swipe and a 3000-pixel scroll, every adapter item must have a child view, and
        // the session titled "First aid at work" must no longer be listed.
        assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
        assertNull(rowWithText(list, "First aid at work"));
    }

    /** W4: a session listed without a registration status shows none in a row that showed another's status. */
    @Test
    public void sessionWithoutStatusShowsNoOtherSessionsStatus() throws Exception {
        synchronized (server.store()) {
            ArrayNode sessions = (ArrayNode) server.store().data("sessions");
            for (int i = 1; i <= 20; i++) {
                sessions.add(((ObjectNode) session(951).deepCopy()).put("nid", 960 + i).put("title", "Workshop " + i));
            }
            // Added after the twenty workshops, so its row is bound while scrolling and may reuse
            // a holder that showed a workshop's status.
            sessions.add(((ObjectNode) session(951).deepCopy()).put("nid", 990).put("title", "Fire drill")
                    .put("without_status", true));
        }
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity main = screens.top();
        openMore(screens).requireView().findViewById(R.id.more_screen_option_session_training_calendar)
                .performClick();
        Activity calendar = screens.until(() -> screens.top() != main
                && rowWithText(screens.top().findViewById(R.id.recycler_view), "Fire drill") != null).top();
        View drill = rowWithText(calendar.findViewById(R.id.recycler_view), "Fire drill");

        // An empty text, and not a status left over from the holder's earlier session.
        assertEquals("", ((TextView) drill.findViewById(R.id.btnRegistrationInfo)).getText().toString());
    }

    /** I2: a program the user expands stays expanded, and the others collapsed, when the list is shown again. */
    @Test
    public void expandedProgramStaysExpandedWhenTheListIsShownAgain() throws Exception {
        ((ObjectNode) server.store().site().get("private").get("optional_features")).put("programs", 1);
        // The first two classrooms of user 11 get programs 901 and 902; the wait below expects
        // three items in the programs list.
        server.store().classroomsOf(11).get(0).putObject("program").put("program_nid", 901).put("title", "Year 7 Core");
        server.store().classroomsOf(11).get(1).putObject("program").put("program_nid", 902).put("title", "Year 7 Science");
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        FragmentActivity main = (FragmentActivity) screens.top();
        main.findViewById(R.id.nav_bar_item_classroom).performClick();
        screens.settle(3000);
        ProgramsFragment programs = find(main, ProgramsFragment.class);
        RecyclerView list = programs.requireView().findViewById(R.id.program_recycler_view);
        screens.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        drawFrames();

        // Tapping the first program's name expands it.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.program_name).performClick();
        SearchView search = programs.requireView().findViewById(R.id.search);
        // "Science" leaves one item and clearing the query gives back all three, so the rows are
        // rebound and must restore each program's expanded state.
        search.setQuery("Science", false);
        screens.until(() -> list.getAdapter().getItemCount() == 1);
        search.setQuery("", false);
        screens.until(() -> list.getAdapter().getItemCount() == 3);
        drawFrames();

        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.classroom_recyclerview).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.classroom_recyclerview).getVisibility());
        // The collapsed ids reach the server asynchronously, so this waits until user 11's
        // programs_collapsed holds only 902, the program left collapsed.
        screens.until(() -> "[902]".equals(server.store().user(11).path("user_data").path("programs_collapsed")
                .toString()));
    }
}
