/*
 * Runs the absence-report screens against a stub server that is started before each test and
 * stopped after it, so one test's changes to the store never reach the next. The parent test goes
 * from the child's month calendar into an event, posts a report and reads it back from the
 * server's store. The two teacher tests start their screen directly with intent extras and wait
 * for the server's data to appear before asserting. The text and row lookups come from
 * CalendarTest.
 */
package com.elvalix.android.app.fragments;

import static com.elvalix.android.app.fragments.CalendarTest.findText;
import static com.elvalix.android.app.fragments.CalendarTest.openChildsEvent;
import static com.elvalix.android.app.fragments.CalendarTest.rowChild;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.ReportAbsenceActivity;
import com.elvalix.android.app.activity.TeacherAbsenceReportActivity;
import com.elvalix.android.app.activity.ViewAbsenceReport;
import com.elvalix.stub.server.StubLmsServer;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Absence reports: a parent reports a child's absence from an event, a teacher lists and reads the reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AbsenceTest {

    /**
     * A new stub server for each test; its store is what the assertions read.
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

    /** P1: the child's event in the parent's month calendar offers Report absence; the report is stored. */
    @Test
    public void parentReportsTheChildsAbsence() throws Exception {
        // The parent account signs in with a second-factor code, read here from the stub store's
        // twoFactor node rather than written out.
        AppHost.Screens screens = AppHost.signInWithCode(server, "parent", "parent123",
                server.store().twoFactor().get("code").asText());
        Activity event = openChildsEvent(screens, "Sports day");
        // For a parent, the event screen's attendance button carries the report label, and the
        // label is checked before the tap.
        TextView reportAbsence = event.findViewById(R.id.btn_attendance);
        assertEquals(event.getString(R.string.label_report_absence), reportAbsence.getText().toString());
        reportAbsence.performClick();
        Activity report = screens.settle(1000).top();
        assertEquals(ReportAbsenceActivity.class, report.getClass());
        ((TextView) report.findViewById(R.id.ed_rich_text)).setText("Leo is at the dentist.");
        report.findViewById(R.id.txt_post).performClick();
        // The wait needs both the report screen closing and the store's absences list reaching two
        // entries, so the new report is the one at index 1.
        screens.until(() -> report.isFinishing() && server.store().calendar().get("absences").size() == 2);

        JsonNode last = server.store().calendar().get("absences").get(1);
        // ciid is the event id that CalendarTest's event lookup matches on, and uid 12 is the
        // learner whose to-dos and attendance the calendar tests check.
        assertEquals(506, last.get("ciid").asInt());
        assertEquals(12, last.get("student_uid").asInt());
        // The typed text only has to appear somewhere within the stored description.
        assertTrue(last.get("description").asText().contains("Leo is at the dentist."));
    }

    @Test
    public void teacherSeesTheClassroomsAbsenceReports() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        // Classroom 101 goes in the extra whose key the activity's companion gives.
        Activity list = AppHost.start(new Intent(screens.top(), TeacherAbsenceReportActivity.class)
                .putExtra(TeacherAbsenceReportActivity.Companion.getCLASSROOM_NID_KEY(), 101));
        // Screens wraps the directly started activity so its waiting helpers can be used on it.
        AppHost.Screens shown = new AppHost.Screens(list)
                .until(() -> findText(list.getWindow().getDecorView(), "Leo Learner") != null);

        View learner = findText(list.getWindow().getDecorView(), "Leo Learner");
        assertNotNull("the report's student is listed", learner);
        // rowChild climbs from the learner's name to its list row and reads that row's event
        // title.
        assertEquals("Field trip", ((TextView) rowChild(learner, R.id.txt_event)).getText().toString());

        // The search offers the classroom's members by name.
        RecyclerView members = list.findViewById(R.id.auto_complete_recyclerview);
        // The members come by a call of their own; until they have come, the user types again.
        shown.until(() -> {
            ((TextView) list.findViewById(R.id.ed_search)).setText("Le");
            // A count of exactly 1 means one classroom member matches the typed "Le".
            return members.getAdapter().getItemCount() == 1;
        });
        assertEquals(1, members.getAdapter().getItemCount());
    }

    @Test
    public void teacherReadsAnAbsenceReport() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        // Report 550 of classroom 101 is opened directly, and the wait is on the event title
        // because the fields fill in only after the report has loaded.
        Activity view = AppHost.start(new Intent(screens.top(), ViewAbsenceReport.class)
                .putExtra(ViewAbsenceReport.Companion.getABSENCE_REPORT_KEY(), 550)
                .putExtra(ViewAbsenceReport.Companion.getCLASSROOM_ID_KEY(), 101));
        new AppHost.Screens(view).until(() -> "Field trip"
                .equals(((TextView) view.findViewById(R.id.txt_event_title)).getText().toString()));

        assertEquals("Field trip", ((TextView) view.findViewById(R.id.txt_event_title)).getText().toString());
        assertEquals("Leo Learner", ((TextView) view.findViewById(R.id.txt_author_title)).getText().toString());
        // The report body only has to contain the sentence.
        assertTrue(((TextView) view.findViewById(R.id.txt_post)).getText().toString()
                .contains("Leo has a fever and stays at home."));
    }
}
