/*
 * Robolectric tests of the post screen and the teacher views around a post, run against the stub
 * LMS server. They cover opening a post from the home feed with its comments and replies, and
 * writing, reacting to, editing and deleting comments. They also cover listing who viewed a post,
 * homework statistics and sending reminders. Feed rows are found by post id through NewsFeedTest's
 * helpers, thoughtList waits for the post screen to finish loading, and commentAction drives a
 * comment's action sheet by title. Server effects are read through thought(), which copies the
 * stored post under the store's lock.
 */
package com.elvalix.android.app.fragments;

import static com.elvalix.android.app.fragments.NewsFeedTest.frames;
import static com.elvalix.android.app.fragments.NewsFeedTest.homeFeed;
import static com.elvalix.android.app.fragments.NewsFeedTest.child;
import static com.elvalix.android.app.fragments.NewsFeedTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.elvalix.android.app.App;
import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.HomeworkStatisticsActivity;
import com.elvalix.android.app.activity.NewCommentsReplyActivity;
import com.elvalix.android.app.activity.ParticipantsActivity;
import com.elvalix.android.app.activity.SendReminderActivity;
import com.elvalix.android.app.activity.ThoughtActivity;
import com.elvalix.android.app.adapter.NewsFeedAdapter;
import com.elvalix.android.app.adapter.ThoughtAdapter;
import com.elvalix.android.app.architecture.entity.NewsfeedEntity;
import com.elvalix.android.app.databinding.CommentLayoutItemRowBinding;
import com.elvalix.android.app.models.GetThoughtModel;
import com.elvalix.android.app.models.NewsfeedModel;
import com.elvalix.stub.server.StubLmsServer;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ThoughtTest {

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
    public void tappedPostOpensWithItsComments() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        row(homeFeed(screens), "501").itemView.performClick();
        RecyclerView list = thoughtList(screens);

        // The list holds two items, and the comment is read from position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        CommentLayoutItemRowBinding comment = comment(list, 1);
        assertTrue(comment.tvCommentHtml.getText().toString().contains("Looking forward to it!"));
        assertEquals("1 Like", comment.txtLikeCount.getText().toString());
        assertEquals("1 Reply", comment.txtViewReplies.getText().toString());
        // The comment's time must be a fixed date: a two-digit day, a capitalised three-letter
        // month and a four-digit year. A relative text fails the match, and the failure message
        // shows the actual string.
        assertTrue(comment.tvCommentTimeAgo.getText().toString(),
                comment.tvCommentTimeAgo.getText().toString().matches("\\d{2} [A-Z][a-z]{2} \\d{4}"));

        // The reply count lists the comment's replies under it.
        comment.replyDataContainer.performClick();
        // Each poll re-reads the holder at position 1 and allows for a reply list with no adapter
        // yet, so the wait passes only once the single reply is bound.
        screens.until(() -> {
            RecyclerView shown = ((ThoughtAdapter.CommentViewHolder) child(list, 1)).getReplyList();
            return shown.getAdapter() != null && shown.getAdapter().getItemCount() == 1;
        });
        RecyclerView replies = ((ThoughtAdapter.CommentViewHolder) child(list, 1)).getReplyList();
        // Showing the replies keeps the post screen on top rather than opening another.
        assertEquals(ThoughtActivity.class, screens.top().getClass());
        assertEquals(1, replies.getAdapter().getItemCount());
        View reply = child(replies, 0).itemView;
        assertTrue(((TextView) reply.findViewById(R.id.tvCommentHtml)).getText().toString()
                .contains("Glad to hear it."));
        // The reply reads under its comment, as wide as the comment.
        frames(200);
        assertTrue(reply.getWidth() + " of " + comment.getRoot().getWidth(),
                reply.getWidth() * 10 >= comment.getRoot().getWidth() * 9);
    }

    @Test
    public void writtenCommentIsStoredAndShownOnThePost() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // WorkManager may already be initialized earlier in the same process. getInstance throws
        // IllegalStateException when it is not, and only then is it initialized with a default
        // configuration.
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException e) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        row(homeFeed(screens), "503").itemView.performClick();
        thoughtList(screens);
        screens.top().findViewById(R.id.llComposeBox).performClick();
        Activity compose = screens.settle(1000).top();
        assertEquals(NewCommentsReplyActivity.class, compose.getClass());
        ((EditText) compose.findViewById(R.id.ed_rich_text)).setText("Planets, please!");
        compose.findViewById(R.id.txt_post).performClick();
        // thought(503) returns a fresh copy on every poll, so the wait sees each change the server
        // makes.
        screens.until(() -> thought(503).get("comments").size() > 0);

        JsonNode comments = thought(503).get("comments");
        assertEquals(1, comments.size());
        // The stored comment carries uid 12. The message is checked with contains rather than
        // equals.
        assertEquals(12, comments.get(0).get("uid").asInt());
        assertTrue(comments.get(0).get("message").asText().contains("Planets, please!"));
    }

    @Test
    public void commentReactionsReachTheServer() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        row(homeFeed(screens), "505").itemView.performClick();
        RecyclerView list = thoughtList(screens);

        // The reactions are checked in turn on the first stored comment: like, up-vote, the action
        // stored under "right", then a report through the action sheet. Each array must end up
        // holding only uid 12.
        comment(list, 1).likeContainer.performClick();
        screens.until(() -> thought(505).get("comments").get(0).path("likes").size() > 0);
        assertEquals("[12]", thought(505).get("comments").get(0).get("likes").toString());

        // The list is looked up again before each tap, waiting for the post screen to be loaded,
        // instead of reusing a binding from before the previous reaction.
        comment(thoughtList(screens), 1).upVoteContainer.performClick();
        screens.until(() -> thought(505).get("comments").get(0).path("up").size() > 0);
        assertEquals("[12]", thought(505).get("comments").get(0).get("up").toString());

        comment(thoughtList(screens), 1).doActionContainer.performClick();
        screens.until(() -> thought(505).get("comments").get(0).path("right").size() > 0);
        assertEquals("[12]", thought(505).get("comments").get(0).get("right").toString());

        commentAction(screens, 1, "Report");
        screens.until(() -> thought(505).get("comments").get(0).path("reports").size() > 0);
        assertEquals("[12]", thought(505).get("comments").get(0).get("reports").toString());
    }

    @Test
    public void ownCommentIsEditedThenDeleted() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        row(homeFeed(screens), "501").itemView.performClick();
        // Edit on the comment opens the compose screen again, this time for that comment.
        commentAction(screens, 1, "Edit");
        Activity edit = screens.settle(1000).top();
        assertEquals(NewCommentsReplyActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.ed_rich_text)).setText("Looking forward to Friday!");
        edit.findViewById(R.id.txt_post).performClick();
        screens.until(() -> thought(501).get("comments").get(0).get("message").asText().contains("Friday"));
        assertTrue(thought(501).get("comments").get(0).get("message").asText().contains("Friday"));

        // Delete asks first; the positive button of the latest AlertDialog confirms, and the post
        // is then left with no comments.
        commentAction(screens, 1, "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screens.until(() -> thought(501).get("comments").size() == 0);
        assertEquals(0, thought(501).get("comments").size());
    }

    @Test
    public void teacherSeesWhoViewedAPostAndRemindsTheSilentStudent() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        // The teacher taps the view count on post 502's feed row, which opens the participants
        // screen.
        row(homeFeed(screens), "502").getTxtViewCount().performClick();
        Activity participants = screens.settle(1500).top();
        assertEquals(ParticipantsActivity.class, participants.getClass());
        View views = viewOf(participants, ParticipantsViewFragment.class);
        RecyclerView users = views.findViewById(R.id.like_recycler);
        // Both the two viewers and the reminder button load asynchronously, so the wait covers
        // both.
        screens.until(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 2
                && views.findViewById(R.id.btn_send_reminder).getVisibility() == View.VISIBLE);
        assertEquals(2, users.getAdapter().getItemCount());

        View remind = views.findViewById(R.id.btn_send_reminder);
        assertEquals(View.VISIBLE, remind.getVisibility());
        remind.performClick();
        sendReminder(screens);

        // The first stored reminder targets only uid 12 and names node 101.
        JsonNode reminder = server.store().data("reminders").get(0);
        assertEquals("[12]", reminder.get("uids").toString());
        assertEquals("101", reminder.get("nid").asText());
    }

    @Test
    public void homeworkStatisticsListTheStudentWhoIsNotDone() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        NewsFeedAdapter.NewsFeedViewHolder row = row(homeFeed(screens), "502");
        // For the teacher, the row shows a completion summary that reads 0 of 1 completed.
        assertTrue(row.getMarkAsDoneContainer().isShown());
        assertEquals("0/1 Completed", row.getTxtMarkAsDone().getText().toString());
        row.getMarkAsDoneContainer().performClick();
        // The wait's result is chained to top(), giving the statistics screen once a tab with a
        // visible reminder button exists.
        Activity statistics = screens.until(() -> screens.top() instanceof HomeworkStatisticsActivity
                && notDone(screens.top()) != null).top();
        assertEquals(HomeworkStatisticsActivity.class, statistics.getClass());

        HomeworkStatisticsFragment notDone = notDone(statistics);
        assertNotNull("a tab offering a reminder", notDone);
        RecyclerView students = notDone.requireView().findViewById(R.id.homework_recycler);
        assertEquals(1, students.getAdapter().getItemCount());

        notDone.requireView().findViewById(R.id.btn_send_reminder).performClick();
        sendReminder(screens);
        assertEquals("[12]", server.store().data("reminders").get(0).get("uids").toString());
    }

    // ---- the screens

    /** The post screen on top, its post and comments loaded. */
    private static RecyclerView thoughtList(AppHost.Screens screens) throws Exception {
        // A GONE progress_container marks the post screen as loaded. The class is checked first,
        // and && stops there, so viewOf does not throw while another screen is still on top.
        Activity top = screens.until(() -> screens.top() instanceof ThoughtActivity && viewOf(screens.top(),
                ThoughtFragment.class).findViewById(R.id.progress_container).getVisibility() == View.GONE).top();
        assertEquals(ThoughtActivity.class, top.getClass());
        RecyclerView list = viewOf(top, ThoughtFragment.class).findViewById(R.id.recyclerView);
        // Frames run so the list lays out its rows and children can be read by position.
        frames(200);
        return list;
    }

    /** Opens the action sheet of the comment at the position and taps the action of that title. */
    private static void commentAction(AppHost.Screens screens, int position, String title) throws Exception {
        comment(thoughtList(screens), position).btnCommentMoreOptions.performClick();
        RecyclerView actions = screens.top().findViewById(R.id.action_recycler);
        // The action sheet's list is measured and laid out by hand at 480 × 800 so that it creates
        // its row views; otherwise getChildCount can be 0 and every title is reported missing.
        actions.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        actions.layout(0, 0, 480, 800);
        for (int i = 0; i < actions.getChildCount(); i++) {
            View row = actions.getChildAt(i);
            // Titles must match the sheet's text exactly; the first row that matches is clicked.
            if (((TextView) row.findViewById(R.id.txt_title)).getText().toString().equals(title)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("No action " + title);
    }

    /** The statistics tab that offers a reminder, if shown. */
    private static HomeworkStatisticsFragment notDone(Activity statistics) {
        HomeworkStatisticsFragment notDone = null;
        for (Fragment fragment : ((FragmentActivity) statistics).getSupportFragmentManager().getFragments()) {
            // A tab counts only when its view exists and its reminder button is visible; if
            // several match, the last one in the manager's list is returned.
            if (fragment instanceof HomeworkStatisticsFragment && fragment.getView() != null
                    && fragment.getView().findViewById(R.id.btn_send_reminder).getVisibility() == View.VISIBLE) {
                notDone = (HomeworkStatisticsFragment) fragment;
            }
        }
        return notDone;
    }

    private static CommentLayoutItemRowBinding comment(RecyclerView list, int position) {
        // The holder at that position must be a comment row; any other holder type fails the cast.
        return ((ThoughtAdapter.CommentViewHolder) child(list, position)).getBinding();
    }

    private static View viewOf(Activity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // The first fragment of the given type is used; requireView throws if its view has
                // not been created yet.
                return fragment.requireView();
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + " on " + activity.getClass().getSimpleName());
    }

    /** The reminder screen on top: sends the subject and message it was opened with. */
    private void sendReminder(AppHost.Screens screens) throws Exception {
        Activity reminder = screens.settle(1000).top();
        assertEquals(SendReminderActivity.class, reminder.getClass());
        // Send is tapped without typing anything, so the subject must already be filled in.
        assertTrue(((TextView) reminder.findViewById(R.id.etSubject)).getText().length() > 0);
        reminder.findViewById(R.id.iv_send).performClick();
        // The wait ends when the store records any reminder; callers then read the first one.
        screens.until(() -> server.store().data("reminders").size() > 0);
    }

    private JsonNode thought(int tid) {
        // Reads under the store's lock and returns a deep copy, so callers can inspect the post
        // while the server keeps changing the original. Returns null when no post has that tid.
        synchronized (server.store()) {
            for (JsonNode thought : server.store().data("thoughts")) {
                if (thought.get("tid").asInt() == tid) {
                    return thought.deepCopy();
                }
            }
        }
        return null;
    }

    /** A post written anonymously is stored as anonymous when it is opened and when the feed lists it. */
    @Test
    public void anonymousPostIsStoredAsAnonymous() throws Exception {
        // tid arrives as a string and is_anonymous as a boolean; both parsers must turn true into
        // 1 and leave the announcement flag at 0.
        JsonNode post = App.objectMapper.readTree("{\"tid\": \"507\", \"is_anonymous\": true}");
        // Only the parsing method is exercised, so both models are built with null arguments.
        NewsfeedEntity stored = new GetThoughtModel(null, "507", 0).parseThoughtContent(post, 0);

        assertEquals(1, stored.getAnonymous());
        assertEquals(0, stored.getIsAnnouncement());
        NewsfeedEntity listed = new NewsfeedModel(null).parseThoughtContent(post, 0);
        assertEquals(1, listed.getAnonymous());
        assertEquals(0, listed.getIsAnnouncement());
    }
}
