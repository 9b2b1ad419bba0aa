/*
 * Stores, looks up and clears rows of lesson_page_attachment, each holding an id, a downloadId, a
 * file URI and a MIME type. Writes insert one entity at a time, replacing any row whose key
 * clashes, or delete every row. Each write runs in a transaction that commits only on success. A
 * lookup by id binds the id into a pooled query and maps only the first row of the cursor onto a
 * new entity. When nothing matches, the lookup returns null.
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

import com.elvalix.android.app.architecture.entity.LessonPageAttachmentEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LessonPageAttachmentDao_Impl implements LessonPageAttachmentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LessonPageAttachmentEntity> __insertionAdapterOfLessonPageAttachmentEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLessonPageAttachments;

  public LessonPageAttachmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLessonPageAttachmentEntity = new EntityInsertionAdapter<LessonPageAttachmentEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `lesson_page_attachment` (`id`,`downloadId`,`fileUri`,`fileMimeType`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonPageAttachmentEntity value) {
        // id and downloadId are read from public fields, while fileUri and fileMimeType go through
        // getters. Each of the four may be null and is then stored as SQL NULL.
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
    this.__preparedStmtOfDeleteLessonPageAttachments = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from lesson_page_attachment";
        return _query;
      }
    };
  }

  @Override
  public void insertLessonPageAttachment(LessonPageAttachmentEntity lessonPageAttachmentEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the single insert throws, the success mark is never set and endTransaction rolls the
      // transaction back.
      __insertionAdapterOfLessonPageAttachmentEntity.insert(lessonPageAttachmentEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLessonPageAttachments() {
    __db.assertNotSuspendingTransaction();
    // Acquire comes before the transaction and release comes last in finally, so the shared
    // statement is returned even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLessonPageAttachments.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLessonPageAttachments.release(_stmt);
    }
  }

  @Override
  public LessonPageAttachmentEntity getLessonPageAttachmentById(String id) {
    final String _sql = "Select * from lesson_page_attachment where id=?";
    // The query object is borrowed from a pool sized for one argument. It must be released in the
    // finally block below or the pool entry is lost.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and in SQL "id = NULL" never matches. So a null argument always
    // produces an empty cursor and a null result.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name rather than by their place in SELECT *, so a change in table
      // column order does not break the mapping. A missing column throws here, before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUri");
      final int _cursorIndexOfFileMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMimeType");
      final LessonPageAttachmentEntity _result;
      // Only the first row is read. Should several rows share the id, the rest are ignored, and no
      // rows at all yields null.
      if(_cursor.moveToFirst()) {
        _result = new LessonPageAttachmentEntity();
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
        // fileUri and fileMimeType are read into temporaries and passed to setters, mirroring how
        // they are bound on insert. id and downloadId above are assigned straight to fields.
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
      // The cursor is closed before the query goes back to its pool. This runs on every exit path,
      // including a throw from getColumnIndexOrThrow.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
