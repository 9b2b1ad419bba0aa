/*
 * Robolectric tests of app work done outside the visible screens, each against a fresh stub LMS
 * server. They cover the calendar home-screen widget and its list service, the periodic CDN cookie
 * worker, polling of audio transcoding status into the Room database, and the site integration
 * settings loaded at start. They also cover a message reply whose file goes to the stub bucket.
 * Results are awaited with screens.until or with loops capped at 300 passes of AppHost.idle. For
 * the widget, the helpers read its last RemoteViews and their private action objects by
 * reflection. They then play the launcher's part by running the list service and sending the
 * list's tap template.
 */
package com.elvalix.android.app.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.elvalix.android.app.App;
import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.LockerActivity;
import com.elvalix.android.app.activity.MessagesThreadActivity;
import com.elvalix.android.app.activity.ThoughtActivity;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.dao.AudioTranscodingDao;
import com.elvalix.android.app.architecture.entity.AudioTranscodingStatusEntity;
import com.elvalix.android.app.fragments.MessageNewFragment;
import com.elvalix.android.app.widgets.CalendarRemoteViewsWidgetService;
import com.elvalix.android.app.widgets.CalendarWidget;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's work off the screens: the home-screen calendar widget, the upload queue, the CDN cookie worker, audio
 * transcoding status and the site integration settings loaded at start.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {

    private StubLmsServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * X1: a widget added to the home screen fetches the upcoming events and lists them through its list service; a tap
     * on a row opens its to-do.
     */
    @Test
    public void homeScreenWidgetListsTheUpcomingToDos() throws Exception {
        App app = ApplicationProvider.getApplicationContext();
        // The widget lists events only for a signed-in user, so sign-in comes first; the returned
        // screens are not used.
        AppHost.signIn(server, "learner", "learner123");
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int widget = shadowOf(manager).createWidget(CalendarWidget.class, R.layout.calendar_widget);
        // The provider is sent ACTION_APPWIDGET_ENABLED by hand, as when a first widget is added,
        // and the loop below waits for its rows.
        shadowOf(manager).getAppWidgetProviderFor(widget)
                .onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        // Polls up to 300 times at 200 ms each, about a minute. It stops once the list service
        // yields rows and the list view is visible.
        for (int i = 0; i < 300 && (rows(manager, widget).isEmpty() || shadowOf(manager).getViewFor(widget)
                .findViewById(R.id.calendar_list).getVisibility() != View.VISIBLE); i++) {
            AppHost.idle(200);
        }

        View shown = shadowOf(manager).getViewFor(widget);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.calendar_list).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.txt_no_todo).getVisibility());
        List<String> rows = rows(manager, widget);
        assertTrue(rows.toString(), rows.contains("Algebra worksheet"));

        // The launcher sends the list's template with the tapped row's fill-in.
        shadowOf(app).clearNextStartedActivities();
        // PendingIntent.send merges the row's fill-in intent into the list's template, which is
        // how a list row's tap reaches the app.
        listTemplate(manager, widget).send(app, 0, fillIn(manager, widget, "Algebra worksheet"));
        // The launched intent is started through AppHost and wrapped in its own Screens so the
        // post screen can be awaited.
        AppHost.Screens screens = new AppHost.Screens(AppHost.start(shadowOf(app).getNextStartedActivity()));
        screens.until(() -> screens.top() instanceof ThoughtActivity
                && texts(screens.top().getWindow().getDecorView()).contains("Finish exercise 3 on page 42."));
        assertEquals(ThoughtActivity.class, screens.top().getClass());
        AppHost.idle(1000);
    }

    /** X1: with no one signed in, the widget asks the user to sign in instead of listing events. */
    @Test
    public void widgetAsksASignedOutUserToSignIn() {
        AppWidgetManager manager = AppWidgetManager.getInstance(ApplicationProvider.getApplicationContext());
        // No one signs in and no enable broadcast is sent; creating the widget alone shows the
        // prompt.
        int widget = shadowOf(manager).createWidget(CalendarWidget.class, R.layout.calendar_widget);

        View shown = shadowOf(manager).getViewFor(widget);
        assertEquals("Please log in to view your events.",
                ((TextView) shown.findViewById(R.id.txt_no_todo)).getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.calendar_list).getVisibility());
    }

    /** Y2: with content security on, the start fetches the CDN cookies and schedules the worker that renews them. */
    @Test
    public void cdnCookiesAreStoredAndRenewedByThePeriodicWorker() throws Exception {
        ((ObjectNode) server.store().site().get("private").get("optional_features")).put("content_security_mode", 1);
        // The content security flag was set on the site's optional features just above, so the app
        // sees it during sign-in.
        AppHost.signIn(server, "learner", "learner123");
        App app = ApplicationProvider.getApplicationContext();
        // The cookie is kept as one string of name=value, domain and path.
        assertEquals(List.of("cdn_session=riverside-cdn; domain=localhost; path=/; "), app.getCookies());

        // Exactly one unique work item under that name is queued, waiting for its next period.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("CDN_WORKER_TAG").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

        ((ObjectNode) server.store().site().get("cdn_cookies").get(0)).put("cookie_value", "riverside-cdn-2");
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(app);
        String id = work.get(0).getId().toString();
        // A periodStartTime above 0 shows the first run already happened at sign-in, with the
        // first cookie value.
        long periodStart = workManager.getWorkDatabase().workSpecDao().getWorkSpec(id).periodStartTime;
        assertTrue("the worker has run once", periodStart > 0);
        // A period passes: the scheduler finds the work due again.
        workManager.getWorkDatabase().workSpecDao()
                .setPeriodStartTime(id, periodStart - Duration.ofMinutes(16).toMillis());
        // The period start was moved 16 minutes back, just over WorkManager's 15-minute minimum
        // repeat interval. rescheduleEligibleWork then hands the work to the scheduler again.
        workManager.rescheduleEligibleWork();
        // Waits up to 300 × 100 ms, about 30 seconds, for the first cookie to carry the value
        // changed on the site.
        for (int i = 0; i < 300 && !app.getCookies().get(0).startsWith("cdn_session=riverside-cdn-2;"); i++) {
            AppHost.idle(100);
        }
        assertEquals(List.of("cdn_session=riverside-cdn-2; domain=localhost; path=/; "), app.getCookies());
    }

    /** Y3: an audio file still being transcoded on the site is polled until its playable copy is ready. */
    @Test
    public void audioBeingTranscodedIsPolledUntilPlayable() throws Exception {
        // The address the finished transcode is expected to report, under the stub server's base
        // URL.
        String playable = server.getBaseUrl() + "/s3/site-files/greeting.m3u8";
        for (JsonNode draft : server.store().data("locker_thoughts")) {
            // Draft 521 in the locker gets one MP3 attachment with fid 961 and an empty playable
            // object.
            if (draft.get("tid").asInt() == 521) {
                ObjectNode audio = ((ObjectNode) draft.get("attachment")).withArray("audios").addObject();
                audio.put("fid", 961).put("title", "greeting.mp3").put("filemime", "audio/mpeg").put("filesize", 2048)
                        .put("href", server.getBaseUrl() + "/s3/site-files/greeting.mp3").putObject("playable");
            }
        }
        // The transcoding entry is keyed by the fid as a string. Its first report is status_int 1
        // with progress 40.
        ObjectNode file = ((ObjectNode) server.store().data("transcoding")).putObject("961");
        file.putObject("transcoding").put("status_int", 1).put("progress", 40);
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        App app = ApplicationProvider.getApplicationContext();
        // The locker is reached through the More tab; only after it opens is the entry for fid 961
        // awaited in the database.
        screens.top().findViewById(R.id.nav_bar_item_more).performClick();
        screens.settle(1000);
        screens.top().findViewById(R.id.more_screen_option_locker).performClick();
        assertEquals(LockerActivity.class, screens.settle(2000).top().getClass());
        AudioTranscodingDao transcodings = AppDataBase.Companion.getDatabaseInstance(app).audioTranscodingDao();
        // The server's integer 40 is stored as the string "40.0". progress() gives null while no
        // row exists, so the loop keeps waiting.
        for (int i = 0; i < 300 && !"40.0".equals(progress(transcodings.getAudioTranscodingById("961"))); i++) {
            AppHost.idle(100);
        }
        assertEquals("40.0", progress(transcodings.getAudioTranscodingById("961")));

        // The server now reports completion: status_int 2, progress 100, and an HLS playlist under
        // the vnd.apple.mpegurl type. The loop below waits for the row to record it.
        file.putObject("transcoding").put("status_int", 2).put("progress", 100);
        file.putObject("playable").put("vnd.apple.mpegurl", playable);
        for (int i = 0; i < 300 && transcodings.getAudioTranscodingById("961").getTranscodingCompleted() != 1; i++) {
            AppHost.idle(100);
        }
        AudioTranscodingStatusEntity done = transcodings.getAudioTranscodingById("961");
        assertEquals(1, done.getTranscodingCompleted());
        // The completed row keeps the playlist URL set on the server.
        assertEquals(playable, done.getPlayableFile());
    }

    /** Y4: the start loads the site's Google Drive and OneDrive settings and the user's actions. */
    @Test
    public void siteIntegrationSettingsAreLoadedAtStart() throws Exception {
        // Empty gapps-config-settings and onedrive_conf objects under the site's private endpoints
        // are all this test adds. The token and client id asserted below come from data the stub
        // server already holds.
        ObjectNode endpoints = ((ObjectNode) server.store().site().get("private")).putObject("endpoints");
        endpoints.putObject("gapps-config-settings");
        endpoints.putObject("onedrive_conf");
        AppHost.signIn(server, "teacher", "teacher123");
        App app = ApplicationProvider.getApplicationContext();

        assertTrue(app.getGAppsConfigSettings());
        assertTrue(app.getGAppsTokenPicker());
        assertEquals("riverside-drive-token-11", app.getGAppsToken());
        assertTrue(app.getOneDriveEnabled());
        assertEquals("riverside-onedrive-app", app.getOneDriveClientId());
        // The user's actions show up as boolean shared preferences keyed by action name, and site
        // permissions are read through getSitePermission, with false as the default.
        assertTrue(app.getSharedPrefs().getBoolean("create homework", false));
        assertTrue(app.getSitePermission("view locker", false));
    }

    /** Y1: a message reply with a file goes through the upload queue: the file reaches the site's bucket first. */
    @Test
    public void replyWithAFileIsUploadedAndPostedByTheQueue() throws Exception {
        App app = ApplicationProvider.getApplicationContext();
        // The parent account signs in with an extra code as well as the password.
        AppHost.Screens screens = AppHost.signInWithCode(server, "parent", "parent123", "246810");
        FragmentActivity main = (FragmentActivity) screens.top();
        main.findViewById(R.id.nav_bar_item_messages).performClick();
        screens.settle(2000);
        RecyclerView inbox = null;
        // The inbox list comes from the MessageNewFragment among the home screen's fragments; if
        // none is found, inbox stays null and firstRow fails.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageNewFragment) {
                inbox = fragment.requireView().findViewById(R.id.mRecyclerview);
            }
        }
        firstRow(inbox).performClick();
        Activity thread = screens.settle(2000).top();
        assertEquals(MessagesThreadActivity.class, thread.getClass());

        // A small file is written to the app's files directory, and FileProvider gives a content
        // URI for it below.
        File agenda = new File(app.getFilesDir(), "agenda.pdf");
        Files.write(agenda.toPath(), "Meeting agenda".getBytes(StandardCharsets.UTF_8));
        thread.findViewById(R.id.txt_reply).performClick();
        thread.findViewById(R.id.ivAttachmentBottom).performClick();
        // Tapping the attachment icon starts a GET_CONTENT picker for a result. The test answers
        // it with RESULT_OK and the file's content URI.
        ShadowActivity.IntentForResult pick = shadowOf(thread).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The authority is the package name plus ".provider".
        Uri picked = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", agenda);
        shadowOf(thread).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ((EditText) thread.findViewById(R.id.ed_reply_bottom)).setText("The agenda is attached.");
        thread.findViewById(R.id.ivReplyBottom).performClick();
        // messages is the live node in the store, so its size grows as the server adds the reply.
        // Waiting for three messages assumes the thread held two before.
        JsonNode messages = server.store().data("threads").get(0).get("messages");
        for (int i = 0; i < 300 && messages.size() < 3; i++) {
            AppHost.idle(100);
        }

        JsonNode reply;
        // The server fills a new message in while it holds its store.
        synchronized (server.store()) {
            reply = messages.get(messages.size() - 1).deepCopy();
        }
        assertEquals("The agenda is attached.", reply.get("body").asText());
        String url = reply.get("attachment").get("href").asText();
        assertTrue(url, url.startsWith("s3://"));
        StubStore.StoredObject uploaded = server.store()
                .getObject("riverside-uploads", url.substring("s3://".length()));
        assertNotNull("the file is in the bucket", uploaded);
        // The bucket holds exactly the bytes written to agenda.pdf.
        assertEquals("Meeting agenda", new String(uploaded.bytes, StandardCharsets.UTF_8));
    }

    /** The texts of the rows that the widget's list service makes for the list the widget shows. */
    private static List<String> rows(AppWidgetManager manager, int widget) throws Exception {
        List<String> texts = new ArrayList<>();
        for (RemoteViews row : rowViews(manager, widget)) {
            // Each row is inflated into a throwaway FrameLayout parent, and its visible texts are
            // collected.
            texts.addAll(texts(row.apply(ApplicationProvider.getApplicationContext(),
                    new FrameLayout(ApplicationProvider.getApplicationContext()))));
        }
        return texts;
    }

    /** The rows that the widget's list service makes for the list the widget shows. */
    private static List<RemoteViews> rowViews(AppWidgetManager manager, int widget) throws Exception {
        List<RemoteViews> rows = new ArrayList<>();
        Intent intent = listIntent(manager, widget);
        // With no adapter intent, the widget has not set up its list yet, so the result is empty
        // and the polling loop keeps going.
        if (intent == null) {
            return rows;
        }
        // The service is built with the intent the widget set on its list, and its factory runs
        // through onCreate, getCount and getViewAt. Null rows are skipped.
        RemoteViewsService service = Robolectric.buildService(CalendarRemoteViewsWidgetService.class, intent)
                .create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(intent);
        factory.onCreate();
        for (int i = 0; i < factory.getCount(); i++) {
            RemoteViews row = factory.getViewAt(i);
            if (row != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The fill-in intent that the row showing the title gives a tap on it. */
    private static Intent fillIn(AppWidgetManager manager, int widget, String title) throws Exception {
        for (RemoteViews row : rowViews(manager, widget)) {
            if (texts(row.apply(ApplicationProvider.getApplicationContext(),
                    new FrameLayout(ApplicationProvider.getApplicationContext()))).contains(title)) {
                for (Object action : actions(row)) {
                    // A row's click is recorded as a SetOnClickResponse action whose response
                    // holds mFillIntent. The first such action in the first row showing the title
                    // is used.
                    if (action.getClass().getSimpleName().equals("SetOnClickResponse")) {
                        return (Intent) field(field(action, "mResponse"), "mFillIntent");
                    }
                }
            }
        }
        throw new AssertionError("No row " + title);
    }

    /** The pending intent that the widget's list of events gives the taps on its rows. */
    private static PendingIntent listTemplate(AppWidgetManager manager, int widget) throws Exception {
        for (Object action : actions(lastViews(manager, widget))) {
            // SetPendingIntentTemplate carries the PendingIntent that the rows of a list share;
            // only the one set on calendar_list is taken.
            if (action.getClass().getSimpleName().equals("SetPendingIntentTemplate")
                    && (int) field(action, "mViewId") == R.id.calendar_list) {
                return (PendingIntent) field(action, "mPendingIntentTemplate");
            }
        }
        throw new AssertionError("No template on the list");
    }

    /** The intent of the list adapter in the views the widget last gave the manager, as a launcher binds it. */
    private static Intent listIntent(AppWidgetManager manager, int widget) throws Exception {
        Intent found = null;
        for (Object action : actions(lastViews(manager, widget))) {
            // If several actions set an adapter intent for CalendarRemoteViewsWidgetService, the
            // last one found is kept.
            if (action.getClass().getSimpleName().equals("SetRemoteViewsAdapterIntent")) {
                Intent candidate = (Intent) field(action, "mIntent");
                if (candidate.getComponent().getClassName().equals(CalendarRemoteViewsWidgetService.class.getName())) {
                    found = candidate;
                }
            }
        }
        return found;
    }

    /** The views the widget last gave the manager. */
    private static RemoteViews lastViews(AppWidgetManager manager, int widget) throws Exception {
        // ShadowAppWidgetManager keeps each widget's state in its private widgetInfos map, keyed
        // by widget id. lastRemoteViews is read from the entry for this widget.
        Field infos = ShadowAppWidgetManager.class.getDeclaredField("widgetInfos");
        infos.setAccessible(true);
        return (RemoteViews) field(((Map<?, ?>) infos.get(shadowOf(manager))).get(widget), "lastRemoteViews");
    }

    private static List<?> actions(RemoteViews views) throws Exception {
        // mActions is the private list of operations a RemoteViews has recorded, such as the click
        // and adapter actions searched above.
        return (List<?>) field(views, "mActions");
    }

    /** The value of the field, declared by the object's class or a superclass. */
    private static Object field(Object object, String name) throws Exception {
        // Walks up the class chain because getDeclaredFields returns only the fields declared by
        // each class itself, not those inherited from a parent.
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    field.setAccessible(true);
                    return field.get(object);
                }
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static String progress(AudioTranscodingStatusEntity transcoding) {
        // Gives null when the database has no row for the file yet.
        return transcoding == null ? null : transcoding.getFileTranscodingStatustypeProgress();
    }

    private static View firstRow(RecyclerView list) throws InterruptedException {
        // Waits up to about 30 seconds for the first item. It then runs the main looper 500 ms
        // more so that the holder at position 0 is laid out; a null holder would throw here.
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() == 0; i++) {
            AppHost.idle(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view and its whole subtree add nothing, so GONE lists and messages are not
        // among the texts. Texts are trimmed and collected depth first.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
