/*
 * Drives the login screens under Robolectric against a stub LMS server started before and stopped
 * after each test. Each test opens StartActivity, types the server's site on the splash screen and
 * waits for LoginActivity, then clicks one login option and checks the intent it starts, the page
 * a WebView loads, or the account written to AccountManager. Success is judged by signedInAccount:
 * one com.elvalix.user account named after the school and the mail, holding a full_access token.
 * Some tests edit the site JSON held by the server before opening the login to check fallbacks,
 * and installActivity registers handlers so implicit intents resolve.
 */
package com.elvalix.android.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.StartActivity;
import com.elvalix.core.auth.AuthenticatorActivity;
import com.elvalix.core.auth.TeamieAuthenticatorService;
import com.elvalix.core.auth.api.AzureADLogin;
import com.elvalix.core.auth.screens.LoginActivity;
import com.elvalix.core.auth.screens.SamlWebView;
import com.elvalix.stub.server.StubLmsServer;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.common.AccountPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The login options a site offers, from entering the site to the account each option creates.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginOptionsTest {

    /**
     * The redirect the app receives once the browser or SAML step ends; its code is what the stub
     * server later exchanges.
     */
    private static final String REDIRECT = "elvalix.android://oauth2/authorize?code=learner-browser-code";

    private StubLmsServer server;
    private AccountManager accounts;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer(0);
        // Taken from the Robolectric application; tests count and read accounts of the app's type
        // through it.
        accounts = AccountManager.get(ApplicationProvider.getApplicationContext());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void enteringTheSiteShowsItsLoginOptions() throws Exception {
        Activity login = openLogin().top();

        assertEquals(LoginActivity.class, login.getClass());
        // Entering the site stores it in the service's static siteUrl.
        assertEquals(server.getSite(), TeamieAuthenticatorService.siteUrl);
        assertEquals("Learning together, every day", text(login, R.id.tvSiteSlogan));
        assertEquals("Username or email", ((EditText) login.findViewById(R.id.etUsername)).getHint().toString());
        assertShown(login, R.id.btnManualLogin, "Sign in");
        assertShown(login, R.id.btnGoogleLogin, "Sign in with Google");
        assertShown(login, R.id.btnMicrosoftLogin, "Sign in with Microsoft");
        assertShown(login, R.id.btnSamlLogin, "School single sign-on");
        assertShown(login, R.id.btnOauthLogin, "Sign in with the district account");
        assertShown(login, R.id.btnCustomLogin, "Sign in on the school portal");
        assertShown(login, R.id.tvRegister, "Register");
        assertShown(login, R.id.tvForgotPassword, "Forgot password?");
    }

    @Test
    public void siteWithoutAPasswordPlaceholderShowsTheBuiltInHint() throws Exception {
        ((ObjectNode) server.store().site().get("public").get("workflows").get("login").get(0).get("config")
                .get("placeholders")).remove("password");
        Activity login = openLogin().top();

        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("Username or email", ((EditText) login.findViewById(R.id.etUsername)).getHint().toString());
        assertEquals("Password", ((EditText) login.findViewById(R.id.etPassword)).getHint().toString());
    }

    @Test
    public void siteWithoutUiSchemeColoursStillShowsItsLogin() throws Exception {
        ((ObjectNode) server.store().site().get("public").get("ui_scheme").get("variables")).remove("colors");
        Activity login = openLogin().top();

        assertEquals(LoginActivity.class, login.getClass());
        assertShown(login, R.id.btnManualLogin, "Sign in");
        assertShown(login, R.id.btnGoogleLogin, "Sign in with Google");
    }

    @Test
    public void googleAccountPickedSignsInByItsEmail() throws Exception {
        // The same chooser intent the Google button sends; a handler is registered for its package
        // and action so the start resolves.
        Intent chooser = AccountPicker.newChooseAccountIntent(new AccountPicker.AccountChooserOptions.Builder().build());
        installActivity(new ComponentName(chooser.getPackage(), "AccountChooser"), new IntentFilter(chooser.getAction()));
        AppHost.Screens screens = openLogin();
        Activity login = screens.top();

        login.findViewById(R.id.btnGoogleLogin).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(chooser.getAction(), picker.intent.getAction());
        // Returns the picked account name as if the chooser had finished with RESULT_OK.
        shadowOf(login).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "teacher@riverside.example"));
        // The wait also requires the staff flag, so the assertions below do not run before that
        // user data is stored.
        screens.until(() -> accounts.getAccountsByType("com.elvalix.user").length == 1 && "1".equals(accounts
                .getUserData(accounts.getAccountsByType("com.elvalix.user")[0], "consider as staff")));

        Account account = signedInAccount("teacher@riverside.example");
        assertEquals("google-teamie-sso", accounts.getUserData(account, "login_method"));
        assertEquals("1", accounts.getUserData(account, "consider as staff"));
    }

    @Test
    public void microsoftSignInThatGrantsNothingLeavesTheLoginOpen() throws Exception {
        AppHost.Screens screens = openLogin();
        Activity login = screens.top();

        login.findViewById(R.id.btnMicrosoftLogin).performClick();
        // Gives the Microsoft flow 500 ms; the login must then still be on top, not finishing, and
        // no account written.
        screens.settle(500);

        assertEquals(login, screens.top());
        assertFalse(login.isFinishing());
        assertFalse(AzureADLogin.sIntSignInInvoked.get());
        assertEquals(0, accounts.getAccountsByType("com.elvalix.user").length);
    }

    @Test
    public void samlSignInEndsWithTheCodeExchange() throws Exception {
        AppHost.Screens screens = openLogin();
        Activity login = screens.top();
        login.findViewById(R.id.btnSamlLogin).performClick();

        Activity saml = screens.settle(300).top();
        // A calling activity is set so the SAML screen can hand a result back to the login.
        shadowOf(saml).setCallingActivity(login.getComponentName());
        WebView page = webView(saml);
        assertEquals(server.getBaseUrl() + "/saml/login", shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Simulates the identity provider's page, then a finish on /dash/, which is expected to
        // open the authorize page.
        client.onPageStarted(page, "https://idp.riverside.example/sso", null);
        client.onPageFinished(page, server.getBaseUrl() + "/dash/");

        Activity authorize = screens.settle(300).top();
        assertEquals(SamlWebView.class, authorize.getClass());
        shadowOf(authorize).setCallingActivity(login.getComponentName());
        page = webView(authorize);
        assertEquals(server.getBaseUrl() + "/oauth2/authorize?client_id=android-app&display_mode=minimal"
                + "&response_type=code&redirect_uri=elvalix.android://", shadowOf(page).getLastLoadedUrl());
        // Returning true shows the WebView intercepts the redirect instead of loading it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, REDIRECT));
        screens.until(() -> accounts.getAccountsByType("com.elvalix.user").length == 1);

        Account account = signedInAccount("learner@riverside.example");
        assertEquals("custom_login", accounts.getUserData(account, "login_method"));
        // Redeeming the code again yields null, showing the app has already exchanged it.
        assertNull(server.store().redeemAuthorizationCode("learner-browser-code"));
    }

    @Test
    public void customLoginPageRedirectsBackWithTheCode() throws Exception {
        AppHost.Screens screens = openLogin();
        Activity login = screens.top();

        login.findViewById(R.id.btnCustomLogin).performClick();
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.getBaseUrl() + "/portal/login?site=" + server.getSite() + "&client_id=android-app"
                + "&display_mode=minimal&response_type=code&redirect_uri=elvalix.android://", browser.getDataString());

        // Built as a browser would send it; resolveActivity confirms the app routes this redirect
        // to LoginActivity.
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(REDIRECT)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = login.getPackageManager().resolveActivity(redirect, 0);
        assertEquals(LoginActivity.class.getName(), handler.activityInfo.name);
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Pause, new intent, resume is the order in which a running activity receives a new
        // intent.
        system.callActivityOnPause(login);
        system.callActivityOnNewIntent(login, redirect);
        system.callActivityOnResume(login);
        screens.until(() -> accounts.getAccountsByType("com.elvalix.user").length == 1 && "custom_login".equals(accounts
                .getUserData(accounts.getAccountsByType("com.elvalix.user")[0], "login_method")));

        Account account = signedInAccount("learner@riverside.example");
        assertEquals("custom_login", accounts.getUserData(account, "login_method"));
    }

    @Test
    public void registerResetPasswordAndSupportLinks() throws Exception {
        // A browser for https links, so the register and reset-password links resolve.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("https");
        installActivity(new ComponentName("org.example.browser", "Browser"), web);
        Activity login = openLogin().top();
        String site = server.getBaseUrl();

        login.findViewById(R.id.tvRegister).performClick();
        assertEquals(site + "/user/register?display_mode=minimal", shadowOf(login).getNextStartedActivity().getDataString());
        login.findViewById(R.id.tvForgotPassword).performClick();
        assertEquals(site + "/user/password?display_mode=minimal", shadowOf(login).getNextStartedActivity().getDataString());
        login.findViewById(R.id.llSupport).performClick();
        Intent chooser = shadowOf(login).getNextStartedActivity();
        // The chooser wraps the mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The mail body must name the site, here the server's base URL.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(site));
    }

    @Test
    public void accountAddedFromSystemSettingsGoesThroughTheLogin() throws Exception {
        Application application = ApplicationProvider.getApplicationContext();
        // Binding the authenticator needs this permission, and the Intent carries the action the
        // system binds with.
        shadowOf(application).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        TeamieAuthenticatorService service = Robolectric.buildService(TeamieAuthenticatorService.class).create().get();
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        final List<Bundle> results = new ArrayList<>();
        // Collects each result bundle; continuation and error calls are ignored.
        IAccountAuthenticatorResponse settings = new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle value) {
                results.add(value);
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        };

        // The first result carries an intent to AuthenticatorActivity rather than an account, so
        // the login must run first.
        authenticator.addAccount(settings, "com.elvalix.user", "full_access", null, new Bundle());
        Intent intent = results.get(0).getParcelable(AccountManager.KEY_INTENT);
        assertEquals(AuthenticatorActivity.class.getName(), intent.getComponent().getClassName());
        // Starts that intent as the system would, then enters the site as in openLogin.
        AppHost.Screens screens = enterSite(new AppHost.Screens(AppHost.start(intent)).settle(300));
        Activity login = screens.top();
        login.findViewById(R.id.btnManualLogin).performClick();
        ((EditText) login.findViewById(R.id.etUsername)).setText("teacher");
        ((EditText) login.findViewById(R.id.etPassword)).setText("teacher123");
        login.findViewById(R.id.btnManualLogin).performClick();
        // Waits for the second result, which arrives once the login has created the account.
        screens.until(() -> accounts.getAccountsByType("com.elvalix.user").length == 1 && results.size() == 2);

        signedInAccount("teacher@riverside.example");
        assertEquals(2, results.size());
        // No KEY_INTENT in the second result means it ends the request instead of asking for
        // another screen.
        assertFalse(results.get(1).containsKey(AccountManager.KEY_INTENT));
    }

    private AppHost.Screens openLogin() throws Exception {
        // Runs StartActivity through setup and gives it 300 ms before the site is entered.
        return enterSite(new AppHost.Screens(Robolectric.buildActivity(StartActivity.class).setup().get()).settle(300));
    }

    private AppHost.Screens enterSite(AppHost.Screens screens) throws Exception {
        Activity splash = screens.top();
        ((EditText) splash.findViewById(R.id.etSite)).setText(server.getSite());
        splash.findViewById(R.id.btnNext).performClick();
        // until returns the screens once the top activity is a LoginActivity.
        return screens.until(() -> screens.top() instanceof LoginActivity);
    }

    /**
     * Fails unless exactly one account exists, named "Riverside School (mail)", with a full_access
     * token.
     */
    private Account signedInAccount(String mail) {
        Account[] signedIn = accounts.getAccountsByType("com.elvalix.user");
        assertEquals(1, signedIn.length);
        assertEquals("Riverside School (" + mail + ")", signedIn[0].name);
        assertNotNull(accounts.peekAuthToken(signedIn[0], "full_access"));
        return signedIn[0];
    }

    private static void installActivity(ComponentName component, IntentFilter filter) {
        // Implicit starts resolve only to activities whose filter has CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager packages = shadowOf(
                ApplicationProvider.<Application>getApplicationContext().getPackageManager());
        packages.addActivityIfNotPresent(component);
        packages.addIntentFilterForActivity(component, filter);
    }

    private static WebView webView(Activity activity) {
        // The WebView is taken as the first child of the content view.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks both that the view is visible and that its label matches.
     */
    private static void assertShown(Activity activity, int id, String label) {
        assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        assertEquals(label, text(activity, id));
    }
}
