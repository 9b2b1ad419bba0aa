/*
 * Keeps download records in attachment_downloads, found by id, url or fid. It also patches single
 * columns of the records that match a fid.
 */
package com.elvalix.android.app.architecture.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.elvalix.android.app.architecture.entity.AttachmentDownloadsEntity

@Dao
interface AttachmentDownloadsDao {

    /**
     * REPLACE makes a row whose primary key is already stored overwrite the old row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAttachmentDownloads(attachmentDownloadsEntity: AttachmentDownloadsEntity?)

    /**
     * Matches by primary key. If no such row is stored, nothing changes and nothing is inserted.
     */
    @Update
    fun updateAttachmentDownloads(attachmentDownloadsEntity: AttachmentDownloadsEntity?)

    /**
     * Returns null when no row matches. The url and fid lookups below behave the same way and
     * yield a single row even if several match.
     */
    @Query("SELECT * FROM attachment_downloads WHERE id =:id")
    fun getAttachmentDownloadEntityById(id: String?): AttachmentDownloadsEntity?

    @Query("SELECT * FROM attachment_downloads WHERE url =:url")
    fun getAttachmentDownloadEntityByUrl(url: String?): AttachmentDownloadsEntity?

    @Query("SELECT * FROM attachment_downloads WHERE fid =:fid")
    fun getAttachmentDownloadEntityByFid(fid: String?): AttachmentDownloadsEntity?

    @Query("UPDATE attachment_downloads SET local_file_path = :localPath   WHERE fid = :fid")
    fun updateLocalFilePath(localPath:String, fid: String)

    /**
     * Changes dmid on every row with this fid, and does nothing when none matches.
     */
    @Query("UPDATE attachment_downloads SET dmid = :dmId   WHERE fid = :fid")
    fun updateDmId(dmId:Long, fid: String)

    @Query("DELETE FROM attachment_downloads")
   fun deleteAllContent()
}
