/*
 * Drives the app's sign-in flows end to end under Robolectric against a stub LMS server that is
 * started fresh before each test and stopped after it. Each test signs in or launches through
 * AppHost, taps views by id, then waits with settle or until for the server's answers before
 * checking the top screen, the accounts AccountManager holds under the type read by accounts(),
 * and the uid and token held by the App singleton. The tests cover password and two-factor
 * sign-in, refused input, token renewal and refused renewal, adding and switching accounts,
 * sign-out through the browser, and choosing between teacher and admin mode. Server state is
 * changed before the tap whose result it should affect.
 */
package com.elvalix.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.App;
import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.core.auth.screens.LoginActivity;
import com.elvalix.core.auth.screens.SplashActivity;
import com.elvalix.core.auth.screens.TwoFactorAuthenticationActivity;
import com.elvalix.stub.server.StubLmsServer;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private StubLmsServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test keeps changes made through store(), such as expired tokens or
        // edited roles, out of the next test.
        server = AppHost.startServer(0);
    }

    @After
    public void stopServer() {
        // Because this runs in @After, the server is stopped even when the test fails.
        server.stop();
    }

    /** The ids of the home screen's bottom tabs, in order. */
    static List<Integer> tabs(Activity main) {
        // The children are read in layout order, so the list shows both which tabs exist and their
        // order, which is how learner and admin home screens are told apart.
        ViewGroup bar = main.findViewById(R.id.nav_bar_linear_layout);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            ids.add(bar.getChildAt(i).getId());
        }
        return ids;
    }

    private static Account[] accounts() {
        // The app's accounts are kept under this type, so a length of 0 means no one is signed in.
        return AccountManager.get(App.getInstance()).getAccountsByType("com.elvalix.user");
    }

    @Test
    public void launchWithoutAccountAsksForTheSiteAndWithOneOpensHome() throws Exception {
        // Without an account, the start stays on SplashActivity and shows the site field.
        AppHost.Screens first = AppHost.launch().settle(300);
        assertEquals(SplashActivity.class, first.top().getClass());
        assertEquals(View.VISIBLE, first.top().findViewById(R.id.etSite).getVisibility());

        // signIn leaves an account behind, which the second launch then finds.
        AppHost.signIn(server, "learner", "learner123");
        AppHost.Screens again = AppHost.launch();
        // With an account, the start screen loads the site and the user from the server before it opens home.
        again.until(() -> again.top() instanceof MainActivity);
        assertEquals(MainActivity.class, again.top().getClass());
    }

    @Test
    public void passwordSignInReachesTheLearnersHomeScreen() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity main = screens.top();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(Arrays.asList(R.id.nav_bar_item_news_feed, R.id.nav_bar_item_classroom, R.id.nav_bar_item_todos,
                R.id.nav_bar_item_notification, R.id.nav_bar_item_more), tabs(main));

        Account[] accounts = accounts();
        assertEquals(1, accounts.length);
        AccountManager manager = AccountManager.get(main);
        assertEquals("https://" + server.getSite(), manager.getUserData(accounts[0], "site_url"));
        assertEquals("1", manager.getUserData(accounts[0], "consider as student"));
        // 12 is the learner's id in the stub store, the same user StartRoutingTest reads with
        // user(12).
        assertEquals(12, App.getInstance().getUid());
    }

    @Test
    public void wrongPasswordAndEmptySiteAreRefused() throws Exception {
        // A refused password leaves the login screen on top, shows the server's message as a toast
        // and stores no account.
        Activity login = AppHost.signIn(server, "learner", "wrong").top();
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("Invalid username and password combination.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, accounts().length);

        AppHost.Screens screens = AppHost.launch().settle(300);
        Activity splash = screens.top();
        ((EditText) splash.findViewById(R.id.etSite)).setText("  ");
        splash.findViewById(R.id.btnNext).performClick();
        assertEquals(SplashActivity.class, screens.settle(500).top().getClass());
        assertEquals(splash.getString(R.string.login_activity_loginfail_text_missing),
                String.valueOf(((EditText) splash.findViewById(R.id.etSite)).getError()));
    }

    @Test
    public void twoFactorCodeCompletesTheParentsSignIn() throws Exception {
        // The parent needs a second factor, so no account exists until a code is accepted.
        AppHost.Screens screens = AppHost.signIn(server, "parent", "parent123");
        Activity twoFactor = screens.top();
        assertEquals(TwoFactorAuthenticationActivity.class, twoFactor.getClass());
        assertEquals(0, accounts().length);

        ((EditText) twoFactor.findViewById(R.id.etOTP)).setText("135791");
        twoFactor.findViewById(R.id.btnSubmitOtp).performClick();
        // The first code is refused; the screen stays open so that another code can be typed.
        screens.until(() -> ShadowToast.showedToast("The code is not valid."));
        assertTrue(ShadowToast.showedToast("The code is not valid."));
        assertFalse(twoFactor.isFinishing());

        ((EditText) twoFactor.findViewById(R.id.etOTP)).setText("246810");
        // The second code is accepted: the screen finishes with RESULT_OK and the stored account
        // is marked as a parent with "1".
        twoFactor.findViewById(R.id.btnSubmitOtp).performClick();
        // The sign-in ends here; the screens after it are those of the password sign-in.
        screens.until(() -> twoFactor.isFinishing() && accounts().length == 1);
        assertTrue(twoFactor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(twoFactor).getResultCode());
        Account[] accounts = accounts();
        assertEquals(1, accounts.length);
        assertEquals("1", AccountManager.get(twoFactor).getUserData(accounts[0], "parent_user"));
    }

    @Test
    public void expiredTokenIsRenewed() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity main = screens.top();
        // The token is read before expiry so that until can wait for it to change once the tap on
        // More makes the app call the server.
        String oldToken = App.getInstance().getToken();
        server.expireAccessTokens();
        main.findViewById(R.id.nav_bar_item_more).performClick();
        screens.until(() -> !oldToken.equals(App.getInstance().getToken()));
        String newToken = App.getInstance().getToken();
        assertNotEquals(oldToken, newToken);
        // Finding the new token unexpired in the server's store shows it was issued by the server,
        // not kept locally.
        assertFalse(server.store().accessToken(newToken).isExpired());
        assertEquals(MainActivity.class, screens.top().getClass());
    }

    @Test
    public void refusedRenewalSignsTheOnlyAccountOut() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        // The session ended on the site, so renewing the expired token is refused.
        server.expireAccessTokens();
        // Revoking the refresh tokens as well is what makes the renewal fail instead of succeed as
        // in expiredTokenIsRenewed.
        server.store().revokeRefreshTokens();
        screens.top().findViewById(R.id.nav_bar_item_more).performClick();
        // Once the server has refused the renewal, the app signs out and starts again, asking for the site.
        screens.until(() -> screens.top() instanceof SplashActivity);
        assertEquals(SplashActivity.class, screens.top().getClass());
        assertEquals(0, accounts().length);
    }

    @Test
    public void anotherAccountIsAddedAndSwitchedTo() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        openAccountSheet(screens);
        RecyclerView list = accountList();
        // With one account the list has two rows; the row at position 1 starts adding an account
        // and leads to the site screen.
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Activity splash = screens.settle(300).top();
        assertEquals(SplashActivity.class, splash.getClass());
        ((EditText) splash.findViewById(R.id.etSite)).setText(server.getSite());
        splash.findViewById(R.id.btnNext).performClick();
        // The login screen opens once the server has answered for the site.
        Activity login = screens.until(() -> screens.top() instanceof LoginActivity).top();
        // The manual-login button is tapped once before the fields are filled and once after; the
        // second tap sends the teacher's name and password.
        login.findViewById(R.id.btnManualLogin).performClick();
        ((EditText) login.findViewById(R.id.etUsername)).setText("teacher");
        ((EditText) login.findViewById(R.id.etPassword)).setText("teacher123");
        login.findViewById(R.id.btnManualLogin).performClick();
        // Signed in, the app starts again and opens a new home screen once the server has answered; the old one
        // finishes.
        Activity main = screens.until(() -> screens.top() instanceof MainActivity && !screens.top().isFinishing())
                .top();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(2, accounts().length);
        // 11 is the teacher's id; the first tab is still the news feed.
        assertEquals(11, App.getInstance().getUid());
        assertEquals(R.id.nav_bar_item_news_feed, (int) tabs(main).get(0));

        openAccountSheet(screens);
        list = accountList();
        // Three rows now: two accounts at positions 0 and 1 and the add row at 2, so the loop only
        // reads the email of the first two and taps the learner's.
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (((TextView) row.itemView.findViewById(R.id.txt_email)).getText().toString().startsWith("learner")) {
                row.itemView.performClick();
            }
        }
        // The switch starts the app again: a new home screen opens once the server has answered; the old one finishes.
        screens.until(() -> screens.top() instanceof MainActivity && !screens.top().isFinishing());
        assertEquals(MainActivity.class, screens.top().getClass());
        // Switching back restores the learner's id, 12.
        assertEquals(12, App.getInstance().getUid());
    }

    @Test
    public void accountAddedWithATwoFactorCodeIsSwitchedTo() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        openAccountSheet(screens);
        // Same add-account path as in the previous test, but for the parent, who is then asked for
        // a code.
        accountList().findViewHolderForAdapterPosition(1).itemView.performClick();

        Activity splash = screens.settle(300).top();
        ((EditText) splash.findViewById(R.id.etSite)).setText(server.getSite());
        splash.findViewById(R.id.btnNext).performClick();
        Activity login = screens.until(() -> screens.top() instanceof LoginActivity).top();
        login.findViewById(R.id.btnManualLogin).performClick();
        ((EditText) login.findViewById(R.id.etUsername)).setText("parent");
        ((EditText) login.findViewById(R.id.etPassword)).setText("parent123");
        login.findViewById(R.id.btnManualLogin).performClick();
        Activity twoFactor = screens.until(() -> screens.top() instanceof TwoFactorAuthenticationActivity).top();
        ((EditText) twoFactor.findViewById(R.id.etOTP)).setText("246810");
        twoFactor.findViewById(R.id.btnSubmitOtp).performClick();
        // Accepting the code finishes the login screen that started the add; its result carries
        // userId 13, the parent's id, with 0 as the default if the extra were absent.
        screens.until(() -> login.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(13, shadowOf(login).getResultIntent().getIntExtra("userId", 0));
        assertEquals(2, accounts().length);
    }

    /**
     * Opens the More tab, gives it 1000 ms to load, then taps the add-account row, which shows the
     * account sheet as the latest dialog that accountList reads.
     */
    private static void openAccountSheet(AppHost.Screens screens) throws Exception {
        screens.top().findViewById(R.id.nav_bar_item_more).performClick();
        screens.settle(1000);
        screens.top().findViewById(R.id.add_account_container).performClick();
        screens.settle(300);
    }

    /** The account sheet's list, laid out so that its rows can be tapped. */
    private static RecyclerView accountList() {
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.account_recycler);
        // A RecyclerView binds its rows only during a layout pass, so without this fixed 480 by
        // 800 measure and layout findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void signOutLeavesTheSiteAndReturnsToTheStart() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity main = screens.top();
        main.findViewById(R.id.nav_bar_item_more).performClick();
        screens.settle(1000);
        // Logging out asks for confirmation in an AlertDialog; its positive button confirms.
        main.findViewById(R.id.more_screen_option_logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent page = null;
        // Polls up to 300 times with 100 ms of idle time each, so up to 30 seconds, for a started
        // ACTION_VIEW intent; any other started intent is dropped and the search goes on.
        for (int i = 0; i < 300 && page == null; i++) {
            AppHost.idle(100);
            page = shadowOf(main).getNextStartedActivity();
            if (page != null && !Intent.ACTION_VIEW.equals(page.getAction())) {
                page = null;
            }
        }
        assertNotNull(page);
        // The browser is sent to the server's logout page with the app's own scheme as the place
        // to return to.
        assertEquals(server.getBaseUrl() + "/api/log_out.json?redirect_uri=elvalix.android://api/log_out.json",
                page.getDataString());

        // The logout page sends the browser back to the app.
        main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("elvalix.android://api/log_out.json")));
        assertEquals(SplashActivity.class, screens.settle(1000).top().getClass());
        assertEquals(0, accounts().length);
        // After sign-out the App singleton's token is the empty string.
        assertEquals("", App.getInstance().getToken());
    }

    @Test
    public void dualRoleUserChoosesTeacherModeThenSwitchesToAdmin() throws Exception {
        ((ObjectNode) server.store().role("admin").get("permissions")).put("consider as staff", 1);
        AppHost.Screens screens = AppHost.signIn(server, "admin", "admin123");
        Activity main = screens.top();
        assertEquals(MainActivity.class, main.getClass());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        screens.settle(500);
        assertEquals(Arrays.asList(R.id.nav_bar_item_news_feed, R.id.nav_bar_item_classroom, R.id.nav_bar_item_todos,
                R.id.nav_bar_item_notification, R.id.nav_bar_item_more), tabs(main));
        assertFalse(App.getInstance().isAdminModeEnabled());

        main.findViewById(R.id.nav_bar_item_more).performClick();
        screens.settle(1000);
        ((CompoundButton) main.findViewById(R.id.more_screen_option_admin_mode)).setChecked(true);
        Activity admin = screens.settle(1000).top();
        assertNotSame(main, admin);
        assertEquals(Arrays.asList(R.id.nav_bar_item_dashboard, R.id.nav_bar_item_people, R.id.nav_bar_item_classroom,
                R.id.nav_bar_item_manage, R.id.nav_bar_item_more), tabs(admin));
    }
}
