/*
 * Stores, deletes and observes rows of the scorm_detailed_lesson_pages table for the
 * ScormDetailedLessonPagesDao interface, sending every call through the one RoomDatabase given to
 * the constructor. The constructor builds the insert adapter and two reusable delete statements
 * once. Each write method borrows one of them inside a transaction that commits only if the
 * statement finishes without throwing. The read method returns LiveData whose query reruns
 * whenever the invalidation tracker reports a change to the table, so writes made through this
 * class reach observers without another call.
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

import com.elvalix.android.app.architecture.entity.ScormDetailedLessonPagesEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScormDetailedLessonPagesDao_Impl implements ScormDetailedLessonPagesDao {
  // Database that owns the connection, the transactions and the invalidation tracker used by every
  // method here.
  private final RoomDatabase __db;

  // Built once and reused by each insertScormDetailedLessonPages call; its bind method must follow
  // the column order of its own query.
  private final EntityInsertionAdapter<ScormDetailedLessonPagesEntity> __insertionAdapterOfScormDetailedLessonPagesEntity;

  // Shared compiled statement: acquire hands out the cached instance when it is free, and every
  // acquire must be paired with release so later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContent;

  // Same pattern with one placeholder, so each call must bind its lessonId before executing.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContentByLessonId;

  public ScormDetailedLessonPagesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScormDetailedLessonPagesEntity = new EntityInsertionAdapter<ScormDetailedLessonPagesEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a primary key or unique
        // constraint replaces the old row instead of failing the insert. The thirteen listed
        // columns match placeholder indexes 1 to 13 in bind.
        return "INSERT OR REPLACE INTO `scorm_detailed_lesson_pages` (`id`,`uid`,`lessonId`,`title`,`attempts`,`score`,`scoComplete`,`scoSuccess`,`timeSpent`,`status`,`orderBy`,`firstCompleted`,`firstAccessed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScormDetailedLessonPagesEntity value) {
        // Indexes are 1-based and must follow the column list in createQuery; moving a column
        // there without moving its bind line writes values into the wrong column.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUid());
        stmt.bindLong(3, value.getLessonId());
        // Text fields may be null, so they are bound with bindNull and stored as SQL NULL rather
        // than as a string.
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        stmt.bindLong(5, value.getAttempts());
        stmt.bindLong(6, value.getScore());
        if (value.getScoComplete() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getScoComplete());
        }
        if (value.getScoSuccess() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getScoSuccess());
        }
        stmt.bindLong(9, value.getTimeSpent());
        if (value.getStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStatus());
        }
        stmt.bindLong(11, value.getOrderBy());
        // The two long fields use bindLong like the int fields and are read back with getLong,
        // keeping their 64-bit range.
        stmt.bindLong(12, value.getFirstCompleted());
        stmt.bindLong(13, value.getFirstAccessed());
      }
    };
    this.__preparedStmtOfDeleteAllContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM scorm_detailed_lesson_pages";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllContentByLessonId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM scorm_detailed_lesson_pages WHERE lessonId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertScormDetailedLessonPages(final List<ScormDetailedLessonPagesEntity> mList) {
    // Room rejects this blocking call if it runs inside a suspending (coroutine) transaction,
    // before any transaction is opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every entity goes through the same compiled statement inside one transaction, so a failure
      // on any entity rolls back those already written; an empty list writes nothing.
      __insertionAdapterOfScormDetailedLessonPagesEntity.insert(mList);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path: the transaction commits only if setTransactionSuccessful was reached,
      // otherwise it rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllContent() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so a thrown delete
    // still returns the statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllContent.acquire();
    __db.beginTransaction();
    try {
      // Empties the whole table; the table change makes any active LiveData from
      // getScormDetailedLessonPagesByMaterialId run its query again.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllContent.release(_stmt);
    }
  }

  @Override
  public void deleteAllContentByLessonId(final int lessonId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllContentByLessonId.acquire();
    int _argIndex = 1;
    // Fills the only placeholder; for lessonId 7 the delete removes rows whose lessonId is 7 and
    // keeps all others.
    _stmt.bindLong(_argIndex, lessonId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllContentByLessonId.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ScormDetailedLessonPagesEntity>> getScormDetailedLessonPagesByMaterialId(final int id) {
    // The argument named id is compared with the lessonId column, not the id column. There is no
    // ORDER BY, so list order is left to SQLite; orderBy is only read into the entity.
    final String _sql = "SELECT * FROM scorm_detailed_lesson_pages WHERE lessonId = ?";
    // Takes a pooled query object sized for one argument; it stays bound to this id for the life
    // of the returned LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // While the LiveData has active observers, call() runs again each time
    // scorm_detailed_lesson_pages changes; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"scorm_detailed_lesson_pages"}, false, new Callable<List<ScormDetailedLessonPagesEntity>>() {
      @Override
      public List<ScormDetailedLessonPagesEntity> call() throws Exception {
        // No sorting hint and no cancellation signal; the cursor is closed in finally even if
        // mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name once per run, so mapping does not depend on column position;
          // a missing column throws instead of yielding -1.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempts");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfScoComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "scoComplete");
          final int _cursorIndexOfScoSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "scoSuccess");
          final int _cursorIndexOfTimeSpent = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSpent");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
          final int _cursorIndexOfFirstCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "firstCompleted");
          final int _cursorIndexOfFirstAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "firstAccessed");
          // Sized from the row count; no matching rows gives an empty list, never null.
          final List<ScormDetailedLessonPagesEntity> _result = new ArrayList<ScormDetailedLessonPagesEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScormDetailedLessonPagesEntity _item;
            _item = new ScormDetailedLessonPagesEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final int _tmpLessonId;
            _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
            _item.setLessonId(_tmpLessonId);
            final String _tmpTitle;
            // Only the text columns are null-checked; the int and long columns are read directly.
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.setTitle(_tmpTitle);
            final int _tmpAttempts;
            _tmpAttempts = _cursor.getInt(_cursorIndexOfAttempts);
            _item.setAttempts(_tmpAttempts);
            final int _tmpScore;
            _tmpScore = _cursor.getInt(_cursorIndexOfScore);
            _item.setScore(_tmpScore);
            final String _tmpScoComplete;
            if (_cursor.isNull(_cursorIndexOfScoComplete)) {
              _tmpScoComplete = null;
            } else {
              _tmpScoComplete = _cursor.getString(_cursorIndexOfScoComplete);
            }
            _item.setScoComplete(_tmpScoComplete);
            final String _tmpScoSuccess;
            if (_cursor.isNull(_cursorIndexOfScoSuccess)) {
              _tmpScoSuccess = null;
            } else {
              _tmpScoSuccess = _cursor.getString(_cursorIndexOfScoSuccess);
            }
            _item.setScoSuccess(_tmpScoSuccess);
            final int _tmpTimeSpent;
            _tmpTimeSpent = _cursor.getInt(_cursorIndexOfTimeSpent);
            _item.setTimeSpent(_tmpTimeSpent);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            final int _tmpOrderBy;
            _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
            _item.setOrderBy(_tmpOrderBy);
            final long _tmpFirstCompleted;
            _tmpFirstCompleted = _cursor.getLong(_cursorIndexOfFirstCompleted);
            _item.setFirstCompleted(_tmpFirstCompleted);
            final long _tmpFirstAccessed;
            _tmpFirstAccessed = _cursor.getLong(_cursorIndexOfFirstAccessed);
            _item.setFirstAccessed(_tmpFirstAccessed);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // When the Callable is collected, the pooled query object goes back to the pool.
        _statement.release();
      }
    });
  }

  // Empty because every field maps straight to an integer or text column without type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
