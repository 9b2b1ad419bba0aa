/*
 * Drives the teacher's app under Robolectric against a stub LMS server that each test starts and
 * stops, opening a draft post's video, sound and PDF attachments from the locker, and a video
 * picked for a comment reply. Each test clicks through the screens and waits on the shared
 * AppHost.Screens, then checks what the player or viewer ended up with: the stream's URI, the
 * shadow MediaPlayer's source, state and size, or the bytes of the file the PDF viewer loaded.
 * ShadowMediaPlayer is told each file's duration beforehand, and playerOf reads a screen's
 * mediaPlayer field by reflection.
 */
package com.elvalix.android.app.fragments;

import static com.elvalix.android.app.fragments.MessagesTest.fragment;
import static com.elvalix.android.app.fragments.MessagesTest.rowWith;
import static com.elvalix.android.app.fragments.NewsFeedTest.homeFeed;
import static com.elvalix.android.app.fragments.NewsFeedTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.LockerActivity;
import com.elvalix.android.app.activity.NativeHLSVideoPlayerActivity;
import com.elvalix.android.app.activity.PdfViewerActivity;
import com.elvalix.android.app.activity.ScormBrowserFragmentActivity;
import com.elvalix.android.app.activity.VideoMediaPlayer;
import com.elvalix.stub.server.StubLmsServer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

/** Attachments of a post: playing its videos and sounds and reading its PDFs. */
@RunWith(RobolectricTestRunner.class)
public class MediaViewersTest {

    /**
     * rowWith matches this with contains, so the draft's row only has to show it somewhere among
     * its text views.
     */
    private static final String POST = "Field trip to the science museum next week.";

    private StubLmsServer server;
    private AppHost.Screens screens;

    @Before
    public void signIn() throws Exception {
        server = AppHost.startServer(0);
        screens = AppHost.signIn(server, "teacher", "teacher123");
    }

    @After
    public void stopServer() {
        // Runs after every test, failing ones included, so the server started in signIn does not
        // outlive its test.
        server.stop();
    }

    @Test
    public void tappedVideoStreamsInThePlayer() throws Exception {
        // The draft with the attachments is picked out by its text from the locker's list; the
        // click goes to the parent of the video thumbnail, not to the thumbnail itself.
        View row = rowWith(drafts(screens), POST);
        ((View) row.findViewById(R.id.attachment_native_video_image).getParent()).performClick();
        Activity player = screens.settle(1000).top();

        assertEquals(NativeHLSVideoPlayerActivity.class, player.getClass());
        Player playing = ((PlayerView) player.findViewById(R.id.native_video_player)).getPlayer();
        // The player is handed the HLS playlist under the stub server's base URL, and
        // play-when-ready being set means playback starts without a further tap.
        assertEquals(Uri.parse(server.getBaseUrl() + "/s3/site-files/museum-tour.m3u8"),
                playing.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(playing.getPlayWhenReady());
    }

    @Test
    public void tappedSoundPlaysInTheDialog() throws Exception {
        // ShadowMediaPlayer looks media info up by data source, so this URL must equal the one the
        // app hands the player; the 0 given with the 65,000 ms is the preparation delay, so
        // preparing finishes at once.
        String url = server.getBaseUrl() + "/s3/site-files/museum-guide.wav";
        // What the device's player learns from the file: it lasts 65 seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(65_000, 0));
        View row = rowWith(drafts(screens), POST);
        attachment(row, "museum-guide.wav").findViewById(R.id.llAttachment).performClick();
        screens.settle(500);

        // Keeps the last AudioPlaybackDialogFragment among the top activity's platform fragments;
        // it is looked up through android.app's FragmentManager rather than the support one.
        AudioPlaybackDialogFragment playback = null;
        for (android.app.Fragment shown : screens.top().getFragmentManager().getFragments()) {
            playback = shown instanceof AudioPlaybackDialogFragment ? (AudioPlaybackDialogFragment) shown : playback;
        }
        Dialog dialog = playback.getDialog();
        TextView length = dialog.findViewById(R.id.finalDuration);
        MediaPlayer player = playerOf(playback);
        // Waits for the duration label to be filled; 65,000 ms then reads 01:05, one minute and
        // five seconds, and if not, the message shows the shadow player's state.
        screens.until(() -> length.getText().length() > 0);
        assertEquals(shadowOf(player).getState().toString(), "01:05", length.getText().toString());
        dialog.findViewById(R.id.fntPlayIcon).performClick();
        // After the play tap the player holds the attachment's URL as its source and is playing,
        // and the pause icon is visible.
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.fntPauseIcon).getVisibility());
    }

    @Test
    public void tappedPdfOpensInThePdfViewer() throws Exception {
        View row = rowWith(drafts(screens), POST);
        attachment(row, "permission-slip.pdf").performClick();
        Activity browser = screens.settle(1000).top();
        assertEquals(ScormBrowserFragmentActivity.class, browser.getClass());
        // Robolectric's WebView fetches nothing, so webViewDownloads makes the request and calls
        // the download listener itself; after that the top screen is PdfViewerActivity.
        webViewDownloads(webView(browser.getWindow().getDecorView()));
        Activity viewer = screens.settle(1000).top();
        assertEquals(PdfViewerActivity.class, viewer.getClass());
        WebView pages = viewer.findViewById(R.id.browser);
        // Waits until the viewer's WebView has been told to load a page.
        screens.until(() -> shadowOf(pages).getLastLoadedUrl() != null);

        String loaded = shadowOf(pages).getLastLoadedUrl();
        String prefix = "file:///android_asset/pdfviewer/web/viewer.html?file=";
        assertTrue(loaded, loaded.startsWith(prefix));
        // The part after file= is URL-decoded, parsed as a URI and reduced to its path, giving the
        // local file the viewer was pointed at; its bytes must equal the PDF the stub server
        // stores in site-files.
        File file = new File(Uri.parse(Uri.decode(loaded.substring(prefix.length()))).getPath());
        assertArrayEquals(server.store().getObject("site-files", "permission-slip.pdf").bytes,
                Files.readAllBytes(file.toPath()));
        // The page it loads, and the pdf.js that page runs, are among the app's assets.
        viewer.getAssets().open("pdfviewer/web/viewer.html").close();
        // As with the line before, open throws an IOException when the asset is absent, so opening
        // and closing it is the whole check.
        viewer.getAssets().open("pdfviewer/build/pdf.worker.min.js").close();
    }

    @Test
    public void pickedVideoPlaysFromTheDevice() throws Exception {
        // What the device's player learns from the file: it lasts 2 minutes 5 seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(125_000, 0));
        // The provider set above answers for any source, so the URI the screen uses need not be
        // known in advance; 125,000 ms shows as 02:05.
        File video = new File(screens.top().getFilesDir(), "picked/visit.mp4");
        Activity player = playPicked(screens, video);

        assertEquals(VideoMediaPlayer.class, player.getClass());
        assertEquals("02:05", ((TextView) player.findViewById(R.id.finalDuration)).getText().toString());
        MediaPlayer playing = playerOf(player);
        assertTrue(playing.isPlaying());
        File played = new File(player.getIntent().getStringExtra(VideoMediaPlayer.FILE_PATH_KEY));
        assertEquals(DataSource.toDataSource(Uri.fromFile(played).toString()), shadowOf(playing).getDataSource());
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(played.toPath()));
    }

    @Test
    public void wideVideoFitsAnUprightScreen() throws Exception {
        // The duration is set as in the test before; this test only looks at the surface's size.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(125_000, 0));
        Activity player = playPicked(screens, new File(screens.top().getFilesDir(), "picked/visit.mp4"));
        // What the device's player learns from the file: its picture is 1280 by 720.
        ReflectionHelpers.setField(shadowOf(playerOf(player)), "videoWidth", 1280);
        ReflectionHelpers.setField(shadowOf(playerOf(player)), "videoHeight", 720);
        SurfaceView surface = player.findViewById(R.id.surface);
        // As the device does once the window's surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }

        // The default display must be upright, width below height, for the picture to be fitted to
        // the screen's width.
        int screenWidth = player.getWindowManager().getDefaultDisplay().getWidth();
        assertTrue(screenWidth < player.getWindowManager().getDefaultDisplay().getHeight());
        assertEquals(screenWidth, surface.getLayoutParams().width);
        // The height keeps the picture's ratio in integer arithmetic: with a width of 1080, 1080 *
        // 720 / 1280 = 607.5, cut to 607.
        assertEquals(screenWidth * 720 / 1280, surface.getLayoutParams().height);
    }

    /**
     * Picks the video through the '+' sheet of a comment reply on post 501, as the system picker hands it back, and
     * plays it from the reply's attachment review; the screen that plays it.
     */
    private static Activity playPicked(AppHost.Screens screens, File video) throws Exception {
        // Opening post 501 from the home feed and then its compose box leads to the reply screen,
        // whose NewCommentReplyFragment holds the attachment list checked below.
        row(homeFeed(screens), "501").itemView.performClick();
        screens.settle(1500).top().findViewById(R.id.llComposeBox).performClick();
        Activity compose = screens.settle(1000).top();
        View reply = fragment(compose, NewCommentReplyFragment.class).requireView();
        reply.findViewById(R.id.post_setting_collapsed_container).performClick();
        // 300 ms of main-looper time lets the expanded settings appear before the first row of the
        // attachment list is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        MessagesTest.row(compose.findViewById(R.id.add_attachment_recycler), 0).performClick();
        // Polls up to 300 times, calling AppHost.idle(100) between checks, until the app has
        // started an activity for a result; peek leaves it queued so the get below still returns
        // it.
        for (int i = 0; i < 300 && shadowOf(compose).peekNextStartedActivityForResult() == null; i++) {
            AppHost.idle(100);
        }
        Intent gallery = shadowOf(compose).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.getAction());
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // As in a new process, the provider finds its folders anew (it keeps them for the process; the last test's
        // folders are gone).
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        // The result carries a content URI from the app's FileProvider authority, as a picker
        // hands back, rather than a plain file path.
        shadowOf(compose).receiveResult(gallery, Activity.RESULT_OK, new Intent()
                .setData(FileProvider.getUriForFile(compose, "com.elvalix.android.app.provider", video)));
        // One entry in the reply's attachment list shows the result was taken in.
        screens.until(() -> fragment(compose, NewCommentReplyFragment.class).getAttachmentList().size() == 1);

        // Tapping the attachment opens its review screen, and the play icon in that screen's first
        // row starts the player that is returned.
        MessagesTest.row(reply.findViewById(R.id.attachment_recycler), 0).findViewById(R.id.frame1).performClick();
        Activity attached = screens.settle(1000).top();
        MessagesTest.row(attached.findViewById(R.id.attachment_recycler), 0).findViewById(R.id.imgVideoPlayIcon)
                .performClick();
        return screens.settle(1000).top();
    }

    /** The teacher's drafts in the locker, opened from the More tab. */
    static RecyclerView drafts(AppHost.Screens screens) throws Exception {
        // More tab, then the locker option; the list of LockerActivity's DraftPostFragmentNew
        // counts as ready only once it holds two drafts.
        screens.top().findViewById(R.id.nav_bar_item_more).performClick();
        screens.settle(1000);
        screens.top().findViewById(R.id.more_screen_option_locker).performClick();
        Activity locker = screens.settle(2000).top();
        assertEquals(LockerActivity.class, locker.getClass());
        RecyclerView drafts = fragment(locker, DraftPostFragmentNew.class).requireView().findViewById(R.id.mRecyclerview);
        screens.until(() -> drafts.getAdapter().getItemCount() == 2);
        return drafts;
    }

    /** The attachment of the post's row that shows the title. */
    static View attachment(View view, String title) {
        // Depth-first, first match wins: a TextView with the title id and exactly this text. From
        // it the walk climbs to the nearest attachment_frame and returns that frame's parent, the
        // whole attachment item; null means no such title under view.
        if (view.getId() == R.id.tvAttachmentTitle && title.equals(((TextView) view).getText().toString())) {
            while (view.getId() != R.id.attachment_frame) {
                view = (View) view.getParent();
            }
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = attachment(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first WebView in the tree, the view itself included; null when
     * there is none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * What the device's WebView does with a page that turns out to be a file: it fetches the page with the headers it
     * was given, following redirects, and hands the file's address and type to the page's download listener.
     */
    private static void webViewDownloads(WebView webView) throws Exception {
        ShadowWebView shadow = shadowOf(webView);
        // The URL and headers are the ones the app last passed to loadUrl, so the request matches
        // what the app asked the WebView to load.
        HttpURLConnection connection = (HttpURLConnection) new URL(shadow.getLastLoadedUrl()).openConnection();
        shadow.getLastAdditionalHttpHeaders().forEach(connection::setRequestProperty);
        assertEquals(200, connection.getResponseCode());
        // HttpURLConnection follows same-protocol redirects by default, and after the response
        // getURL gives the final address, which is what the listener receives; the user agent is
        // passed as an empty string.
        shadow.getDownloadListener().onDownloadStart(connection.getURL().toString(), "",
                connection.getHeaderField("Content-Disposition"), connection.getContentType(),
                connection.getContentLengthLong());
        // Only the response's headers are used, so the connection is closed without reading the
        // body.
        connection.disconnect();
    }

    /** The device's player that the screen plays on. */
    private static MediaPlayer playerOf(Object screen) throws Exception {
        // getDeclaredField looks only at the object's own class, so mediaPlayer must be declared
        // there, not inherited; this serves the dialog fragment and the player activity alike.
        Field player = screen.getClass().getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(screen);
    }
}
