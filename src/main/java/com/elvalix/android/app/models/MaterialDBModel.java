/*
 * Turns one page of a section's materials from a JSON server response into Room database rows,
 * then notifies listeners once they are stored. parse walks the "materials" array once and builds
 * a MaterialEntity for each item, plus a LessonPageEntity for each lesson page. It sorts each item
 * into a lesson, assessment, online quiz, offline assessment or survey branch by substrings of its
 * "type". While walking, it keeps lesson and assessment tallies that end up on a SectionEntity.
 * Materials are inserted on the calling thread; lesson pages, the section update and the EventBus
 * posts run afterwards on one background thread.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.LessonPageEntity;
import com.elvalix.android.app.architecture.entity.MaterialEntity;
import com.elvalix.android.app.architecture.entity.SectionEntity;
import com.elvalix.core.misc.NoMoreDataException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the section, class and page number that a response belongs to, so parse can tag every row
 * it builds and decide whether to clear old rows first.
 */
public class MaterialDBModel extends BaseModel {

    /**
     * pageCount acts as the page number of this response: the value 1 marks the first page, and it
     * also seeds the material order values.
     */
    private int sectionId, classId, pageCount;

    /**
     * Only stores the identifiers; nothing is read or written until parse runs.
     */
    public MaterialDBModel(int sectionId, int classId, int pageCount, ContentResolver mContentResolver) {
        super(mContentResolver);
        this.sectionId = sectionId;
        this.classId = classId;
        this.pageCount = pageCount;
    }

    /**
     * Runs the deletes and the material insert synchronously on the calling thread and hands the
     * remaining writes to a background thread. A response without a "materials" key only does the
     * first-page wipe, writes nothing else and posts no event.
     */
    @Override
    public void parse(int event, JsonNode jsonResponse) throws NoMoreDataException{

        // Only the first page replaces the section's data; later pages append, so fetching page 2
        // keeps page 1's rows. Both deletes target sectionId alone, and they run before any insert
        // so old and new rows never mix.
        if (pageCount == 1) {
            AppDataBase.Companion.getDatabaseInstance(App.getInstance()).materialDao().deleteMaterialsBySectionIdCoroutines(sectionId);
            AppDataBase.Companion.getDatabaseInstance(App.getInstance()).lessonPageDao().deleteAllLessonsBySectionId(sectionId);
        }

        if (jsonResponse.has("materials")) {
            // Material order starts at ten times the page number and rises by one per item. Page 2
            // gives 20, 21, 22 and so on, which keeps pages apart as long as no page holds more
            // than ten items.
            int orderBy = (pageCount) * 10;
            List<MaterialEntity> materialValueList = new ArrayList<>();
            List<LessonPageEntity> lessonsValueList = new ArrayList<>();

            // One timestamp is taken before the loop, so every material from this response gets
            // the same request time.
            long currentTimestamp = System.currentTimeMillis();

            // running order of lesson pages across all materials
            int written = 0;
            // Entities are only collected during the loop; all of them are written together after
            // it ends.
            Iterator<JsonNode> tableRowIterator = jsonResponse.get("materials").iterator();

            // These tallies cover only the materials in this response. They are written to the
            // section once the loop ends.
            int readLessons = 0, totalCompletedLessons = 0, totalAssessments = 0,
                    unavailableLessons = 0, completedAssessments = 0, totalLessons = 0, unavailableAssessments = 0;

            while (tableRowIterator.hasNext()) {

                JsonNode materials = tableRowIterator.next();
                MaterialEntity materialObjectProperty = new MaterialEntity();

                boolean isScorm = false;

                // isScorm is true only when a "scorm" key exists and reads as true; later it
                // decides how max attempts are stored.
                if (materials.has("scorm")) {
                    if (materials.path("scorm").asBoolean())
                        isScorm = true;
                }

                // The id prefers "qid", then "nid", then "id". When none exists, asInt on the
                // missing node yields 0.
                if (materials.has("qid")) {
                    materialObjectProperty.setId(materials.path("qid").asInt());
                } else if (materials.has("nid")) {
                    materialObjectProperty.setId(materials.path("nid").asInt());
                } else {
                    materialObjectProperty.setId(materials.path("id").asInt());
                }

                materialObjectProperty.setSectionId(sectionId);
                materialObjectProperty.setClassId(classId);
                materialObjectProperty.setTitle(materials.path("title").asText());
                // href falls back to "web_url" here, and each type branch below may replace it
                // with the URL that type opens.
                materialObjectProperty.setHref(materials.has("href") ? materials.path("href").asText() : materials.path("web_url").asText());
                materialObjectProperty.setDescription(materials.path("description").asText());
                materialObjectProperty.setSummary(materials.has("unit_summary") ? materials.path("unit_summary").asText() : null);
                materialObjectProperty.setAssessments(materials.has("lesson_assessment") ? materials.path("lesson_assessment").asText(): null);

                // A missing progression flag counts as granted (1); only an explicit false gives
                // 0. This local value feeds the lesson availability check, while the learning flag
                // below feeds the assessment checks.
                int lessonProgressionAccess = materials.has("lesson_progression_access") ? ((materials.path("lesson_progression_access").asBoolean()) ? 1 : 0) : 1;
                materialObjectProperty.setLessonProgression(materials.has("lesson_progression_access") ? ((materials.path("lesson_progression_access").asBoolean()) ? 1 : 0) : 1);

                int learningProgressionAccess = materials.has("learning_progression_access") ? ((materials.path("learning_progression_access").asBoolean()) ? 1 : 0) : 1;
                materialObjectProperty.setLearningProgressionAccess(materials.has("learning_progression_access") ? ((materials.get("learning_progression_access").asBoolean()) ? 1 : 0) : 1);

                materialObjectProperty.setScorm(isScorm ? 1 : 0);
                materialObjectProperty.setCoverImage(materials.path("cover_image").path("href").asText());
                materialObjectProperty.setCreatedTime(materials.path("created").asLong());
                materialObjectProperty.setUpdatedTime(materials.path("changed").asLong());

                // Uploader details come from "user" when present, otherwise from "author". If
                // neither exists, the user fields stay unset.
                if (materials.has("user")) {
                    materialObjectProperty.setUserId(materials.path("user").path("uid").asInt());
                    materialObjectProperty.setUserId(materials.path("user").path("uid").asInt());
                    materialObjectProperty.setUserName(materials.path("user").path("name").asText());

                    materialObjectProperty.setUserImage(materials.path("user").path("user_profile_image").path("path").asText());
                    materialObjectProperty.setUserRealName(materials.path("user").path("real_name").asText());
                } else if (materials.has("author")) {
                    materialObjectProperty.setUserId(materials.path("author").path("uid").asInt());
                    materialObjectProperty.setUserId(materials.path("author").path("uid").asInt());
                    materialObjectProperty.setUserName(materials.path("author").path("name").asText());

                    materialObjectProperty.setUserImage(materials.path("author").path("user_profile_image").path("path").asText());
                    materialObjectProperty.setUserRealName(materials.path("author").path("real_name").asText());
                }

                // The discussion id is kept as text and only set when the key exists.
                if (materials.has("discussion_tid")){
                    materialObjectProperty.setPostTid(materials.path("discussion_tid").asText());
                }

                // Status is read here but a survey with user stats overwrites it further down.
                materialObjectProperty.setStatus(materials.path("status").asInt());
                materialObjectProperty.setVisiblity(materials.path("visibility").asText());
                materialObjectProperty.setTaggedPost(materials.path("tagged_posts_count").asInt());
                materialObjectProperty.setPages(materials.path("num_pages").asInt());
                materialObjectProperty.setOrderBy(orderBy++);

                // Read for each material. Together with edit_access, it lets editors and other
                // roles pass the date checks in the branches below, but never the progression
                // flags.
                boolean is_other_role = App.getInstance().getSitePermission("is other role", false);

                boolean edit_access = materials.path("edit_access").asBoolean();

                // The last element of this response is flagged 1 and every other one 0, so the
                // flag marks the end of this page rather than of the whole section.
                if (tableRowIterator.hasNext()) {
                    materialObjectProperty.setLastMaterial(0);
                } else {
                    materialObjectProperty.setLastMaterial(1);
                }
                // Edit access starts from the item's own "edit_access" field; the lesson and
                // survey branches can overwrite it from their "actions" list.
                materialObjectProperty.setHasEditAccess(materials.path("edit_access").asBoolean() ? 1 : 0);
                materialObjectProperty.setRequestTime(currentTimestamp);

                // The allowance is read as minutes and shown in the unit named by metric: 120 with
                // metric 1 shows " +2h", 2880 with metric 2 shows " +2d", and zero shows an empty
                // string. Integer division drops remainders, so 90 with metric 1 shows " +1h". The
                // stored number is time_allowed times 60 for every metric, so 120 stores 7200. A
                // metric outside 0 to 2 leaves both fields unset.
                if (materials.path("data").has("late_submission")) {
                    int time_allowed = materials.path("data")
                            .path("late_submission")
                            .path("time_allowed")
                            .asInt();

                    int metric = materials.path("data")
                            .path("late_submission")
                            .path("metric")
                            .asInt();

                    switch (metric) {
                        case 0: //minute
                            materialObjectProperty.setLateSubmission(time_allowed == 0 ? "" : " +" + time_allowed + "m");
                            materialObjectProperty.setLateSubmissionMillis(time_allowed * 60);
                            break;

                        case 1: //hour
                            materialObjectProperty.setLateSubmission(time_allowed == 0 ? "" : " +" + time_allowed / 60 + "h");
                            materialObjectProperty.setLateSubmissionMillis(time_allowed * 60);
                            break;

                        case 2: //day
                            materialObjectProperty.setLateSubmission(time_allowed == 0 ? "" : " +" + time_allowed / 1440 + "d");
                            materialObjectProperty.setLateSubmissionMillis(time_allowed * 60);
                            break;
                    }
                }

                // The app-wide mapper turns nested JSON nodes back into strings, so the entity can
                // keep them as text columns.
                ObjectMapper mapper = App.objectMapper;

                String momentType = materials.path("type").asText();

                // All serializations share one catch that discards the exception. A failure in one
                // of them skips the fields after it in this block, while the material itself is
                // still saved.
                try {

                    if (materials.has("pages")) {
                        materialObjectProperty.setScormPages(mapper.writeValueAsString(materials.get("pages")));
                    }

                    if (materials.has("grade_scheme")) {
                        materialObjectProperty.setGradeScheme(mapper.writeValueAsString(materials.get("grade_scheme")));
                    }

                    if (materials.has("assessment_type")) {
                        materialObjectProperty.setAssessmentType(materials.get("assessment_type").asText());
                    }

                    if (materials.has("grading_component")) {
                        materialObjectProperty.setGradeComponent(materials.get("grading_component").asInt());
                    }

                    if (materials.has("rubric")) {
                        materialObjectProperty.setRubric(mapper.writeValueAsString(materials.get("rubric")));
                    }

                    // Teams are stored only when the array has at least one element, so an empty
                    // list leaves the field unset.
                    if (materials.has("teams") && materials.get("teams").iterator().hasNext())
                        materialObjectProperty.setTeam(mapper.writeValueAsString(materials.get("teams")));

                    if (materials.has("classrooms")) {
                        materialObjectProperty.setSharedClassroomsAssessment(mapper.writeValueAsString(materials.get("classrooms")));
                    }
                } catch (Exception ignored) {
                }

                /////////////
                /// LESSON
                ////////////

                if (momentType.contains("lesson") || momentType.contains("scorm")) {

                    // The branches test substrings in a fixed order: lesson or scorm, then
                    // assignment_clone, project or discussion, then assignment, then offline, and
                    // otherwise survey. Because "assignment_clone" contains "assignment", the
                    // clone test must come before the quiz test, or clones would be typed as
                    // online quizzes. A type containing "scorm" becomes a SCORM lesson that opens
                    // "scorm_launch_url".
                    materialObjectProperty.setType(momentType.contains("scorm") ? SectionsModel.MATERIAL_TYPE_SCORM_LESSON : SectionsModel.MATERIAL_TYPE_LESSON);
                    ++totalLessons;
                    materialObjectProperty.setHref(momentType.contains("scorm") ? materials.path("scorm_launch_url").asText() : materials.path("href").asText());

                    // When an "is_read" flag exists, a lesson that is read or has no pages counts
                    // as completed. Without the flag, read is stored as -1. Example: is_read false
                    // with num_pages 3 gives read 0 and completed 0, while num_pages 0 gives
                    // completed 1 and raises totalCompletedLessons.
                    int num_pages = materials.path("num_pages").asInt();

                    if (materials.has("is_read")) {

                        int is_read = materials.path("is_read").asBoolean() ? 1 : 0;
                        materialObjectProperty.setRead(is_read);

                        // Adds one to readLessons exactly when the lesson is marked read.
                        readLessons = is_read != 0 ? ++readLessons : readLessons;

                        if (is_read != 0 || num_pages == 0)
                            ++totalCompletedLessons;

                        materialObjectProperty.setCompletedMaterial(is_read != 0 || num_pages <= 0 ? 1 : 0);
                    } else {
                        materialObjectProperty.setRead(-1);
                        if (num_pages == 0) {
                            ++totalCompletedLessons;
                        }
                        materialObjectProperty.setCompletedMaterial(num_pages > 0 ? 0 : 1); //without a read flag only lessons without pages count as completed
                    }

                    //whether the lesson is in the lesson bank
                    if (materials.has("in_lesson_bank")) {
                        materialObjectProperty.setInLessonBank(materials.get("in_lesson_bank").asBoolean());
                    }

                    // from_date and to_date stay in seconds on the entity and are converted to
                    // milliseconds only for the availability checks, where they are compared with
                    // the current time.
                    materialObjectProperty.setFromTime(materials.path("from_date").asLong());
                    long startTimeInMillis = materials.path("from_date").asLong() * 1000L;// in milli seconds
                    materialObjectProperty.setToTime(materials.path("to_date").asLong());
                    long endTimeInMillis = materials.path("to_date").asLong() * 1000L;// in milli seconds
                    materialObjectProperty.setUpdatedTime(materials.path("updated").asLong());

                    // The first "actions" entry named "edit", ignoring case, decides edit access
                    // and ends the scan. With no such entry, the value taken from "edit_access"
                    // stays.
                    Iterator<JsonNode> permissionsIterator = materials.path("actions").iterator();
                    while (permissionsIterator.hasNext()) {
                        JsonNode permissions = permissionsIterator.next();
                        if (permissions.get("name").asText().equalsIgnoreCase("edit")) {
                            materialObjectProperty.setHasEditAccess(permissions.path("access").asBoolean() ? 1 : 0);
                            break;
                        }
                    }

                    // A lesson is available only if all three checks pass. A start in the past
                    // unlocks it, and a deadline of 0 means no deadline. Edit access or the
                    // other-role permission passes both date checks. Example: from_date 0 gives a
                    // start of 0, which is before now, so the lesson counts as unlocked.
                    boolean isValidUnlockLearning = (startTimeInMillis < System.currentTimeMillis()) || edit_access || is_other_role; // is unlock learning
                    boolean isValidDeadlineLearning = (endTimeInMillis == 0) || (endTimeInMillis >= System.currentTimeMillis()) || edit_access || is_other_role; // is valid deadline
                    boolean isValidLessonProgression = lessonProgressionAccess != 0; // is valid lesson progression

                    boolean isValidLesson = isValidUnlockLearning && isValidDeadlineLearning && isValidLessonProgression; // is lesson valid or not

                    if (isValidLesson) {
                        materialObjectProperty.setUnavailableMaterial(0);

                    } else {
                        // The section's available lessons are totalLessons minus
                        // unavailableLessons.
                        ++unavailableLessons;
                        materialObjectProperty.setUnavailableMaterial(1);
                    }

                    // Each page becomes its own LessonPageEntity, tied to the material's "nid".
                    // Fields beyond title, page total and order are filled only when the type
                    // contains "lesson", so pages of a pure SCORM type carry just those. The
                    // collected ids end up as text such as {"pageIdArray":[5,6]}, with an empty
                    // array when no page adds one.
                    try {
                        ArrayList<Integer> lessonPageId = new ArrayList<>();
                        ArrayList<Integer> lessonPageQid = new ArrayList<>();
                        Iterator<JsonNode> pageIterator = materials.path("pages").iterator();

                        while (pageIterator.hasNext()) {
                            JsonNode pageNode = pageIterator.next();

                            LessonPageEntity lessonValueObject = new LessonPageEntity();

                            lessonValueObject.setLessonId(materials.path("nid").asInt());
                            lessonValueObject.setClassId(classId);
                            lessonValueObject.setSectionId(sectionId);

                            // lesson values store
                            lessonValueObject.setLessonPageTitle(pageNode.get("title").asText());
                            lessonValueObject.setTotalPages(materials.path("num_pages").asInt());
                            // written keeps counting across materials, so the second lesson's
                            // pages continue after the first lesson's pages instead of restarting
                            // at 0. It restarts only on the next parse call.
                            lessonValueObject.setOrderBy(written++);

                            // moment as lesson only
                            if (momentType.contains("lesson")) {
                                lessonValueObject.setId(pageNode.get("nid").asInt());
                                lessonValueObject.setLessonPageId(pageNode.get("nid").asInt());
                                lessonPageId.add(pageNode.get("nid").asInt());

                                lessonValueObject.setLessonPageHref(pageNode.get("href").asText());

                                // A page's qid is recorded only when present, so the qid list can
                                // be shorter than the page id list.
                                if (pageNode.has("qid")) {
                                    lessonValueObject.setLessonPageQid(pageNode.get("qid").asInt());
                                    lessonPageQid.add(pageNode.get("qid").asInt());
                                }

                                lessonValueObject.setLessonPageStatus(pageNode.get("status").asBoolean() ? 1 : 0); // status of the current page
                                lessonValueObject.setLessonPageAccess(pageNode.get("access").asBoolean() ? 1 : 0); // if access of the current page
                                lessonValueObject.setLessonPageRead(pageNode.get("is_read").asBoolean() ? 1 : 0); // if student has read this page
                            }

                            lessonsValueList.add(lessonValueObject);

                        }

                        // If building either string throws a JSONException, it is printed and the
                        // material is still saved without these two fields.
                        materialObjectProperty.setPageIds(new JSONObject().put("pageIdArray", new JSONArray(lessonPageId)).toString());
                        materialObjectProperty.setQids(new JSONObject().put("qidIdArray", new JSONArray(lessonPageQid)).toString());

                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }

                    // Lessons also serialize "classrooms" into the shared-classrooms field,
                    // separate from the assessment field filled in the serialization block above.
                    if (materials.has("classrooms")) {

                        JsonNode tagArray = materials.get("classrooms");
                        try {
                            materialObjectProperty.setSharedClassrooms(App.objectMapper.writeValueAsString(tagArray));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // The quiz flag is set only when true; otherwise it keeps the entity's
                    // default.
                    if (materials.has("quiz_attached") && materials.get("quiz_attached").asBoolean()) {
                        materialObjectProperty.setQuizAttached(1);
                    }
                }

                // if added assessment
                else if (momentType.contains("assignment_clone") || momentType.contains("project") || momentType.contains("discussion") /*if project or discussion*/) {

                    // The type is assignment for "assignment_clone", graded post for "discussion",
                    // and student project for anything else reaching this branch, which means
                    // "project".
                    materialObjectProperty.setType(momentType.contains("assignment_clone") ? SectionsModel.MATERIAL_TYPE_ASSIGNMENT : momentType.contains("discussion") ? SectionsModel.MATERIAL_TYPE_GRADED_POST : SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT);

                    if (materials.has("peer_review_status") && materials.get("peer_review_status").has("review_access")) {
                        materialObjectProperty.setPeerReviewAccess(materials.get("peer_review_status").get("review_access").asBoolean());
                    }

                    if (materials.has("peer_review")) {
                        JsonNode peerReview = materials.get("peer_review");

                        if (peerReview.has("enabled")) {
                            materialObjectProperty.setPeerReviewEnabled(peerReview.get("enabled").asBoolean());
                        }

                        if (peerReview.has("from")) {
                            // Peer review bounds arrive in seconds and are stored in milliseconds,
                            // unlike the material's own from and to times, which stay in seconds.
                            materialObjectProperty.setPeerReviewFrom(peerReview.get("from").asLong() * 1000L);// to milliseconds
                        }

                        if (peerReview.has("to")) {
                            materialObjectProperty.setPeerReviewTo(peerReview.get("to").asLong() * 1000L);// to milliseconds
                        }

                        if (peerReview.has("anonymous_review")) {
                            materialObjectProperty.setPeerReviewAnonymous(peerReview.get("anonymous_review").asBoolean());
                        }
                    }

                    if (materials.has("view_draft_submissions")) {
                        materialObjectProperty.setViewDraftSubmission(materials.get("view_draft_submissions").asBoolean());
                    }

                    // True only when "data" holds "self_grading_anytime" set to true; any missing
                    // key gives false.
                    materialObjectProperty.setSelfGradeAnytime(materials.path("data").has("self_grading_anytime") && materials.get("data").get("self_grading_anytime").asBoolean());

                    // SCORM assessments open "scorm_launch_url" and all others open "web_url",
                    // replacing the earlier href fallback.
                    if (materials.has("scorm") && materials.path("scorm").asBoolean()) {
                        materialObjectProperty.setHref(materials.path("scorm_launch_url").asText());
                    } else {
                        materialObjectProperty.setHref(materials.path("web_url").asText());
                    }

                    // totalAssessments counts assessments of every kind: clone, project,
                    // discussion, quiz and offline. Section totals use it.
                    ++totalAssessments;
                    // Start and end come from "published.on" and "deadline.till" in seconds. They
                    // are stored as they arrive and multiplied by 1000 only for the checks.
                    materialObjectProperty.setFromTime(materials.path("published").path("on").asLong());
                    long startTimeInMillis = materials.path("published").path("on").asLong() * 1000L;// in milli seconds
                    materialObjectProperty.setToTime(materials.path("deadline").path("till").asLong());
                    long endTimeInMillis = materials.path("deadline").path("till").asLong() * 1000L;// in milli seconds

                    // Linked lessons are kept as raw JSON text, and only when the array is
                    // non-empty.
                    if (materials.has("linked_lessons") && materials.get("linked_lessons").iterator().hasNext()) {
                        materialObjectProperty.setLinkedLesson(materials.path("linked_lessons").toString());
                    }

                    // Same rule as for lessons, but gated by learning progression instead of
                    // lesson progression. An unavailable item raises unavailableAssessments, which
                    // is later subtracted from the section's assessment total.
                    boolean isValidUnlockAssessments = (startTimeInMillis < System.currentTimeMillis()) || edit_access || is_other_role; // is unlock activity
                    boolean isValidDeadlineAssessments = (endTimeInMillis == 0) || (endTimeInMillis >= System.currentTimeMillis()) || edit_access || is_other_role; // is valid deadline
                    boolean isValidLearningProgression = learningProgressionAccess != 0; // is valid learning progression

                    boolean isValidAssessment = isValidUnlockAssessments && isValidDeadlineAssessments && isValidLearningProgression; // is assessment valid or not

                    if (isValidAssessment) {
                        materialObjectProperty.setUnavailableMaterial(0);
                    } else {
                        ++unavailableAssessments;
                        materialObjectProperty.setUnavailableMaterial(1);
                    }
                }

                // if added assignment means quiz
                else if (momentType.contains("assignment")) {

                    // Any type containing "assignment" but not "assignment_clone" becomes an
                    // online quiz. It gets the same date and progression checks as the other
                    // assessments.
                    materialObjectProperty.setType(SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE);
                    materialObjectProperty.setHref(materials.path("web_url").asText());

                    if (materials.has("linked_lessons") && materials.get("linked_lessons").iterator().hasNext()) {
                        materialObjectProperty.setLinkedLesson(materials.path("linked_lessons").toString());
                    }

                    ++totalAssessments;
                    materialObjectProperty.setFromTime(materials.path("published").path("on").asLong());
                    long startTimeInMillis = materials.path("published").path("on").asLong() * 1000L;// in milli seconds
                    materialObjectProperty.setToTime(materials.path("deadline").path("till").asLong());
                    long endTimeInMillis = materials.path("deadline").path("till").asLong() * 1000L;// in milli seconds

                    boolean isValidUnlockAssessments = (startTimeInMillis < System.currentTimeMillis()) || edit_access || is_other_role; // is unlock activity
                    boolean isValidDeadlineAssessments = (endTimeInMillis == 0) || (endTimeInMillis >= System.currentTimeMillis()) || edit_access || is_other_role; // is valid deadline
                    boolean isValidLearningProgression = learningProgressionAccess != 0; // is valid learning progression

                    boolean isValidAssessment = isValidUnlockAssessments && isValidDeadlineAssessments && isValidLearningProgression; // is assessment valid or not

                    if (isValidAssessment) {
                        materialObjectProperty.setUnavailableMaterial(0);

                    } else {
                        ++unavailableAssessments;
                        materialObjectProperty.setUnavailableMaterial(1);
                    }
                }

                // offline assessment
                else if (momentType.contains("offline")) {

                    // Offline assessments are marked available with no date or progression check,
                    // yet they still count toward totalAssessments.
                    materialObjectProperty.setUnavailableMaterial(0);
                    materialObjectProperty.setType(SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE);

                    if (materials.has("record_id"))
                        materialObjectProperty.setRecordId(materials.get("record_id").asText());

                    // Duration bounds are kept as text exactly as sent, each only when its key
                    // exists.
                    if (materials.has("duration") && materials.get("duration").has("from"))
                        materialObjectProperty.setFromDuration(materials.path("duration").path("from").asText());

                    if (materials.has("duration") && materials.get("duration").has("to"))
                        materialObjectProperty.setToDuration(materials.path("duration").path("to").asText());

                    materialObjectProperty.setHref(materials.path("web_url").asText());

                    ++totalAssessments;
                    materialObjectProperty.setFromTime(materials.path("published").path("on").asLong());
                    materialObjectProperty.setToTime(materials.path("deadline").path("till").asLong());
                }

                // if added survey
                else {

                    // Remaining items are surveys only when "bundle" equals "survey", ignoring
                    // case. Any other bundle gets type -1 and none of the survey fields.
                    if (materials.get("bundle").asText().equalsIgnoreCase("survey")) {

                        materialObjectProperty.setType(SectionsModel.MATERIAL_TYPE_SURVEY);
                        // Survey dates are read from "published" and "deadline" directly, not from
                        // the nested "on" and "till" that assessments use. Surveys add nothing to
                        // the lesson or assessment tallies.
                        materialObjectProperty.setFromTime(materials.path("published").asLong());//start time
                        materialObjectProperty.setToTime(materials.path("deadline").asLong());//end time
                        materialObjectProperty.setUpdatedTime(materials.path("updated").asLong());

                        materialObjectProperty.setSurveyQuestionCount(materials.path("question_count").asInt());

                        materialObjectProperty.setSurveyHasResponses(materials.has("has_responses") && materials.path("has_responses").asBoolean());

                        //specific user stat
                        if (materials.has("user_stat")) {
                            // A respondent's own stats take precedence over group stats. A draft
                            // response sets status 0 and any other sets 1, overwriting the status
                            // read earlier.
                            materialObjectProperty.setSurveyDraftStatus(materials.get("user_stat").get("is_draft").asBoolean());
                            materialObjectProperty.setStatus(materials.get("user_stat").get("is_draft").asBoolean() ? 0 : 1);
                            materialObjectProperty.setSurveyTakeAccess(materials.get("user_stat").get("take_access").asBoolean());
                            materialObjectProperty.setSurveyIsResponded(materials.get("user_stat").get("is_responded").asBoolean());
                            materialObjectProperty.setSurveyResponseId(materials.get("user_stat").get("srid").asInt());
                        }
                        //survey creator group stat
                        else if (materials.has("group_stat")) {
                            // Group counts are read only when "user_stat" is absent.
                            materialObjectProperty.setSurveyDraftCount(materials.get("group_stat").get("draft").asInt());
                            materialObjectProperty.setSurveyTotalPeople(materials.get("group_stat").get("total_people").asInt());
                            materialObjectProperty.setSurveyResponders(materials.get("group_stat").get("responders").asInt());
                            materialObjectProperty.setSurveyResponsesAccess(materials.get("group_stat").get("responses_access").asInt());
                        }

                        //loop permission
                        Iterator<JsonNode> permissionIterator = materials.path("actions").iterator();
                        // Same edit scan as for lessons: the first "edit" entry decides edit
                        // access and stops the loop.
                        while (permissionIterator.hasNext()) {

                            JsonNode permissionsArray = permissionIterator.next();
                            if (permissionsArray.get("name").asText().equalsIgnoreCase("edit")) {
                                materialObjectProperty.setHasEditAccess(permissionsArray.path("access").asBoolean() ? 1 : 0);
                                break;
                            }
                        }
                    } else {
                        materialObjectProperty.setType(-1); //bundle type not matched
                    }

                }

                // Author fields are separate from the user fields above. They are filled whenever
                // "author" exists, even when "user" supplied the uploader.
                if (materials.has("author")) {

                    JsonNode jsonObject = materials.path("author");
                    materialObjectProperty.setAuthorId(jsonObject.get("uid").asInt());
                    materialObjectProperty.setAuthorName(jsonObject.get("real_name").asText());
                    materialObjectProperty.setAuthorImage(jsonObject.get("user_profile_image").get("path").asText());

                }

                //////////////////////////////
                // gets data of completion
                // program
                /////////////////////////////

                if (materials.has("data")) {

                    // Without a "data" object, none of these quiz and grading fields are set, and
                    // neither is the score and completion state below, because that check sits
                    // inside this block.
                    JsonNode jsonObject = materials.path("data");
                    materialObjectProperty.setNumQuestion(jsonObject.has("num_questions") ? jsonObject.get("num_questions").asInt() : 0);
                    String quizDuration = "-";
                    boolean timedQuiz = jsonObject.has("timed") && jsonObject.get("timed").asBoolean();
                    // timeDuration defaults to 3, meaning not timed, and the metric is honored
                    // only for timed quizzes, so an untimed quiz shows the not_set string.
                    // Duration is read as minutes: 120 with metric 1 shows "2h", 2880 with metric
                    // 2 shows "2d", and 0 with metric 0 to 2 shows "-". A metric outside 0 to 3
                    // leaves the duration unset.
                    int time = 0, timeDuration = 3;

                    if (jsonObject.has("duration")) {
                        time = jsonObject.get("duration").asInt();
                    }

                    if (jsonObject.has("duration_metric") && timedQuiz) {
                        timeDuration = jsonObject.get("duration_metric").asInt();
                    }

                    switch (timeDuration) {
                        case 0: //minute
                            materialObjectProperty.setQuizDuration(time != 0 ? (time + "m") : quizDuration);
                            break;
                        case 1: //Hour
                            materialObjectProperty.setQuizDuration(time != 0 ? ((time / 60) + "h") : quizDuration);
                            break;
                        case 2: //day
                            materialObjectProperty.setQuizDuration(time != 0 ? ((time / (60 * 24)) + "d") : quizDuration);
                            break;
                        case 3: //not timed
                            materialObjectProperty.setQuizDuration(App.getInstance().getString(R.string.not_set));
                            break;

                    }

                    //for SCORM, allow_submissions_after_score_publish takes priority over max_attempts
                    if (!isScorm) {
                        materialObjectProperty.setMaxAttempts(jsonObject.path("max_attempts").asText()); // max attempt from server
                    } else {
                        if (jsonObject.has("allow_submissions_after_score_publish")) {
                            // A SCORM item with the flag true stores "-1" and with it false stores
                            // "1". Without the flag, the server's max_attempts is used, as for
                            // other items.
                            materialObjectProperty.setMaxAttempts(jsonObject.get("allow_submissions_after_score_publish").asBoolean() ? "-1" : "1");
                        } else {
                            materialObjectProperty.setMaxAttempts(jsonObject.path("max_attempts").asText()); // max attempt from server
                        }
                    }

                    String maxScore = jsonObject.path("max_score").asText();
                    materialObjectProperty.setMaxScore(maxScore);
                    materialObjectProperty.setWeightage(jsonObject.path("weightage").asInt());
                    // sid is reset to empty, so it only holds a value when a score object below
                    // supplies one.
                    materialObjectProperty.setSid("");

                    if (materials.has("submission_status")) {

                        JsonNode submissionStatusObject = materials.path("submission_status");
                        if (submissionStatusObject.has("score")) {
                            JsonNode scoreObject = submissionStatusObject.path("score");
                            // Shows "-" when the score node is JSON null or its numerator is "-1",
                            // and otherwise shows the numerator's text. Example: numerator 8 gives
                            // "8", and numerator -1 gives "-".
                            String currentScore = (scoreObject.asText().equals("null") || scoreObject.path("numerator").asText().equals("-1")) ? "-" : scoreObject.path("numerator").asText();

                            // Offline items are completed only when the score has a numerator.
                            // Non-offline items are completed through num_attempts below. The two
                            // increments of completedAssessments exclude each other through the
                            // offline check, so no item is counted twice.
                            if (scoreObject.has("numerator") && momentType.contains("offline")) {
                                materialObjectProperty.setCompletedMaterial(1);
                                ++completedAssessments;
                            } else {
                                materialObjectProperty.setCompletedMaterial(0);
                            }

                            // The score is stored only when max_score is not "-1", so such items
                            // keep no score.
                            if (maxScore != null && !maxScore.equalsIgnoreCase("-1"))
                                materialObjectProperty.setScore(currentScore);

                            // Offline items also keep the score node's text as the published
                            // score.
                            if (momentType.contains("offline"))
                                materialObjectProperty.setScorePublished(scoreObject.asText());

                            materialObjectProperty.setSid(scoreObject.has("sid") ? scoreObject.get("sid").asText() : "");
                            materialObjectProperty.setGrade(scoreObject.has("grade") ? scoreObject.get("grade").asText() : null);

                        }

                        // For non-offline items, one or more attempts marks the item as attempted
                        // and completed and counts it once; zero attempts leaves both flags at 0.
                        // Example: num_attempts 2 stores "2", attempted 1 and completed 1.
                        if (!momentType.contains("offline") && submissionStatusObject.has("num_attempts")) {

                            materialObjectProperty.setAttempts("" + submissionStatusObject.path("num_attempts").asInt());
                            materialObjectProperty.setHasAttempted(submissionStatusObject.path("num_attempts").asInt() >= 1 ? 1 : 0);
                            if (submissionStatusObject.path("num_attempts").asInt() >= 1) {
                                materialObjectProperty.setCompletedMaterial(1);
                                ++completedAssessments;
                            } else {
                                materialObjectProperty.setCompletedMaterial(0);
                            }
                        }
                    }
                }

                // Every material is added, including those whose type was set to -1.
                materialValueList.add(materialObjectProperty);
            }

            // Materials are written here on the calling thread, before the background task starts,
            // so they exist by the time the events are posted.
            AppDataBase.Companion.getDatabaseInstance(App.getInstance()).materialDao().insertMaterials(materialValueList);

            ContentValues[] materialArray = new ContentValues[materialValueList.size()]; //materialValueList -> project/discussion/quiz/lesson/survey
            // The section row carries only this response's tallies. Available counts are totals
            // minus unavailable ones: 5 lessons with 2 unavailable gives 3.
            final SectionEntity section = new SectionEntity();

            section.setReadLesson(readLessons);
            section.setTotalLesson(totalLessons);
            section.setCompletedAssessments(completedAssessments);
            section.setTotalAssessment(totalAssessments);

            section.setAvailableLessons(totalLessons - unavailableLessons);
            section.setAvailableAssessments(totalAssessments - unavailableAssessments);
            section.setCompletedLessons(totalCompletedLessons);

            // A batch of exactly ten materials sets loading to 1 and selects the events that carry
            // pageCount. Any other size, including zero, sets 0.
            if (materialValueList.size() == 10) {
                section.setLoading(1);
            } else {
                section.setLoading(0);
            }

            // A new single-thread executor runs the lesson-page insert, the section update and the
            // event posts in that order, so listeners hear about the section only after its rows
            // are written. shutdown lets the submitted task finish and then ends the thread; parse
            // returns without waiting for it.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(new Runnable() {
                @Override
                public void run() {

                    AppDataBase.Companion.getDatabaseInstance(App.getInstance()).lessonPageDao().insertLessonPages(lessonsValueList);
                    AppDataBase.Companion.getDatabaseInstance(App.getInstance()).sectionsDao().updateSection(section);

                    // For a full batch, posts event codes 443 and then 441, each with the section
                    // id and the page number. Otherwise, posts 442 and then 440 with only the
                    // section id.
                    if (materialValueList.size() == 10) {
                        Contract.EventResponse eventResponse = new Contract.EventResponse(443, true, null);
                        eventResponse.entityId = sectionId;
                        eventResponse.pageCount = pageCount;
                        EventBus.getDefault().post(eventResponse);

                        Contract.EventResponse eventResponse1 = new Contract.EventResponse(441, true, null);
                        eventResponse1.entityId = sectionId;
                        eventResponse1.pageCount = pageCount;
                        EventBus.getDefault().post(eventResponse1);
                    } else {
                        Contract.EventResponse eventResponse = new Contract.EventResponse(442, true, null);
                        eventResponse.entityId = sectionId;
                        EventBus.getDefault().post(eventResponse);

                        Contract.EventResponse eventResponse1 = new Contract.EventResponse(440, true, null);
                        eventResponse1.entityId = sectionId;
                        EventBus.getDefault().post(eventResponse1);
                    }
                }
            });
            executorService.shutdown();
        }
    }
}
