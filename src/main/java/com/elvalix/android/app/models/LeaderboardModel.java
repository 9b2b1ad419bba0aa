/*
 * Parses a leaderboard response into LeaderBoardEntity rows carrying a rank and the top score,
 * then saves them through the leaderboard DAO, or throws NoMoreDataException when the list is
 * empty.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.LeaderBoardEntity;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardModel extends BaseModel {

    public LeaderboardModel(ContentResolver contentResolver) {
        super(contentResolver);
    }

    @Override
    public void parse(int offset, JsonNode results) throws NoMoreDataException {
        JsonNode leaderBoard = results.path("leaderboard");
        int count = leaderBoard.size();
        LeaderBoardEntity leaderBoardEntity;
        List<LeaderBoardEntity> leaderBoardEntities = new ArrayList<>();
        for (int i = 0; i < count; ++i) {
            JsonNode node = leaderBoard.get(i);
            leaderBoardEntity = new LeaderBoardEntity();
            JsonNode user = node.path("user");
            leaderBoardEntity.setId(user.path("uid").asInt());
            // The offset argument is stored as each row's nid rather than used for paging.
            leaderBoardEntity.setNid(offset);
            leaderBoardEntity.setRealName(user.path("real_name").asText());
            // Every field is read with path, so a missing value gives 0 or an empty string instead
            // of an exception.
            leaderBoardEntity.setUserPic(user.path("user_profile_image").path("path").asText());
            leaderBoardEntity.setPoints(node.path("user_points").asInt());
            leaderBoardEntity.setUid(user.path("uid").asInt());
            leaderBoardEntities.add(leaderBoardEntity);
            // Each row after the first compares its points with the row just before it: equal
            // points keep that rank, different points add one. Example: points 50, 50, 40 give
            // ranks 1, 1, 2, and all three carry top points 50 copied from the first row.
            if (i != 0 && i < count) {
                final int point = node.path("user_points").asInt();
                final int prevPoint = leaderBoard.get(i - 1).path("user_points").asInt();
                int rank = leaderBoardEntities.get(i - 1).getRank();
                if (point != prevPoint)
                    rank += 1;
                leaderBoardEntity.setRank(rank);
                leaderBoardEntity.setTopPoints(leaderBoardEntities.get(0).getTopPoints());
            } else {
                // The first row always starts at rank 1 and supplies topPoints, so ranks follow
                // the order of the leaderboard array.
                leaderBoardEntity.setRank(1);
                leaderBoardEntity.setTopPoints(node.path("user_points").asInt());
            }
        }
        if (leaderBoardEntities.isEmpty())
            throw new NoMoreDataException(NoMoreDataException.TAGS.LEADERBOARD, App.getInstance().getString(R.string.no_more_data));
        else
            AppDataBase.Companion.getDatabaseInstance(App.getInstance())
                    .leaderBoardDao().insertLeaderBoardEntities(leaderBoardEntities);
    }
}
