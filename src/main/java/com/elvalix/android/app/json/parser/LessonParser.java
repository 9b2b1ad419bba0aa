/*
 * Merges one material JSON node into the local database. parse resolves the material id, loads the
 * stored MaterialEntity or starts a new one, and overwrites its fields from the node. For lesson
 * or SCORM types it also works out read, completion and availability flags. The entity is saved
 * with updateMaterial before pages are handled; if the node has pages, they become
 * LessonPageEntity rows inserted in one batch, after which an EventModel with code 452 is posted
 * on the default EventBus. Because a stored entity is reused, fields set only under a present key
 * keep their stored values when that key is absent.
 */
package com.elvalix.android.app.json.parser;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elvalix.android.app.App;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.LessonPageEntity;
import com.elvalix.android.app.architecture.entity.MaterialEntity;
import com.elvalix.android.app.models.BaseModel;
import com.elvalix.android.app.models.EventModel;
import com.elvalix.android.app.models.SectionsModel;
import com.elvalix.core.misc.NoMoreDataException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LessonParser extends BaseModel {


    private int lessonId;


    public LessonParser(int lessonId, ContentResolver contentResolver){
        super(contentResolver);
        this.lessonId = lessonId;
    }

    @Override
    public void parse(int accountId, JsonNode contentNode) throws NoMoreDataException {

        int materialId;

        // The id comes from qid first, then nid, then id; a node with nid 12 and id 7 resolves to
        // 12, and one with none of these resolves to 0.
        if (contentNode.has("qid")) {
            materialId = contentNode.path("qid").asInt();
        } else {
            materialId = contentNode.has("nid") ? contentNode.path("nid").asInt() : contentNode.path("id").asInt();
        }

        MaterialEntity materialEntity = AppDataBase.Companion.getDatabaseInstance(App.getInstance()).materialDao()
                .getMaterialsFromMaterialIdCoroutines(materialId);

        // No stored row means a fresh entity carrying only the id, so every other field comes from
        // this node.
        if (materialEntity == null) {
            materialEntity = new MaterialEntity();
            materialEntity.setId(materialId);
        }

        boolean isScorm = contentNode.has("scorm") && contentNode.path("scorm").asBoolean();

        int canProgressLesson;

        materialEntity.setTitle(contentNode.path("title").asText());
        // href prefers href over web_url; for lesson and SCORM types it is replaced again further
        // down.
        materialEntity.setHref(contentNode.has("href") ? contentNode.path("href").asText() : contentNode.path("web_url").asText());
        materialEntity.setDescription(contentNode.path("description").asText());
        // summary and assessments are cleared to null when their keys are absent, unlike the
        // fields set inside the try block below.
        materialEntity.setSummary(contentNode.has("unit_summary") ? contentNode.path("unit_summary").asText(): null);
        materialEntity.setAssessments(contentNode.has("lesson_assessment") ? contentNode.path("lesson_assessment").asText(): null);

        // Only an explicit false locks progression, and a missing key counts as allowed.
        // canProgressLesson carries the same value into the availability check for lesson types.
        if(contentNode.has("lesson_progression_access") && !contentNode.path("lesson_progression_access").asBoolean()) {
            materialEntity.setLessonProgression(0);
            canProgressLesson = 0;
        } else {
            materialEntity.setLessonProgression(1);
            canProgressLesson = 1;
        }

        if (contentNode.has("learning_progression_access")) {
            boolean learningProgressionFlag = contentNode.path("learning_progression_access").asBoolean();
        }

        // Learning progression follows the same rule: 0 only when the key is present and false.
        if(contentNode.has("learning_progression_access") && !contentNode.get("learning_progression_access").asBoolean()) {
            materialEntity.setLearningProgressionAccess(0);
        } else {
            materialEntity.setLearningProgressionAccess(1);
        }

        materialEntity.setScorm(isScorm ? 1 : 0);
        // path on a missing key yields empty text and 0 for numbers, so a node without cover_image
        // stores an empty cover image string.
        materialEntity.setCoverImage(contentNode.path("cover_image").path("href").asText());
        materialEntity.setCreatedTime(contentNode.path("created").asLong());
        materialEntity.setUpdatedTime(contentNode.path("changed").asLong());

        // A user object takes precedence over author for the user fields; author is read again
        // below for the separate author fields.
        if(contentNode.has("user")) {
            materialEntity.setUserId(contentNode.path("user").path("uid").asInt());
            materialEntity.setUserId(contentNode.path("user").path("uid").asInt());
            materialEntity.setUserName(contentNode.path("user").path("name").asText());
            materialEntity.setUserImage(contentNode.path("user").path("user_profile_image").path("path").asText());
            materialEntity.setUserRealName(contentNode.path("user").path("real_name").asText());

        } else if (contentNode.has("author")) {
            materialEntity.setUserId(contentNode.path("author").path("uid").asInt());
            materialEntity.setUserId(contentNode.path("author").path("uid").asInt());
            materialEntity.setUserName(contentNode.path("author").path("name").asText());
            materialEntity.setUserImage(contentNode.path("author").path("user_profile_image").path("path").asText());
            materialEntity.setUserRealName(contentNode.path("author").path("real_name").asText());
        }

        materialEntity.setStatus(contentNode.path("status").asInt());
        materialEntity.setVisiblity(contentNode.path("visibility").asText());
        materialEntity.setTaggedPost(contentNode.path("tagged_posts_count").asInt());
        materialEntity.setPages(contentNode.path("num_pages").asInt());

        // Users with this site permission, like content owners, are exempt from the date-based
        // lock computed below.
        boolean isOtherRole = App.getInstance().getSitePermission("is other role", false);
        boolean isOwnerOfContent = contentNode.path("edit_access").asBoolean();

        // This initial edit access can be overridden by an edit entry in actions for lesson and
        // SCORM types.
        materialEntity.setHasEditAccess(contentNode.path("edit_access").asBoolean() ? 1 : 0);

        // time_allowed is treated as minutes for the label: metric 1 divides by 60 and metric 2 by
        // 1440, so 120 with metric 1 gives " +2h" and 2880 with metric 2 gives " +2d". The stored
        // number is time_allowed * 60 for every metric, so 120 becomes 7200. A time_allowed of 0
        // gives an empty label, and a metric outside 0 to 2 leaves both fields untouched.
        if(contentNode.path("data").has("late_submission")) {
            int timeAllowed = contentNode.path("data").path("late_submission").path("time_allowed").asInt();
            int metric = contentNode.path("data").path("late_submission").path("metric").asInt();

            switch (metric) {
                case 0: // minute
                    materialEntity.setLateSubmission(timeAllowed != 0 ? " +" + (timeAllowed)+ "m" : "");
                    materialEntity.setLateSubmissionMillis(timeAllowed * 60);
                    break;

                case 1: // hour
                    materialEntity.setLateSubmission(timeAllowed != 0 ? " +" + (timeAllowed / 60) + "h" : "");
                    materialEntity.setLateSubmissionMillis(timeAllowed * 60);
                    break;

                case 2: // day
                    materialEntity.setLateSubmission(timeAllowed != 0 ? " +" + (timeAllowed / 1440)  + "d" : "");
                    materialEntity.setLateSubmissionMillis(timeAllowed * 60);
                    break;
            }
        }

        ObjectMapper objectMapper = App.objectMapper;
        String type = contentNode.path("type").asText();

        // Nested JSON such as pages, grade scheme, rubric, teams and classrooms is stored as
        // serialized text. Any exception is swallowed, so a failure leaves that field and every
        // later one in this block at their previous values.
        try {
            if (contentNode.has("pages")) {
                JsonNode pages = contentNode.get("pages");
                materialEntity.setScormPages(objectMapper.writeValueAsString(pages));
            }
            if (contentNode.has("grade_scheme")) {
                JsonNode gradeScheme = contentNode.get("grade_scheme");
                materialEntity.setGradeScheme(objectMapper.writeValueAsString(gradeScheme));
            }
            if (contentNode.has("assessment_type")) {
                materialEntity.setAssessmentType(contentNode.get("assessment_type").asText());
            }
            if (contentNode.has("grading_component")) {
                materialEntity.setGradeComponent(contentNode.get("grading_component").asInt());
            }
            if (contentNode.has("rubric")) {
                JsonNode rubric = contentNode.get("rubric");
                materialEntity.setRubric(objectMapper.writeValueAsString(rubric));
            }
            if (contentNode.has("teams")) {
                JsonNode teams = contentNode.get("teams");
                Iterator<JsonNode> iterator = teams.iterator();
                // teams is stored only when it has at least one element; an empty array keeps the
                // previous value.
                if(iterator.hasNext()){
                    materialEntity.setTeam(objectMapper.writeValueAsString(teams));
                }
            }

            if (contentNode.has("classrooms")) {
                JsonNode classrooms = contentNode.get("classrooms");
                materialEntity.setSharedClassroomsAssessment(objectMapper.writeValueAsString(classrooms));
            }
        } catch (Exception ignored) {
        }

        // A type containing scorm wins over lesson: it becomes a SCORM lesson whose href is
        // scorm_launch_url, replacing the href set above.
        if(type.contains("lesson") || type.contains("scorm")) {
            materialEntity.setType(type.contains("scorm") ? SectionsModel.MATERIAL_TYPE_SCORM_LESSON : SectionsModel.MATERIAL_TYPE_LESSON);
            materialEntity.setHref(type.contains("scorm") ? contentNode.path("scorm_launch_url").asText() : contentNode.path("href").asText());

            int numPages = contentNode.path("num_pages").asInt();

            // With is_read present, the material is completed when read or when it has no pages;
            // without it, read is -1 and completion depends on pages alone. For num_pages 5 and
            // is_read false, read and completed are both 0; for num_pages 0, completed is 1 either
            // way.
            if (contentNode.has("is_read")) {
                int isRead = contentNode.path("is_read").asBoolean() ? 1 : 0;
                materialEntity.setRead(isRead);
                materialEntity.setCompletedMaterial( (isRead != 0 || numPages <= 0) ? 1 : 0 );
            } else {
                materialEntity.setRead(-1);
                materialEntity.setCompletedMaterial(numPages > 0 ? 0 : 1);
            }
            if(contentNode.has("in_lesson_bank")) {
                materialEntity.setInLessonBank(contentNode.get("in_lesson_bank").asBoolean());
            }

            // The stored from and to times keep the raw values, while the local copies are
            // multiplied by 1000 to compare with System.currentTimeMillis.
            materialEntity.setFromTime(contentNode.path("from_date").asLong());
            long fromTime = contentNode.path("from_date").asLong() * 1000;

            materialEntity.setToTime(contentNode.path("to_date").asLong());
            long toTime = contentNode.path("to_date").asLong() * 1000;

            // For lesson types updatedTime is overwritten from updated, replacing the changed
            // value set earlier, and becomes 0 if updated is missing.
            materialEntity.setUpdatedTime(contentNode.path("updated").asLong());


            // The first action named edit, in any letter case, decides edit access; later actions
            // are not examined.
            Iterator<JsonNode> iterator = contentNode.path("actions").iterator();

            while (iterator.hasNext()) {
                JsonNode action = iterator.next();
                if(action.get("name").asText().equalsIgnoreCase("edit")){
                    materialEntity.setHasEditAccess( action.path("access").asBoolean() ? 1 : 0 );
                    break;
                }
            }

            // A from_date of 0 never counts as not started, and a to_date of 0 means no expiry.
            // Owners and other-role users bypass both date checks, but a lesson progression lock
            // still applies to them.
            boolean isContentNotYetStarted = fromTime >= System.currentTimeMillis() && !isOwnerOfContent && !isOtherRole;
            boolean isContentExpired = toTime != 0 && toTime < System.currentTimeMillis() && !isOwnerOfContent && !isOtherRole;

            // not started, expired or locked by lesson progression
            if (isContentNotYetStarted || isContentExpired || canProgressLesson == 0) {
                materialEntity.setUnavailableMaterial( 1 );
            } else {
                materialEntity.setUnavailableMaterial( 0 );
            }

            // For lesson types classrooms is also stored as the shared classrooms list, besides
            // the copy written in the try block above.
            if (contentNode.has("classrooms")) {
                JsonNode classrooms = contentNode.get("classrooms");
                try {
                    materialEntity.setSharedClassrooms(App.objectMapper.writeValueAsString(classrooms));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // quiz_attached only ever sets the flag to 1; false or absent leaves the stored value
            // as it was.
            if(contentNode.has("quiz_attached")) {
                boolean isQuizEnabled = contentNode.get("quiz_attached").asBoolean();
                if(isQuizEnabled) {
                    materialEntity.setQuizAttached(1);
                }
            }
        }

        if(contentNode.has("author")) {
            JsonNode authorNode = contentNode.path("author");
            materialEntity.setAuthorId(authorNode.get("uid").asInt());
            materialEntity.setAuthorName(authorNode.get("real_name").asText());
            materialEntity.setAuthorImage(authorNode.get("user_profile_image").get("path").asText());
        }

        // The material row is saved before any page handling, so a node without pages still stores
        // the material but posts no event.
        AppDataBase.Companion.getDatabaseInstance(App.getInstance()).materialDao().updateMaterial(materialEntity);

        if(contentNode.has("pages")) {
            List<LessonPageEntity> lessonPageEntities = new ArrayList<>();
            // order counts from 1 in the response order of pages, so the first page gets 1.
            int order = 0;
            for (JsonNode jsonNode : contentNode.path("pages")){

                LessonPageEntity lessonPageEntity = new LessonPageEntity();
                // Pages are linked through the node's nid, not the resolved materialId, so a
                // qid-keyed node links its pages to nid, or to 0 when nid is missing.
                lessonPageEntity.setLessonId(contentNode.path("nid").asInt());
                lessonPageEntity.setLessonPageTitle(jsonNode.get("title").asText());
                lessonPageEntity.setTotalPages(contentNode.path("num_pages").asInt());
                order++;
                lessonPageEntity.setOrderBy(order);

                // For other types such as SCORM, only title, total and order are set; ids, href
                // and flags stay at their defaults.
                if(type.contains("lesson")) {
                    lessonPageEntity.setId(jsonNode.get("nid").asInt());
                    lessonPageEntity.setLessonPageId(jsonNode.get("nid").asInt());
                    lessonPageEntity.setLessonPageHref(jsonNode.get("href").asText());
                    if (jsonNode.has("qid")) {
                        lessonPageEntity.setLessonPageQid(jsonNode.get("qid").asInt());
                    }
                    lessonPageEntity.setLessonPageStatus(jsonNode.get("status").asBoolean() ? 1 : 0);
                    lessonPageEntity.setLessonPageAccess(jsonNode.get("access").asBoolean() ? 1 : 0);
                    lessonPageEntity.setLessonPageRead(jsonNode.get("is_read").asBoolean() ? 1 : 0);
                }

                lessonPageEntities.add(lessonPageEntity);

            }

            // All pages go in one insert call, and the event is posted only after that call
            // returns.
            AppDataBase.Companion.getDatabaseInstance(App.getInstance()).lessonPageDao().insertLessonPages(lessonPageEntities);

            EventModel successMessage = new EventModel(452, null);
            EventBus.getDefault().post(successMessage);

        }
    }

}
