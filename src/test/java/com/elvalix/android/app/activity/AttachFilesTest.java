/*
 * Robolectric tests that sign in as a teacher through AppHost against a fresh stub server, then
 * open the post editor with WritePostTest's helpers. They attach documents through pick, add links
 * through the editor's link tool and post, then check the result in the stub store. pick answers
 * the system document picker with a FileProvider content Uri. The tests read the store's
 * "thoughts" data only under the store's lock, through thought, newest or an inline loop. The
 * recorder test registers DeviceMediaStore under the MediaStore authority so that the app's
 * inserts get row Uris and writable files.
 */
package com.elvalix.android.app.activity;

import static com.elvalix.android.app.activity.WritePostTest.chooseClassrooms;
import static com.elvalix.android.app.activity.WritePostTest.openEditor;
import static com.elvalix.android.app.activity.WritePostTest.row;
import static com.elvalix.android.app.activity.WritePostTest.texts;
import static com.elvalix.android.app.activity.WritePostTest.untilShown;
import static com.elvalix.android.app.fragments.NewsFeedTest.feedIn;
import static com.elvalix.android.app.fragments.NewsFeedTest.frames;
import static com.elvalix.android.app.fragments.NewsFeedTest.menuAction;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.MediaRecordingState;
import com.elvalix.android.app.fragments.CreateNewPostFragment;
import com.elvalix.android.app.fragments.NewsFeedFragmentNew;
import com.elvalix.android.app.fragments.PostAudioRecorderFragment;
import com.elvalix.android.app.models.InstructionModel;
import com.elvalix.android.app.models.OneDriveModel;
import com.elvalix.android.app.views.editor.styles.toolbar.ARE_ToolbarDefault;
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Link;
import com.elvalix.android.app.views.editor.styles.toolitems.IARE_ToolItem;
import com.elvalix.stub.server.StubLmsServer;
import com.elvalix.stub.server.StubStore;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Attaching files to a post: picked on the device, uploaded to the site's file store, posted with the post. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlatformDependent.class, instrumentedPackages = "rx.internal.util.PlatformDependent")
public class AttachFilesTest {

    private StubLmsServer server;
    /** The tid of the newest seeded post. */
    private int seeded;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer(0);
        // Read before any test posts; a tid greater than this later marks the post the test made.
        seeded = newest().get("tid").asInt();
    }

    @After
    public void stopServer() {
        // Stopping frees the port, so the next test's server, started on port 0, gets a fresh one.
        server.stop();
    }

    /**
     * F1: a document picked through the '+' sheet's File entry is uploaded to the site's file store, a link put in
     * with the editor's link tool is previewed by the site, and both are posted with the thought.
     */
    @Test
    public void teacherPostsAThoughtWithAPickedDocumentAndALink() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        CreateNewPostActivity create = openEditor(screens, R.id.fab_option_post_thought);
        chooseClassrooms(screens, create, "Science 7A");
        ((EditText) create.findViewById(R.id.ed_rich_text)).setText("Worksheet for Monday");

        // These exact bytes are compared with the stored upload at the end, so the upload must
        // carry the file's content unchanged.
        byte[] content = "%PDF-1.4 leaf worksheet".getBytes(StandardCharsets.UTF_8);
        // Row 4 of the '+' sheet is the File entry that the test's javadoc names.
        pick(create, 4, "worksheet.pdf", content);
        RecyclerView attached = create.findViewById(R.id.attachment_recycler);
        assertTrue(texts(row(attached, 0)), texts(row(attached, 0)).contains("worksheet.pdf"));

        // The stub server serves objects put in its store under /s3/<bucket>/<key>, so the site's
        // preview fetch reads this page's title and description meta, checked after posting.
        String page = server.getBaseUrl() + "/s3/riverside-uploads/pages/leaves.html";
        server.store().putObject("riverside-uploads", "pages/leaves.html", ("<html><head><title>Autumn leaves</title>"
                + "<meta name=\"description\" content=\"Why leaves change colour\"></head></html>")
                .getBytes(StandardCharsets.UTF_8), "text/html", null);
        // Clicks every link tool in the toolbar, which opens the insert-link dialog read below.
        for (IARE_ToolItem tool : ((ARE_ToolbarDefault) create.findViewById(R.id.areToolbar)).getToolItems()) {
            if (tool instanceof ARE_ToolItem_Link) {
                tool.getView(create).performClick();
            }
        }
        // Lets the dialog show before ShadowDialog.getLatestDialog picks it up.
        frames(300);
        Dialog insert = ShadowDialog.getLatestDialog();
        ((EditText) insert.findViewById(R.id.ed_link)).setText(page);
        insert.findViewById(R.id.btn_insert).performClick();
        // The link row appears only once the site's preview has come back, so this waits for a
        // second row rather than checking at once.
        screens.until(() -> attached.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(attached, 1)), texts(row(attached, 1)).contains("Autumn leaves"));

        create.findViewById(R.id.txt_post).performClick();
        // Polls the store until a thought with a tid above the seeded one exists.
        screens.until(() -> newest().get("tid").asInt() > seeded);

        JsonNode post = newest();
        // seeded + 1 shows that exactly one post was added.
        assertEquals(seeded + 1, post.get("tid").asInt());
        assertEquals(102, post.get("nid").asInt());
        JsonNode file = post.path("attachment").path("files").path(0);
        assertEquals(post.toString(), "worksheet.pdf", file.path("title").asText());
        // Stripping this prefix from the href leaves the object key; for example
        // <base>/s3/riverside-uploads/thought/files/a.pdf gives thought/files/a.pdf.
        String prefix = server.getBaseUrl() + "/s3/riverside-uploads/";
        assertTrue(file.toString(), file.path("href").asText().startsWith(prefix + "thought/files/"));
        StubStore.StoredObject stored = server.store().getObject("riverside-uploads",
                file.path("href").asText().substring(prefix.length()));
        assertNotNull("uploaded file", stored);
        assertArrayEquals(content, stored.bytes);
        JsonNode link = post.path("attachment").path("links").path(0);
        assertEquals(link.toString(), page, link.path("href").asText());
        assertEquals("Autumn leaves", link.path("title").asText());
        assertEquals("Why leaves change colour", link.path("description").asText());
        // After posting, the editor has finished and the app is back on MainActivity.
        assertEquals(MainActivity.class, screens.top().getClass());
    }

    /** F1: a link with its own query reaches the site whole; a page the site cannot read is previewed under it. */
    @Test
    public void linkWithItsOwnQueryIsPreviewedWhole() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        CreateNewPostActivity create = openEditor(screens, R.id.fab_option_post_thought);
        // The stored object's key has no query, so the served page is the empty document put
        // below, with no title for a preview.
        String page = server.getBaseUrl() + "/s3/riverside-uploads/pages/leaves.html?week=2&lang=en";
        server.store().putObject("riverside-uploads", "pages/leaves.html",
                "<html></html>".getBytes(StandardCharsets.UTF_8), "text/html", null);
        for (IARE_ToolItem tool : ((ARE_ToolbarDefault) create.findViewById(R.id.areToolbar)).getToolItems()) {
            if (tool instanceof ARE_ToolItem_Link) {
                tool.getView(create).performClick();
            }
        }
        frames(300);
        Dialog insert = ShadowDialog.getLatestDialog();
        ((EditText) insert.findViewById(R.id.ed_link)).setText(page);
        insert.findViewById(R.id.btn_insert).performClick();
        RecyclerView attached = create.findViewById(R.id.attachment_recycler);
        // One row means the preview answer for the link has arrived.
        screens.until(() -> attached.getAdapter().getItemCount() == 1);

        // The row's text holds the full address, query included, showing that the link reached the
        // site whole.
        assertTrue(texts(row(attached, 0)), texts(row(attached, 0)).contains(page));
    }

    /** An attachment removed on the review screen that tapping it opens is left out of the post. */
    @Test
    public void attachmentRemovedOnTheReviewScreenIsNotPosted() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        CreateNewPostActivity create = openEditor(screens, R.id.fab_option_post_thought);
        chooseClassrooms(screens, create, "Science 7A");
        ((EditText) create.findViewById(R.id.ed_rich_text)).setText("This week's worksheet");
        // Different names keep the second pick from being refused as a repeat, which the
        // repeated-document test shows happens for a same-named pick.
        pick(create, 4, "old-worksheet.pdf", "%PDF-1.4 old".getBytes(StandardCharsets.UTF_8));
        pick(create, 4, "worksheet.pdf", "%PDF-1.4 new".getBytes(StandardCharsets.UTF_8));
        RecyclerView attached = create.findViewById(R.id.attachment_recycler);
        assertEquals(2, attached.getAdapter().getItemCount());

        // Tapping an attachment row opens AddAttachmentPostActivity; settle follows that start so
        // it is on top.
        row(attached, 0).performClick();
        Activity review = screens.settle(1500).top();
        assertEquals(AddAttachmentPostActivity.class, review.getClass());
        View old = row(review.findViewById(R.id.attachment_recycler), 0);
        assertTrue(texts(old), texts(old).contains("old-worksheet.pdf"));
        // The row's cross removes the old attachment from the review list; the frames let the list
        // update before Done.
        old.findViewById(R.id.iv_cross).performClick();
        frames(100);
        // Done finishes the review screen; settle removes it from the stack and hands its result
        // back to the editor, whose list then holds only the new file.
        review.findViewById(R.id.txt_done).performClick();
        assertEquals(create, screens.settle(1500).top());
        assertEquals(1, attached.getAdapter().getItemCount());

        create.findViewById(R.id.txt_post).performClick();
        screens.until(() -> newest().get("tid").asInt() > seeded);
        JsonNode files = newest().path("attachment").path("files");
        assertEquals(files.toString(), 1, files.size());
        assertEquals("worksheet.pdf", files.get(0).path("title").asText());
    }

    /** A document picked a second time, or of a type posts do not take, is not attached, with the app's message. */
    @Test
    public void repeatedOrUnknownDocumentIsNotAttached() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        CreateNewPostActivity create = openEditor(screens, R.id.fab_option_post_thought);
        RecyclerView attached = create.findViewById(R.id.attachment_recycler);
        byte[] content = "%PDF-1.4 worksheet".getBytes(StandardCharsets.UTF_8);
        pick(create, 4, "worksheet.pdf", content);
        assertEquals(1, attached.getAdapter().getItemCount());

        // The same name and content picked again shows the app's toast and leaves the count at 1.
        pick(create, 4, "worksheet.pdf", content);
        assertEquals(create.getString(R.string.this_file_has_already_been_attached), ShadowToast.getTextOfLatestToast());
        assertEquals(1, attached.getAdapter().getItemCount());

        // A .exe document is refused with unable_to_access_file, and the count still stays at 1.
        pick(create, 4, "setup.exe", new byte[]{0x4d, 0x5a});
        assertEquals(create.getString(R.string.unable_to_access_file), ShadowToast.getTextOfLatestToast());
        assertEquals(1, attached.getAdapter().getItemCount());
    }

    /** Saving the edit screen keeps the attachments the post had: they are sent back by fid. */
    @Test
    public void editingAPostKeepsItsAttachment() throws Exception {
        // Gives thought 501 a stored file attachment with fid 970 before sign-in, so the feed and
        // the edit screen load the post with it; the store is changed under its lock, as every
        // read in this class does.
        synchronized (server.store()) {
            for (JsonNode thought : server.store().data("thoughts")) {
                if (thought.get("tid").asInt() == 501) {
                    String href = server.getBaseUrl() + "/s3/riverside-uploads/thought/files/syllabus.pdf";
                    ((ObjectNode) thought).putObject("attachment").putArray("files").addObject()
                            .put("fid", 970).put("title", "syllabus.pdf").put("filemime", "application/pdf")
                            .put("filesize", 356).put("document_type", "simple-document")
                            .put("href", href).put("download", href).put("preview", href);
                }
            }
        }
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        NewsFeedFragmentNew feed = feedIn((FragmentActivity) screens.top());
        // Waits until the feed shows post 501, then picks Edit from that post's menu.
        untilShown(screens, feed, "501");
        menuAction(feed, "501", "Edit");
        Activity edit = screens.settle(2000).top();
        assertEquals(EditPostActivity.class, edit.getClass());
        RecyclerView attached = edit.findViewById(R.id.attachment_recycler);
        // The edit screen fills its attachment list from the post it loaded, so this waits for the
        // row to appear.
        screens.until(() -> attached.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(attached, 0)), texts(row(attached, 0)).contains("syllabus.pdf"));

        ((EditText) edit.findViewById(R.id.ed_rich_text)).setText("Welcome to Mathematics 7A! The syllabus is attached.");
        edit.findViewById(R.id.txt_post).performClick();
        // Polls until the store's message for 501 holds the new sentence, that is, until the edit
        // has been saved.
        screens.until(() -> thought(501).get("message").asText().contains("The syllabus is attached."));

        JsonNode post = thought(501);
        assertTrue(post.get("message").asText(), post.get("message").asText().contains("The syllabus is attached."));
        JsonNode files = post.path("attachment").path("files");
        assertEquals(post.toString(), 1, files.size());
        // The same fid 970 as seeded shows that the kept attachment was sent back by its fid
        // rather than uploaded again.
        assertEquals(970, files.get(0).path("fid").asInt());
        assertEquals("syllabus.pdf", files.get(0).path("title").asText());
    }

    /** A press on the mic that the screen takes back within its second starts no recording of its own. */
    @Test
    public void cancelledPressOnTheMicStartsNoRecording() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        CreateNewPostActivity create = openEditor(screens, R.id.fab_option_post_thought);
        // Grants the mic permission, makes external storage report 100,000 blocks for each of its
        // three counts, and registers DeviceMediaStore for the media store authority, before the
        // recorder is opened.
        shadowOf(create.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        create.findViewById(R.id.txt_add_to_your_post).performClick();
        frames(300);
        // Row 3 of the '+' sheet; after it, the editor fragment's first child fragment is taken to
        // be the recorder.
        row(create.findViewById(R.id.add_attachment_recycler), 3).performClick();
        frames(300);
        // The editor is found by type among the activity's fragments, since the list's order is
        // not fixed by this test.
        CreateNewPostFragment editor = (CreateNewPostFragment) create.getSupportFragmentManager().getFragments().stream()
                .filter(CreateNewPostFragment.class::isInstance).findFirst().get();
        PostAudioRecorderFragment recorder =
                (PostAudioRecorderFragment) editor.getChildFragmentManager().getFragments().get(0);
        View mic = recorder.requireView().findViewById(R.id.audio_recorder_container);

        // The cancel below reuses this down time, so both events belong to one gesture.
        long pressed = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(pressed, pressed, MotionEvent.ACTION_DOWN, 10, 10, 0));
        frames(300);
        // The screen's scrolling takes the gesture over.
        mic.dispatchTouchEvent(MotionEvent.obtain(pressed, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL,
                10, 10, 0));
        frames(300);
        // In frame time from the first down: the cancel comes at 300, the second down at 600, IDLE
        // is checked at 1200 and RECORDING at 1800. So the first press, whose second ended at
        // 1000, started nothing, and recording comes from the second press's own hold, between 600
        // and 1200 ms into it.
        long held = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(held, held, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A second after the first press, the mic is held for 0.6 s only: nothing records yet.
        frames(600);
        assertEquals(MediaRecordingState.IDLE, recorder.getState());
        frames(600);
        assertEquals(MediaRecordingState.RECORDING, recorder.getState());
    }

    // ---- the steps

    /**
     * Taps the '+' sheet's row and answers the system picker it starts with a document of the given name and content,
     * as the picker hands it back: a content Uri.
     */
    private static void pick(CreateNewPostActivity create, int option, String name, byte[] content) throws Exception {
        // Opens the '+' sheet and taps the given row; the frames let the sheet and then the
        // picker's start happen.
        create.findViewById(R.id.txt_add_to_your_post).performClick();
        frames(300);
        row(create.findViewById(R.id.add_attachment_recycler), option).performClick();
        frames(300);
        // Taking the picker's intent off the shadow's queue here keeps Screens.step from trying to
        // start it; the picker is answered directly below.
        Intent picker = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // The file lives in the app's own files folder, under picked/, so FileProvider can hand
        // out a Uri for it; getUriForFile throws if no configured path covers the file.
        File document = new File(create.getFilesDir(), "picked/" + name);
        document.getParentFile().mkdirs();
        Files.write(document.toPath(), content);
        // As in a new process, the provider finds its folders anew (it keeps them for the process; the last test's
        // folders are gone).
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        // The authority has to match the provider the app declares, or getUriForFile finds no
        // provider.
        Uri uri = FileProvider.getUriForFile(create, "com.elvalix.android.app.provider", document);
        // Delivers onActivityResult with the original picker intent, RESULT_OK and the Uri as
        // data, as the system picker would return it.
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        // Gives the app time to read the document and add, or refuse, the attachment row.
        frames(300);
    }

    /**
     * Linear search by tid; returns a deep copy so the caller reads it outside the lock while the
     * server goes on changing the store, or null when no thought has that tid.
     */
    private JsonNode thought(int tid) {
        synchronized (server.store()) {
            for (JsonNode thought : server.store().data("thoughts")) {
                if (thought.get("tid").asInt() == tid) {
                    return thought.deepCopy();
                }
            }
        }
        return null;
    }

    /** The newest post in the store. */
    private JsonNode newest() {
        // Expects at least one thought in the store; the one with the largest tid wins, and a
        // later thought with an equal tid does not replace it.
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

    /** A OneDrive file whose own link is missing opens the attachment's address when tapped on the review screen. */
    @Test
    public void oneDriveFileWithoutItsLinkOpensTheAttachmentAddress() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        // An attachment marked as OneDrive whose OneDriveModel carries only a name, so the tap can
        // open only the attachment's own href.
        InstructionModel file = new InstructionModel();
        file.setFileMime("onedrive");
        file.setFid(980);
        file.setHref("https://riverside-my.sharepoint.com/personal/tara/plan.docx");
        OneDriveModel drive = new OneDriveModel();
        drive.setmName("plan.docx");
        file.setOneDriveModel(drive);
        // Started directly rather than through Screens, so the intent the tap starts is read from
        // this activity's own shadow.
        Activity review = AppHost.start(new Intent(screens.top(), AddAttachmentPostActivity.class).putExtra(
                AddAttachmentPostActivity.Companion.getATTACHMENT_LIST_KEY(), new ArrayList<>(List.of(file))));
        frames(300);
        row(review.findViewById(R.id.attachment_recycler), 0).performClick();

        // getNextStartedActivity returns the intent the tap started, or null if the tap started
        // nothing; the null check fails the test in that case.
        Intent opened = shadowOf(review).getNextStartedActivity();
        assertNotNull("the file opens", opened);
        assertEquals(Uri.parse(file.getHref()), opened.getData());
    }

    /** The device's media store: each row it adds is a file that the app that added it may write. */
    public static class DeviceMediaStore extends ContentProvider {
        /**
         * Counts inserts since this provider was created; each insert gets the next number as its
         * row id.
         */
        private int rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, ++rows);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The row id in the Uri's last segment names the file, for example media/1 under the
            // cache folder, and the folder is created on first use.
            File file = new File(getContext().getCacheDir(), "media/" + uri.getLastPathSegment());
            file.getParentFile().mkdirs();
            // parseMode turns a mode such as "w" or "rw" into open flags; the file's content is
            // whatever the app writes to it.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Queries find no rows: the app's recorder only inserts rows and opens their files.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
