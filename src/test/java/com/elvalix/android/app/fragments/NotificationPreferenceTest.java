/*
 * Drives the app in Robolectric against a stub server to check how notification preferences are
 * saved. Each test signs in as the learner, opens More, then the notification preference
 * categories, then the "Posts" category. It toggles a switch in the Email tab and polls the
 * server's store until the change for user 12 appears. JUnit gives every test a fresh server, so
 * store edits made by one test never reach another.
 */
package com.elvalix.android.app.fragments;

import static com.elvalix.android.app.fragments.MessagesTest.fragment;
import static com.elvalix.android.app.fragments.MessagesTest.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.activity.NotificationPreferenceActivity;
import com.elvalix.android.app.activity.NotificationPreferenceListActivity;
import com.elvalix.stub.server.StubLmsServer;
import com.fasterxml.jackson.databind.node.ArrayNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Notification preferences, from the More tab. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPreferenceTest {

    private StubLmsServer server;

    @Before
    public void startServer() throws Exception {
        // Started before each test and stopped after it, so each test sees the store's initial
        // data.
        server = AppHost.startServer(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void turningOnAnEmailPreferenceStoresItAndReloadsTheCategories() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity main = screens.top();
        assertEquals(MainActivity.class, main.getClass());
        main.findViewById(R.id.nav_bar_item_more).performClick();
        screens.settle(500);
        fragment(main, MoreFragment.class).getView().findViewById(R.id.more_screen_option_notification_preferences)
                .performClick();
        Activity categories = screens.settle(1000).top();
        assertEquals(NotificationPreferenceActivity.class, categories.getClass());
        RecyclerView categoryList = categories.findViewById(R.id.mRecyclerview);
        // Categories load asynchronously, so the test waits until the adapter holds the three
        // categories before looking up a row.
        screens.until(() -> categoryList.getAdapter().getItemCount() == 3);
        rowWith(categoryList, "Posts").performClick();
        Activity preferences = screens.settle(1000).top();
        assertEquals(NotificationPreferenceListActivity.class, preferences.getClass());

        // The first tab is Email, where new posts are off.
        RecyclerView email = fragment(preferences, NotificationPreferenceListFragment.class).getView()
                .findViewById(R.id.notification_preference_recycler);
        SwitchCompat newPosts = rowWith(email, "New posts in my classrooms").findViewById(R.id.preference_switch);
        assertFalse(newPosts.isChecked());
        newPosts.performClick();
        // The switch's change reaches the server asynchronously, so the test polls the store
        // instead of asserting straight after the click.
        screens.until(() -> server.store().user(12).path("notification_preferences").path("thought_new")
                .path("mail").asBoolean());
        assertTrue(server.store().user(12).path("notification_preferences").path("thought_new").path("mail")
                .asBoolean());

        // Back must finish the preference screen and leave the categories activity on top of the
        // stack.
        preferences.findViewById(R.id.ivBack).performClick();
        screens.until(() -> screens.top() == categories);
        assertTrue(preferences.isFinishing());
        assertEquals(categories, screens.top());
    }

    /** Scrolling a long preference list sends nothing: only the switch the user toggles is stored. */
    @Test
    public void scrollingThePreferencesChangesOnlyTheToggledOne() throws Exception {
        // The store is edited under its own lock, so the 30 extra rows are added as one step
        // relative to other code that locks the store.
        synchronized (server.store()) {
            ArrayNode posts = (ArrayNode) server.store().data("notification_preferences").get("modules").get(0)
                    .get("preferences");
            for (int i = 1; i <= 30; i++) {
                // Even-numbered extras start with mail on and odd ones with it off. So extra_30
                // starts on, and the click below turns it off, as the last assertion expects.
                posts.addObject().put("name", "extra_" + i).put("label", "Extra preference " + i).putObject("values")
                        .put("mail", i % 2 == 0).put("mobile", true).put("simple", true);
            }
        }
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity main = screens.top();
        main.findViewById(R.id.nav_bar_item_more).performClick();
        screens.settle(500);
        fragment(main, MoreFragment.class).getView().findViewById(R.id.more_screen_option_notification_preferences)
                .performClick();
        RecyclerView categoryList = screens.settle(1000).top().findViewById(R.id.mRecyclerview);
        screens.until(() -> categoryList.getAdapter().getItemCount() == 3);
        rowWith(categoryList, "Posts").performClick();
        Activity preferences = screens.settle(1000).top();
        RecyclerView email = fragment(preferences, NotificationPreferenceListFragment.class).getView()
                .findViewById(R.id.notification_preference_recycler);
        screens.settle(300);
        // Taken after a settle so the adapter already holds the original rows plus the 30 extras.
        int last = email.getAdapter().getItemCount() - 1;
        // RecyclerView only binds rows near the screen, so the test scrolls 200 pixels per poll
        // until the last row has a view holder.
        screens.until(() -> {
            email.scrollBy(0, 200);
            return email.findViewHolderForAdapterPosition(last) != null;
        });
        email.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.preference_switch).performClick();
        screens.until(() -> server.store().user(12).path("notification_preferences").has("extra_30"));

        // The user's stored preferences must then hold exactly one key. Any row bound while
        // scrolling that had sent its value would add another key.
        List<String> stored = new ArrayList<>();
        server.store().user(12).path("notification_preferences").fieldNames().forEachRemaining(stored::add);
        assertEquals(List.of("extra_30"), stored);
        assertFalse(server.store().user(12).path("notification_preferences").path("extra_30").path("mail").asBoolean());
    }
}
