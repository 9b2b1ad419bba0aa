/*
 * Declares Room operations on the newsfeed table: deleting all rows or rows matched by
 * studentDashboardModel or thoughtId, inserting or updating NewsfeedEntity rows, and setting
 * single flag columns by thoughtId. Most reads return LiveData, which Room re-runs and re-emits
 * when the newsfeed table changes. Where a read is ordered, it is by createdAt descending, newest
 * first. getThoughtByIdMain is the one synchronous read.
 */
package com.elvalix.android.app.architecture.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.elvalix.android.app.architecture.entity.NewsfeedEntity;

import java.util.List;

@Dao
public interface NewsFeedDao {
    @Query("DELETE FROM newsfeed")
    void deleteNewsFeed();

    /**
     * The classroom id is matched against the studentDashboardModel column.
     */
    @Query("DELETE FROM newsfeed WHERE studentDashboardModel=:studentDashboardModelId")
    void deleteNewsFeedByClassroomId(int studentDashboardModelId);

    @Query("DELETE FROM newsfeed WHERE thoughtId=:thoughtId")
    void deleteNewsFeedByThoughtId(int thoughtId);

    /**
     * A row that clashes on a uniqueness constraint is replaced rather than causing a failure.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNewsfeed(NewsfeedEntity newsfeedEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNewsfeeds(List<NewsfeedEntity> newsfeedEntities);

    /**
     * Updates the row matching the entity's primary key; REPLACE resolves any constraint conflict
     * the update causes.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateFeed(NewsfeedEntity newsfeedEntity);

    /**
     * Overload of updateFeed that writes only isSettingHidden for the given thoughtId.
     */
    @Query("UPDATE newsfeed SET isSettingHidden=:isSettingHidden WHERE thoughtId=:thoughtId")
    void updateFeed(int thoughtId, int isSettingHidden);

    @Query("UPDATE newsfeed SET showPostToParent=:isSettingShown WHERE thoughtId=:thoughtId")
    void updateShowPostToParent(int thoughtId, int isSettingShown);

    @Query("UPDATE newsfeed SET isSettingPinned=:isSettingPinned WHERE thoughtId=:thoughtId")
    void updatePinPost(int thoughtId, int isSettingPinned);

    /**
     * The caller supplies the full SQL; observedEntities lets the LiveData re-run whenever
     * newsfeed changes.
     */
    @RawQuery(observedEntities = NewsfeedEntity.class)
    LiveData<List<NewsfeedEntity>> getNewsFeeds(SupportSQLiteQuery query);

    @Query("SELECT * FROM newsfeed WHERE isAnnouncement=1 ORDER BY createdAt DESC")
    LiveData<List<NewsfeedEntity>> getAnnouncementFeeds();

    @Query("SELECT * FROM newsfeed WHERE isAnnouncement=1 AND classDashboardModel=:classId ORDER BY createdAt DESC")
    LiveData<List<NewsfeedEntity>> getAnnouncementFeeds(int classId);

    @Query("SELECT * FROM newsfeed WHERE thoughtId=:thoughtId")
    LiveData<NewsfeedEntity> getThoughtById(String thoughtId);

    /**
     * Synchronous counterpart of getThoughtById; it blocks the calling thread and returns null
     * when no row matches.
     */
    @Query("SELECT * FROM newsfeed WHERE thoughtId=:thoughtId")
    NewsfeedEntity getThoughtByIdMain(String thoughtId);

    /**
     * classId is compared with studentDashboardModel here, while the other class filters use
     * classDashboardModel.
     */
    @Query("Select * from newsfeed where studentDashboardModel=:classId order by createdAt desc ")
    LiveData<List<NewsfeedEntity>> getNewsFeedsInsideClassroom(int classId);

    /**
     * isAnnouncement=0 keeps only posts that are not announcements.
     */
    @Query("Select * from newsfeed where classDashboardModel=:classId and isAnnouncement=0 order by createdAt desc ")
    LiveData<List<NewsfeedEntity>> getNewsFeedsByMaterials(int classId);
}
