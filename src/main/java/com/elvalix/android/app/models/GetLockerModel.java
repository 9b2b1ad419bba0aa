/*
 * Turns one post from an API response into a LockerPostEntity and stores it. parse takes the first
 * entry of the response's "thought" array and hands it to parseThought, which builds the entity
 * with parseThoughtContent and inserts it through draftScheduledLockerDao. parseThoughtContent
 * mostly reads with Jackson's path(), so absent keys give empty text, 0 or false rather than null.
 * Nested objects such as attachment and contexts are stored as their JSON text.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.LockerPostEntity;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.Locale;

public class GetLockerModel extends BaseModel {

    public GetLockerModel(ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * Only element 0 of "thought" is read, and any later entries are ignored.
     */
    @Override
    public void parse(int mType,JsonNode response) throws NoMoreDataException {
        JsonNode arrayThought = response.get("thought");

        JsonNode thought = arrayThought.get(0);

        parseThought(thought);


    }

    public void parseThought(JsonNode thought) {



        LockerPostEntity lockerPostEntity=parseThoughtContent(thought);

        AppDataBase.Companion.getDatabaseInstance(App.getInstance()).draftScheduledLockerDao().insertLockerPost(lockerPostEntity);

    }

    public LockerPostEntity parseThoughtContent(JsonNode thought){
        LockerPostEntity lockerPostEntity=new LockerPostEntity();

        JsonNode user = thought.path("user");

        String type = thought.path("type").asText();
        // The tid is read as text and then parsed, so both "42" and 42 give 42. A missing tid
        // yields "" and parseInt throws NumberFormatException, which ends the parse before
        // anything is stored.
        int id = Integer.parseInt(thought.path("tid").asText());
        // JSON booleans become 1 or 0. A missing key reads as false and is stored as 0.
        int is_announcement = thought.path("is_announcement").asBoolean()?1:0;
        int is_anonymous = thought.path("is_anonymous").asBoolean()?1:0;


        lockerPostEntity.setId(id);


        lockerPostEntity.setIsAnnouncement(is_anonymous);
        lockerPostEntity.setIsAnnouncement(is_announcement);


        String message = thought.path("message").path("html").asText();
        // toString keeps the whole attachment and contexts subtrees as JSON text, so their
        // structure can be parsed again later.
        String attachment = thought.path("attachment").toString();
        String context = thought.path("contexts").toString();

        // The display time sits three levels deep, and a missing level at any depth gives "".
        String time = thought.path("timestamp").path("time").path("text").asText();

        int nid = thought.path("classroom").path("nid").asInt();
        String classroomName = thought.path("classroom").path("name").asText();
        int uid = user.path("uid").asInt();
        String real_name = user.path("real_name").asText();
        String userPicPath = user.path("user_profile_image").path("path").asText();

        int comments = thought.path("total_comments").asInt();
        long created = thought.path("created").asLong();
        long updated = thought.path("updated").asLong();

        int is_comment_restricted = thought.path("is_comments_restricted").asInt();

        lockerPostEntity.setThought(message);
        lockerPostEntity.setAttachment(attachment);
        lockerPostEntity.setContext(context);
        lockerPostEntity.setTimeStamp(time);
        lockerPostEntity.setNid(nid);
        lockerPostEntity.setClassroom(classroomName);
        lockerPostEntity.setUid(uid);
        lockerPostEntity.setRealName(real_name);
        lockerPostEntity.setUserPic(userPicPath);
        lockerPostEntity.setComments(comments);
        lockerPostEntity.setCreated(created);
        lockerPostEntity.setUpdated(updated);
        lockerPostEntity.setIsCommentRestricted(is_comment_restricted);
        lockerPostEntity.setType(type);

        JsonNode statistics=thought.path("statistics");



        // Counts above 1 take the plural label resource, and 0 or 1 take the singular one. For
        // example, a count of 3 gives "3 " followed by the label_views text.
        if(statistics.has("seen")){
            int seen_count=statistics.path("seen").path("count").asInt();
            if(seen_count > 1)

                lockerPostEntity.setSeenBy(String.format(Locale.ENGLISH,"%d %s", seen_count,App.getInstance().getString(R.string.label_views)));
            else
                lockerPostEntity.setSeenBy(String.format(Locale.ENGLISH,"%d %s", seen_count,App.getInstance().getString(R.string.label_view)));
        }else {
            // With no seen statistics the label is empty rather than "0 …".
            lockerPostEntity.setSeenBy("");
        }


        // asText gives "null" for a JSON null and "" for a missing key. Both become "0", so
        // {"count":null} stores "0" and {"count":12} stores "12".
        String likeText=statistics.path("like").path("count").asText();
        if(likeText != null) {
            if(likeText == null || likeText.length() <1 || likeText.equals("null"))
                likeText = "0";
            lockerPostEntity.setLikes(likeText);
        }
        // Follows are taken from the "html" field rather than a count, with the same fallback to
        // "0".
        String followText=statistics.path("follow").path("html").asText();
        if(followText == null || followText.length() <1 || followText.equals("null"))
            followText = "0";

        lockerPostEntity.setFollows(followText);
        int reports=statistics.path("report").path("count").asInt();
        lockerPostEntity.setReports(reports);

        // The deadline is set only when homework carries one. Otherwise the entity keeps whatever
        // default its own class gives.
        if(thought.path("attachment").has("homework") && thought.path("attachment").get("homework").has("deadline")){
            long deadline = thought.path("attachment").get("homework").get("deadline").asLong();

            lockerPostEntity.setDeadline(deadline);
        }

        return lockerPostEntity;

    }





}
