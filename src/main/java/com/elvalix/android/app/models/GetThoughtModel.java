/*
 * Parses one post from an API response into a NewsfeedEntity and writes it to the local database,
 * together with its comments and replies. parse passes the first element of "thought" to
 * parseThought, which builds the entity with parseThoughtContent, inserts it through newsFeedDao,
 * and then calls parseComments. parseComments clears the stored comments for the post's tid,
 * inserts each comment, and through parseReplies inserts that comment's replies. The static
 * parseCommentContent and parseReplyContent map a single comment or reply and use no instance
 * state.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.CommentEntity;
import com.elvalix.android.app.architecture.entity.NewsfeedEntity;
import com.elvalix.android.app.architecture.entity.ReplyEntity;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class GetThoughtModel extends BaseModel {

    private String thoughtId;
    /**
     * When non-zero, this replaces the entity id that parseThoughtContent derived from mType. 0
     * leaves that value in place.
     */
    private int entityId;

    public GetThoughtModel(ContentResolver contentResolver, String thoughtId, int entityId) {
        super(contentResolver);
        this.entityId=entityId;
        this.thoughtId=thoughtId;
    }

    @Override
    public void parse(int mType,JsonNode response) throws NoMoreDataException {
        JsonNode arrayThought = response.get("thought");

        JsonNode thought = arrayThought.get(0);

        // Only element 0 of the "thought" array is parsed.
        parseThought(thought, mType, entityId);


    }

    public void parseThought(JsonNode thought, int mType, int entityId) {



        NewsfeedEntity newsfeedEntity=parseThoughtContent(thought, mType);
        // The constructor's entityId wins over mType. With mType 5 and entityId 0 the row keeps 5,
        // and with mType 5 and entityId 9 it gets 9.
        if(entityId != 0)
            newsfeedEntity.setEntityId(entityId);

        AppDataBase.Companion.getDatabaseInstance(App.getInstance()).newsFeedDao().insertNewsfeed(newsfeedEntity);


        // Comments are handled after the post row has been inserted.
        parseComments(thought);

    }




    public void parseComments(JsonNode thought){
        if(!thought.has("comments"))
            return;

        JsonNode comments = thought.get("comments");
        if(comments==null)
            return;

        // The tid must be numeric text, otherwise parseInt throws NumberFormatException.
        int tid = Integer.parseInt(thought.path("tid").asText());

        // The delete runs before the is_visible and comment checks. A response that has "comments"
        // but lacks either key still removes the stored comments for this tid.
        AppDataBase.Companion.getDatabaseInstance(App.getInstance()).commentDao().deleteCommentByTid(tid);


        if (!comments.has("is_visible"))
            return;
        if(!comments.has("comment"))
            return;


        JsonNode comment = comments.get("comment");
        boolean is_visible = comments.get("is_visible").asBoolean();


        // Each comment row is inserted before its replies are parsed.
        for (JsonNode eComment : comment) {

            CommentEntity commentEntity = parseCommentContent(tid, eComment);
            AppDataBase.Companion.getDatabaseInstance(App.getInstance()).commentDao().insertComment(commentEntity);

            parseReplies(eComment);
        }

    }


    public void parseReplies(JsonNode comment){

        // cid is parsed from text, so a non-numeric cid throws NumberFormatException.
        if(comment.get("replies").isArray()) {
            int cid = Integer.parseInt(comment.get("cid").asText());
            // replies are only read when they come as an array
            for (JsonNode reply : comment.get("replies")) {

                ReplyEntity replyEntity = parseReplyContent(cid, reply);
                AppDataBase.Companion.getDatabaseInstance(App.getInstance()).replyDao().insertReply(replyEntity);

            }
        }

    }

    public NewsfeedEntity parseThoughtContent(JsonNode thought, int mType){
        NewsfeedEntity newsfeedEntity=new NewsfeedEntity();

        JsonNode user = thought.path("user");

        String type = thought.path("type").asText();
        int id = Integer.parseInt(thought.path("tid").asText());
        int is_announcement = thought.path("is_announcement").asBoolean()?1:0;
        int is_anonymous = thought.path("is_anonymous").asBoolean()?1:0;
        // Both delivery flags default to 0 and are read only for announcements.
        int is_announcement_notification=0;
        int is_announcement_email_notification=0;
        if(is_announcement == 1) {

            is_announcement_notification =
                    thought.path("announcement_send_methods").path("notification").asBoolean()?1:0;
            is_announcement_email_notification =
                    thought.path("announcement_send_methods").path("mail").asBoolean()?1:0;
        }

        newsfeedEntity.setId(String.valueOf(id));


        newsfeedEntity.setAnonymous(is_anonymous);
        newsfeedEntity.setIsAnnouncement(is_announcement);
        if(is_announcement == 1) {
            newsfeedEntity.setAnnouncementNotification(is_announcement_notification);
            newsfeedEntity.setAnnouncementEmailNotification(is_announcement_email_notification);
        }else{
            newsfeedEntity.setAnnouncementNotification(0);
            newsfeedEntity.setAnnouncementEmailNotification(0);
        }
        // mType 0 means no entity id is set here.
        if(mType != 0)
            newsfeedEntity.setEntityId(mType);
        String message = thought.path("message").path("html").asText();
        String attachment = thought.path("attachment").toString();
        String context = thought.path("contexts").toString();

        // A missing level of the nested time path gives "".
        String time = thought.path("timestamp").path("time").path("text").asText();
        int nid = thought.path("classroom").path("nid").asInt();
        String classroomName = thought.path("classroom").path("name").asText();
        int uid = user.path("uid").asInt();
        String real_name = user.path("real_name").asText();
        String userPicPath = user.path("user_profile_image").path("path").asText();

        int seen_count=0;
        int comments = thought.path("total_comments").asInt();
        long created = thought.path("created").asLong();
        long updated = thought.path("updated").asLong();


        String latestBadgeType = "";
        String latestBadgeLevel = "";
        String latestBadgeTitle = "";

        JsonNode action = thought.path("action");

        newsfeedEntity.setThought(message);
        newsfeedEntity.setAttachments(attachment);
        newsfeedEntity.setContext(context);
        newsfeedEntity.setTimeStamp(time);
        newsfeedEntity.setNid(nid);
        newsfeedEntity.setClassroom(classroomName);
        newsfeedEntity.setUid(uid);
        newsfeedEntity.setRealName(real_name);
        newsfeedEntity.setUserPic(userPicPath);
        newsfeedEntity.setComments(comments);
        newsfeedEntity.setCreated(created);
        newsfeedEntity.setUpdated(updated);
        newsfeedEntity.setIsCommentRestricted(thought.path("is_comments_restricted").asInt());
        newsfeedEntity.setType(type);
        // A post loaded on its own is recorded as already seen by the user.
        newsfeedEntity.setPostSeenByUser(true);



        JsonNode badge = null;
        if(user.has("latest_badge"))
            badge = user.path("latest_badge");

        // The badge is used only when latest_badge exists and is not JSON null. Its type, title
        // and level must then all be present.
        if(badge != null && !badge.isNull()) {

            latestBadgeType = user.get("latest_badge").get("type").asText();
            latestBadgeTitle = user.get("latest_badge").get("title").asText();
            latestBadgeLevel = user.get("latest_badge").get("level").asText();

            newsfeedEntity.setLatestBadgeType(latestBadgeType);
            newsfeedEntity.setLatestBadgeTitle(latestBadgeTitle);
            newsfeedEntity.setLatestBadgeLevel(latestBadgeLevel);

        }

        // This applies only when the "done" action is accessible (access 1): status 1 marks the
        // post done and status 0 clears the mark. In any other case the field is not touched.
        if(action.has("done") && action.get("done").has("access") && action.get("done").get("access").asInt() == 1 &&
                action.has("done") && action.get("done").has("status") && action.get("done").get("status").asInt() == 1)
            newsfeedEntity.setIsMarkedAsDone(1);
        else if (action.has("done") && action.get("done").has("access") && action.get("done").get("access").asInt() == 1 &&
                action.has("done") && action.get("done").has("status") && action.get("done").get("status").asInt() == 0)
            newsfeedEntity.setIsMarkedAsDone(0);

        // The whole action object is kept as JSON text.
        newsfeedEntity.setAction(action.toString());
        // Iterating a JsonNode object visits its values. Only accessible actions update the like
        // and new-post state, and seen status 0 marks the post as new (1).
        for(JsonNode actionNode: action){
            if(actionNode.get("access").asInt() == 1) {

                String actionName = actionNode.get("name").asText();
                if (actionName.equalsIgnoreCase("like")) {
                    newsfeedEntity.setIsLiked(actionNode.get("status").asInt());
                }
                if (actionName.equalsIgnoreCase("seen")) {
                    newsfeedEntity.setIsNewPost(actionNode.get("status").asInt()==0?1:0);
                }

            }
            // The pin state is applied whatever the action's access value is.
            if (actionNode.get("name").asText().equalsIgnoreCase("pin")) {
                newsfeedEntity.setIsPinned(actionNode.get("status").asInt());
            }
        }

        JsonNode statistics=thought.path("statistics");



        // Counts above 1 use the plural label and 0 or 1 the singular one. For example, 3 gives "3
        // " followed by the label_views text.
        if(statistics.has("seen")){
            seen_count=statistics.path("seen").path("count").asInt();
            if(seen_count > 1)

            newsfeedEntity.setSeenBy(String.format(Locale.ENGLISH,"%d %s", seen_count,App.getInstance().getString(R.string.label_views)));
            else
                newsfeedEntity.setSeenBy(String.format(Locale.ENGLISH,"%d %s", seen_count,App.getInstance().getString(R.string.label_view)));
        }else {
            newsfeedEntity.setSeenBy("");
        }


        // When "done" is missing from action, path().asInt() gives 0, so statistics decide. With
        // count 3 and total 10 the text becomes "3/10 Completed". When the user can mark the post
        // instead, the label depends on its status.
        if(statistics.has("done") && action.path("done").path("access").asInt() == 0) {
            JsonNode done = statistics.path("done");
            newsfeedEntity.setDoneStats(String.format("%d/%d Completed", done.path("count").asInt(), done.path("total").asInt()));
            if(done.has("count"))
                newsfeedEntity.setDoneCount(done.path("count").asInt());
        }else if(action.has("done") && action.path("done").path("access").asInt() == 1){
            newsfeedEntity.setDoneStats(action.path("done").path("status").asInt()==0?"Mark as Done":"\uf00c Done");
        }else{
            newsfeedEntity.setDoneStats("");
        }



        String likeName = statistics.path("like").path("title").asText();

        // "null" from a JSON null and "" from a missing key both become "0".
        String likeText=statistics.path("like").path("count").asText();
        if(likeText != null) {
            if(likeText == null || likeText.length() <1 || likeText.equals("null"))
                likeText = "0";
            newsfeedEntity.setLike(likeText);
        }
        // Follows come from the "html" field, with the same "0" fallback.
        String followText=statistics.path("follow").path("html").asText();
        if(followText == null || followText.length() <1 || followText.equals("null"))
            followText = "0";

        newsfeedEntity.setFollows(followText);
        int reports=statistics.path("report").path("count").asInt();
        newsfeedEntity.setReports(reports);
        // The sort key is the later of the recent comment time and the post's update time. Recent
        // 1700 with updated 1500 gives 1700. A missing or 0 recent comment falls back to updated.
        if(thought.has("recent_comment") && thought.path("recent_comment").has("created") &&
                thought.path("recent_comment").path("created").asLong() != 0) {
            if(thought.path("recent_comment").path("created").asLong() > thought.path("updated").asLong())

                newsfeedEntity.setSortOrderComment(thought.path("recent_comment").path("created").asLong()); //create time for most recent comment
            else newsfeedEntity.setSortOrderComment(thought.path("updated").asLong());
        }
        else
            newsfeedEntity.setSortOrderComment(thought.path("updated").asLong());

        // If recent_comment exists but lacks created, this stores 0 rather than the update time.
        newsfeedEntity.setRecentCommmentTimeStamp((thought.has("recent_comment") ? thought.path("recent_comment").path("created"):thought.path("updated")).asLong());

        if(thought.path("attachment").has("homework") && thought.path("attachment").get("homework").has("deadline")) {
            long deadline = thought.path("attachment").get("homework").get("deadline").asLong();


            newsfeedEntity.setDeadline(deadline);
        }
        // Without the key, the flag is left at the entity's default.
        if(thought.has("visible_to_parents"))
            newsfeedEntity.setShowPostToParent(thought.get("visible_to_parents").asBoolean()?1:0);


        Iterator<Map.Entry<String, JsonNode>> iterator;
        Map.Entry<String, JsonNode> entry;

        // Teams named "auto" in any case contribute their members' real names, and every other
        // team contributes its name. Teams {Blue} plus {auto: X, Y} give teams "Blue" and members
        // "X, Y".
        if(thought.has("teams-data")) {
            //Build a string containing all the team members
            String teamMembers="";
            iterator = thought.path("teams-data").fields();
            String teams="";
            JsonNode team = null;

            while(iterator.hasNext()) {
                entry = iterator.next();
                team = entry.getValue();

                if (team.has("name") && team.get("name").asText().equalsIgnoreCase("auto")) {
                    JsonNode info = team.get("team_members");
                    for(JsonNode member: info) {
                        if(teamMembers.isEmpty())
                            teamMembers = member.get("real_name").asText();
                        else
                           teamMembers+=", "+member.get("real_name").asText();
                    }
                } else {
                    if(teams.isEmpty())
                        teams=team.get("name").asText();
                    else
                        teams+=", "+team.get("name").asText();
                }
            }
            // The strings are empty when nothing matched. The raw teams-data JSON is kept
            // alongside them.
            newsfeedEntity.setTeamMembers(teamMembers);
            newsfeedEntity.setTeams(teams);
            newsfeedEntity.setTeamsData(thought.get("teams-data").toString());
        }

        return newsfeedEntity;

    }

    /**
     * Unlike the post parser, this reads most fields with get(). The comment JSON must therefore
     * contain user, created, updated, message, attachment, action and statistics.
     */
    public static CommentEntity parseCommentContent(int tid, JsonNode comment) {

        JsonNode actions;
        CommentEntity commentEntity = new CommentEntity();
        // cid is read with path, so a missing cid is stored as 0.
        commentEntity.setId(comment.path("cid").asInt());
        commentEntity.setTid(tid);
        commentEntity.setUserPic(comment.get("user").get("user_profile_image").
                get("path").asText());

        commentEntity.setRealName(comment.get("user").get("real_name").asText());
        commentEntity.setCreated(comment.get("created").asText());
        commentEntity.setUpdated(comment.get("updated").asText());
        commentEntity.setComment(comment.get("message").get("html").asText());
        commentEntity.setAttachment(comment.get("attachment").toString());
        commentEntity.setAnonymous(comment.path("is_anonymous").asBoolean()?1:0);
        // Without total_replies the entity keeps its default reply count.
        if (comment.has("total_replies")) {
            commentEntity.setReplies(comment.get("total_replies").asInt());
        }
        actions = comment.get("action");
        commentEntity.setActions(actions.toString());
        String name;
        // Actions whose access is not 1 are skipped. Names are compared case-insensitively, and
        // the first matching branch sets its status.
        for (JsonNode action : actions) {
            name = action.get("name").asText();

            if(action.get("access").asInt()!=1)
                continue;

            if (name.equalsIgnoreCase("like")) {
                commentEntity.setLiked(action.get("status").asInt());
            } else if (name.equalsIgnoreCase("voteup")) {
                commentEntity.setVotedUp(action.get("status").asInt());
            } else if (name.equalsIgnoreCase("votedown")) {
                commentEntity.setVotedDown(action.get("status").asInt());
            } else if (name.equalsIgnoreCase("mark-right")) {
                commentEntity.setMarkedRight(action.get("status").asInt());
            }

        }

        // Likes must be numeric text for parseInt, while votes are kept as text.
        if (comment.get("statistics").isObject()) {
            JsonNode statistics = comment.get("statistics");
            if (statistics.has("like")) {
                commentEntity.setLikes(Integer.parseInt(
                        statistics.get("like")
                                .get("count").asText()));
            }
            if (statistics.has("vote")) {
                commentEntity.setVotes(statistics.get("vote").get("count").asText());
            }
        }
        return commentEntity;
    }

    /**
     * This mirrors parseCommentContent for replies but also stores the author's uid, as text. It
     * has no reply count.
     */
    public static ReplyEntity parseReplyContent(int cid, JsonNode reply) {
        JsonNode actions;
        ReplyEntity replyEntity = new ReplyEntity();
        replyEntity.setId(reply.get("rid").asInt());
        replyEntity.setCid(cid);
        replyEntity.setUserPic(reply.get("user").get("user_profile_image").
                get("path").asText());

        replyEntity.setUid(reply.get("user").get("uid").asText());
        replyEntity.setRealName(reply.get("user").get("real_name").asText());
        replyEntity.setCreated(reply.get("created").asText());
        replyEntity.setUpdated(reply.get("updated").asText());
        replyEntity.setReply(reply.get("message").get("html").asText());
        replyEntity.setAttachment(reply.get("attachment").toString());
        replyEntity.setAnonymous(reply.path("is_anonymous").asBoolean()?1:0);
            actions = reply.get("action");
        replyEntity.setActions(actions.toString());
        String name;
            // Only actions with access 1 update the like, vote or mark-right state.
            for (JsonNode action : actions) {
                name = action.get("name").asText();
                if(action.get("access").asInt()!=1)
                    continue;

                if (name.equalsIgnoreCase("like")) {
                    replyEntity.setLiked(action.get("status").asInt());
                } else if (name.equalsIgnoreCase("voteup")) {
                    replyEntity.setVotedUp(action.get("status").asInt());
                } else if (name.equalsIgnoreCase("votedown")) {
                    replyEntity.setVotedDown(action.get("status").asInt());
                } else if (name.equalsIgnoreCase("mark-right")) {
                    replyEntity.setMarkedRight(action.get("status").asInt());
                }

        }

            // A non-numeric like count throws NumberFormatException.
            if (reply.get("statistics").isObject()) {
                JsonNode statistics = reply.get("statistics");
                if (statistics.has("like")) {
                    replyEntity.setLikes(Integer.parseInt(statistics.get("like")
                            .get("count").asText()));
                }
                if (statistics.has("vote")) {
                    replyEntity.setVotes(statistics.get("vote").get("count").asText());
                }
            }


        return replyEntity;
    }


}
