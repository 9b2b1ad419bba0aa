/*
 * Robolectric tests for downloading a post's attachments. Each test signs in as the teacher and
 * finds the field-trip draft's attachment views through helpers from MediaViewersTest and
 * MessagesTest, then taps their download icon. Robolectric's download manager only records
 * requests, so downloadService fetches the file from the stub server, writes it where the request
 * asks and marks the request successful. The tests then check the app's Room records, the saved
 * bytes, and in one case playback of the saved sound. Free space is set per test with
 * ShadowStatFs, which decides whether a download is allowed.
 */
package com.elvalix.android.app.fragments;

import static com.elvalix.android.app.fragments.MediaViewersTest.attachment;
import static com.elvalix.android.app.fragments.MediaViewersTest.drafts;
import static com.elvalix.android.app.fragments.MessagesTest.rowWith;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.dao.AttachmentDownloadsDao;
import com.elvalix.android.app.architecture.dao.NewsFeedAttachmentDao;
import com.elvalix.android.app.architecture.entity.AttachmentDownloadsEntity;
import com.elvalix.stub.server.StubLmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/** Attachments of a post: downloading them to the device. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    /**
     * The server and the signed-in screens are created fresh before each test.
     */
    private StubLmsServer server;
    private AppHost.Screens screens;

    @Before
    public void signIn() throws Exception {
        server = AppHost.startServer(0);
        // Signing in here means every test starts on the home screen as the teacher.
        screens = AppHost.signIn(server, "teacher", "teacher123");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void downloadIconSavesTheFileOnTheDevice() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        AttachmentDownloadsDao downloads = AppDataBase.Companion.getDatabaseInstance(app).attachmentDownloadsDao();
        RecyclerView drafts = drafts(screens);
        // The app records the attachment's size before any download, so the test waits for that
        // record of file 952.
        screens.until(() -> downloads.getAttachmentDownloadEntityByFid("952") != null);
        screens.settle(300);
        byte[] bytes = server.store().getObject("site-files", "permission-slip.pdf").bytes;
        // The recorded size must equal the byte length of the file stored on the server.
        assertEquals(bytes.length, (long) downloads.getAttachmentDownloadEntityByFid("952").getSize());

        // The device has room for it.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
        View file = attachment(rowWith(drafts, "Field trip to the science museum next week."), "permission-slip.pdf");
        file.findViewById(R.id.download_container).performClick();
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request must be queued by the single tap.
        assertEquals(1, manager.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(0));
        assertEquals("permission-slip.pdf", request.getTitle().toString());

        // While it is pending, the app checks the download once a second and leaves the main thread free.
        Thread.sleep(1500);
        // After the real-time wait, the paused main looper must hold fewer than 50 queued
        // messages.
        assertTrue(((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).internalGetSize() < 50);
        // Completes the request so the app's check can find the download finished.
        downloadService(request);
        // The local path is set only after the app sees the download succeed.
        screens.until(() -> downloads.getAttachmentDownloadEntityByFid("952").getLocalPath() != null);

        AttachmentDownloadsEntity stored = downloads.getAttachmentDownloadEntityByFid("952");
        // The stored path is the request's destination as given, and it must end in the teamie
        // folder under the file's name.
        assertEquals(request.getDestination().toString(), stored.getLocalPath());
        assertTrue(stored.getLocalPath(), stored.getLocalPath().endsWith("/teamie/permission-slip.pdf"));
        assertArrayEquals(bytes, Files.readAllBytes(new File(request.getDestination().getPath()).toPath()));
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void downloadWithoutRoomOnTheDeviceIsRefused() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        AttachmentDownloadsDao downloads = AppDataBase.Companion.getDatabaseInstance(app).attachmentDownloadsDao();
        RecyclerView drafts = drafts(screens);
        screens.until(() -> downloads.getAttachmentDownloadEntityByFid("952") != null);
        screens.settle(300);

        // No free or available blocks, so any download must be refused.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 0, 0);
        // The icon checks the space only once the size check has reached the row's attachment (the screen is tall
        // enough to keep the row drawn); until then its user taps again.
        String refused = app.getString(R.string.post_attachment_space_error);
        // Each pass taps again and ends once the refusal toast is the latest toast.
        screens.until(() -> {
            attachment(rowWith(drafts, "Field trip to the science museum next week."), "permission-slip.pdf")
                    .findViewById(R.id.download_container).performClick();
            return refused.equals(ShadowToast.getTextOfLatestToast());
        });

        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // A refused download must not reach the download manager.
        assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void downloadedSoundPlaysFromTheDevice() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        View sound = attachment(rowWith(drafts(screens), "Field trip to the science museum next week."),
                "museum-guide.wav");
        sound.findViewById(R.id.download_container).performClick();
        // The tap shows the "Downloading..." toast right away, before any request completes.
        assertEquals("Downloading...", ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, manager.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(0));
        // The request points at the server's storage path for the site file.
        assertEquals(server.getBaseUrl() + "/s3/site-files/museum-guide.wav", request.getUri().toString());

        File saved = downloadService(request);
        NewsFeedAttachmentDao attachments = AppDataBase.Companion.getDatabaseInstance(app).newsFeedAttachmentDao();
        // The attachment record of file 954 holds the saved file's path once the app has seen the
        // download succeed.
        screens.until(() -> attachments.getNewsfeedAttachmentById("954") != null);
        assertEquals(saved.getPath(), attachments.getNewsfeedAttachmentById("954").getFileUri());
        assertArrayEquals(server.store().getObject("site-files", "museum-guide.wav").bytes,
                Files.readAllBytes(saved.toPath()));

        // The player is given a content URI through the app's FileProvider, so the media info is
        // registered under that same URI.
        Uri local = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", saved);
        // A length of 3000 ms with no preparation delay; 3000 ms is 3 seconds, shown as 00:03.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, local), new ShadowMediaPlayer.MediaInfo(3_000, 0));
        sound.findViewById(R.id.llAttachment).performClick();
        // The player shows its length only after preparing, so the test waits until it is
        // non-empty.
        screens.until(() -> !duration(screens).isEmpty());
        assertEquals("00:03", duration(screens));
    }

    /** The length that the shown sound player gives, empty until it has one. */
    private static String duration(AppHost.Screens screens) {
        // Looks through the framework fragment manager, where the audio dialog is expected, not
        // the support one.
        for (android.app.Fragment shown : screens.top().getFragmentManager().getFragments()) {
            // The dialog must exist before its duration view can be read; until then the loop
            // falls through to the empty string.
            if (shown instanceof AudioPlaybackDialogFragment && ((AudioPlaybackDialogFragment) shown).getDialog() != null) {
                return ((TextView) ((AudioPlaybackDialogFragment) shown).getDialog().findViewById(R.id.finalDuration))
                        .getText().toString();
            }
        }
        return "";
    }

    /**
     * What the device's download service does with a request: fetches its address with its headers, following
     * redirects, saves the file where the request asks and marks the download done.
     */
    private static File downloadService(ShadowDownloadManager.ShadowRequest request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        // Passes on every header the app set, so requests that need the app's headers are served
        // as they would be for the app.
        for (Pair<String, String> header : request.getRequestHeaders()) {
            connection.setRequestProperty(header.first, header.second);
        }
        // Any status other than 200 fails the test before a file is written.
        assertEquals(200, connection.getResponseCode());
        File saved = new File(request.getDestination().getPath());
        // The destination folder may not exist yet, so it is created first.
        saved.getParentFile().mkdirs();
        try (InputStream in = connection.getInputStream()) {
            // The whole body is read into memory and written in one call.
            Files.write(saved.toPath(), in.readAllBytes());
        }
        // Until the status is successful, the app's check keeps seeing the download as pending.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        return saved;
    }
}
