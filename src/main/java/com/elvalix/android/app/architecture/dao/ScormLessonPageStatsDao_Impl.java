/*
 * Writes, clears and observes rows of the scorm_lesson_pages_stats table for the
 * ScormLessonPageStatsDao interface, all through the RoomDatabase given to the constructor. The
 * insert adapter and the single delete statement are built once and reused. Each write runs in its
 * own transaction that rolls back if the statement throws. The read method hands back LiveData
 * that reruns its lessonId query whenever the table changes, so inserts and deletes here reach
 * observers on their own.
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

import com.elvalix.android.app.architecture.entity.ScormLessonPageStatsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScormLessonPageStatsDao_Impl implements ScormLessonPageStatsDao {
  // Source of connections, transactions and the invalidation tracker driving the LiveData below.
  private final RoomDatabase __db;

  // Reused for every insertScormLessonPageStats call; its bind order must match the column list in
  // its query.
  private final EntityInsertionAdapter<ScormLessonPageStatsEntity> __insertionAdapterOfScormLessonPageStatsEntity;

  // One compiled delete shared across calls; each acquire must be followed by release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContent;

  public ScormLessonPageStatsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScormLessonPageStatsEntity = new EntityInsertionAdapter<ScormLessonPageStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts on a primary key or unique constraint replaces the existing one, so
        // sending the same stats twice overwrites instead of throwing.
        return "INSERT OR REPLACE INTO `scorm_lesson_pages_stats` (`id`,`title`,`lessonId`,`numRead`,`numInProgress`,`numNotStarted`,`orderBy`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScormLessonPageStatsEntity value) {
        stmt.bindLong(1, value.getId());
        // A null title is bound as SQL NULL; the five int fields after it are bound as longs at
        // indexes 3 to 7.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        stmt.bindLong(3, value.getLessonId());
        stmt.bindLong(4, value.getNumRead());
        stmt.bindLong(5, value.getNumInProgress());
        stmt.bindLong(6, value.getNumNotStarted());
        stmt.bindLong(7, value.getOrderBy());
      }
    };
    this.__preparedStmtOfDeleteAllContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM scorm_lesson_pages_stats";
        return _query;
      }
    };
  }

  @Override
  public void insertScormLessonPageStats(final List<ScormLessonPageStatsEntity> lessonPageStats) {
    // Room rejects this blocking call when it is made inside a suspending (coroutine) transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities share one transaction, so one failing row rolls back the whole list; an empty
      // list writes nothing.
      __insertionAdapterOfScormLessonPageStatsEntity.insert(lessonPageStats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllContent() {
    __db.assertNotSuspendingTransaction();
    // Released in finally after the transaction ends, so the statement is returned even when the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllContent.acquire();
    __db.beginTransaction();
    try {
      // Removes every stats row for every lesson; no per-lesson delete exists in this class.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllContent.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ScormLessonPageStatsEntity>> getScormLessonPageStatsByMaterialId(final int id) {
    // The argument named id is matched against lessonId. Without ORDER BY the order comes from
    // SQLite, not from the orderBy column.
    final String _sql = "SELECT * FROM scorm_lesson_pages_stats WHERE lessonId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Observers get a fresh list each time scorm_lesson_pages_stats changes; the query is not run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"scorm_lesson_pages_stats"}, false, new Callable<List<ScormLessonPageStatsEntity>>() {
      @Override
      public List<ScormLessonPageStatsEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Name-based lookups done once per run; a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
          final int _cursorIndexOfNumRead = CursorUtil.getColumnIndexOrThrow(_cursor, "numRead");
          final int _cursorIndexOfNumInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "numInProgress");
          final int _cursorIndexOfNumNotStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "numNotStarted");
          final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
          // Pre-sized to the row count; no match yields an empty list.
          final List<ScormLessonPageStatsEntity> _result = new ArrayList<ScormLessonPageStatsEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScormLessonPageStatsEntity _item;
            _item = new ScormLessonPageStatsEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTitle;
            // Only title can come back null; the count columns are read directly as ints.
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.setTitle(_tmpTitle);
            final int _tmpLessonId;
            _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
            _item.setLessonId(_tmpLessonId);
            final int _tmpNumRead;
            _tmpNumRead = _cursor.getInt(_cursorIndexOfNumRead);
            _item.setNumRead(_tmpNumRead);
            final int _tmpNumInProgress;
            _tmpNumInProgress = _cursor.getInt(_cursorIndexOfNumInProgress);
            _item.setNumInProgress(_tmpNumInProgress);
            final int _tmpNumNotStarted;
            _tmpNumNotStarted = _cursor.getInt(_cursorIndexOfNumNotStarted);
            _item.setNumNotStarted(_tmpNumNotStarted);
            final int _tmpOrderBy;
            _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
            _item.setOrderBy(_tmpOrderBy);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query object once the Callable is collected.
        _statement.release();
      }
    });
  }

  // No type converters are needed for these int and text columns.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
