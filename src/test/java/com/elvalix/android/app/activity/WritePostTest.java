/*
 * Robolectric tests drive the app's post-writing screens against a stub server and then check what
 * the server stored. Each test signs in, moves between screens by tapping views found by id, and
 * waits with `screens.until` or `screens.settle` until the expected activity, dialog or list
 * appears. Results are read from the store's "thoughts" and "locker_thoughts" arrays while holding
 * the store's lock, and are returned as deep copies. The field `seeded` is read once the server
 * starts; it is the baseline that new posts are counted against. The helpers `openEditor`,
 * `chooseClassrooms`, `reshareFromLocker`, `saveHomeworkDraft` and `postNowFromLocker` build the
 * UI paths, while `row` and `texts` lay out and read list rows.
 */
package com.elvalix.android.app.activity;

import static com.elvalix.android.app.fragments.NewsFeedTest.feedIn;
import static com.elvalix.android.app.fragments.NewsFeedTest.frames;
import static com.elvalix.android.app.fragments.NewsFeedTest.ids;
import static com.elvalix.android.app.fragments.NewsFeedTest.menuAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.fragments.NewsFeedFragmentNew;
import com.elvalix.stub.server.StubLmsServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Writing posts: new posts from the feed's menu, their classrooms and audience, materials, shares, edits, reshares. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlatformDependent.class, instrumentedPackages = "rx.internal.util.PlatformDependent")
public class WritePostTest {

    /**
     * A new server is started before each test and stopped after it; every store lookup below goes
     * through it.
     */
    private StubLmsServer server;
    /** The tid of the newest seeded post. */
    private int seeded;

    @Before
    public void startServer() throws Exception {
        // The server is started before any lookup, since `newestThought` reads its store.
        server = AppHost.startServer(0);
        // Any post with a tid above this value was made during the test; `createdThought` further
        // requires exactly one, with tid `seeded + 1`.
        seeded = newestThought().get("tid").asInt();
    }

    @After
    public void stopServer() {
        // Stopped after every test, including failing ones, so the next test's `@Before` starts
        // its own server.
        server.stop();
    }

    /** E1, E2: a thought from the feed's post menu, shared with the classroom chosen on the share screen. */
    @Test
    public void teacherPostsAThoughtToAChosenClassroom() throws Exception {
        // Signs in as the teacher; the returned Screens tracks the top activity for every later
        // wait.
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        // Opens the editor through the feed's post menu, using the thought option.
        CreateNewPostActivity create = openEditor(screens, R.id.fab_option_post_thought);

        // Must run before Post is tapped: without a classroom the editor shows its "No Classroom
        // Selected!" dialog instead of sending.
        chooseClassrooms(screens, create, "Science 7A");
        ((EditText) create.findViewById(R.id.ed_rich_text)).setText("Bring your rulers tomorrow");
        create.findViewById(R.id.txt_post).performClick();
        // Waits for both the stored post and the return to the home screen, so the final assertion
        // on the top activity does not race the editor closing.
        screens.until(() -> newestThought().get("tid").asInt() > seeded && screens.top() instanceof MainActivity);

        // Fails unless exactly one post was added, then returns a copy of it.
        JsonNode post = createdThought();
        // The post must be stored under the classroom chosen on the share screen and under the
        // signed-in teacher's user id.
        assertEquals(102, post.get("nid").asInt());
        assertEquals(11, post.get("uid").asInt());
        assertEquals("thought", post.get("type").asText());
        // The message is matched with contains, because the stored message may wrap the typed text
        // in markup.
        assertTrue(post.get("message").asText(), post.get("message").asText().contains("Bring your rulers tomorrow"));
        assertEquals(MainActivity.class, screens.top().getClass());
    }

    /** E2: a post personalised for one learner of the classroom is shared with that learner only. */
    @Test
    public void teacherPersonalisesAPostForOneLearner() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        CreateNewPostActivity create = openEditor(screens, R.id.fab_option_post_thought);
        chooseClassrooms(screens, create, "Mathematics 7A");
        ((EditText) create.findViewById(R.id.ed_rich_text)).setText("Leo, please see me after class");

        // Opens the "add to your post" options, which include the personalise row checked below.
        create.findViewById(R.id.txt_add_to_your_post).performClick();
        frames(300);
        // The row must be visible before it is clicked; `performClick` on a hidden view would
        // still fire its listener and hide a layout fault.
        View personalise = create.findViewById(R.id.personalised_post_container);
        assertEquals(View.VISIBLE, personalise.getVisibility());
        personalise.performClick();
        // The bottom sheet is added asynchronously, so the test waits for it to appear among the
        // activity's fragments.
        screens.until(() -> create.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.elvalix.android.app.fragments.PersonalizedPostBottomSheetFragment));
        com.elvalix.android.app.fragments.PersonalizedPostBottomSheetFragment sheet = null;
        // Scans every fragment and keeps the last bottom sheet of that type it finds.
        for (Fragment fragment : create.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.elvalix.android.app.fragments.PersonalizedPostBottomSheetFragment) {
                sheet = (com.elvalix.android.app.fragments.PersonalizedPostBottomSheetFragment) fragment;
            }
        }
        assertNotNull(sheet);
        // Focusing the learners field is what gets the sheet to show its learner list, which the
        // next wait requires to be visible and non-empty.
        sheet.requireView().findViewById(R.id.ed_learners).requestFocus();
        RecyclerView learners = sheet.requireView().findViewById(R.id.learner_recycler);
        screens.until(() -> learners.getVisibility() == View.VISIBLE && learners.getAdapter().getItemCount() > 0);
        // Row 0 must be the expected learner; the text check guards against the list's order
        // changing.
        View leo = row(learners, 0);
        assertTrue(texts(leo), texts(leo).contains("Leo Learner"));
        leo.performClick();
        frames(300);
        // Saves the chosen learner on the sheet before posting; without this step the post would
        // go out unpersonalised.
        sheet.requireView().findViewById(R.id.txt_save).performClick();
        frames(300);
        create.findViewById(R.id.txt_post).performClick();
        screens.until(() -> newestThought().get("tid").asInt() > seeded);

        JsonNode post = createdThought();
        assertEquals(101, post.get("nid").asInt());
        // `toString` of the JSON array must be exactly "[12]", so the post must reach one user and
        // no others.
        assertEquals("[12]", post.get("shared_users").toString());
    }

    /** E1: no classroom, no text, a one-option poll and a homework without due date each get the editor's message. */
    @Test
    public void editorNamesWhatAPostLacksAndSendsNothing() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        CreateNewPostActivity create = openEditor(screens, R.id.fab_option_post_thought);
        EditText editor = create.findViewById(R.id.ed_rich_text);

        // The first case has text but no classroom, so the classroom check is the one that fires.
        editor.setText("Quiz on Friday");
        // `errorAfterPost` closes each dialog, so the next case reads a fresh one as the latest.
        assertEquals("No Classroom Selected!", errorAfterPost(create));

        chooseClassrooms(screens, create, "Mathematics 7A");
        // With a classroom chosen, an empty editor gives the empty-post title.
        editor.setText("");
        assertEquals("Cannot create an empty post", errorAfterPost(create));

        editor.setText("Quiz on Friday");
        // Opens the poll editor, then adds a single option, "Yes", to test the one-option rule.
        create.findViewById(R.id.iv_poll).performClick();
        frames(300);
        ((EditText) create.findViewById(R.id.etCreatePoll)).setText("Yes");
        create.findViewById(R.id.imgAddPollOption).performClick();
        create.findViewById(R.id.txt_post).performClick();
        frames(300);
        // This error is read from the dialog's message, not its title, hence the other helper; it
        // is compared against the app's string resource.
        assertEquals(create.getString(R.string.poll_only_one_option_error), errorMessageAfterPost(create));
        // Finishing the editor and settling returns to the feed, so `openEditor` can find the post
        // menu again.
        create.finish();
        screens.settle(1000);

        CreateNewPostActivity homework = openEditor(screens, R.id.fab_option_post_homework);
        chooseClassrooms(screens, homework, "Mathematics 7A");
        ((EditText) homework.findViewById(R.id.ed_rich_text)).setText("Worksheet 4");
        // A homework with a classroom and text but no due date is refused with the "Due dates
        // required" title.
        assertEquals("Due dates required", errorAfterPost(homework));

        screens.settle(1000);
        // None of the four refusals may reach the server: the newest tid must still equal the
        // baseline.
        assertEquals(seeded, newestThought().get("tid").asInt());
    }

    /** E1, E7: a homework kept from the draft sheet is announced as a saved draft whose notice opens the locker. */
    @Test
    public void teacherSavesAHomeworkAsADraft() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        // Due at 17:00 today; the editor is returned so its system notification service can be
        // reached.
        CreateNewPostActivity homework = saveHomeworkDraft(screens, "Worksheet 5", 17, 0);
        ShadowNotificationManager notices = shadowOf((NotificationManager) homework.getSystemService(Context.NOTIFICATION_SERVICE));
        // The notice is posted asynchronously and gets its content intent separately, so the wait
        // checks for both.
        screens.until(() -> notices.getNotification(1234) != null && notices.getNotification(1234).contentIntent != null);

        Notification notice = notices.getNotification(1234);
        assertEquals("Draft saved", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Robolectric's shadow of the PendingIntent gives back the Intent it wraps, whose
        // component must be the locker screen.
        assertEquals(LockerActivity.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** E7: a homework draft posted from the locker's drafts keeps the due time it was saved with. */
    @Test
    public void homeworkDraftPostedFromTheLockerKeepsItsDueTime() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        // Saves a draft due today at 17:30 and, unlike the test above, does not keep the editor.
        saveHomeworkDraft(screens, "Worksheet 6", 17, 30);
        // The draft is stored asynchronously; its stored deadline is only read once it exists and
        // the app is back on the home screen.
        screens.until(() -> lockerThought("Worksheet 6") != null && screens.top() instanceof MainActivity);
        // The expected value is whatever the app saved, so the test does not depend on today's
        // date or the time zone.
        long saved = lockerThought("Worksheet 6").get("deadline").asLong();

        // Tab 0 is the locker's drafts page.
        postNowFromLocker(screens, 0, "Worksheet 6");
        // Waits until the posted draft is the newest stored thought.
        screens.until(() -> newestThought().get("message").asText().contains("Worksheet 6"));

        assertEquals(saved, newestThought().get("deadline").asLong());
    }

    /** E7: a scheduled homework posted now from the locker keeps its due time. */
    @Test
    public void scheduledHomeworkPostedNowKeepsItsDueTime() throws Exception {
        // Seeds a scheduled homework straight into the store before sign-in, under the store's
        // lock so the server does not read a half-written entry; its deadline comes after its
        // publish time.
        synchronized (server.store()) {
            ((ArrayNode) server.store().data("locker_thoughts")).addObject().put("tid", 706).put("nid", 101)
                    .put("uid", 11).put("type", "homework").put("status", "scheduled").put("created", 1765690000L)
                    .put("publish_time", 1893456000L).put("deadline", 1893501000L)
                    .put("message", "<p>Bring your lab coat.</p>");
        }
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");

        // Tab 1 is the scheduled page; the row is matched by the text inside the seeded message's
        // paragraph.
        postNowFromLocker(screens, 1, "Bring your lab coat.");
        // Posting now must store a thought with the same tid, 706, that the scheduled entry had.
        screens.until(() -> thought(706) != null);

        // The deadline must be the seeded 1893501000, unchanged by posting early.
        assertEquals(1893501000L, thought(706).get("deadline").asLong());
    }

    /** Taps Post and returns the title of the error dialog it shows, closing the dialog. */
    private static String errorAfterPost(CreateNewPostActivity create) {
        // Taps Post and lets the UI run, since the error dialog is shown after the click rather
        // than during it.
        create.findViewById(R.id.txt_post).performClick();
        frames(300);
        // This relies on the refusal dialog being the most recent one Robolectric has seen; the
        // title is read from the app's own layout ids.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String title = ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString();
        // Closing the dialog keeps it from covering the editor, which later steps still tap.
        dialog.findViewById(R.id.txt_ok).performClick();
        frames(300);
        return title;
    }

    /** Taps Post and returns the message of the error dialog it shows, closing the dialog. */
    private static String errorMessageAfterPost(CreateNewPostActivity create) {
        // Same steps as `errorAfterPost`, but reads `txt_msg`, for errors whose text is in the
        // message rather than the title.
        create.findViewById(R.id.txt_post).performClick();
        frames(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString();
        dialog.findViewById(R.id.txt_ok).performClick();
        frames(300);
        return message;
    }

    /** E1: a question with a poll of two options. */
    @Test
    public void learnerAsksAQuestionWithAPoll() throws Exception {
        // Signs in as the learner, whose editor offers the ask-question option.
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        CreateNewPostActivity create = openEditor(screens, R.id.fab_option_ask_question);

        chooseClassrooms(screens, create, "Mathematics 7A");
        ((EditText) create.findViewById(R.id.ed_rich_text)).setText("Which topic next?");
        create.findViewById(R.id.iv_poll).performClick();
        frames(300);
        // Each option is typed into the same field and then added; "Angles" is added before
        // "Graphs", and that order sets the choice ids checked below.
        for (String option : new String[]{"Angles", "Graphs"}) {
            ((EditText) create.findViewById(R.id.etCreatePoll)).setText(option);
            create.findViewById(R.id.imgAddPollOption).performClick();
            frames(100);
        }
        // Post is tapped twice, with frames run in between; the test waits for the stored post
        // only after the second tap.
        create.findViewById(R.id.txt_post).performClick();
        frames(300);
        create.findViewById(R.id.txt_post).performClick();
        screens.until(() -> newestThought().get("tid").asInt() > seeded);

        JsonNode post = createdThought();
        assertEquals("question", post.get("type").asText());
        assertEquals(101, post.get("nid").asInt());
        assertEquals(12, post.get("uid").asInt());
        // Choice ids are numbered from 1 in the order the options were added: "Angles" gets 1 and
        // "Graphs" gets 2.
        assertEquals("[{\"choice_id\":1,\"title\":\"Angles\"},{\"choice_id\":2,\"title\":\"Graphs\"}]",
                post.get("poll").get("choices").toString());
    }

    /** E4: text shared from another app opens the post editor with that text, through the share options. */
    @Test
    public void textSharedFromAnotherAppBecomesAPost() throws Exception {
        // Signing in first lets the share intent reach a signed-in home screen rather than a
        // login.
        AppHost.signIn(server, "teacher", "teacher123");
        // A plain-text ACTION_SEND like one another app would send, addressed to the start
        // activity.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Notes from today's science club");
        send.setClassName(ApplicationProvider.getApplicationContext(), StartActivity.class.getName());
        // Launches the app from the intent and tracks its screens from there.
        AppHost.Screens screens = new AppHost.Screens(AppHost.start(send));
        // The home screen shows the share options once the classrooms have come from the server.
        screens.until(() -> screens.top() instanceof MainActivity && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.fab_thought) != null);
        assertEquals(MainActivity.class, screens.top().getClass());

        // The options dialog found by the wait; tapping its thought option opens the editor.
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.fab_thought).performClick();
        // The editor must start with the shared text; trimming ignores any whitespace the editor
        // adds around it.
        CreateNewPostActivity create = (CreateNewPostActivity) screens.settle(1500).top();
        assertEquals("Notes from today's science club",
                ((EditText) create.findViewById(R.id.ed_rich_text)).getText().toString().trim());
        // A classroom still has to be chosen before the shared text can be posted.
        chooseClassrooms(screens, create, "Science 7A");
        create.findViewById(R.id.txt_post).performClick();
        screens.until(() -> newestThought().get("tid").asInt() > seeded);

        JsonNode post = createdThought();
        assertEquals(102, post.get("nid").asInt());
        assertTrue(post.get("message").asText(), post.get("message").asText().contains("Notes from today's science club"));
    }

    /** E3: a lesson picked from the materials of the chosen classroom is mentioned in the post. */
    @Test
    public void teacherReferencesALessonInAPost() throws Exception {
        // Opens the editor and chooses a classroom first, since the picker lists that classroom's
        // materials.
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        CreateNewPostActivity create = openEditor(screens, R.id.fab_option_post_thought);
        chooseClassrooms(screens, create, "Mathematics 7A");
        ((EditText) create.findViewById(R.id.ed_rich_text)).setText("Read this first: ");

        create.findViewById(R.id.txt_add_to_your_post).performClick();
        frames(300);
        RecyclerView sources = create.findViewById(R.id.add_attachment_recycler);
        // Position 5 of the attachment sources is taken to be Materials, which the text assertion
        // then confirms.
        View materials = row(sources, 5);
        assertTrue(texts(materials), texts(materials).contains("Materials"));
        materials.performClick();
        // The picker lists the classroom's materials, tabs and lists together, when they come from the server.
        Activity picker = screens.until(() -> screens.top() instanceof MaterialAttachmentActivity
                && texts(screens.top().findViewById(R.id.materials_tab)).contains("Tasks 2")).top();
        // The picker must be on top, with its tab labels loaded, before its fragments are
        // searched.
        assertEquals(MaterialAttachmentActivity.class, picker.getClass());
        assertTrue(texts(picker.findViewById(R.id.materials_tab)).contains("Tasks 2"));
        RecyclerView lessons = null;
        // Several pages may be added; the first fragment whose list already has items is taken as
        // the lessons list.
        for (Fragment fragment : ((FragmentActivity) picker).getSupportFragmentManager().getFragments()) {
            RecyclerView list = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.mRecyclerview);
            if (lessons == null && list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                lessons = list;
            }
        }
        assertNotNull("no materials listed", lessons);
        View lesson = null;
        // The loop stops at the first row whose title is exactly "Fractions", so a row named
        // "Fractions game" does not match.
        for (int i = 0; i < lessons.getAdapter().getItemCount() && lesson == null; i++) {
            View item = row(lessons, i);
            lesson = "Fractions".equals(((TextView) item.findViewById(R.id.txt_title)).getText().toString()) ? item : null;
        }
        assertNotNull("lesson Fractions", lesson);
        // The row must be visible on screen, not merely bound.
        assertTrue("lesson row not drawn", lesson.findViewById(R.id.txt_title).isShown());
        lesson.performClick();
        frames(100);
        TextView count = picker.findViewById(R.id.txt_attachment_material_count);
        // After one tap the picker's counter reads "1".
        assertEquals("1", count.getText().toString());
        // Compares the counter's text colour with its circle's fill colour; equal colours would
        // make the digit invisible.
        assertTrue("count unreadable on its circle", count.getCurrentTextColor()
                != ((android.graphics.drawable.GradientDrawable) count.getBackground()).getColor().getDefaultColor());
        // Attaching returns to the same editor instance, which is then posted.
        picker.findViewById(R.id.attach_material_container).performClick();
        assertEquals(create, screens.settle(1500).top());
        create.findViewById(R.id.txt_post).performClick();
        screens.until(() -> newestThought().get("tid").asInt() > seeded);

        JsonNode post = createdThought();
        assertEquals(101, post.get("nid").asInt());
        // The lesson is stored as an anchor built from the server's base URL, the classroom and
        // the lesson id, with the lesson's name as its text.
        assertTrue(post.get("message").asText(), post.get("message").asText().contains(
                "<a href=\"" + server.getBaseUrl() + "/dash/#/classroom/101/sections/lesson/801\">Fractions</a>"));
    }

    /** E3: a search of the materials picker for a name of two words lists only the material so named. */
    @Test
    public void materialSearchWithASpaceListsTheMaterialSoNamed() throws Exception {
        // The same path as the lesson test: editor, classroom, then Materials at row 5, waiting
        // for the picker to load.
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        CreateNewPostActivity create = openEditor(screens, R.id.fab_option_post_thought);
        chooseClassrooms(screens, create, "Mathematics 7A");
        create.findViewById(R.id.txt_add_to_your_post).performClick();
        frames(300);
        row(create.findViewById(R.id.add_attachment_recycler), 5).performClick();
        Activity picker = screens.until(() -> screens.top() instanceof MaterialAttachmentActivity
                && texts(screens.top().findViewById(R.id.materials_tab)).contains("Tasks 2")).top();

        ((EditText) picker.findViewById(R.id.ed_search)).setText("Fractions game");
        // Waits until the tab bar is shown and counts one lesson, the material with that exact
        // two-word name.
        screens.until(() -> picker.findViewById(R.id.materials_tab).isShown()
                && texts(picker.findViewById(R.id.materials_tab)).contains("Lessons 1"));
        assertTrue(texts(picker.findViewById(R.id.materials_tab)),
                texts(picker.findViewById(R.id.materials_tab)).contains("Lessons 1"));
    }

    /** E5: a lesson row's share button starts a question about the lesson in its classroom. */
    @Test
    public void teacherStartsADiscussionAboutALesson() throws Exception {
        // Opens the teacher's first classroom through a helper shared with the classroom tests.
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity classroom = com.elvalix.android.app.fragments.ClassroomsTest.openClassroom(screens, 0);
        ((androidx.viewpager.widget.ViewPager) classroom.findViewById(R.id.classroom_news_feed_view_pager)).setCurrentItem(1);
        // The sections and, once a section is opened, its materials are listed as they are stored.
        screens.until(() -> {
            RecyclerView shown = classroom.findViewById(R.id.section_recyclerview);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getItemCount() > 0;
        });
        RecyclerView sections = classroom.findViewById(R.id.section_recyclerview);
        // Expands the first section so its materials are listed inside its row.
        row(sections, 0).findViewById(R.id.txt_expand_section).performClick();
        // The lesson row is looked up again after the wait, because rows can be rebound while the
        // list fills in.
        screens.until(() -> fractionsLesson(sections) != null);
        View lesson = fractionsLesson(sections);
        assertNotNull("lesson Fractions", lesson);
        assertTrue("no Share on the lesson row", lesson.findViewById(R.id.classroom_material_lesson_item_share).isShown());
        // The click goes to the share layout around the button; the button itself was only checked
        // for visibility.
        lesson.findViewById(R.id.classroom_material_lesson_item_share_layout).performClick();
        // Sharing a lesson goes back to the home screen, where the post options dialog opens.
        screens.settle(2000);
        assertEquals(MainActivity.class, screens.top().getClass());

        Dialog options = ShadowDialog.getLatestDialog();
        View button = options.findViewById(R.id.fab_question);
        View label = options.findViewById(R.id.fab_question_title);
        assertNotNull("no icon on the option", ((android.widget.ImageView) button).getDrawable());
        // The label must lie fully to the left of the button and overlap it vertically, so it
        // reads as the button's caption.
        assertTrue("label not beside its button", label.getRight() <= button.getLeft()
                && label.getTop() < button.getBottom() && label.getBottom() > button.getTop());
        button.performClick();
        CreateNewPostActivity create = (CreateNewPostActivity) screens.settle(1500).top();
        EditText editor = create.findViewById(R.id.ed_rich_text);
        // `append` keeps what the editor already holds; the feed check below expects the lesson's
        // name to survive as a link.
        editor.append("What did you find hardest?");
        create.findViewById(R.id.txt_post).performClick();
        screens.until(() -> newestThought().get("tid").asInt() > seeded);

        JsonNode post = createdThought();
        assertEquals("question", post.get("type").asText());
        // The question is posted to the lesson's classroom without going through the share screen.
        assertEquals(101, post.get("nid").asInt());

        // C1: in the feed the lesson's name is a link; tapped, it opens the lesson.
        NewsFeedFragmentNew feed = feedIn((FragmentActivity) screens.top());
        String tid = post.get("tid").asText();
        // Pulls the feed down until the new post's tid is listed.
        untilShown(screens, feed, tid);
        // Finds the adapter position of the post; `untilShown` has already confirmed it is in the
        // list.
        int position = 0;
        while (!tid.equals(feed.getNewsFeedAdapter().getMList().get(position).getId())) {
            position++;
        }
        TextView text = row(feed.requireView().findViewById(R.id.newsfeed_recycler), position).findViewById(R.id.txt_post);
        android.text.Spanned shown = (android.text.Spanned) text.getText();
        // The first URLSpan in the shown text must cover exactly "Fractions".
        android.text.style.URLSpan[] links = shown.getSpans(0, shown.length(), android.text.style.URLSpan.class);
        assertEquals(shown.toString(), "Fractions",
                shown.subSequence(shown.getSpanStart(links[0]), shown.getSpanEnd(links[0])).toString());
        android.text.Layout layout = text.getLayout();
        // Touches two characters into the link rather than on its edge, so the point is clearly
        // inside the span.
        int at = shown.getSpanStart(links[0]) + 2;
        // The x coordinate is the text's left padding plus the horizontal offset of that character
        // on its line.
        float x = text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at);
        // The y coordinate is 4 px above the baseline of the character's line, so it falls on the
        // glyphs rather than under them.
        float y = text.getTotalPaddingTop() + layout.getLineBaseline(layout.getLineForOffset(at)) - 4;
        // A down event followed by an up event at the same point, 50 ms later, acts as a tap that
        // the link handling can pick up.
        text.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // The tap must open the lesson's landing screen, which shows the lesson's name.
        Activity landing = screens.until(() -> screens.top() instanceof NewLessonLandingActivity).top();
        assertEquals(NewLessonLandingActivity.class, landing.getClass());
        assertTrue(texts(landing.getWindow().getDecorView()).contains("Fractions"));
    }

    /** E6: the feed menu's Edit changes the post's text; a deadline stays a paid feature. */
    @Test
    public void teacherEditsAPostFromTheFeedMenu() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        NewsFeedFragmentNew feed = feedIn((FragmentActivity) screens.top());
        // Post 501 must be listed before its menu can be opened.
        untilShown(screens, feed, "501");
        menuAction(feed, "501", "Edit");
        // The editor fills in the post and its classroom from the stored ones.
        Activity edit = screens.until(() -> screens.top() instanceof EditPostActivity
                && ((FragmentActivity) screens.top()).getSupportFragmentManager().getFragments().stream()
                        .anyMatch(f -> f instanceof com.elvalix.android.app.fragments.EditPostFragment
                                && !((com.elvalix.android.app.fragments.EditPostFragment) f).getSelectedClassroom()
                                        .isEmpty())
                && texts(screens.top().findViewById(R.id.ed_rich_text)).contains("Welcome to Mathematics 7A!")).top();
        assertEquals(EditPostActivity.class, edit.getClass());
        EditText editor = edit.findViewById(R.id.ed_rich_text);
        assertTrue(editor.getText().toString(), editor.getText().toString().contains("Welcome to Mathematics 7A!"));

        // A deadline is a paid feature: switching it on asks the user to upgrade and stays off.
        android.widget.CompoundButton deadline = edit.findViewById(R.id.deadline_switch);
        // The switch is clicked and frames are run, which gives the upgrade dialog time to open.
        deadline.performClick();
        frames(100);
        android.app.AlertDialog upsell = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(edit.getString(R.string.cannot_add_deadline_if_done_count),
                shadowOf(upsell).getMessage().toString());
        // The switch must still be off after the refusal.
        assertTrue(!deadline.isChecked());
        // The negative button closes the dialog without upgrading.
        upsell.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();

        // Replaces the whole text; the hashtag sits in the new sentence that the store must now
        // hold.
        editor.setText("Welcome to Mathematics 7A! We start with #geometry.");
        edit.findViewById(R.id.txt_post).performClick();
        // Edits update post 501 in place, so the wait reads that tid rather than the newest one.
        screens.until(() -> thought(501).get("message").asText().contains("We start with #geometry.")
                && screens.top() instanceof MainActivity);

        JsonNode post = thought(501);
        assertTrue(post.get("message").asText(), post.get("message").asText().contains("We start with #geometry."));
        assertEquals(101, post.get("nid").asInt());
        // The refused deadline must not reach the stored post.
        assertTrue(post.toString(), !post.has("deadline"));
        assertEquals(MainActivity.class, screens.top().getClass());
    }

    /** E7: the locker's reshare copies the teacher's post into another classroom. */
    @Test
    public void teacherResharesOwnPostToAnotherClassroom() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        // Ends on the reshare screen, filled in with the locker post that has this text.
        Activity reshare = reshareFromLocker(screens, "Welcome to Mathematics 7A!");

        reshare.findViewById(R.id.ivRightArrow).performClick();
        Activity share = classroomsListed(screens);
        assertEquals(ShareClassroomPostActivity.class, share.getClass());
        RecyclerView list = share.findViewById(R.id.classroom_recycler);
        // Clicks every row containing the name, with no break, unlike `chooseClassrooms`.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (texts(row).contains("Science 7A")) {
                row.performClick();
            }
        }
        share.findViewById(R.id.txt_done).performClick();
        // Done must return to the same reshare activity before Post is tapped.
        assertEquals(reshare, screens.settle(1500).top());
        reshare.findViewById(R.id.txt_post).performClick();
        screens.until(() -> newestThought().get("tid").asInt() > seeded);

        // The reshare is a new post with tid `seeded + 1`, stored in the other classroom.
        JsonNode copy = createdThought();
        assertEquals(102, copy.get("nid").asInt());
        assertTrue(copy.get("message").asText(), copy.get("message").asText().contains("Welcome to Mathematics 7A!"));
        // The original post 501 stays in its own classroom.
        assertEquals(101, thought(501).get("nid").asInt());
    }

    /** E7: the reshare of a question opens its poll editor from the poll row. */
    @Test
    public void reshareOfAQuestionOpensThePollEditor() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity reshare = reshareFromLocker(screens, "Which topic should we start with?");
        View poll = reshare.findViewById(R.id.poll_container);
        // The poll row only shows once the reshared question's poll has loaded.
        screens.until(poll::isShown);

        poll.performClick();
        // The poll editor opens as a fragment on the same screen, and the post fragment's
        // container is set to GONE in its place.
        screens.until(() -> reshare.findViewById(R.id.poll_fragment_container).isShown());
        assertEquals(reshare, screens.top());
        assertEquals(View.GONE, reshare.findViewById(R.id.post_fragment_container).getVisibility());
    }

    // ---- the screens

    /** Opens the news feed's post menu and taps the option, ending on the post editor. */
    static CreateNewPostActivity openEditor(AppHost.Screens screens, int option) throws Exception {
        // Works from the feed of whatever activity is on top, normally the home screen after
        // sign-in.
        NewsFeedFragmentNew feed = feedIn((FragmentActivity) screens.top());
        View menu = feed.requireView().findViewById(R.id.base_list_frag_fab);
        // The menu and its option are waited for, since the option view may not exist until the
        // menu is built.
        screens.until(() -> menu.getVisibility() == View.VISIBLE && menu.findViewById(option) != null);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.findViewById(option).performClick();
        // Settling for 1500 ms lets the editor start; the class check fails fast if another screen
        // opened instead.
        Activity top = screens.settle(1500).top();
        assertEquals(CreateNewPostActivity.class, top.getClass());
        return (CreateNewPostActivity) top;
    }

    /** Taps the editor's share-with arrow, checks the classrooms by name and confirms. */
    static void chooseClassrooms(AppHost.Screens screens, CreateNewPostActivity create, String... names)
            throws Exception {
        // The arrow opens the classroom share screen; `classroomsListed` waits until it has rows.
        create.findViewById(R.id.ivRightArrow).performClick();
        Activity share = classroomsListed(screens);
        assertEquals(ShareClassroomPostActivity.class, share.getClass());
        RecyclerView list = share.findViewById(R.id.classroom_recycler);
        List<String> shown = new ArrayList<>();
        // Each name is looked for from the top of the list and the first row whose texts contain
        // it is clicked; a name matching no row fails with every title read so far.
        for (String name : names) {
            boolean found = false;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                View row = row(list, i);
                String title = texts(row);
                // Titles are collected across all names, so the failure message can repeat rows
                // already read for earlier names.
                shown.add(title);
                if (title.contains(name)) {
                    row.performClick();
                    found = true;
                    break;
                }
            }
            assertTrue("No classroom " + name + " in " + shown, found);
        }
        // Lets the clicks take effect before Done is pressed.
        frames(100);
        share.findViewById(R.id.txt_done).performClick();
        // Done must return to the caller's editor, not a new one.
        assertEquals(create, screens.settle(1500).top());
    }

    /** Opens the locker's posts from the More screen and taps reshare on the post with the text; ends on the reshare screen. */
    private static Activity reshareFromLocker(AppHost.Screens screens, String text) throws Exception {
        // Goes through the More tab to the locker, as a user would.
        screens.top().findViewById(R.id.nav_bar_item_more).performClick();
        screens.settle(1000);
        screens.top().findViewById(R.id.more_screen_option_locker).performClick();
        Activity locker = screens.settle(2000).top();
        assertEquals(LockerActivity.class, locker.getClass());
        ((androidx.viewpager.widget.ViewPager) locker.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The locker lists the posts as they are stored, after the server's answer.
        screens.until(() -> ((FragmentActivity) locker).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.elvalix.android.app.fragments.LockerPostFragmentNew
                        && f.getView() != null
                        && ((RecyclerView) f.requireView().findViewById(R.id.mRecyclerview)).getAdapter()
                                .getItemCount() > 0));
        RecyclerView posts = null;
        // Keeps the last fragment of that type found.
        for (Fragment fragment : ((FragmentActivity) locker).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.elvalix.android.app.fragments.LockerPostFragmentNew) {
                posts = fragment.requireView().findViewById(R.id.mRecyclerview);
            }
        }
        assertNotNull(posts);
        View post = null;
        // Takes the first row whose texts contain the post's text.
        for (int i = 0; i < posts.getAdapter().getItemCount() && post == null; i++) {
            View row = row(posts, i);
            post = texts(row).contains(text) ? row : null;
        }
        assertNotNull("post in the locker: " + text, post);
        // On locker rows this container opens the reshare screen.
        post.findViewById(R.id.comment_container).performClick();
        // The reshare screen fills in the post once it has come from the server and been stored; filled in later, it
        // would drop the classroom chosen meanwhile.
        Activity reshare = screens.until(() -> screens.top() instanceof ReshareActivity
                && texts(screens.top().findViewById(R.id.ed_rich_text)).contains(text)).top();
        assertEquals(ReshareActivity.class, reshare.getClass());
        return reshare;
    }

    /**
     * Writes a homework with the text for Mathematics 7A, due today at the hour and minute, and keeps it from the
     * draft sheet; the editor.
     */
    private static CreateNewPostActivity saveHomeworkDraft(AppHost.Screens screens, String text, int hour, int minute)
            throws Exception {
        // Writes a homework for one classroom, then sets its due date and time through two
        // dialogs.
        CreateNewPostActivity homework = openEditor(screens, R.id.fab_option_post_homework);
        chooseClassrooms(screens, homework, "Mathematics 7A");
        ((EditText) homework.findViewById(R.id.ed_rich_text)).setText(text);
        homework.findViewById(R.id.txt_due_date).performClick();
        frames(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screens.until(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the due time to the given hour and minute, in 24-hour form, e.g. 17 and 30 for
        // 17:30.
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Going back from a filled-in editor brings up the draft sheet, whose save button is
        // tapped next.
        homework.onBackPressed();
        homework.findViewById(R.id.save_draft_container).performClick();
        return homework;
    }

    /** Opens the locker from the More screen on the tab (0 drafts, 1 scheduled) and taps Post now on the post with the text. */
    private static void postNowFromLocker(AppHost.Screens screens, int tab, String text) throws Exception {
        // The same route to the locker as in `reshareFromLocker`.
        screens.top().findViewById(R.id.nav_bar_item_more).performClick();
        screens.settle(1000);
        screens.top().findViewById(R.id.more_screen_option_locker).performClick();
        Activity locker = screens.settle(2000).top();
        assertEquals(LockerActivity.class, locker.getClass());
        ((androidx.viewpager.widget.ViewPager) locker.findViewById(R.id.viewpager)).setCurrentItem(tab);
        // Tab 0 is searched as the drafts page; any other tab is searched as the scheduled page.
        Class<? extends Fragment> page = tab == 0 ? com.elvalix.android.app.fragments.DraftPostFragmentNew.class
                : com.elvalix.android.app.fragments.ScheduledPostFragmentNew.class;
        // A one-element array lets the lambda hand the found row back, since a captured local must
        // be effectively final.
        View[] post = new View[1];
        // Re-scans the page's rows on each try, because the list fills in after the server
        // answers.
        screens.until(() -> {
            for (Fragment fragment : ((FragmentActivity) locker).getSupportFragmentManager().getFragments()) {
                if (page.isInstance(fragment) && fragment.getView() != null) {
                    RecyclerView posts = fragment.requireView().findViewById(R.id.mRecyclerview);
                    for (int i = 0; i < posts.getAdapter().getItemCount(); i++) {
                        View row = row(posts, i);
                        if (texts(row).contains(text)) {
                            post[0] = row;
                            return true;
                        }
                    }
                }
            }
            return false;
        });
        // On these locker rows this container is the Post now action.
        post[0].findViewById(R.id.mark_as_done_container).performClick();
    }

    /** Waits until the share screen is on top and lists the classrooms, which it reads from the stored ones. */
    private static Activity classroomsListed(AppHost.Screens screens) throws Exception {
        // The list is read from stored classrooms, so the wait ends once the adapter has at least
        // one row.
        return screens.until(() -> screens.top() instanceof ShareClassroomPostActivity
                && ((RecyclerView) screens.top().findViewById(R.id.classroom_recycler)).getAdapter()
                        .getItemCount() > 0).top();
    }

    /** The row of the lesson Fractions (not its game) among the first section's materials, or null while not listed. */
    private static View fractionsLesson(RecyclerView sections) {
        // The materials list sits inside the first section's row and only has an adapter once the
        // section has loaded.
        RecyclerView materials = row(sections, 0).findViewById(R.id.material_recyclerview);
        for (int i = 0; materials.getAdapter() != null && i < materials.getAdapter().getItemCount(); i++) {
            View item = row(materials, i);
            // Rows mentioning "game" are skipped, so "Fractions game" is not taken for the lesson.
            if (texts(item).contains("Fractions") && !texts(item).contains("game")) {
                return item;
            }
        }
        return null;
    }

    /** Waits until the feed shows the post, pulling the list down as its user would while it does not. */
    static void untilShown(AppHost.Screens screens, NewsFeedFragmentNew feed, String tid) throws Exception {
        // Pulls the swipe-refresh layout down while waiting, for posts made after the feed last
        // loaded.
        screens.untilOrPullDown(feed.requireView().findViewById(R.id.swipe_refresh_layout),
                () -> ids(feed).contains(tid));
    }

    /**
     * Returns the laid-out item view at a position, first running frames, then scrolling to it.
     * Measuring at an exact width of 1080 and a height of at most 1920, then laying the list out,
     * makes it bind the row, so the view holder can be found; a position that still has no holder
     * fails the assertion.
     */
    static View row(RecyclerView list, int position) {
        frames(100);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position, holder);
        return holder.itemView;
    }

    /** The texts the view shows, joined. */
    static String texts(View view) {
        // Text views, edit fields included, give their own text.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Groups join their children's texts, each followed by a space; e.g. two text children "A"
        // and "B" give "A B ". Other views give "".
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(texts(group.getChildAt(i))).append(' ');
            }
        }
        return text.toString();
    }

    private JsonNode thought(int tid) {
        // Searched under the store's lock; the copy keeps later server writes from changing what
        // the test holds. Returns null when no thought has the tid.
        synchronized (server.store()) {
            for (JsonNode thought : server.store().data("thoughts")) {
                if (thought.get("tid").asInt() == tid) {
                    return thought.deepCopy();
                }
            }
        }
        return null;
    }

    /** The draft or scheduled post whose message has the text, in the store, or null. */
    private JsonNode lockerThought(String text) {
        // Returns the first locker entry whose message contains the text; drafts and scheduled
        // posts share this array.
        synchronized (server.store()) {
            for (JsonNode thought : server.store().data("locker_thoughts")) {
                if (thought.get("message").asText().contains(text)) {
                    return thought.deepCopy();
                }
            }
        }
        return null;
    }

    /** The one post made since the start, in the store. */
    private JsonNode createdThought() {
        // If `seeded` is 9, the new post must have tid 10; two posts, or none, fail here.
        JsonNode post = newestThought();
        assertEquals("one new post", seeded + 1, post.get("tid").asInt());
        return post;
    }

    private JsonNode newestThought() {
        // Scans every thought for the highest tid, under the store's lock, and returns a copy of
        // it.
        synchronized (server.store()) {
            JsonNode newest = null;
            for (JsonNode thought : server.store().data("thoughts")) {
                if (newest == null || thought.get("tid").asInt() > newest.get("tid").asInt()) {
                    newest = thought;
                }
            }
            return newest.deepCopy();
        }
    }

    /** E3: typing "@" and the start of a lesson's name in the editor lists the lesson to mention. */
    @Test
    public void typingAMentionListsTheMatchingLesson() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        CreateNewPostActivity create = openEditor(screens, R.id.fab_option_post_thought);
        chooseClassrooms(screens, create, "Mathematics 7A");
        EditText editor = create.findViewById(R.id.ed_rich_text);
        // The editor needs focus for the mention popup to anchor to it.
        editor.requestFocus();
        // Inserts at the cursor, as typing would, so the editor's text change handling sees
        // "@Frac".
        editor.getText().insert(editor.getSelectionStart(), "@Frac");

        screens.until(() -> {
            // The popup is read from Robolectric's application shadow, which tracks the latest
            // PopupWindow shown.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && texts(popup.getContentView()).contains("Fractions");
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no mention list", popup);
        assertTrue(texts(popup.getContentView()), texts(popup.getContentView()).contains("Fractions"));
    }

    /** E4: text shared from another app while the classrooms fail to load still gets the share options. */
    @Test
    public void sharedTextGetsTheShareOptionsWhenTheClassroomsFailToLoad() throws Exception {
        // Signs in while the classroom list still works, so sign-in itself is not affected.
        AppHost.signIn(server, "teacher", "teacher123");
        // From now on the server fails the classroom list.
        ((ObjectNode) server.store().role("teacher").get("classroom")).remove("actions");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Notes from today's science club");
        send.setClassName(ApplicationProvider.getApplicationContext(), StartActivity.class.getName());
        AppHost.Screens screens = new AppHost.Screens(AppHost.start(send));
        // Waits for the home screen and for the options with no loading dialog left showing.
        screens.until(() -> screens.top() instanceof MainActivity && shareOptionsShown());

        assertTrue("share options not shown, or still loading", shareOptionsShown());
    }

    /** E4: text shared into the open home screen gets the share options once the classrooms have come again. */
    @Test
    public void textSharedIntoTheOpenHomeScreenGetsTheShareOptions() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        // Sends a new intent to the open home screen instead of launching the app again.
        MainActivity main = (MainActivity) screens.top();
        HashMap<String, Object> postData = new HashMap<>();
        // The event carries the share in a map: one text item, no attachments.
        postData.put("multipleAttachments", false);
        postData.put("isText", true);
        postData.put("sharedText", "Notes from today's science club");
        main.onNewIntent(new Intent(main, MainActivity.class)
                .putExtra("event", new Contract.ClickEvent(Contract.Event.CREATE_POST_SHARE_CLICK, postData)));
        // The options must show once the classrooms have loaded again.
        screens.until(WritePostTest::shareOptionsShown);

        assertTrue("share options not shown, or still loading", shareOptionsShown());
    }

    /** The share options are the dialog shown last, showing, and no loading dialog shows. */
    private static boolean shareOptionsShown() {
        // Any showing dialog with a progress bar means loading is still under way, so the check
        // fails while one is up.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.progressBar1) != null) {
                return false;
            }
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        // Otherwise the latest dialog must be showing and hold the thought option.
        return latest != null && latest.isShowing() && latest.findViewById(R.id.fab_thought) != null;
    }
}
