/*
 * Stores and looks up attachment download records in the attachment_downloads table of a Room
 * database, with the columns id, url, localPath, size, dmId and fid. The constructor prepares an
 * insert binder, an update binder keyed on id and three reusable statements. The write methods run
 * inside a transaction and follow the same order each time: acquire the statement, bind it,
 * execute it, commit, then release the statement. Each of the three lookups binds one argument,
 * reads the first matching row into a new entity and returns null when no row matches. Every
 * method first asserts that no suspending transaction is open, so callers must use blocking code
 * on a background thread.
 */
package com.elvalix.android.app.architecture.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvalix.android.app.architecture.entity.AttachmentDownloadsEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AttachmentDownloadsDao_Impl implements AttachmentDownloadsDao {
    // All adapters and statements below run against this one database.
    private final RoomDatabase __db;

    // INSERT OR REPLACE means a row that clashes on a unique key is replaced instead of causing an
    // error.
    private final EntityInsertionAdapter<AttachmentDownloadsEntity> __insertionAdapterOfAttachmentDownloadsEntity;

    private final EntityDeletionOrUpdateAdapter<AttachmentDownloadsEntity> __updateAdapterOfAttachmentDownloadsEntity;

    // These three shared statements are reused across calls; each method acquires one and must
    // release it when it is done.
    private final SharedSQLiteStatement __preparedStmtOfUpdateLocalFilePath;

    private final SharedSQLiteStatement __preparedStmtOfUpdateDmId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllContent;

    // Only the SQL text and the binders are supplied here; nothing runs against the database until
    // one of the methods below is called.
    public AttachmentDownloadsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAttachmentDownloadsEntity = new EntityInsertionAdapter<AttachmentDownloadsEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `attachment_downloads` (`id`,`url`,`localPath`,`size`,`dmId`,`fid`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AttachmentDownloadsEntity value) {
                // Each boxed field is checked for null before binding, so a null value is stored
                // as SQL NULL instead of throwing while it is unboxed.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUrl());
                }
                if (value.getLocalPath() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLocalPath());
                }
                if (value.getSize() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getSize());
                }
                if (value.getDmId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getDmId());
                }
                if (value.getFid() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getFid());
                }
            }
        };
        this.__updateAdapterOfAttachmentDownloadsEntity = new EntityDeletionOrUpdateAdapter<AttachmentDownloadsEntity>(__db) {
            @Override
            public String createQuery() {
                // The seven placeholders are the six SET values in column order, followed by the
                // id used in the WHERE clause.
                return "UPDATE OR ABORT `attachment_downloads` SET `id` = ?,`url` = ?,`localPath` = ?,`size` = ?,`dmId` = ?,`fid` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AttachmentDownloadsEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUrl());
                }
                if (value.getLocalPath() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLocalPath());
                }
                if (value.getSize() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getSize());
                }
                if (value.getDmId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getDmId());
                }
                if (value.getFid() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getFid());
                }
                // Index 7 binds the id again for the WHERE clause; a null id becomes "id = NULL",
                // which matches no row in SQL, so nothing is updated.
                if (value.getId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getId());
                }
            }
        };
        this.__preparedStmtOfUpdateLocalFilePath = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Updates every row with the given fid; a null fid binds NULL and so matches no
                // row.
                final String _query = "update attachment_downloads set localPath=? where fid=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateDmId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "update attachment_downloads set dmId=? where fid=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllContent = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row in the table.
                final String _query = "Delete from attachment_downloads";
                return _query;
            }
        };
    }

    @Override
    public void insertAttachmentDownloads(AttachmentDownloadsEntity downloadsEntity) {
        __db.assertNotSuspendingTransaction();
        // The success mark is set only after the insert finishes, so an exception skips it and
        // endTransaction rolls the insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfAttachmentDownloadsEntity.insert(downloadsEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateAttachmentDownloads(AttachmentDownloadsEntity downloadsEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The row is matched by the entity's id, and the count of updated rows is not
            // returned.
            __updateAdapterOfAttachmentDownloadsEntity.handle(downloadsEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateLocalFilePath(String fileUri, String fid) {
        __db.assertNotSuspendingTransaction();
        // The statement is released in the finally block, after the transaction ends, so it goes
        // back to the pool even when the update fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocalFilePath.acquire();
        int _argIndex = 1;
        if (fileUri == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, fileUri);
        }
        // The second placeholder is the fid in the WHERE clause.
        _argIndex = 2;
        if (fid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, fid);
        }
        __db.beginTransaction();
        try {
            // The number of rows changed is ignored, so a fid that matches nothing still counts as
            // success.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateLocalFilePath.release(_stmt);
        }
    }

    @Override
    public void updateDmId(long dmId, String fid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDmId.acquire();
        int _argIndex = 1;
        // dmId is a primitive long, so this argument is never bound as NULL.
        _stmt.bindLong(_argIndex, dmId);
        _argIndex = 2;
        if (fid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, fid);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateDmId.release(_stmt);
        }
    }

    @Override
    public void deleteAllContent() {
        __db.assertNotSuspendingTransaction();
        // No arguments are bound, and the statement still runs inside a transaction so the delete
        // is applied as one unit.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllContent.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllContent.release(_stmt);
        }
    }

    @Override
    public AttachmentDownloadsEntity getAttachmentDownloadEntityByFid(String fid) {
        // Each lookup builds its own one-argument query and binds NULL when the argument is null;
        // in SQL "fid = NULL" is never true, so a null fid returns null.
        final String _sql = "Select * from attachment_downloads where fid=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (fid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are found by name, so a result that lacks one of these columns
            // throws instead of reading the wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfDmId = CursorUtil.getColumnIndexOrThrow(_cursor, "dmId");
            final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
            final AttachmentDownloadsEntity _result;
            // Only the first row is used: when several rows share a fid the rest are ignored, and
            // zero rows returns null.
            if(_cursor.moveToFirst()) {
                _result = new AttachmentDownloadsEntity();
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    // id is read as an Integer, while size and dmId are read as Long; a NULL
                    // column stays null rather than becoming 0.
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _result.setUrl(_tmpUrl);
                final String _tmpLocalPath;
                if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                    _tmpLocalPath = null;
                } else {
                    _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                }
                _result.setLocalPath(_tmpLocalPath);
                final Long _tmpSize;
                if (_cursor.isNull(_cursorIndexOfSize)) {
                    _tmpSize = null;
                } else {
                    _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                }
                _result.setSize(_tmpSize);
                final Long _tmpDmId;
                if (_cursor.isNull(_cursorIndexOfDmId)) {
                    _tmpDmId = null;
                } else {
                    _tmpDmId = _cursor.getLong(_cursorIndexOfDmId);
                }
                _result.setDmId(_tmpDmId);
                final String _tmpFid;
                if (_cursor.isNull(_cursorIndexOfFid)) {
                    _tmpFid = null;
                } else {
                    _tmpFid = _cursor.getString(_cursorIndexOfFid);
                }
                _result.setFid(_tmpFid);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released in the finally block, on every
            // path including an exception.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public AttachmentDownloadsEntity getAttachmentDownloadEntityById(String id) {
        final String _sql = "Select * from attachment_downloads where id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfDmId = CursorUtil.getColumnIndexOrThrow(_cursor, "dmId");
            final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
            final AttachmentDownloadsEntity _result;
            if(_cursor.moveToFirst()) {
                _result = new AttachmentDownloadsEntity();
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _result.setUrl(_tmpUrl);
                final String _tmpLocalPath;
                if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                    _tmpLocalPath = null;
                } else {
                    _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                }
                _result.setLocalPath(_tmpLocalPath);
                final Long _tmpSize;
                if (_cursor.isNull(_cursorIndexOfSize)) {
                    _tmpSize = null;
                } else {
                    _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                }
                _result.setSize(_tmpSize);
                final Long _tmpDmId;
                if (_cursor.isNull(_cursorIndexOfDmId)) {
                    _tmpDmId = null;
                } else {
                    _tmpDmId = _cursor.getLong(_cursorIndexOfDmId);
                }
                _result.setDmId(_tmpDmId);
                final String _tmpFid;
                if (_cursor.isNull(_cursorIndexOfFid)) {
                    _tmpFid = null;
                } else {
                    _tmpFid = _cursor.getString(_cursorIndexOfFid);
                }
                _result.setFid(_tmpFid);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public AttachmentDownloadsEntity getAttachmentDownloadEntityByUrl(String localUrl) {
        // The argument is compared with the url column, not with localPath.
        final String _sql = "Select * from attachment_downloads where url=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (localUrl == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, localUrl);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfDmId = CursorUtil.getColumnIndexOrThrow(_cursor, "dmId");
            final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
            final AttachmentDownloadsEntity _result;
            if(_cursor.moveToFirst()) {
                _result = new AttachmentDownloadsEntity();
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _result.setUrl(_tmpUrl);
                final String _tmpLocalPath;
                if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                    _tmpLocalPath = null;
                } else {
                    _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                }
                _result.setLocalPath(_tmpLocalPath);
                final Long _tmpSize;
                if (_cursor.isNull(_cursorIndexOfSize)) {
                    _tmpSize = null;
                } else {
                    _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                }
                _result.setSize(_tmpSize);
                final Long _tmpDmId;
                if (_cursor.isNull(_cursorIndexOfDmId)) {
                    _tmpDmId = null;
                } else {
                    _tmpDmId = _cursor.getLong(_cursorIndexOfDmId);
                }
                _result.setDmId(_tmpDmId);
                final String _tmpFid;
                if (_cursor.isNull(_cursorIndexOfFid)) {
                    _tmpFid = null;
                } else {
                    _tmpFid = _cursor.getString(_cursorIndexOfFid);
                }
                _result.setFid(_tmpFid);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns an empty list because every column maps directly to a String or a number.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
