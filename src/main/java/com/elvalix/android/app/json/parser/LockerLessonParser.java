/*
 * Builds a LockerLesson from one lesson node, copying id, title, status and any optional fields
 * present. The classroom id comes from matching the node's classrooms against classrooms stored in
 * the local database. When none match or none are stored, it falls back to the first listed
 * classroom.
 */
package com.elvalix.android.app.json.parser;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.ClassroomEntity;
import com.elvalix.android.app.json.model.LockerLesson;
import com.elvalix.core.network.APIParser;

import java.util.Iterator;
import java.util.List;

public class LockerLessonParser extends APIParser<LockerLesson> {

    public LockerLessonParser(int page) {
        super(page);
    }

    public LockerLessonParser() {
        super();
    }

    @Override
    public LockerLesson parseResponse(JsonNode rootNode) {

        LockerLesson lesson = new LockerLesson();
        lesson.setId(rootNode.get("nid").asInt());
        lesson.setTitle(rootNode.get("title").asText());

        if (rootNode.has("web_url")) {
            lesson.setWebUrl(rootNode.get("web_url").asText());
        }

        if (rootNode.has("classrooms")) {
            Iterator classrooms = rootNode.get("classrooms").iterator();

            // The stored classrooms are queried synchronously on the calling thread.
            List<ClassroomEntity> allClassrooms = AppDataBase.Companion.getDatabaseInstance(App.getInstance())
                    .classroomDao().getClassroomsByWeightMainThread();

            if(allClassrooms != null && !allClassrooms.isEmpty()) {

                // The outer loop does not stop on a match, so the last listed classroom that is
                // stored locally wins; with classrooms 5 and 9 both stored, the id becomes 9.
                while (classrooms.hasNext()) {
                    int cid = ((JsonNode) classrooms.next()).get("nid").asInt();

                    // check if the classroom is stored locally
                    for (ClassroomEntity classroom : allClassrooms) {
                        if (classroom.getId() == cid) {
                            lesson.setClassroomId(cid);
                            break;
                        }
                    }
                }
            }

        }

        // If there are no available classroom then take one from the response
        if(lesson.getClassroomId() == null && rootNode.has("classrooms") && rootNode.get("classrooms").size() > 0) {
            // The "classrooms" array is checked to hold at least one entry here, since next() on an
            // empty iterator throws.
            Iterator classrooms = rootNode.get("classrooms").iterator();
            // Reached only when no local match was found, so the first listed classroom is used.
            int cid = ((JsonNode) classrooms.next()).get("nid").asInt();
            lesson.setClassroomId(cid);
        }

        if (rootNode.has("cover_image") && rootNode.get("cover_image").isObject()) {
            lesson.setCoverImageUrl(rootNode.get("cover_image").path("href").asText());
        }

        // numPageRead is 0 unless stats has current_user_read.
        lesson.setNumPageRead(rootNode.has("stats") && rootNode.get("stats").has("current_user_read") ? rootNode.get("stats").get("current_user_read").asInt() : 0);

        if (rootNode.has("published_date") && rootNode.get("published_date").has("on")) {
            lesson.setPublishDate(rootNode.get("published_date").get("on").asLong());
        }

        if (rootNode.has("to_date") && rootNode.get("to_date").has("on")) {
            lesson.setAvailableDate(rootNode.get("to_date").get("on").asLong());
        }

        if (rootNode.has("pages")) {
            // pages is read as a count, so a non-numeric value gives 0 through asInt.
            lesson.setPageCount(rootNode.get("pages").asInt());
        }

        // status is read with get, so the node must carry it.
        lesson.setPublishStatus(rootNode.get("status").asInt());

        return lesson;
    }
}
