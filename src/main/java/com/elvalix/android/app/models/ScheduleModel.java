/*
 * parse builds one ScheduledPostEntity per response element through parseThoughtContent and
 * inserts the whole list in one call on the calling thread. An empty response throws
 * NoMoreDataException tagged NEWSFEED with the no-more-posts string, so nothing is written.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.ScheduledPostEntity;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Parses scheduled posts and stores them in the local database.
 */
public class ScheduleModel extends BaseModel implements Contract {

    public ScheduleModel(ContentResolver contentResolver) {
        super(contentResolver);
    }

    @Override
    public void parse(int id, JsonNode json) throws NoMoreDataException {
        ArrayList<ScheduledPostEntity> schedules = new ArrayList<>();
        // elements() yields the items of an array, or the values of an object, so either shape is
        // walked the same way.
        for (Iterator<JsonNode> i = json.elements(); i.hasNext(); ) {
            schedules.add(parseThoughtContent(i.next()));
        }
        if (schedules.size() > 0) {
            AppDataBase.Companion.getDatabaseInstance(App.getInstance()).draftScheduledLockerDao().insertScheduledPosts(schedules);
        } else {
            throw new NoMoreDataException(NoMoreDataException.TAGS.NEWSFEED,
                    App.getInstance().getString(R.string.no_more_posts));
        }
    }

    /**
     * Maps one post node onto an entity field by field. path never returns null, so a missing key
     * gives 0, false or "" instead of throwing. The exception is tid, which must hold a decimal
     * integer for parseInt.
     */
    public ScheduledPostEntity parseThoughtContent(JsonNode thought) {
        ScheduledPostEntity scheduledPostEntity = new ScheduledPostEntity();
        JsonNode userNode = thought.path("user");

        int id;
        boolean anonymous;
        int announcement;
        long deadline;
        String type = thought.path("type").asText();

        id = Integer.parseInt(thought.path("tid").asText());
        // Booleans are stored as 1 or 0. The anonymous flag is converted the same way further
        // down.
        announcement = thought.path("is_announcement").asBoolean() ? 1 : 0;
        anonymous = thought.path("is_anonymous").asBoolean();

        scheduledPostEntity.setId(id);
        scheduledPostEntity.setIsAnnouncement(announcement);
        scheduledPostEntity.setThought(thought.path("message").path("html").asText());
        scheduledPostEntity.setPostText(thought.path("message").path("text").asText());
        scheduledPostEntity.setAttachment(thought.path("attachment").toString());
        scheduledPostEntity.setContext(thought.path("contexts").toString());
        scheduledPostEntity.setNid(thought.path("classroom").path("nid").asInt());
        scheduledPostEntity.setClassroom(thought.path("classroom").path("name").asText());
        scheduledPostEntity.setRealName(userNode.path("real_name").asText());
        scheduledPostEntity.setUserPic(userNode.path("user_profile_image").path("path").asText());
        scheduledPostEntity.setCreated(thought.path("created").asLong());
        scheduledPostEntity.setUpdated(thought.path("updated").asLong());
        scheduledPostEntity.setType(type);
        scheduledPostEntity.setPublishTime(thought.path("publish_time").asLong());
        scheduledPostEntity.setIsAnonymous(anonymous ? 1 : 0);
        // Deadline and all-day are set only when the attachment has a homework block. all_day is
        // read from the attachment node itself, one level above deadline.
        if(thought.path("attachment").has("homework")) {
            deadline = thought.path("attachment")
                    .path("homework")
                    .path("deadline").asLong();
            boolean isAllDay = thought.path("attachment")
                    .path("all_day").asBoolean();
            scheduledPostEntity.setDeadline(deadline);
            scheduledPostEntity.setIsAllDay(isAllDay ? 1 : 0);
        }

        // Send methods are copied as ints, and a missing block gives 0 for both.
        scheduledPostEntity.setAnnouncementMail(thought.path("announcement_send_methods").path("mail").asInt());
        scheduledPostEntity.setAnnounementNotification(thought.path("announcement_send_methods").path("notification").asInt());
        scheduledPostEntity.setIsCommentRestricted(thought.path("is_comments_restricted").asInt());
        return scheduledPostEntity;
    }
}
