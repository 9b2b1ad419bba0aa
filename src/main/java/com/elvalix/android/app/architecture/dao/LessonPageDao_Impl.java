/*
 * Maps LessonPageEntity objects to and from rows of the SQLite table `lesson` through Room,
 * implementing LessonPageDao. The constructor builds one insertion adapter, one update adapter and
 * four reusable shared statements against a single RoomDatabase. Each write method runs its
 * statement inside a transaction that it begins and ends itself. Each read binds one int argument
 * into a pooled RoomSQLiteQuery, walks the cursor and copies the fourteen columns into new
 * entities. The LiveData read reruns whenever the table changes; the other reads run once on the
 * calling thread. Only the title and href columns may be null.
 */
package com.elvalix.android.app.architecture.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvalix.android.app.architecture.entity.LessonPageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data-access object for the `lesson` table; all state is the database handle and the
 * statement helpers it is given at construction, so one instance can be shared by every caller of
 * that database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LessonPageDao_Impl implements LessonPageDao {
  // The single database that every adapter, statement and query in this class is bound to;
  // transactions begun on it cover the statements run through the helpers below.
  private final RoomDatabase __db;

  // Writes whole entities with INSERT OR REPLACE, so a row that conflicts on a unique constraint
  // is replaced rather than causing a failure.
  private final EntityInsertionAdapter<LessonPageEntity> __insertionAdapterOfLessonPageEntity;

  // Rewrites every column of an existing row, found by its `id`, from an entity's current values.
  private final EntityDeletionOrUpdateAdapter<LessonPageEntity> __updateAdapterOfLessonPageEntity;

  // Reusable compiled statement that sets only lessonPageStatus for one row id; it is acquired and
  // released around each use rather than recompiled.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLessonPublishStatus;

  // Reusable compiled statement that removes every row of one section.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLessonsBySectionId;

  // Reusable compiled statement that removes the single row with a given id.
  private final SharedSQLiteStatement __preparedStmtOfDeleteLessonPageById;

  // Reusable compiled statement with no parameters that empties the whole table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteLessonPages;

  // Only builds the helper objects; no SQL runs here, because each helper compiles its query
  // lazily from createQuery when first used.
  public LessonPageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLessonPageEntity = new EntityInsertionAdapter<LessonPageEntity>(__db) {
      @Override
      public String createQuery() {
        // The fourteen placeholders follow the column order listed here, and bind below must fill
        // them in exactly that order; adding a column means changing both places together.
        return "INSERT OR REPLACE INTO `lesson` (`id`,`classId`,`sectionId`,`lessonId`,`lessonPageId`,`lessonPageTitle`,`lessonPageHref`,`lessonPageQid`,`assessmentType`,`lessonPageStatus`,`lessonPageAccess`,`lessonPageRead`,`totalPages`,`orderBy`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonPageEntity value) {
        // SQLite parameters are 1-based, so index 1 is `id` and index 14 is `orderBy`; every int
        // field is widened to long for bindLong.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getClassId());
        stmt.bindLong(3, value.getSectionId());
        stmt.bindLong(4, value.getLessonId());
        stmt.bindLong(5, value.getLessonPageId());
        // bindString cannot take null, so a missing title is stored as SQL NULL instead; the
        // readers below turn NULL back into a null field.
        if (value.getLessonPageTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLessonPageTitle());
        }
        if (value.getLessonPageHref() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLessonPageHref());
        }
        stmt.bindLong(8, value.getLessonPageQid());
        stmt.bindLong(9, value.getAssessmentType());
        stmt.bindLong(10, value.getLessonPageStatus());
        stmt.bindLong(11, value.getLessonPageAccess());
        stmt.bindLong(12, value.getLessonPageRead());
        stmt.bindLong(13, value.getTotalPages());
        stmt.bindLong(14, value.getOrderBy());
      }
    };
    // Match is by the `id` column only; OR ABORT makes a constraint violation abort this
    // statement, and the exception reaches the caller's transaction.
    this.__updateAdapterOfLessonPageEntity = new EntityDeletionOrUpdateAdapter<LessonPageEntity>(__db) {
      @Override
      public String createQuery() {
        // Fifteen placeholders: fourteen SET values plus the key in the WHERE clause.
        return "UPDATE OR ABORT `lesson` SET `id` = ?,`classId` = ?,`sectionId` = ?,`lessonId` = ?,`lessonPageId` = ?,`lessonPageTitle` = ?,`lessonPageHref` = ?,`lessonPageQid` = ?,`assessmentType` = ?,`lessonPageStatus` = ?,`lessonPageAccess` = ?,`lessonPageRead` = ?,`totalPages` = ?,`orderBy` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonPageEntity value) {
        // Indices 1 to 14 mirror the insertion binding so the same column order is kept.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getClassId());
        stmt.bindLong(3, value.getSectionId());
        stmt.bindLong(4, value.getLessonId());
        stmt.bindLong(5, value.getLessonPageId());
        if (value.getLessonPageTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLessonPageTitle());
        }
        if (value.getLessonPageHref() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLessonPageHref());
        }
        stmt.bindLong(8, value.getLessonPageQid());
        stmt.bindLong(9, value.getAssessmentType());
        stmt.bindLong(10, value.getLessonPageStatus());
        stmt.bindLong(11, value.getLessonPageAccess());
        stmt.bindLong(12, value.getLessonPageRead());
        stmt.bindLong(13, value.getTotalPages());
        stmt.bindLong(14, value.getOrderBy());
        // The WHERE parameter reuses the entity's id, so an entity with id 7 yields SET `id` = 7 …
        // WHERE `id` = 7; the key itself is never changed through this path, and if no row has
        // that id nothing is updated.
        stmt.bindLong(15, value.getId());
      }
    };
    // Two parameters: the new status first, then the row id.
    this.__preparedStmtOfUpdateLessonPublishStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update lesson set lessonPageStatus=? where id=?";
        return _query;
      }
    };
    // One parameter, the section id; any number of rows, including none, may match.
    this.__preparedStmtOfDeleteAllLessonsBySectionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM lesson where sectionId=?";
        return _query;
      }
    };
    // One parameter, the row's primary id, not lessonPageId or lessonId.
    this.__preparedStmtOfDeleteLessonPageById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM lesson where id=?";
        return _query;
      }
    };
    // No WHERE clause, so executing it removes every row in the table.
    this.__preparedStmtOfDeleteLessonPages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM lesson";
        return _query;
      }
    };
  }

  // Inserts the whole list as one unit: because setTransactionSuccessful is reached only after
  // every row is written, an exception on any row rolls back all of them.
  @Override
  public void insertLessonPages(final List<LessonPageEntity> lessonPageEntities) {
    // Room's check that this blocking call is not made from within a suspending transaction, done
    // before the connection is touched.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes its statement once per element, in list order; a later
      // element with the same key replaces an earlier one.
      __insertionAdapterOfLessonPageEntity.insert(lessonPageEntities);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if it was marked successful and otherwise rolls back, so it
      // must stay in finally to release the transaction on every path.
      __db.endTransaction();
    }
  }

  // Despite the name, the target row is chosen by the entity's `id` field, since that is what the
  // update adapter binds into the WHERE clause.
  @Override
  public void updateLessonByLessonPageId(final LessonPageEntity lesson) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds and runs the UPDATE for this one entity; the count of changed rows it reports
      // is not passed back to the caller.
      __updateAdapterOfLessonPageEntity.handle(lesson);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Changes only lessonPageStatus; the second argument is compared with the `id` column, so
  // callers must pass a row id here, not a value of the lessonId column.
  @Override
  public void updateLessonPublishStatus(final int status, final int lessonId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the shared compiled statement, or a fresh one if another caller holds it,
    // so parameters must be bound on this local reference only.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLessonPublishStatus.acquire();
    int _argIndex = 1;
    // Parameter 1 is the value for SET and parameter 2 the WHERE key, matching their order in the
    // SQL text.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, lessonId);
    // The statement is bound before the transaction starts; only the execution sits inside it, so
    // a failure there rolls back and the finally block still runs.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, so the shared instance is reused
      // only once this call is fully done, even when execution throws.
      __preparedStmtOfUpdateLessonPublishStatus.release(_stmt);
    }
  }

  // Deletes every page whose sectionId matches, in one statement and one transaction; a section
  // with no pages leaves the table unchanged.
  @Override
  public void deleteAllLessonsBySectionId(final int sectionId) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, execute, release pattern as the status update, with one parameter.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLessonsBySectionId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sectionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLessonsBySectionId.release(_stmt);
    }
  }

  // Removes at most one row, the one whose `id` equals the argument; an unknown id deletes nothing
  // and raises no error.
  @Override
  public void deleteLessonPageById(final int id) {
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

  // Empties the table; any LiveData from getLessonPagesByLessonId then reruns and delivers an
  // empty list.
  @Override
  public void deleteLessonPages() {
    __db.assertNotSuspendingTransaction();
    // Nothing to bind, since this statement has no placeholders.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLessonPages.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLessonPages.release(_stmt);
    }
  }

  // Returns an observable list of one lesson's pages sorted by orderBy ascending; the query runs
  // on Room's executor when observed and again after each change to `lesson`.
  @Override
  public LiveData<List<LessonPageEntity>> getLessonPagesByLessonId(final int lessonId) {
    final String _sql = "SELECT * from lesson where lessonId=? order by orderBy";
    // Takes a pooled query object sized for one argument; it is kept alive for the LiveData's
    // whole life instead of being released after a single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lessonId);
    // Registering the table name makes Room's invalidation tracker rerun the Callable after any
    // write to `lesson`; false means the query is not wrapped in its own transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"lesson"}, false, new Callable<List<LessonPageEntity>>() {
      @Override
      public List<LessonPageEntity> call() throws Exception {
        // Each rerun opens a new cursor against the same bound statement, so the argument bound
        // above applies to every rerun.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name, so the reader does not rely on the order
          // SELECT * returns; a missing column throws instead of reading the wrong one.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
          final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
          final int _cursorIndexOfLessonPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageId");
          final int _cursorIndexOfLessonPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageTitle");
          final int _cursorIndexOfLessonPageHref = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageHref");
          final int _cursorIndexOfLessonPageQid = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageQid");
          final int _cursorIndexOfAssessmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentType");
          final int _cursorIndexOfLessonPageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageStatus");
          final int _cursorIndexOfLessonPageAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageAccess");
          final int _cursorIndexOfLessonPageRead = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageRead");
          final int _cursorIndexOfTotalPages = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPages");
          final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
          // The list is sized from the row count up front; an empty result still yields an empty
          // list, never null.
          final List<LessonPageEntity> _result = new ArrayList<LessonPageEntity>(_cursor.getCount());
          // moveToNext starts before the first row, so each pass copies exactly one row and the
          // loop stops after the last.
          while(_cursor.moveToNext()) {
            final LessonPageEntity _item;
            _item = new LessonPageEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpClassId;
            _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
            _item.setClassId(_tmpClassId);
            final int _tmpSectionId;
            _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
            _item.setSectionId(_tmpSectionId);
            final int _tmpLessonId;
            _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
            _item.setLessonId(_tmpLessonId);
            final int _tmpLessonPageId;
            _tmpLessonPageId = _cursor.getInt(_cursorIndexOfLessonPageId);
            _item.setLessonPageId(_tmpLessonPageId);
            final String _tmpLessonPageTitle;
            // The two text columns are checked for NULL first so that a stored NULL becomes a null
            // field rather than a string.
            if (_cursor.isNull(_cursorIndexOfLessonPageTitle)) {
              _tmpLessonPageTitle = null;
            } else {
              _tmpLessonPageTitle = _cursor.getString(_cursorIndexOfLessonPageTitle);
            }
            _item.setLessonPageTitle(_tmpLessonPageTitle);
            final String _tmpLessonPageHref;
            if (_cursor.isNull(_cursorIndexOfLessonPageHref)) {
              _tmpLessonPageHref = null;
            } else {
              _tmpLessonPageHref = _cursor.getString(_cursorIndexOfLessonPageHref);
            }
            _item.setLessonPageHref(_tmpLessonPageHref);
            final int _tmpLessonPageQid;
            _tmpLessonPageQid = _cursor.getInt(_cursorIndexOfLessonPageQid);
            _item.setLessonPageQid(_tmpLessonPageQid);
            final int _tmpAssessmentType;
            _tmpAssessmentType = _cursor.getInt(_cursorIndexOfAssessmentType);
            _item.setAssessmentType(_tmpAssessmentType);
            final int _tmpLessonPageStatus;
            _tmpLessonPageStatus = _cursor.getInt(_cursorIndexOfLessonPageStatus);
            _item.setLessonPageStatus(_tmpLessonPageStatus);
            final int _tmpLessonPageAccess;
            _tmpLessonPageAccess = _cursor.getInt(_cursorIndexOfLessonPageAccess);
            _item.setLessonPageAccess(_tmpLessonPageAccess);
            final int _tmpLessonPageRead;
            _tmpLessonPageRead = _cursor.getInt(_cursorIndexOfLessonPageRead);
            _item.setLessonPageRead(_tmpLessonPageRead);
            final int _tmpTotalPages;
            _tmpTotalPages = _cursor.getInt(_cursorIndexOfTotalPages);
            _item.setTotalPages(_tmpTotalPages);
            final int _tmpOrderBy;
            _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
            _item.setOrderBy(_tmpOrderBy);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, but the statement is not, since later reruns
          // still need it.
          _cursor.close();
        }
      }

      // The pooled statement goes back to the pool only when this Callable is garbage-collected,
      // which is when the LiveData no longer needs to rerun it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking counterpart of getLessonPagesByLessonId: same SQL and row mapping, run once on the
  // calling thread, and not updated after later writes.
  @Override
  public List<LessonPageEntity> getLessonPagesByLessonIdMain(final int lessonId) {
    final String _sql = "SELECT * from lesson where lessonId=? order by orderBy";
    // Pooled query object for one argument, released at the end of this call instead of being
    // kept.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lessonId);
    // The assertion comes after binding but before any database access, so a misuse fails before a
    // cursor is opened.
    __db.assertNotSuspendingTransaction();
    // false means the query runs without its own transaction; null means no cancellation signal is
    // used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfLessonPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageId");
      final int _cursorIndexOfLessonPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageTitle");
      final int _cursorIndexOfLessonPageHref = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageHref");
      final int _cursorIndexOfLessonPageQid = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageQid");
      final int _cursorIndexOfAssessmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentType");
      final int _cursorIndexOfLessonPageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageStatus");
      final int _cursorIndexOfLessonPageAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageAccess");
      final int _cursorIndexOfLessonPageRead = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageRead");
      final int _cursorIndexOfTotalPages = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPages");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      // Rows arrive sorted by orderBy ascending, and the list keeps that order; no rows gives an
      // empty list.
      final List<LessonPageEntity> _result = new ArrayList<LessonPageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LessonPageEntity _item;
        _item = new LessonPageEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _item.setClassId(_tmpClassId);
        final int _tmpSectionId;
        _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
        _item.setSectionId(_tmpSectionId);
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
        final String _tmpLessonPageHref;
        if (_cursor.isNull(_cursorIndexOfLessonPageHref)) {
          _tmpLessonPageHref = null;
        } else {
          _tmpLessonPageHref = _cursor.getString(_cursorIndexOfLessonPageHref);
        }
        _item.setLessonPageHref(_tmpLessonPageHref);
        final int _tmpLessonPageQid;
        _tmpLessonPageQid = _cursor.getInt(_cursorIndexOfLessonPageQid);
        _item.setLessonPageQid(_tmpLessonPageQid);
        final int _tmpAssessmentType;
        _tmpAssessmentType = _cursor.getInt(_cursorIndexOfAssessmentType);
        _item.setAssessmentType(_tmpAssessmentType);
        final int _tmpLessonPageStatus;
        _tmpLessonPageStatus = _cursor.getInt(_cursorIndexOfLessonPageStatus);
        _item.setLessonPageStatus(_tmpLessonPageStatus);
        final int _tmpLessonPageAccess;
        _tmpLessonPageAccess = _cursor.getInt(_cursorIndexOfLessonPageAccess);
        _item.setLessonPageAccess(_tmpLessonPageAccess);
        final int _tmpLessonPageRead;
        _tmpLessonPageRead = _cursor.getInt(_cursorIndexOfLessonPageRead);
        _item.setLessonPageRead(_tmpLessonPageRead);
        final int _tmpTotalPages;
        _tmpTotalPages = _cursor.getInt(_cursorIndexOfTotalPages);
        _item.setTotalPages(_tmpTotalPages);
        final int _tmpOrderBy;
        _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
        _item.setOrderBy(_tmpOrderBy);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed first and the statement then returned to the pool; both stay in
      // finally so a mapping failure still frees them.
      _statement.release();
    }
  }

  // Returns, in orderBy order, only the pages of one lesson whose lessonPageRead equals 1.
  @Override
  public List<LessonPageEntity> getLessonPagesByReadStatusAndLessonIdMain(final int lessonId) {
    // Example: for lessonId 4 with rows (read 1, orderBy 2), (read 0, orderBy 1) and (read 1,
    // orderBy 0), two entities come back, orderBy 0 first and then 2. A read value other than 1 is
    // excluded.
    final String _sql = "SELECT * from lesson where (lessonPageRead=1 AND lessonId=?) order by orderBy";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lessonId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfLessonPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageId");
      final int _cursorIndexOfLessonPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageTitle");
      final int _cursorIndexOfLessonPageHref = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageHref");
      final int _cursorIndexOfLessonPageQid = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageQid");
      final int _cursorIndexOfAssessmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentType");
      final int _cursorIndexOfLessonPageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageStatus");
      final int _cursorIndexOfLessonPageAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageAccess");
      final int _cursorIndexOfLessonPageRead = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageRead");
      final int _cursorIndexOfTotalPages = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPages");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final List<LessonPageEntity> _result = new ArrayList<LessonPageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LessonPageEntity _item;
        _item = new LessonPageEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _item.setClassId(_tmpClassId);
        final int _tmpSectionId;
        _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
        _item.setSectionId(_tmpSectionId);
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
        final String _tmpLessonPageHref;
        if (_cursor.isNull(_cursorIndexOfLessonPageHref)) {
          _tmpLessonPageHref = null;
        } else {
          _tmpLessonPageHref = _cursor.getString(_cursorIndexOfLessonPageHref);
        }
        _item.setLessonPageHref(_tmpLessonPageHref);
        final int _tmpLessonPageQid;
        _tmpLessonPageQid = _cursor.getInt(_cursorIndexOfLessonPageQid);
        _item.setLessonPageQid(_tmpLessonPageQid);
        final int _tmpAssessmentType;
        _tmpAssessmentType = _cursor.getInt(_cursorIndexOfAssessmentType);
        _item.setAssessmentType(_tmpAssessmentType);
        final int _tmpLessonPageStatus;
        _tmpLessonPageStatus = _cursor.getInt(_cursorIndexOfLessonPageStatus);
        _item.setLessonPageStatus(_tmpLessonPageStatus);
        final int _tmpLessonPageAccess;
        _tmpLessonPageAccess = _cursor.getInt(_cursorIndexOfLessonPageAccess);
        _item.setLessonPageAccess(_tmpLessonPageAccess);
        final int _tmpLessonPageRead;
        _tmpLessonPageRead = _cursor.getInt(_cursorIndexOfLessonPageRead);
        _item.setLessonPageRead(_tmpLessonPageRead);
        final int _tmpTotalPages;
        _tmpTotalPages = _cursor.getInt(_cursorIndexOfTotalPages);
        _item.setTotalPages(_tmpTotalPages);
        final int _tmpOrderBy;
        _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
        _item.setOrderBy(_tmpOrderBy);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a single page by its row id and returns null when no row matches.
  @Override
  public LessonPageEntity getLessonPageById(final int id) {
    // The ORDER BY only matters if several rows shared this id; the row with the lowest orderBy
    // would then be the one returned.
    final String _sql = "SELECT * from lesson where id=? order by orderBy";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfLessonPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageId");
      final int _cursorIndexOfLessonPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageTitle");
      final int _cursorIndexOfLessonPageHref = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageHref");
      final int _cursorIndexOfLessonPageQid = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageQid");
      final int _cursorIndexOfAssessmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "assessmentType");
      final int _cursorIndexOfLessonPageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageStatus");
      final int _cursorIndexOfLessonPageAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageAccess");
      final int _cursorIndexOfLessonPageRead = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonPageRead");
      final int _cursorIndexOfTotalPages = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPages");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final LessonPageEntity _result;
      // moveToFirst returns false on an empty result, which is how the null case arises; any rows
      // after the first are ignored.
      if(_cursor.moveToFirst()) {
        _result = new LessonPageEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _result.setClassId(_tmpClassId);
        final int _tmpSectionId;
        _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
        _result.setSectionId(_tmpSectionId);
        final int _tmpLessonId;
        _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
        _result.setLessonId(_tmpLessonId);
        final int _tmpLessonPageId;
        _tmpLessonPageId = _cursor.getInt(_cursorIndexOfLessonPageId);
        _result.setLessonPageId(_tmpLessonPageId);
        final String _tmpLessonPageTitle;
        if (_cursor.isNull(_cursorIndexOfLessonPageTitle)) {
          _tmpLessonPageTitle = null;
        } else {
          _tmpLessonPageTitle = _cursor.getString(_cursorIndexOfLessonPageTitle);
        }
        _result.setLessonPageTitle(_tmpLessonPageTitle);
        final String _tmpLessonPageHref;
        if (_cursor.isNull(_cursorIndexOfLessonPageHref)) {
          _tmpLessonPageHref = null;
        } else {
          _tmpLessonPageHref = _cursor.getString(_cursorIndexOfLessonPageHref);
        }
        _result.setLessonPageHref(_tmpLessonPageHref);
        final int _tmpLessonPageQid;
        _tmpLessonPageQid = _cursor.getInt(_cursorIndexOfLessonPageQid);
        _result.setLessonPageQid(_tmpLessonPageQid);
        final int _tmpAssessmentType;
        _tmpAssessmentType = _cursor.getInt(_cursorIndexOfAssessmentType);
        _result.setAssessmentType(_tmpAssessmentType);
        final int _tmpLessonPageStatus;
        _tmpLessonPageStatus = _cursor.getInt(_cursorIndexOfLessonPageStatus);
        _result.setLessonPageStatus(_tmpLessonPageStatus);
        final int _tmpLessonPageAccess;
        _tmpLessonPageAccess = _cursor.getInt(_cursorIndexOfLessonPageAccess);
        _result.setLessonPageAccess(_tmpLessonPageAccess);
        final int _tmpLessonPageRead;
        _tmpLessonPageRead = _cursor.getInt(_cursorIndexOfLessonPageRead);
        _result.setLessonPageRead(_tmpLessonPageRead);
        final int _tmpTotalPages;
        _tmpTotalPages = _cursor.getInt(_cursorIndexOfTotalPages);
        _result.setTotalPages(_tmpTotalPages);
        final int _tmpOrderBy;
        _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
        _result.setOrderBy(_tmpOrderBy);
      } else {
        // A null result is the caller's sign that no page has this id; nothing is thrown.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Room calls this to learn which type converters the class needs; the empty list states that
  // every column maps straight to an int or String with no conversion.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
