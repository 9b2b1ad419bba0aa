/*
 * Checks which screen follows sign-in depending on what the stub server holds: the user's
 * user_data flags for slides already seen, the site's survey feature, and the app version the site
 * publishes. Each test edits the store before signIn, follows the screens that appear, and then
 * reads the store or shared preferences again to see what the app wrote back. A fresh server per
 * test keeps these edits from reaching other tests.
 */
package com.elvalix.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elvalix.android.app.App;
import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.stub.server.StubLmsServer;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** What the start shows after sign-in: first-run tour, what's-new slides, and the app update prompt. */
@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {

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
     * User 12 is the learner; the node is fetched again on each call, so until sees changes the
     * app wrote to the server.
     */
    private ObjectNode learner() {
        return server.store().user(12);
    }

    @Test
    public void firstRunTourIsShownOnceAndMarkedSeen() throws Exception {
        // Without any user_data the learner has seen no slides, so the tour opens first.
        learner().remove("user_data");
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity tour = screens.top();
        assertEquals(OnboardingActivity.class, tour.getClass());

        // Capped at 10 taps so the loop ends even if the tour never leaves the top; it stops early
        // once another screen is on top.
        for (int page = 0; page < 10 && screens.top() == tour; page++) {
            tour.findViewById(R.id.txt_next).performClick();
            screens.settle(300);
        }
        // The seen flag is written to the server after the tour ends, so the check waits for it.
        screens.until(() -> learner().path("user_data").path("android_slides_new_user").asBoolean());

        assertEquals(MainActivity.class, screens.top().getClass());
        assertTrue(learner().path("user_data").path("android_slides_new_user").asBoolean());
    }

    @Test
    public void newTeacherWithEmptyUserDataGetsTheTour() throws Exception {
        // An empty user_data object also counts as a new user, here for teacher 11.
        server.store().user(11).putObject("user_data");
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        assertEquals(OnboardingActivity.class, screens.top().getClass());
    }

    @Test
    public void surveySlidesAreShownWhenTheSiteEnablesSurveys() throws Exception {
        ((ObjectNode) server.store().site().get("private").get("optional_features")).put("t_survey", 1);
        // Marking the tour as seen skips it, so with surveys enabled the survey slides open next.
        learner().putObject("user_data").put("android_slides_new_user", true);
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity slides = screens.top();
        assertEquals(FeatureOnBoardingActivity.class, slides.getClass());
        // The survey flag is written while the slides are still showing, before any tap.
        screens.until(() -> learner().path("user_data").path("android_slides_survey").asBoolean());
        assertTrue(learner().path("user_data").path("android_slides_survey").asBoolean());

        slides.findViewById(R.id.txt_next).performClick();
        screens.settle(300);
        slides.findViewById(R.id.txt_next).performClick();
        // Two taps go through the slides; the longer settle lets home open.
        screens.settle(1500);

        assertEquals(MainActivity.class, screens.top().getClass());
    }

    @Test
    public void cancelledUpdateCanBeSkippedForTheServersVersion() throws Exception {
        ((ObjectNode) server.store().site().get("app_version")).put("android", 99);
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity main = screens.top();
        assertEquals(MainActivity.class, main.getClass());

        // Play's immediate update screen is not on this host; its "cancelled" result comes back as Play returns it.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(main).callOnActivityResult(MainActivity.REQUEST_CODE_IMMEDIATE_UPDATE, Activity.RESULT_CANCELED, null);
        // The dialog seen before the result is kept so that until can wait for a different one,
        // the cancel prompt.
        screens.until(() -> ShadowDialog.getLatestDialog() != before);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.app_update_cancel_dialog_title),
                ((TextView) prompt.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        prompt.getButton(Dialog.BUTTON_NEUTRAL).performClick();
        // The neutral button stores the skipped version under this key; -1 is the default for no
        // value stored.
        screens.until(() -> App.getInstance().getSharedPrefs()
                .getInt("PREF_SKIPPED_IN_APP_UPDATE_VERSION_NAME", -1) == 99);

        assertEquals(99, App.getInstance().getSharedPrefs().getInt("PREF_SKIPPED_IN_APP_UPDATE_VERSION_NAME", -1));
    }
}
