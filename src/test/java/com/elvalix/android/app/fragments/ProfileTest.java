/*
 * Robolectric tests that sign in through the real sign-in against a stub LMS server, started fresh
 * for each test, and check the More tab and the screens reached from it. These include the profile
 * summary and badges, a profile picture upload, the about page, a teacher viewing a learner, the
 * site links, the web-only pages and the support email. openMore taps the More tab and returns its
 * fragment once the profile shows. await, shown, text and withText wait for and find views.
 * lastStarted and redirectOf read the intents the screens start, so a test can check where a tap
 * leads without opening that screen. The static helpers that are not private can also be called
 * from other test classes in this package.
 */
package com.elvalix.android.app.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.elvalix.android.app.App;
import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.stub.server.StubLmsServer;
import com.elvalix.stub.server.StubStore;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * The More tab and the profile screens reached from it, signed in through the real sign-in
 * against the stub LMS server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Started in startServer and stopped in stopServer, so each test signs in against its own
     * store.
     */
    private StubLmsServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void moreTabShowsTheProfileSummaryAndMenu() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        View more = openMore(screens).requireView();
        // The badges strip is the wait condition, so every field below is asserted only after it
        // is shown.
        screens.until(() -> more.findViewById(R.id.more_screen_badges_layout).getVisibility() == View.VISIBLE);

        assertEquals("Leo Learner", text(more, R.id.more_screen_user_name));
        assertTrue(text(more, R.id.more_screen_user_points_site_name).endsWith("Riverside School"));
        // The profile summary pager holds three pages.
        assertEquals(3, ((ViewPager) more.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, more.findViewById(R.id.cvMoreAbout).getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.more_screen_change_password).getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.more_screen_option_stories_feed).getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.more_screen_option_message).getVisibility());
        assertEquals("Reader", text(more, R.id.tvBadge1));
        assertEquals(View.VISIBLE, more.findViewById(R.id.more_screen_badges_layout).getVisibility());
    }

    /** On a device whose locale writes other digits, the More tab still loads the user's profile and opens their stories. */
    @Test
    public void moreTabLoadsTheProfileUnderALocaleWithOtherDigits() throws Exception {
        // The default locale is saved and restored in the finally block, so later tests in the
        // same run do not inherit the Egyptian Arabic locale.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
            View more = openMore(screens).requireView();
            screens.until(() -> more.findViewById(R.id.cvLastActivity).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, more.findViewById(R.id.cvLastActivity).getVisibility());
            more.findViewById(R.id.cvStoriesPosted).performClick();
            // The redirect still carries the plain id "12", so the user id has not been written
            // with the locale's digits.
            assertEquals("dash/#/user/12/story?display=minimal",
                    redirectOf(lastStarted(screens.top(), BrowserFragmentActivity.class)));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newProfilePictureIsUploadedAndSetOnTheProfile() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The camera permission is granted before sign-in, so it is already held when the picture
        // flow starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        View more = openMore(screens).requireView();
        // The expanded header shows its edit button (the app bar has a scroll range, so it is not taken as collapsed).
        assertEquals(View.VISIBLE, more.findViewById(R.id.more_screen_profile_pic_edit).getVisibility());

        more.findViewById(R.id.more_screen_profile_pic_edit).performClick();
        Activity crop = screens.settle(1500).top();
        assertEquals(CropImageActivity.class, crop.getClass());
        // A 64×64 blank PNG in the crop screen's cache stands in for the file a picker would
        // return.
        File picked = new File(crop.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is delivered against a GET_CONTENT chooser with no title, which has to match
        // the request the crop screen started for the result to reach it.
        shadowOf(crop).receiveResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT), null),
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The idle gives the crop screen time to load the picked image before OK is tapped.
        AppHost.idle(200);
        withText(crop.getWindow().getDecorView(), crop.getString(android.R.string.ok)).performClick();
        screens.settle(3000);
        // The server stores the picture before it answers the upload worker, which only then keeps its address in
        // the app.
        screens.until(() -> server.store().user(12).path("picture").asText().contains("riverside-uploads")
                && server.store().user(12).path("picture").asText().equals(App.getInstance().getUserPicUrl()));

        String href = server.store().user(12).get("picture").asText();
        String prefix = server.getBaseUrl() + "/s3/riverside-uploads/";
        assertTrue(href, href.startsWith(prefix + "thought/images/"));
        // The object key is the address with the server's bucket prefix cut off, e.g.
        // "thought/images/…".
        StubStore.StoredObject stored = server.store().getObject("riverside-uploads", href.substring(prefix.length()));
        assertNotNull(stored);
        // Exactly one cached file starting with "cropped", and its bytes equal the stored object,
        // so the upload sent the cropped image rather than the picked one.
        File[] cropped = crop.getCacheDir().listFiles((dir, name) -> name.startsWith("cropped"));
        assertEquals(1, cropped.length);
        assertArrayEquals(Files.readAllBytes(cropped[0].toPath()), stored.bytes);
        assertEquals(href, App.getInstance().getUserPicUrl());
    }

    @Test
    public void moreAboutShowsTheProfileAndSiteDataFields() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        View more = openMore(screens).requireView();

        more.findViewById(R.id.cvMoreAbout).performClick();
        Activity about = screens.settle(3000).top();
        assertEquals(FragmentContainerActivity.class, about.getClass());
        // The about screen is a FragmentContainerActivity, chosen by the key_fragment extra 30.
        assertEquals(30, about.getIntent().getIntExtra("key_fragment", -1));
        assertEquals("Leo", text(shown(about), R.id.tvFirstName));
        assertEquals("authenticated user,student", text(shown(about), R.id.tvSiteRole));
        ViewGroup fields = shown(about).findViewById(R.id.data_fields_container);
        // The data fields are added after the screen first shows, so the count is read only after
        // waiting.
        await(() -> fields.getChildCount() > 0);
        assertEquals(2, fields.getChildCount());
        assertEquals("House", text(fields.getChildAt(0), R.id.tvFieldLabel));
        assertEquals("Kingfisher", text(fields.getChildAt(0), R.id.tvFieldValue));
        assertEquals("Clubs", text(fields.getChildAt(1), R.id.tvFieldLabel));
        // The value is compared trimmed, so surrounding whitespace in the shown text does not
        // matter.
        assertEquals("Chess Robotics", text(fields.getChildAt(1), R.id.tvFieldValue).trim());
    }

    @Test
    public void teacherViewsALearnersProfile() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity main = screens.top();

        // The teacher opens the learner's profile directly with key_fragment 39 and the learner's
        // id 12.
        main.startActivity(new Intent(main, FragmentContainerActivity.class)
                .putExtra("key_fragment", 39)
                .putExtra(OtherUserProfileFragment.Companion.getUSER_ID_KEY(), 12));
        View profile = shown(screens.settle(3000).top());
        await(() -> profile.findViewById(R.id.cvTodosCompleted).getVisibility() == View.VISIBLE);

        assertEquals("Leo Learner", text(profile, R.id.txt_profile));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.parent_layout).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.cvStoriesPosted).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.cvLastActivity).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.cvTodosCompleted).getVisibility());
        // Viewing another user's profile hides the More-about card and the badges.
        assertEquals(View.GONE, profile.findViewById(R.id.cvMoreAbout).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.badges_container).getVisibility());
    }

    @Test
    public void allBadgesOpenFromTheBadgesStrip() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        View more = openMore(screens).requireView();
        Activity main = screens.top();
        screens.until(() -> more.findViewById(R.id.more_screen_badges_layout).getVisibility() == View.VISIBLE);

        more.findViewById(R.id.tvViewAllBadges).performClick();
        // until returns the screens, so top() yields the new screen once it differs from the home
        // screen and shows "Reader".
        Activity badges = screens.until(() -> screens.top() != main
                && withText(screens.top().getWindow().getDecorView(), "Reader") != null).top();
        assertEquals(FragmentContainerActivity.class, badges.getClass());
        // The badges screen is opened with key_fragment 13.
        assertEquals(13, badges.getIntent().getIntExtra("key_fragment", -1));
        assertNotNull(withText(badges.getWindow().getDecorView(), "Reader"));
    }

    @Test
    public void customSiteLinksOpenInTheBrowser() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        MoreFragment moreFragment = openMore(screens);
        View more = moreFragment.requireView();
        String site = App.getInstance().getSiteUrl();
        screens.until(() -> withText(more.findViewById(R.id.llTopAdditionalLinksSection), "School library") != null);

        withText(more.findViewById(R.id.llTopAdditionalLinksSection), "School library").performClick();
        // A top-level link opens the browser directly, with the site path as its redirect.
        assertTrue(redirectOf(lastStarted(screens.top(), BrowserFragmentActivity.class))
                .startsWith("library?display_mode=minimal"));

        withText(more.findViewById(R.id.llTopAdditionalLinksSection), "Policies").performClick();
        AppHost.idle(300);
        AdditionalLinksBottomSheet sheet = null;
        // "Policies" opens a bottom sheet rather than the browser; the loop keeps the last such
        // sheet among the activity's fragments.
        for (Fragment fragment : moreFragment.requireActivity().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AdditionalLinksBottomSheet) {
                sheet = (AdditionalLinksBottomSheet) fragment;
            }
        }
        assertNotNull(sheet);
        withText(sheet.requireView(), "Code of conduct").performClick();
        Intent browser = lastStarted(screens.top(), BrowserFragmentActivity.class);
        // A link from the sheet also goes through the site's merge-session address, with the
        // policy page as its redirect.
        assertTrue(browser.getStringExtra("url").startsWith(site + "/oauth-api/merge-session?"));
        assertTrue(redirectOf(browser).startsWith("policies/conduct?display_mode=minimal"));
    }

    @Test
    public void webOnlyProfilePagesOpenTheirSiteAddresses() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        View more = openMore(screens).requireView();
        Activity main = screens.top();

        more.findViewById(R.id.more_screen_edit_user_profile).performClick();
        // Each lastStarted call empties the queue of started screens, so each check sees only the
        // screen its own tap started.
        assertTrue(redirectOf(lastStarted(main, BrowserFragmentActivity.class)).startsWith("user/12/edit?"));
        more.findViewById(R.id.cvLastActivity).performClick();
        assertEquals("dash/#/user/12/activity?display=minimal", redirectOf(lastStarted(main, BrowserFragmentActivity.class)));
        more.findViewById(R.id.cvStoriesPosted).performClick();
        assertEquals("dash/#/user/12/story?display=minimal", redirectOf(lastStarted(main, BrowserFragmentActivity.class)));
        more.findViewById(R.id.more_screen_option_stories_feed).performClick();
        assertEquals("dash/#/stories?display=minimal", redirectOf(lastStarted(main, BrowserFragmentActivity.class)));
        more.findViewById(R.id.more_screen_option_digital_resource).performClick();
        assertEquals("dash/#/resources?display=minimal", redirectOf(lastStarted(main, BrowserFragmentActivity.class)));
        more.findViewById(R.id.more_screen_option_help_center).performClick();
        Intent help = lastStarted(main, BrowserFragmentActivity.class);
        // The help centre address is a support site, not a merge-session address on the school
        // site.
        assertTrue(help.getStringExtra("url").startsWith("https://support."));

        // Starting the browser screen with that intent checks that its web view loads the address
        // unchanged.
        Activity browser = AppHost.start(help);
        android.webkit.WebView webView = findWebView(browser.getWindow().getDecorView());
        assertEquals(help.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void supportSendsAnEmailWithTheAppAndDeviceDetails() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        View more = openMore(screens).requireView();
        Activity main = screens.top();

        more.findViewById(R.id.more_screen_option_support).performClick();
        // null type, because a chooser intent has no component to compare.
        Intent chooser = lastStarted(main, null);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email itself is the intent wrapped inside the chooser.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + main.getString(R.string.teamie_support_email), email.getDataString());
        // The body carries the site address, so the support team can tell which site the user is
        // on.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(App.getInstance().getSiteUrl()));
    }

    /** Taps the More tab of the home screen and returns its fragment once it shows the user's profile. */
    static MoreFragment openMore(AppHost.Screens screens) throws Exception {
        FragmentActivity main = (FragmentActivity) screens.top();
        main.findViewById(R.id.nav_bar_item_more).performClick();
        // The null check comes first because the card does not exist until the More fragment has
        // inflated its view.
        screens.until(() -> main.findViewById(R.id.cvMoreAbout) != null
                && main.findViewById(R.id.cvMoreAbout).getVisibility() == View.VISIBLE);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MoreFragment) {
                return (MoreFragment) fragment;
            }
        }
        // Reached only if no More fragment is attached to the home screen after the wait.
        throw new AssertionError("The More tab is not shown");
    }

    /** Lets the screens work until the condition holds, for up to thirty seconds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Three hundred rounds of 100 ms make up the thirty seconds; on timeout it returns
        // silently and leaves the failure to the caller's assertions.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            AppHost.idle(100);
        }
    }

    /** The fragment view that a FragmentContainerActivity shows. */
    static View shown(Activity container) {
        // requireView throws if the fragment in the container frame has no view yet.
        return ((FragmentActivity) container).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container_frame_layout).requireView();
    }

    /** The last activity started, of the given class (null: any); the earlier ones are dropped. */
    static Intent lastStarted(Activity activity, Class<?> type) {
        // Robolectric hands back the most recent start first, so this is the latest; the loop then
        // drops the older ones, leaving the queue empty for the next check.
        Intent last = shadowOf(activity).getNextStartedActivity();
        assertNotNull(last);
        Intent earlier;
        do {
            earlier = shadowOf(activity).getNextStartedActivity();
        } while (earlier != null);
        if (type != null) {
            assertEquals(type.getName(), last.getComponent().getClassName());
        }
        return last;
    }

    private static String redirectOf(Intent browser) {
        // Returns the decoded redirect_url parameter of the browser intent's address, or null if
        // it has none.
        return Uri.parse(browser.getStringExtra("url")).getQueryParameter("redirect_url");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first text view under root whose text starts with the given text. */
    static View withText(View root, String text) {
        // A prefix match, so searching "Policies" also finds a view reading "Policies and forms";
        // views are searched depth-first, parents before children.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search returning the first WebView under root, or null if there is none.
     */
    private static android.webkit.WebView findWebView(View root) {
        if (root instanceof android.webkit.WebView) {
            return (android.webkit.WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.webkit.WebView found = findWebView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
