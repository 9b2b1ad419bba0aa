/*
 * Parses newsfeed posts from a JSON collection into NewsfeedEntity rows and stores them in one
 * batch through the newsfeed DAO. parse passes its from argument into parseThoughtContent, where
 * it becomes every row's entity id. parseThoughtContent copies post, author and classroom fields
 * and derives announcement, done, like, pin and seen state. It also computes a sort key from the
 * latest comment and flattens team data into display strings. An empty collection does not throw;
 * it posts an ErrorEventModel with code 10 on the default EventBus and inserts nothing.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.NewsfeedEntity;
import com.elvalix.core.misc.NoMoreDataException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class NewsfeedModel extends BaseModel implements Contract {
    public NewsfeedModel(ContentResolver contentResolver) {
        super(contentResolver);
    }

    @Override
    public void parse(int from, JsonNode node) throws NoMoreDataException {
        ArrayList<NewsfeedEntity> newsfeedList = new ArrayList<>();
        Iterator<JsonNode> iterator = node.elements();

        while (iterator.hasNext()) {
            // The caller's from value arrives as the userId parameter and is stored as the row's
            // entity id.
            NewsfeedEntity newsfeed = parseThoughtContent(iterator.next(), from);
            newsfeedList.add(newsfeed);
        }

        if (newsfeedList.size() > 0) {
            AppDataBase.Companion.getDatabaseInstance(App.getInstance()).newsFeedDao().insertNewsfeeds(newsfeedList);
        } else {
            // This exception is created but not thrown; subscribers of the default bus receive it
            // wrapped with code 10 and an empty string.
            ErrorEventModel errorEventModel = new ErrorEventModel(10, "",
                    new NoMoreDataException());

            EventBus.getDefault().post(errorEventModel);
        }
    }

    public NewsfeedEntity parseThoughtContent(JsonNode node, int userId) {
        NewsfeedEntity newsfeedEntity = new NewsfeedEntity();

        JsonNode user = node.path("user");

        String type = node.path("type").asText();

        // The tid is parsed to an int and back to text. This normalizes it ("007" becomes "7") and
        // throws NumberFormatException on a missing or non-numeric tid, which aborts the batch.
        newsfeedEntity.setId(String.valueOf(Integer.parseInt(node.path("tid").asText())));
        int isAnnouncement = node.path("is_announcement").asBoolean() ? 1 : 0;
        newsfeedEntity.setAnonymous(node.path("is_anonymous").asBoolean() ? 1 : 0);
        // Both notification flags start at 0 and are read from announcement_send_methods only for
        // announcements, so other posts always store 0 for both.
        newsfeedEntity.setAnnouncementNotification(0);
        newsfeedEntity.setAnnouncementEmailNotification(0);

        if (isAnnouncement == 1) {
            int isNotified = node.path("announcement_send_methods").path("notification").asBoolean() ? 1 : 0;
            int isMailed = node.path("announcement_send_methods").path("mail").asBoolean() ? 1 : 0;
            newsfeedEntity.setAnnouncementNotification(isNotified);
            newsfeedEntity.setAnnouncementEmailNotification(isMailed);
        }

        newsfeedEntity.setIsAnnouncement(isAnnouncement);
        newsfeedEntity.setEntityId(userId);
        newsfeedEntity.setThought(node.path("message").path("html").asText());
        newsfeedEntity.setAttachments(node.path("attachment").toString());
        newsfeedEntity.setContext(node.path("contexts").toString());

        newsfeedEntity.setTimeStamp(node.path("timestamp").path("time").path("text").asText());
        newsfeedEntity.setNid(node.path("classroom").path("nid").asInt());
        newsfeedEntity.setClassroom(node.path("classroom").path("name").asText());

        newsfeedEntity.setUid(user.path("uid").asInt());
        newsfeedEntity.setRealName(user.path("real_name").asText());
        newsfeedEntity.setUserPic(user.path("user_profile_image").path("path").asText());

        newsfeedEntity.setComments(node.path("total_comments").asInt());

        newsfeedEntity.setCreated(node.path("created").asLong());
        newsfeedEntity.setUpdated(node.path("updated").asLong());

        newsfeedEntity.setIsCommentRestricted(node.path("is_comments_restricted").asInt());

        newsfeedEntity.setType(type);

        // The badge fields are set only when latest_badge exists and is not JSON null; otherwise
        // they keep their defaults.
        JsonNode latestBadge = user.has("latest_badge") ? user.path("latest_badge") : null;

        if (latestBadge != null && !latestBadge.isNull()) {
            newsfeedEntity.setLatestBadgeType(user.get("latest_badge").get("type").asText());
            newsfeedEntity.setLatestBadgeTitle(user.get("latest_badge").get("title").asText());
            newsfeedEntity.setLatestBadgeLevel(user.get("latest_badge").get("level").asText());
        }

        JsonNode nodeAction = node.path("action");

        // Marked-as-done is set only when done.access is 1: status 1 gives 1 and status 0 gives 0.
        // Any other case, including a missing done entry, leaves the entity's default.
        if (nodeAction.has("done") && nodeAction.get("done").has("access") && nodeAction.get("done").get("access").asInt() == 1
                && nodeAction.has("done") && nodeAction.get("done").has("status") && nodeAction.get("done").get("status").asInt() == 1)
            newsfeedEntity.setIsMarkedAsDone(1);
        else if (nodeAction.has("done") && nodeAction.get("done").has("access") && nodeAction.get("done").get("access").asInt() == 1
                && nodeAction.has("done") && nodeAction.get("done").has("status") && nodeAction.get("done").get("status").asInt() == 0)
            newsfeedEntity.setIsMarkedAsDone(0);

        newsfeedEntity.setAction(nodeAction.toString());

        Iterator<JsonNode> iterator = nodeAction.iterator();
        while (iterator.hasNext()) {
            JsonNode nodeData = iterator.next();

            // Only accessible entries set like and seen state. Here only "like" sets the liked
            // flag, and a seen status of 0 marks the post as new.
            if (nodeData.get("access").asInt() == 1) {
                String name = nodeData.get("name").asText();

                if (name.equalsIgnoreCase("like"))
                    newsfeedEntity.setIsLiked(nodeData.get("status").asInt());

                if (name.equalsIgnoreCase("seen"))
                    newsfeedEntity.setIsNewPost(nodeData.get("status").asInt() == 0 ? 1 : 0);
            }

            if (nodeData.get("name").asText().equalsIgnoreCase("pin"))
                newsfeedEntity.setIsPinned(nodeData.get("status").asInt());
        }

        JsonNode statistics = node.path("statistics");

        // Two or more views use the plural label, so count 5 gives "5" followed by the views
        // label. Counts of 0 and 1 use the singular label, and with no seen entry the text is
        // empty.
        if (statistics.has("seen")) {
            int views = statistics.path("seen").path("count").asInt();

            if (views > 1)
                newsfeedEntity.setSeenBy(String.format(Locale.ENGLISH, "%d %s", views, App.getInstance().getString(R.string.label_views)));
            else
                newsfeedEntity.setSeenBy(String.format(Locale.ENGLISH, "%d %s", views, App.getInstance().getString(R.string.label_view)));
        } else
            newsfeedEntity.setSeenBy("");

        String doneStats = "";
        // When done.access is 0 or missing, the counts are shown: count 3 and total 10 give "3/10
        // Completed", and the done count is also stored when present. With access 1, the user's
        // status picks "Mark as Done" or the glyph-prefixed "Done". Otherwise the label is empty.
        if (statistics.has("done") && nodeAction.path("done").path("access").asInt() == 0) {
            JsonNode done = statistics.path("done");
            doneStats = String.format("%d/%d Completed", done.path("count").asInt(), done.path("total").asInt());
            newsfeedEntity.setDoneStats(doneStats);

            if (done.has("count"))
                newsfeedEntity.setDoneCount(done.path("count").asInt());
        } else if (nodeAction.has("done") && nodeAction.path("done").path("access").asInt() == 1) {
            doneStats = nodeAction.path("done").path("status").asInt() == 0 ? "Mark as Done" : "\uf00c Done";
            newsfeedEntity.setDoneStats(doneStats);
        } else
            newsfeedEntity.setDoneStats(doneStats);


        String likeName = statistics.path("like").path("title").asText();

        // The like count is always set. A missing key reads as empty text and a JSON null as
        // "null", and both become "0".
        String like = statistics.path("like").path("count").asText();
        if (like != null) {
            if (like == null || like.length() < 1 || like.equals("null"))
                like = "0";
            newsfeedEntity.setLike(like);
        }

        String follows = statistics.path("follow").path("html").asText();

        if (follows == null || follows.length() < 1 || follows.equals("null"))
            follows = "0";


        newsfeedEntity.setFollows(follows);

        newsfeedEntity.setReports(statistics.path("report").path("count").asInt());

        // With a recent comment created at 1700 and the post updated at 1500, the sort key is
        // 1700; a comment at 1200 gives 1500. A comment created value that is absent or 0 falls
        // back to updated.
        if (node.has("recent_comment") && node.path("recent_comment").has("created")
                && node.path("recent_comment").path("created").asLong() != 0) {
            if (node.path("recent_comment").path("created").asLong() > node.path("updated").asLong())
                //Set the value to sort data as per the latest comment
                newsfeedEntity.setSortOrderComment(node.path("recent_comment").path("created").asLong());
            else
                //Set the value to sort data as per the latest created/updated value
                newsfeedEntity.setSortOrderComment(node.path("updated").asLong());
        } else //If no recent comment is available set the sortOrder as thought updated value
            newsfeedEntity.setSortOrderComment(node.path("updated").asLong());

        //This set the value as per the condition if recent comment data is available on comment created time stamp
        // other wise will set latest created/updated value
        newsfeedEntity.setRecentCommmentTimeStamp((node.has("recent_comment")? node.path("recent_comment").path("created"):node.path("updated")).asLong());

        // The deadline and the parent-visibility flag are each copied only when their keys exist.
        if (node.path("attachment").has("homework") && node.path("attachment").get("homework").has("deadline")) {
            newsfeedEntity.setDeadline(node.path("attachment").get("homework").get("deadline").asLong());
        }
        if (node.has("visible_to_parents")) {
            newsfeedEntity.setShowPostToParent(node.get("visible_to_parents").asBoolean() ? 1 : 0);
        }
        // Each team in teams-data named "auto" (in any case) adds its members' real names to
        // teamMembers; every other team adds its own name to teams. Both lists are joined with ",
        // ": an auto team with members A and B, plus teams Red and Blue, gives "A, B" and "Red,
        // Blue". The three team fields are written only when teams-data exists.
        String teamMembers = "";
        String teams = "";
        if (node.has("teams-data")) {
            Iterator<Map.Entry<String, JsonNode>> itr = node.path("teams-data").fields();

            while (itr.hasNext()) {
                JsonNode joTeam = itr.next().getValue();

                if(joTeam.has("name") && joTeam.get("name").asText().equalsIgnoreCase("auto")){
                    Iterator<JsonNode> itrAuto = joTeam.get("team_members").iterator();
                    while(itrAuto.hasNext()){
                        if(teamMembers.isEmpty())
                            teamMembers = itrAuto.next().get("real_name").asText();
                        else
                            teamMembers = teamMembers+", "+itrAuto.next().get("real_name").asText();
                    }
                    // Skipping ahead keeps an auto team's own name out of the teams string.
                    continue;
                }
                if(teams.isEmpty()){
                    teams = joTeam.get("name").asText();
                }
                else{
                    teams = teams + ","+ " "+ joTeam.get("name").asText();
                }
            }
            newsfeedEntity.setTeamMembers(teamMembers);
            newsfeedEntity.setTeams(teams);
            newsfeedEntity.setTeamsData(node.get("teams-data").toString());
        }
        return newsfeedEntity;
    }
}
