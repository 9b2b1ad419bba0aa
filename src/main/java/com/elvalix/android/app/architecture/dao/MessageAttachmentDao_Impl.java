/*
 * Implements MessageAttachmentDao over the message_attachment table of a RoomDatabase. It offers
 * an insert-or-replace write, a delete of every row, and a single-row lookup by id. The
 * constructor builds the insertion adapter and the shared delete statement once, and later calls
 * reuse them against the same database handle. Each write runs inside a transaction that is marked
 * successful only after its statement finishes. The lookup maps the four text columns of the first
 * matching row onto a MessageAttachmentEntity, or returns null.
 */
package com.elvalix.android.app.architecture.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvalix.android.app.architecture.entity.MessageAttachmentEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageAttachmentDao_Impl implements MessageAttachmentDao {
    // Database handle used by the adapter, the shared statement and the lookup query; every
    // transaction below begins and ends on it.
    private final RoomDatabase __db;

    // Binds an entity into the INSERT OR REPLACE statement, so a row that breaks a uniqueness
    // constraint is replaced instead of raising an error.
    private final EntityInsertionAdapter<MessageAttachmentEntity> __insertionAdapterOfMessageAttachmentEntity;

    // Reusable compiled DELETE; each acquire must be paired with a release so the statement can be
    // handed out again.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllMessageAttachments;

    public MessageAttachmentDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMessageAttachmentEntity = new EntityInsertionAdapter<MessageAttachmentEntity>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the bind indexes 1 to 4 used in bind below.
                return "INSERT OR REPLACE INTO `message_attachment` (`id`,`downloadId`,`fileUri`,`fileMimeType`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageAttachmentEntity value) {
                // Each field binds as SQL NULL when null and as text otherwise; id and downloadId
                // are read as fields, while fileUri and fileMimeType go through getters.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                if (value.downloadId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.downloadId);
                }
                if (value.getFileUri() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFileUri());
                }
                if (value.getFileMimeType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFileMimeType());
                }
            }
        };
        this.__preparedStmtOfDeleteAllMessageAttachments = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "Delete from message_attachment";
                return _query;
            }
        };
    }

    @Override
    public void insertMessageAttachment(final MessageAttachmentEntity attachment) {
        // Blocking path: Room throws here if the thread is inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfMessageAttachmentEntity.insert(attachment);
            // Without this mark, endTransaction rolls back; an exception from insert skips it, so
            // a failed insert leaves the table unchanged.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllMessageAttachments() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the try, so the finally block releases only a statement that was
        // actually obtained.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMessageAttachments.acquire();
        __db.beginTransaction();
        try {
            // An empty table is not an error; the affected-row count is just zero and is
            // discarded.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releasing after endTransaction makes the statement available to the next delete
            // call.
            __preparedStmtOfDeleteAllMessageAttachments.release(_stmt);
        }
    }

    @Override
    public MessageAttachmentEntity getMessageAttachmentById(String downloadId) {
        // The argument is compared with the id column, not with downloadId.
        final String _sql = "Select * from message_attachment where id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null argument binds NULL, and id=NULL matches no row in SQL, so the method then
        // returns null.
        if (downloadId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, downloadId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are resolved by column name once; a missing column throws instead of reading
            // a wrong position.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
            final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUri");
            final int _cursorIndexOfFileMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMimeType");
            final MessageAttachmentEntity _result;
            // Only the first row is mapped; further rows with the same id are ignored, and an
            // empty cursor yields null.
            if(_cursor.moveToFirst()) {
                _result = new MessageAttachmentEntity();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.id = null;
                } else {
                    _result.id = _cursor.getString(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfDownloadId)) {
                    _result.downloadId = null;
                } else {
                    _result.downloadId = _cursor.getString(_cursorIndexOfDownloadId);
                }
                // fileUri and fileMimeType are passed through setters via temporaries, whereas id
                // and downloadId were assigned directly.
                final String _tmpFileUri;
                if (_cursor.isNull(_cursorIndexOfFileUri)) {
                    _tmpFileUri = null;
                } else {
                    _tmpFileUri = _cursor.getString(_cursorIndexOfFileUri);
                }
                _result.setFileUri(_tmpFileUri);
                final String _tmpFileMimeType;
                if (_cursor.isNull(_cursorIndexOfFileMimeType)) {
                    _tmpFileMimeType = null;
                } else {
                    _tmpFileMimeType = _cursor.getString(_cursorIndexOfFileMimeType);
                }
                _result.setFileMimeType(_tmpFileMimeType);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns an empty list because every column is bound and read as a plain string.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
