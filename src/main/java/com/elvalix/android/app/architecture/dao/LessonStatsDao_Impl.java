/*
 * Keeps reading counters for each lesson within a class in the lesson_stats table, keyed in
 * queries by both id and classId. A batch insert replaces conflicting rows inside one transaction,
 * currentRead can be updated for a single id and classId pair, and the whole table can be cleared.
 * The same SELECT is offered twice: as LiveData that reruns whenever the invalidation tracker sees
 * lesson_stats change, and as a blocking call that queries once on the caller's thread. Each write
 * asserts it is not running inside a suspending transaction before it touches the database.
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

import com.elvalix.android.app.architecture.entity.LessonStatsEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LessonStatsDao_Impl implements LessonStatsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LessonStatsEntity> __insertionAdapterOfLessonStatsEntity;

  // Shared prepared statement for the currentRead update; it is acquired and released around each
  // call to updateLessonStatsCurrentRead.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLessonStatsCurrentRead;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContent;

  public LessonStatsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLessonStatsEntity = new EntityInsertionAdapter<LessonStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // All six columns are integers bound as longs, so no null handling is needed in bind.
        return "INSERT OR REPLACE INTO `lesson_stats` (`id`,`classId`,`read`,`inProgress`,`notStarted`,`currentRead`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonStatsEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getClassId());
        stmt.bindLong(3, value.getRead());
        stmt.bindLong(4, value.getInProgress());
        stmt.bindLong(5, value.getNotStarted());
        stmt.bindLong(6, value.getCurrentRead());
      }
    };
    this.__preparedStmtOfUpdateLessonStatsCurrentRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both id and classId must match, so one update touches a single lesson within a single
        // class; bind order is currentRead, id, classId.
        final String _query = "update lesson_stats set currentRead=? where id=? and classId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause this empties the whole table.
        final String _query = "Delete from lesson_stats";
        return _query;
      }
    };
  }

  @Override
  public void insertLessonStats(List<LessonStatsEntity> lessonStatsEntity) {
    // Throws if the calling context inherited a suspending transaction that this thread is not
    // part of.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every row in the list is written inside one transaction, so if one insert throws the whole
      // batch rolls back; an empty list commits nothing.
      __insertionAdapterOfLessonStatsEntity.insert(lessonStatsEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLessonStatsCurrentRead(int currentRead, int id, int classId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding and released in finally after endTransaction, so it
    // goes back for reuse even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLessonStatsCurrentRead.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, currentRead);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, classId);
    __db.beginTransaction();
    try {
      // Example: updateLessonStatsCurrentRead(3, 12, 5) sets currentRead to 3 only on the row with
      // id 12 and classId 5; rows with id 12 in other classes stay unchanged.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLessonStatsCurrentRead.release(_stmt);
    }
  }

  @Override
  public void deleteAllContent() {
    __db.assertNotSuspendingTransaction();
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
  public LiveData<LessonStatsEntity> getLessonStatsByIdAndClassroom(int id, int classId) {
    final String _sql = "Select * from lesson_stats where id=? and classId=?";
    // Takes a pooled query sized for two arguments; id and classId are bound once here and reused
    // on every rerun.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, classId);
    // The Callable reruns whenever lesson_stats is invalidated, which includes the inserts,
    // updates and deletes in this class.
    return __db.getInvalidationTracker().createLiveData(new String[]{"lesson_stats"}, false, new Callable<LessonStatsEntity>() {
      @Override
      public LessonStatsEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "inProgress");
          final int _cursorIndexOfNotStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "notStarted");
          final int _cursorIndexOfCurrentRead = CursorUtil.getColumnIndexOrThrow(_cursor, "currentRead");
          final LessonStatsEntity _result;
          // Only the first row is read; when no row matches, the LiveData value is null.
          if(_cursor.moveToFirst()) {
            _result = new LessonStatsEntity();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setClassId(_cursor.getInt(_cursorIndexOfClassId));
            _result.setRead(_cursor.getInt(_cursorIndexOfRead));
            _result.setInProgress(_cursor.getInt(_cursorIndexOfInProgress));
            _result.setNotStarted(_cursor.getInt(_cursorIndexOfNotStarted));
            _result.setCurrentRead(_cursor.getInt(_cursorIndexOfCurrentRead));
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

  // Blocking twin of getLessonStatsByIdAndClassroom that runs on the calling thread; Room rejects
  // the query on the main thread unless main-thread queries are allowed.
  @Override
  public LessonStatsEntity getLessonStatsByIdAndClassroomCoroutines(int id, int classId) {
    final String _sql = "Select * from lesson_stats where id=? and classId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, classId);
    // The check comes after binding but before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "inProgress");
      final int _cursorIndexOfNotStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "notStarted");
      final int _cursorIndexOfCurrentRead = CursorUtil.getColumnIndexOrThrow(_cursor, "currentRead");
      final LessonStatsEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new LessonStatsEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setClassId(_cursor.getInt(_cursorIndexOfClassId));
        _result.setRead(_cursor.getInt(_cursorIndexOfRead));
        _result.setInProgress(_cursor.getInt(_cursorIndexOfInProgress));
        _result.setNotStarted(_cursor.getInt(_cursorIndexOfNotStarted));
        _result.setCurrentRead(_cursor.getInt(_cursorIndexOfCurrentRead));
      } else {
        // No matching row returns null, so callers must handle an absent pair.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData variant, the query is released right after its single read, since it
      // is never rerun.
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // An empty list, since every column maps straight to an int.
    return Collections.emptyList();
  }
}
