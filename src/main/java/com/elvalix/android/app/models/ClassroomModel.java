/*
 * Turns a classroom list response into rows for the Room classroom table and into Program groups,
 * then hands the results to the rest of the app. parse walks each element and calls
 * addClassroomModel. That method builds a Classroom for the program lists and a matching
 * ClassroomEntity for storage. As side effects it adds the classroom's nid to the add, Meet and
 * Zoom sets and raises site-level permissions. After the loop, parse appends the catch-all
 * program, inserts the entities, hands the three sets to App and posts two events. programsList is
 * rebuilt on each parse, but the three sets are created once in the constructor and keep growing
 * if parse runs again on the same instance.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.ClassroomEntity;
import com.elvalix.android.app.json.model.Program;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.pojo.Classroom;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.core.misc.NoMoreDataException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClassroomModel extends BaseModel {

    /**
     * Holds nid strings of classrooms whose permissions grant "add calendarx item". A HashSet
     * keeps each nid once even when it appears more than once.
     */
    private HashSet<String> calendars;

    private HashSet<String> zoomCalendars;

    private HashSet<String> meetCalendars;

    /**
     * Holds one Program per distinct program found, plus the catch-all program as the last entry.
     * Callers read it after parse and receive it in the posted event.
     */
    public ArrayList<Program> programsList;

    /**
     * When this is 0, parse clears the whole classroom table before inserting. When it is
     * non-zero, existing rows are left in place.
     */
    private int nid = 0;

    public ClassroomModel(ContentResolver contentResolver, int nid) {
        super(contentResolver);
        calendars = new HashSet<>();
        zoomCalendars = new HashSet<>();
        meetCalendars = new HashSet<>();
        this.nid = nid;
    }

    @Override
    public void parse(int source, JsonNode json) throws NoMoreDataException {
        if (nid == 0)
            AppDataBase.Companion.getDatabaseInstance(App.getInstance()).classroomDao().deleteClassrooms();
        // Accepts either a wrapper object with a "classroom" key or the collection itself.
        // elements() iterates array items or object values, so both shapes work.
        JsonNode classrooms = json.has("classroom") ? json.path("classroom") : json;

        Iterator<JsonNode> iterator = classrooms.elements();
        programsList = new ArrayList<>();
        // Catch-all program for classrooms without one
        Program catchAllProgram = new Program();
        // The catch-all program gets nid -1 and title "ZZ". It collects classrooms that have no
        // program or a null program.
        catchAllProgram.program_nid = -1;
        catchAllProgram.program_title = "ZZ";
        catchAllProgram.classroomArrayList = new ArrayList<>();
        List<ClassroomEntity> classroomEntities = new ArrayList<>();

        while (iterator.hasNext()) {
            JsonNode jsonNode = iterator.next();
            ClassroomEntity classroomEntity = addClassroomModel(jsonNode, catchAllProgram);
            classroomEntities.add(classroomEntity);
        }
        // The catch-all is appended after every named program. During the loop it is not in
        // programsList, so contains() is never checked against it.
        this.programsList.add(catchAllProgram);
        // The check runs after the loop, so an empty response throws before any insert. When nid
        // is 0, the table delete has already run by this point.
        if (classroomEntities.isEmpty()) {
            throw new NoMoreDataException(NoMoreDataException.TAGS.CLASSROOMS,
                    App.getInstance().getString(R.string.no_more_data));
        }
        AppDataBase.Companion.getDatabaseInstance(App.getInstance()).classroomDao().insertClassrooms(classroomEntities);
        // The sets go to App only after the insert. They hold nids from every classroom this
        // instance has parsed.
        App.getInstance().setAddCalendars(calendars);
        App.getInstance().setGoogleMeetCalendars(meetCalendars);
        App.getInstance().setZoomCalendars(zoomCalendars);
        // Posts event code 454 with programsList as the payload, then event code 463 with no
        // payload.
        Contract.EventResponse response = new Contract.EventResponse(454, true, programsList);
        EventBus.getDefault().post(response);
        Contract.EventResponse thumbnailResponse = new Contract.EventResponse(463, true, null);
        EventBus.getDefault().post(thumbnailResponse);
    }

    /**
     * Fills a Classroom and a ClassroomEntity from one JSON element. Most entity values are read
     * back from the Classroom getters, so both end up holding the same values. Returns the entity
     * and files the Classroom under its program.
     */
    private ClassroomEntity addClassroomModel(JsonNode jsonNode, Program catchAllProgram) {
        ClassroomEntity classroomEntity = new ClassroomEntity();
        // path() never returns null, and asInt() on a missing key gives 0. A classroom without
        // "nid" therefore gets id 0.
        classroomEntity.setId(jsonNode.path("nid").asInt());
        classroomEntity.setType(jsonNode.path("type").asInt());

        Classroom classroom = new Classroom(jsonNode.path("nid").asInt(),
                jsonNode.path("type").asInt());
        classroom.setName(jsonNode.path("name").asText());
        classroom.setUnread(jsonNode.path("fresh_thoughts").asInt());
        classroom.setInitials(jsonNode.path("initials").asText());
        classroom.setGroupId(jsonNode.path("gid").asInt());
        // Credit defaults to the text "0" and enrol type to 0 when their keys are absent.
        classroom.setCreditPoints(jsonNode.has("group_credit") ? jsonNode.path("group_credit").asText() : "0");
        classroom.setEnrolType(jsonNode.has("group_enrol_type") ? jsonNode.path("group_enrol_type").asInt() : 0);
        // Stored as 1 only when the key exists and asBoolean() is true. Both a missing key and
        // false give 0.
        classroom.setLessonProgression(jsonNode.has("lesson_progression_enabled") && jsonNode.path("lesson_progression_enabled").asBoolean() ? 1 : 0);
        classroom.setLearningProgression(jsonNode.has("learning_progression_enabled") && jsonNode.path("learning_progression_enabled").asBoolean() ? 1 : 0);

        // The student-project flag is set only when "enabled" is present. Otherwise the entity and
        // the classroom keep their defaults.
        if (jsonNode.has("student_project") && jsonNode.get("student_project").has("enabled")) {
            classroomEntity.setStudentProjectEnabled(jsonNode.get("student_project").get("enabled").asBoolean() ? 1 : 0);
            classroom.setStudentProjectEnabled(jsonNode.get("student_project").get("enabled").asBoolean());
        }

        classroomEntity.setClassroomName(classroom.getName());

        classroomEntity.setUnread(classroom.getUnread());
        classroomEntity.setInitials(classroom.getInitials());
        classroomEntity.setGid(classroom.getGroupId());
        classroomEntity.setCredits(classroom.getCredits());
        classroomEntity.setEnrolType(classroom.getEnrolType());
        classroomEntity.setLessonProgression(classroom.getLessonProgressionEnabled());
        classroomEntity.setLearningProgressionEnabled(classroom.getLearningProgressionEnabled());

        if (jsonNode.has("default_tab")) {
            classroom.setDefaultTab(jsonNode.path("default_tab").asText());
            classroomEntity.setDefaultTab(classroom.getDefaultTab());
        }
        if (jsonNode.has("has_objectives")) {
            classroom.setHasObjectives(jsonNode.get("has_objectives").asBoolean());
            classroomEntity.setObjectives(jsonNode.get("has_objectives").asBoolean() ? 1 : 0);
        }
        if (jsonNode.has("completion")) {
            if (jsonNode.get("completion").has("enabled")) {
                classroom.setClassroomProgressEnabled(jsonNode.get("completion").get("enabled").asBoolean() ? 1 : 0);
                classroomEntity.setClassroomProgressEnabled(classroom.getClassroomProgressEnabled());
            }
            if (jsonNode.get("completion").has("rules")) {
                Iterator<JsonNode> jsonIterator = jsonNode.get("completion").get("rules").elements();
                // Joins the rule values with commas, so ["a","b","c"] becomes "a,b,c". An empty
                // array leaves the empty string.
                String rules = "";
                while (jsonIterator.hasNext()) {
                    if (rules.isEmpty())
                        rules += jsonIterator.next().asText();
                    else
                        rules += "," + jsonIterator.next().asText();
                }
                classroom.setClassroomCompletionRules(rules);
                classroomEntity.setCompletionRules(rules);
            }
            if (jsonNode.get("completion").has("min_score")) {
                classroom.setClassroomCompletionMinScore(jsonNode.get("completion").get("min_score").asText());
                classroomEntity.setCompletionMinScore(classroom.getClassroomCompletionMinScore());
            }
        }

        // Starred is kept as 1 or 0 on the entity and as a boolean on the classroom. Both are left
        // unset when "star" or its "status" is missing.
        if (jsonNode.has("star") && jsonNode.get("star").has("status")) {
            int isStarred = jsonNode.get("star").get("status").asBoolean() ? 1 : 0;
            classroom.setStarred(isStarred != 0);
            classroomEntity.setStarred(isStarred);
        }

        if (jsonNode.has("star") && jsonNode.get("star").has("weight")) {
            String weight = jsonNode.path("star").get("weight").asText();
            classroom.setWeight(weight);
            classroomEntity.setWeight(weight);
        }
        // Fetched once for every role branch below, and it may be null. When it is null, the
        // literal fallback role names are used.
        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
        if (jsonNode.has("actions")) {
            // Actions and permissions are stored as raw JSON text produced by toString().
            classroomEntity.setActions(jsonNode.path("actions").toString());
        }
        if (jsonNode.has("permissions")) {

            classroom.setPermissions(jsonNode.get("permissions").toString());
            classroomEntity.setClassroomPermission(classroom.getPermissions());

            // Maps each permission name to a Boolean. Each check below tests containsKey before
            // reading the value.
            HashMap<String, Boolean> permissions = Utils.getPermissionsMap(jsonNode.get("permissions").toString());

            // The nid is added as text, which is the form the App setters receive.
            if (permissions.containsKey("add calendarx item") &&
                    permissions.get("add calendarx item"))
                calendars.add(jsonNode.path("nid").asText());

            if (permissions.containsKey("enable google meet in calendar event") &&
                    permissions.get("enable google meet in calendar event"))
                meetCalendars.add(jsonNode.path("nid").asText());

            if (permissions.containsKey("enable zoom meeting in calendar event") &&
                    permissions.get("enable zoom meeting in calendar event"))
                zoomCalendars.add(jsonNode.path("nid").asText());

            // Promote classroom-level permissions to site level once granted anywhere
            if (!App.getInstance().getSitePermission("view lessons", false)
                    && permissions.containsKey("view lessons")
                    && permissions.get("view lessons"))
                App.getInstance().saveSitePermission("view lessons", true);

            // Each site-level flag only changes from false to true here and is never cleared. So
            // one classroom that grants a permission turns it on for the whole site.
            if (!App.getInstance().getSitePermission("add calendarx item", false)
                    && permissions.containsKey("add calendarx item")
                    && permissions.get("add calendarx item"))
                App.getInstance().saveSitePermission("add calendarx item", true);

            if (!App.getInstance().getSitePermission("enable zoom meeting in calendar event", false)
                    && permissions.containsKey("enable zoom meeting in calendar event")
                    && permissions.get("enable zoom meeting in calendar event"))
                App.getInstance().saveSitePermission("enable zoom meeting in calendar event", true);

            if (!App.getInstance().getSitePermission("enable google meet in calendar event", false)
                    && permissions.containsKey("enable google meet in calendar event")
                    && permissions.get("enable google meet in calendar event"))
                App.getInstance().saveSitePermission("enable google meet in calendar event", true);

            // The first matching branch wins, in this order: have children, consider as student,
            // consider as staff, administer users, and otherwise "-". For example, with {"consider
            // as student":true,"consider as staff":true} the role comes from the student branch.
            if (permissions.containsKey("have children") &&
                    permissions.get("have children")) {
                String role = pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get(
                        "!Parent") : "Parent";
                classroom.setGroupLevelRole(role);
                classroomEntity.setGroupLevelRole(role);
            } else if (permissions.containsKey("consider as student") &&
                    permissions.get("consider as student")) {
                String role = pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get(
                        "!Student") : "Student";
                classroom.setGroupLevelRole(role);
                classroomEntity.setGroupLevelRole(role);
            } else if (permissions.containsKey("consider as staff") &&
                    permissions.get("consider as staff")) {
                String role = pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get(
                        "!Staff_singular") : "Teacher";
                classroom.setGroupLevelRole(role);
                classroomEntity.setGroupLevelRole(role);
            } else if (permissions.containsKey("administer users") &&
                    permissions.get("administer users")) {
                String role = "Administer";
                classroom.setGroupLevelRole(role);
                classroomEntity.setGroupLevelRole(role);
            } else {
                String role = "-";
                classroomEntity.setGroupLevelRole(role);
                classroom.setGroupLevelRole(role);
            }
        }

        if (jsonNode.has("image")) {
            // toString() renders a text node with its surrounding quotes, and replace() removes
            // every double quote. So "x/y.png" in the JSON is stored as x/y.png.
            classroom.setImage(jsonNode.get("image").path("href").toString().replace("\"", ""));
            classroomEntity.setClassroomImage(classroom.getImage());
        }

        if (jsonNode.has("cover_image")) {
            classroom.setCoverImage(jsonNode.get("cover_image").path("href").toString().replace("\"", ""));
            classroomEntity.setCover(classroom.getCoverImage());
        }

        // Each field of "roles" overwrites the role again, so the last entry wins. Because this
        // runs after the permission checks, any role set here replaces the one chosen there.
        if (jsonNode.has("roles")) {
            Iterator<Map.Entry<String, JsonNode>> roleIterator = jsonNode.get("roles").fields();
            while (roleIterator.hasNext()) {
                Map.Entry<String, JsonNode> nodeEntry = roleIterator.next();
                classroom.setGroupLevelRole(nodeEntry.getValue().asText());
                classroomEntity.setGroupLevelRole(nodeEntry.getValue().asText());
            }
        }

        if (jsonNode.has("default_tab")) {
            classroom.setDefaultTab(jsonNode.path("default_tab").asText());
            classroomEntity.setDefaultTab(classroom.getDefaultTab());
        }
        // For a program object, asText() is empty, so the check passes. A JSON null gives "null"
        // from asText(), and such a classroom goes to the catch-all.
        if (jsonNode.has("program")) {
            JsonNode programNode = jsonNode.get("program");
            if (programNode != null && !programNode.asText().equals("null")) {
                classroom.setProgramNid(jsonNode.get("program").get("program_nid").asInt());
                classroom.setProgramTitle(jsonNode.get("program").get("title").asText());
                classroomEntity.setProgramNid(classroom.getProgramNid());
                classroomEntity.setProgramTitle(classroom.getProgramTitle());
                Program tempProgram = new Program();
                tempProgram.program_nid = jsonNode.get("program").get("program_nid").asInt();
                tempProgram.program_title = jsonNode.get("program").get("title").asText();
                // Matching uses Program's own equals. The first classroom of a program adds that
                // program with a new list, and later classrooms are appended to the stored entry
                // found through indexOf.
                if (this.programsList.contains(tempProgram)) {
                    this.programsList.get(this.programsList.indexOf(tempProgram)).classroomArrayList.add(classroom);
                } else {
                    tempProgram.classroomArrayList = new ArrayList<>();
                    tempProgram.classroomArrayList.add(classroom);
                    this.programsList.add(tempProgram);
                }
            } else {
                catchAllProgram.classroomArrayList.add(classroom);
            }
        } else {
            catchAllProgram.classroomArrayList.add(classroom);
        }
        return classroomEntity;
    }
}
