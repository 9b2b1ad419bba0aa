package com.elvalix.android.app.json.parser;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.json.model.FullCalendarItem;
import com.elvalix.android.app.models.AttendanceModel;
import com.elvalix.android.app.models.AttendanceValueModel;
import com.elvalix.core.misc.NoMoreDataException;
import com.elvalix.core.network.APIParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FullCalendarItemParser extends APIParser<FullCalendarItem> {

    /**
     * @param rootNode {@link JsonNode} pointing to the data set inside the response.
     */
    @Override
    public FullCalendarItem parseResponse(JsonNode rootNode) throws NoMoreDataException {

        FullCalendarItem fullCalendarItem = new FullCalendarItem();
        fullCalendarItem.ciid = rootNode.get("ciid").asInt();
        fullCalendarItem.title = rootNode.get("title").asText();
        fullCalendarItem.type = rootNode.get("type").asText();
        fullCalendarItem.url = rootNode.get("url").asText();
        // event_view_type is fixed at 2 for every item this parser builds.
        fullCalendarItem.event_view_type = 2;
        Calendar calendar = Calendar.getInstance();
        fullCalendarItem.from = rootNode.path("dates").get("from").asLong();
        // The raw from value is multiplied by 1000, so 1500 becomes 1500000; to gets the same
        // scaling below.
        fullCalendarItem.from = fullCalendarItem.from * 1000;
        fullCalendarItem.to = rootNode.path("dates").get("to").asLong();
        fullCalendarItem.to = fullCalendarItem.to * 1000;
        // get returns null when dates has no all_day key, so the whole all-day block is skipped
        // and allDay_start and allDay_end keep their defaults.
        if (rootNode.path("dates").get("all_day") != null) {
            JsonNode allDay = rootNode.path("dates").get("all_day");

            if (allDay.has("start")) {
                String allDayStart = allDay.get("start").asText();
                // Only the day is parsed, in the device's default time zone, so a yyyy-MM-dd start
                // gives midnight local time in milliseconds; text that fails to parse is logged
                // and stored as 0.
                SimpleDateFormat inputFormat
                        = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date d;
                try {
                    d = inputFormat.parse(allDayStart);
                    fullCalendarItem.allDay_start = d.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                    fullCalendarItem.allDay_start = 0L;
                }
            }
            // The end bound follows the same rule as the start, with 0 stored on a parse failure.
            if (allDay.has("end")) {
                String allDayEnd = allDay.get("end").asText();
                SimpleDateFormat inputFormat
                        = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date d;
                try {
                    d = inputFormat.parse(allDayEnd);
                    fullCalendarItem.allDay_end = d.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                    fullCalendarItem.allDay_end = 0L;
                }
            }
        }
        // split stays null when dates has no split key.
        fullCalendarItem.split = rootNode.path("dates").has("split") ? rootNode.path("dates").get("split").asText() : null;
        fullCalendarItem.calendar_classroom_title = rootNode.path("calendar").get("title").asText();
        fullCalendarItem.calendar_color = rootNode.path("calendar").get("color").asText();
        fullCalendarItem.cid = rootNode.path("calendar").get("cid").asInt();
        // Without a group object the event counts as a personal calendar entry, and the group ids
        // and title are left unset.
        if (rootNode.has("group")) {
            fullCalendarItem.group_nid = rootNode.get("group").get("nid").asInt();
            fullCalendarItem.group_title = rootNode.get("group").get("title").asText();
            fullCalendarItem.group_gid = rootNode.get("group").get("gid").asInt();
        } else {
            fullCalendarItem.is_personal_calendar = true;
        }
        // description is filled only when the description object has an html child; otherwise it
        // keeps its default.
        if (rootNode.has("description") && rootNode.get("description").has("html")) {
            fullCalendarItem.description = rootNode.get("description").get("html").asText();
        }
        if (rootNode.has("entity")) {
            fullCalendarItem.bundle_type = rootNode.path("entity").has("bundle") ? rootNode.path("entity").get("bundle").asText() : null;
            // When late_submission or its metric is missing, metric falls back to -1 and quantity
            // to 0; entity_id falls back to 0 and postId to null.
            fullCalendarItem.metric = rootNode.get("entity").has("late_submission") && rootNode.get("entity").get("late_submission").has("metric") ? rootNode.get("entity").get("late_submission").get("metric").asInt() : -1;
            fullCalendarItem.quantity = rootNode.get("entity").has("late_submission") && rootNode.get("entity").get("late_submission").has("quantity") ? rootNode.get("entity").get("late_submission").get("quantity").asInt() : 0;
            fullCalendarItem.entity_id = rootNode.get("entity").has("id") ? rootNode.get("entity").get("id").asInt() : 0;
            fullCalendarItem.postId = rootNode.get("entity").has("discussion_tid") ? rootNode.get("entity").get("discussion_tid").asText() : null;
        }

        JsonNode todo = rootNode.get("todo");
        String todoText = todo.toString();
        if (!todoText.equals("null")) {
            fullCalendarItem.todo_done = todo.has("done") && todo.get("done").asBoolean();

        }

        /*Attendance Model*/
        if (rootNode.has("attendance")) {
            AttendanceModel attendanceModel = new AttendanceModel();
            JsonNode attendanceNode = rootNode.get("attendance");
            // Each attendance flag is copied only when its key exists, so missing keys keep the
            // AttendanceModel defaults.
            if (attendanceNode.has("enabled")) {
                attendanceModel.setEnabled(attendanceNode.get("enabled").asBoolean());
            }

            if (attendanceNode.has("value")) {
                // The value block becomes its own AttendanceValueModel and is attached only when
                // present, leaving the attendance value unset otherwise.
                AttendanceValueModel attendanceValueModel = new AttendanceValueModel();
                JsonNode valueNode = attendanceNode.get("value");

                if (valueNode.has("duration")) {
                    attendanceValueModel.setDuration(valueNode.get("duration").asInt());
                }
                if (valueNode.has("marked")) {
                    attendanceValueModel.setMarked(valueNode.get("marked").asBoolean());
                }
                if (valueNode.has("status")) {
                    attendanceValueModel.setStatus(valueNode.get("status").asInt());
                }
                if (valueNode.has("absence_record_nid")) {
                    attendanceValueModel.setAbsenceRecordNid(valueNode.get("absence_record_nid").asInt());
                }

                attendanceModel.setValue(attendanceValueModel);
            }

            if (attendanceNode.has("view_access")) {
                attendanceModel.setViewAccess(attendanceNode.get("view_access").asBoolean());

            }

            if (attendanceNode.has("take_access")) {
                attendanceModel.setTakeAccess(attendanceNode.get("take_access").asBoolean());

            }
            if (attendanceNode.has("in_threshold")) {
                attendanceModel.setInThreshold(attendanceNode.get("in_threshold").asBoolean());
            }
            if (attendanceNode.has("is_marked")) {
                // is_marked at the attendance level sets the model's own marked flag, separate
                // from the marked flag inside value.
                attendanceModel.setMarked(attendanceNode.get("is_marked").asBoolean());
            }
            fullCalendarItem.setAttendanceModel(attendanceModel);
        }

        fullCalendarItem.can_mark_as_done = !todoText.equals("null");

        return fullCalendarItem;
    }

}
