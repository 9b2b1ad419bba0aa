/*
 * Turns a JSON array of draft posts into DraftPostEntity rows and stores them in one batch insert.
 * parse maps each element through parseThoughtContent and throws NoMoreDataException tagged
 * NEWSFEED when there are none. The insert runs on the thread that calls parse, so parse blocks
 * until it is done.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.DraftPostEntity;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.ArrayList;
import java.util.Iterator;

public class DraftModel extends BaseModel implements Contract {

    public DraftModel(ContentResolver resolver) {
        super(resolver);
    }

    @Override
    public void parse(int key, JsonNode root) throws NoMoreDataException {
        ArrayList<DraftPostEntity> draftPostEntities = new ArrayList<>();

        // On an object root, elements() yields the field values; on a scalar root it yields
        // nothing, which ends in the exception below.
        Iterator<JsonNode> itr = root.elements();
        while (itr.hasNext()) {
            JsonNode node = itr.next();
            DraftPostEntity draftPostEntity = parseThoughtContent(node);
            draftPostEntities.add(draftPostEntity);
        }

        // A size is never negative, so this is the empty case; the throw comes before the DAO
        // call, so nothing is written.
        if (draftPostEntities.size() <= 0) {
            throw new NoMoreDataException(NoMoreDataException.TAGS.NEWSFEED,
                    App.getInstance().getString(R.string.no_more_posts));
        }

        AppDataBase appDataBase = AppDataBase.Companion.getDatabaseInstance(App.getInstance());
        appDataBase.draftScheduledLockerDao().insertDraftPosts(draftPostEntities);
    }

    /**
     * Maps one post. Fields read through path() fall back to Jackson defaults when missing: "" for
     * text, 0 for numbers, false for booleans.
     */
    public DraftPostEntity parseThoughtContent(JsonNode itemNode) {
        DraftPostEntity thoughtEntity = new DraftPostEntity();
        JsonNode user = itemNode.path("user");
        String type = itemNode.path("type").asText();

        // Here a default does not help: a missing tid gives "" and Integer.parseInt throws
        // NumberFormatException, so each item needs a numeric tid. A tid of 42 or "42" both give
        // id 42.
        thoughtEntity.setId(Integer.parseInt(itemNode.path("tid").asText()));
        // Booleans are stored as 1 or 0 throughout, and a missing key stores 0.
        thoughtEntity.setIsAnnouncement(itemNode.path("is_announcement").asBoolean() ? 1 : 0);
        thoughtEntity.setThought(itemNode.path("message").path("html").asText());
        thoughtEntity.setPostText(itemNode.path("message").path("text").asText());

        //Attachment
        thoughtEntity.setAttachment(itemNode.path("attachment").toString());

        //Comment restriction
        thoughtEntity.setCommentRestrictedMethod(itemNode.path("comments_restricted_method").asInt());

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

        // The deadline and all-day flag are set only for homework attachments and otherwise keep
        // the entity defaults. Note that all_day is read from the attachment itself, not from
        // homework.
        if (itemNode.path("attachment").has("homework")) {
            thoughtEntity.setDeadline(itemNode.path("attachment").path("homework").path("deadline").asLong());
            thoughtEntity.setAllDay(itemNode.path("attachment").path("all_day").asBoolean() ? 1 : 0);
        }

        // The delivery flags are read as ints, and a missing announcement_send_methods stores 0
        // for both.
        thoughtEntity.setAnnouncementMail(itemNode.path("announcement_send_methods").path("mail").asInt());
        thoughtEntity.setAnnouncementNotification(itemNode.path("announcement_send_methods").path("notification").asInt());
        thoughtEntity.setIsCommentRestricted(itemNode.path("is_comments_restricted").asInt());

        return thoughtEntity;
    }
}
