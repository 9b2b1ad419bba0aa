/*
 * Robolectric tests that sign a parent in against a stub LMS server and drive the home screen
 * through its real views: the children list, the tab bar, a child's overview and classroom, the
 * child's profile, and the report documents. Each test gets its own server, signed-in screens and
 * children list from signIn, and stopServer ends the server afterwards. navItems and currentPage
 * read the tab bar and the home pager. shownPage finds the pager page actually laid out.
 * homeRebuiltWithTheFeed expires the access token so the home screen rebuilds its pages with the
 * feed tab added.
 */
package com.elvalix.android.app.fragments;

import static com.elvalix.android.app.fragments.MessagesTest.fragment;
import static com.elvalix.android.app.fragments.MessagesTest.row;
import static com.elvalix.android.app.fragments.MessagesTest.rowWith;
import static com.elvalix.android.app.fragments.MessagesTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.ChildrenClassroomItemActivity;
import com.elvalix.android.app.activity.ChildrenClassroomTodoActivity;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.activity.MasqueradeActivity;
import com.elvalix.android.app.activity.ParentViewReportDocument;
import com.elvalix.stub.server.StubLmsServer;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The parent's home: the children, a child's overview, classrooms, profile and documents. */
@RunWith(RobolectricTestRunner.class)
public class ParentTest {

    /**
     * A new server for each test, so one test's store edits, such as the extra absences, do not
     * reach another test.
     */
    private StubLmsServer server;
    private AppHost.Screens screens;
    private RecyclerView children;

    @Before
    public void signIn() throws Exception {
        // The site flag is written into the stored site settings before signing in, so it is
        // already in the store for every request the session makes.
        server = AppHost.startServer(0);
        // The site shows each classroom's latest scores (gradebook heat maps).
        ((ObjectNode) server.store().site().get("private")).putObject("quizng")
                .put("quizng_student_gradebook_performance_chart", true);
        // The parent account signs in with its password and a further code, and the top screen
        // must then be the home screen.
        screens = AppHost.signInWithCode(server, "parent", "parent123", "246810");
        assertEquals(MainActivity.class, screens.top().getClass());
        // Every test reads this list, taken from the view of the ChildrenFragment that the home
        // screen shows.
        children = fragment(screens.top(), ChildrenFragment.class).getView().findViewById(R.id.rvChildren);
        // Waiting until the first row carries the to-do title means both the child and its to-dos
        // have loaded, so tests can read row 0 straight away.
        screens.until(() -> children.getAdapter().getItemCount() > 0
                && texts(row(children, 0)).contains("Algebra worksheet"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns the ids of the tab bar's direct children in layout order; the tests compare whole
     * lists, so both order and count matter.
     */
    private static List<Integer> navItems(Activity main) {
        ViewGroup nav = main.findViewById(R.id.nav_bar_linear_layout);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < nav.getChildCount(); i++) {
            ids.add(nav.getChildAt(i).getId());
        }
        return ids;
    }

    /**
     * Asks the pager's adapter for the fragment at the current position; the tests check its type,
     * and feedTabShowsTheFeedOnceTheRebuiltPagesAddIt also its view.
     */
    private static Fragment currentPage(Activity main) {
        ViewPager pager = main.findViewById(R.id.main_fragment_container);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    @Test
    public void childrenTabListsEachChildWithTheNextToDo() {
        List<String> row = texts(row(children, 0));
        // The parent has exactly one child, so row 0 is the only row.
        assertEquals(1, children.getAdapter().getItemCount());
        assertTrue(row.toString(), row.contains("Leo Learner"));
        // The child's count of upcoming to-dos and the first one not done.
        assertTrue(row.toString(), row.contains("1"));
        assertTrue(row.toString(), row.contains("Algebra worksheet"));
        assertTrue(row.toString(), row.contains("Mathematics 7A"));
    }

    @Test
    public void parentTabsAddTheFeedOnceChildrenAreKnownAndEachTabShowsItsPage() throws Exception {
        // The home screen shown at sign-in has four tabs and no feed.
        assertEquals(Arrays.asList(R.id.nav_bar_item_children, R.id.nav_bar_item_messages,
                R.id.nav_bar_item_notification, R.id.nav_bar_item_more), navItems(screens.top()));
        assertTrue(currentPage(screens.top()) instanceof ChildrenFragment);

        // A second home screen started after the children are known builds five tabs, with the
        // feed third; the idle lets it finish building before the tabs are read.
        Activity home = AppHost.start(new Intent(screens.top(), MainActivity.class));
        AppHost.idle(500);

        assertEquals(Arrays.asList(R.id.nav_bar_item_children, R.id.nav_bar_item_messages,
                R.id.nav_bar_item_news_feed, R.id.nav_bar_item_notification, R.id.nav_bar_item_more), navItems(home));
        home.findViewById(R.id.nav_bar_item_news_feed).performClick();
        assertTrue(currentPage(home) instanceof NewsFeedFragmentNew);
        home.findViewById(R.id.nav_bar_item_notification).performClick();
        assertTrue(currentPage(home) instanceof BulletinBoardNewFragment);
        home.findViewById(R.id.nav_bar_item_more).performClick();
        assertTrue(currentPage(home) instanceof MoreFragment);
        home.findViewById(R.id.nav_bar_item_messages).performClick();
        assertTrue(currentPage(home) instanceof MessageNewFragment);
    }

    /** The page the pager shows at its current item: its child laid out where the pager scrolls to for that item. */
    private static View shownPage(ViewPager pager) {
        // Where the pager scrolls for the current item, e.g. padding 0, width 1080, margin 0 and
        // item 2 give left 2160; if no child sits there yet the method returns null, which the
        // waiting condition in the feed test allows for.
        int left = pager.getPaddingLeft() + pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin());
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == left) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Lets the access token expire and opens More, whose call renews it; with the new token the home screen builds its
     * pages again, and the children known by now add the feed.
     */
    private Activity homeRebuiltWithTheFeed() throws Exception {
        Activity home = screens.top();
        // With the token expired, the request made by opening More has to renew it, and that
        // renewal is what makes the home screen rebuild its pages.
        server.expireAccessTokens();
        home.findViewById(R.id.nav_bar_item_more).performClick();
        // Waits only until the feed tab appears; the assertion below then checks the full order
        // with the feed in third place.
        screens.until(() -> navItems(home).contains(R.id.nav_bar_item_news_feed));
        assertEquals(Arrays.asList(R.id.nav_bar_item_children, R.id.nav_bar_item_messages,
                R.id.nav_bar_item_news_feed, R.id.nav_bar_item_notification, R.id.nav_bar_item_more), navItems(home));
        return home;
    }

    @Test
    public void feedTabShowsTheFeedOnceTheRebuiltPagesAddIt() throws Exception {
        Activity home = homeRebuiltWithTheFeed();
        ViewPager pager = home.findViewById(R.id.main_fragment_container);

        home.findViewById(R.id.nav_bar_item_news_feed).performClick();
        // Waits both for the feed page's view to exist and for the pager to lay that view at the
        // current item's offset; clicking the tab alone does not guarantee either.
        screens.until(() -> currentPage(home).getView() != null && shownPage(pager) == currentPage(home).getView());

        assertTrue(currentPage(home) instanceof NewsFeedFragmentNew);
        assertEquals(currentPage(home).getView(), shownPage(pager));
    }

    @Test
    public void moreTabOpensMoreOnceTheRebuiltPagesAddTheFeed() throws Exception {
        Activity home = homeRebuiltWithTheFeed();

        // After the rebuild the feed sits third, so More and notifications are one place further
        // along in the tab bar than before; each tab must still open its own page.
        home.findViewById(R.id.nav_bar_item_more).performClick();
        assertTrue(currentPage(home) instanceof MoreFragment);
        home.findViewById(R.id.nav_bar_item_notification).performClick();
        assertTrue(currentPage(home) instanceof BulletinBoardNewFragment);
    }

    @Test
    public void childOverviewShowsTheChildsToDosAndClassroomsWithTheirLatestScores() throws Exception {
        row(children, 0).performClick();
        // settle lets the tap start the overview screen before the top screen is read.
        Activity overview = screens.settle(1000).top();
        assertEquals(ChildrenClassroomTodoActivity.class, overview.getClass());
        RecyclerView todos = overview.findViewById(R.id.children_todo_recycler);
        screens.until(() -> todos.getAdapter() != null && texts(todos).contains("Algebra worksheet"));
        assertTrue(texts(todos).toString(), texts(todos).contains("Algebra worksheet"));

        ((ViewPager) overview.findViewById(R.id.mViewpager)).setCurrentItem(1);
        RecyclerView classrooms = overview.findViewById(R.id.children_classroom_recycler);
        // Waits for both classrooms before reading rows 0 and 1.
        screens.until(() -> classrooms.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(classrooms, 0)).toString(), texts(row(classrooms, 0)).contains("Mathematics 7A"));
        assertTrue(texts(row(classrooms, 1)).toString(), texts(row(classrooms, 1)).contains("Science 7A"));
        // The published poster score (8 of 10) in Mathematics; Science has no published score.
        screens.until(() -> texts(row(classrooms, 0)).contains("8"));
        assertTrue(texts(row(classrooms, 0)).toString(), texts(row(classrooms, 0)).contains("Assessment Summary"));
        assertTrue(texts(row(classrooms, 0)).toString(), texts(row(classrooms, 0)).contains("8"));
        // Science has no published score, so its gradebook block is hidden entirely rather than
        // shown empty.
        assertEquals(View.GONE, row(classrooms, 1).findViewById(R.id.gradebook_container).getVisibility());
    }

    @Test
    public void childsClassroomShowsItsPostsForParents() throws Exception {
        row(children, 0).performClick();
        Activity overview = screens.settle(1000).top();
        ((ViewPager) overview.findViewById(R.id.mViewpager)).setCurrentItem(1);
        RecyclerView classrooms = overview.findViewById(R.id.children_classroom_recycler);
        screens.until(() -> classrooms.getAdapter().getItemCount() == 2);
        // rowWith finds the row by its text, so the test does not depend on the order of the two
        // classrooms.
        rowWith(classrooms, "Mathematics 7A").performClick();
        Activity classroom = screens.settle(1000).top();
        assertEquals(ChildrenClassroomItemActivity.class, classroom.getClass());
        // The child's classroom screen labels its gradebook tab "Gradebook".
        assertEquals("Gradebook", ((TextView) classroom.findViewById(R.id.nav_bar_item_gradebook)).getText().toString());

        RecyclerView feed = classroom.findViewById(R.id.newsfeed_recycler);
        NewsFeedTest.untilPosts(screens, NewsFeedTest.feedIn((FragmentActivity) classroom));
        // The joined text of the feed is searched, so a post matches even when its text sits
        // inside a longer text view.
        assertTrue(texts(feed).toString(), texts(feed).toString().contains("School closes early on Friday."));
        // The post "Finish exercise 3" must be absent from the classroom feed the parent sees,
        // while the school notice is present.
        assertFalse(texts(feed).toString(), texts(feed).toString().contains("Finish exercise 3"));
    }

    @Test
    public void childProfileOpensViewAsChildInTheSignedInSession() throws Exception {
        // The profile opens from the row's own profile link, not from a tap on the whole row,
        // which opens the overview instead.
        row(children, 0).findViewById(R.id.tvViewProfile).performClick();
        Activity profile = screens.settle(2000).top();
        assertEquals(FragmentContainerActivity.class, profile.getClass());
        // The view-as-child card appears once the profile has loaded, so the test waits for it
        // before asserting.
        screens.until(() -> profile.findViewById(R.id.cvViewAsChild).getVisibility() == View.VISIBLE);
        assertTrue(texts(profile.getWindow().getDecorView()).contains("Leo Learner"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.cvViewAsChild).getVisibility());
        // The report documents are offered on the school portal only.
        assertEquals(View.GONE, profile.findViewById(R.id.cvReportAndDocument).getVisibility());

        profile.findViewById(R.id.cvViewAsChild).performClick();
        Activity masquerade = screens.settle(1000).top();
        assertEquals(MasqueradeActivity.class, masquerade.getClass());
        String url = shadowOf((WebView) masquerade.findViewById(R.id.webview)).getLastLoadedUrl();
        // Uri.encode escapes every character outside letters, digits and "-_.!~*'()", so
        // "dash/#/user/12" becomes "dash%2F%23%2Fuser%2F12" inside the redirect parameter.
        assertEquals(server.getBaseUrl() + "/oauth-api/merge-session?redirect_url="
                + Uri.encode("dash/#/user/12/profile?masquerade=1&display=minimal&clear_messages=true"), url);
    }

    @Test
    public void reportDocumentsOfTheChildAreListedAndDownloaded() throws Exception {
        // The documents screen is started directly with the child's id 12, since the profile hides
        // its card for it.
        Intent intent = new Intent(screens.top(), ParentViewReportDocument.class)
                .putExtra(OtherUserProfileFragment.Companion.getUSER_ID_KEY(), 12);
        Activity documents = AppHost.start(intent);
        RecyclerView list = documents.findViewById(R.id.mRecyclerview);
        screens.until(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(texts(list).toString(), texts(list).contains("Term 1 report"));
        rowWith(list, "Term 1 report").performClick();
        // The idle lets the click handler hand its request to the download service before the
        // shadow is read.
        AppHost.idle(300);

        ShadowDownloadManager downloads = shadowOf((DownloadManager) documents.getSystemService(
                Context.DOWNLOAD_SERVICE));
        // Exactly one download: the tapped document, fetched from the stub's file store under its
        // own file name.
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(server.getBaseUrl() + "/s3/site-files/term-1-report.pdf", request.getUri().toString());
        assertEquals("term-1-report.pdf", request.getTitle().toString());
    }

    @Test
    public void childsAbsenceTabLoadsTheNextRecordsAtTheEndOfTheList() throws Exception {
        // The additions are made while holding the store's monitor, so they do not interleave with
        // other code that synchronizes on the same store.
        synchronized (server.store()) {
            ArrayNode stored = (ArrayNode) server.store().calendar().get("absences");
            // Twelve copies of the first record with ids 5501 to 5512; together with the original
            // the child has 13 absences.
            for (int i = 1; i <= 12; i++) {
                stored.add(((ObjectNode) stored.get(0).deepCopy()).put("absence_record_nid", 5500 + i));
            }
        }
        row(children, 0).performClick();
        Activity overview = screens.settle(1000).top();
        ((ViewPager) overview.findViewById(R.id.mViewpager)).setCurrentItem(2);
        RecyclerView absences = overview.findViewById(R.id.absence_report_recycler);
        // The first load shows only 10 of the 13 records.
        screens.until(() -> absences.getAdapter().getItemCount() == 10);
        // Scrolling to position 9, the last row of the first load, reaches the end of the list,
        // and the remaining 3 records are fetched: 10 + 3 = 13.
        absences.scrollToPosition(9);
        screens.until(() -> absences.getAdapter().getItemCount() == 13);

        assertEquals(13, absences.getAdapter().getItemCount());
    }
}
