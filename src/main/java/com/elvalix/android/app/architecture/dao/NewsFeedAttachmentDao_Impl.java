/*
 * Implements NewsFeedAttachmentDao against the attachment_container table, mirroring the message
 * attachment DAO with the same four text columns. The constructor prepares an insert-or-replace
 * adapter and a reusable delete-all statement bound to one RoomDatabase. Writes run inside a
 * transaction that commits only if the statement completes; otherwise endTransaction rolls back.
 * The id lookup binds its argument, reads the first row, and moves each column into a
 * NewsfeedAttachmentEntity through its setters, returning null when nothing matches.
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

import com.elvalix.android.app.architecture.entity.NewsfeedAttachmentEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NewsFeedAttachmentDao_Impl implements NewsFeedAttachmentDao {
    // Shared database handle; the adapter, the delete statement and the query all run against it.
    private final RoomDatabase __db;

    // Reused for every insert; built once so the INSERT SQL is compiled only once per instance.
    private final EntityInsertionAdapter<NewsfeedAttachmentEntity> __insertionAdapterOfNewsfeedAttachmentEntity;

    // Pooled DELETE statement that must be released after each use.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllValues;

    public NewsFeedAttachmentDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNewsfeedAttachmentEntity = new EntityInsertionAdapter<NewsfeedAttachmentEntity>(__db) {
            @Override
            public String createQuery() {
                // Bind indexes 1 to 4 in bind follow this column order: id, downloadId, fileUri,
                // fileMimeType.
                return "INSERT OR REPLACE INTO `attachment_container` (`id`,`downloadId`,`fileUri`,`fileMimeType`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NewsfeedAttachmentEntity value) {
                // All four values come from getters; a null getter result binds SQL NULL, any
                // other value binds as text.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getDownloadId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDownloadId());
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
        this.__preparedStmtOfDeleteAllValues = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM attachment_container";
                return _query;
            }
        };
    }

    @Override
    public void insertNewsfeedAttachment(final NewsfeedAttachmentEntity entity) {
        __db.assertNotSuspendingTransaction();
        // The single insert still runs in its own transaction, so an exception inside insert is
        // rolled back by endTransaction.
        __db.beginTransaction();
        try {
            __insertionAdapterOfNewsfeedAttachmentEntity.insert(entity);
            // Reached only when insert returns normally; this mark is what makes endTransaction
            // commit.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllValues() {
        __db.assertNotSuspendingTransaction();
        // Taken before the transaction opens and handed back in finally, keeping acquire and
        // release paired.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllValues.acquire();
        __db.beginTransaction();
        try {
            // Clears every row; running it on an empty table changes nothing and raises no error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Returning the statement lets later deleteAllValues calls reuse it instead of
            // compiling a new one.
            __preparedStmtOfDeleteAllValues.release(_stmt);
        }
    }

    @Override
    public NewsfeedAttachmentEntity getNewsfeedAttachmentById(String id) {
        // One placeholder, filled below; the query object comes from a pool and is released in
        // finally.
        final String _sql = "SELECT * FROM attachment_container WHERE id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, and id=NULL matches nothing, so the method returns null for it.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are found by name; if a column is absent the call throws instead of
            // mapping the wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
            final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUri");
            final int _cursorIndexOfFileMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMimeType");
            final NewsfeedAttachmentEntity _result;
            // Only the first matching row is used; with no row, the result is null.
            if(_cursor.moveToFirst()) {
                _result = new NewsfeedAttachmentEntity();
                // Each column is read into a temporary, null when the cell is NULL, then passed to
                // the matching setter.
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final String _tmpDownloadId;
                if (_cursor.isNull(_cursorIndexOfDownloadId)) {
                    _tmpDownloadId = null;
                } else {
                    _tmpDownloadId = _cursor.getString(_cursorIndexOfDownloadId);
                }
                _result.setDownloadId(_tmpDownloadId);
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
            // Runs whether or not mapping throws, so neither the cursor nor the pooled query
            // leaks.
            _cursor.close();
            _statement.release();
        }
    }

    // Empty because all four columns are plain strings that need no type converter.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
