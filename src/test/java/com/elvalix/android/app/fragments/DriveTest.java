/*
 * Checks that Google Drive and OneDrive files can be attached to posts and comments, by driving
 * the app under Robolectric against a stub LMS server. Each test starts a fresh server, adds the
 * two drive endpoint entries to the site's private settings and signs in as the teacher before
 * anything else runs. The end-to-end tests walk from the feed through the post or comment editor,
 * the picker and its folder screens. They then check what the server stored, or what the editor's
 * fragment holds. The recreation tests build the picker and folder activities directly, save and
 * rebuild them through their lifecycle, and hand the rebuilt screen a picked file as an activity
 * result.
 */
package com.elvalix.android.app.fragments;

import static com.elvalix.android.app.fragments.MessagesTest.fragment;
import static com.elvalix.android.app.fragments.MessagesTest.rowWith;
import static com.elvalix.android.app.fragments.MessagesTest.texts;
import static com.elvalix.android.app.fragments.NewsFeedTest.homeFeed;
import static com.elvalix.android.app.fragments.NewsFeedTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.CreateNewPostActivity;
import com.elvalix.android.app.activity.GDriveSubActivity;
import com.elvalix.android.app.activity.GdriveFilePickerActivity;
import com.elvalix.android.app.activity.NewCommentsReplyActivity;
import com.elvalix.android.app.activity.OneDrivePickerActivity;
import com.elvalix.android.app.activity.ShareClassroomPostActivity;
import com.elvalix.android.app.models.GoogleDriveModel;
import com.elvalix.stub.server.StubLmsServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Attaching files from Google Drive (through the site's picker token) and OneDrive to a post. */
@RunWith(RobolectricTestRunner.class)
public class DriveTest {

    /**
     * Started anew for each test in signIn and stopped in stopServer. The tests read its store and
     * sometimes change it, holding a lock on the store object while they do.
     */
    private StubLmsServer server;
    /**
     * Handle from sign-in that the tests use to read the foremost activity (top), let the main
     * thread run for a time (settle) and poll for a condition (until).
     */
    private AppHost.Screens screens;

    @Before
    public void signIn() throws Exception {
        // The two endpoint entries go into the site's private settings before signIn runs, so they
        // are already there when the session starts. Both are empty objects, which is all these
        // tests need to show the Drive sources.
        server = AppHost.startServer(0);
        // Jackson's putObject puts a new empty object under "endpoints" and replaces whatever the
        // site held there, so afterwards the site lists only these two endpoints.
        ObjectNode endpoints = ((ObjectNode) server.store().site().get("private")).putObject("endpoints");
        endpoints.putObject("gapps-config-settings");
        endpoints.putObject("onedrive_conf");
        screens = AppHost.signIn(server, "teacher", "teacher123");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** F2: a document picked in a Drive folder is attached to the post and goes with it to the site. */
    @Test
    public void teacherAttachesADriveDocumentFromAFolder() throws Exception {
        // newThought returns the post editor with Science 7A already chosen as the audience, so
        // the post can be sent once the file is attached.
        CreateNewPostActivity create = newThought();
        ((EditText) create.findViewById(R.id.ed_rich_text)).setText("Worksheet for Monday");

        // source opens the editor's attachment list and returns the row titled with the Google
        // Drive string, whose click starts GdriveFilePickerActivity.
        source(create, create.getString(R.string.google_drive_document)).performClick();
        Activity picker = screens.settle(1000).top();
        assertEquals(GdriveFilePickerActivity.class, picker.getClass());
        RecyclerView files = picker.findViewById(R.id.file_recyclerview);
        // The search field turning visible is taken as the sign that the root listing has loaded.
        // Only after that is the row count of 5 meaningful; the rows' texts go into the failure
        // message.
        screens.until(() -> picker.findViewById(R.id.ed_search).getVisibility() == View.VISIBLE);
        assertEquals(texts(files).toString(), 5, files.getAdapter().getItemCount());
        // Opening the Worksheets folder pushes GDriveSubActivity, which here lists exactly one
        // file.
        rowWith(files, "Worksheets").performClick();
        Activity folder = screens.settle(1000).top();
        assertEquals(GDriveSubActivity.class, folder.getClass());
        RecyclerView inFolder = folder.findViewById(R.id.file_recyclerview);
        assertEquals(1, inFolder.getAdapter().getItemCount());
        rowWith(inFolder, "Fractions worksheet").performClick();
        // Picking the file must close both the folder screen and the picker and bring back this
        // same editor. The attachment reaches the fragment later, so the test polls until the list
        // holds one item.
        assertEquals(create, screens.settle(1500).top());
        screens.until(() -> fragment(create, CreateNewPostFragment.class).getAttachmentList().size() == 1);

        // Sending the post stores a new thought on the server. The test polls newestThought
        // because the upload finishes off the main thread.
        create.findViewById(R.id.txt_post).performClick();
        screens.until(() -> newestThought().get("message").asText().contains("Worksheet for Monday"));
        JsonNode post = newestThought();
        assertTrue(post.get("message").asText(), post.get("message").asText().contains("Worksheet for Monday"));
        // Keeps the data of the last attachment group typed "gpicker". If there is none, drive
        // stays null and the next assertion reports size 0 with the attachments JSON as its
        // message.
        JsonNode drive = null;
        for (JsonNode group : post.get("attachments")) {
            drive = "gpicker".equals(group.get("type").asText()) ? group.get("data") : drive;
        }
        assertEquals(post.get("attachments").toString(), 1, drive == null ? 0 : drive.size());
        // The stored Drive entry must carry the picked file's id and name, not only a count.
        assertEquals("drv-doc-fractions", drive.get(0).get("id").asText());
        assertEquals("Fractions worksheet", drive.get(0).get("name").asText());
    }

    /** F2: pulling the Drive list down loads it again: a file added meanwhile comes in, and each file shows once. */
    @Test
    public void pulledDownDriveListIsLoadedAgain() throws Exception {
        // The root listing starts with 5 files, and the test adds a sixth on the server while the
        // picker is open.
        CreateNewPostActivity create = newThought();
        source(create, create.getString(R.string.google_drive_document)).performClick();
        Activity picker = screens.settle(1000).top();
        RecyclerView files = picker.findViewById(R.id.file_recyclerview);
        View search = picker.findViewById(R.id.ed_search);
        screens.until(() -> search.getVisibility() == View.VISIBLE);
        // The store is changed under its own lock, the same lock newestThought takes when reading.
        synchronized (server.store()) {
            // The new document goes into the array under key "11". Its one parent is drv-root-11
            // with isRoot true, so it belongs in the picker's root listing.
            ObjectNode added = ((ArrayNode) server.store().data("drive").get("11")).addObject();
            added.put("id", "drv-doc-reading").put("title", "Reading list")
                    .put("mimeType", "application/vnd.google-apps.document");
            added.putArray("parents").addObject().put("id", "drv-root-11").put("isRoot", true);
        }

        // Pulls the picker's SwipeRefreshLayout down to ask for the listing again.
        AppHost.pullDown(picker.findViewById(R.id.mSwipeRefreshLayout));
        // The wait asks for at least 6 rows and leaves exact counts to the assertions. With 5 old
        // rows plus 1 new, exactly 6 names that are all distinct means the list was replaced. A
        // reload appended to the old rows would give 11.
        screens.until(() -> search.getVisibility() == View.VISIBLE && files.getAdapter().getItemCount() >= 6);

        List<String> names = texts(files);
        assertEquals(names.toString(), 6, files.getAdapter().getItemCount());
        assertEquals(names.toString(), 6, new HashSet<>(names).size());
        assertTrue(names.toString(), names.contains("Reading list"));
    }

    /** F2: a Drive file that its owner may not share is refused by the site; the comment gets no attachment. */
    @Test
    public void driveFileThatMayNotBeSharedIsNotAttachedToAComment() throws Exception {
        // Opens post 501 from the home feed. Its compose box opens the comment reply screen.
        row(homeFeed(screens), "501").itemView.performClick();
        screens.settle(1500).top().findViewById(R.id.llComposeBox).performClick();
        Activity compose = screens.settle(1000).top();
        assertEquals(NewCommentsReplyActivity.class, compose.getClass());
        NewCommentReplyFragment reply = fragment(compose, NewCommentReplyFragment.class);
        // The collapsed settings container opens the reply's attachment sources, and 300 ms of
        // looper time lets their rows lay out before rowWith searches them.
        reply.requireView().findViewById(R.id.post_setting_collapsed_container).performClick();
        frames(300);
        rowWith(compose.findViewById(R.id.add_attachment_recycler), compose.getString(R.string.google_drive_document))
                .performClick();
        Activity picker = screens.settle(1000).top();
        assertEquals(GdriveFilePickerActivity.class, picker.getClass());
        screens.until(() -> picker.findViewById(R.id.ed_search).getVisibility() == View.VISIBLE);
        // Class marks is the file the site refuses to share. The picker still closes and returns
        // to the reply screen.
        rowWith(picker.findViewById(R.id.file_recyclerview), "Class marks").performClick();
        assertEquals(compose, screens.settle(1000).top());
        // The refusal shows only as a toast, so the test waits for its text. After that the reply
        // fragment must hold no attachment.
        screens.until(() -> "Unable to attach attachment".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Unable to attach attachment", ShadowToast.getTextOfLatestToast());
        assertTrue(reply.getAttachmentList().isEmpty());
    }

    /**
     * F3: with OneDrive enabled by the site, its entry in the post editor starts the OneDrive picker; picking cancelled
     * there (the picker's stand-in always cancels) brings the editor back without an attachment.
     */
    @Test
    public void oneDriveEntryStartsTheOneDrivePicker() throws Exception {
        CreateNewPostActivity create = newThought();
        source(create, create.getString(R.string.one_drive_document)).performClick();
        // Running the looper 100 ms lets the click's start request be recorded on the editor's
        // shadow.
        frames(100);

        // peekNextStartedActivityForResult reads the recorded start without removing it. The test
        // checks only that its component is OneDrivePickerActivity.
        assertEquals(OneDrivePickerActivity.class.getName(),
                shadowOf(create).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // The OneDrive picker comes back cancelled, so the editor must be on top again with an
        // empty attachment list.
        assertEquals(create, screens.settle(1500).top());
        assertTrue(fragment(create, CreateNewPostFragment.class).getAttachmentList().isEmpty());
    }

    /** A new thought from the feed's post menu, shared with Science 7A. */
    private CreateNewPostActivity newThought() throws Exception {
        // The feed fragment's view and its floating menu are created after the main screen, so the
        // test waits until the thought option exists before tapping it.
        NewsFeedFragmentNew feed = fragment(screens.top(), NewsFeedFragmentNew.class);
        screens.until(() -> feed.getView() != null
                && feed.getView().findViewById(R.id.fab_option_post_thought) != null);
        feed.requireView().findViewById(R.id.base_list_frag_fab).findViewById(R.id.fab_option_post_thought).performClick();
        CreateNewPostActivity create = (CreateNewPostActivity) screens.settle(1500).top();
        // The right arrow opens the audience screen, ShareClassroomPostActivity.
        create.findViewById(R.id.ivRightArrow).performClick();
        // The share screen lists the classrooms as the device's database gives them, on a thread of its own.
        Activity share = screens.until(() -> screens.top() instanceof ShareClassroomPostActivity
                && ((RecyclerView) screens.top().findViewById(R.id.classroom_recycler)).getAdapter().getItemCount() > 0
                && texts(screens.top().findViewById(R.id.classroom_recycler)).toString().contains("Science 7A")).top();
        assertEquals(ShareClassroomPostActivity.class, share.getClass());
        // Tapping the Science 7A row marks it. The 100 ms of looper time lets that choice register
        // before Done returns to the editor.
        rowWith(share.findViewById(R.id.classroom_recycler), "Science 7A").performClick();
        frames(100);
        share.findViewById(R.id.txt_done).performClick();
        assertEquals(create, screens.settle(1500).top());
        return create;
    }

    /** The editor's row of attachment sources with that title, its list opened. */
    private static View source(CreateNewPostActivity create, String title) {
        // The attachment list is opened on every call. frames(300) lets its rows lay out before
        // rowWith looks for the title.
        create.findViewById(R.id.txt_add_to_your_post).performClick();
        frames(300);
        return rowWith(create.findViewById(R.id.add_attachment_recycler), title);
    }

    /**
     * Picks the stored thought with the largest tid, which is the newest because tids grow. For
     * example, tids 5, 9 and 7 give the one with tid 9. At least one thought must be stored, or
     * newest stays null and deepCopy throws NullPointerException.
     */
    private JsonNode newestThought() {
        synchronized (server.store()) {
            JsonNode newest = null;
            for (JsonNode thought : server.store().data("thoughts")) {
                if (newest == null || thought.get("tid").asInt() > newest.get("tid").asInt()) {
                    newest = thought;
                }
            }
            // The deep copy lets callers read the thought after the lock is released, even if the
            // store changes later.
            return newest.deepCopy();
        }
    }

    private static void frames(long millis) {
        // Moves the main looper's clock on by millis and runs every message due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A file picked in a nested Drive folder reaches the folder screen below it, though that screen was recreated meanwhile. */
    @Test
    public void fileFromANestedFolderComesBackThroughARecreatedFolderScreen() {
        // Builds a Unit 1 folder inside the Worksheets folder and a document inside Unit 1. The
        // intent carries the shown list, which is only the folder, and the complete list, which
        // holds both, so the folder screen can find the children of what it opens.
        GoogleDriveModel unit = driveItem("drv-folder-unit", "Unit 1", "drv-folder-worksheets", "application/vnd.google-apps.folder");
        GoogleDriveModel file = driveItem("drv-doc-angles", "Angles worksheet", "drv-folder-unit", "application/vnd.google-apps.document");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), GDriveSubActivity.class)
                .putExtra(GDriveSubActivity.Companion.getGDRIVE_MODEL_LIST_KEY(), new ArrayList<>(List.of(unit)))
                .putExtra(GDriveSubActivity.Companion.getGDRIVE_MODEL_LIST_COMPLETE_KEY(), new ArrayList<>(List.of(unit, file)));
        // setup() takes the activity through create, start and resume, so its list is bound and
        // can be clicked.
        ActivityController<GDriveSubActivity> folder = Robolectric.buildActivity(GDriveSubActivity.class, intent).setup();
        rowWith(folder.get().findViewById(R.id.file_recyclerview), "Unit 1").performClick();
        // Takes the recorded intent of the nested folder screen. receiveResult later uses it to
        // match the result to that request.
        Intent nested = shadowOf(folder.get()).getNextStartedActivityForResult().intent;

        // The system drops the folder screen meanwhile and builds it again from its saved state.
        Bundle saved = new Bundle();
        // Pause, stop, save and destroy mimic the system reclaiming the folder screen. The new
        // instance is built from the same intent plus the saved Bundle.
        folder.pause().stop().saveInstanceState(saved).destroy();
        GDriveSubActivity again = Robolectric.buildActivity(GDriveSubActivity.class, intent).setup(saved).get();
        // The rebuilt screen gets the nested screen's result holding the picked file. To pass, it
        // must finish with RESULT_OK and hand the file on under the same key.
        shadowOf(again).receiveResult(nested, Activity.RESULT_OK,
                new Intent().putExtra(GDriveSubActivity.Companion.getGDRIVE_MODEL_KEY(), file));

        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals("drv-doc-angles", ((GoogleDriveModel) shadowOf(again).getResultIntent()
                .getSerializableExtra(GDriveSubActivity.Companion.getGDRIVE_MODEL_KEY())).getId());
    }

    /** A file picked in a Drive folder reaches the picker, though the picker was recreated meanwhile. */
    @Test
    public void fileFromAFolderComesBackThroughARecreatedPicker() throws Exception {
        // The picker is built directly, with the signed-in main screen as its context, and it
        // loads its root listing of 5 files from the server.
        Intent intent = new Intent(screens.top(), GdriveFilePickerActivity.class);
        ActivityController<GdriveFilePickerActivity> picker = Robolectric.buildActivity(GdriveFilePickerActivity.class, intent).setup();
        RecyclerView files = picker.get().findViewById(R.id.file_recyclerview);
        screens.until(() -> files.getAdapter().getItemCount() == 5);
        rowWith(files, "Worksheets").performClick();
        // Opening Worksheets records a start for result. Its intent is kept so the rebuilt picker
        // can receive the folder screen's answer.
        Intent folder = shadowOf(picker.get()).getNextStartedActivityForResult().intent;

        Bundle saved = new Bundle();
        picker.pause().stop().saveInstanceState(saved).destroy();
        GdriveFilePickerActivity again = Robolectric.buildActivity(GdriveFilePickerActivity.class, intent).setup(saved).get();
        // Only finishing with RESULT_OK is checked here. The test does not check which file is
        // passed on.
        shadowOf(again).receiveResult(folder, Activity.RESULT_OK, new Intent().putExtra(GDriveSubActivity.Companion.getGDRIVE_MODEL_KEY(),
                driveItem("drv-doc-fractions", "Fractions worksheet", "drv-folder-worksheets", "application/vnd.google-apps.document")));

        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    /**
     * Sets only id, name, parent id and MIME type. The rest of GoogleDriveModel keeps its
     * defaults.
     */
    private static GoogleDriveModel driveItem(String id, String name, String parentId, String mimeType) {
        GoogleDriveModel item = new GoogleDriveModel();
        item.setId(id);
        item.setName(name);
        item.setParentId(parentId);
        item.setMimeType(mimeType);
        return item;
    }
}
