/*
 * Persists and reads audio transcoding status records in the audio_transcoding table through Room.
 * The constructor builds two statements that are reused for the life of the object: an INSERT OR
 * REPLACE adapter that binds all eight entity fields, and a parameterless DELETE for the whole
 * table. The insert and delete each run in their own transaction, so a failure rolls back and
 * leaves the table unchanged. The lookup by id binds a pooled query, maps at most one cursor row
 * back into a new entity through its setters, and returns null when nothing matches.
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

import com.elvalix.android.app.architecture.entity.AudioTranscodingStatusEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AudioTranscodingDao_Impl implements AudioTranscodingDao {
  // Database that every statement, query and transaction in this class runs against.
  private final RoomDatabase __db;

  // Compiles the insert SQL once and binds each entity into it on every insert call.
  private final EntityInsertionAdapter<AudioTranscodingStatusEntity> __insertionAdapterOfAudioTranscodingStatusEntity;

  // Reusable compiled DELETE for the whole table; callers must acquire it before use and release
  // it afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAudioTranscodings;

  public AudioTranscodingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudioTranscodingStatusEntity = new EntityInsertionAdapter<AudioTranscodingStatusEntity>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes placeholders 1 to 8, and bind below must follow the same order.
        // Under SQLite's OR REPLACE, a row that conflicts on a unique key is removed and the new
        // row is written, so inserting an existing key overwrites all eight columns.
        return "INSERT OR REPLACE INTO `audio_transcoding` (`id`,`downloadId`,`fileTranscodingStatusType`,`fileTranscodingStatustypeProgress`,`endTime`,`startTime`,`playableFile`,`transcodingCompleted`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioTranscodingStatusEntity value) {
        // Each nullable string goes through bindNull when absent, so the column stores SQL NULL
        // instead of the string bind receiving a null value.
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
        if (value.getFileTranscodingStatusType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileTranscodingStatusType());
        }
        if (value.getFileTranscodingStatustypeProgress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileTranscodingStatustypeProgress());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEndTime());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStartTime());
        }
        if (value.getPlayableFile() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPlayableFile());
        }
        // transcodingCompleted is read through an int getter, so it is bound directly with no null
        // branch.
        stmt.bindLong(8, value.getTranscodingCompleted());
      }
    };
    this.__preparedStmtOfDeleteAllAudioTranscodings = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM audio_transcoding";
        return _query;
      }
    };
  }

  @Override
  public void insertAudioTranscoding(final AudioTranscodingStatusEntity item) {
    // Room check against running this blocking call while a coroutine-based transaction is open.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert returns normally; if the insert
    // throws, endTransaction in finally rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAudioTranscodingStatusEntity.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllAudioTranscodings() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so it is
    // handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAudioTranscodings.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded; deleting from an empty table succeeds and changes
      // nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllAudioTranscodings.release(_stmt);
    }
  }

  @Override
  public AudioTranscodingStatusEntity getAudioTranscodingById(final String fid) {
    final String _sql = "SELECT * FROM audio_transcoding WHERE id = ?";
    // Takes a pooled query sized for one argument; it must be released after the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null fid binds NULL, and in SQL "id = NULL" is never true, so a null fid always yields a
    // null result.
    if (fid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are resolved by name, so the mapping does not depend on the column order of SELECT
      // *; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfFileTranscodingStatusType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTranscodingStatusType");
      final int _cursorIndexOfFileTranscodingStatustypeProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTranscodingStatustypeProgress");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfPlayableFile = CursorUtil.getColumnIndexOrThrow(_cursor, "playableFile");
      final int _cursorIndexOfTranscodingCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "transcodingCompleted");
      final AudioTranscodingStatusEntity _result;
      // Only the first matching row is mapped and any further rows are ignored; with no row the
      // method returns null.
      if(_cursor.moveToFirst()) {
        _result = new AudioTranscodingStatusEntity();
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
        final String _tmpFileTranscodingStatusType;
        if (_cursor.isNull(_cursorIndexOfFileTranscodingStatusType)) {
          _tmpFileTranscodingStatusType = null;
        } else {
          _tmpFileTranscodingStatusType = _cursor.getString(_cursorIndexOfFileTranscodingStatusType);
        }
        _result.setFileTranscodingStatusType(_tmpFileTranscodingStatusType);
        final String _tmpFileTranscodingStatustypeProgress;
        if (_cursor.isNull(_cursorIndexOfFileTranscodingStatustypeProgress)) {
          _tmpFileTranscodingStatustypeProgress = null;
        } else {
          _tmpFileTranscodingStatustypeProgress = _cursor.getString(_cursorIndexOfFileTranscodingStatustypeProgress);
        }
        _result.setFileTranscodingStatustypeProgress(_tmpFileTranscodingStatustypeProgress);
        final String _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        }
        _result.setEndTime(_tmpEndTime);
        final String _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        }
        _result.setStartTime(_tmpStartTime);
        final String _tmpPlayableFile;
        if (_cursor.isNull(_cursorIndexOfPlayableFile)) {
          _tmpPlayableFile = null;
        } else {
          _tmpPlayableFile = _cursor.getString(_cursorIndexOfPlayableFile);
        }
        _result.setPlayableFile(_tmpPlayableFile);
        final int _tmpTranscodingCompleted;
        _tmpTranscodingCompleted = _cursor.getInt(_cursorIndexOfTranscodingCompleted);
        _result.setTranscodingCompleted(_tmpTranscodingCompleted);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen in finally, so both occur even if
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column maps straight to a String or an int and no type
  // converter is involved.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
