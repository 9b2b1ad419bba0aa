package com.elvalix.android.app.fragments;

import static com.elvalix.android.app.fragments.MessagesTest.fragment;
import static com.elvalix.android.app.fragments.MessagesTest.rowWith;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.LockerActivity;
import com.elvalix.android.app.activity.ViewImagesActivity;
import com.elvalix.stub.server.StubLmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Attachments of a post: viewing its pictures. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentsTest {

    private StubLmsServer server;
    private AppHost.Screens screens;

    @Before
    public void signIn() throws Exception {
        server = AppHost.startServer(0);
        screens = AppHost.signIn(server, "teacher", "teacher123");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tappedPictureOpensInTheImageViewer() throws Exception {
        rowWith(drafts(), "Field trip to the science museum next week.").findViewById(R.id.imgAttached1).performClick();
        Activity viewer = screens.settle(1500).top();

        assertEquals(ViewImagesActivity.class, viewer.getClass());
        ViewPager pages = viewer.findViewById(R.id.image_slides_viewpager);
        assertEquals(1, pages.getAdapter().getCount());
    }

    /** The teacher's drafts in the locker, opened from the More tab. */
    private RecyclerView drafts() throws Exception {
        screens.top().findViewById(R.id.nav_bar_item_more).performClick();
        screens.settle(1000);
        screens.top().findViewById(R.id.more_screen_option_locker).performClick();
        Activity locker = screens.settle(2000).top();
        assertEquals(LockerActivity.class, locker.getClass());
        RecyclerView drafts = fragment(locker, DraftPostFragmentNew.class).requireView().findViewById(R.id.mRecyclerview);
        screens.until(() -> drafts.getAdapter().getItemCount() == 2);
        return drafts;
    }
}
