package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One downloaded attachment file. size and dmId stay null until the download manager reports them.
 */
@Entity(tableName = AttachmentDownloadsEntity.TABLE_NAME)
class AttachmentDownloadsEntity {
    /**
     * A null id lets SQLite assign the next row id on insert.
     */
    @PrimaryKey
    var id: Int? = null
    var url: String? = null
    var localPath: String? = null
    var size: Long? = null
    var dmId: Long? = null
    var fid: String? = null

    companion object {
        const val TABLE_NAME = "attachment_downloads"
    }
}
