package com.elvalix.android.app.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkManager;
import androidx.work.impl.foreground.SystemForegroundService;

import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.OfflineLessonLandingActivity;
import com.elvalix.android.app.activity.OfflineLessonReadingActivityNew;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.dao.OfflineLessonDao;
import com.elvalix.android.app.architecture.entity.LessonAttachmentsDownloadEntity;
import com.elvalix.android.app.services.OfflineLessonService;
import com.elvalix.android.app.worker.OfflineLessonWorker;
import com.elvalix.stub.server.StubLmsServer;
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

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The offline lesson jobs: making a lesson available offline from its landing, the list of offline lessons with
 * removal, the offline landing and reading an offline lesson.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class OfflineLessonsTest {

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
     * K1 and K2: the landing's offline switch downloads the lesson, its pages and the image attached to its second
     * page into the device's store; the notification it ends with opens the offline list, which shows the lesson and
     * removes it on request.
     */
    @Test
    public void offlineSwitchDownloadsTheLessonAndTheListRemovesIt() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity landing = download(screens);

        AppDataBase db = AppDataBase.Companion.getDatabaseInstance(landing);
        assertEquals(1, db.offlineLessonDao().getOfflineLessonByIdMain(801).getOffline());
        assertEquals(3, db.offlineLessonPagesDao().getOfflineLessonPagesMain(801).size());
        screens.until(() -> db.lessonAttachmentDownloadDao().getLessonDownloadAttachmentsByFid("9902") != null);
        LessonAttachmentsDownloadEntity quarters =
                db.lessonAttachmentDownloadDao().getLessonDownloadAttachmentsByFid("9902");
        assertEquals(801, quarters.getLessonId());
        assertArrayEquals(server.store().getObject("site-files", "classroom.png").bytes,
                Files.readAllBytes(new File(quarters.getLocalPath()).toPath()));

        NotificationManager notifications = landing.getSystemService(NotificationManager.class);
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Activity list = AppHost.start(tap);
        AppHost.Screens offline = new AppHost.Screens(list).until(() -> texts(list.getWindow().getDecorView())
                .contains("Fractions"));
        drawFrames();
        assertTrue(texts(list.getWindow().getDecorView()).contains("Fractions"));

        shadowOf(list).clickMenuItem(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        offline.until(() -> db.offlineLessonDao().getOfflineLessonByIdMain(801) == null
                && list.findViewById(R.id.rlEmptyView).getVisibility() == View.VISIBLE);
        drawFrames();
        assertNull(db.offlineLessonDao().getOfflineLessonByIdMain(801));
        assertEquals(View.VISIBLE, list.findViewById(R.id.rlEmptyView).getVisibility());
    }

    /** K3: a row of the offline list opens the lesson's offline landing with its stored pages. */
    @Test
    public void offlineRowOpensTheOfflineLandingWithItsPages() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity landing = openOfflineLanding(screens).top();

        assertEquals(OfflineLessonLandingActivity.class, landing.getClass());
        List<String> shown = texts(landing.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("What is a fraction") && shown.contains("Adding fractions")
                && shown.contains("Fractions in daily life"));
    }

    /** K3: a learner's tap on an offline lesson whose end date has passed removes it and opens no landing. */
    @Test
    public void expiredOfflineLessonIsRemovedInsteadOfOpened() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity landing = download(screens);
        for (JsonNode material : server.store().data("materials")) {
            if (material.get("nid").asInt() == 801) {
                ((ObjectNode) material).put("to_date", 1700000000L);
            }
        }
        NotificationManager notifications = landing.getSystemService(NotificationManager.class);
        Activity list = AppHost.start(shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent)
                .getSavedIntent());
        RecyclerView lessons = list.findViewById(R.id.classroom_material_recycler_view);
        AppHost.Screens offline = new AppHost.Screens(list)
                .until(() -> lessons.findViewHolderForAdapterPosition(0) != null);
        drawFrames();
        lessons.findViewHolderForAdapterPosition(0).itemView.performClick();
        OfflineLessonDao dao = AppDataBase.Companion.getDatabaseInstance(list).offlineLessonDao();
        offline.until(() -> dao.getOfflineLessonByIdMain(801) == null);

        assertNull(dao.getOfflineLessonByIdMain(801));
        assertEquals(list, offline.top());
    }

    /** K4: a page row of the offline landing shows the page's stored content. */
    @Test
    public void offlinePageRowShowsTheStoredPage() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        AppHost.Screens offline = openOfflineLanding(screens);
        Activity landing = offline.top();
        pageRow(landing.getWindow().getDecorView(), "Adding fractions").performClick();
        Activity page = offline.until(() -> offline.top() != landing && texts(offline.top().getWindow().getDecorView())
                .contains("To add fractions, first give them a common denominator.")).top();
        drawFrames();

        assertEquals(OfflineLessonReadingActivityNew.class, page.getClass());
        List<String> shown = texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("To add fractions, first give them a common denominator."));
    }

    /**
     * Downloads lesson "Fractions", opens the offline list from the notification and taps the lesson's row; returns
     * the screens from the list on.
     */
    private static AppHost.Screens openOfflineLanding(AppHost.Screens screens) throws Exception {
        Activity landing = download(screens);
        NotificationManager notifications = landing.getSystemService(NotificationManager.class);
        Activity list = AppHost.start(shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent)
                .getSavedIntent());
        RecyclerView lessons = list.findViewById(R.id.classroom_material_recycler_view);
        AppHost.Screens offline = new AppHost.Screens(list)
                .until(() -> lessons.findViewHolderForAdapterPosition(0) != null);
        drawFrames();
        lessons.findViewHolderForAdapterPosition(0).itemView.performClick();
        offline.until(() -> offline.top() != list
                && texts(offline.top().getWindow().getDecorView()).contains("Fractions in daily life"));
        drawFrames();
        return offline;
    }

    /** The tap area of the page row under the view that shows the title. */
    private static View pageRow(View view, String title) {
        View row = view.findViewById(R.id.llLessonPageItem);
        if (row != null && row.getParent() == view && texts(view).contains(title)) {
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                row = pageRow(((ViewGroup) view).getChildAt(i), title);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** Opens lesson "Fractions" of classroom 101, turns on its offline switch and runs the download it starts. */
    private static Activity download(AppHost.Screens screens) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Activity landing = switchOffline(screens);
        Robolectric.buildService(OfflineLessonService.class, started(app, OfflineLessonService.class.getName()))
                .create().startCommand(0, 1);
        WorkManager work = WorkManager.getInstance(app);
        for (int i = 0; i < 60 && !work.getWorkInfosByTag("OFFLINE_LESSON_WORKER_TAG801").get().get(0).getState()
                .isFinished(); i++) {
            screens.settle(500);
        }
        // Once its pages are in, the worker marks the lesson offline on a thread of its own.
        OfflineLessonDao lessons = AppDataBase.Companion.getDatabaseInstance(app).offlineLessonDao();
        screens.until(() -> lessons.getOfflineLessonByIdMain(801) != null
                && lessons.getOfflineLessonByIdMain(801).getOffline() == 1);
        return landing;
    }

    /** Opens lesson "Fractions" of classroom 101 and turns on its offline switch, which starts the download service. */
    private static Activity switchOffline(AppHost.Screens screens) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        Activity landing = openLesson(screens);
        ((ViewPager) landing.findViewById(R.id.viewPagerLesson)).setCurrentItem(2);
        screens.until(() -> landing.findViewById(R.id.scAvailableOffline) != null
                && landing.findViewById(R.id.scAvailableOffline).isShown());
        drawFrames();
        landing.findViewById(R.id.scAvailableOffline).performClick();
        screens.until(() -> started(app, OfflineLessonService.class.getName()) != null);
        return landing;
    }

    /** Opens lesson "Fractions" from the first section of classroom 101's Materials tab. */
    private static Activity openLesson(AppHost.Screens screens) throws Exception {
        Activity classroom = LessonsTest.openMaterials(screens);
        View fractions = LessonsTest.expandSection(screens, classroom.findViewById(R.id.section_recyclerview), 0);
        RecyclerView materials = fractions.findViewById(R.id.material_recyclerview);
        materials.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity landing = screens.settle(4000).top();
        drawFrames();
        return landing;
    }

    /** Lets the screen's clock run on so that views waiting for the next frame are laid out and drawn. */
    private static void drawFrames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The texts of the shown text views under the view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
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

    /** K1: cancel on the download's notification stops the download and removes the lesson it was storing. */
    @Test
    public void cancelOnTheDownloadNotificationStopsIt() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Application app = ApplicationProvider.getApplicationContext();
        switchOffline(screens);
        WorkManager work = WorkManager.getInstance(app);
        // The site holds the lesson's pages back until the user has cancelled.
        synchronized (server.store()) {
            Robolectric.buildService(OfflineLessonService.class, started(app, OfflineLessonService.class.getName()))
                    .create().startCommand(0, 1);
            Intent foreground = null;
            for (int i = 0; i < 300
                    && (foreground = started(app, SystemForegroundService.class.getName())) == null; i++) {
                AppHost.idle(100);
            }
            Notification progress = foreground.getParcelableExtra("KEY_NOTIFICATION");
            Intent cancel = shadowOf(progress.actions[0].actionIntent).getSavedIntent();
            Robolectric.buildService(OfflineLessonService.class, cancel).create().startCommand(0, 2);
            for (int i = 0; i < 300 && work.getWorkInfosByTag(OfflineLessonWorker.class.getName()).get().stream()
                    .noneMatch(info -> info.getState().isFinished()); i++) {
                AppHost.idle(100);
            }
        }
        screens.settle(3000);

        AppDataBase db = AppDataBase.Companion.getDatabaseInstance(app);
        assertNull(db.offlineLessonDao().getOfflineLessonByIdMain(801));
        assertNull(db.lessonAttachmentDownloadDao().getLessonDownloadAttachmentsByFid("9902"));
    }

    /** The last started service intent of the class, if any. */
    private static Intent started(Application app, String service) {
        Intent found = null;
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent() != null && service.equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        return found;
    }
}
