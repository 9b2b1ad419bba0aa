/*
 * Declares Room access to the attachment_container table: a replace-on-conflict insert of one
 * NewsfeedAttachmentEntity, removal of all rows, and lookup of one row by id, which yields null
 * when nothing matches.
 */
package com.elvalix.android.app.architecture.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.elvalix.android.app.architecture.entity.NewsfeedAttachmentEntity;

@Dao
public interface NewsFeedAttachmentDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNewsfeedAttachment(NewsfeedAttachmentEntity entity);

    /*
     * Delete all values of attachment containers
     * */
    @Query("DELETE FROM attachment_container")
    void deleteAllValues();

    /*
     * Get attachment data based on id
     * */
    @Query("SELECT * FROM attachment_container WHERE id=:id")
    NewsfeedAttachmentEntity getNewsfeedAttachmentById(String id);
}
