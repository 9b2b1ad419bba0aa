/*
 * Signs in as a parent with a code against a new stub server, opens the Messages tab and waits
 * until the inbox's first row shows the known thread, then tests the inbox, a reply in a thread, a
 * new message and an attached document, checking both the screens and the threads the server
 * stores. The static helpers are also used by the other tests here: fragment finds a support
 * fragment, row lays a RecyclerView out at a fixed size so a position has a view, rowWith scans
 * rows for a text, and texts gathers every TextView's text.
 */
package com.elvalix.android.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.activity.MessageComposeActivity;
import com.elvalix.android.app.activity.MessagesThreadActivity;
import com.elvalix.android.app.views.ChipView.CustomNonScrollableChipInputLayout;
import com.elvalix.stub.server.StubLmsServer;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The parent's messages: the inbox, a thread and its reply, a new message. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private StubLmsServer server;
    private AppHost.Screens screens;

    @Before
    public void signIn() throws Exception {
        server = AppHost.startServer(0);
        screens = AppHost.signInWithCode(server, "parent", "parent123", "246810");
        assertEquals(MainActivity.class, screens.top().getClass());
        screens.top().findViewById(R.id.nav_bar_item_messages).performClick();
        // The inbox fills asynchronously, so signIn waits for the first row to show the subject
        // before any test begins.
        RecyclerView inbox = fragment(screens.top(), MessageNewFragment.class).getView().findViewById(R.id.mRecyclerview);
        screens.until(() -> inbox.getAdapter().getItemCount() > 0
                && texts(row(inbox, 0)).contains("Science fair project"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void inboxListsTheParentsThreadsWithTheUnreadCount() throws Exception {
        View inbox = fragment(screens.top(), MessageNewFragment.class).getView();
        RecyclerView list = inbox.findViewById(R.id.mRecyclerview);
        List<String> row = texts(row(list, 0));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(row.toString(), row.contains("Science fair project"));
        assertTrue(row.toString(), row.contains("Tara Teacher"));
        assertEquals("Message (1)", ((TextView) inbox.findViewById(R.id.txt_message)).getText().toString());
    }

    @Test
    public void aReplyInAThreadIsStoredAndShown() throws Exception {
        RecyclerView inbox = fragment(screens.top(), MessageNewFragment.class).getView().findViewById(R.id.mRecyclerview);
        row(inbox, 0).performClick();
        Activity thread = screens.settle(2000).top();
        assertEquals(MessagesThreadActivity.class, thread.getClass());
        RecyclerView messages = thread.findViewById(R.id.mRecyclerview);
        // Waits for the thread's messages to load before looking for the teacher's message.
        screens.until(() -> messages.getAdapter().getItemCount() > 2);
        assertTrue(texts(messages).toString(), texts(messages).contains("Leo is making good progress on the volcano model."));

        thread.findViewById(R.id.txt_reply).performClick();
        ((EditText) thread.findViewById(R.id.ed_reply_bottom)).setText("Thank you, we will bring the materials.");
        thread.findViewById(R.id.ivReplyBottom).performClick();
        // stored is the messages array of the store's first thread, checked again on each turn of
        // until; three entries plus the reply in the list mean it is both stored and shown.
        JsonNode stored = server.store().data("threads").get(0).get("messages");
        screens.until(() -> stored.size() == 3 && texts(messages).contains("Thank you, we will bring the materials."));

        assertEquals("Thank you, we will bring the materials.", stored.get(stored.size() - 1).get("body").asText());
        // The stored author, 13, is the signed-in parent who sent the reply.
        assertEquals(13, stored.get(stored.size() - 1).get("author").asInt());
        assertTrue(texts(messages).toString(), texts(messages).contains("Thank you, we will bring the materials."));
    }

    @Test
    public void aNewMessageToAPickedRecipientStartsAThread() throws Exception {
        View inbox = fragment(screens.top(), MessageNewFragment.class).getView();
        inbox.findViewById(R.id.composeFab).performClick();
        Activity compose = screens.settle(500).top();
        assertEquals(MessageComposeActivity.class, compose.getClass());

        CustomNonScrollableChipInputLayout to = compose.findViewById(R.id.ed_receipients);
        // Typing part of a name lists matching people; the first one is taken as recipient once
        // the list shows Tara Teacher.
        to.getChipsInputEditText().setText("tara");
        RecyclerView people = compose.findViewById(R.id.people_recyclerview);
        screens.until(() -> people.getAdapter().getItemCount() > 0);
        assertTrue(texts(people).toString(), texts(people).contains("Tara Teacher"));
        row(people, 0).performClick();
        ((EditText) compose.findViewById(R.id.ed_subject)).setText("Absence on Friday");
        ((EditText) compose.findViewById(R.id.ed_msg)).setText("Leo will be away on Friday.");
        compose.findViewById(R.id.ivReply).performClick();
        JsonNode threads = server.store().data("threads");
        // The thread count rising from one to two and the return to MainActivity together mark the
        // send as done.
        screens.until(() -> threads.size() == 2 && screens.top() instanceof MainActivity);

        JsonNode created = threads.get(threads.size() - 1);
        assertEquals("Absence on Friday", created.get("subject").asText());
        // Participants are stored as [13,11]: the sender, 13 as in the reply test, then the picked
        // recipient.
        assertEquals("[13,11]", created.get("participants").toString());
        assertEquals("Leo will be away on Friday.", created.get("messages").get(0).get("body").asText());
        assertTrue(screens.top() instanceof MainActivity);
        // The inbox view found before the send is reused; its first row now shows the new subject.
        RecyclerView list = inbox.findViewById(R.id.mRecyclerview);
        assertTrue(texts(row(list, 0)).toString(), texts(row(list, 0)).contains("Absence on Friday"));
    }

    @Test
    public void aDocumentWithDotsInItsNameIsAttached() throws Exception {
        View inbox = fragment(screens.top(), MessageNewFragment.class).getView();
        inbox.findViewById(R.id.composeFab).performClick();
        Activity compose = screens.settle(500).top();
        assertEquals(MessageComposeActivity.class, compose.getClass());

        compose.findViewById(R.id.ivAttachment).performClick();
        // The attachment tap starts an activity for a result, and its intent is taken here so the
        // result below can be matched to it.
        Intent picker = shadowOf(compose).getNextStartedActivityForResult().intent;
        // Several dots in the name check that the shown name keeps all of them, not just a part
        // split at a dot.
        File document = new File(compose.getFilesDir(), "picked/science.fair.notes.pdf");
        document.getParentFile().mkdirs();
        Files.write(document.toPath(), "%PDF-1.4 notes".getBytes());
        // FileProvider keeps its folder lookup in a static map for the whole process, so a map
        // left by an earlier test would point at that test's files directory; emptying it makes
        // getUriForFile look the folders up again.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        Uri uri = FileProvider.getUriForFile(compose, "com.elvalix.android.app.provider", document);
        shadowOf(compose).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        View attached = compose.findViewById(R.id.attachment_container);
        // The attachment container turns visible once the picked file has been taken in.
        screens.until(() -> attached.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, attached.getVisibility());
        assertEquals("science.fair.notes.pdf",
                ((TextView) attached.findViewById(R.id.txt_file_name)).getText().toString());
    }

    /** The fragment of the given class among the activity's fragments. */
    static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        // Only fragments added directly to the activity's support FragmentManager are searched,
        // not their children; the activity must be a FragmentActivity, and the first of the type
        // wins.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + " in " + activity);
    }

    /** The view of the list's row at the position, laid out as on a screen. */
    static View row(RecyclerView list, int position) {
        // A fixed 1080 by 4000 pixel layout makes the RecyclerView bind rows for the positions
        // that fit; a position past that height or past the end has no holder and fails the test.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("No row " + position + " of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    /** The row of the list that shows a text holding the given one. */
    static View rowWith(RecyclerView list, String text) {
        // Every row is laid out through row, so only positions within the laid-out height can be
        // found; the first row with any text containing the given one wins, and the failure lists
        // the list's texts.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            View row = row(list, position);
            for (String shown : texts(row)) {
                if (shown.contains(text)) {
                    return row;
                }
            }
        }
        throw new AssertionError("No row shows " + text + " in " + texts(list));
    }

    /** The texts of the text views in the view (a list: its rows, laid out). */
    static List<String> texts(View view) {
        // Laying out position 0 first gives the list row views to read; for an empty list row
        // throws.
        if (view instanceof RecyclerView) {
            row((RecyclerView) view, 0);
        }
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Pre-order walk: a view's own text comes before its children's, and subclasses of
        // TextView such as EditText and Button count too.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
