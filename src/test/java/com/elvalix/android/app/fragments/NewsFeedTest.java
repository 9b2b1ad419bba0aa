/*
 * Covers the news feed against a stub server that each test starts: a learner's home feed and its
 * type filter, the announcements-only feed, the teacher's post menu, likes, mark-as-done, a poll
 * vote, an attached assessment and a classroom feed's sort. Each test signs in itself, reaches a
 * feed through homeFeed or feedIn, finds post rows by tid in the adapter's list, and checks both
 * the screen and the server's stored thoughts. thought reads the store under its lock and returns
 * deep copies, and waits on feed contents go through untilOrPullDown on the swipe-refresh layout.
 */
package com.elvalix.android.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.activity.NativeAssessmentActivity;
import com.elvalix.android.app.adapter.NewsFeedAdapter;
import com.elvalix.android.app.architecture.entity.NewsfeedEntity;
import com.elvalix.stub.server.StubLmsServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    private StubLmsServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void learnerSeesTheFeedOfBothClassroomsAndFiltersItByType() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        NewsFeedFragmentNew feed = homeFeed(screens);
        // containsAll allows further posts and any order, as long as 501 to 505 are all present.
        assertTrue(ids(feed).toString(), ids(feed).containsAll(List.of("501", "502", "503", "504", "505")));
        assertTrue(text(row(feed, "502")).contains("Finish exercise 3 on page 42."));

        feed.requireView().findViewById(R.id.filter_switch_container).performClick();
        frames(300);
        // The filter sheet is a child fragment of the feed found by its tag; 300 ms of main-thread
        // time lets it show before its view is read.
        View sheet = ((Fragment) feed.getChildFragmentManager().findFragmentByTag("FILTER_BOTTOM_SHEET_TAG")).requireView();
        sheet.findViewById(R.id.ll_homework).performClick();
        sheet.findViewById(R.id.btn_apply).performClick();
        // With only homework chosen the feed must hold exactly 502, 703 and 705 in that order, and
        // the count badge reads 1 for the one filter set.
        screens.untilOrPullDown(feed.requireView().findViewById(R.id.swipe_refresh_layout),
                () -> ids(feed).equals(List.of("502", "703", "705")));

        assertEquals(List.of("502", "703", "705"), ids(feed));
        assertEquals("1", ((TextView) feed.requireView().findViewById(R.id.txt_filter_count)).getText().toString());
    }

    @Test
    public void dashboardViewAllShowsOnlyAnnouncements() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity main = screens.top();
        // The container is started directly with key_fragment 27 rather than through the
        // dashboard; the feed inside must list only post 504.
        main.startActivity(new Intent(main, FragmentContainerActivity.class).putExtra("key_fragment", 27));
        NewsFeedFragmentNew announcements = feedIn((FragmentActivity) screens.settle(1500).top());
        screens.untilOrPullDown(announcements.requireView().findViewById(R.id.swipe_refresh_layout),
                () -> ids(announcements).equals(List.of("504")));

        assertEquals(List.of("504"), ids(announcements));
        assertTrue(text(row(announcements, "504")).contains("School closes early on Friday."));
    }

    @Test
    public void postMenuActionsReachTheServer() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        NewsFeedFragmentNew feed = homeFeed(screens);

        menuAction(feed, "501", "Follow");
        screens.until(() -> thought(501).path("follows").size() > 0);
        // Each action is checked in the store: Follow adds the teacher's id, 11, to follows, and
        // Lock comments sets comments_restricted to 1.
        assertEquals("[11]", thought(501).get("follows").toString());

        menuAction(feed, "501", "Lock comments");
        screens.until(() -> thought(501).path("comments_restricted").asInt() == 1);
        assertEquals(1, thought(501).get("comments_restricted").asInt());

        menuAction(feed, "502", "Delete");
        // Delete asks first; the latest dialog is that question, and its positive button carries
        // out the delete, after which the thought leaves the store and the row leaves the feed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screens.until(() -> thought(502) == null && !ids(feed).contains("502"));
        assertEquals(null, thought(502));
        assertFalse(ids(feed).contains("502"));
    }

    @Test
    public void likeAndMarkAsDoneOnAPostRow() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        NewsFeedFragmentNew feed = homeFeed(screens);

        NewsFeedAdapter.NewsFeedViewHolder liked = row(feed, "503");
        liked.getLikeContainer().performClick();
        frames(700);
        // The label changes to the liked text on screen first; the store's likes, holding the
        // learner's id 12, are waited for separately.
        assertEquals(feed.getString(R.string.liked), liked.getTxtLike().getText().toString());
        screens.until(() -> thought(503).path("likes").size() > 0);
        assertEquals("[12]", thought(503).get("likes").toString());

        row(feed, "502").getMarkAsDoneContainer().performClick();
        screens.until(() -> thought(502).path("done").size() > 0);
        // The message carries the text of the latest toast, so a failure shows what the app last
        // displayed.
        assertEquals("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), "[12]",
                thought(502).get("done").toString());
    }

    @Test
    public void voteInAPollOfTheFeed() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        NewsFeedFragmentNew feed = homeFeed(screens);
        NewsFeedAdapter.NewsFeedViewHolder poll = row(feed, "503");
        // Taps the poll's second option row, runs 100 ms of main-thread work, then submits.
        child(poll.getPollRecyclerView(), 1).itemView.performClick();
        frames(100);
        poll.getBtnSubmit().performClick();
        // Waits for both sides: the store holds a vote keyed by the learner's id 12, and the feed
        // entity's attachments, a JSON string parsed below, has total_votes 1.
        screens.until(() -> thought(503).path("poll").path("votes").has("12")
                && entity(feed, "503").getAttachments().contains("\"total_votes\":1"));

        assertEquals("[2]", thought(503).get("poll").get("votes").get("12").toString());
        NewsfeedEntity post = entity(feed, "503");
        JsonNode attachment = new com.fasterxml.jackson.databind.ObjectMapper().readTree(post.getAttachments());
        assertEquals(0, attachment.get("poll").get("allowed_to_vote").asInt());
        assertEquals(1, attachment.get("poll").get("total_votes").asInt());
    }

    /** An assessment attached to a post opens from the post's row in the feed. */
    @Test
    public void assessmentAttachedToAPostOpensFromItsRow() throws Exception {
        // The store is changed under its lock before sign-in, so the first feed load already sees
        // thought 501 with a context whose qid is 901; putArray replaces any contexts it had.
        synchronized (server.store()) {
            for (JsonNode thought : server.store().data("thoughts")) {
                if (thought.get("tid").asInt() == 501) {
                    ((ObjectNode) thought).putArray("contexts").addObject().put("qid", 901);
                }
            }
        }
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        View attached = row(homeFeed(screens), "501").itemView.findViewById(R.id.tvAttachmentTitle);
        assertEquals("Fractions assignment", ((TextView) attached).getText().toString());
        // The click listener may sit on the title or an ancestor, so the walk climbs from the
        // title to the first view that has one.
        while (!attached.hasOnClickListeners()) {
            attached = (View) attached.getParent();
        }
        attached.performClick();
        screens.until(() -> screens.top() instanceof NativeAssessmentActivity);
        assertEquals(NativeAssessmentActivity.class, screens.top().getClass());
    }

    // ---- the screens

    /** The news feed tab of the home screen, scrolled to its last post and done loading the page that asks for. */
    static NewsFeedFragmentNew homeFeed(AppHost.Screens screens) throws Exception {
        Activity top = screens.top();
        assertEquals(MainActivity.class, top.getClass());
        NewsFeedFragmentNew feed = feedIn((FragmentActivity) top);
        untilPosts(screens, feed);
        // Scrolling to the last post makes the feed ask for its next page; the wait then lasts
        // until the progress bar is hidden, which isShown judges through every ancestor's
        // visibility.
        row(feed, ids(feed).get(ids(feed).size() - 1));
        View loading = feed.requireView().findViewById(R.id.loading_container).findViewById(R.id.loading_progressbar);
        screens.until(() -> !loading.isShown());
        return feed;
    }

    /** Waits until the feed shows posts. */
    static void untilPosts(AppHost.Screens screens, NewsFeedFragmentNew feed) throws Exception {
        // The first page is lost when the feed's clearing of its stored posts runs after the page was stored.
        screens.untilOrPullDown(feed.requireView().findViewById(R.id.swipe_refresh_layout), () -> !ids(feed).isEmpty());
    }

    /**
     * First NewsFeedFragmentNew among the activity's top-level support fragments; having none
     * fails the test with the screen's name.
     */
    public static NewsFeedFragmentNew feedIn(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsFeedFragmentNew) {
                return (NewsFeedFragmentNew) fragment;
            }
        }
        throw new AssertionError("No news feed on " + activity.getClass().getSimpleName());
    }

    /** Runs the main thread's tasks due within the given time (animations, delayed posts, frames). */
    public static void frames(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Keeps the view's current size when it has one, else 1080 by 1920; the height is only an
     * upper bound, so a shorter list measures shorter, and it is then placed at its measured size
     * from the origin.
     */
    static void layout(View view) {
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** The ids of the posts the list shows, in order. */
    public static List<String> ids(NewsFeedFragmentNew feed) {
        // Entries with a null id are left out, so the result can be shorter than the adapter's
        // list and its indexes need not be adapter positions.
        List<String> ids = new ArrayList<>();
        for (NewsfeedEntity post : feed.getNewsFeedAdapter().getMList()) {
            if (post.getId() != null) {
                ids.add(post.getId());
            }
        }
        return ids;
    }

    static NewsfeedEntity entity(NewsFeedFragmentNew feed, String tid) {
        for (NewsfeedEntity post : feed.getNewsFeedAdapter().getMList()) {
            // Calling equals on tid means entries with a null id cannot throw; the failure lists
            // the ids shown.
            if (tid.equals(post.getId())) {
                return post;
            }
        }
        throw new AssertionError("Post " + tid + " is not in the feed " + ids(feed));
    }

    /** The row of the post, scrolled into view. */
    static NewsFeedAdapter.NewsFeedViewHolder row(NewsFeedFragmentNew feed, String tid) {
        RecyclerView list = feed.requireView().findViewById(R.id.newsfeed_recycler);
        // The adapter position is the index of the matching entity in the adapter's list;
        // scrolling, 100 ms of frames and a layout then give that position a bound holder.
        int position = feed.getNewsFeedAdapter().getMList().indexOf(entity(feed, tid));
        list.scrollToPosition(position);
        frames(100);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row of post " + tid, holder);
        return (NewsFeedAdapter.NewsFeedViewHolder) holder;
    }

    /** The list's view holder at the position, scrolled into view and laid out. */
    static RecyclerView.ViewHolder child(RecyclerView list, int position) {
        // Frames run before the scroll here, and the layout right after binds the row; the failure
        // reports item count, children shown, visibility and attachment to a window to tell why no
        // holder exists.
        frames(100);
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position + " of " + list.getAdapter().getItemCount() + ", " + list.getChildCount()
                + " shown, visibility " + list.getVisibility() + ", attached " + list.isAttachedToWindow(), holder);
        return holder;
    }

    static String text(NewsFeedAdapter.NewsFeedViewHolder row) {
        return row.getTxtPost().getText().toString();
    }

    /** Opens the post's action menu and taps the row with that title. */
    public static void menuAction(NewsFeedFragmentNew feed, String tid, String title) throws Exception {
        // Each menu row is laid out through child before its title is read; the first exact match
        // is clicked and followed by 300 ms of frames, and the titles seen go into the failure.
        row(feed, tid).getIvMore().performClick();
        frames(300);
        View sheet = ((Fragment) feed.getChildFragmentManager().findFragmentByTag("MENU_BOTTOM_SHEET_TAG")).requireView();
        RecyclerView menu = sheet.findViewById(R.id.menu_recycler);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View item = child(menu, i).itemView;
            String shown = ((TextView) item.findViewById(R.id.txt_title)).getText().toString();
            titles.add(shown);
            if (shown.equals(title)) {
                item.performClick();
                frames(300);
                return;
            }
        }
        throw new AssertionError("No menu row " + title + " in " + titles);
    }

    private JsonNode thought(int tid) {
        // Reads under the store's lock and returns a deep copy, so the caller holds a snapshot;
        // null means no thought has that tid, as after a delete.
        synchronized (server.store()) {
            for (JsonNode thought : server.store().data("thoughts")) {
                if (thought.get("tid").asInt() == tid) {
                    return thought.deepCopy();
                }
            }
        }
        return null;
    }

    @Test
    public void classroomFeedSortedByPostsShowsItsPosts() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        NewsFeedFragmentNew feed = feedIn((FragmentActivity) ClassroomsTest.openClassroom(screens, 0));
        untilPosts(screens, feed);

        feed.requireView().findViewById(R.id.filter_switch_container).performClick();
        frames(300);
        View sheet = ((Fragment) feed.getChildFragmentManager().findFragmentByTag("FILTER_BOTTOM_SHEET_TAG")).requireView();
        // Sorting by posts with no type chosen must still leave post 502 in the classroom's feed.
        sheet.findViewById(R.id.rd_sort_post).performClick();
        sheet.findViewById(R.id.btn_apply).performClick();
        screens.untilOrPullDown(feed.requireView().findViewById(R.id.swipe_refresh_layout),
                () -> ids(feed).contains("502"));

        assertTrue(ids(feed).toString(), ids(feed).contains("502"));
    }
}
