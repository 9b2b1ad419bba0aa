/*
 * Drives the app under Robolectric against a stub LMS server that startServer creates before each
 * test and stopServer stops after it, and checks where signing in and the other ways into the app
 * lead. Some tests first edit the server's store, such as a role's permissions or user 12's
 * home_view, then sign in through signInAs. They then read the navigation bar's ids, the pager's
 * current fragment, the launcher shortcuts and the intents each screen starts. Other tests enter
 * through an EventBus link event, a push passed by hand to the messaging service, or a WebView
 * page, and follow the chain of started screens one by one. signInAs sets the shared screens
 * field, so every wait that uses screens must come after sign-in.
 */
package com.elvalix.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.room.InvalidationTracker;
import androidx.viewpager.widget.ViewPager;

import com.elvalix.android.app.App;
import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.ClassroomEntity;
import com.elvalix.android.app.fragments.BrowserFragmentActivity;
import com.elvalix.android.app.fragments.BulletinBoardNewFragment;
import com.elvalix.android.app.fragments.ManageFragment;
import com.elvalix.android.app.fragments.MoreFragment;
import com.elvalix.android.app.fragments.TeacherCalendarFragment;
import com.elvalix.android.app.services.TeamieFirebaseMessagingService;
import com.elvalix.stub.server.StubLmsServer;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import de.greenrobot.event.EventBus;

/** The home screen by role and home-view type, its shortcuts, and the ways into it: links, pushes and web pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Replaced in each test by startServer, so a store edit a test makes lands on that test's own
     * server.
     */
    private StubLmsServer server;
    /**
     * Set only by signInAs; JUnit makes a new instance per test, so it stays null until that test
     * signs in, and waits called earlier would throw a NullPointerException.
     */
    private AppHost.Screens screens;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer(0);
    }

    @After
    public void stopServer() {
        // As an @After method this also runs when the test fails.
        server.stop();
    }

    /**
     * Every test that inspects the home screen goes through here; if sign-in lands anywhere other
     * than MainActivity, the test fails at this point and the message names the class it found.
     */
    private Activity signInAs(String user, String password) throws Exception {
        screens = AppHost.signIn(server, user, password);
        Activity main = screens.top();
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    /**
     * Reads only the bar's direct children, in layout order, so comparing with a list checks both
     * which tabs exist and their order; a bar with no children gives an empty list.
     */
    private static List<Integer> navItems(Activity main) {
        ViewGroup nav = main.findViewById(R.id.nav_bar_linear_layout);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < nav.getChildCount(); i++) {
            ids.add(nav.getChildAt(i).getId());
        }
        return ids;
    }

    /**
     * Asks the pager's adapter for the item at the pager's current position; the tests check its
     * class, and where they need its views they call getView on it.
     */
    private static Fragment currentPage(Activity main) {
        ViewPager pager = main.findViewById(R.id.main_fragment_container);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /**
     * Throws a ClassCastException if the id is not a TextView and a NullPointerException if the
     * root has no view with that id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets answers arrive until the view shows the text, for up to five seconds, then checks it. */
    private static void assertShows(String expected, View root, int id) throws InterruptedException {
        // Stops as soon as the text matches; after 300 rounds the loop falls through, and the
        // assertion then reports the last text the view showed.
        for (int i = 0; i < 300 && !expected.equals(text(root, id)); i++) {
            AppHost.idle(100);
        }
        assertEquals(expected, text(root, id));
    }

    /** The screen the activity started last, as the system was asked to start it. */
    private static Intent started(Activity activity) {
        // Each call takes the next recorded start from the shadow's queue, so consecutive calls on
        // one activity return its starts in the order they were made.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no screen started", next);
        return next.intent;
    }

    @Test
    public void teacherGetsTeacherTabsAndTheTabsSwitchPages() throws Exception {
        Activity main = signInAs("teacher", "teacher123");
        // The teacher's five tabs, checked in order.
        assertEquals(Arrays.asList(R.id.nav_bar_item_news_feed, R.id.nav_bar_item_classroom, R.id.nav_bar_item_todos,
                R.id.nav_bar_item_notification, R.id.nav_bar_item_more), navItems(main));

        main.findViewById(R.id.nav_bar_item_todos).performClick();

        assertTrue(currentPage(main) instanceof TeacherCalendarFragment);
    }

    @Test
    public void teacherWithChildrenButNoMessagesGetsMoreAndTheBulletinFromTheirTabs() throws Exception {
        ((ObjectNode) server.store().role("teacher").get("permissions")).put("have children", 1).put("read privatemsg", 0);
        // The permission edit above is made before signing in so that it is in place when the app
        // signs in.
        Activity main = signInAs("teacher", "teacher123");

        // With "have children" set and "read privatemsg" cleared, the more and notification tabs
        // lead to these two pages.
        main.findViewById(R.id.nav_bar_item_more).performClick();
        assertTrue(currentPage(main) instanceof MoreFragment);
        main.findViewById(R.id.nav_bar_item_notification).performClick();
        assertTrue(currentPage(main) instanceof BulletinBoardNewFragment);
    }

    @Test
    public void adminWhoIsAlsoStaffGetsLauncherShortcutsWhileChoosingTheMode() throws Exception {
        ((ObjectNode) server.store().role("admin").get("permissions")).put("consider as staff", 1);
        // The admin's role has just been set to count as staff before sign-in.
        Activity main = signInAs("admin", "admin123");
        // The first start asks which mode to use; the classrooms come while it waits for the answer.
        screens.until(() -> !main.getSystemService(ShortcutManager.class).getDynamicShortcuts().isEmpty());

        // No tabs are built yet, because the mode has not been chosen.
        assertTrue(navItems(main).isEmpty());
        List<String> ids = new ArrayList<>();
        for (ShortcutInfo shortcut : main.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            ids.add(shortcut.getId());
        }
        // The id list is the failure message, so a miss shows which shortcuts were there.
        assertTrue(ids.toString(), ids.contains("addMessageComposeId"));
    }

    @Test
    public void launcherShortcutsOfferPostMessageAndEventAndOpenTheirTab() throws Exception {
        Activity main = signInAs("teacher", "teacher123");
        // The wait needs at least three shortcuts, because the subList below throws if there are
        // fewer.
        screens.until(() -> main.getSystemService(ShortcutManager.class).getDynamicShortcuts().size() >= 3);
        List<ShortcutInfo> shortcuts = main.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        List<String> ids = new ArrayList<>();
        for (ShortcutInfo shortcut : shortcuts) {
            ids.add(shortcut.getId());
        }
        assertEquals(Arrays.asList("idThought", "addMessageComposeId", "addEventId"), ids.subList(0, 3));

        // A shortcut's intents form a back stack whose last entry is the screen the launcher
        // shows, so index 1 is the event form and index 0 is the screen beneath it.
        Intent[] eventIntents = shortcuts.get(2).getIntents();
        assertEquals(AddCalendarEventActivity.class.getName(), eventIntents[1].getComponent().getClassName());
        // Only the screen beneath the form is started here, to check that it opens on the calendar
        // tab by itself.
        Activity fromShortcut = AppHost.start(eventIntents[0]);
        screens.until(() -> currentPage(fromShortcut) instanceof TeacherCalendarFragment);

        assertTrue(currentPage(fromShortcut) instanceof TeacherCalendarFragment);
    }

    @Test
    public void enterpriseLearnerDashboardCountsModulesAndOpensThem() throws Exception {
        // The home_view is changed in the store before the learner signs in.
        server.store().user(12).put("home_view", "enterprise");
        Activity main = signInAs("learner", "learner123");

        // Using the decor view lets assertShows find ids anywhere in the window.
        View root = main.getWindow().getDecorView();
        // The counts arrive from the server after the screen is shown, which is why assertShows
        // waits for them.
        assertShows("4", root, R.id.tvAvailableModulesCount);
        assertShows("1", root, R.id.tvModulesCount);

        main.findViewById(R.id.cvModulesCompleted).performClick();
        Intent modules = started(main);
        assertEquals(FragmentContainerActivity.class.getName(), modules.getComponent().getClassName());
        // The enterprise card opens the modules screen at position 0.
        assertEquals(25, modules.getIntExtra("key_fragment", -1));
        // A classroom in review (status 2) comes first.
        assertEquals(0, modules.getIntExtra("position", -1));
    }

    @Test
    public void etiqaDashboardSplitsModulesByStatusAndOpensTheCompletedTab() throws Exception {
        server.store().user(12).put("home_view", "etiqa");
        Activity main = signInAs("learner", "learner123");
        View root = main.getWindow().getDecorView();

        assertShows("1", root, R.id.tvModulesInProgress);
        assertShows("0", root, R.id.tvModulesNotStarted);
        assertShows("1", root, R.id.tvModulesCompleted);
        assertShows("4", root, R.id.tvAvailableModules);

        main.findViewById(R.id.cvModulesCompleted).performClick();
        Intent modules = started(main);
        assertEquals(25, modules.getIntExtra("key_fragment", -1));
        // The etiqa card opens the same screen at position 2, where the enterprise view used 0.
        assertEquals(2, modules.getIntExtra("position", -1));
    }

    @Test
    public void vyaktaDashboardShowsTheFirstClassroomAndOpensIt() throws Exception {
        server.store().user(12).put("home_view", "vyakta");
        ((ObjectNode) server.store().data("classroom_up_next")).putObject("101").put("type", "assignment_clone")
                .put("entity_id", 901).put("name", "Fractions assignment");
        Activity main = signInAs("learner", "learner123");
        // For this home view the dashboard tab comes first.
        assertEquals(Arrays.asList(R.id.nav_bar_item_dashboard, R.id.nav_bar_item_news_feed, R.id.nav_bar_item_todos,
                R.id.nav_bar_item_notification, R.id.nav_bar_item_more), navItems(main));
        // The page's list has the framework id android.R.id.list.
        ListView list = currentPage(main).getView().findViewById(android.R.id.list);
        screens.until(() -> list.getCount() > 0);
        // Builds a fresh row from the adapter instead of taking an on-screen child, so it does not
        // depend on the list having laid out.
        View card = list.getAdapter().getView(0, null, list);
        assertEquals("Mathematics 7A", text(card, R.id.classroom_list_item_title));

        // Position 0 and id 0 match the row built above.
        list.performItemClick(card, 0, 0);

        Intent classroom = started(main);
        // The row tap opens the classroom's news feed.
        assertEquals(ClassroomNewsFeedActivity.class.getName(), classroom.getComponent().getClassName());

        // A tap on the up-next title opens that item, not the classroom.
        screens.untilOrPullDown(currentPage(main).getView().findViewById(R.id.swipe_refresh_layout),
                () -> list.getChildCount() > 0 && "Fractions assignment".equals(text(list.getChildAt(0), R.id.tvUpNextTitle)));
        // The wait above uses untilOrPullDown, which is given the page's swipe_refresh_layout, so
        // the up-next row can show up; only then is the title read from the list's first child.
        View title = list.getChildAt(0).findViewById(R.id.tvUpNextTitle);
        int[] at = new int[2];
        int[] listAt = new int[2];
        title.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // Touch coordinates sent to the list must be relative to the list. For example, a title at
        // window (40, 300), 200 wide and 48 high, in a list at (0, 200) gives x = 40 − 0 + 100 =
        // 140 and y = 300 − 200 + 24 = 124, the title's centre.
        float x = at[0] - listAt[0] + title.getWidth() / 2f;
        float y = at[1] - listAt[1] + title.getHeight() / 2f;
        // Down at time 0 and up at 50 ms make a short tap, well under the platform's long-press
        // timeout.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // The item is taken as opened only once the top screen is the assessment and it shows the
        // up-next title.
        Activity item = screens.until(() -> screens.top() instanceof NativeAssessmentActivity
                && "Fractions assignment".equals(text(screens.top().getWindow().getDecorView(), R.id.txt_assignment_title))).top();
        assertEquals(NativeAssessmentActivity.class, item.getClass());
    }

    @Test
    public void adminGetsWebDashboardPeopleAndManageInTheSignedInSession() throws Exception {
        Activity main = signInAs("admin", "admin123");
        assertEquals(Arrays.asList(R.id.nav_bar_item_dashboard, R.id.nav_bar_item_people, R.id.nav_bar_item_classroom,
                R.id.nav_bar_item_manage, R.id.nav_bar_item_more), navItems(main));
        // The shadow records the last address the WebView loaded and the headers sent with it.
        ShadowWebView dashboard = shadowOf((WebView) currentPage(main).getView().findViewById(R.id.dash_web_view));
        // String.valueOf turns a missing address into "null", so the check is false rather than
        // throwing before anything has loaded.
        screens.until(() -> String.valueOf(dashboard.getLastLoadedUrl()).startsWith(server.getBaseUrl()));
        // The dashboard loads through merge-session, with the encoded dashboard address as
        // redirect_url, and it carries the app's token in X-Teamie-Auth-Key.
        assertEquals(server.getBaseUrl() + "/oauth-api/merge-session?redirect_url="
                + Uri.encode(server.getBaseUrl() + "/dash/#/admin-dashboard?display=minimal"), dashboard.getLastLoadedUrl());
        assertEquals(App.getInstance().getToken(), dashboard.getLastAdditionalHttpHeaders().get("X-Teamie-Auth-Key"));

        main.findViewById(R.id.nav_bar_item_manage).performClick();
        assertTrue(currentPage(main) instanceof ManageFragment);
        currentPage(main).getView().findViewById(R.id.manage_screen_button).performClick();

        Intent browser = started(main);
        assertEquals(BrowserFragmentActivity.class.getName(), browser.getComponent().getClassName());
        // The manage button's browser also goes through merge-session, here redirecting to the
        // site root.
        assertEquals(server.getBaseUrl() + "/oauth-api/merge-session?redirect_url=" + Uri.encode(server.getBaseUrl()),
                browser.getStringExtra("url"));
    }

    @Test
    public void appLinkToAPostOpensThePostNatively() throws Exception {
        Activity main = signInAs("learner", "learner123");

        // The home screen handles the event by starting the link resolver, as the next started
        // intent shows.
        EventBus.getDefault().post(new Contract.ClickEvent(Contract.Event.APP_LINK_CLICK,
                server.getBaseUrl() + "/dash/#/post/901"));
        Intent resolve = started(main);
        assertEquals(AppLinksResolverActivity.class.getName(), resolve.getComponent().getClassName());
        // started only records the intent, so the resolver is built here with it; setup takes it
        // through create, start and resume.
        Activity resolver = Robolectric.buildActivity(AppLinksResolverActivity.class, resolve).setup().get();

        Intent thought = started(resolver);
        assertEquals(ThoughtActivity.class.getName(), thought.getComponent().getClassName());
        assertEquals(901, thought.getIntExtra("THOUGHT_ID_KEY", 0));
        // After starting the post screen with id 901 taken from the link, the resolver finishes.
        assertTrue(resolver.isFinishing());
    }

    @Test
    public void pushOfThisSiteShowsANotificationThatOpensItsPost() throws Exception {
        signInAs("learner", "learner123");
        Context context = App.getInstance();
        // The service is created directly and its onMessageReceived is called by hand, not through
        // Firebase.
        TeamieFirebaseMessagingService service = Robolectric.buildService(TeamieFirebaseMessagingService.class).create()
                .get();
        Map<String, String> data = new HashMap<>();
        data.put("body", "Tara Teacher commented on your post");
        // The first push names another site, and the second names this server's site; only the
        // second should produce a notification.
        data.put("context", "{\"site_id\":\"other.example\",\"type\":\"thought\",\"entity_id\":\"901\"}");
        service.onMessageReceived(new RemoteMessage("push", data, null));
        data.put("context", "{\"site_id\":\"" + server.getSite() + "\",\"type\":\"thought\",\"entity_id\":\"901\"}");
        service.onMessageReceived(new RemoteMessage("push", data, null));

        // The push of another site is dropped.
        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Tara Teacher commented on your post", shadowOf(shown.get(0)).getContentText().toString());
        // The saved intent inside this PendingIntent is what a tap would start.
        PendingIntent tap = shown.get(0).contentIntent;
        // The tapped notification's screen drops the stored classrooms and stores them again as the server sends them.
        AppDataBase database = AppDataBase.Companion.getDatabaseInstance(context);
        AtomicBoolean classroomsChanged = new AtomicBoolean();
        // Any invalidation of the classrooms table sets the flag. The observer is added before the
        // tapped screen opens, so the drop and refill that screen causes are seen.
        InvalidationTracker.Observer classroomsStored = new InvalidationTracker.Observer(ClassroomEntity.TABLE_NAME) {
            @Override
            public void onInvalidated(Set<String> tables) {
                classroomsChanged.set(true);
            }
        };
        database.getInvalidationTracker().addObserver(classroomsStored);
        Activity opened = AppHost.start(shadowOf(tap).getSavedIntent());
        // The screen the tap opens passes straight on to the post with id 901.
        Intent thought = started(opened);
        assertEquals(ThoughtActivity.class.getName(), thought.getComponent().getClassName());
        assertEquals(901, thought.getIntExtra("THOUGHT_ID_KEY", 0));

        // A later push replaces the notification; its tap opens what it now shows. The classroom is looked up in the
        // stored classrooms, which the first tap's screen drops and fetches again: its user waits for that to end.
        screens.until(() -> classroomsChanged.get() && database.classroomDao().getClassroomByIdMain("101") != null);
        // Removed once the wait is over, because the flag is no longer read after it.
        database.getInvalidationTracker().removeObserver(classroomsStored);
        data.put("body", "New posts in Mathematics 7A");
        // A subject push for classroom 101, from the same site.
        data.put("context", "{\"site_id\":\"" + server.getSite() + "\",\"type\":\"subject\",\"entity_id\":\"101\"}");
        service.onMessageReceived(new RemoteMessage("push", data, null));
        shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The count stays at one, not two.
        assertEquals(1, shown.size());
        assertEquals("New posts in Mathematics 7A", shadowOf(shown.get(0)).getContentText().toString());
        // This time the tap leads to the classroom's news feed.
        opened = AppHost.start(shadowOf(shown.get(0).contentIntent).getSavedIntent());
        assertEquals(ClassroomNewsFeedActivity.class.getName(), started(opened).getComponent().getClassName());
    }

    @Test
    public void adminOpensAPushWithoutContextOnTheirHome() throws Exception {
        signInAs("admin", "admin123");
        TeamieFirebaseMessagingService service = Robolectric.buildService(TeamieFirebaseMessagingService.class).create()
                .get();
        Map<String, String> data = new HashMap<>();
        // This push has a body but no context entry.
        data.put("body", "From Tara Teacher: the timetable has changed");
        service.onMessageReceived(new RemoteMessage("push", data, null));
        List<Notification> shown = shadowOf((NotificationManager) App.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());

        Activity opened = AppHost.start(shadowOf(shown.get(0).contentIntent).getSavedIntent());

        // With no context, the tap opens the admin's usual home, with the same five tabs.
        assertEquals(Arrays.asList(R.id.nav_bar_item_dashboard, R.id.nav_bar_item_people, R.id.nav_bar_item_classroom,
                R.id.nav_bar_item_manage, R.id.nav_bar_item_more), navItems(opened));
    }

    @Test
    public void sitePageOpensInTheBrowserThroughMergeSession() throws Exception {
        Activity main = signInAs("learner", "learner123");

        // A site link, as opposed to the app link in the earlier test.
        EventBus.getDefault().post(new Contract.ClickEvent(Contract.Event.TEAMIE_LINK_CLICK,
                server.getBaseUrl() + "/node/101"));
        // The screen the home started for the link is the browser, built here from that intent.
        Activity browser = AppHost.start(started(main));
        // The page's WebView is the first child of the container.
        WebView page = (WebView) ((ViewGroup) browser.findViewById(R.id.webViewContainer)).getChildAt(0);
        screens.until(() -> shadowOf(page).getLastLoadedUrl() != null);
        String url = shadowOf(page).getLastLoadedUrl();
        String key = shadowOf(page).getLastAdditionalHttpHeaders().get("X-Teamie-Auth-Key");
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/oauth-api/merge-session?redirect_url="));

        // What the WebView does with that url and header: the server opens a web session and sends it to the page.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Turning redirects off keeps the 302 and its Location readable instead of following them.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestProperty("X-Teamie-Auth-Key", key);
        assertEquals(302, connection.getResponseCode());
        // The redirect goes to the linked page with display_mode=minimal and clear_messages=true
        // added.
        assertEquals(server.getBaseUrl() + "/node/101?display_mode=minimal&clear_messages=true",
                connection.getHeaderField("Location"));
        // The response starts a web session cookie named SESSweb.
        assertTrue(connection.getHeaderField("Set-Cookie").startsWith("SESSweb="));
    }
}
