/*
 * Robolectric tests that sign in to a stub LMS server, open search from the news feed's search
 * icon and submit a query from the keyboard. They then check what lands in the lesson and
 * assessment tabs and what the server records as search history. Rows and texts are read through
 * helpers shared with MessagesTest. Results that arrive asynchronously are awaited with
 * screens.until before any assertion reads them.
 */
package com.elvalix.android.app.fragments;

import static com.elvalix.android.app.fragments.MessagesTest.fragment;
import static com.elvalix.android.app.fragments.MessagesTest.rowWith;
import static com.elvalix.android.app.fragments.MessagesTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.activity.SearchActivity;
import com.elvalix.stub.server.StubLmsServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search from the news feed: posts, lessons, assessments. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private StubLmsServer server;

    @Before
    public void startServer() throws Exception {
        // A new server is started before every test and stopped after it, so a test's edits to
        // server.store() are made on that test's own instance.
        server = AppHost.startServer(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aSearchFillsEachTabWithItsKindAndIsRemembered() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity main = screens.top();
        assertEquals(MainActivity.class, main.getClass());
        fragment(main, NewsFeedFragmentNew.class).getView().findViewById(R.id.iv_search).performClick();
        Activity search = screens.settle(1500).top();
        assertEquals(SearchActivity.class, search.getClass());

        EditText text = search.findViewById(R.id.search_screen_auto_complete_text);
        text.setText("fractions");
        // Sending IME_ACTION_SEARCH plays the keyboard's search key, which submits the text just
        // set as the query.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView lessons = fragment(search, SearchFragmentLesson.class).getView()
                .findViewById(R.id.search_fragment_lesson_recycler_view);
        RecyclerView assessments = fragment(search, SearchFragmentAssessment.class).getView()
                .findViewById(R.id.search_fragment_assessment_recycler_view);
        // The wait needs three separate results: both tab adapters non-empty, and the query at the
        // head of user 12's search_history. path() is used so that nodes not yet written read as
        // empty text instead of throwing.
        screens.until(() -> lessons.getAdapter().getItemCount() > 0 && assessments.getAdapter().getItemCount() > 0
                && "fractions".equals(server.store().user(12).path("search_history").path(0).path("search_string").asText()));
        rowWith(lessons, "Adding fractions");
        // Exactly one lesson matches, so the lesson tab holds only the row found above.
        assertEquals(1, lessons.getAdapter().getItemCount());
        rowWith(assessments, "Fractions assignment");
        // The lesson's title must not appear among the assessment rows, so each tab holds only its
        // own kind of result. The message argument prints the tab's texts on failure.
        assertFalse(texts(assessments).toString(), texts(assessments).toString().contains("Adding fractions"));
        // get() rather than path() here, so a missing history entry fails with an exception once
        // the wait above has passed.
        assertEquals("fractions", server.store().user(12).get("search_history").get(0).get("search_string").asText());
    }

    @Test
    public void anAssessmentSharedWithAClassroomTheLearnerIsNotInNamesOnlyTheLearnersClassroom() throws Exception {
        // The store is locked while the seeded search entry for entity 901 is changed, since the
        // server reads it too. Adding classroom 103 to its shared list gives the entry one more
        // classroom, whose name the final assertion expects not to appear.
        synchronized (server.store()) {
            for (JsonNode entry : server.store().data("search")) {
                if ("901".equals(entry.path("entity_id").asText())) {
                    ((ArrayNode) entry.get("entity_classrooms_shared")).add("103");
                }
            }
        }
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        fragment(screens.top(), NewsFeedFragmentNew.class).getView().findViewById(R.id.iv_search).performClick();
        Activity search = screens.settle(1500).top();

        EditText text = search.findViewById(R.id.search_screen_auto_complete_text);
        text.setText("fractions");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView assessments = fragment(search, SearchFragmentAssessment.class).getView()
                .findViewById(R.id.search_fragment_assessment_recycler_view);
        screens.until(() -> assessments.getAdapter().getItemCount() > 0);
        TextView classrooms = rowWith(assessments, "Fractions assignment").findViewById(R.id.search_item_online_quiz_classroom);
        // Only one classroom name is shown, even though the entry now also lists classroom 103.
        assertEquals("Mathematics 7A", classrooms.getText().toString());
    }
}
