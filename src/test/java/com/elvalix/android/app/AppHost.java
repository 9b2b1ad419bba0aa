package com.elvalix.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.elvalix.android.app.activity.StartActivity;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.core.BuildConfig;
import com.elvalix.core.auth.TeamieAuthenticatorService;
import com.elvalix.stub.server.StubLmsServer;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * The parts of Android that a device gives the app and Robolectric leaves to the test: the stub LMS server in place of
 * the school's site and the app's fixed hosts, the app's own bound service, and the activities that one activity
 * starts for the next.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Starts the stub server on the given port (0 for any) and points the app's fixed hosts at it; gives the app the
     * WorkManager that its start-up initializer gives it on a device; frames come as the main thread's clock goes on
     * (see {@link #idle}), so an animation that repeats until the user acts does not hold the main thread.
     */
    public static StubLmsServer startServer(int port) throws Exception {
        // As in a new process, the app gets a new event bus: the last test's would keep its screens as subscribers
        // and its main-thread delivery waiting on a message that Robolectric dropped with that test's main looper.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Likewise a new, empty database: the last test's would still hold what that test's screens stored (and its
        // rows outlive the instance).
        AppDataBase.Companion.setSInstance(null);
        AppDataBase.Companion.getDatabaseInstance(ApplicationProvider.getApplicationContext()).clearAllTables();
        StubLmsServer server = StubLmsServer.start(port);
        System.setProperty("elvalix.api.host", server.getBaseUrl());
        System.setProperty("elvalix.utils.host", server.getBaseUrl());
        System.setProperty("elvalix.drive.host", server.getBaseUrl());
        App application = ApplicationProvider.getApplicationContext();
        TeamieAuthenticatorService service = Robolectric.buildService(TeamieAuthenticatorService.class).create().get();
        Intent bind = new Intent(application, TeamieAuthenticatorService.class)
                .putExtra(TeamieAuthenticatorService.KEY_TEAMIE_BINDER, true);
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, TeamieAuthenticatorService.class), service.onBind(bind));
        shadowOf(AccountManager.get(application)).addAuthenticator(BuildConfig.ACMGR_ACCOUNT_TYPE);
        ShadowChoreographer.setPaused(true);
        WorkManagerImpl.setDelegate(new WorkManagerImpl(application, new Configuration.Builder().build(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), true));
        return server;
    }

    /**
     * Runs what is queued on the main thread, waiting up to the given time for network answers; the main thread's
     * clock, and with it the screen's frames and animations, goes on as the time passes.
     */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pulls the list down far enough to refresh it: the layout calls its refresh listener at the end of the spinner's
     * animation, which Robolectric does not draw, so the listener is called as that animation's end would call it.
     */
    public static void pullDown(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Starts the activity of the intent as the system would. */
    public static Activity start(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        return controller.setup().get();
    }

    /** Starts the app from its launcher. */
    public static Screens launch() throws Exception {
        return new Screens(start(new Intent(ApplicationProvider.getApplicationContext(), StartActivity.class)));
    }

    /**
     * The screens of a run as the system keeps them: each activity that a screen starts is started, and each one
     * that finishes hands its result to the screen that started it for one.
     */
    public static final class Screens {
        private final List<Activity> stack = new ArrayList<>();
        private final Map<Activity, Activity> callers = new HashMap<>();
        private final Map<Activity, Integer> requestCodes = new HashMap<>();
        private final Map<Activity, Intent> intents = new HashMap<>();

        public Screens(Activity first) {
            stack.add(first);
        }

        /** The screen on top. */
        public Activity top() {
            return stack.get(stack.size() - 1);
        }

        /**
         * Lets the screens work, following every start and finish, until nothing has moved for the given time
         * (network answers included: a call to the stub server counts as a move until it is answered).
         */
        public Screens settle(long millis) throws Exception {
            long end = System.currentTimeMillis() + 60_000;
            long quietUntil = System.currentTimeMillis() + millis;
            long calls = StubLmsServer.activity();
            while (System.currentTimeMillis() < quietUntil && System.currentTimeMillis() < end) {
                idle(100);
                if (step() | calls != (calls = StubLmsServer.activity())) {
                    quietUntil = System.currentTimeMillis() + millis;
                }
            }
            return this;
        }

        /**
         * Lets the screens work and draw their frames until the condition holds, as a user waits for a list to come
         * (at most 30 seconds, however busy the machine).
         */
        public Screens until(BooleanSupplier shown) throws Exception {
            long end = System.currentTimeMillis() + 30_000;
            while (!shown.getAsBoolean() && System.currentTimeMillis() < end) {
                settle(300);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            return this;
        }

        /**
         * Waits as {@link #until} does; while the condition still fails, pulls the list down to load it again, as its
         * user would, and waits once more, three times at most (a list built while its stored rows were being replaced
         * can miss some on a busy machine).
         */
        public Screens untilOrPullDown(SwipeRefreshLayout list, BooleanSupplier shown) throws Exception {
            until(shown);
            for (int pulls = 0; pulls < 3 && !shown.getAsBoolean(); pulls++) {
                pullDown(list);
                until(shown);
            }
            return this;
        }

        /** Starts what the screens started and hands the results of finished screens back; true if any moved. */
        private boolean step() throws Exception {
            boolean moved = false;
            // Robolectric keeps one list of started activities for the whole app; as on a device, the screen on
            // top is the one that started the next.
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                Intent intent = new Intent(next.intent);
                if (intent.getComponent() == null) {
                    // An implicit intent goes to the app's activity whose filter takes it, if any.
                    ResolveInfo info = top().getPackageManager().resolveActivity(intent, 0);
                    if (info != null && info.activityInfo.packageName.equals(top().getPackageName())) {
                        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    }
                }
                if (intent.getComponent() != null) {
                    Activity started = start(intent);
                    callers.put(started, top());
                    requestCodes.put(started, next.requestCode);
                    intents.put(started, next.intent);
                    stack.add(started);
                    moved = true;
                }
            }
            for (Activity activity : new ArrayList<>(stack)) {
                if (activity.isFinishing() && stack.size() > 1) {
                    stack.remove(activity);
                    Activity caller = callers.get(activity);
                    Integer requestCode = requestCodes.get(activity);
                    if (caller != null && stack.contains(caller) && requestCode != null && requestCode >= 0) {
                        shadowOf(caller).receiveResult(intents.get(activity), shadowOf(activity).getResultCode(),
                                shadowOf(activity).getResultIntent());
                    }
                    moved = true;
                }
            }
            return moved;
        }
    }

    /** Starts the app from its launcher and signs in with a password on the stub server, ending on the home screen. */
    public static Screens signIn(StubLmsServer server, String username, String password) throws Exception {
        Screens screens = launch().settle(300);
        Activity splash = screens.top();
        ((EditText) splash.findViewById(R.id.etSite)).setText(server.getSite());
        splash.findViewById(R.id.btnNext).performClick();
        Activity login = screens.until(() -> screens.top().findViewById(R.id.btnManualLogin) != null).top();
        login.findViewById(R.id.btnManualLogin).performClick();
        ((EditText) login.findViewById(R.id.etUsername)).setText(username);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnManualLogin).performClick();
        return screens.until(() -> screens.top() != login).settle(3000);
    }

    /** Signs in as {@link #signIn} does, then enters the two-factor code on the screen that asks for it. */
    public static Screens signInWithCode(StubLmsServer server, String username, String password, String code)
            throws Exception {
        Screens screens = signIn(server, username, password);
        Activity twoFactor = screens.top();
        ((EditText) twoFactor.findViewById(R.id.etOTP)).setText(code);
        twoFactor.findViewById(R.id.btnSubmitOtp).performClick();
        return screens.settle(3000);
    }
}
