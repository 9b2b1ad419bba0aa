/*
 * Robolectric tests that sign in as a teacher against a stub LMS server, open the locker from the
 * More tab and check its four pager pages (drafts, scheduled posts, own posts and lessons) against
 * the items the stub serves. Other tests act on a draft or scheduled post and then check what the
 * server's store holds afterwards. Row lookup, fragment lookup and text gathering are borrowed
 * from MessagesTest. Server-side checks read the store's "thoughts" and "locker_thoughts" lists
 * while holding the store's lock.
 */
package com.elvalix.android.app.fragments;

import static com.elvalix.android.app.fragments.MessagesTest.fragment;
import static com.elvalix.android.app.fragments.MessagesTest.rowWith;
import static com.elvalix.android.app.fragments.MessagesTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.LockerActivity;
import com.elvalix.stub.server.StubLmsServer;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The teacher's locker: drafts, scheduled posts, own posts and lessons; publishing a draft. */
@RunWith(RobolectricTestRunner.class)
public class LockerTest {

    /**
     * Started in signIn and stopped in stopServer around every test, so a draft published by one
     * test is never seen by another.
     */
    private StubLmsServer server;
    private AppHost.Screens screens;

    /**
     * Runs before each test, so every test begins on the screen shown after sign-in, whose More
     * nav bar item openLocker taps.
     */
    @Before
    public void signIn() throws Exception {
        server = AppHost.startServer(0);
        screens = AppHost.signIn(server, "teacher", "teacher123");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void lockerListsDraftsScheduledPostsOwnPostsAndLessons() throws Exception {
        Activity locker = openLocker();
        RecyclerView drafts = drafts(locker);
        assertTrue(texts(drafts).toString(), texts(drafts).contains("Field trip to the science museum next week."));
        assertEquals("Locker", ((Toolbar) locker.findViewById(R.id.toolbar)).getTitle().toString());
        // A draft shared with no classroom hides its shared-with row completely; GONE is expected,
        // not INVISIBLE.
        assertEquals(android.view.View.GONE, rowWith(drafts, "Field trip to the science museum next week.")
                .findViewById(R.id.shared_with_container).getVisibility());

        ViewPager pager = locker.findViewById(R.id.viewpager);
        // Each page's list fills only after its page is selected, so every list waits until its
        // adapter reaches the stub's count: 4 lessons, 6 posts, 1 scheduled post.
        pager.setCurrentItem(3);
        RecyclerView lessons = list(fragment(locker, LockerLessonFragment.class).requireView());
        screens.until(() -> lessons.getAdapter().getItemCount() == 4);
        assertTrue(texts(lessons).toString(), texts(lessons).contains("Linear equations"));

        pager.setCurrentItem(2);
        RecyclerView posts = list(fragment(locker, LockerPostFragmentNew.class).requireView());
        screens.until(() -> posts.getAdapter().getItemCount() == 6);
        assertEquals(6, posts.getAdapter().getItemCount());

        pager.setCurrentItem(1);
        RecyclerView scheduled = list(fragment(locker, ScheduledPostFragmentNew.class).requireView());
        screens.until(() -> scheduled.getAdapter().getItemCount() == 1);
        assertTrue(texts(scheduled).toString(), texts(scheduled).contains("Happy new year, class!"));
    }

    @Test
    public void draftPostedNowGoesToTheFeed() throws Exception {
        RecyclerView drafts = drafts(openLocker());
        // The mark-as-done container publishes the draft; the test polls until draft 522 shows up
        // in the server's posted "thoughts".
        rowWith(drafts, "Bring a leaf to class.").findViewById(R.id.mark_as_done_container).performClick();
        screens.until(() -> thought("thoughts", 522) != null);

        JsonNode posted = thought("thoughts", 522);
        assertEquals("Bring a leaf to class.", posted.get("message").asText());
        assertEquals(102, posted.get("nid").asInt());
        // Publishing must also take the draft out of the locker's list, not just copy it.
        assertNull(thought("locker_thoughts", 522));
    }

    @Test
    public void editedDraftKeepsItsAttachments() throws Exception {
        RecyclerView drafts = drafts(openLocker());
        // Robolectric's media player shadow needs media info registered for a data source before
        // that source can be prepared. This gives the draft's audio attachment a 3000 ms length so
        // the editor can load it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screens.top(),
                Uri.parse(server.getBaseUrl() + "/s3/site-files/museum-guide.wav")), new ShadowMediaPlayer.MediaInfo(3_000, 0));
        // On a draft row the like container opens the editor, which must list both the file and
        // the audio attachments before the save.
        rowWith(drafts, "Field trip to the science museum next week.").findViewById(R.id.like_container).performClick();
        Activity editor = screens.settle(2000).top();
        screens.until(() -> texts(editor.getWindow().getDecorView()).contains("permission-slip.pdf")
                && texts(editor.getWindow().getDecorView()).contains("museum-guide.wav"));
        assertTrue(texts(editor.getWindow().getDecorView()).contains("museum-guide.wav"));

        // The editor finishing marks the end of the save; draft 521 must then still hold exactly
        // one attachment of each of the four kinds.
        editor.findViewById(R.id.txt_post).performClick();
        screens.until(editor::isFinishing);
        JsonNode attachment = thought("locker_thoughts", 521).get("attachment");
        for (String kind : new String[]{"images", "videos", "audios", "files"}) {
            assertEquals(kind, 1, attachment.get(kind).size());
        }
    }

    @Test
    public void scheduledPostEditorShowsItsClassroom() throws Exception {
        Activity locker = openLocker();
        ((ViewPager) locker.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView scheduled = list(fragment(locker, ScheduledPostFragmentNew.class).requireView());
        screens.until(() -> scheduled.getAdapter().getItemCount() == 1);
        rowWith(scheduled, "Happy new year, class!").findViewById(R.id.like_container).performClick();
        // The editor adds its post form, with the classroom chips, only once the post has come from the server.
        android.view.View chips = screens.until(() -> screens.top().findViewById(R.id.classroom_chips) != null
                && texts(screens.top().findViewById(R.id.classroom_chips)).contains("Mathematics 7A")).top()
                .findViewById(R.id.classroom_chips);

        // The expected list is the classroom's name followed by one empty text.
        assertEquals("[Mathematics 7A, ]", texts(chips).toString());
    }

    private Activity openLocker() throws Exception {
        screens.top().findViewById(R.id.nav_bar_item_more).performClick();
        screens.settle(1000);
        screens.top().findViewById(R.id.more_screen_option_locker).performClick();
        Activity locker = screens.settle(2000).top();
        assertEquals(LockerActivity.class, locker.getClass());
        return locker;
    }

    /** The drafts tab, its drafts loaded. */
    private RecyclerView drafts(Activity locker) throws Exception {
        RecyclerView drafts = list(fragment(locker, DraftPostFragmentNew.class).requireView());
        screens.until(() -> drafts.getAdapter().getItemCount() == 2);
        return drafts;
    }

    /**
     * Returns a copy of the entry with the given tid from a store list, or null when there is
     * none, so until can poll on it. The lock keeps the scan from running while the server changes
     * the list. deepCopy keeps later server writes from changing values the test is still
     * asserting on.
     */
    private JsonNode thought(String list, int tid) {
        synchronized (server.store()) {
            for (JsonNode thought : server.store().data(list)) {
                if (thought.get("tid").asInt() == tid) {
                    return thought.deepCopy();
                }
            }
        }
        return null;
    }

    /**
     * Every locker page uses the same list id, so the caller passes that page's root view to get
     * the right list.
     */
    private static RecyclerView list(android.view.View page) {
        return page.findViewById(R.id.mRecyclerview);
    }

    @Test
    public void pullingTheLessonsDownAgainListsEachLessonOnce() throws Exception {
        Activity locker = openLocker();
        ((ViewPager) locker.findViewById(R.id.viewpager)).setCurrentItem(3);
        android.view.View page = fragment(locker, LockerLessonFragment.class).requireView();
        RecyclerView lessons = list(page);
        SwipeRefreshLayout refresh = page.findViewById(R.id.mSwipeRefreshLayout);
        // Waits for the first load to finish so the first pull is not lost while a refresh is
        // still running.
        screens.until(() -> lessons.getAdapter().getItemCount() > 0 && !refresh.isRefreshing());
        AppHost.pullDown(refresh);
        screens.until(() -> !refresh.isRefreshing());
        int listed = lessons.getAdapter().getItemCount();

        // A second pull must leave the count as the first pull left it; a refresh that added rows
        // instead of replacing them would make it grow.
        AppHost.pullDown(refresh);
        screens.until(() -> !refresh.isRefreshing());

        assertEquals(listed, lessons.getAdapter().getItemCount());
    }
}
