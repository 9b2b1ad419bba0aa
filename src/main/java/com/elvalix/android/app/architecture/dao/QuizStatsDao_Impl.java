/*
 * Stores and reads quiz statistics rows in the quiz_stats table through the Room database handle
 * passed to the constructor. The constructor builds one insertion adapter and one pooled delete
 * statement, and both are reused for the life of the object. Each write runs in its own
 * transaction, so a batch insert or a full clear commits as a whole or not at all. Reads come in
 * two forms: a LiveData that reruns the lookup whenever quiz_stats changes, and a direct call that
 * runs once on the calling thread and returns the row.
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

import com.elvalix.android.app.architecture.entity.QuizStatsEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class QuizStatsDao_Impl implements QuizStatsDao {
  /**
   * The database that every statement and query runs on; the adapter and the shared statement
   * below are tied to it when they are constructed.
   */
  private final RoomDatabase __db;

  /**
   * Reusable insert for whole entities; INSERT OR REPLACE means an entity whose id already exists
   * overwrites that row instead of raising a conflict.
   */
  private final EntityInsertionAdapter<QuizStatsEntity> __insertionAdapterOfQuizStatsEntity;

  /**
   * Pooled statement that clears the table; it is acquired before each use and released
   * afterwards, so one compiled statement serves every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllQuizStats;

  public QuizStatsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuizStatsEntity = new EntityInsertionAdapter<QuizStatsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `quiz_stats` (`id`,`totalPeople`,`quizTaker`,`yetToGrade`,`graded`,`inProgress`,`takeQuizUrl`,`viewAttemptUrl`,`takeAccess`,`draft`,`attempts`,`hasAttempted`,`currentRead`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Slots must follow the column list in createQuery exactly: slot 1 is id, slot 7
      // takeQuizUrl, slot 11 attempts, slot 13 currentRead. Shifting one index would write every
      // later value into the wrong column.
      @Override
      public void bind(SupportSQLiteStatement stmt, QuizStatsEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTotalPeople());
        stmt.bindLong(3, value.getQuizTaker());
        stmt.bindLong(4, value.getYetToGrade());
        stmt.bindLong(5, value.getGraded());
        stmt.bindLong(6, value.getInProgress());
        // The three text fields may be null and are written as SQL NULL rather than passed to
        // bindString; the integer fields are always bound as numbers.
        if (value.getTakeQuizUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTakeQuizUrl());
        }
        if (value.getViewAttemptUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getViewAttemptUrl());
        }
        stmt.bindLong(9, value.getTakeAccess());
        stmt.bindLong(10, value.getDraft());
        if (value.getAttempts() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAttempts());
        }
        stmt.bindLong(12, value.getHasAttempted());
        stmt.bindLong(13, value.getCurrentRead());
      }
    };
    this.__preparedStmtOfDeleteAllQuizStats = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from quiz_stats";
        return _query;
      }
    };
  }

  /**
   * All rows go in one transaction: if any insert throws, setTransactionSuccessful is skipped and
   * endTransaction rolls back the whole batch. An empty list commits nothing. Two entities with
   * the same id in one list both pass through INSERT OR REPLACE, so the later one wins.
   */
  @Override
  public void insertAllQuizStats(final List<QuizStatsEntity> quizStats) {
    // Refuses to run while the current thread is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuizStatsEntity.insert(quizStats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllQuizStats() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released in finally after it
    // ends, so it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllQuizStats.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllQuizStats.release(_stmt);
    }
  }

  /**
   * Returns a LiveData that runs the lookup when observed and runs it again each time a write
   * invalidates quiz_stats. The emitted value is null while no row has that id.
   */
  @Override
  public LiveData<QuizStatsEntity> getQuizStatsById(final String id) {
    final String _sql = "SELECT * from quiz_stats where id=?";
    // The bound statement is built once here and reused by every rerun of call below, which is why
    // it is released from finalize and not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL, and id=NULL matches no row in SQL, so the LiveData then
    // emits null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The table array names what the invalidation tracker watches; false says the query is not run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"quiz_stats"}, false, new Callable<QuizStatsEntity>() {
      @Override
      public QuizStatsEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name instead of being assumed from SELECT *, so the
          // mapping holds if the column order changes; a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTotalPeople = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPeople");
          final int _cursorIndexOfQuizTaker = CursorUtil.getColumnIndexOrThrow(_cursor, "quizTaker");
          final int _cursorIndexOfYetToGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "yetToGrade");
          final int _cursorIndexOfGraded = CursorUtil.getColumnIndexOrThrow(_cursor, "graded");
          final int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "inProgress");
          final int _cursorIndexOfTakeQuizUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "takeQuizUrl");
          final int _cursorIndexOfViewAttemptUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "viewAttemptUrl");
          final int _cursorIndexOfTakeAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "takeAccess");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempts");
          final int _cursorIndexOfHasAttempted = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAttempted");
          final int _cursorIndexOfCurrentRead = CursorUtil.getColumnIndexOrThrow(_cursor, "currentRead");
          final QuizStatsEntity _result;
          // Only the first row is read, and with no rows the result is null instead of an empty
          // entity.
          if (_cursor.moveToFirst()) {
            _result = new QuizStatsEntity();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setTotalPeople(_cursor.getInt(_cursorIndexOfTotalPeople));
            _result.setQuizTaker(_cursor.getInt(_cursorIndexOfQuizTaker));
            _result.setYetToGrade(_cursor.getInt(_cursorIndexOfYetToGrade));
            _result.setGraded(_cursor.getInt(_cursorIndexOfGraded));
            _result.setInProgress(_cursor.getInt(_cursorIndexOfInProgress));
            final String _tmpTakeQuizUrl;
            // Text columns are tested for NULL first so that a stored NULL reaches the entity as
            // null.
            if (_cursor.isNull(_cursorIndexOfTakeQuizUrl)) {
              _tmpTakeQuizUrl = null;
            } else {
              _tmpTakeQuizUrl = _cursor.getString(_cursorIndexOfTakeQuizUrl);
            }
            _result.setTakeQuizUrl(_tmpTakeQuizUrl);
            final String _tmpViewAttemptUrl;
            if (_cursor.isNull(_cursorIndexOfViewAttemptUrl)) {
              _tmpViewAttemptUrl = null;
            } else {
              _tmpViewAttemptUrl = _cursor.getString(_cursorIndexOfViewAttemptUrl);
            }
            _result.setViewAttemptUrl(_tmpViewAttemptUrl);
            _result.setTakeAccess(_cursor.getInt(_cursorIndexOfTakeAccess));
            _result.setDraft(_cursor.getInt(_cursorIndexOfDraft));
            final String _tmpAttempts;
            if (_cursor.isNull(_cursorIndexOfAttempts)) {
              _tmpAttempts = null;
            } else {
              _tmpAttempts = _cursor.getString(_cursorIndexOfAttempts);
            }
            _result.setAttempts(_tmpAttempts);
            _result.setHasAttempted(_cursor.getInt(_cursorIndexOfHasAttempted));
            _result.setCurrentRead(_cursor.getInt(_cursorIndexOfCurrentRead));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup throws, while the
          // statement stays bound for the next rerun.
          _cursor.close();
        }
      }

      // Releases the pooled statement only once the callable is garbage collected, which cannot
      // happen while the LiveData still holds it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * One-off blocking form of the same lookup that takes an int id bound with bindLong, the same
   * way insert binds id. It runs on the calling thread and returns null when no row matches.
   */
  @Override
  public QuizStatsEntity getQuizStatsByIdMain(final int id) {
    final String _sql = "SELECT * from quiz_stats where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTotalPeople = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPeople");
      final int _cursorIndexOfQuizTaker = CursorUtil.getColumnIndexOrThrow(_cursor, "quizTaker");
      final int _cursorIndexOfYetToGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "yetToGrade");
      final int _cursorIndexOfGraded = CursorUtil.getColumnIndexOrThrow(_cursor, "graded");
      final int _cursorIndexOfInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "inProgress");
      final int _cursorIndexOfTakeQuizUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "takeQuizUrl");
      final int _cursorIndexOfViewAttemptUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "viewAttemptUrl");
      final int _cursorIndexOfTakeAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "takeAccess");
      final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
      final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempts");
      final int _cursorIndexOfHasAttempted = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAttempted");
      final int _cursorIndexOfCurrentRead = CursorUtil.getColumnIndexOrThrow(_cursor, "currentRead");
      final QuizStatsEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new QuizStatsEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setTotalPeople(_cursor.getInt(_cursorIndexOfTotalPeople));
        _result.setQuizTaker(_cursor.getInt(_cursorIndexOfQuizTaker));
        _result.setYetToGrade(_cursor.getInt(_cursorIndexOfYetToGrade));
        _result.setGraded(_cursor.getInt(_cursorIndexOfGraded));
        _result.setInProgress(_cursor.getInt(_cursorIndexOfInProgress));
        final String _tmpTakeQuizUrl;
        if (_cursor.isNull(_cursorIndexOfTakeQuizUrl)) {
          _tmpTakeQuizUrl = null;
        } else {
          _tmpTakeQuizUrl = _cursor.getString(_cursorIndexOfTakeQuizUrl);
        }
        _result.setTakeQuizUrl(_tmpTakeQuizUrl);
        final String _tmpViewAttemptUrl;
        if (_cursor.isNull(_cursorIndexOfViewAttemptUrl)) {
          _tmpViewAttemptUrl = null;
        } else {
          _tmpViewAttemptUrl = _cursor.getString(_cursorIndexOfViewAttemptUrl);
        }
        _result.setViewAttemptUrl(_tmpViewAttemptUrl);
        _result.setTakeAccess(_cursor.getInt(_cursorIndexOfTakeAccess));
        _result.setDraft(_cursor.getInt(_cursorIndexOfDraft));
        final String _tmpAttempts;
        if (_cursor.isNull(_cursorIndexOfAttempts)) {
          _tmpAttempts = null;
        } else {
          _tmpAttempts = _cursor.getString(_cursorIndexOfAttempts);
        }
        _result.setAttempts(_tmpAttempts);
        _result.setHasAttempted(_cursor.getInt(_cursorIndexOfHasAttempted));
        _result.setCurrentRead(_cursor.getInt(_cursorIndexOfCurrentRead));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Unlike the LiveData version, the cursor and the statement are both released here because
      // this query never runs again.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, since every column maps directly to an int or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
