/*
 * Stores, deletes and reads rows of the `offline_lesson_reading` table through a Room database,
 * turning each row into an `OfflineLessonsReadingEntity` and back. The constructor builds one
 * insertion adapter and two reusable delete statements, all tied to the same database object. Each
 * write method binds its arguments, runs inside a transaction and always ends the transaction in a
 * `finally` block. The reads fetch one row by `qid` at once, or one row by `id` as `LiveData` that
 * runs the query again when the table changes. Either read yields null when no row matches.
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

import com.elvalix.android.app.architecture.entity.OfflineLessonsReadingEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class OfflineLessonReadingDao_Impl implements OfflineLessonReadingDao {
  /**
   * Shared by the adapter, the delete statements and both queries, so every operation here runs
   * against the same database and its transactions.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the insert SQL and binds an entity's fields to its placeholders, so callers only hand
   * over an entity.
   */
  private final EntityInsertionAdapter<OfflineLessonsReadingEntity> insertionAdapter;

  /**
   * A `SharedSQLiteStatement` lets one compiled statement be reused, so each `acquire` below must
   * be paired with a `release` or later calls cannot reuse it.
   */
  private final SharedSQLiteStatement deleteLessonPageByIdStatement;

  /**
   * Reused the same way as the by-id delete, but it has no arguments to bind.
   */
  private final SharedSQLiteStatement deleteAllContentStatement;

  public OfflineLessonReadingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<OfflineLessonsReadingEntity>(__db) {
      @Override
      public String createQuery() {
        // `OR REPLACE` makes a conflicting row be replaced instead of failing the insert. The
        // column list and the 22 placeholders must stay in the same order as the bind indexes
        // below.
        return "INSERT OR REPLACE INTO `offline_lesson_reading` (`id`,`title`,`content`,`actions`,`attachment`,`status`,`columnGridsterOption`,`qid`,`assessmentTitle`,`editAccess`,`maxAttempt`,`attempts`,`assessmentStatus`,`scorm`,`fromTime`,`toTime`,`lateSubmission`,`attempted`,`weightage`,`score`,`maxScore`,`draft`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineLessonsReadingEntity value) {
        // Indexes are 1-based and follow the column list: `id` is 1, `title` is 2, and so on up to
        // `draft` at 22. A new column needs an entry in the list, a placeholder and a bind call at
        // the matching index.
        stmt.bindLong(1, value.getId());
        // `bindString` does not accept a Java null, so each nullable string is checked first and
        // bound as SQL NULL.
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
        // Primitive int fields cannot be null, so they go straight to `bindLong` and widen from
        // int to long.
        stmt.bindLong(6, value.getStatus());
        if (value.getColumnGridsterOption() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getColumnGridsterOption());
        }
        if (value.getQid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getQid());
        }
        if (value.getAssessmentTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAssessmentTitle());
        }
        stmt.bindLong(10, value.getEditAccess());
        if (value.getMaxAttempt() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMaxAttempt());
        }
        if (value.getAttempts() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAttempts());
        }
        stmt.bindLong(13, value.getAssessmentStatus());
        stmt.bindLong(14, value.getScorm());
        // The time fields are bound as longs and read back with `getLong`, so they keep their full
        // 64-bit range.
        stmt.bindLong(15, value.getFromTime());
        stmt.bindLong(16, value.getToTime());
        if (value.getLateSubmission() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLateSubmission());
        }
        stmt.bindLong(18, value.getAttempted());
        stmt.bindLong(19, value.getWeightage());
        if (value.getScore() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getScore());
        }
        if (value.getMaxScore() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getMaxScore());
        }
        stmt.bindLong(22, value.getDraft());
      }
    };
    // The `?` in this query is filled by `deleteLessonPageById` each time the statement is
    // acquired.
    this.deleteLessonPageByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from offline_lesson_reading where id=?";
        return _query;
      }
    };
    this.deleteAllContentStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every row in the table.
        final String _query = "Delete from offline_lesson_reading";
        return _query;
      }
    };
  }

  @Override
  public void insertOfflineLessonReadingContent(OfflineLessonsReadingEntity readingContents) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, `setTransactionSuccessful` is never reached, and `endTransaction`
      // rolls the transaction back.
      insertionAdapter.insert(readingContents);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only when the transaction was marked successful; it runs even after an exception,
      // so the transaction is never left open.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLessonPageById(int pageId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; the `finally` block below gives it back once the delete
    // is done.
    final SupportSQLiteStatement _stmt = deleteLessonPageByIdStatement.acquire();
    int _argIndex = 1;
    // Binding happens before the transaction starts; the shared statement keeps this value until
    // the next acquire binds again.
    _stmt.bindLong(_argIndex, pageId);
    __db.beginTransaction();
    try {
      // The count of deleted rows is ignored, so an id that matches no row finishes without an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, so the statement can be reused even when the delete
      // threw.
      deleteLessonPageByIdStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAllContent() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllContentStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      deleteAllContentStatement.release(_stmt);
    }
  }

  @Override
  public OfflineLessonsReadingEntity getOfflineLessonReadingByIdCoroutines(int qId) {
    // Only the first matching row is mapped. With no ORDER BY, which row comes first when several
    // share a `qid` is left to SQLite.
    final String _sql = "Select * from offline_lesson_reading where qid=?";
    // Takes a query object with one argument slot from Room's pool; the `finally` block returns
    // it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, qId);
    __db.assertNotSuspendingTransaction();
    // The cursor is read on the calling thread with no cancellation signal, so this method blocks
    // until the query finishes.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looking up columns by name keeps the mapping right whatever column order `SELECT *`
      // returns; a missing column throws here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfColumnGridsterOption = CursorUtil.getColumnIndexOrThrow(_cursor, "columnGridsterOption");
      final int _cursorIndexOfQid = CursorUtil.getColumnIndexOrThrow(_cursor, "qid");
      final int _cursorIndexOfAssessmentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentTitle");
      final int _cursorIndexOfEditAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "editAccess");
      final int _cursorIndexOfMaxAttempt = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAttempt");
      final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempts");
      final int _cursorIndexOfAssessmentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentStatus");
      final int _cursorIndexOfScorm = CursorUtil.getColumnIndexOrThrow(_cursor, "scorm");
      final int _cursorIndexOfFromTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fromTime");
      final int _cursorIndexOfToTime = CursorUtil.getColumnIndexOrThrow(_cursor, "toTime");
      final int _cursorIndexOfLateSubmission = CursorUtil.getColumnIndexOrThrow(_cursor, "lateSubmission");
      final int _cursorIndexOfAttempted = CursorUtil.getColumnIndexOrThrow(_cursor, "attempted");
      final int _cursorIndexOfWeightage = CursorUtil.getColumnIndexOrThrow(_cursor, "weightage");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "maxScore");
      final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
      final OfflineLessonsReadingEntity _result;
      // An empty result skips the mapping and returns null, so callers must handle a missing page.
      if(_cursor.moveToFirst()) {
        _result = new OfflineLessonsReadingEntity();
        // Non-null columns use `getInt` or `getLong` directly. Nullable text columns check
        // `isNull` first so that SQL NULL becomes a Java null.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
        _result.setContent(_cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent));
        _result.setActions(_cursor.isNull(_cursorIndexOfActions) ? null : _cursor.getString(_cursorIndexOfActions));
        _result.setAttachment(_cursor.isNull(_cursorIndexOfAttachment) ? null : _cursor.getString(_cursorIndexOfAttachment));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.setColumnGridsterOption(_cursor.isNull(_cursorIndexOfColumnGridsterOption) ? null : _cursor.getString(_cursorIndexOfColumnGridsterOption));
        _result.setQid(_cursor.isNull(_cursorIndexOfQid) ? null : _cursor.getString(_cursorIndexOfQid));
        _result.setAssessmentTitle(_cursor.isNull(_cursorIndexOfAssessmentTitle) ? null : _cursor.getString(_cursorIndexOfAssessmentTitle));
        _result.setEditAccess(_cursor.getInt(_cursorIndexOfEditAccess));
        _result.setMaxAttempt(_cursor.isNull(_cursorIndexOfMaxAttempt) ? null : _cursor.getString(_cursorIndexOfMaxAttempt));
        _result.setAttempts(_cursor.isNull(_cursorIndexOfAttempts) ? null : _cursor.getString(_cursorIndexOfAttempts));
        _result.setAssessmentStatus(_cursor.getInt(_cursorIndexOfAssessmentStatus));
        _result.setScorm(_cursor.getInt(_cursorIndexOfScorm));
        _result.setFromTime(_cursor.getLong(_cursorIndexOfFromTime));
        _result.setToTime(_cursor.getLong(_cursorIndexOfToTime));
        _result.setLateSubmission(_cursor.isNull(_cursorIndexOfLateSubmission) ? null : _cursor.getString(_cursorIndexOfLateSubmission));
        _result.setAttempted(_cursor.getInt(_cursorIndexOfAttempted));
        _result.setWeightage(_cursor.getInt(_cursorIndexOfWeightage));
        _result.setScore(_cursor.isNull(_cursorIndexOfScore) ? null : _cursor.getString(_cursorIndexOfScore));
        _result.setMaxScore(_cursor.isNull(_cursorIndexOfMaxScore) ? null : _cursor.getString(_cursorIndexOfMaxScore));
        _result.setDraft(_cursor.getInt(_cursorIndexOfDraft));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query goes back to the pool on every path, including when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<OfflineLessonsReadingEntity> getLessonPageById(int pageId) {
    // Matches on `id`, unlike the `qid` lookup above, and binds its argument once for the lifetime
    // of the returned `LiveData`.
    final String _sql = "Select * from offline_lesson_reading where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pageId);
    // The table name tells Room's invalidation tracker what to watch. Any write to
    // `offline_lesson_reading`, even to another id, makes the callable run again and push a fresh
    // value. `false` means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"offline_lesson_reading"}, false, new Callable<OfflineLessonsReadingEntity>() {
      @Override
      public OfflineLessonsReadingEntity call() throws Exception {
        // Runs each time the `LiveData` is refreshed, reusing the query object that was bound once
        // above.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
          final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfColumnGridsterOption = CursorUtil.getColumnIndexOrThrow(_cursor, "columnGridsterOption");
          final int _cursorIndexOfQid = CursorUtil.getColumnIndexOrThrow(_cursor, "qid");
          final int _cursorIndexOfAssessmentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentTitle");
          final int _cursorIndexOfEditAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "editAccess");
          final int _cursorIndexOfMaxAttempt = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAttempt");
          final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempts");
          final int _cursorIndexOfAssessmentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentStatus");
          final int _cursorIndexOfScorm = CursorUtil.getColumnIndexOrThrow(_cursor, "scorm");
          final int _cursorIndexOfFromTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fromTime");
          final int _cursorIndexOfToTime = CursorUtil.getColumnIndexOrThrow(_cursor, "toTime");
          final int _cursorIndexOfLateSubmission = CursorUtil.getColumnIndexOrThrow(_cursor, "lateSubmission");
          final int _cursorIndexOfAttempted = CursorUtil.getColumnIndexOrThrow(_cursor, "attempted");
          final int _cursorIndexOfWeightage = CursorUtil.getColumnIndexOrThrow(_cursor, "weightage");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "maxScore");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final OfflineLessonsReadingEntity _result;
          // Same mapping as the `qid` lookup; when the row is deleted the observers receive null.
          if(_cursor.moveToFirst()) {
            _result = new OfflineLessonsReadingEntity();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
            _result.setContent(_cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent));
            _result.setActions(_cursor.isNull(_cursorIndexOfActions) ? null : _cursor.getString(_cursorIndexOfActions));
            _result.setAttachment(_cursor.isNull(_cursorIndexOfAttachment) ? null : _cursor.getString(_cursorIndexOfAttachment));
            _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _result.setColumnGridsterOption(_cursor.isNull(_cursorIndexOfColumnGridsterOption) ? null : _cursor.getString(_cursorIndexOfColumnGridsterOption));
            _result.setQid(_cursor.isNull(_cursorIndexOfQid) ? null : _cursor.getString(_cursorIndexOfQid));
            _result.setAssessmentTitle(_cursor.isNull(_cursorIndexOfAssessmentTitle) ? null : _cursor.getString(_cursorIndexOfAssessmentTitle));
            _result.setEditAccess(_cursor.getInt(_cursorIndexOfEditAccess));
            _result.setMaxAttempt(_cursor.isNull(_cursorIndexOfMaxAttempt) ? null : _cursor.getString(_cursorIndexOfMaxAttempt));
            _result.setAttempts(_cursor.isNull(_cursorIndexOfAttempts) ? null : _cursor.getString(_cursorIndexOfAttempts));
            _result.setAssessmentStatus(_cursor.getInt(_cursorIndexOfAssessmentStatus));
            _result.setScorm(_cursor.getInt(_cursorIndexOfScorm));
            _result.setFromTime(_cursor.getLong(_cursorIndexOfFromTime));
            _result.setToTime(_cursor.getLong(_cursorIndexOfToTime));
            _result.setLateSubmission(_cursor.isNull(_cursorIndexOfLateSubmission) ? null : _cursor.getString(_cursorIndexOfLateSubmission));
            _result.setAttempted(_cursor.getInt(_cursorIndexOfAttempted));
            _result.setWeightage(_cursor.getInt(_cursorIndexOfWeightage));
            _result.setScore(_cursor.isNull(_cursorIndexOfScore) ? null : _cursor.getString(_cursorIndexOfScore));
            _result.setMaxScore(_cursor.isNull(_cursorIndexOfMaxScore) ? null : _cursor.getString(_cursorIndexOfMaxScore));
            _result.setDraft(_cursor.getInt(_cursorIndexOfDraft));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query must survive between refreshes, so it is not
          // released.
          _cursor.close();
        }
      }

      // Gives the pooled query back only when this callable is garbage-collected, because the
      // `LiveData` may call it again at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The list is empty: these columns are strings and numbers that Room stores without type
   * converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
