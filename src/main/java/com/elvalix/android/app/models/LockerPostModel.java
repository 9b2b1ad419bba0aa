/*
 * Parses locker posts from a JSON collection into LockerPostEntity rows and stores them in one
 * batch through the draft-scheduled locker DAO. parse hands each element to parseThoughtContent,
 * which copies post, classroom and author fields. parseThoughtContent also derives like, pin, seen
 * and done state from the "action" entries and the "statistics" object. Nested attachment, context
 * and action objects are kept as raw JSON text. An empty input throws NoMoreDataException tagged
 * NEWSFEED and nothing is inserted.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.LockerPostEntity;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class LockerPostModel extends BaseModel implements Contract {
    public LockerPostModel(ContentResolver contentResolver) {
        super(contentResolver);
    }

    @Override
    public void parse(int from, JsonNode node) throws NoMoreDataException {
        ArrayList<LockerPostEntity> lockerPostList = new ArrayList<>();
        // elements() yields array items or object values, so either shape of collection is
        // accepted.
        Iterator<JsonNode> iterator = node.elements();

        while (iterator.hasNext()) {
            LockerPostEntity lockerPost = parseThoughtContent(iterator.next());

            lockerPostList.add(lockerPost);
        }

        if (lockerPostList.size() > 0)
            AppDataBase.Companion.getDatabaseInstance(App.getInstance()).draftScheduledLockerDao().insertLockerPosts(lockerPostList);
        else
            throw new NoMoreDataException(NoMoreDataException.TAGS.NEWSFEED, App.getInstance().getString(R.string.no_more_posts));
    }

    /**
     * Builds one entity from a single post node without touching the database; only parse stores
     * results.
     */
    public LockerPostEntity parseThoughtContent(JsonNode node) {
        LockerPostEntity lockerPostEntity = new LockerPostEntity();

        JsonNode user = node.path("user");

        String type = node.path("type").asText();

        // The tid is read as text and parsed, so a missing or non-numeric tid throws
        // NumberFormatException and aborts the whole batch.
        lockerPostEntity.setId(Integer.parseInt(node.path("tid").asText()));
        lockerPostEntity.setIsAnnouncement(node.path("is_announcement").asBoolean()?1:0);

        lockerPostEntity.setThought(node.path("message").path("html").asText());
        lockerPostEntity.setAttachment(node.path("attachment").toString());
        lockerPostEntity.setContext(node.path("contexts").toString());

        lockerPostEntity.setTimeStamp(node.path("timestamp").path("time").path("text").asText());
        lockerPostEntity.setNid(node.path("classroom").path("nid").asInt());
        lockerPostEntity.setClassroom(node.path("classroom").path("name").asText());

        lockerPostEntity.setUid(user.path("uid").asInt());
        lockerPostEntity.setRealName(user.path("real_name").asText());
        lockerPostEntity.setUserPic(user.path("user_profile_image").path("path").asText());

        lockerPostEntity.setComments(node.path("total_comments").asInt());

        lockerPostEntity.setCreated(node.path("created").asLong());
        lockerPostEntity.setUpdated(node.path("updated").asLong());

        lockerPostEntity.setIsCommentRestricted(node.path("is_comments_restricted").asInt());

        lockerPostEntity.setType(type);

        JsonNode nodeAction = node.path("action");

        // The full action JSON is kept as text, and the loop below also derives flags from the
        // same node.
        lockerPostEntity.setActions(nodeAction.toString());

        Iterator<JsonNode> iterator = nodeAction.iterator();
        while (iterator.hasNext()) {
            JsonNode nodeData = iterator.next();

            // Like and seen state come only from entries the user can access. "like" and "same"
            // both set the liked flag, and a seen status of 0 marks the post as new.
            if (nodeData.get("access").asInt() == 1) {
                String name = nodeData.get("name").asText();

                if (name.equalsIgnoreCase("like") || name.equalsIgnoreCase("same"))
                    lockerPostEntity.setIsLiked(nodeData.get("status").asInt());

                if (name.equalsIgnoreCase("seen"))
                    lockerPostEntity.setIsNewPost(nodeData.get("status").asInt() == 0 ? 1 : 0);
            }

            // Pin status is read regardless of access.
            if (nodeData.get("name").asText().equalsIgnoreCase("pin"))
                lockerPostEntity.setIsPinned(nodeData.get("status").asInt());
        }

        JsonNode statistics = node.path("statistics");

        String likes = null;
        if (statistics.has("seen")) {
            JsonNode seen = statistics.path("seen");
            lockerPostEntity.setSeenBy(String.format(Locale.ENGLISH, "%s %d", seen.path("title").asText(), seen.path("count").asInt()));
        }

        String doneStats = "";
        // When thought_done access is 0 or missing, the counts are shown: count 3 and total 10
        // give "3/10", a newline and "learners completed". With access 1, the user's status picks
        // between "Mark as Done" and the glyph-prefixed "Done" label. Otherwise the label is
        // empty.
        if (statistics.has("done") && nodeAction.path("thought_done").path("access").asInt() == 0) {
            JsonNode done = statistics.path("done");
            doneStats = String.format("%d/%d\nlearners completed", done.path("count").asInt(), done.path("total").asInt());
            lockerPostEntity.setDoneStats(doneStats);
        } else if (nodeAction.has("thought_done") && nodeAction.path("thought_done").path("access").asInt() == 1) {
            doneStats = nodeAction.path("thought_done").path("status").asInt() == 0 ? "Mark as Done" : "\uf00c Done";
            lockerPostEntity.setDoneStats(doneStats);
        } else
            lockerPostEntity.setDoneStats(doneStats);


        // Likes are set only when like.count exists. Empty text, or a JSON null read as "null",
        // becomes "0".
        if (statistics.has("like") && statistics.path("like").has("count")) {
            likes = statistics.path("like").path("count").asText();

            if (likes == null || likes.length() < 1 || likes.equals("null"))
                likes = "0";
        }
        if (likes != null)
            lockerPostEntity.setLikes(likes);

        // Follows are always set, with missing, empty or "null" text turned into "0".
        String follows = statistics.path("follow").path("html").asText();

        if (follows == null || follows.length() < 1 || follows.equals("null"))
            follows = "0";

        lockerPostEntity.setFollows(follows);

        lockerPostEntity.setReports(statistics.path("report").path("count").asInt());

        // A homework deadline is copied only when both the homework object and its deadline key
        // exist.
        if (node.path("attachment").has("homework") && node.path("attachment").get("homework").has("deadline"))
        {
            lockerPostEntity.setDeadline(node.path("attachment").get("homework").get("deadline").asLong());

        }
        return lockerPostEntity;
    }
}
