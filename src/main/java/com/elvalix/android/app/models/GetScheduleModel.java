/*
 * Maps one scheduled post from an API response to a ScheduledPostEntity and inserts it through
 * draftScheduledLockerDao. parse passes only the first element of the "thought" array to
 * parseScheduled, which calls parseThoughtContent and then writes the result. Most values are read
 * with path(), so absent keys turn into "", 0 or false. This parser also keeps the plain-text
 * message, publish time and announcement delivery flags.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.ScheduledPostEntity;
import com.elvalix.core.misc.NoMoreDataException;

public class GetScheduleModel extends BaseModel {

    public GetScheduleModel(ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * Only the first element of "thought" is used.
     */
    @Override
    public void parse(int mType,JsonNode response) throws NoMoreDataException {
        JsonNode arrayThought = response.get("thought");

        JsonNode thought = arrayThought.get(0);

        parseScheduled(thought);


    }

    public void parseScheduled(JsonNode thought) {



        ScheduledPostEntity scheduledPostEntity=parseThoughtContent(thought);

        AppDataBase.Companion.getDatabaseInstance(App.getInstance()).draftScheduledLockerDao().insertScheduledPost(scheduledPostEntity);

    }

    public ScheduledPostEntity parseThoughtContent(JsonNode thought){
        ScheduledPostEntity scheduledPostEntity=new ScheduledPostEntity();

        JsonNode user = thought.path("user");

        String type = thought.path("type").asText();
        // A missing or non-numeric tid makes parseInt throw NumberFormatException, so nothing is
        // inserted.
        int id = Integer.parseInt(thought.path("tid").asText());
        int is_announcement = thought.path("is_announcement").asBoolean()?1:0;


        scheduledPostEntity.setId(id);


        scheduledPostEntity.setIsAnnouncement(is_announcement);


        String message = thought.path("message").path("html").asText();
        // The HTML and the plain-text versions of the message are both stored.
        String postText = thought.path("message").path("text").asText();
        String attachment = thought.path("attachment").toString();
        String context = thought.path("contexts").toString();

        int nid = thought.path("classroom").path("nid").asInt();
        String classroomName = thought.path("classroom").path("name").asText();
        String real_name = user.path("real_name").asText();
        String userPicPath = user.path("user_profile_image").path("path").asText();

        long created = thought.path("created").asLong();
        long updated = thought.path("updated").asLong();


        scheduledPostEntity.setThought(message);
        scheduledPostEntity.setPostText(postText);
        scheduledPostEntity.setAttachment(attachment);
        scheduledPostEntity.setContext(context);
        scheduledPostEntity.setNid(nid);
        scheduledPostEntity.setClassroom(classroomName);
        scheduledPostEntity.setRealName(real_name);
        scheduledPostEntity.setUserPic(userPicPath);
        scheduledPostEntity.setCreated(created);
        scheduledPostEntity.setUpdated(updated);
        scheduledPostEntity.setType(type);



        // A missing publish_time is stored as 0.
        scheduledPostEntity.setPublishTime(thought.path("publish_time").asLong());
        scheduledPostEntity.setIsAnonymous(thought.path("is_anonymous").asBoolean()?1:0);
        // The deadline and all-day flag are written only when homework exists. all_day is read
        // from the attachment object itself, next to homework, and a homework without a deadline
        // stores 0.
        if(thought.path("attachment").has("homework")){
            scheduledPostEntity.setDeadline(thought.path("attachment").path("homework").path("deadline").asLong());
            scheduledPostEntity.setIsAllDay(thought.path("attachment").path("all_day").asBoolean()?1:0);
        }
        // asInt turns a JSON true or false into 1 or 0 and keeps numbers as they are, so these
        // flags accept either form.
        scheduledPostEntity.setAnnouncementMail(thought.path("announcement_send_methods").path("mail").asInt());
        scheduledPostEntity.setAnnounementNotification(thought.path("announcement_send_methods").path("notification").asInt());
        // A missing is_comments_restricted reads as 0.
        scheduledPostEntity.setIsCommentRestricted(thought.path("is_comments_restricted").asInt());
        return scheduledPostEntity;

    }







}
