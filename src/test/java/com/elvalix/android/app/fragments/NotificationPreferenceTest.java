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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Notification preferences, from the More tab. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPreferenceTest {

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
        screens.until(() -> server.store().user(12).path("notification_preferences").path("thought_new")
                .path("mail").asBoolean());
        assertTrue(server.store().user(12).path("notification_preferences").path("thought_new").path("mail")
                .asBoolean());

        preferences.findViewById(R.id.ivBack).performClick();
        screens.until(() -> screens.top() == categories);
        assertTrue(preferences.isFinishing());
        assertEquals(categories, screens.top());
    }
}
