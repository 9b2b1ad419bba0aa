/*
 * Parses one draft from a response whose "thought" array holds it first. parse takes that element,
 * parseDraft maps it through parseThoughtContent, and the result is inserted on the calling
 * thread, so parse blocks until the row is written.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.DraftPostEntity;
import com.elvalix.core.misc.NoMoreDataException;

public class GetDraftModel extends BaseModel {

    public GetDraftModel(ContentResolver resolver) {
        super(resolver);
    }

    @Override
    public void parse(int key, JsonNode root) throws NoMoreDataException {
        // get() is used rather than path(): a missing "thought" key throws NullPointerException
        // here, and an empty array passes null on to a later NullPointerException. Only index 0 is
        // read.
        JsonNode thoughtNode = root.get("thought").get(0);
        parseDraft(thoughtNode);
    }

    /**
     * Public, so a caller holding a single item node can store it directly; the insert runs on
     * that caller's thread.
     */
    public void parseDraft(JsonNode itemNode) {
        DraftPostEntity thoughtEntity = parseThoughtContent(itemNode);
        AppDataBase.Companion.getDatabaseInstance(App.getInstance()).draftScheduledLockerDao().insertDraftPost(thoughtEntity);
    }

    /**
     * Maps the same fields as DraftModel.parseThoughtContent, except that
     * comments_restricted_method is not read here, so that entity field keeps its default.
     */
    public DraftPostEntity parseThoughtContent(JsonNode itemNode) {
        DraftPostEntity thoughtEntity = new DraftPostEntity();
        JsonNode user = itemNode.path("user");
        String type = itemNode.path("type").asText();

        // A missing tid gives "" and Integer.parseInt throws NumberFormatException; "42" or 42
        // both give id 42.
        thoughtEntity.setId(Integer.parseInt(itemNode.path("tid").asText()));
        thoughtEntity.setIsAnnouncement(itemNode.path("is_announcement").asBoolean() ? 1 : 0);
        thoughtEntity.setThought(itemNode.path("message").path("html").asText());
        thoughtEntity.setPostText(itemNode.path("message").path("text").asText());

        //Attachment
        thoughtEntity.setAttachment(itemNode.path("attachment").toString());

        //Context
        thoughtEntity.setContext(itemNode.path("contexts").toString());

        //Classroom
        thoughtEntity.setNid(itemNode.path("classroom").path("nid").asInt());
        thoughtEntity.setClassroom(itemNode.path("classroom").path("name").asText());

        thoughtEntity.setRealName(user.path("real_name").asText());

        JsonNode profile_image = user.path("user_profile_image");
        thoughtEntity.setUserPic(profile_image.path("path").asText());

        thoughtEntity.setCreated(itemNode.path("created").asLong());
        thoughtEntity.setUpdated(itemNode.path("updated").asLong());

        thoughtEntity.setType(type);

        thoughtEntity.setIsAnonymous(itemNode.path("is_anonymous").asBoolean() ? 1 : 0);

        // The deadline and all-day flag apply only to homework attachments, and all_day is read
        // from the attachment level, not from homework.
        if (itemNode.path("attachment").has("homework")) {
            thoughtEntity.setDeadline(itemNode.path("attachment").path("homework").path("deadline").asLong());
            thoughtEntity.setAllDay(itemNode.path("attachment").path("all_day").asBoolean() ? 1 : 0);
        }

        // A missing announcement_send_methods reads as 0 for both flags, and a missing
        // is_comments_restricted reads as 0.
        thoughtEntity.setAnnouncementMail(itemNode.path("announcement_send_methods").path("mail").asInt());
        thoughtEntity.setAnnouncementNotification(itemNode.path("announcement_send_methods").path("notification").asInt());
        thoughtEntity.setIsCommentRestricted(itemNode.path("is_comments_restricted").asInt());

        return thoughtEntity;
    }
}
