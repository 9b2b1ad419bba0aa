/*
 * Declares the Room DAO for the drafts, scheduled posts, locker posts and locker assessments
 * tables. Writes are blocking calls, and each read returns LiveData that Room runs again whenever
 * its table changes.
 */
package com.elvalix.android.app.architecture.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.elvalix.android.app.architecture.entity.DraftPostEntity;
import com.elvalix.android.app.architecture.entity.LockerAssessmentEntity;
import com.elvalix.android.app.architecture.entity.LockerPostEntity;
import com.elvalix.android.app.architecture.entity.ScheduledPostEntity;

import java.util.List;

/**
 * The user's own posts kept on the device: drafts, scheduled posts, locker posts and locker
 * assessments. Inserts replace a stored row with the same id.
 */
@Dao
public interface DraftScheduledLockerDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDraftPosts(List<DraftPostEntity> postEntities);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDraftPost(DraftPostEntity postEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertScheduledPosts(List<ScheduledPostEntity> postEntities);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertScheduledPost(ScheduledPostEntity postEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLockerPosts(List<LockerPostEntity> postEntities);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLockerPost(LockerPostEntity postEntity);

    /**
     * Assessments are only written as a whole list. There is no single-row insert or delete by id
     * for them; deleteLockerAssessments clears the whole table.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLockerAssessment(List<LockerAssessmentEntity> postEntities);

    /**
     * Rows are matched by id; a draft with no stored row changes nothing.
     */
    @Update
    void updateDraftPost(DraftPostEntity postEntity);

    /**
     * Uses the same id matching as updateDraftPost, so a scheduled post with no stored row is not
     * saved by this call.
     */
    @Update
    void updateScheduledPost(ScheduledPostEntity postEntity);

    /**
     * Clears every draft, so a caller can call this and then insertDraftPosts to replace the whole
     * stored set.
     */
    @Query("DELETE FROM draft_post")
    void deleteDraftPosts();

    @Query("DELETE FROM draft_post where id=:id")
    void deleteDraftPost(int id);

    @Query("DELETE FROM scheduled_post where id=:id")
    void deleteScheduledPost(int id);

    /**
     * Deleting an id with no stored row changes nothing and raises no error.
     */
    @Query("DELETE FROM locker_post where id=:id")
    void deleteLockerPost(int id);

    @Query("DELETE FROM scheduled_post")
    void deleteScheduledPosts();

    @Query("DELETE FROM locker_post")
    void deleteLockerPosts();

    @Query("DELETE FROM locker_assessment")
    void deleteLockerAssessments();

    /**
     * Newest update first.
     */
    @Query("SELECT * FROM draft_post order by updated desc")
    LiveData<List<DraftPostEntity>> getDraftPost();

    /**
     * Emits null while no draft has this id, and is evaluated again after any change to
     * draft_post, including changes to other rows.
     */
    @Query("SELECT * FROM draft_post WHERE id=:id")
    LiveData<DraftPostEntity> getDraftPostById(String id);

    /**
     * Same ordering as drafts, newest update first. Rows with equal updated values have no fixed
     * order among themselves.
     */
    @Query("SELECT * FROM scheduled_post order by updated desc")
    LiveData<List<ScheduledPostEntity>> getScheduledPost();

    @Query("SELECT * FROM scheduled_post WHERE id=:id")
    LiveData<ScheduledPostEntity> getScheduledPostById(String id);

    @Query("SELECT * FROM locker_post order by updated desc")
    LiveData<List<LockerPostEntity>> getLockerPost();

    @Query("SELECT * FROM locker_post WHERE id=:id")
    LiveData<LockerPostEntity> getLockerPostById(String id);

    @Query("SELECT * FROM locker_assessment order by updated desc")
    LiveData<List<LockerAssessmentEntity>> getLockerAssessment();
}
