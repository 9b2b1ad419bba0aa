/*
 * Stores and reads lesson pages in the offline_lesson_pages SQLite table through Room. The five
 * writes are a bulk insert-or-replace, marking a page read, setting a page's sync value, deleting
 * one lesson's pages, and clearing the table. Each write runs in its own transaction on a reusable
 * compiled statement that is acquired, bound, executed and then released. Each read selects one
 * lesson's rows ordered by orderBy, optionally filtered by read or sync value, and maps every
 * cursor row into a new OfflineLessonPagesEntity by column name. One read returns LiveData that
 * reruns whenever the table changes; the others return a list to the calling thread.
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

import com.elvalix.android.app.architecture.entity.OfflineLessonPagesEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Its only state is the database and five statement holders, all created once in the constructor
 * and reused by every call.
 */
@SuppressWarnings("unchecked")
public final class OfflineLessonPagesDao_Impl implements OfflineLessonPagesDao {
  /**
   * Every statement and query below runs against this database, and its
   * beginTransaction/endTransaction pair wraps each write.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement. A row that clashes with an existing row on a
   * primary-key or unique constraint replaces it instead of making the insert fail.
   */
  private final EntityInsertionAdapter<OfflineLessonPagesEntity> __insertionAdapterOfOfflineLessonPagesEntity;

  /**
   * Each SharedSQLiteStatement compiles its SQL from createQuery and lends it out through acquire;
   * the borrower must hand it back with release so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateOfflineLessonPagesReadStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOfflineLessonPagesSyncStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOfflineLessonPagesByLessonId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllEntitiy;

  /**
   * Only builds the statement holders. No SQL is compiled or run until a method below acquires a
   * statement.
   */
  public OfflineLessonPagesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflineLessonPagesEntity = new EntityInsertionAdapter<OfflineLessonPagesEntity>(__db) {
      @Override
      public String createQuery() {
        // The fifteen column names here and the fifteen placeholders fix the positions that bind
        // must fill, so adding a column means changing both this list and bind.
        return "INSERT OR REPLACE INTO `offline_lesson_pages` (`id`,`classId`,`lessonId`,`lessonPageId`,`lessonPageTitle`,`lessonPageQid`,`lessonPageStatus`,`lessonPageRead`,`totalPages`,`orderBy`,`assessmentType`,`assessmentFromTime`,`assessmentToTime`,`assessmentStatus`,`lessonPageSync`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineLessonPagesEntity value) {
        // Positions 1 to 15 follow the column list in createQuery exactly; a shifted index would
        // silently store a value in the wrong column.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getClassId());
        stmt.bindLong(3, value.getLessonId());
        stmt.bindLong(4, value.getLessonPageId());
        // The title is the only column given a null check and a bindNull; every other field goes
        // straight to bindLong.
        if (value.getLessonPageTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLessonPageTitle());
        }
        stmt.bindLong(6, value.getLessonPageQid());
        stmt.bindLong(7, value.getLessonPageStatus());
        stmt.bindLong(8, value.getLessonPageRead());
        stmt.bindLong(9, value.getTotalPages());
        stmt.bindLong(10, value.getOrderBy());
        stmt.bindLong(11, value.getAssessmentType());
        // The two assessment times are bound as 64-bit values and are read back with getLong, so
        // they keep values beyond the int range.
        stmt.bindLong(12, value.getAssessmentFromTime());
        stmt.bindLong(13, value.getAssessmentToTime());
        stmt.bindLong(14, value.getAssessmentStatus());
        stmt.bindLong(15, value.getLessonPageSync());
      }
    };
    this.__preparedStmtOfUpdateOfflineLessonPagesReadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Always writes the constant 1, so there is no way to clear the read flag here. It matches
        // on lessonPageId, not id, so every row with that lessonPageId is updated.
        final String _query = "Update offline_lesson_pages set lessonPageRead=1 where lessonPageId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOfflineLessonPagesSyncStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new sync value and the second is the page, which is why
        // updateOfflineLessonPagesSyncStatus binds syncStatus before pageId.
        final String _query = "Update offline_lesson_pages set lessonPageSync=? where lessonPageId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOfflineLessonPagesByLessonId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every page row of one lesson. A lessonId with no rows deletes nothing and raises
        // no error.
        final String _query = "DELETE from offline_lesson_pages where lessonId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllEntitiy = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause this empties the whole table.
        final String _query = "DELETE from offline_lesson_pages";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list inside one transaction. If any row throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back every row of the list. An empty list commits an empty
   * transaction.
   */
  @Override
  public void insertAllTables(final List<OfflineLessonPagesEntity> offlineLessonPagesEntities) {
    // Fails fast if the current thread is inside a suspending Room transaction, where starting a
    // blocking transaction here would not join it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineLessonPagesEntity.insert(offlineLessonPagesEntities);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when the insert throws, so the transaction is always closed, either committing
      // or rolling back.
      __db.endTransaction();
    }
  }

  @Override
  public void updateOfflineLessonPagesReadStatus(final int pageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOfflineLessonPagesReadStatus.acquire();
    int _argIndex = 1;
    // The page id is bound before the transaction opens; binding only fills the borrowed statement
    // and touches no table.
    _stmt.bindLong(_argIndex, pageId);
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so a pageId that matches no row leaves the table
      // unchanged without any signal to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the shared statement returns to its
      // holder even when the update throws.
      __preparedStmtOfUpdateOfflineLessonPagesReadStatus.release(_stmt);
    }
  }

  @Override
  public void updateOfflineLessonPagesSyncStatus(final int pageId, final int syncStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOfflineLessonPagesSyncStatus.acquire();
    int _argIndex = 1;
    // For example, updateOfflineLessonPagesSyncStatus(42, 1) binds position 1 to 1 and position 2
    // to 42, running "set lessonPageSync=1 where lessonPageId=42". Swapping the indices would
    // write 42 into the rows of page 1.
    _stmt.bindLong(_argIndex, syncStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, pageId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOfflineLessonPagesSyncStatus.release(_stmt);
    }
  }

  @Override
  public void deleteOfflineLessonPagesByLessonId(final int lessonId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOfflineLessonPagesByLessonId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, lessonId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOfflineLessonPagesByLessonId.release(_stmt);
    }
  }

  @Override
  public void deleteAllEntitiy() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllEntitiy.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllEntitiy.release(_stmt);
    }
  }

  @Override
  public LiveData<List<OfflineLessonPagesEntity>> getOfflineLessonPages(final int lessonId) {
    // Sorted by the orderBy column; rows with equal orderBy have no guaranteed order relative to
    // each other.
    final String _sql = "SELECT * from offline_lesson_pages where lessonId=? order by orderBy";
    // Borrows a pooled query object with room for one argument. Because it is captured by the
    // callable below, it stays in use as long as the LiveData exists.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lessonId);
    // The invalidation tracker watches offline_lesson_pages. After any write to it, including
    // every write method above, the callable runs again and the LiveData receives a fresh list.
    // The false flag runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"offline_lesson_pages"}, false, new Callable<List<OfflineLessonPagesEntity>>() {
      @Override
      public List<OfflineLessonPagesEntity> call() throws Exception {
        // A plain query with no cancellation signal and no cursor copy, so rows are read from the
        // live cursor until it is closed below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by column name once per run, so the column order of SELECT *
          // does not matter; a missing column throws instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
          final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
          final int _cursorIndexOfLessonPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageId");
          final int _cursorIndexOfLessonPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageTitle");
          final int _cursorIndexOfLessonPageQid = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageQid");
          final int _cursorIndexOfLessonPageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageStatus");
          final int _cursorIndexOfLessonPageRead = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageRead");
          final int _cursorIndexOfTotalPages = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPages");
          final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
          final int _cursorIndexOfAssessmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentType");
          final int _cursorIndexOfAssessmentFromTime = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentFromTime");
          final int _cursorIndexOfAssessmentToTime = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentToTime");
          final int _cursorIndexOfAssessmentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentStatus");
          final int _cursorIndexOfLessonPageSync = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageSync");
          // Sized to the row count. No matching rows gives an empty list, never null.
          final List<OfflineLessonPagesEntity> _result = new ArrayList<OfflineLessonPagesEntity>(_cursor.getCount());
          // Each pass builds a new entity and copies all fifteen columns into it through its
          // setters, in the same order as the insert binding.
          while (_cursor.moveToNext()) {
            final OfflineLessonPagesEntity _item;
            _item = new OfflineLessonPagesEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpClassId;
            _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
            _item.setClassId(_tmpClassId);
            final int _tmpLessonId;
            _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
            _item.setLessonId(_tmpLessonId);
            final int _tmpLessonPageId;
            _tmpLessonPageId = _cursor.getInt(_cursorIndexOfLessonPageId);
            _item.setLessonPageId(_tmpLessonPageId);
            final String _tmpLessonPageTitle;
            // The title is the only column checked for NULL, so a stored NULL title comes back as
            // null rather than being read as a string.
            if (_cursor.isNull(_cursorIndexOfLessonPageTitle)) {
              _tmpLessonPageTitle = null;
            } else {
              _tmpLessonPageTitle = _cursor.getString(_cursorIndexOfLessonPageTitle);
            }
            _item.setLessonPageTitle(_tmpLessonPageTitle);
            final int _tmpLessonPageQid;
            _tmpLessonPageQid = _cursor.getInt(_cursorIndexOfLessonPageQid);
            _item.setLessonPageQid(_tmpLessonPageQid);
            final int _tmpLessonPageStatus;
            _tmpLessonPageStatus = _cursor.getInt(_cursorIndexOfLessonPageStatus);
            _item.setLessonPageStatus(_tmpLessonPageStatus);
            final int _tmpLessonPageRead;
            _tmpLessonPageRead = _cursor.getInt(_cursorIndexOfLessonPageRead);
            _item.setLessonPageRead(_tmpLessonPageRead);
            final int _tmpTotalPages;
            _tmpTotalPages = _cursor.getInt(_cursorIndexOfTotalPages);
            _item.setTotalPages(_tmpTotalPages);
            final int _tmpOrderBy;
            _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
            _item.setOrderBy(_tmpOrderBy);
            final int _tmpAssessmentType;
            _tmpAssessmentType = _cursor.getInt(_cursorIndexOfAssessmentType);
            _item.setAssessmentType(_tmpAssessmentType);
            final long _tmpAssessmentFromTime;
            // Read with getLong to match the 64-bit binding on insert; getInt here would cut off
            // larger values.
            _tmpAssessmentFromTime = _cursor.getLong(_cursorIndexOfAssessmentFromTime);
            _item.setAssessmentFromTime(_tmpAssessmentFromTime);
            final long _tmpAssessmentToTime;
            _tmpAssessmentToTime = _cursor.getLong(_cursorIndexOfAssessmentToTime);
            _item.setAssessmentToTime(_tmpAssessmentToTime);
            final int _tmpAssessmentStatus;
            _tmpAssessmentStatus = _cursor.getInt(_cursorIndexOfAssessmentStatus);
            _item.setAssessmentStatus(_tmpAssessmentStatus);
            final int _tmpLessonPageSync;
            _tmpLessonPageSync = _cursor.getInt(_cursorIndexOfLessonPageSync);
            _item.setLessonPageSync(_tmpLessonPageSync);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The statement stays bound because a later
          // table change reruns this same callable.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<OfflineLessonPagesEntity> getOfflineLessonPagesMain(final int lessonId) {
    final String _sql = "SELECT * from offline_lesson_pages where lessonId=? order by orderBy";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lessonId);
    // The check happens after binding and before any database access, so a call from inside a
    // suspending transaction fails before a cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The column lookups and the row mapping below match getOfflineLessonPages field for field,
      // so a schema change must be applied to each read method.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfLessonPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageId");
      final int _cursorIndexOfLessonPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageTitle");
      final int _cursorIndexOfLessonPageQid = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageQid");
      final int _cursorIndexOfLessonPageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageStatus");
      final int _cursorIndexOfLessonPageRead = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageRead");
      final int _cursorIndexOfTotalPages = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPages");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final int _cursorIndexOfAssessmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentType");
      final int _cursorIndexOfAssessmentFromTime = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentFromTime");
      final int _cursorIndexOfAssessmentToTime = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentToTime");
      final int _cursorIndexOfAssessmentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentStatus");
      final int _cursorIndexOfLessonPageSync = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageSync");
      final List<OfflineLessonPagesEntity> _result = new ArrayList<OfflineLessonPagesEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OfflineLessonPagesEntity _item;
        _item = new OfflineLessonPagesEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _item.setClassId(_tmpClassId);
        final int _tmpLessonId;
        _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item.setLessonId(_tmpLessonId);
        final int _tmpLessonPageId;
        _tmpLessonPageId = _cursor.getInt(_cursorIndexOfLessonPageId);
        _item.setLessonPageId(_tmpLessonPageId);
        final String _tmpLessonPageTitle;
        // A NULL title is kept as null; every numeric column is read without a null check.
        if (_cursor.isNull(_cursorIndexOfLessonPageTitle)) {
          _tmpLessonPageTitle = null;
        } else {
          _tmpLessonPageTitle = _cursor.getString(_cursorIndexOfLessonPageTitle);
        }
        _item.setLessonPageTitle(_tmpLessonPageTitle);
        final int _tmpLessonPageQid;
        _tmpLessonPageQid = _cursor.getInt(_cursorIndexOfLessonPageQid);
        _item.setLessonPageQid(_tmpLessonPageQid);
        final int _tmpLessonPageStatus;
        _tmpLessonPageStatus = _cursor.getInt(_cursorIndexOfLessonPageStatus);
        _item.setLessonPageStatus(_tmpLessonPageStatus);
        final int _tmpLessonPageRead;
        _tmpLessonPageRead = _cursor.getInt(_cursorIndexOfLessonPageRead);
        _item.setLessonPageRead(_tmpLessonPageRead);
        final int _tmpTotalPages;
        _tmpTotalPages = _cursor.getInt(_cursorIndexOfTotalPages);
        _item.setTotalPages(_tmpTotalPages);
        final int _tmpOrderBy;
        _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
        _item.setOrderBy(_tmpOrderBy);
        final int _tmpAssessmentType;
        _tmpAssessmentType = _cursor.getInt(_cursorIndexOfAssessmentType);
        _item.setAssessmentType(_tmpAssessmentType);
        final long _tmpAssessmentFromTime;
        // The assessment times are the only columns read as long.
        _tmpAssessmentFromTime = _cursor.getLong(_cursorIndexOfAssessmentFromTime);
        _item.setAssessmentFromTime(_tmpAssessmentFromTime);
        final long _tmpAssessmentToTime;
        _tmpAssessmentToTime = _cursor.getLong(_cursorIndexOfAssessmentToTime);
        _item.setAssessmentToTime(_tmpAssessmentToTime);
        final int _tmpAssessmentStatus;
        _tmpAssessmentStatus = _cursor.getInt(_cursorIndexOfAssessmentStatus);
        _item.setAssessmentStatus(_tmpAssessmentStatus);
        final int _tmpLessonPageSync;
        _tmpLessonPageSync = _cursor.getInt(_cursorIndexOfLessonPageSync);
        _item.setLessonPageSync(_tmpLessonPageSync);
        _result.add(_item);
      }
      // The list is complete before the cursor closes, so the entities can be used safely after
      // return.
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor closes and inside finally, returning the pooled query object
      // even if mapping throws.
      _statement.release();
    }
  }

  @Override
  public List<OfflineLessonPagesEntity> getOfflineLessonPagesByReadAndLessonId(final int lessonId,
                                                                               final int lessonPageRead) {
    // For example, lessonId 7 and lessonPageRead 0 select lesson 7's rows whose read value is
    // exactly 0; a row holding any other value is left out.
    final String _sql = "SELECT * from offline_lesson_pages where (lessonId=? and lessonPageRead=?) order by orderBy";
    // Two argument slots are reserved: slot 1 takes lessonId and slot 2 takes lessonPageRead,
    // matching the order of the placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lessonId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lessonPageRead);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfLessonPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageId");
      final int _cursorIndexOfLessonPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageTitle");
      final int _cursorIndexOfLessonPageQid = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageQid");
      final int _cursorIndexOfLessonPageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageStatus");
      final int _cursorIndexOfLessonPageRead = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageRead");
      final int _cursorIndexOfTotalPages = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPages");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final int _cursorIndexOfAssessmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentType");
      final int _cursorIndexOfAssessmentFromTime = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentFromTime");
      final int _cursorIndexOfAssessmentToTime = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentToTime");
      final int _cursorIndexOfAssessmentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentStatus");
      final int _cursorIndexOfLessonPageSync = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageSync");
      // No matching rows gives an empty list.
      final List<OfflineLessonPagesEntity> _result = new ArrayList<OfflineLessonPagesEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OfflineLessonPagesEntity _item;
        _item = new OfflineLessonPagesEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _item.setClassId(_tmpClassId);
        final int _tmpLessonId;
        _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item.setLessonId(_tmpLessonId);
        final int _tmpLessonPageId;
        _tmpLessonPageId = _cursor.getInt(_cursorIndexOfLessonPageId);
        _item.setLessonPageId(_tmpLessonPageId);
        final String _tmpLessonPageTitle;
        if (_cursor.isNull(_cursorIndexOfLessonPageTitle)) {
          _tmpLessonPageTitle = null;
        } else {
          _tmpLessonPageTitle = _cursor.getString(_cursorIndexOfLessonPageTitle);
        }
        _item.setLessonPageTitle(_tmpLessonPageTitle);
        final int _tmpLessonPageQid;
        _tmpLessonPageQid = _cursor.getInt(_cursorIndexOfLessonPageQid);
        _item.setLessonPageQid(_tmpLessonPageQid);
        final int _tmpLessonPageStatus;
        _tmpLessonPageStatus = _cursor.getInt(_cursorIndexOfLessonPageStatus);
        _item.setLessonPageStatus(_tmpLessonPageStatus);
        final int _tmpLessonPageRead;
        _tmpLessonPageRead = _cursor.getInt(_cursorIndexOfLessonPageRead);
        _item.setLessonPageRead(_tmpLessonPageRead);
        final int _tmpTotalPages;
        _tmpTotalPages = _cursor.getInt(_cursorIndexOfTotalPages);
        _item.setTotalPages(_tmpTotalPages);
        final int _tmpOrderBy;
        _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
        _item.setOrderBy(_tmpOrderBy);
        final int _tmpAssessmentType;
        _tmpAssessmentType = _cursor.getInt(_cursorIndexOfAssessmentType);
        _item.setAssessmentType(_tmpAssessmentType);
        final long _tmpAssessmentFromTime;
        _tmpAssessmentFromTime = _cursor.getLong(_cursorIndexOfAssessmentFromTime);
        _item.setAssessmentFromTime(_tmpAssessmentFromTime);
        final long _tmpAssessmentToTime;
        _tmpAssessmentToTime = _cursor.getLong(_cursorIndexOfAssessmentToTime);
        _item.setAssessmentToTime(_tmpAssessmentToTime);
        final int _tmpAssessmentStatus;
        _tmpAssessmentStatus = _cursor.getInt(_cursorIndexOfAssessmentStatus);
        _item.setAssessmentStatus(_tmpAssessmentStatus);
        final int _tmpLessonPageSync;
        _tmpLessonPageSync = _cursor.getInt(_cursorIndexOfLessonPageSync);
        _item.setLessonPageSync(_tmpLessonPageSync);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released last, once the cursor is already closed.
      _statement.release();
    }
  }

  @Override
  public List<OfflineLessonPagesEntity> getOfflineLessonPagesBySyncStatusAndLessonId(
      final int lessonId, final int lessonPageSync) {
    final String _sql = "SELECT * from offline_lesson_pages where (lessonId=? and lessonPageSync=?) order by orderBy";
    // Slot 1 takes lessonId and slot 2 takes lessonPageSync. Swapping the two bindings would
    // filter lessons by sync value instead.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lessonId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lessonPageSync);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfLessonPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageId");
      final int _cursorIndexOfLessonPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageTitle");
      final int _cursorIndexOfLessonPageQid = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageQid");
      final int _cursorIndexOfLessonPageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageStatus");
      final int _cursorIndexOfLessonPageRead = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageRead");
      final int _cursorIndexOfTotalPages = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPages");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final int _cursorIndexOfAssessmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentType");
      final int _cursorIndexOfAssessmentFromTime = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentFromTime");
      final int _cursorIndexOfAssessmentToTime = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentToTime");
      final int _cursorIndexOfAssessmentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentStatus");
      final int _cursorIndexOfLessonPageSync = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageSync");
      // An empty result gives an empty list, never null.
      final List<OfflineLessonPagesEntity> _result = new ArrayList<OfflineLessonPagesEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OfflineLessonPagesEntity _item;
        _item = new OfflineLessonPagesEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _item.setClassId(_tmpClassId);
        final int _tmpLessonId;
        _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _item.setLessonId(_tmpLessonId);
        final int _tmpLessonPageId;
        _tmpLessonPageId = _cursor.getInt(_cursorIndexOfLessonPageId);
        _item.setLessonPageId(_tmpLessonPageId);
        final String _tmpLessonPageTitle;
        if (_cursor.isNull(_cursorIndexOfLessonPageTitle)) {
          _tmpLessonPageTitle = null;
        } else {
          _tmpLessonPageTitle = _cursor.getString(_cursorIndexOfLessonPageTitle);
        }
        _item.setLessonPageTitle(_tmpLessonPageTitle);
        final int _tmpLessonPageQid;
        _tmpLessonPageQid = _cursor.getInt(_cursorIndexOfLessonPageQid);
        _item.setLessonPageQid(_tmpLessonPageQid);
        final int _tmpLessonPageStatus;
        _tmpLessonPageStatus = _cursor.getInt(_cursorIndexOfLessonPageStatus);
        _item.setLessonPageStatus(_tmpLessonPageStatus);
        final int _tmpLessonPageRead;
        _tmpLessonPageRead = _cursor.getInt(_cursorIndexOfLessonPageRead);
        _item.setLessonPageRead(_tmpLessonPageRead);
        final int _tmpTotalPages;
        _tmpTotalPages = _cursor.getInt(_cursorIndexOfTotalPages);
        _item.setTotalPages(_tmpTotalPages);
        final int _tmpOrderBy;
        _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
        _item.setOrderBy(_tmpOrderBy);
        final int _tmpAssessmentType;
        _tmpAssessmentType = _cursor.getInt(_cursorIndexOfAssessmentType);
        _item.setAssessmentType(_tmpAssessmentType);
        final long _tmpAssessmentFromTime;
        // Both assessment times are read with getLong, as in the other reads.
        _tmpAssessmentFromTime = _cursor.getLong(_cursorIndexOfAssessmentFromTime);
        _item.setAssessmentFromTime(_tmpAssessmentFromTime);
        final long _tmpAssessmentToTime;
        _tmpAssessmentToTime = _cursor.getLong(_cursorIndexOfAssessmentToTime);
        _item.setAssessmentToTime(_tmpAssessmentToTime);
        final int _tmpAssessmentStatus;
        _tmpAssessmentStatus = _cursor.getInt(_cursorIndexOfAssessmentStatus);
        _item.setAssessmentStatus(_tmpAssessmentStatus);
        final int _tmpLessonPageSync;
        _tmpLessonPageSync = _cursor.getInt(_cursorIndexOfLessonPageSync);
        _item.setLessonPageSync(_tmpLessonPageSync);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query object is returned here, after the cursor has closed.
      _statement.release();
    }
  }

  /**
   * Every mapped column is an int, long or String read and bound directly, so no type converters
   * are needed and the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
