/*
 * Stores lesson pages in the lesson_reading table of a Room database and reads one back by id.
 * Inserts go through an insertion adapter that binds seven columns and replaces any conflicting
 * row. The status update and the two deletes each acquire a shared prepared statement, bind it,
 * run it in its own transaction and release it. The lookup returns LiveData whose query reruns
 * whenever the database's invalidation tracker sees lesson_reading change, so writes made through
 * this class reach its observers.
 */
package com.elvalix.android.app.architecture.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvalix.android.app.architecture.entity.LessonReadingEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LessonReadingDao_Impl implements LessonReadingDao {
  // The database that every statement and query here runs against; its transactions and
  // invalidation tracker link the writes below to the LiveData read.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LessonReadingEntity> __insertionAdapterOfLessonReadingEntity;

  // A SharedSQLiteStatement compiles its SQL once and hands out the same statement while no other
  // caller holds it, so each acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLessonReadingStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLessonPageById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLessonContent;

  public LessonReadingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLessonReadingEntity = new EntityInsertionAdapter<LessonReadingEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes bind indexes 1 to 7 in bind below; adding or moving a column
        // means changing both together.
        return "INSERT OR REPLACE INTO `lesson_reading` (`id`,`title`,`content`,`actions`,`attachment`,`status`,`columnGridsterOption`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonReadingEntity value) {
        // id and status are bound as plain numbers; each text field binds SQL NULL when its getter
        // returns null, because bindString rejects a null value.
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        if (value.getActions() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getActions());
        }
        if (value.getAttachment() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAttachment());
        }
        stmt.bindLong(6, value.getStatus());
        if (value.getColumnGridsterOption() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getColumnGridsterOption());
        }
      }
    };
    this.__preparedStmtOfUpdateLessonReadingStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new status and parameter 2 the row id, which matches the bind order
        // in updateLessonReadingStatus.
        final String _query = "update lesson_reading set status=? where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLessonPageById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from lesson_reading where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllLessonContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause this empties the whole table.
        final String _query = "Delete from lesson_reading";
        return _query;
      }
    };
  }

  @Override
  public void insertLessonReadingEntity(LessonReadingEntity lessonContent) {
    // Throws if the calling context inherited a suspending transaction that this thread is not
    // part of.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // OR REPLACE makes a page whose id is already stored overwrite that row instead of failing.
      __insertionAdapterOfLessonReadingEntity.insert(lessonContent);
      // Without this mark, endTransaction in the finally block rolls the insert back; if insert
      // throws, this line is skipped and the insert is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLessonReadingStatus(int status, int id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLessonReadingStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // An id with no matching row changes zero rows and is not treated as an error; the count of
      // changed rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLessonReadingStatus.release(_stmt);
    }
  }

  @Override
  public void deleteLessonPageById(int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLessonPageById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLessonPageById.release(_stmt);
    }
  }

  @Override
  public void deleteAllLessonContent() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLessonContent.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLessonContent.release(_stmt);
    }
  }

  @Override
  public LiveData<LessonReadingEntity> getLessonPageById(int id) {
    final String _sql = "Select * from lesson_reading where id=?";
    // Takes a pooled query sized for one argument; the id is bound once here and reused each time
    // the LiveData reruns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // false means the query is not wrapped in a transaction; the Callable runs again on every
    // invalidation of lesson_reading and its result becomes the new LiveData value.
    return __db.getInvalidationTracker().createLiveData(new String[]{"lesson_reading"}, false, new Callable<LessonReadingEntity>() {
      @Override
      public LessonReadingEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails if the SELECT * result lacks a column the entity needs.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
          final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfColumnGridsterOption = CursorUtil.getColumnIndexOrThrow(_cursor, "columnGridsterOption");
          final LessonReadingEntity _result;
          // Only the first row is used; when no row matches, for example after
          // deleteLessonPageById on that id, observers receive null.
          if(_cursor.moveToFirst()) {
            _result = new LessonReadingEntity();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
            _result.setContent(_cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent));
            _result.setActions(_cursor.isNull(_cursorIndexOfActions) ? null : _cursor.getString(_cursorIndexOfActions));
            _result.setAttachment(_cursor.isNull(_cursorIndexOfAttachment) ? null : _cursor.getString(_cursorIndexOfAttachment));
            _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _result.setColumnGridsterOption(_cursor.isNull(_cursorIndexOfColumnGridsterOption) ? null : _cursor.getString(_cursorIndexOfColumnGridsterOption));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this Callable is finalized, which happens once
        // the LiveData is no longer referenced.
        _statement.release();
      }
    });
  }

  // An empty list, since every column maps straight to an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
