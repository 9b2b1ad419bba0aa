/*
 * Signs a teacher in against a fresh stub server before each test and checks how a post's
 * attachments are shown. One test reaches the teacher's drafts through the More tab and the
 * locker, taps a draft's first picture and expects the image viewer with a single page. The other
 * inflates the attachment layout on its own and renders one PDF entry into it with the post-state
 * arguments left null.
 */
package com.elvalix.android.app.fragments;

import static com.elvalix.android.app.fragments.MessagesTest.fragment;
import static com.elvalix.android.app.fragments.MessagesTest.rowWith;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvalix.android.app.App;
import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.LockerActivity;
import com.elvalix.android.app.activity.ViewImagesActivity;
import com.elvalix.android.app.ui.attachments.AttachmentContainer;
import com.elvalix.stub.server.StubLmsServer;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Attachments of a post: viewing its pictures. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentsTest {

    private StubLmsServer server;
    /**
     * The signed-in session's screens, shared by the tests and the drafts helper.
     */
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
        // imgAttached1 is the first picture slot in the draft row found by its text.
        rowWith(drafts(), "Field trip to the science museum next week.").findViewById(R.id.imgAttached1).performClick();
        Activity viewer = screens.settle(1500).top();

        assertEquals(ViewImagesActivity.class, viewer.getClass());
        ViewPager pages = viewer.findViewById(R.id.image_slides_viewpager);
        // The viewer's pager holds a single page for this draft.
        assertEquals(1, pages.getAdapter().getCount());
    }

    /** The teacher's drafts in the locker, opened from the More tab. */
    private RecyclerView drafts() throws Exception {
        screens.top().findViewById(R.id.nav_bar_item_more).performClick();
        screens.settle(1000);
        screens.top().findViewById(R.id.more_screen_option_locker).performClick();
        Activity locker = screens.settle(2000).top();
        assertEquals(LockerActivity.class, locker.getClass());
        // The drafts list lives in the locker's DraftPostFragmentNew, so it is read from that
        // fragment's view.
        RecyclerView drafts = fragment(locker, DraftPostFragmentNew.class).requireView().findViewById(R.id.mRecyclerview);
        // Waits until both drafts have loaded before any row is looked up in the list.
        screens.until(() -> drafts.getAdapter().getItemCount() == 2);
        return drafts;
    }

    /** A file row is drawn for a post's attachments laid out without a prepared post state. */
    @Test
    public void attachedFileIsListedWithoutAPreparedPostState() throws Exception {
        Activity home = screens.top();
        // Inflated with no parent, so only the children it gets are counted, not its layout on
        // screen.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(home).inflate(R.layout.attachment_container, null);
        // One PDF file whose preview URL points at the stub server's file path.
        JsonNode data = App.objectMapper.readTree("{\"files\": [{\"fid\": 952, \"title\": \"permission-slip.pdf\","
                + " \"preview\": \"" + server.getBaseUrl() + "/s3/site-files/permission-slip.pdf\","
                + " \"document_type\": \"simple-document\", \"filemime\": \"application/pdf\", \"filesize\": 356}]}");
        // The post-state arguments are passed as null, and renderAttachmentViews has to build the
        // file rows without them.
        new AttachmentContainer(layout, Contract.ThoughtContainerType.THOUGHT, home, data, null, null, 521, 101,
                home, null, null, 101).renderAttachmentViews();

        // One file in the data gives one child row in the bottom section.
        assertEquals(1, ((LinearLayout) layout.findViewById(R.id.llAttachmentsBottomSection)).getChildCount());
    }
}
