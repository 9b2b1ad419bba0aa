/*
 * Drives the calendar screens through Robolectric against a stub server started before and stopped
 * after each test, then checks both what the screens show and what the server's store holds.
 * Several tests first rewrite or add events in the store so their dates fall relative to the
 * current time. Waiting goes through Screens.until and settle. Views are found by their shown text
 * with findText, then climbed to a clickable ancestor or a list row with tapText, rowChild or the
 * same loop inline. The absence tests also use findText, rowChild and openChildsEvent, and two
 * tests register a test calendar provider to see what sync writes to the device.
 */
package com.elvalix.android.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.AddCalendarEventActivity;
import com.elvalix.android.app.activity.AttendanceActivity;
import com.elvalix.android.app.activity.CalendarSyncActivity;
import com.elvalix.android.app.activity.EventCalendarActivity;
import com.elvalix.android.app.enums.CalendarEnum;
import com.elvalix.stub.server.StubLmsServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.function.BooleanSupplier;

/**
 * The calendar jobs as a signed-in user does them: to-dos, the month calendar, calendar events and attendance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CalendarTest {

    /**
     * Fresh for each test, so store edits made in one test never leak into another.
     */
    private StubLmsServer server;

    @Before
    public void startServer() throws Exception {
        // A new stub server is started before each test so every test begins from the seeded
        // store.
        server = AppHost.startServer(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void learnerMarksAnUpcomingToDoDone() throws Exception {
        // Epoch seconds, the unit the store's dates use; event 506 is moved to span the coming
        // hour so it counts as today.
        long now = System.currentTimeMillis() / 1000;
        ((ObjectNode) event(506).get("dates")).put("from", now).put("to", now + 3600);
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity main = screens.top();
        main.findViewById(R.id.nav_bar_item_todos).performClick();
        View root = main.getWindow().getDecorView();
        // All three titles and an overdue count of 2 must be shown before order and badges are
        // read.
        screens.until(() -> findText(root, "Algebra worksheet") != null && findText(root, "Sports day") != null
                && findText(root, "Science fair") != null && "2".equals(badge(root, CalendarEnum.OVERDUE)));
        // top compares window y positions, so a smaller value means higher on the screen.
        assertTrue("today is listed before tomorrow",
                top(findText(root, "Sports day")) < top(findText(root, "Algebra worksheet")));
        assertEquals("1", badge(root, CalendarEnum.UPCOMING));
        // An empty string means the Later tab shows no count badge at all.
        assertEquals("", badge(root, CalendarEnum.LATER));
        assertEquals("2", badge(root, CalendarEnum.OVERDUE));
        View row = findText(main.getWindow().getDecorView(), "Algebra worksheet");
        assertNotNull("the upcoming to-do is listed", row);
        // btn_done is taken from the row that holds the to-do's title.
        rowChild(row, R.id.btn_done).performClick();
        // Marking done is recorded on the homework post with tid 502 under uid 12.
        screens.until(() -> isDoneBy(thought(502), 12));

        assertTrue(isDoneBy(thought(502), 12));
        // Event 503 stays not done, so marking one to-do does not mark another.
        assertFalse(isDoneBy(event(503), 12));

        // Tapping a to-do opens its post, so the wait needs a new top activity that shows the
        // post's body.
        tapText(main.getWindow().getDecorView(), "Reading log");
        String body = "Write two lines about today's chapter.";
        screens.until(() -> screens.top() != main && findText(screens.top().getWindow().getDecorView(), body) != null);
        assertNotNull("the to-do opens its post", findText(screens.top().getWindow().getDecorView(), body));
    }

    @Test
    public void teacherEditsThenDeletesAnEvent() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        // The event id goes in as a string extra.
        Activity eventScreen = AppHost.start(new Intent(screens.top(), EventCalendarActivity.class)
                .putExtra(EventCalendarActivity.EVENT_KEY, "502"));
        // The title field fills only after the event loads, which makes it the wait condition.
        screens = new AppHost.Screens(eventScreen).until(() -> "Science fair"
                .equals(((TextView) eventScreen.findViewById(R.id.txt_event)).getText().toString()));
        assertEquals("Science fair", ((TextView) eventScreen.findViewById(R.id.txt_event)).getText().toString());

        // Edit keeps the user on this same activity, where the title field is then edited and
        // saved.
        chooseFromMenu(eventScreen, R.string.edit_event_label);
        ((EditText) eventScreen.findViewById(R.id.ed_event_title)).setText("Science fair and exhibition");
        eventScreen.findViewById(R.id.txt_save).performClick();
        // The wait needs both the store and the screen to show the new title, so the save has
        // reached the server and the screen has updated.
        screens.until(() -> "Science fair and exhibition".equals(event(502).get("title").asText()) && "Science fair and exhibition"
                .equals(((TextView) eventScreen.findViewById(R.id.txt_event)).getText().toString()));
        assertEquals("Science fair and exhibition", event(502).get("title").asText());
        assertEquals("Science fair and exhibition",
                ((TextView) eventScreen.findViewById(R.id.txt_event)).getText().toString());

        chooseFromMenu(eventScreen, R.string.delete_event_label);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting removes the event from the store and closes the event screen.
        screens.until(() -> event(502) == null && eventScreen.isFinishing());
        assertNull(event(502));
        assertTrue(eventScreen.isFinishing());
    }

    @Test
    public void teacherAddsAnEventToAClassroomCalendar() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity add = AppHost.start(new Intent(screens.top(), AddCalendarEventActivity.class));
        // The add screen shows a dialog as it opens, and the form is filled only once that dialog
        // is no longer showing.
        screens = new AppHost.Screens(add).until(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) add.findViewById(R.id.et_event)).setText("Chess club");
        add.findViewById(R.id.select_calendar).performClick();
        Activity picker = screens.settle(1000).top();
        // The calendar is chosen with the checkbox in its picker row, then confirmed with Done.
        rowChild(findText(picker.getWindow().getDecorView(), "Mathematics 7A"), R.id.ivCheckbox).performClick();
        picker.findViewById(R.id.tvDone).performClick();
        screens.settle(500);
        assertNotNull("the form shows the chosen calendar", findText(add.getWindow().getDecorView(), "Mathematics 7A"));
        add.findViewById(R.id.ivSend).performClick();
        screens.until(add::isFinishing);

        JsonNode added = null;
        // The loop keeps the last stored event titled Chess club, which is the one just added.
        for (JsonNode event : server.store().calendar().get("events")) {
            if (event.get("title").asText().equals("Chess club")) {
                added = event;
            }
        }
        assertNotNull("the event is stored", added);
        // The stored event must carry cid 311, the calendar chosen in the picker.
        assertEquals("311", added.get("cid").asText());
        assertTrue(add.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void teacherTakesAttendanceFromTheEvent() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity eventScreen = AppHost.start(new Intent(screens.top(), EventCalendarActivity.class)
                .putExtra(EventCalendarActivity.EVENT_KEY, "504"));
        // The attendance button only becomes visible once the event has loaded.
        screens = new AppHost.Screens(eventScreen).until(() -> eventScreen.findViewById(R.id.btn_attendance)
                .getVisibility() == View.VISIBLE);
        eventScreen.findViewById(R.id.btn_attendance).performClick();
        // screens is reassigned above, so the lambda needs this separate, effectively final copy.
        AppHost.Screens opened = screens;
        Activity attendance = screens.until(() -> opened.top() != eventScreen
                && findText(opened.top().getWindow().getDecorView(), "Leo Learner") != null).top();
        assertEquals(AttendanceActivity.class, attendance.getClass());

        View learner = findText(attendance.getWindow().getDecorView(), "Leo Learner");
        assertNotNull("the learner is listed", learner);
        // Before any tap, the learner's row reads Present.
        assertEquals("Present", ((TextView) rowChild(learner, R.id.txt_present)).getText().toString());
        rowChild(learner, R.id.present_container).performClick();
        screens.settle(500);
        View tick = rowChild(findText(attendance.getWindow().getDecorView(), "Leo Learner"), R.id.iv_present);
        // The tick is drawn into a bitmap of its own size; a centre pixel with non-zero alpha
        // means the image actually shows.
        Bitmap shown = Bitmap.createBitmap(tick.getWidth(), tick.getHeight(), Bitmap.Config.ARGB_8888);
        tick.draw(new Canvas(shown));
        assertNotEquals("the chosen status is ticked", 0,
                Color.alpha(shown.getPixel(tick.getWidth() / 2, tick.getHeight() / 2)));
        attendance.findViewById(R.id.txt_save).performClick();
        // Saving writes status 1 under uid 12 in event 504's attendance map and closes the screen.
        screens.until(() -> attendance.isFinishing() && event(504).get("attendance").get("12").get("status").asInt() == 1);

        assertEquals(1, event(504).get("attendance").get("12").get("status").asInt());
        assertTrue(attendance.isFinishing());
    }

    @Test
    public void teacherFiltersTheMonthCalendarByEventType() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "teacher", "teacher123");
        Activity main = screens.top();
        main.findViewById(R.id.nav_bar_item_todos).performClick();
        // The to-do screen labels days with a month abbreviation and a two-digit day, formatted
        // here in the default locale and time zone from event 502's start in seconds times 1000.
        String later = new SimpleDateFormat("MMM dd")
                .format(new Date(event(502).get("dates").get("from").asLong() * 1000));
        // A width above zero means the day label has been laid out, not only created.
        screens.until(() -> findText(main.getWindow().getDecorView(), later) != null
                && findText(main.getWindow().getDecorView(), later).getWidth() > 0);
        View day = findText(main.getWindow().getDecorView(), later);
        assertTrue("the later day shows its date", day != null && day.getWidth() > 0);
        // Opens the full month calendar from the to-do screen.
        tapText(main.getWindow().getDecorView(), main.getString(R.string.view_full_calendar_label));
        Activity month = screens.until(() -> screens.top() != main
                && findText(screens.top().getWindow().getDecorView(), "Field trip") != null
                && findText(screens.top().getWindow().getDecorView(), "Reading log") != null).top();
        View root = month.getWindow().getDecorView();
        assertNotNull("today's event is listed", findText(root, "Field trip"));
        assertNotNull("today's to-do is listed", findText(root, "Reading log"));

        month.findViewById(R.id.ivFilter).performClick();
        // The filter sheet lists the event types that the screen fetched from the server.
        screens.until(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Homework") != null);
        View filters = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View homework = findText(filters, "Homework");
        // The label itself may not take taps, so the loop climbs to the first ancestor with a
        // click listener.
        while (!homework.hasOnClickListeners()) {
            homework = (View) homework.getParent();
        }
        homework.performClick();
        filters.findViewById(R.id.txt_apply).performClick();
        // With Homework chosen, the event Field trip is hidden and the to-do Reading log stays.
        screens.until(() -> findText(root, "Field trip") == null && findText(root, "Reading log") != null);
        assertNull(findText(root, "Field trip"));
        assertNotNull(findText(root, "Reading log"));

        // The seed's events fall two days before today, today, tomorrow and in ten days.
        LocalDate today = LocalDate.now();
        // Yesterday has no event, except on the first of the month, when it lies in the previous
        // month and the day after tomorrow is used. On the 15th this picks the 14th; on the 1st it
        // picks the 3rd.
        LocalDate empty = today.getDayOfMonth() > 1 ? today.minusDays(1) : today.plusDays(2);
        // The day number is looked up only inside the calendar view, and the first cell with that
        // text is tapped.
        findText(month.findViewById(R.id.calendarView), String.valueOf(empty.getDayOfMonth())).performClick();
        String none = month.getString(R.string.no_events_label);
        screens.until(() -> findText(root, none) != null);
        assertNotNull("the empty day says it has no events", findText(root, none));
    }

    /** O2: a parent opens the child's event from the month calendar; the event screen shows the event's own dates. */
    @Test
    public void parentSeesTheChildsEventWithItsDates() throws Exception {
        // Here the two-factor code is given literally, not read from the store.
        AppHost.Screens screens = AppHost.signInWithCode(server, "parent", "parent123", "246810");
        Activity event = openChildsEvent(screens, "Field trip");
        assertEquals(EventCalendarActivity.class, event.getClass());

        // The expected text uses the event screen's own date pattern on the stored seconds times
        // 1000, so the test follows the screen's format.
        SimpleDateFormat shown = new SimpleDateFormat(EventCalendarActivity.Companion.getDATE_STR());
        JsonNode dates = event(504).get("dates");
        assertEquals(shown.format(new Date(dates.get("from").asLong() * 1000)),
                ((TextView) event.findViewById(R.id.txt_from)).getText().toString());
        assertEquals(shown.format(new Date(dates.get("to").asLong() * 1000)),
                ((TextView) event.findViewById(R.id.txt_to)).getText().toString());
    }

    @Test
    public void learnerSyncsTheCalendarToTheDeviceWithReminders() throws Exception {
        // The test provider DeviceCalendar is registered under the calendar authority, so the
        // app's calendar writes land in it and can be read back with rows.
        DeviceCalendar device = Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        // Both calendar permissions are granted before sign-in so the sync can read and write the
        // device calendar.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity sync = AppHost.start(new Intent(screens.top(), CalendarSyncActivity.class));
        screens = new AppHost.Screens(sync).settle(300);
        // Turning the switch on writes the learner's to-dos and events to the device provider.
        sync.findViewById(R.id.sw_sync).performClick();
        screens.until(() -> deviceEvent(device, "Algebra worksheet") != null
                && deviceEvent(device, "Science fair") != null);
        // The sync makes exactly one device calendar for the app.
        assertEquals(1, device.rows("calendars").size());
        assertNotNull(deviceEvent(device, "Algebra worksheet"));
        assertNotNull(deviceEvent(device, "Science fair"));

        sync.findViewById(R.id.txt_alert_settings).performClick();
        Activity alerts = screens.settle(500).top();
        // The one-hour option is found by its label formatted with 1, and its radio button is
        // tapped.
        View hour = findText(alerts.getWindow().getDecorView(), String.format(alerts.getString(R.string.label_hours_before), 1));
        rowChild(hour, R.id.rd_alert).performClick();
        // A reminder of 60 minutes before the event is what the one-hour option must produce.
        BooleanSupplier hourBefore = () -> reminder(device, "Algebra worksheet") != null
                && reminder(device, "Algebra worksheet").getAsInteger(CalendarContract.Reminders.MINUTES) == 60;
        screens.until(hourBefore);
        // The test goes back to the sync screen and syncs again, and the reminder must still be 60
        // minutes.
        alerts.findViewById(R.id.iv_back).performClick();
        screens.settle(300);
        sync.findViewById(R.id.sync_container).performClick();
        screens.until(hourBefore);

        // Syncing again keeps a single calendar rather than adding a second one.
        assertEquals(1, device.rows("calendars").size());
        ContentValues reminder = reminder(device, "Algebra worksheet");
        assertNotNull("the upcoming to-do has a reminder", reminder);
        assertEquals(60, reminder.getAsInteger(CalendarContract.Reminders.MINUTES).intValue());
    }

    @Test
    public void learnerWhoSaidNoTurnsSyncOnLaterUnderMore() throws Exception {
        DeviceCalendar device = Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity main = screens.top();
        main.findViewById(R.id.nav_bar_item_todos).performClick();
        screens.settle(1000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        main.findViewById(R.id.nav_bar_item_more).performClick();
        screens.settle(1000);
        main.findViewById(R.id.more_screen_option_calendar_sync).performClick();
        Activity sync = screens.settle(500).top();
        assertEquals(CalendarSyncActivity.class, sync.getClass());
        sync.findViewById(R.id.sw_sync).performClick();
        // The first synced to-do appearing on the device shows that the later switch-on took
        // effect.
        screens.until(() -> deviceEvent(device, "Algebra worksheet") != null);

        assertEquals(1, device.rows("calendars").size());
        assertNotNull(deviceEvent(device, "Algebra worksheet"));
    }

    // ---- helpers

    /** The parent's first child's event with the title, opened from the child's month calendar. */
    static Activity openChildsEvent(AppHost.Screens screens, String title) throws Exception {
        // The parent's home lists the children, and the first row is used once the adapter has
        // items.
        RecyclerView children = screens.top().findViewById(R.id.rvChildren);
        screens.until(() -> children.getAdapter() != null && children.getAdapter().getItemCount() > 0);
        children.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity overview = screens.settle(1000).top();
        String fullCalendar = overview.getString(R.string.view_full_calendar_label);
        screens.until(() -> findText(overview.getWindow().getDecorView(), fullCalendar) != null);
        tapText(overview.getWindow().getDecorView(), fullCalendar);
        Activity month = screens.settle(1500).top();
        // A laid-out title width confirms that the month screen is actually shown.
        assertTrue("the month is shown", month.findViewById(R.id.classroom_material_title).getWidth() > 0);
        screens.until(() -> findText(month.getWindow().getDecorView(), title) != null);
        // The event row is tapped through tapText, so a label without its own listener still opens
        // the event.
        tapText(month.getWindow().getDecorView(), title);
        // The event screen shows the event once it has it (from the month's row or from the server).
        return screens.until(() -> screens.top() instanceof EventCalendarActivity && title.equals(
                ((TextView) screens.top().findViewById(R.id.txt_event)).getText().toString())).top();
    }

    /** The to-do count on the to-do screen's tab, or "" where the tab shows none. */
    private static String badge(View root, CalendarEnum tab) {
        // The tab's title text is found inside the tab layout, and its count view is taken from
        // the same parent; a tab title that is not found makes this throw.
        View title = findText(root.findViewById(R.id.mTablayout), tab.getValue());
        TextView count = ((View) title.getParent()).findViewById(R.id.txt_notification_count);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private static int top(View view) {
        // The view's y position within its window, used to compare the order of rows.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** Taps the shown text where it takes taps: the text's own view or the row that holds it. */
    private static void tapText(View root, String text) {
        View view = findText(root, text);
        // findText must find the text; the loop then climbs parents until one has a click
        // listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private JsonNode thought(int tid) {
        // Linear search of the store's thoughts by tid; null when none matches.
        for (JsonNode thought : server.store().data("thoughts")) {
            if (thought.get("tid").asInt() == tid) {
                return thought;
            }
        }
        return null;
    }

    private JsonNode event(int ciid) {
        // Linear search of the store's calendar events by ciid; null when none matches, which the
        // delete test relies on.
        for (JsonNode event : server.store().calendar().get("events")) {
            if (event.get("ciid").asInt() == ciid) {
                return event;
            }
        }
        return null;
    }

    /** Whether the user has done the event's to-do, or the homework post of a to-do. */
    private static boolean isDoneBy(JsonNode node, int uid) {
        // Nodes with done_by are checked against it and others against done; path gives a missing
        // node when done is absent, so the loop runs zero times and the result is false.
        for (JsonNode done : node.has("done_by") ? node.get("done_by") : node.path("done")) {
            if (done.asInt() == uid) {
                return true;
            }
        }
        return false;
    }

    private static ContentValues deviceEvent(DeviceCalendar device, String title) {
        // Exact title match among the provider's event rows; the first match is returned,
        // otherwise null.
        for (ContentValues row : device.rows("events")) {
            if (title.equals(row.getAsString(CalendarContract.Events.TITLE))) {
                return row;
            }
        }
        return null;
    }

    /** The reminder of the device event with the title, if any. */
    private static ContentValues reminder(DeviceCalendar device, String title) {
        // A reminder belongs to the event whose _ID equals its EVENT_ID; with no such event every
        // row is skipped and the result is null.
        ContentValues event = deviceEvent(device, title);
        for (ContentValues row : device.rows("reminders")) {
            if (event != null && row.getAsLong(CalendarContract.Reminders.EVENT_ID)
                    == event.getAsLong(CalendarContract.Events._ID).longValue()) {
                return row;
            }
        }
        return null;
    }

    /** Opens the event screen's menu and taps the entry with the given name. */
    private static void chooseFromMenu(Activity activity, int name) throws Exception {
        activity.findViewById(R.id.ivMenu).performClick();
        // The popup needs a short idle to show before it is read.
        AppHost.idle(200);
        // The latest popup window is taken to be the menu just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View entry = findText(popup.getContentView(), activity.getString(name));
        assertNotNull("menu entry " + activity.getString(name), entry);
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        // Idles again so the chosen action runs before the caller continues.
        AppHost.idle(200);
    }

    /** The first shown text view under root whose text is the given one. */
    static View findText(View root, String text) {
        // Views that are not VISIBLE, invisible or gone, are skipped together with all their
        // children.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only exact text matches count; the search is depth-first, so the first match in child
        // order wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with the given id in the nearest enclosing view (a list row) that has one. */
    static View rowChild(View view, int id) {
        // Starts at the view itself and climbs; findViewById searches each ancestor and its
        // descendants, so the nearest enclosing view holding the id answers first.
        for (View parent = view; parent != null; parent = parent.getParent() instanceof View
                ? (View) parent.getParent() : null) {
            View found = parent.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        // Reached only after the topmost View ancestor has been searched too.
        throw new AssertionError("no view " + id + " around " + view);
    }

    /** The overdue tab loads the next page of past events when scrolled, however few of them are to-dos. */
    @Test
    public void learnerScrollsToTheOverdueEventsOfTheNextPage() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        ArrayNode events = (ArrayNode) server.store().calendar().get("events");
        // Adds 24 copies of event 502 with ciids 901 to 924, each starting (30 - i) days ago: Past
        // lesson 1 is 29 days back and Past lesson 24 six days back.
        for (int i = 1; i <= 24; i++) {
            // deepCopy leaves the seed event 502 itself unchanged while the copies get new ids and
            // titles.
            ObjectNode past = ((ObjectNode) event(502).deepCopy()).put("ciid", 900 + i).put("title", "Past lesson " + i);
            ((ObjectNode) past.get("dates")).put("from", now - (30 - i) * 86400L).put("to", now - (30 - i) * 86400L + 3600);
            events.add(past);
        }
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity main = screens.top();
        main.findViewById(R.id.nav_bar_item_todos).performClick();
        View root = main.getWindow().getDecorView();
        screens.until(() -> findText(root, "Past lesson 1") != null);
        ((TabLayout) root.findViewById(R.id.mTablayout)).getTabAt(2).select();
        View list = findText(root, "Past lesson 1");
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        RecyclerView overdue = (RecyclerView) list;
        screens.until(() -> {
            // Each poll scrolls to the current last item so the list asks for its next page, and
            // the wait ends once Past lesson 24 is shown.
            overdue.scrollToPosition(overdue.getAdapter().getItemCount() - 1);
            return findText(overdue, "Past lesson 24") != null;
        });

        // The last added lesson appearing shows that paging went on past the first page.
        assertNotNull("the second page is listed", findText(overdue, "Past lesson 24"));
    }
}
