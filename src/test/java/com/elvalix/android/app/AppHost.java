package com.elvalix.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.elvalix.core.auth.TeamieAuthenticatorService;
import com.elvalix.stub.server.StubLmsServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The parts of Android that a device gives the app and Robolectric leaves to the test: the stub LMS server in place of
 * the school's site and the app's fixed hosts, the app's own bound service, and the activities that one activity
 * starts for the next.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the stub server on the given port (0 for any) and points the app's fixed hosts at it. */
    public static StubLmsServer startServer(int port) throws Exception {
        StubLmsServer server = StubLmsServer.start(port);
        System.setProperty("elvalix.api.host", server.getBaseUrl());
        System.setProperty("elvalix.utils.host", server.getBaseUrl());
        App application = ApplicationProvider.getApplicationContext();
        TeamieAuthenticatorService service = Robolectric.buildService(TeamieAuthenticatorService.class).create().get();
        Intent bind = new Intent(application, TeamieAuthenticatorService.class)
                .putExtra(TeamieAuthenticatorService.KEY_TEAMIE_BINDER, true);
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, TeamieAuthenticatorService.class), service.onBind(bind));
        return server;
    }

    /** Runs what is queued on the main thread, waiting up to the given time for network answers. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity of the intent as the system would. */
    public static Activity start(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        return controller.setup().get();
    }

    /** Follows the activities that each screen starts, from the given one, and returns the last. */
    public static Activity follow(Activity activity) throws Exception {
        for (int i = 0; i < 10; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = start(next);
            idle(200);
        }
        return activity;
    }
}
