/*
 * Checks the parent's notification board: filtering by a category, opening a notification's
 * message thread, and marking only that notification read on the server. Sign-in, including the
 * extra code step, runs before each test, so every test starts on the main screen with a fresh
 * stub server.
 */
package com.elvalix.android.app.fragments;

import static com.elvalix.android.app.fragments.MessagesTest.fragment;
import static com.elvalix.android.app.fragments.MessagesTest.rowWith;
import static com.elvalix.android.app.fragments.MessagesTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.activity.MessagesThreadActivity;
import com.elvalix.stub.server.StubLmsServer;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parent's notifications (bulletin board). */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private StubLmsServer server;
    private AppHost.Screens screens;

    @Before
    public void signIn() throws Exception {
        server = AppHost.startServer(0);
        screens = AppHost.signInWithCode(server, "parent", "parent123", "246810");
        assertEquals(MainActivity.class, screens.top().getClass());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aFilteredNotificationOpensItsThreadAndStaysRead() throws Exception {
        Activity main = screens.top();
        main.findViewById(R.id.nav_bar_item_notification).performClick();
        screens.settle(1000);
        BulletinBoardNewFragment board = fragment(main, BulletinBoardNewFragment.class);
        RecyclerView list = board.getView().findViewById(R.id.bulletin_recycler);
        // Waits for the unfiltered board to load more than two notifications.
        screens.until(() -> list.getAdapter().getItemCount() > 2);
        // Looked up before filtering, to show the event notification is on the board until the
        // filter removes it.
        rowWith(list, "added the event Parent-teacher meeting");

        board.getView().findViewById(R.id.iv_filter).performClick();
        screens.settle(500);
        // Takes the bottom sheet as the board's first child fragment.
        BulletinBottomSheetFragment filter = (BulletinBottomSheetFragment) board.getChildFragmentManager()
                .getFragments().get(0);
        rowWith(filter.getView().findViewById(R.id.filter_recycler), "Others").performClick();
        filter.getView().findViewById(R.id.txt_apply).performClick();
        // With the "Others" filter applied, the list shrinks to two rows and the meeting event is
        // gone.
        screens.until(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(texts(list).toString(), texts(list).toString().contains("Parent-teacher meeting"));

        rowWith(list, "sent you a message").performClick();
        // Waits for both the thread screen and the server-side read flag on the bulletin's second
        // entry, since each arrives asynchronously.
        screens.until(() -> screens.top() instanceof MessagesThreadActivity
                && server.store().data("bulletin").get(1).get("read_status").asBoolean());
        assertEquals(MessagesThreadActivity.class, screens.top().getClass());
        // Each notification must be read exactly when its msgid is "702". The msgid is passed as
        // the message so a failure names the entry.
        for (JsonNode notification : server.store().data("bulletin")) {
            assertEquals(notification.get("msgid").asText(), notification.get("msgid").asText().equals("702"),
                    notification.get("read_status").asBoolean());
        }
    }
}
