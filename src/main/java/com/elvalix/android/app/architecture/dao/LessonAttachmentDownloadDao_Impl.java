/*
 * Keeps records of downloaded lesson attachments in lesson_attachment_downloads, each linking an
 * attachment id, lesson and lesson page to its type, remote URL, preview URL and local path.
 * Writes run in their own transactions: inserting a single entity, deleting the rows of one
 * lesson, or clearing the table. The three reads run synchronously on the caller's thread, each
 * with a pooled query object that is released in a finally block. They are a lookup of one row by
 * id, all rows of one lesson, and every row. Unlike the other DAOs here, none of the reads is
 * observable, so callers must query again after a write to see it.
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

import com.elvalix.android.app.architecture.entity.LessonAttachmentsDownloadEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LessonAttachmentDownloadDao_Impl implements LessonAttachmentDownloadDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LessonAttachmentsDownloadEntity> __insertionAdapterOfLessonAttachmentsDownloadEntity;

  private final SharedSQLiteStatement __deleteContentsByLessonIdStatement;

  private final SharedSQLiteStatement __deleteAllContentStatement;

  public LessonAttachmentDownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means that inserting a record that clashes on a unique constraint replaces
    // the stored row, so downloading the same attachment again updates its paths instead of
    // failing.
    this.__insertionAdapterOfLessonAttachmentsDownloadEntity = new EntityInsertionAdapter<LessonAttachmentsDownloadEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `lesson_attachment_downloads` (`id`,`lessonId`,`lessonPageId`,`type`,`url`,`previewUrl`,`localPath`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonAttachmentsDownloadEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLessonId());
        stmt.bindLong(3, value.getLessonPageId());
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl());
        }
        if (value.getPreviewUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPreviewUrl());
        }
        if (value.getLocalPath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocalPath());
        }
      }
    };
    // Compiled once and reused by deleteContentsByLessonId, which binds the lesson id before each
    // run.
    this.__deleteContentsByLessonIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from lesson_attachment_downloads where lessonId=?";
        return _query;
      }
    };
    this.__deleteAllContentStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from lesson_attachment_downloads";
        return _query;
      }
    };
  }

  @Override
  public void insertLessonDownloadAttachments(
      LessonAttachmentsDownloadEntity lessonAttachmentsDownloadEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLessonAttachmentsDownloadEntity.insert(lessonAttachmentsDownloadEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteContentsByLessonId(int lessonId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteContentsByLessonIdStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, lessonId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement is returned even if the delete throws.
      __deleteContentsByLessonIdStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAllContent() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteAllContentStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAllContentStatement.release(_stmt);
    }
  }

  @Override
  public LessonAttachmentsDownloadEntity getLessonDownloadAttachmentsByFid(String id) {
    final String _sql = "Select * from lesson_attachment_downloads where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Throws if called from inside a suspending Room transaction, because the query below runs
    // synchronously on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if any of the seven columns is absent from the result, instead of leaving fields at
      // their defaults.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfLessonPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewUrl");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final LessonAttachmentsDownloadEntity _result;
      // A false result from moveToFirst means an empty result, which gives null rather than an
      // empty entity.
      if(_cursor.moveToFirst()) {
        _result = new LessonAttachmentsDownloadEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setLessonId(_cursor.getInt(_cursorIndexOfLessonId));
        _result.setLessonPageId(_cursor.getInt(_cursorIndexOfLessonPageId));
        _result.setType(_cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType));
        _result.setUrl(_cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl));
        _result.setPreviewUrl(_cursor.isNull(_cursorIndexOfPreviewUrl) ? null : _cursor.getString(_cursorIndexOfPreviewUrl));
        _result.setLocalPath(_cursor.isNull(_cursorIndexOfLocalPath) ? null : _cursor.getString(_cursorIndexOfLocalPath));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the pooled query is released, and both run even if mapping
      // throws.
      _statement.release();
    }
  }

  @Override
  public List<LessonAttachmentsDownloadEntity> getLessonDownloadAttachmentsByLessonId(int id) {
    final String _sql = "Select * from lesson_attachment_downloads where lessonId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfLessonPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewUrl");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      // Sized to the row count so the list does not need to grow while rows are copied.
      final List<LessonAttachmentsDownloadEntity> _result = new ArrayList<LessonAttachmentsDownloadEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LessonAttachmentsDownloadEntity _item;
        _item = new LessonAttachmentsDownloadEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setLessonId(_cursor.getInt(_cursorIndexOfLessonId));
        _item.setLessonPageId(_cursor.getInt(_cursorIndexOfLessonPageId));
        _item.setType(_cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType));
        _item.setUrl(_cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl));
        _item.setPreviewUrl(_cursor.isNull(_cursorIndexOfPreviewUrl) ? null : _cursor.getString(_cursorIndexOfPreviewUrl));
        _item.setLocalPath(_cursor.isNull(_cursorIndexOfLocalPath) ? null : _cursor.getString(_cursorIndexOfLocalPath));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LessonAttachmentsDownloadEntity> getLessonDownloadAttachments() {
    final String _sql = "Select * from lesson_attachment_downloads";
    // Zero argument slots, because this query has no placeholders to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfLessonPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewUrl");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final List<LessonAttachmentsDownloadEntity> _result = new ArrayList<LessonAttachmentsDownloadEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LessonAttachmentsDownloadEntity _item;
        _item = new LessonAttachmentsDownloadEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setLessonId(_cursor.getInt(_cursorIndexOfLessonId));
        _item.setLessonPageId(_cursor.getInt(_cursorIndexOfLessonPageId));
        _item.setType(_cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType));
        _item.setUrl(_cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl));
        _item.setPreviewUrl(_cursor.isNull(_cursorIndexOfPreviewUrl) ? null : _cursor.getString(_cursorIndexOfPreviewUrl));
        _item.setLocalPath(_cursor.isNull(_cursorIndexOfLocalPath) ? null : _cursor.getString(_cursorIndexOfLocalPath));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * None of these entities needs a type converter, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
