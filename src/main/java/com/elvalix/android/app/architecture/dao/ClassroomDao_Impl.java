/*
 * Stores and reads rows of the classroom table for the ClassroomDao interface, translating between
 * the 32 columns this code names and ClassroomEntity getters and setters. All work goes through
 * one RoomDatabase: writes use an insertion adapter and five reusable statements, each acquired,
 * bound where needed, run inside a transaction and then released, so a write commits or rolls back
 * as a whole. Reads come in two forms: blocking methods that run on the caller's thread and close
 * their cursor before returning, and LiveData methods that rerun the same bound query after the
 * classroom table changes. Every read finds columns by name, keeps null text cells as null and
 * reads numbers with getInt.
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

import com.elvalix.android.app.architecture.entity.ClassroomEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements each ClassroomDao method by hand-binding SQL parameters and hand-mapping cursor rows,
 * so there is no reflection at run time. The unchecked warning is suppressed for the whole class
 * because the anonymous Callable and adapter classes are built from generic library types. The
 * class holds no mutable state of its own beyond the statements created in the constructor; all
 * row data lives in the database, so one instance can be shared by every caller that holds the
 * same RoomDatabase.
 */
@SuppressWarnings("unchecked")
public final class ClassroomDao_Impl implements ClassroomDao {
  /**
   * The database every method works through: it opens transactions, compiles statements, runs
   * queries and owns the invalidation tracker that the LiveData methods subscribe to. Because the
   * reusable statements below are created against this same instance, they must never be used with
   * another database; a new ClassroomDao_Impl is needed for each RoomDatabase.
   */
  private final RoomDatabase __db;

  /**
   * Turns one ClassroomEntity into one INSERT OR REPLACE execution. insertClassrooms hands it a
   * whole list, and the adapter reuses a single compiled statement, rebinding all 32 placeholders
   * for each entity before running it.
   */
  private final EntityInsertionAdapter<ClassroomEntity> __insertionAdapterOfClassroomEntity;

  /**
   * Reusable compiled statement that clears the unread counter of one classroom. A
   * SharedSQLiteStatement hands out its cached compiled statement to one user at a time, so
   * callers must pair every acquire with a release, as updateUnreadCount does in its finally
   * block.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUnreadCount;

  /**
   * Reusable statement that writes a new columnStatus for one classroom id. The status lists
   * further down filter on this column, so running it moves a row between the not-started,
   * completed and in-progress LiveData results.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateClassroomStatus;

  /**
   * Reusable statement that writes the starred flag of one classroom. The starred queries match
   * the literal values 1 and 0, so the value written here decides which of those lists a row lands
   * in.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateIsStarred;

  /**
   * Reusable statement that empties the classroom table. It takes no parameters, so
   * deleteClassrooms acquires it and runs it without any binding step.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteClassrooms;

  /**
   * Reusable statement that removes one classroom matched by id. The id is bound as text on every
   * call, which lets one compiled statement serve all ids.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteClassroomById;

  /**
   * Builds the insertion adapter and the five reusable statements once, against the given
   * database. No SQL is compiled here: each statement compiles its createQuery text lazily on its
   * first acquire, so constructing the DAO costs only a few object allocations and cannot fail on
   * bad SQL until a method is first used.
   */
  public ClassroomDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // The adapter supplies two things: the SQL text and a bind method that fills its placeholders
    // from an entity. The library calls bind once per entity, on the same statement, before each
    // execution, so the placeholder numbers in bind must match the column order in the SQL
    // exactly.
    this.__insertionAdapterOfClassroomEntity = new EntityInsertionAdapter<ClassroomEntity>(__db) {
      @Override
      public String createQuery() {
        // Column list and placeholder list must stay in step: 32 names, 32 question marks, and
        // bind writes index n for the n-th name. OR REPLACE means that when a new row collides
        // with an existing row on a uniqueness constraint, SQLite deletes the old row and inserts
        // the new one, so every column takes the new entity's value; nothing from the old row is
        // merged in. Adding a column means touching this list, bind and every read method.
        return "INSERT OR REPLACE INTO `classroom` (`id`,`classroomName`,`unread`,`classroomPermission`,`classroomImage`,`type`,`initials`,`starred`,`weight`,`cover`,`actions`,`gid`,`lessonProgression`,`columnStatus`,`credits`,`enrolType`,`learningProgressionEnabled`,`completionRules`,`completionMinScore`,`defaultTab`,`classroomProgressEnabled`,`groupLevelRole`,`programNid`,`programTitle`,`studentProjectEnabled`,`staffName`,`staffId`,`staffImage`,`gradebookLatestScore`,`gradebookProgressPercent`,`gradebookMaxScore`,`objectives`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills all 32 placeholders for one entity. Indexes start at 1 and follow the column order
      // of the INSERT text. Integer fields go straight through bindLong; text fields are checked
      // for null first. Because the same compiled statement is reused for every entity in a list,
      // each index is written on every call, so no value leaks from the previous entity.
      @Override
      public void bind(SupportSQLiteStatement stmt, ClassroomEntity value) {
        // Index 1 is the id column. It is bound as a long from the entity's getter, while the
        // lookup and update methods below bind their id argument as a string against the same
        // column.
        stmt.bindLong(1, value.getId());
        // bindString refuses a null argument, so each nullable text field is tested first and
        // written as SQL NULL through bindNull instead. The same if-else shape repeats for all 15
        // text columns in this method.
        if (value.getClassroomName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClassroomName());
        }
        // Index 3 carries the unread count. updateUnreadCount later overwrites this value with 0
        // for a single id without touching the rest of the row.
        stmt.bindLong(3, value.getUnread());
        if (value.getClassroomPermission() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getClassroomPermission());
        }
        if (value.getClassroomImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClassroomImage());
        }
        // Index 6 carries type. getClassroomType selects the rows where this is 1, and
        // getClassroomByTypeOrderByName compares it against a caller-supplied string.
        stmt.bindLong(6, value.getType());
        if (value.getInitials() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInitials());
        }
        // Index 8 carries starred. The starred queries match exactly 1 and the not-starred query
        // exactly 0, so an entity holding, for example, 2 here would show up in neither of those
        // lists while still appearing in the unfiltered ones.
        stmt.bindLong(8, value.getStarred());
        // weight is a text field, bound with bindString like the other nullable strings. Several
        // queries sort by this column, so its stored form decides the order those lists come out
        // in.
        if (value.getWeight() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getWeight());
        }
        if (value.getCover() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCover());
        }
        if (value.getActions() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getActions());
        }
        // Indexes 12 to 14 are integers: gid, lessonProgression and columnStatus. columnStatus is
        // the field the not-started, completed and in-progress queries filter on.
        stmt.bindLong(12, value.getGid());
        stmt.bindLong(13, value.getLessonProgression());
        stmt.bindLong(14, value.getColumnStatus());
        if (value.getCredits() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCredits());
        }
        // enrolType and learningProgressionEnabled are plain ints, bound without a null check
        // because an int getter cannot return null.
        stmt.bindLong(16, value.getEnrolType());
        stmt.bindLong(17, value.getLearningProgressionEnabled());
        if (value.getCompletionRules() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCompletionRules());
        }
        if (value.getCompletionMinScore() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCompletionMinScore());
        }
        if (value.getDefaultTab() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDefaultTab());
        }
        // Index 21, classroomProgressEnabled, is another int flag, bound directly with bindLong.
        stmt.bindLong(21, value.getClassroomProgressEnabled());
        if (value.getGroupLevelRole() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getGroupLevelRole());
        }
        // Index 23 is programNid, an int; index 24, programTitle, is the nullable text that
        // follows it.
        stmt.bindLong(23, value.getProgramNid());
        if (value.getProgramTitle() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getProgramTitle());
        }
        stmt.bindLong(25, value.getStudentProjectEnabled());
        if (value.getStaffName() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getStaffName());
        }
        // Index 27, staffId, is an int, placed between the nullable staffName and staffImage text
        // fields.
        stmt.bindLong(27, value.getStaffId());
        if (value.getStaffImage() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getStaffImage());
        }
        // The three gradebook numbers occupy indexes 29 to 31 and are bound as longs, so they are
        // stored as integers with no rounding or text conversion on the way in.
        stmt.bindLong(29, value.getGradebookLatestScore());
        stmt.bindLong(30, value.getGradebookProgressPercent());
        stmt.bindLong(31, value.getGradebookMaxScore());
        // Index 32 is the last placeholder; if a column is added to the INSERT text, a matching
        // bind line must follow here or the statement fails for a placeholder with no value bound.
        stmt.bindLong(32, value.getObjectives());
      }
    };
    // Statement for updateUnreadCount. It writes the constant 0, so it only ever resets the
    // counter; there is no parameter for setting another value, and the only placeholder is the
    // id.
    this.__preparedStmtOfUpdateUnreadCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder: the id in the WHERE clause. A row that does not match is left alone and
        // the update reports zero rows changed.
        final String _query = "UPDATE classroom SET unread= 0 WHERE id=?";
        return _query;
      }
    };
    // Statement for updateClassroomStatus, with two placeholders that must be bound in the order
    // they appear in the text.
    this.__preparedStmtOfUpdateClassroomStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new columnStatus and placeholder 2 is the id, which is why
        // updateClassroomStatus binds stage before id even though its parameters come in the
        // opposite order.
        final String _query = "UPDATE classroom SET columnStatus= ? WHERE id=?";
        return _query;
      }
    };
    // Statement for updateIsStarred, laid out the same way as the status update: value first, id
    // second.
    this.__preparedStmtOfUpdateIsStarred = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // starred is placeholder 1 and id is placeholder 2; swapping the bind order in
        // updateIsStarred would write the id into starred.
        final String _query = "UPDATE classroom SET starred=? WHERE id=?";
        return _query;
      }
    };
    // Statement for deleteClassrooms, with no WHERE clause and no placeholders.
    this.__preparedStmtOfDeleteClassrooms = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of the table in one statement; after it commits, every LiveData query
        // on classroom recomputes to an empty list or null.
        final String _query = "DELETE FROM classroom";
        return _query;
      }
    };
    // Statement for deleteClassroomById, with the id as its only placeholder.
    this.__preparedStmtOfDeleteClassroomById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only the rows whose id equals the bound value; with a null id the comparison is
        // never true, so nothing is removed.
        final String _query = "DELETE FROM classroom where id=?";
        return _query;
      }
    };
  }

  /**
   * Writes a whole list in one transaction through the insertion adapter, so either every entity
   * is stored or, if any insert throws, none are. An empty list runs no inserts and commits an
   * empty transaction. Because the adapter uses INSERT OR REPLACE, calling this with freshly
   * fetched entities overwrites older copies of the same rows rather than failing on them.
   */
  @Override
  public void insertClassrooms(final List<ClassroomEntity> classroomlist) {
    // Blocking calls are rejected here if the current thread is inside a suspending (coroutine)
    // transaction, where they could deadlock; every blocking method in this class starts with this
    // check or runs it before its query.
    __db.assertNotSuspendingTransaction();
    // One transaction around the whole list keeps the inserts atomic and lets the database commit
    // once instead of once per row. Ending it also prompts the invalidation tracker to refresh,
    // which is how the LiveData queries learn the table changed.
    __db.beginTransaction();
    try {
      // Runs the INSERT OR REPLACE once per entity in list order; if two entities in the list
      // collide on a uniqueness constraint, the later one wins because it replaces the earlier
      // row.
      __insertionAdapterOfClassroomEntity.insert(classroomlist);
      // Marks the transaction for commit. It is reached only if every insert returned normally; an
      // exception skips it and endTransaction then rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both paths: it commits when the success flag was set and rolls back otherwise, so
      // a failed insert leaves the table as it was before the call.
      __db.endTransaction();
    }
  }

  /**
   * Sets unread to 0 for the classroom with the given id. It acquires the shared statement, binds
   * the id, runs the update in a transaction and releases the statement in finally. Nothing is
   * returned, so a caller cannot tell whether any row matched; an unknown id simply changes no
   * rows.
   */
  @Override
  public void updateUnreadCount(final String id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement when it is free, or a fresh one when another
    // thread is using it, so concurrent calls do not overwrite each other's bindings.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnreadCount.acquire();
    int _argIndex = 1;
    // A null id is bound as SQL NULL rather than passed to bindString, which would reject it. In
    // SQL, id = NULL is never true, so a null id updates no rows.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // Even a single UPDATE is wrapped in a transaction so that endTransaction triggers the
    // invalidation tracker, letting LiveData observers of the classroom table see the new unread
    // value.
    __db.beginTransaction();
    try {
      // Returns the number of rows changed, which this method ignores; 0 for an unknown id, 1 for
      // a matching row.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the statement is released, so the statement is not handed
      // to another caller while this transaction is still open; both steps run even if the update
      // threw.
      __db.endTransaction();
      __preparedStmtOfUpdateUnreadCount.release(_stmt);
    }
  }

  /**
   * Writes stage into columnStatus for the given id. The caller's id comes first in the signature
   * but second in the SQL, so the binding below follows the SQL order. A null stage stores NULL in
   * columnStatus; read back through getInt, that row then carries no real status in the entity.
   */
  @Override
  public void updateClassroomStatus(final String id, final String stage) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateClassroomStatus.acquire();
    // Index 1 is the new status; stage is a String, so it is bound as text even though the status
    // queries compare columnStatus with integer literals such as 0 and 1.
    int _argIndex = 1;
    if (stage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, stage);
    }
    // Reusing the same counter variable, index 2 now targets the id placeholder in the WHERE
    // clause.
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The status change becomes visible only after commit; until then the status LiveData lists
      // still hold the old grouping.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, whether or not the update succeeded, so the shared
      // statement is never left checked out.
      __preparedStmtOfUpdateClassroomStatus.release(_stmt);
    }
  }

  /**
   * Writes the starred flag for one classroom. isStarred is an int and is stored as given; the
   * starred lists match exactly 1 and the not-starred query exactly 0, so 1 stars, 0 unstars, and
   * any other value, such as -1, leaves the row out of both.
   */
  @Override
  public void updateIsStarred(final String id, final int isStarred) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsStarred.acquire();
    int _argIndex = 1;
    // An int cannot be null, so isStarred needs no null check and goes straight into index 1 with
    // bindLong.
    _stmt.bindLong(_argIndex, isStarred);
    _argIndex = 2;
    // A null id binds SQL NULL, which matches no row, so the call completes without changing
    // anything.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The row count returned here is dropped; callers that need to know whether the classroom
      // existed must query it separately.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsStarred.release(_stmt);
    }
  }

  /**
   * Removes every classroom row in one transaction. Observers of any LiveData query on the
   * classroom table receive a recomputed value afterwards: empty lists for the list queries and
   * null for getClassroomById.
   */
  @Override
  public void deleteClassrooms() {
    __db.assertNotSuspendingTransaction();
    // The delete statement has no placeholders, so the acquired statement is executed as is, with
    // no binding step.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteClassrooms.acquire();
    __db.beginTransaction();
    try {
      // Counts and discards the deleted rows; on an already empty table this affects 0 rows and
      // still commits normally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteClassrooms.release(_stmt);
    }
  }

  /**
   * Deletes the classroom with the given id in its own transaction, releasing the shared statement
   * afterwards. Deleting an id that is not present is harmless and changes nothing.
   */
  @Override
  public void deleteClassroomById(final String mId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteClassroomById.acquire();
    int _argIndex = 1;
    // mId is bound as text; null becomes SQL NULL, which matches no row, so the delete then
    // removes nothing.
    if (mId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mId);
    }
    __db.beginTransaction();
    try {
      // After commit the invalidation tracker is refreshed, so a LiveData from getClassroomById
      // for this id will recompute to null.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteClassroomById.release(_stmt);
    }
  }

  /**
   * Looks up one classroom by id, blocking the calling thread until the query finishes. Returns a
   * fully populated entity for the first matching row or null when none matches. Because it
   * blocks, it must not be called where the database disallows main-thread queries.
   */
  @Override
  public ClassroomEntity getClassroomByIdMain(final String classroomId) {
    final String _sql = "SELECT * FROM classroom WHERE id=?";
    // Borrows a query object with one bind slot from a shared pool; the finally block below
    // returns it with release, so it must not be kept or used after this method ends.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null classroomId binds SQL NULL; id = NULL never matches, so the method then returns null
    // without error.
    if (classroomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, classroomId);
    }
    // The check runs after binding but before the query, so a call from inside a suspending
    // transaction fails before any cursor is opened.
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor into memory and without a cancellation signal; the
    // cursor is read directly and closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before reading the row, so the mapping does
      // not depend on the physical column order behind SELECT *. Each lookup throws if its column
      // is absent from the result, which turns a table missing a column into an immediate error
      // rather than silently wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClassroomName = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomName");
      final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfClassroomPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomPermission");
      final int _cursorIndexOfClassroomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomImage");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
      final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
      final int _cursorIndexOfColumnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "columnStatus");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "credits");
      final int _cursorIndexOfEnrolType = CursorUtil.getColumnIndexOrThrow(_cursor, "enrolType");
      final int _cursorIndexOfLearningProgressionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionEnabled");
      final int _cursorIndexOfCompletionRules = CursorUtil.getColumnIndexOrThrow(_cursor, "completionRules");
      final int _cursorIndexOfCompletionMinScore = CursorUtil.getColumnIndexOrThrow(_cursor, "completionMinScore");
      final int _cursorIndexOfDefaultTab = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTab");
      final int _cursorIndexOfClassroomProgressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomProgressEnabled");
      final int _cursorIndexOfGroupLevelRole = CursorUtil.getColumnIndexOrThrow(_cursor, "groupLevelRole");
      final int _cursorIndexOfProgramNid = CursorUtil.getColumnIndexOrThrow(_cursor, "programNid");
      final int _cursorIndexOfProgramTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "programTitle");
      final int _cursorIndexOfStudentProjectEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "studentProjectEnabled");
      final int _cursorIndexOfStaffName = CursorUtil.getColumnIndexOrThrow(_cursor, "staffName");
      final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
      final int _cursorIndexOfStaffImage = CursorUtil.getColumnIndexOrThrow(_cursor, "staffImage");
      final int _cursorIndexOfGradebookLatestScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookLatestScore");
      final int _cursorIndexOfGradebookProgressPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookProgressPercent");
      final int _cursorIndexOfGradebookMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookMaxScore");
      final int _cursorIndexOfObjectives = CursorUtil.getColumnIndexOrThrow(_cursor, "objectives");
      // Declared final and assigned exactly once on each branch below, so it is either a fully
      // built entity or null.
      final ClassroomEntity _result;
      // moveToFirst is false when no row matches, which produces null. If more than one row had
      // the same id, only the first one the query returns would be mapped.
      if (_cursor.moveToFirst()) {
        _result = new ClassroomEntity();
        // Integer columns are read with getInt and no null check, so the entity cannot carry a
        // null for them.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        // Text columns are tested with isNull first, which keeps a null cell as a null field
        // rather than relying on getString's behavior for null cells.
        if (_cursor.isNull(_cursorIndexOfClassroomName)) {
          _result.setClassroomName(null);
        } else {
          _result.setClassroomName(_cursor.getString(_cursorIndexOfClassroomName));
        }
        // unread reads back whatever the last insert or updateUnreadCount left; after
        // updateUnreadCount on this id it is 0.
        _result.setUnread(_cursor.getInt(_cursorIndexOfUnread));
        if (_cursor.isNull(_cursorIndexOfClassroomPermission)) {
          _result.setClassroomPermission(null);
        } else {
          _result.setClassroomPermission(_cursor.getString(_cursorIndexOfClassroomPermission));
        }
        if (_cursor.isNull(_cursorIndexOfClassroomImage)) {
          _result.setClassroomImage(null);
        } else {
          _result.setClassroomImage(_cursor.getString(_cursorIndexOfClassroomImage));
        }
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        if (_cursor.isNull(_cursorIndexOfInitials)) {
          _result.setInitials(null);
        } else {
          _result.setInitials(_cursor.getString(_cursorIndexOfInitials));
        }
        _result.setStarred(_cursor.getInt(_cursorIndexOfStarred));
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _result.setWeight(null);
        } else {
          _result.setWeight(_cursor.getString(_cursorIndexOfWeight));
        }
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _result.setCover(null);
        } else {
          _result.setCover(_cursor.getString(_cursorIndexOfCover));
        }
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _result.setActions(null);
        } else {
          _result.setActions(_cursor.getString(_cursorIndexOfActions));
        }
        _result.setGid(_cursor.getInt(_cursorIndexOfGid));
        _result.setLessonProgression(_cursor.getInt(_cursorIndexOfLessonProgression));
        // columnStatus is the value the status lists filter on; reading it here with getInt gives
        // the integer form of whatever was written by insert or updateClassroomStatus.
        _result.setColumnStatus(_cursor.getInt(_cursorIndexOfColumnStatus));
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _result.setCredits(null);
        } else {
          _result.setCredits(_cursor.getString(_cursorIndexOfCredits));
        }
        _result.setEnrolType(_cursor.getInt(_cursorIndexOfEnrolType));
        _result.setLearningProgressionEnabled(_cursor.getInt(_cursorIndexOfLearningProgressionEnabled));
        if (_cursor.isNull(_cursorIndexOfCompletionRules)) {
          _result.setCompletionRules(null);
        } else {
          _result.setCompletionRules(_cursor.getString(_cursorIndexOfCompletionRules));
        }
        if (_cursor.isNull(_cursorIndexOfCompletionMinScore)) {
          _result.setCompletionMinScore(null);
        } else {
          _result.setCompletionMinScore(_cursor.getString(_cursorIndexOfCompletionMinScore));
        }
        if (_cursor.isNull(_cursorIndexOfDefaultTab)) {
          _result.setDefaultTab(null);
        } else {
          _result.setDefaultTab(_cursor.getString(_cursorIndexOfDefaultTab));
        }
        _result.setClassroomProgressEnabled(_cursor.getInt(_cursorIndexOfClassroomProgressEnabled));
        if (_cursor.isNull(_cursorIndexOfGroupLevelRole)) {
          _result.setGroupLevelRole(null);
        } else {
          _result.setGroupLevelRole(_cursor.getString(_cursorIndexOfGroupLevelRole));
        }
        _result.setProgramNid(_cursor.getInt(_cursorIndexOfProgramNid));
        if (_cursor.isNull(_cursorIndexOfProgramTitle)) {
          _result.setProgramTitle(null);
        } else {
          _result.setProgramTitle(_cursor.getString(_cursorIndexOfProgramTitle));
        }
        _result.setStudentProjectEnabled(_cursor.getInt(_cursorIndexOfStudentProjectEnabled));
        if (_cursor.isNull(_cursorIndexOfStaffName)) {
          _result.setStaffName(null);
        } else {
          _result.setStaffName(_cursor.getString(_cursorIndexOfStaffName));
        }
        _result.setStaffId(_cursor.getInt(_cursorIndexOfStaffId));
        if (_cursor.isNull(_cursorIndexOfStaffImage)) {
          _result.setStaffImage(null);
        } else {
          _result.setStaffImage(_cursor.getString(_cursorIndexOfStaffImage));
        }
        _result.setGradebookLatestScore(_cursor.getInt(_cursorIndexOfGradebookLatestScore));
        _result.setGradebookProgressPercent(_cursor.getInt(_cursorIndexOfGradebookProgressPercent));
        _result.setGradebookMaxScore(_cursor.getInt(_cursorIndexOfGradebookMaxScore));
        _result.setObjectives(_cursor.getInt(_cursorIndexOfObjectives));
      } else {
        // No matching row: the caller gets null, not an empty entity, and must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observe a single classroom row, notifying when it changes.
   */
  @Override
  public LiveData<ClassroomEntity> getClassroomById(String classroomId) {
    // Unlike the blocking lookups, this returns at once: the bound query is kept inside the
    // callable below and runs later, whenever the LiveData has an active observer and again after
    // invalidations of the classroom table. The classroomId is fixed at call time; to watch
    // another id the caller must call this method again.
    final String _sql = "SELECT * FROM classroom WHERE id=?";
    // The pooled query is borrowed here but, unlike the blocking methods, not released before
    // returning; it stays bound to this id for the life of the returned LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null id the LiveData still works but every computation finds no row and emits null.
    if (classroomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, classroomId);
    }
    // The table-name array lists only classroom, so writes to other tables never trigger a
    // recompute. The false flag means each computation runs outside a transaction, on the
    // database's query executor rather than on the observer's thread.
    return __db.getInvalidationTracker().createLiveData(new String[]{"classroom"}, false, new java.util.concurrent.Callable<ClassroomEntity>() {
      @Override
      public ClassroomEntity call() throws Exception {
        // No assertNotSuspendingTransaction here: this runs on the library's executor, not on the
        // caller's thread. A fresh cursor is opened for each recompute while the bound query
        // object is reused.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClassroomName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "classroomName");
          final int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfClassroomPermission = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "classroomPermission");
          final int _cursorIndexOfClassroomImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "classroomImage");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfInitials = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
          final int _cursorIndexOfStarred = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfWeight = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfActions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
          final int _cursorIndexOfGid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfLessonProgression = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
          final int _cursorIndexOfColumnStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "columnStatus");
          final int _cursorIndexOfCredits = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "credits");
          final int _cursorIndexOfEnrolType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "enrolType");
          final int _cursorIndexOfLearningProgressionEnabled = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionEnabled");
          final int _cursorIndexOfCompletionRules = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "completionRules");
          final int _cursorIndexOfCompletionMinScore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "completionMinScore");
          final int _cursorIndexOfDefaultTab = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTab");
          final int _cursorIndexOfClassroomProgressEnabled = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "classroomProgressEnabled");
          final int _cursorIndexOfGroupLevelRole = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupLevelRole");
          final int _cursorIndexOfProgramNid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "programNid");
          final int _cursorIndexOfProgramTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "programTitle");
          final int _cursorIndexOfStudentProjectEnabled = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "studentProjectEnabled");
          final int _cursorIndexOfStaffName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "staffName");
          final int _cursorIndexOfStaffId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
          final int _cursorIndexOfStaffImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "staffImage");
          final int _cursorIndexOfGradebookLatestScore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookLatestScore");
          final int _cursorIndexOfGradebookProgressPercent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookProgressPercent");
          final int _cursorIndexOfGradebookMaxScore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookMaxScore");
          final int _cursorIndexOfObjectives = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "objectives");
          final ClassroomEntity _result;
          // If no row matches, the LiveData emits null; when the row is later inserted and the
          // table invalidated, the next computation emits the entity.
          if (_cursor.moveToFirst()) {
            _result = new ClassroomEntity();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            // The conditional expression does the same null check as the if-else form used
            // elsewhere: a null cell stays null, otherwise the text is copied out of the cursor.
            _result.setClassroomName(_cursor.isNull(_cursorIndexOfClassroomName) ? null : _cursor.getString(_cursorIndexOfClassroomName));
            _result.setUnread(_cursor.getInt(_cursorIndexOfUnread));
            _result.setClassroomPermission(_cursor.isNull(_cursorIndexOfClassroomPermission) ? null : _cursor.getString(_cursorIndexOfClassroomPermission));
            _result.setClassroomImage(_cursor.isNull(_cursorIndexOfClassroomImage) ? null : _cursor.getString(_cursorIndexOfClassroomImage));
            _result.setType(_cursor.getInt(_cursorIndexOfType));
            _result.setInitials(_cursor.isNull(_cursorIndexOfInitials) ? null : _cursor.getString(_cursorIndexOfInitials));
            _result.setStarred(_cursor.getInt(_cursorIndexOfStarred));
            _result.setWeight(_cursor.isNull(_cursorIndexOfWeight) ? null : _cursor.getString(_cursorIndexOfWeight));
            _result.setCover(_cursor.isNull(_cursorIndexOfCover) ? null : _cursor.getString(_cursorIndexOfCover));
            _result.setActions(_cursor.isNull(_cursorIndexOfActions) ? null : _cursor.getString(_cursorIndexOfActions));
            _result.setGid(_cursor.getInt(_cursorIndexOfGid));
            _result.setLessonProgression(_cursor.getInt(_cursorIndexOfLessonProgression));
            _result.setColumnStatus(_cursor.getInt(_cursorIndexOfColumnStatus));
            _result.setCredits(_cursor.isNull(_cursorIndexOfCredits) ? null : _cursor.getString(_cursorIndexOfCredits));
            _result.setEnrolType(_cursor.getInt(_cursorIndexOfEnrolType));
            _result.setLearningProgressionEnabled(_cursor.getInt(_cursorIndexOfLearningProgressionEnabled));
            _result.setCompletionRules(_cursor.isNull(_cursorIndexOfCompletionRules) ? null : _cursor.getString(_cursorIndexOfCompletionRules));
            _result.setCompletionMinScore(_cursor.isNull(_cursorIndexOfCompletionMinScore) ? null : _cursor.getString(_cursorIndexOfCompletionMinScore));
            _result.setDefaultTab(_cursor.isNull(_cursorIndexOfDefaultTab) ? null : _cursor.getString(_cursorIndexOfDefaultTab));
            _result.setClassroomProgressEnabled(_cursor.getInt(_cursorIndexOfClassroomProgressEnabled));
            _result.setGroupLevelRole(_cursor.isNull(_cursorIndexOfGroupLevelRole) ? null : _cursor.getString(_cursorIndexOfGroupLevelRole));
            _result.setProgramNid(_cursor.getInt(_cursorIndexOfProgramNid));
            _result.setProgramTitle(_cursor.isNull(_cursorIndexOfProgramTitle) ? null : _cursor.getString(_cursorIndexOfProgramTitle));
            _result.setStudentProjectEnabled(_cursor.getInt(_cursorIndexOfStudentProjectEnabled));
            _result.setStaffName(_cursor.isNull(_cursorIndexOfStaffName) ? null : _cursor.getString(_cursorIndexOfStaffName));
            _result.setStaffId(_cursor.getInt(_cursorIndexOfStaffId));
            _result.setStaffImage(_cursor.isNull(_cursorIndexOfStaffImage) ? null : _cursor.getString(_cursorIndexOfStaffImage));
            _result.setGradebookLatestScore(_cursor.getInt(_cursorIndexOfGradebookLatestScore));
            _result.setGradebookProgressPercent(_cursor.getInt(_cursorIndexOfGradebookProgressPercent));
            _result.setGradebookMaxScore(_cursor.getInt(_cursorIndexOfGradebookMaxScore));
            _result.setObjectives(_cursor.getInt(_cursorIndexOfObjectives));
          } else {
            _result = null;
          }
          // Each computation builds a new entity object, so observers receive a different instance
          // after every change even if the row's values are identical.
          return _result;
        } finally {
          // Only the cursor is closed per computation; the query object must outlive this call
          // because the next recompute binds nothing new and runs it again.
          _cursor.close();
        }
      }

      // Returns the pooled query when the callable is garbage-collected and finalized, which is
      // the point at which no LiveData can run it again. Until then the query slot stays out of
      // the pool, so each LiveData obtained from this method keeps one query object checked out.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Fetch a single classroom row immediately on the calling thread.
   */
  @Override
  public ClassroomEntity getClassroomByIdMainThread(String classroomId) {
    // Blocking lookup with the same SQL, binding and mapping as getClassroomByIdMain, so both
    // return equal data for the same id; only the source layout of the mapping differs. It returns
    // null when no row matches.
    final String _sql = "SELECT * FROM classroom WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (classroomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, classroomId);
    }
    // Like the other blocking reads, it refuses to run on a thread that is inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // The cursor is read in place, without a copy, so it must be closed in the finally block below
    // before returning.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClassroomName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "classroomName");
      final int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfClassroomPermission = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "classroomPermission");
      final int _cursorIndexOfClassroomImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "classroomImage");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfInitials = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
      final int _cursorIndexOfStarred = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
      final int _cursorIndexOfWeight = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfCover = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfActions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfGid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfLessonProgression = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
      final int _cursorIndexOfColumnStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "columnStatus");
      final int _cursorIndexOfCredits = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "credits");
      final int _cursorIndexOfEnrolType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "enrolType");
      final int _cursorIndexOfLearningProgressionEnabled = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionEnabled");
      final int _cursorIndexOfCompletionRules = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "completionRules");
      final int _cursorIndexOfCompletionMinScore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "completionMinScore");
      final int _cursorIndexOfDefaultTab = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTab");
      final int _cursorIndexOfClassroomProgressEnabled = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "classroomProgressEnabled");
      final int _cursorIndexOfGroupLevelRole = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupLevelRole");
      final int _cursorIndexOfProgramNid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "programNid");
      final int _cursorIndexOfProgramTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "programTitle");
      final int _cursorIndexOfStudentProjectEnabled = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "studentProjectEnabled");
      final int _cursorIndexOfStaffName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "staffName");
      final int _cursorIndexOfStaffId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
      final int _cursorIndexOfStaffImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "staffImage");
      final int _cursorIndexOfGradebookLatestScore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookLatestScore");
      final int _cursorIndexOfGradebookProgressPercent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookProgressPercent");
      final int _cursorIndexOfGradebookMaxScore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookMaxScore");
      final int _cursorIndexOfObjectives = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "objectives");
      final ClassroomEntity _result;
      // Only the first row is mapped; a second row with the same id would be ignored.
      if (_cursor.moveToFirst()) {
        _result = new ClassroomEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setClassroomName(_cursor.isNull(_cursorIndexOfClassroomName) ? null : _cursor.getString(_cursorIndexOfClassroomName));
        _result.setUnread(_cursor.getInt(_cursorIndexOfUnread));
        _result.setClassroomPermission(_cursor.isNull(_cursorIndexOfClassroomPermission) ? null : _cursor.getString(_cursorIndexOfClassroomPermission));
        _result.setClassroomImage(_cursor.isNull(_cursorIndexOfClassroomImage) ? null : _cursor.getString(_cursorIndexOfClassroomImage));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setInitials(_cursor.isNull(_cursorIndexOfInitials) ? null : _cursor.getString(_cursorIndexOfInitials));
        _result.setStarred(_cursor.getInt(_cursorIndexOfStarred));
        _result.setWeight(_cursor.isNull(_cursorIndexOfWeight) ? null : _cursor.getString(_cursorIndexOfWeight));
        _result.setCover(_cursor.isNull(_cursorIndexOfCover) ? null : _cursor.getString(_cursorIndexOfCover));
        _result.setActions(_cursor.isNull(_cursorIndexOfActions) ? null : _cursor.getString(_cursorIndexOfActions));
        _result.setGid(_cursor.getInt(_cursorIndexOfGid));
        _result.setLessonProgression(_cursor.getInt(_cursorIndexOfLessonProgression));
        _result.setColumnStatus(_cursor.getInt(_cursorIndexOfColumnStatus));
        _result.setCredits(_cursor.isNull(_cursorIndexOfCredits) ? null : _cursor.getString(_cursorIndexOfCredits));
        _result.setEnrolType(_cursor.getInt(_cursorIndexOfEnrolType));
        _result.setLearningProgressionEnabled(_cursor.getInt(_cursorIndexOfLearningProgressionEnabled));
        _result.setCompletionRules(_cursor.isNull(_cursorIndexOfCompletionRules) ? null : _cursor.getString(_cursorIndexOfCompletionRules));
        _result.setCompletionMinScore(_cursor.isNull(_cursorIndexOfCompletionMinScore) ? null : _cursor.getString(_cursorIndexOfCompletionMinScore));
        _result.setDefaultTab(_cursor.isNull(_cursorIndexOfDefaultTab) ? null : _cursor.getString(_cursorIndexOfDefaultTab));
        _result.setClassroomProgressEnabled(_cursor.getInt(_cursorIndexOfClassroomProgressEnabled));
        _result.setGroupLevelRole(_cursor.isNull(_cursorIndexOfGroupLevelRole) ? null : _cursor.getString(_cursorIndexOfGroupLevelRole));
        _result.setProgramNid(_cursor.getInt(_cursorIndexOfProgramNid));
        _result.setProgramTitle(_cursor.isNull(_cursorIndexOfProgramTitle) ? null : _cursor.getString(_cursorIndexOfProgramTitle));
        _result.setStudentProjectEnabled(_cursor.getInt(_cursorIndexOfStudentProjectEnabled));
        _result.setStaffName(_cursor.isNull(_cursorIndexOfStaffName) ? null : _cursor.getString(_cursorIndexOfStaffName));
        _result.setStaffId(_cursor.getInt(_cursorIndexOfStaffId));
        _result.setStaffImage(_cursor.isNull(_cursorIndexOfStaffImage) ? null : _cursor.getString(_cursorIndexOfStaffImage));
        _result.setGradebookLatestScore(_cursor.getInt(_cursorIndexOfGradebookLatestScore));
        _result.setGradebookProgressPercent(_cursor.getInt(_cursorIndexOfGradebookProgressPercent));
        _result.setGradebookMaxScore(_cursor.getInt(_cursorIndexOfGradebookMaxScore));
        _result.setObjectives(_cursor.getInt(_cursorIndexOfObjectives));
      } else {
        _result = null;
      }
      // Either a complete entity or null; no partially filled entity can escape because the
      // exception path skips the return.
      return _result;
    } finally {
      // Cursor closed and query returned to the pool on both the success and the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observable list of every classroom sorted by weight ascending. The query is built once here
   * and reused for each recompute; the list is replaced, not edited, on each change, so observers
   * should treat each emitted list as a new snapshot.
   */
  @Override
  public LiveData<List<ClassroomEntity>> getClassroomsByWeight() {
    // Ascending weight order; rows whose weight is NULL sort first in SQLite's ascending order.
    // Rows with equal weight have no tiebreaker, so their relative order is not fixed by this
    // query.
    final String _sql = "SELECT * FROM classroom ORDER BY weight";
    // Zero bind slots: the query has no placeholders, and acquiring with 0 still borrows a pooled
    // object that finalize must later return.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Recomputes only for changes to the classroom table, on the query executor, and delivers the
    // new list to observers afterwards.
    return __db.getInvalidationTracker().createLiveData(new String[]{"classroom"}, false, new Callable<List<ClassroomEntity>>() {
      @Override
      public List<ClassroomEntity> call() throws Exception {
        // A new cursor per computation; the unbound query object itself is shared across
        // computations.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClassroomName = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomName");
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfClassroomPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomPermission");
          final int _cursorIndexOfClassroomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomImage");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
          final int _cursorIndexOfColumnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "columnStatus");
          final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "credits");
          final int _cursorIndexOfEnrolType = CursorUtil.getColumnIndexOrThrow(_cursor, "enrolType");
          final int _cursorIndexOfLearningProgressionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionEnabled");
          final int _cursorIndexOfCompletionRules = CursorUtil.getColumnIndexOrThrow(_cursor, "completionRules");
          final int _cursorIndexOfCompletionMinScore = CursorUtil.getColumnIndexOrThrow(_cursor, "completionMinScore");
          final int _cursorIndexOfDefaultTab = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTab");
          final int _cursorIndexOfClassroomProgressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomProgressEnabled");
          final int _cursorIndexOfGroupLevelRole = CursorUtil.getColumnIndexOrThrow(_cursor, "groupLevelRole");
          final int _cursorIndexOfProgramNid = CursorUtil.getColumnIndexOrThrow(_cursor, "programNid");
          final int _cursorIndexOfProgramTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "programTitle");
          final int _cursorIndexOfStudentProjectEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "studentProjectEnabled");
          final int _cursorIndexOfStaffName = CursorUtil.getColumnIndexOrThrow(_cursor, "staffName");
          final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
          final int _cursorIndexOfStaffImage = CursorUtil.getColumnIndexOrThrow(_cursor, "staffImage");
          final int _cursorIndexOfGradebookLatestScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookLatestScore");
          final int _cursorIndexOfGradebookProgressPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookProgressPercent");
          final int _cursorIndexOfGradebookMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookMaxScore");
          final int _cursorIndexOfObjectives = CursorUtil.getColumnIndexOrThrow(_cursor, "objectives");
          // The list is presized to the cursor's row count so adding rows never grows the backing
          // array; an empty table gives an empty list, never null.
          final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits every row once in query
          // order and does nothing for an empty result.
          while(_cursor.moveToNext()) {
            final ClassroomEntity _item;
            // A new entity per row; entities are never shared between list positions.
            _item = new ClassroomEntity();
            // Each field is copied into a local before being set, which gives each column's read
            // one place, the same shape for the 15 text and 17 integer columns.
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpClassroomName;
            if (_cursor.isNull(_cursorIndexOfClassroomName)) {
              _tmpClassroomName = null;
            } else {
              _tmpClassroomName = _cursor.getString(_cursorIndexOfClassroomName);
            }
            _item.setClassroomName(_tmpClassroomName);
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            _item.setUnread(_tmpUnread);
            final String _tmpClassroomPermission;
            if (_cursor.isNull(_cursorIndexOfClassroomPermission)) {
              _tmpClassroomPermission = null;
            } else {
              _tmpClassroomPermission = _cursor.getString(_cursorIndexOfClassroomPermission);
            }
            _item.setClassroomPermission(_tmpClassroomPermission);
            final String _tmpClassroomImage;
            if (_cursor.isNull(_cursorIndexOfClassroomImage)) {
              _tmpClassroomImage = null;
            } else {
              _tmpClassroomImage = _cursor.getString(_cursorIndexOfClassroomImage);
            }
            _item.setClassroomImage(_tmpClassroomImage);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpInitials;
            if (_cursor.isNull(_cursorIndexOfInitials)) {
              _tmpInitials = null;
            } else {
              _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
            }
            _item.setInitials(_tmpInitials);
            final int _tmpStarred;
            _tmpStarred = _cursor.getInt(_cursorIndexOfStarred);
            _item.setStarred(_tmpStarred);
            final String _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
            }
            _item.setWeight(_tmpWeight);
            final String _tmpCover;
            if (_cursor.isNull(_cursorIndexOfCover)) {
              _tmpCover = null;
            } else {
              _tmpCover = _cursor.getString(_cursorIndexOfCover);
            }
            _item.setCover(_tmpCover);
            final String _tmpActions;
            if (_cursor.isNull(_cursorIndexOfActions)) {
              _tmpActions = null;
            } else {
              _tmpActions = _cursor.getString(_cursorIndexOfActions);
            }
            _item.setActions(_tmpActions);
            final int _tmpGid;
            _tmpGid = _cursor.getInt(_cursorIndexOfGid);
            _item.setGid(_tmpGid);
            final int _tmpLessonProgression;
            _tmpLessonProgression = _cursor.getInt(_cursorIndexOfLessonProgression);
            _item.setLessonProgression(_tmpLessonProgression);
            final int _tmpColumnStatus;
            _tmpColumnStatus = _cursor.getInt(_cursorIndexOfColumnStatus);
            _item.setColumnStatus(_tmpColumnStatus);
            final String _tmpCredits;
            if (_cursor.isNull(_cursorIndexOfCredits)) {
              _tmpCredits = null;
            } else {
              _tmpCredits = _cursor.getString(_cursorIndexOfCredits);
            }
            _item.setCredits(_tmpCredits);
            final int _tmpEnrolType;
            _tmpEnrolType = _cursor.getInt(_cursorIndexOfEnrolType);
            _item.setEnrolType(_tmpEnrolType);
            final int _tmpLearningProgressionEnabled;
            _tmpLearningProgressionEnabled = _cursor.getInt(_cursorIndexOfLearningProgressionEnabled);
            _item.setLearningProgressionEnabled(_tmpLearningProgressionEnabled);
            final String _tmpCompletionRules;
            if (_cursor.isNull(_cursorIndexOfCompletionRules)) {
              _tmpCompletionRules = null;
            } else {
              _tmpCompletionRules = _cursor.getString(_cursorIndexOfCompletionRules);
            }
            _item.setCompletionRules(_tmpCompletionRules);
            final String _tmpCompletionMinScore;
            if (_cursor.isNull(_cursorIndexOfCompletionMinScore)) {
              _tmpCompletionMinScore = null;
            } else {
              _tmpCompletionMinScore = _cursor.getString(_cursorIndexOfCompletionMinScore);
            }
            _item.setCompletionMinScore(_tmpCompletionMinScore);
            final String _tmpDefaultTab;
            if (_cursor.isNull(_cursorIndexOfDefaultTab)) {
              _tmpDefaultTab = null;
            } else {
              _tmpDefaultTab = _cursor.getString(_cursorIndexOfDefaultTab);
            }
            _item.setDefaultTab(_tmpDefaultTab);
            final int _tmpClassroomProgressEnabled;
            _tmpClassroomProgressEnabled = _cursor.getInt(_cursorIndexOfClassroomProgressEnabled);
            _item.setClassroomProgressEnabled(_tmpClassroomProgressEnabled);
            final String _tmpGroupLevelRole;
            if (_cursor.isNull(_cursorIndexOfGroupLevelRole)) {
              _tmpGroupLevelRole = null;
            } else {
              _tmpGroupLevelRole = _cursor.getString(_cursorIndexOfGroupLevelRole);
            }
            _item.setGroupLevelRole(_tmpGroupLevelRole);
            final int _tmpProgramNid;
            _tmpProgramNid = _cursor.getInt(_cursorIndexOfProgramNid);
            _item.setProgramNid(_tmpProgramNid);
            final String _tmpProgramTitle;
            if (_cursor.isNull(_cursorIndexOfProgramTitle)) {
              _tmpProgramTitle = null;
            } else {
              _tmpProgramTitle = _cursor.getString(_cursorIndexOfProgramTitle);
            }
            _item.setProgramTitle(_tmpProgramTitle);
            final int _tmpStudentProjectEnabled;
            _tmpStudentProjectEnabled = _cursor.getInt(_cursorIndexOfStudentProjectEnabled);
            _item.setStudentProjectEnabled(_tmpStudentProjectEnabled);
            final String _tmpStaffName;
            if (_cursor.isNull(_cursorIndexOfStaffName)) {
              _tmpStaffName = null;
            } else {
              _tmpStaffName = _cursor.getString(_cursorIndexOfStaffName);
            }
            _item.setStaffName(_tmpStaffName);
            final int _tmpStaffId;
            _tmpStaffId = _cursor.getInt(_cursorIndexOfStaffId);
            _item.setStaffId(_tmpStaffId);
            final String _tmpStaffImage;
            if (_cursor.isNull(_cursorIndexOfStaffImage)) {
              _tmpStaffImage = null;
            } else {
              _tmpStaffImage = _cursor.getString(_cursorIndexOfStaffImage);
            }
            _item.setStaffImage(_tmpStaffImage);
            final int _tmpGradebookLatestScore;
            _tmpGradebookLatestScore = _cursor.getInt(_cursorIndexOfGradebookLatestScore);
            _item.setGradebookLatestScore(_tmpGradebookLatestScore);
            final int _tmpGradebookProgressPercent;
            _tmpGradebookProgressPercent = _cursor.getInt(_cursorIndexOfGradebookProgressPercent);
            _item.setGradebookProgressPercent(_tmpGradebookProgressPercent);
            final int _tmpGradebookMaxScore;
            _tmpGradebookMaxScore = _cursor.getInt(_cursorIndexOfGradebookMaxScore);
            _item.setGradebookMaxScore(_tmpGradebookMaxScore);
            final int _tmpObjectives;
            _tmpObjectives = _cursor.getInt(_cursorIndexOfObjectives);
            _item.setObjectives(_tmpObjectives);
            // Rows are appended in cursor order, so the list order is exactly the ORDER BY weight
            // order.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes this computation's cursor; the query object is kept for later recomputes.
          _cursor.close();
        }
      }

      // Returns the query slot to the pool once the callable is finalized by the garbage
      // collector.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observable list of every classroom with no sort order. Although the query is wrapped in
   * LiveData, it does not run on the caller's thread: it runs on the database's query executor
   * whenever an active observer needs a value.
   */
  @Override
  public LiveData<List<ClassroomEntity>> getClassroomsMainThread() {
    // No ORDER BY, so the row order is whatever SQLite returns; callers that need a stable order
    // must sort the list themselves or use one of the sorted queries.
    final String _sql = "SELECT * FROM classroom";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"classroom"}, false, new Callable<List<ClassroomEntity>>() {
      @Override
      public List<ClassroomEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClassroomName = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomName");
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfClassroomPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomPermission");
          final int _cursorIndexOfClassroomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomImage");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
          final int _cursorIndexOfColumnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "columnStatus");
          final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "credits");
          final int _cursorIndexOfEnrolType = CursorUtil.getColumnIndexOrThrow(_cursor, "enrolType");
          final int _cursorIndexOfLearningProgressionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionEnabled");
          final int _cursorIndexOfCompletionRules = CursorUtil.getColumnIndexOrThrow(_cursor, "completionRules");
          final int _cursorIndexOfCompletionMinScore = CursorUtil.getColumnIndexOrThrow(_cursor, "completionMinScore");
          final int _cursorIndexOfDefaultTab = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTab");
          final int _cursorIndexOfClassroomProgressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomProgressEnabled");
          final int _cursorIndexOfGroupLevelRole = CursorUtil.getColumnIndexOrThrow(_cursor, "groupLevelRole");
          final int _cursorIndexOfProgramNid = CursorUtil.getColumnIndexOrThrow(_cursor, "programNid");
          final int _cursorIndexOfProgramTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "programTitle");
          final int _cursorIndexOfStudentProjectEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "studentProjectEnabled");
          final int _cursorIndexOfStaffName = CursorUtil.getColumnIndexOrThrow(_cursor, "staffName");
          final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
          final int _cursorIndexOfStaffImage = CursorUtil.getColumnIndexOrThrow(_cursor, "staffImage");
          final int _cursorIndexOfGradebookLatestScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookLatestScore");
          final int _cursorIndexOfGradebookProgressPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookProgressPercent");
          final int _cursorIndexOfGradebookMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookMaxScore");
          final int _cursorIndexOfObjectives = CursorUtil.getColumnIndexOrThrow(_cursor, "objectives");
          // Presized to the number of rows; an empty table yields an empty list.
          final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ClassroomEntity _item;
            _item = new ClassroomEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpClassroomName;
            if (_cursor.isNull(_cursorIndexOfClassroomName)) {
              _tmpClassroomName = null;
            } else {
              _tmpClassroomName = _cursor.getString(_cursorIndexOfClassroomName);
            }
            _item.setClassroomName(_tmpClassroomName);
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            _item.setUnread(_tmpUnread);
            final String _tmpClassroomPermission;
            if (_cursor.isNull(_cursorIndexOfClassroomPermission)) {
              _tmpClassroomPermission = null;
            } else {
              _tmpClassroomPermission = _cursor.getString(_cursorIndexOfClassroomPermission);
            }
            _item.setClassroomPermission(_tmpClassroomPermission);
            final String _tmpClassroomImage;
            if (_cursor.isNull(_cursorIndexOfClassroomImage)) {
              _tmpClassroomImage = null;
            } else {
              _tmpClassroomImage = _cursor.getString(_cursorIndexOfClassroomImage);
            }
            _item.setClassroomImage(_tmpClassroomImage);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpInitials;
            if (_cursor.isNull(_cursorIndexOfInitials)) {
              _tmpInitials = null;
            } else {
              _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
            }
            _item.setInitials(_tmpInitials);
            final int _tmpStarred;
            _tmpStarred = _cursor.getInt(_cursorIndexOfStarred);
            _item.setStarred(_tmpStarred);
            final String _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
            }
            _item.setWeight(_tmpWeight);
            final String _tmpCover;
            if (_cursor.isNull(_cursorIndexOfCover)) {
              _tmpCover = null;
            } else {
              _tmpCover = _cursor.getString(_cursorIndexOfCover);
            }
            _item.setCover(_tmpCover);
            final String _tmpActions;
            if (_cursor.isNull(_cursorIndexOfActions)) {
              _tmpActions = null;
            } else {
              _tmpActions = _cursor.getString(_cursorIndexOfActions);
            }
            _item.setActions(_tmpActions);
            final int _tmpGid;
            _tmpGid = _cursor.getInt(_cursorIndexOfGid);
            _item.setGid(_tmpGid);
            final int _tmpLessonProgression;
            _tmpLessonProgression = _cursor.getInt(_cursorIndexOfLessonProgression);
            _item.setLessonProgression(_tmpLessonProgression);
            final int _tmpColumnStatus;
            _tmpColumnStatus = _cursor.getInt(_cursorIndexOfColumnStatus);
            _item.setColumnStatus(_tmpColumnStatus);
            final String _tmpCredits;
            if (_cursor.isNull(_cursorIndexOfCredits)) {
              _tmpCredits = null;
            } else {
              _tmpCredits = _cursor.getString(_cursorIndexOfCredits);
            }
            _item.setCredits(_tmpCredits);
            final int _tmpEnrolType;
            _tmpEnrolType = _cursor.getInt(_cursorIndexOfEnrolType);
            _item.setEnrolType(_tmpEnrolType);
            final int _tmpLearningProgressionEnabled;
            _tmpLearningProgressionEnabled = _cursor.getInt(_cursorIndexOfLearningProgressionEnabled);
            _item.setLearningProgressionEnabled(_tmpLearningProgressionEnabled);
            final String _tmpCompletionRules;
            if (_cursor.isNull(_cursorIndexOfCompletionRules)) {
              _tmpCompletionRules = null;
            } else {
              _tmpCompletionRules = _cursor.getString(_cursorIndexOfCompletionRules);
            }
            _item.setCompletionRules(_tmpCompletionRules);
            final String _tmpCompletionMinScore;
            if (_cursor.isNull(_cursorIndexOfCompletionMinScore)) {
              _tmpCompletionMinScore = null;
            } else {
              _tmpCompletionMinScore = _cursor.getString(_cursorIndexOfCompletionMinScore);
            }
            _item.setCompletionMinScore(_tmpCompletionMinScore);
            final String _tmpDefaultTab;
            if (_cursor.isNull(_cursorIndexOfDefaultTab)) {
              _tmpDefaultTab = null;
            } else {
              _tmpDefaultTab = _cursor.getString(_cursorIndexOfDefaultTab);
            }
            _item.setDefaultTab(_tmpDefaultTab);
            final int _tmpClassroomProgressEnabled;
            _tmpClassroomProgressEnabled = _cursor.getInt(_cursorIndexOfClassroomProgressEnabled);
            _item.setClassroomProgressEnabled(_tmpClassroomProgressEnabled);
            final String _tmpGroupLevelRole;
            if (_cursor.isNull(_cursorIndexOfGroupLevelRole)) {
              _tmpGroupLevelRole = null;
            } else {
              _tmpGroupLevelRole = _cursor.getString(_cursorIndexOfGroupLevelRole);
            }
            _item.setGroupLevelRole(_tmpGroupLevelRole);
            final int _tmpProgramNid;
            _tmpProgramNid = _cursor.getInt(_cursorIndexOfProgramNid);
            _item.setProgramNid(_tmpProgramNid);
            final String _tmpProgramTitle;
            if (_cursor.isNull(_cursorIndexOfProgramTitle)) {
              _tmpProgramTitle = null;
            } else {
              _tmpProgramTitle = _cursor.getString(_cursorIndexOfProgramTitle);
            }
            _item.setProgramTitle(_tmpProgramTitle);
            final int _tmpStudentProjectEnabled;
            _tmpStudentProjectEnabled = _cursor.getInt(_cursorIndexOfStudentProjectEnabled);
            _item.setStudentProjectEnabled(_tmpStudentProjectEnabled);
            final String _tmpStaffName;
            if (_cursor.isNull(_cursorIndexOfStaffName)) {
              _tmpStaffName = null;
            } else {
              _tmpStaffName = _cursor.getString(_cursorIndexOfStaffName);
            }
            _item.setStaffName(_tmpStaffName);
            final int _tmpStaffId;
            _tmpStaffId = _cursor.getInt(_cursorIndexOfStaffId);
            _item.setStaffId(_tmpStaffId);
            final String _tmpStaffImage;
            if (_cursor.isNull(_cursorIndexOfStaffImage)) {
              _tmpStaffImage = null;
            } else {
              _tmpStaffImage = _cursor.getString(_cursorIndexOfStaffImage);
            }
            _item.setStaffImage(_tmpStaffImage);
            final int _tmpGradebookLatestScore;
            _tmpGradebookLatestScore = _cursor.getInt(_cursorIndexOfGradebookLatestScore);
            _item.setGradebookLatestScore(_tmpGradebookLatestScore);
            final int _tmpGradebookProgressPercent;
            _tmpGradebookProgressPercent = _cursor.getInt(_cursorIndexOfGradebookProgressPercent);
            _item.setGradebookProgressPercent(_tmpGradebookProgressPercent);
            final int _tmpGradebookMaxScore;
            _tmpGradebookMaxScore = _cursor.getInt(_cursorIndexOfGradebookMaxScore);
            _item.setGradebookMaxScore(_tmpGradebookMaxScore);
            final int _tmpObjectives;
            _tmpObjectives = _cursor.getInt(_cursorIndexOfObjectives);
            _item.setObjectives(_tmpObjectives);
            // Rows keep the cursor's order, which this query leaves unspecified.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Gives back the pooled query once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observable list of the classrooms whose starred column equals 1, ordered by weight. It
   * recomputes after any write to classroom, including writes that do not touch starred, so
   * observers may receive an equal list again.
   */
  @Override
  public LiveData<List<ClassroomEntity>> getStarredClassrooms() {
    // starred=1 is an exact match; a row written with any other value, such as 2, is not included.
    // Weight sorting is ascending, with NULL weights first.
    final String _sql = "SELECT * FROM classroom WHERE starred=1 ORDER BY weight";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"classroom"}, false, new Callable<List<ClassroomEntity>>() {
      @Override
      public List<ClassroomEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClassroomName = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomName");
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfClassroomPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomPermission");
          final int _cursorIndexOfClassroomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomImage");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
          final int _cursorIndexOfColumnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "columnStatus");
          final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "credits");
          final int _cursorIndexOfEnrolType = CursorUtil.getColumnIndexOrThrow(_cursor, "enrolType");
          final int _cursorIndexOfLearningProgressionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionEnabled");
          final int _cursorIndexOfCompletionRules = CursorUtil.getColumnIndexOrThrow(_cursor, "completionRules");
          final int _cursorIndexOfCompletionMinScore = CursorUtil.getColumnIndexOrThrow(_cursor, "completionMinScore");
          final int _cursorIndexOfDefaultTab = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTab");
          final int _cursorIndexOfClassroomProgressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomProgressEnabled");
          final int _cursorIndexOfGroupLevelRole = CursorUtil.getColumnIndexOrThrow(_cursor, "groupLevelRole");
          final int _cursorIndexOfProgramNid = CursorUtil.getColumnIndexOrThrow(_cursor, "programNid");
          final int _cursorIndexOfProgramTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "programTitle");
          final int _cursorIndexOfStudentProjectEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "studentProjectEnabled");
          final int _cursorIndexOfStaffName = CursorUtil.getColumnIndexOrThrow(_cursor, "staffName");
          final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
          final int _cursorIndexOfStaffImage = CursorUtil.getColumnIndexOrThrow(_cursor, "staffImage");
          final int _cursorIndexOfGradebookLatestScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookLatestScore");
          final int _cursorIndexOfGradebookProgressPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookProgressPercent");
          final int _cursorIndexOfGradebookMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookMaxScore");
          final int _cursorIndexOfObjectives = CursorUtil.getColumnIndexOrThrow(_cursor, "objectives");
          final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ClassroomEntity _item;
            _item = new ClassroomEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpClassroomName;
            if (_cursor.isNull(_cursorIndexOfClassroomName)) {
              _tmpClassroomName = null;
            } else {
              _tmpClassroomName = _cursor.getString(_cursorIndexOfClassroomName);
            }
            _item.setClassroomName(_tmpClassroomName);
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            _item.setUnread(_tmpUnread);
            final String _tmpClassroomPermission;
            if (_cursor.isNull(_cursorIndexOfClassroomPermission)) {
              _tmpClassroomPermission = null;
            } else {
              _tmpClassroomPermission = _cursor.getString(_cursorIndexOfClassroomPermission);
            }
            _item.setClassroomPermission(_tmpClassroomPermission);
            final String _tmpClassroomImage;
            if (_cursor.isNull(_cursorIndexOfClassroomImage)) {
              _tmpClassroomImage = null;
            } else {
              _tmpClassroomImage = _cursor.getString(_cursorIndexOfClassroomImage);
            }
            _item.setClassroomImage(_tmpClassroomImage);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpInitials;
            if (_cursor.isNull(_cursorIndexOfInitials)) {
              _tmpInitials = null;
            } else {
              _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
            }
            _item.setInitials(_tmpInitials);
            final int _tmpStarred;
            // Always 1 here, given the WHERE clause, so the entity's starred field is 1 for every
            // item in this list.
            _tmpStarred = _cursor.getInt(_cursorIndexOfStarred);
            _item.setStarred(_tmpStarred);
            final String _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
            }
            _item.setWeight(_tmpWeight);
            final String _tmpCover;
            if (_cursor.isNull(_cursorIndexOfCover)) {
              _tmpCover = null;
            } else {
              _tmpCover = _cursor.getString(_cursorIndexOfCover);
            }
            _item.setCover(_tmpCover);
            final String _tmpActions;
            if (_cursor.isNull(_cursorIndexOfActions)) {
              _tmpActions = null;
            } else {
              _tmpActions = _cursor.getString(_cursorIndexOfActions);
            }
            _item.setActions(_tmpActions);
            final int _tmpGid;
            _tmpGid = _cursor.getInt(_cursorIndexOfGid);
            _item.setGid(_tmpGid);
            final int _tmpLessonProgression;
            _tmpLessonProgression = _cursor.getInt(_cursorIndexOfLessonProgression);
            _item.setLessonProgression(_tmpLessonProgression);
            final int _tmpColumnStatus;
            _tmpColumnStatus = _cursor.getInt(_cursorIndexOfColumnStatus);
            _item.setColumnStatus(_tmpColumnStatus);
            final String _tmpCredits;
            if (_cursor.isNull(_cursorIndexOfCredits)) {
              _tmpCredits = null;
            } else {
              _tmpCredits = _cursor.getString(_cursorIndexOfCredits);
            }
            _item.setCredits(_tmpCredits);
            final int _tmpEnrolType;
            _tmpEnrolType = _cursor.getInt(_cursorIndexOfEnrolType);
            _item.setEnrolType(_tmpEnrolType);
            final int _tmpLearningProgressionEnabled;
            _tmpLearningProgressionEnabled = _cursor.getInt(_cursorIndexOfLearningProgressionEnabled);
            _item.setLearningProgressionEnabled(_tmpLearningProgressionEnabled);
            final String _tmpCompletionRules;
            if (_cursor.isNull(_cursorIndexOfCompletionRules)) {
              _tmpCompletionRules = null;
            } else {
              _tmpCompletionRules = _cursor.getString(_cursorIndexOfCompletionRules);
            }
            _item.setCompletionRules(_tmpCompletionRules);
            final String _tmpCompletionMinScore;
            if (_cursor.isNull(_cursorIndexOfCompletionMinScore)) {
              _tmpCompletionMinScore = null;
            } else {
              _tmpCompletionMinScore = _cursor.getString(_cursorIndexOfCompletionMinScore);
            }
            _item.setCompletionMinScore(_tmpCompletionMinScore);
            final String _tmpDefaultTab;
            if (_cursor.isNull(_cursorIndexOfDefaultTab)) {
              _tmpDefaultTab = null;
            } else {
              _tmpDefaultTab = _cursor.getString(_cursorIndexOfDefaultTab);
            }
            _item.setDefaultTab(_tmpDefaultTab);
            final int _tmpClassroomProgressEnabled;
            _tmpClassroomProgressEnabled = _cursor.getInt(_cursorIndexOfClassroomProgressEnabled);
            _item.setClassroomProgressEnabled(_tmpClassroomProgressEnabled);
            final String _tmpGroupLevelRole;
            if (_cursor.isNull(_cursorIndexOfGroupLevelRole)) {
              _tmpGroupLevelRole = null;
            } else {
              _tmpGroupLevelRole = _cursor.getString(_cursorIndexOfGroupLevelRole);
            }
            _item.setGroupLevelRole(_tmpGroupLevelRole);
            final int _tmpProgramNid;
            _tmpProgramNid = _cursor.getInt(_cursorIndexOfProgramNid);
            _item.setProgramNid(_tmpProgramNid);
            final String _tmpProgramTitle;
            if (_cursor.isNull(_cursorIndexOfProgramTitle)) {
              _tmpProgramTitle = null;
            } else {
              _tmpProgramTitle = _cursor.getString(_cursorIndexOfProgramTitle);
            }
            _item.setProgramTitle(_tmpProgramTitle);
            final int _tmpStudentProjectEnabled;
            _tmpStudentProjectEnabled = _cursor.getInt(_cursorIndexOfStudentProjectEnabled);
            _item.setStudentProjectEnabled(_tmpStudentProjectEnabled);
            final String _tmpStaffName;
            if (_cursor.isNull(_cursorIndexOfStaffName)) {
              _tmpStaffName = null;
            } else {
              _tmpStaffName = _cursor.getString(_cursorIndexOfStaffName);
            }
            _item.setStaffName(_tmpStaffName);
            final int _tmpStaffId;
            _tmpStaffId = _cursor.getInt(_cursorIndexOfStaffId);
            _item.setStaffId(_tmpStaffId);
            final String _tmpStaffImage;
            if (_cursor.isNull(_cursorIndexOfStaffImage)) {
              _tmpStaffImage = null;
            } else {
              _tmpStaffImage = _cursor.getString(_cursorIndexOfStaffImage);
            }
            _item.setStaffImage(_tmpStaffImage);
            final int _tmpGradebookLatestScore;
            _tmpGradebookLatestScore = _cursor.getInt(_cursorIndexOfGradebookLatestScore);
            _item.setGradebookLatestScore(_tmpGradebookLatestScore);
            final int _tmpGradebookProgressPercent;
            _tmpGradebookProgressPercent = _cursor.getInt(_cursorIndexOfGradebookProgressPercent);
            _item.setGradebookProgressPercent(_tmpGradebookProgressPercent);
            final int _tmpGradebookMaxScore;
            _tmpGradebookMaxScore = _cursor.getInt(_cursorIndexOfGradebookMaxScore);
            _item.setGradebookMaxScore(_tmpGradebookMaxScore);
            final int _tmpObjectives;
            _tmpObjectives = _cursor.getInt(_cursorIndexOfObjectives);
            _item.setObjectives(_tmpObjectives);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the query slot when the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking list of starred classrooms ordered by weight, read once on the calling thread. Unlike
   * getStarredClassrooms, the result does not update later; a caller needs to call again after a
   * change.
   */
  @Override
  public List<ClassroomEntity> getStarredClassroomsMain() {
    final String _sql = "SELECT * FROM classroom WHERE starred=1 ORDER BY weight";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Blocking reads check the thread's transaction state before opening the cursor.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClassroomName = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomName");
      final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfClassroomPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomPermission");
      final int _cursorIndexOfClassroomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomImage");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
      final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
      final int _cursorIndexOfColumnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "columnStatus");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "credits");
      final int _cursorIndexOfEnrolType = CursorUtil.getColumnIndexOrThrow(_cursor, "enrolType");
      final int _cursorIndexOfLearningProgressionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionEnabled");
      final int _cursorIndexOfCompletionRules = CursorUtil.getColumnIndexOrThrow(_cursor, "completionRules");
      final int _cursorIndexOfCompletionMinScore = CursorUtil.getColumnIndexOrThrow(_cursor, "completionMinScore");
      final int _cursorIndexOfDefaultTab = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTab");
      final int _cursorIndexOfClassroomProgressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomProgressEnabled");
      final int _cursorIndexOfGroupLevelRole = CursorUtil.getColumnIndexOrThrow(_cursor, "groupLevelRole");
      final int _cursorIndexOfProgramNid = CursorUtil.getColumnIndexOrThrow(_cursor, "programNid");
      final int _cursorIndexOfProgramTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "programTitle");
      final int _cursorIndexOfStudentProjectEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "studentProjectEnabled");
      final int _cursorIndexOfStaffName = CursorUtil.getColumnIndexOrThrow(_cursor, "staffName");
      final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
      final int _cursorIndexOfStaffImage = CursorUtil.getColumnIndexOrThrow(_cursor, "staffImage");
      final int _cursorIndexOfGradebookLatestScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookLatestScore");
      final int _cursorIndexOfGradebookProgressPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookProgressPercent");
      final int _cursorIndexOfGradebookMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookMaxScore");
      final int _cursorIndexOfObjectives = CursorUtil.getColumnIndexOrThrow(_cursor, "objectives");
      // Presized to the row count; with no starred rows the method returns an empty list.
      final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClassroomEntity _item;
        _item = new ClassroomEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpClassroomName;
        if (_cursor.isNull(_cursorIndexOfClassroomName)) {
          _tmpClassroomName = null;
        } else {
          _tmpClassroomName = _cursor.getString(_cursorIndexOfClassroomName);
        }
        _item.setClassroomName(_tmpClassroomName);
        final int _tmpUnread;
        _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        _item.setUnread(_tmpUnread);
        final String _tmpClassroomPermission;
        if (_cursor.isNull(_cursorIndexOfClassroomPermission)) {
          _tmpClassroomPermission = null;
        } else {
          _tmpClassroomPermission = _cursor.getString(_cursorIndexOfClassroomPermission);
        }
        _item.setClassroomPermission(_tmpClassroomPermission);
        final String _tmpClassroomImage;
        if (_cursor.isNull(_cursorIndexOfClassroomImage)) {
          _tmpClassroomImage = null;
        } else {
          _tmpClassroomImage = _cursor.getString(_cursorIndexOfClassroomImage);
        }
        _item.setClassroomImage(_tmpClassroomImage);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpInitials;
        if (_cursor.isNull(_cursorIndexOfInitials)) {
          _tmpInitials = null;
        } else {
          _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
        }
        _item.setInitials(_tmpInitials);
        final int _tmpStarred;
        _tmpStarred = _cursor.getInt(_cursorIndexOfStarred);
        _item.setStarred(_tmpStarred);
        final String _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
        }
        _item.setWeight(_tmpWeight);
        final String _tmpCover;
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _tmpCover = null;
        } else {
          _tmpCover = _cursor.getString(_cursorIndexOfCover);
        }
        _item.setCover(_tmpCover);
        final String _tmpActions;
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _tmpActions = null;
        } else {
          _tmpActions = _cursor.getString(_cursorIndexOfActions);
        }
        _item.setActions(_tmpActions);
        final int _tmpGid;
        _tmpGid = _cursor.getInt(_cursorIndexOfGid);
        _item.setGid(_tmpGid);
        final int _tmpLessonProgression;
        _tmpLessonProgression = _cursor.getInt(_cursorIndexOfLessonProgression);
        _item.setLessonProgression(_tmpLessonProgression);
        final int _tmpColumnStatus;
        _tmpColumnStatus = _cursor.getInt(_cursorIndexOfColumnStatus);
        _item.setColumnStatus(_tmpColumnStatus);
        final String _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getString(_cursorIndexOfCredits);
        }
        _item.setCredits(_tmpCredits);
        final int _tmpEnrolType;
        _tmpEnrolType = _cursor.getInt(_cursorIndexOfEnrolType);
        _item.setEnrolType(_tmpEnrolType);
        final int _tmpLearningProgressionEnabled;
        _tmpLearningProgressionEnabled = _cursor.getInt(_cursorIndexOfLearningProgressionEnabled);
        _item.setLearningProgressionEnabled(_tmpLearningProgressionEnabled);
        final String _tmpCompletionRules;
        if (_cursor.isNull(_cursorIndexOfCompletionRules)) {
          _tmpCompletionRules = null;
        } else {
          _tmpCompletionRules = _cursor.getString(_cursorIndexOfCompletionRules);
        }
        _item.setCompletionRules(_tmpCompletionRules);
        final String _tmpCompletionMinScore;
        if (_cursor.isNull(_cursorIndexOfCompletionMinScore)) {
          _tmpCompletionMinScore = null;
        } else {
          _tmpCompletionMinScore = _cursor.getString(_cursorIndexOfCompletionMinScore);
        }
        _item.setCompletionMinScore(_tmpCompletionMinScore);
        final String _tmpDefaultTab;
        if (_cursor.isNull(_cursorIndexOfDefaultTab)) {
          _tmpDefaultTab = null;
        } else {
          _tmpDefaultTab = _cursor.getString(_cursorIndexOfDefaultTab);
        }
        _item.setDefaultTab(_tmpDefaultTab);
        final int _tmpClassroomProgressEnabled;
        _tmpClassroomProgressEnabled = _cursor.getInt(_cursorIndexOfClassroomProgressEnabled);
        _item.setClassroomProgressEnabled(_tmpClassroomProgressEnabled);
        final String _tmpGroupLevelRole;
        if (_cursor.isNull(_cursorIndexOfGroupLevelRole)) {
          _tmpGroupLevelRole = null;
        } else {
          _tmpGroupLevelRole = _cursor.getString(_cursorIndexOfGroupLevelRole);
        }
        _item.setGroupLevelRole(_tmpGroupLevelRole);
        final int _tmpProgramNid;
        _tmpProgramNid = _cursor.getInt(_cursorIndexOfProgramNid);
        _item.setProgramNid(_tmpProgramNid);
        final String _tmpProgramTitle;
        if (_cursor.isNull(_cursorIndexOfProgramTitle)) {
          _tmpProgramTitle = null;
        } else {
          _tmpProgramTitle = _cursor.getString(_cursorIndexOfProgramTitle);
        }
        _item.setProgramTitle(_tmpProgramTitle);
        final int _tmpStudentProjectEnabled;
        _tmpStudentProjectEnabled = _cursor.getInt(_cursorIndexOfStudentProjectEnabled);
        _item.setStudentProjectEnabled(_tmpStudentProjectEnabled);
        final String _tmpStaffName;
        if (_cursor.isNull(_cursorIndexOfStaffName)) {
          _tmpStaffName = null;
        } else {
          _tmpStaffName = _cursor.getString(_cursorIndexOfStaffName);
        }
        _item.setStaffName(_tmpStaffName);
        final int _tmpStaffId;
        _tmpStaffId = _cursor.getInt(_cursorIndexOfStaffId);
        _item.setStaffId(_tmpStaffId);
        final String _tmpStaffImage;
        if (_cursor.isNull(_cursorIndexOfStaffImage)) {
          _tmpStaffImage = null;
        } else {
          _tmpStaffImage = _cursor.getString(_cursorIndexOfStaffImage);
        }
        _item.setStaffImage(_tmpStaffImage);
        final int _tmpGradebookLatestScore;
        _tmpGradebookLatestScore = _cursor.getInt(_cursorIndexOfGradebookLatestScore);
        _item.setGradebookLatestScore(_tmpGradebookLatestScore);
        final int _tmpGradebookProgressPercent;
        _tmpGradebookProgressPercent = _cursor.getInt(_cursorIndexOfGradebookProgressPercent);
        _item.setGradebookProgressPercent(_tmpGradebookProgressPercent);
        final int _tmpGradebookMaxScore;
        _tmpGradebookMaxScore = _cursor.getInt(_cursorIndexOfGradebookMaxScore);
        _item.setGradebookMaxScore(_tmpGradebookMaxScore);
        final int _tmpObjectives;
        _tmpObjectives = _cursor.getInt(_cursorIndexOfObjectives);
        _item.setObjectives(_tmpObjectives);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both cleanup steps run before the list is returned or an exception escapes, so the pooled
      // query is back in the pool when this returns.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking list of starred classrooms in descending weight order, the reverse of
   * getStarredClassroomsMain for rows with distinct weights.
   */
  @Override
  public List<ClassroomEntity> getStarredClassroomsMainWeightDesc() {
    // DESC reverses the comparison, and in SQLite NULL weights then sort last instead of first.
    // Equal weights still have no tiebreaker.
    final String _sql = "SELECT * FROM classroom WHERE starred=1 ORDER BY weight desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClassroomName = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomName");
      final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfClassroomPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomPermission");
      final int _cursorIndexOfClassroomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomImage");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
      final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
      final int _cursorIndexOfColumnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "columnStatus");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "credits");
      final int _cursorIndexOfEnrolType = CursorUtil.getColumnIndexOrThrow(_cursor, "enrolType");
      final int _cursorIndexOfLearningProgressionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionEnabled");
      final int _cursorIndexOfCompletionRules = CursorUtil.getColumnIndexOrThrow(_cursor, "completionRules");
      final int _cursorIndexOfCompletionMinScore = CursorUtil.getColumnIndexOrThrow(_cursor, "completionMinScore");
      final int _cursorIndexOfDefaultTab = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTab");
      final int _cursorIndexOfClassroomProgressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomProgressEnabled");
      final int _cursorIndexOfGroupLevelRole = CursorUtil.getColumnIndexOrThrow(_cursor, "groupLevelRole");
      final int _cursorIndexOfProgramNid = CursorUtil.getColumnIndexOrThrow(_cursor, "programNid");
      final int _cursorIndexOfProgramTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "programTitle");
      final int _cursorIndexOfStudentProjectEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "studentProjectEnabled");
      final int _cursorIndexOfStaffName = CursorUtil.getColumnIndexOrThrow(_cursor, "staffName");
      final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
      final int _cursorIndexOfStaffImage = CursorUtil.getColumnIndexOrThrow(_cursor, "staffImage");
      final int _cursorIndexOfGradebookLatestScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookLatestScore");
      final int _cursorIndexOfGradebookProgressPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookProgressPercent");
      final int _cursorIndexOfGradebookMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookMaxScore");
      final int _cursorIndexOfObjectives = CursorUtil.getColumnIndexOrThrow(_cursor, "objectives");
      final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
      // Each row becomes one entity, appended in descending weight order.
      while (_cursor.moveToNext()) {
        final ClassroomEntity _item;
        _item = new ClassroomEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpClassroomName;
        if (_cursor.isNull(_cursorIndexOfClassroomName)) {
          _tmpClassroomName = null;
        } else {
          _tmpClassroomName = _cursor.getString(_cursorIndexOfClassroomName);
        }
        _item.setClassroomName(_tmpClassroomName);
        final int _tmpUnread;
        _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        _item.setUnread(_tmpUnread);
        final String _tmpClassroomPermission;
        if (_cursor.isNull(_cursorIndexOfClassroomPermission)) {
          _tmpClassroomPermission = null;
        } else {
          _tmpClassroomPermission = _cursor.getString(_cursorIndexOfClassroomPermission);
        }
        _item.setClassroomPermission(_tmpClassroomPermission);
        final String _tmpClassroomImage;
        if (_cursor.isNull(_cursorIndexOfClassroomImage)) {
          _tmpClassroomImage = null;
        } else {
          _tmpClassroomImage = _cursor.getString(_cursorIndexOfClassroomImage);
        }
        _item.setClassroomImage(_tmpClassroomImage);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpInitials;
        if (_cursor.isNull(_cursorIndexOfInitials)) {
          _tmpInitials = null;
        } else {
          _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
        }
        _item.setInitials(_tmpInitials);
        final int _tmpStarred;
        _tmpStarred = _cursor.getInt(_cursorIndexOfStarred);
        _item.setStarred(_tmpStarred);
        final String _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
        }
        _item.setWeight(_tmpWeight);
        final String _tmpCover;
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _tmpCover = null;
        } else {
          _tmpCover = _cursor.getString(_cursorIndexOfCover);
        }
        _item.setCover(_tmpCover);
        final String _tmpActions;
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _tmpActions = null;
        } else {
          _tmpActions = _cursor.getString(_cursorIndexOfActions);
        }
        _item.setActions(_tmpActions);
        final int _tmpGid;
        _tmpGid = _cursor.getInt(_cursorIndexOfGid);
        _item.setGid(_tmpGid);
        final int _tmpLessonProgression;
        _tmpLessonProgression = _cursor.getInt(_cursorIndexOfLessonProgression);
        _item.setLessonProgression(_tmpLessonProgression);
        final int _tmpColumnStatus;
        _tmpColumnStatus = _cursor.getInt(_cursorIndexOfColumnStatus);
        _item.setColumnStatus(_tmpColumnStatus);
        final String _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getString(_cursorIndexOfCredits);
        }
        _item.setCredits(_tmpCredits);
        final int _tmpEnrolType;
        _tmpEnrolType = _cursor.getInt(_cursorIndexOfEnrolType);
        _item.setEnrolType(_tmpEnrolType);
        final int _tmpLearningProgressionEnabled;
        _tmpLearningProgressionEnabled = _cursor.getInt(_cursorIndexOfLearningProgressionEnabled);
        _item.setLearningProgressionEnabled(_tmpLearningProgressionEnabled);
        final String _tmpCompletionRules;
        if (_cursor.isNull(_cursorIndexOfCompletionRules)) {
          _tmpCompletionRules = null;
        } else {
          _tmpCompletionRules = _cursor.getString(_cursorIndexOfCompletionRules);
        }
        _item.setCompletionRules(_tmpCompletionRules);
        final String _tmpCompletionMinScore;
        if (_cursor.isNull(_cursorIndexOfCompletionMinScore)) {
          _tmpCompletionMinScore = null;
        } else {
          _tmpCompletionMinScore = _cursor.getString(_cursorIndexOfCompletionMinScore);
        }
        _item.setCompletionMinScore(_tmpCompletionMinScore);
        final String _tmpDefaultTab;
        if (_cursor.isNull(_cursorIndexOfDefaultTab)) {
          _tmpDefaultTab = null;
        } else {
          _tmpDefaultTab = _cursor.getString(_cursorIndexOfDefaultTab);
        }
        _item.setDefaultTab(_tmpDefaultTab);
        final int _tmpClassroomProgressEnabled;
        _tmpClassroomProgressEnabled = _cursor.getInt(_cursorIndexOfClassroomProgressEnabled);
        _item.setClassroomProgressEnabled(_tmpClassroomProgressEnabled);
        final String _tmpGroupLevelRole;
        if (_cursor.isNull(_cursorIndexOfGroupLevelRole)) {
          _tmpGroupLevelRole = null;
        } else {
          _tmpGroupLevelRole = _cursor.getString(_cursorIndexOfGroupLevelRole);
        }
        _item.setGroupLevelRole(_tmpGroupLevelRole);
        final int _tmpProgramNid;
        _tmpProgramNid = _cursor.getInt(_cursorIndexOfProgramNid);
        _item.setProgramNid(_tmpProgramNid);
        final String _tmpProgramTitle;
        if (_cursor.isNull(_cursorIndexOfProgramTitle)) {
          _tmpProgramTitle = null;
        } else {
          _tmpProgramTitle = _cursor.getString(_cursorIndexOfProgramTitle);
        }
        _item.setProgramTitle(_tmpProgramTitle);
        final int _tmpStudentProjectEnabled;
        _tmpStudentProjectEnabled = _cursor.getInt(_cursorIndexOfStudentProjectEnabled);
        _item.setStudentProjectEnabled(_tmpStudentProjectEnabled);
        final String _tmpStaffName;
        if (_cursor.isNull(_cursorIndexOfStaffName)) {
          _tmpStaffName = null;
        } else {
          _tmpStaffName = _cursor.getString(_cursorIndexOfStaffName);
        }
        _item.setStaffName(_tmpStaffName);
        final int _tmpStaffId;
        _tmpStaffId = _cursor.getInt(_cursorIndexOfStaffId);
        _item.setStaffId(_tmpStaffId);
        final String _tmpStaffImage;
        if (_cursor.isNull(_cursorIndexOfStaffImage)) {
          _tmpStaffImage = null;
        } else {
          _tmpStaffImage = _cursor.getString(_cursorIndexOfStaffImage);
        }
        _item.setStaffImage(_tmpStaffImage);
        final int _tmpGradebookLatestScore;
        _tmpGradebookLatestScore = _cursor.getInt(_cursorIndexOfGradebookLatestScore);
        _item.setGradebookLatestScore(_tmpGradebookLatestScore);
        final int _tmpGradebookProgressPercent;
        _tmpGradebookProgressPercent = _cursor.getInt(_cursorIndexOfGradebookProgressPercent);
        _item.setGradebookProgressPercent(_tmpGradebookProgressPercent);
        final int _tmpGradebookMaxScore;
        _tmpGradebookMaxScore = _cursor.getInt(_cursorIndexOfGradebookMaxScore);
        _item.setGradebookMaxScore(_tmpGradebookMaxScore);
        final int _tmpObjectives;
        _tmpObjectives = _cursor.getInt(_cursorIndexOfObjectives);
        _item.setObjectives(_tmpObjectives);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released whether the mapping finished or threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observable list of the classrooms whose type column equals 1, sorted by name without regard to
   * letter case. The filter value is a literal in the SQL, so there is nothing to bind.
   */
  @Override
  public LiveData<List<ClassroomEntity>> getClassroomType() {
    // NOCASE folds only ASCII letters: names "apple", "Banana", "cherry" come out in that order,
    // whereas a plain binary sort would put "Banana" first because capitals sort before lower
    // case. Rows with a NULL classroomName come first.
    final String _sql = "SELECT * FROM classroom WHERE type=1 ORDER BY classroomName COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"classroom"}, false, new Callable<List<ClassroomEntity>>() {
      @Override
      public List<ClassroomEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClassroomName = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomName");
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfClassroomPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomPermission");
          final int _cursorIndexOfClassroomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomImage");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
          final int _cursorIndexOfColumnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "columnStatus");
          final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "credits");
          final int _cursorIndexOfEnrolType = CursorUtil.getColumnIndexOrThrow(_cursor, "enrolType");
          final int _cursorIndexOfLearningProgressionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionEnabled");
          final int _cursorIndexOfCompletionRules = CursorUtil.getColumnIndexOrThrow(_cursor, "completionRules");
          final int _cursorIndexOfCompletionMinScore = CursorUtil.getColumnIndexOrThrow(_cursor, "completionMinScore");
          final int _cursorIndexOfDefaultTab = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTab");
          final int _cursorIndexOfClassroomProgressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomProgressEnabled");
          final int _cursorIndexOfGroupLevelRole = CursorUtil.getColumnIndexOrThrow(_cursor, "groupLevelRole");
          final int _cursorIndexOfProgramNid = CursorUtil.getColumnIndexOrThrow(_cursor, "programNid");
          final int _cursorIndexOfProgramTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "programTitle");
          final int _cursorIndexOfStudentProjectEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "studentProjectEnabled");
          final int _cursorIndexOfStaffName = CursorUtil.getColumnIndexOrThrow(_cursor, "staffName");
          final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
          final int _cursorIndexOfStaffImage = CursorUtil.getColumnIndexOrThrow(_cursor, "staffImage");
          final int _cursorIndexOfGradebookLatestScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookLatestScore");
          final int _cursorIndexOfGradebookProgressPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookProgressPercent");
          final int _cursorIndexOfGradebookMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookMaxScore");
          final int _cursorIndexOfObjectives = CursorUtil.getColumnIndexOrThrow(_cursor, "objectives");
          final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ClassroomEntity _item;
            _item = new ClassroomEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpClassroomName;
            if (_cursor.isNull(_cursorIndexOfClassroomName)) {
              _tmpClassroomName = null;
            } else {
              _tmpClassroomName = _cursor.getString(_cursorIndexOfClassroomName);
            }
            _item.setClassroomName(_tmpClassroomName);
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            _item.setUnread(_tmpUnread);
            final String _tmpClassroomPermission;
            if (_cursor.isNull(_cursorIndexOfClassroomPermission)) {
              _tmpClassroomPermission = null;
            } else {
              _tmpClassroomPermission = _cursor.getString(_cursorIndexOfClassroomPermission);
            }
            _item.setClassroomPermission(_tmpClassroomPermission);
            final String _tmpClassroomImage;
            if (_cursor.isNull(_cursorIndexOfClassroomImage)) {
              _tmpClassroomImage = null;
            } else {
              _tmpClassroomImage = _cursor.getString(_cursorIndexOfClassroomImage);
            }
            _item.setClassroomImage(_tmpClassroomImage);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            // type is 1 for every row here, by the WHERE clause.
            _item.setType(_tmpType);
            final String _tmpInitials;
            if (_cursor.isNull(_cursorIndexOfInitials)) {
              _tmpInitials = null;
            } else {
              _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
            }
            _item.setInitials(_tmpInitials);
            final int _tmpStarred;
            _tmpStarred = _cursor.getInt(_cursorIndexOfStarred);
            _item.setStarred(_tmpStarred);
            final String _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
            }
            _item.setWeight(_tmpWeight);
            final String _tmpCover;
            if (_cursor.isNull(_cursorIndexOfCover)) {
              _tmpCover = null;
            } else {
              _tmpCover = _cursor.getString(_cursorIndexOfCover);
            }
            _item.setCover(_tmpCover);
            final String _tmpActions;
            if (_cursor.isNull(_cursorIndexOfActions)) {
              _tmpActions = null;
            } else {
              _tmpActions = _cursor.getString(_cursorIndexOfActions);
            }
            _item.setActions(_tmpActions);
            final int _tmpGid;
            _tmpGid = _cursor.getInt(_cursorIndexOfGid);
            _item.setGid(_tmpGid);
            final int _tmpLessonProgression;
            _tmpLessonProgression = _cursor.getInt(_cursorIndexOfLessonProgression);
            _item.setLessonProgression(_tmpLessonProgression);
            final int _tmpColumnStatus;
            _tmpColumnStatus = _cursor.getInt(_cursorIndexOfColumnStatus);
            _item.setColumnStatus(_tmpColumnStatus);
            final String _tmpCredits;
            if (_cursor.isNull(_cursorIndexOfCredits)) {
              _tmpCredits = null;
            } else {
              _tmpCredits = _cursor.getString(_cursorIndexOfCredits);
            }
            _item.setCredits(_tmpCredits);
            final int _tmpEnrolType;
            _tmpEnrolType = _cursor.getInt(_cursorIndexOfEnrolType);
            _item.setEnrolType(_tmpEnrolType);
            final int _tmpLearningProgressionEnabled;
            _tmpLearningProgressionEnabled = _cursor.getInt(_cursorIndexOfLearningProgressionEnabled);
            _item.setLearningProgressionEnabled(_tmpLearningProgressionEnabled);
            final String _tmpCompletionRules;
            if (_cursor.isNull(_cursorIndexOfCompletionRules)) {
              _tmpCompletionRules = null;
            } else {
              _tmpCompletionRules = _cursor.getString(_cursorIndexOfCompletionRules);
            }
            _item.setCompletionRules(_tmpCompletionRules);
            final String _tmpCompletionMinScore;
            if (_cursor.isNull(_cursorIndexOfCompletionMinScore)) {
              _tmpCompletionMinScore = null;
            } else {
              _tmpCompletionMinScore = _cursor.getString(_cursorIndexOfCompletionMinScore);
            }
            _item.setCompletionMinScore(_tmpCompletionMinScore);
            final String _tmpDefaultTab;
            if (_cursor.isNull(_cursorIndexOfDefaultTab)) {
              _tmpDefaultTab = null;
            } else {
              _tmpDefaultTab = _cursor.getString(_cursorIndexOfDefaultTab);
            }
            _item.setDefaultTab(_tmpDefaultTab);
            final int _tmpClassroomProgressEnabled;
            _tmpClassroomProgressEnabled = _cursor.getInt(_cursorIndexOfClassroomProgressEnabled);
            _item.setClassroomProgressEnabled(_tmpClassroomProgressEnabled);
            final String _tmpGroupLevelRole;
            if (_cursor.isNull(_cursorIndexOfGroupLevelRole)) {
              _tmpGroupLevelRole = null;
            } else {
              _tmpGroupLevelRole = _cursor.getString(_cursorIndexOfGroupLevelRole);
            }
            _item.setGroupLevelRole(_tmpGroupLevelRole);
            final int _tmpProgramNid;
            _tmpProgramNid = _cursor.getInt(_cursorIndexOfProgramNid);
            _item.setProgramNid(_tmpProgramNid);
            final String _tmpProgramTitle;
            if (_cursor.isNull(_cursorIndexOfProgramTitle)) {
              _tmpProgramTitle = null;
            } else {
              _tmpProgramTitle = _cursor.getString(_cursorIndexOfProgramTitle);
            }
            _item.setProgramTitle(_tmpProgramTitle);
            final int _tmpStudentProjectEnabled;
            _tmpStudentProjectEnabled = _cursor.getInt(_cursorIndexOfStudentProjectEnabled);
            _item.setStudentProjectEnabled(_tmpStudentProjectEnabled);
            final String _tmpStaffName;
            if (_cursor.isNull(_cursorIndexOfStaffName)) {
              _tmpStaffName = null;
            } else {
              _tmpStaffName = _cursor.getString(_cursorIndexOfStaffName);
            }
            _item.setStaffName(_tmpStaffName);
            final int _tmpStaffId;
            _tmpStaffId = _cursor.getInt(_cursorIndexOfStaffId);
            _item.setStaffId(_tmpStaffId);
            final String _tmpStaffImage;
            if (_cursor.isNull(_cursorIndexOfStaffImage)) {
              _tmpStaffImage = null;
            } else {
              _tmpStaffImage = _cursor.getString(_cursorIndexOfStaffImage);
            }
            _item.setStaffImage(_tmpStaffImage);
            final int _tmpGradebookLatestScore;
            _tmpGradebookLatestScore = _cursor.getInt(_cursorIndexOfGradebookLatestScore);
            _item.setGradebookLatestScore(_tmpGradebookLatestScore);
            final int _tmpGradebookProgressPercent;
            _tmpGradebookProgressPercent = _cursor.getInt(_cursorIndexOfGradebookProgressPercent);
            _item.setGradebookProgressPercent(_tmpGradebookProgressPercent);
            final int _tmpGradebookMaxScore;
            _tmpGradebookMaxScore = _cursor.getInt(_cursorIndexOfGradebookMaxScore);
            _item.setGradebookMaxScore(_tmpGradebookMaxScore);
            final int _tmpObjectives;
            _tmpObjectives = _cursor.getInt(_cursorIndexOfObjectives);
            _item.setObjectives(_tmpObjectives);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query once the callable is finalized.
        _statement.release();
      }
    });
  }

  /**
   * Observable list of classrooms whose type equals the given string, sorted case-insensitively by
   * name. The type argument is bound once, at call time; a different type needs a new call and a
   * new LiveData.
   */
  @Override
  public LiveData<List<ClassroomEntity>> getClassroomByTypeOrderByName(String type) {
    // type is compared with a bound text value, while getClassroomType compares it with the
    // integer literal 1.
    final String _sql = "SELECT * FROM classroom WHERE type=? ORDER BY classroomName COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds SQL NULL; type = NULL is never true, so the LiveData then always emits an
    // empty list.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // Only writes to the classroom table trigger a recompute of this filtered list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"classroom"}, false, new Callable<List<ClassroomEntity>>() {
      @Override
      public List<ClassroomEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClassroomName = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomName");
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfClassroomPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomPermission");
          final int _cursorIndexOfClassroomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomImage");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
          final int _cursorIndexOfColumnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "columnStatus");
          final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "credits");
          final int _cursorIndexOfEnrolType = CursorUtil.getColumnIndexOrThrow(_cursor, "enrolType");
          final int _cursorIndexOfLearningProgressionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionEnabled");
          final int _cursorIndexOfCompletionRules = CursorUtil.getColumnIndexOrThrow(_cursor, "completionRules");
          final int _cursorIndexOfCompletionMinScore = CursorUtil.getColumnIndexOrThrow(_cursor, "completionMinScore");
          final int _cursorIndexOfDefaultTab = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTab");
          final int _cursorIndexOfClassroomProgressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomProgressEnabled");
          final int _cursorIndexOfGroupLevelRole = CursorUtil.getColumnIndexOrThrow(_cursor, "groupLevelRole");
          final int _cursorIndexOfProgramNid = CursorUtil.getColumnIndexOrThrow(_cursor, "programNid");
          final int _cursorIndexOfProgramTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "programTitle");
          final int _cursorIndexOfStudentProjectEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "studentProjectEnabled");
          final int _cursorIndexOfStaffName = CursorUtil.getColumnIndexOrThrow(_cursor, "staffName");
          final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
          final int _cursorIndexOfStaffImage = CursorUtil.getColumnIndexOrThrow(_cursor, "staffImage");
          final int _cursorIndexOfGradebookLatestScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookLatestScore");
          final int _cursorIndexOfGradebookProgressPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookProgressPercent");
          final int _cursorIndexOfGradebookMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookMaxScore");
          final int _cursorIndexOfObjectives = CursorUtil.getColumnIndexOrThrow(_cursor, "objectives");
          // Presized to the matching row count; no matches gives an empty list.
          final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ClassroomEntity _item;
            _item = new ClassroomEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpClassroomName;
            if (_cursor.isNull(_cursorIndexOfClassroomName)) {
              _tmpClassroomName = null;
            } else {
              _tmpClassroomName = _cursor.getString(_cursorIndexOfClassroomName);
            }
            _item.setClassroomName(_tmpClassroomName);
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            _item.setUnread(_tmpUnread);
            final String _tmpClassroomPermission;
            if (_cursor.isNull(_cursorIndexOfClassroomPermission)) {
              _tmpClassroomPermission = null;
            } else {
              _tmpClassroomPermission = _cursor.getString(_cursorIndexOfClassroomPermission);
            }
            _item.setClassroomPermission(_tmpClassroomPermission);
            final String _tmpClassroomImage;
            if (_cursor.isNull(_cursorIndexOfClassroomImage)) {
              _tmpClassroomImage = null;
            } else {
              _tmpClassroomImage = _cursor.getString(_cursorIndexOfClassroomImage);
            }
            _item.setClassroomImage(_tmpClassroomImage);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpInitials;
            if (_cursor.isNull(_cursorIndexOfInitials)) {
              _tmpInitials = null;
            } else {
              _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
            }
            _item.setInitials(_tmpInitials);
            final int _tmpStarred;
            _tmpStarred = _cursor.getInt(_cursorIndexOfStarred);
            _item.setStarred(_tmpStarred);
            final String _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
            }
            _item.setWeight(_tmpWeight);
            final String _tmpCover;
            if (_cursor.isNull(_cursorIndexOfCover)) {
              _tmpCover = null;
            } else {
              _tmpCover = _cursor.getString(_cursorIndexOfCover);
            }
            _item.setCover(_tmpCover);
            final String _tmpActions;
            if (_cursor.isNull(_cursorIndexOfActions)) {
              _tmpActions = null;
            } else {
              _tmpActions = _cursor.getString(_cursorIndexOfActions);
            }
            _item.setActions(_tmpActions);
            final int _tmpGid;
            _tmpGid = _cursor.getInt(_cursorIndexOfGid);
            _item.setGid(_tmpGid);
            final int _tmpLessonProgression;
            _tmpLessonProgression = _cursor.getInt(_cursorIndexOfLessonProgression);
            _item.setLessonProgression(_tmpLessonProgression);
            final int _tmpColumnStatus;
            _tmpColumnStatus = _cursor.getInt(_cursorIndexOfColumnStatus);
            _item.setColumnStatus(_tmpColumnStatus);
            final String _tmpCredits;
            if (_cursor.isNull(_cursorIndexOfCredits)) {
              _tmpCredits = null;
            } else {
              _tmpCredits = _cursor.getString(_cursorIndexOfCredits);
            }
            _item.setCredits(_tmpCredits);
            final int _tmpEnrolType;
            _tmpEnrolType = _cursor.getInt(_cursorIndexOfEnrolType);
            _item.setEnrolType(_tmpEnrolType);
            final int _tmpLearningProgressionEnabled;
            _tmpLearningProgressionEnabled = _cursor.getInt(_cursorIndexOfLearningProgressionEnabled);
            _item.setLearningProgressionEnabled(_tmpLearningProgressionEnabled);
            final String _tmpCompletionRules;
            if (_cursor.isNull(_cursorIndexOfCompletionRules)) {
              _tmpCompletionRules = null;
            } else {
              _tmpCompletionRules = _cursor.getString(_cursorIndexOfCompletionRules);
            }
            _item.setCompletionRules(_tmpCompletionRules);
            final String _tmpCompletionMinScore;
            if (_cursor.isNull(_cursorIndexOfCompletionMinScore)) {
              _tmpCompletionMinScore = null;
            } else {
              _tmpCompletionMinScore = _cursor.getString(_cursorIndexOfCompletionMinScore);
            }
            _item.setCompletionMinScore(_tmpCompletionMinScore);
            final String _tmpDefaultTab;
            if (_cursor.isNull(_cursorIndexOfDefaultTab)) {
              _tmpDefaultTab = null;
            } else {
              _tmpDefaultTab = _cursor.getString(_cursorIndexOfDefaultTab);
            }
            _item.setDefaultTab(_tmpDefaultTab);
            final int _tmpClassroomProgressEnabled;
            _tmpClassroomProgressEnabled = _cursor.getInt(_cursorIndexOfClassroomProgressEnabled);
            _item.setClassroomProgressEnabled(_tmpClassroomProgressEnabled);
            final String _tmpGroupLevelRole;
            if (_cursor.isNull(_cursorIndexOfGroupLevelRole)) {
              _tmpGroupLevelRole = null;
            } else {
              _tmpGroupLevelRole = _cursor.getString(_cursorIndexOfGroupLevelRole);
            }
            _item.setGroupLevelRole(_tmpGroupLevelRole);
            final int _tmpProgramNid;
            _tmpProgramNid = _cursor.getInt(_cursorIndexOfProgramNid);
            _item.setProgramNid(_tmpProgramNid);
            final String _tmpProgramTitle;
            if (_cursor.isNull(_cursorIndexOfProgramTitle)) {
              _tmpProgramTitle = null;
            } else {
              _tmpProgramTitle = _cursor.getString(_cursorIndexOfProgramTitle);
            }
            _item.setProgramTitle(_tmpProgramTitle);
            final int _tmpStudentProjectEnabled;
            _tmpStudentProjectEnabled = _cursor.getInt(_cursorIndexOfStudentProjectEnabled);
            _item.setStudentProjectEnabled(_tmpStudentProjectEnabled);
            final String _tmpStaffName;
            if (_cursor.isNull(_cursorIndexOfStaffName)) {
              _tmpStaffName = null;
            } else {
              _tmpStaffName = _cursor.getString(_cursorIndexOfStaffName);
            }
            _item.setStaffName(_tmpStaffName);
            final int _tmpStaffId;
            _tmpStaffId = _cursor.getInt(_cursorIndexOfStaffId);
            _item.setStaffId(_tmpStaffId);
            final String _tmpStaffImage;
            if (_cursor.isNull(_cursorIndexOfStaffImage)) {
              _tmpStaffImage = null;
            } else {
              _tmpStaffImage = _cursor.getString(_cursorIndexOfStaffImage);
            }
            _item.setStaffImage(_tmpStaffImage);
            final int _tmpGradebookLatestScore;
            _tmpGradebookLatestScore = _cursor.getInt(_cursorIndexOfGradebookLatestScore);
            _item.setGradebookLatestScore(_tmpGradebookLatestScore);
            final int _tmpGradebookProgressPercent;
            _tmpGradebookProgressPercent = _cursor.getInt(_cursorIndexOfGradebookProgressPercent);
            _item.setGradebookProgressPercent(_tmpGradebookProgressPercent);
            final int _tmpGradebookMaxScore;
            _tmpGradebookMaxScore = _cursor.getInt(_cursorIndexOfGradebookMaxScore);
            _item.setGradebookMaxScore(_tmpGradebookMaxScore);
            final int _tmpObjectives;
            _tmpObjectives = _cursor.getInt(_cursorIndexOfObjectives);
            _item.setObjectives(_tmpObjectives);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Finalization returns this LiveData's query object to the pool.
        _statement.release();
      }
    });
  }

  /**
   * Blocking list of classrooms of the given type that are not starred, sorted case-insensitively
   * by name. It reads once on the calling thread and does not update afterwards.
   */
  @Override
  public List<ClassroomEntity> getClassroomByTypeOrderByNameNotStarredMain(String type) {
    // Both conditions must hold: the type must equal the bound value and starred must be exactly
    // 0. Together with the starred=1 queries this splits rows into starred and not-starred, but a
    // row with starred set to any other value falls into neither.
    final String _sql = "SELECT * FROM classroom WHERE type=? and starred=0 ORDER BY classroomName COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // Checked after binding and before the query runs, as in the other blocking reads.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClassroomName = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomName");
      final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfClassroomPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomPermission");
      final int _cursorIndexOfClassroomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomImage");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
      final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
      final int _cursorIndexOfColumnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "columnStatus");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "credits");
      final int _cursorIndexOfEnrolType = CursorUtil.getColumnIndexOrThrow(_cursor, "enrolType");
      final int _cursorIndexOfLearningProgressionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionEnabled");
      final int _cursorIndexOfCompletionRules = CursorUtil.getColumnIndexOrThrow(_cursor, "completionRules");
      final int _cursorIndexOfCompletionMinScore = CursorUtil.getColumnIndexOrThrow(_cursor, "completionMinScore");
      final int _cursorIndexOfDefaultTab = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTab");
      final int _cursorIndexOfClassroomProgressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomProgressEnabled");
      final int _cursorIndexOfGroupLevelRole = CursorUtil.getColumnIndexOrThrow(_cursor, "groupLevelRole");
      final int _cursorIndexOfProgramNid = CursorUtil.getColumnIndexOrThrow(_cursor, "programNid");
      final int _cursorIndexOfProgramTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "programTitle");
      final int _cursorIndexOfStudentProjectEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "studentProjectEnabled");
      final int _cursorIndexOfStaffName = CursorUtil.getColumnIndexOrThrow(_cursor, "staffName");
      final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
      final int _cursorIndexOfStaffImage = CursorUtil.getColumnIndexOrThrow(_cursor, "staffImage");
      final int _cursorIndexOfGradebookLatestScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookLatestScore");
      final int _cursorIndexOfGradebookProgressPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookProgressPercent");
      final int _cursorIndexOfGradebookMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookMaxScore");
      final int _cursorIndexOfObjectives = CursorUtil.getColumnIndexOrThrow(_cursor, "objectives");
      final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClassroomEntity _item;
        _item = new ClassroomEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpClassroomName;
        if (_cursor.isNull(_cursorIndexOfClassroomName)) {
          _tmpClassroomName = null;
        } else {
          _tmpClassroomName = _cursor.getString(_cursorIndexOfClassroomName);
        }
        _item.setClassroomName(_tmpClassroomName);
        final int _tmpUnread;
        _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        _item.setUnread(_tmpUnread);
        final String _tmpClassroomPermission;
        if (_cursor.isNull(_cursorIndexOfClassroomPermission)) {
          _tmpClassroomPermission = null;
        } else {
          _tmpClassroomPermission = _cursor.getString(_cursorIndexOfClassroomPermission);
        }
        _item.setClassroomPermission(_tmpClassroomPermission);
        final String _tmpClassroomImage;
        if (_cursor.isNull(_cursorIndexOfClassroomImage)) {
          _tmpClassroomImage = null;
        } else {
          _tmpClassroomImage = _cursor.getString(_cursorIndexOfClassroomImage);
        }
        _item.setClassroomImage(_tmpClassroomImage);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpInitials;
        if (_cursor.isNull(_cursorIndexOfInitials)) {
          _tmpInitials = null;
        } else {
          _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
        }
        _item.setInitials(_tmpInitials);
        final int _tmpStarred;
        // Always 0 in this result, because of the starred=0 condition.
        _tmpStarred = _cursor.getInt(_cursorIndexOfStarred);
        _item.setStarred(_tmpStarred);
        final String _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
        }
        _item.setWeight(_tmpWeight);
        final String _tmpCover;
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _tmpCover = null;
        } else {
          _tmpCover = _cursor.getString(_cursorIndexOfCover);
        }
        _item.setCover(_tmpCover);
        final String _tmpActions;
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _tmpActions = null;
        } else {
          _tmpActions = _cursor.getString(_cursorIndexOfActions);
        }
        _item.setActions(_tmpActions);
        final int _tmpGid;
        _tmpGid = _cursor.getInt(_cursorIndexOfGid);
        _item.setGid(_tmpGid);
        final int _tmpLessonProgression;
        _tmpLessonProgression = _cursor.getInt(_cursorIndexOfLessonProgression);
        _item.setLessonProgression(_tmpLessonProgression);
        final int _tmpColumnStatus;
        _tmpColumnStatus = _cursor.getInt(_cursorIndexOfColumnStatus);
        _item.setColumnStatus(_tmpColumnStatus);
        final String _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getString(_cursorIndexOfCredits);
        }
        _item.setCredits(_tmpCredits);
        final int _tmpEnrolType;
        _tmpEnrolType = _cursor.getInt(_cursorIndexOfEnrolType);
        _item.setEnrolType(_tmpEnrolType);
        final int _tmpLearningProgressionEnabled;
        _tmpLearningProgressionEnabled = _cursor.getInt(_cursorIndexOfLearningProgressionEnabled);
        _item.setLearningProgressionEnabled(_tmpLearningProgressionEnabled);
        final String _tmpCompletionRules;
        if (_cursor.isNull(_cursorIndexOfCompletionRules)) {
          _tmpCompletionRules = null;
        } else {
          _tmpCompletionRules = _cursor.getString(_cursorIndexOfCompletionRules);
        }
        _item.setCompletionRules(_tmpCompletionRules);
        final String _tmpCompletionMinScore;
        if (_cursor.isNull(_cursorIndexOfCompletionMinScore)) {
          _tmpCompletionMinScore = null;
        } else {
          _tmpCompletionMinScore = _cursor.getString(_cursorIndexOfCompletionMinScore);
        }
        _item.setCompletionMinScore(_tmpCompletionMinScore);
        final String _tmpDefaultTab;
        if (_cursor.isNull(_cursorIndexOfDefaultTab)) {
          _tmpDefaultTab = null;
        } else {
          _tmpDefaultTab = _cursor.getString(_cursorIndexOfDefaultTab);
        }
        _item.setDefaultTab(_tmpDefaultTab);
        final int _tmpClassroomProgressEnabled;
        _tmpClassroomProgressEnabled = _cursor.getInt(_cursorIndexOfClassroomProgressEnabled);
        _item.setClassroomProgressEnabled(_tmpClassroomProgressEnabled);
        final String _tmpGroupLevelRole;
        if (_cursor.isNull(_cursorIndexOfGroupLevelRole)) {
          _tmpGroupLevelRole = null;
        } else {
          _tmpGroupLevelRole = _cursor.getString(_cursorIndexOfGroupLevelRole);
        }
        _item.setGroupLevelRole(_tmpGroupLevelRole);
        final int _tmpProgramNid;
        _tmpProgramNid = _cursor.getInt(_cursorIndexOfProgramNid);
        _item.setProgramNid(_tmpProgramNid);
        final String _tmpProgramTitle;
        if (_cursor.isNull(_cursorIndexOfProgramTitle)) {
          _tmpProgramTitle = null;
        } else {
          _tmpProgramTitle = _cursor.getString(_cursorIndexOfProgramTitle);
        }
        _item.setProgramTitle(_tmpProgramTitle);
        final int _tmpStudentProjectEnabled;
        _tmpStudentProjectEnabled = _cursor.getInt(_cursorIndexOfStudentProjectEnabled);
        _item.setStudentProjectEnabled(_tmpStudentProjectEnabled);
        final String _tmpStaffName;
        if (_cursor.isNull(_cursorIndexOfStaffName)) {
          _tmpStaffName = null;
        } else {
          _tmpStaffName = _cursor.getString(_cursorIndexOfStaffName);
        }
        _item.setStaffName(_tmpStaffName);
        final int _tmpStaffId;
        _tmpStaffId = _cursor.getInt(_cursorIndexOfStaffId);
        _item.setStaffId(_tmpStaffId);
        final String _tmpStaffImage;
        if (_cursor.isNull(_cursorIndexOfStaffImage)) {
          _tmpStaffImage = null;
        } else {
          _tmpStaffImage = _cursor.getString(_cursorIndexOfStaffImage);
        }
        _item.setStaffImage(_tmpStaffImage);
        final int _tmpGradebookLatestScore;
        _tmpGradebookLatestScore = _cursor.getInt(_cursorIndexOfGradebookLatestScore);
        _item.setGradebookLatestScore(_tmpGradebookLatestScore);
        final int _tmpGradebookProgressPercent;
        _tmpGradebookProgressPercent = _cursor.getInt(_cursorIndexOfGradebookProgressPercent);
        _item.setGradebookProgressPercent(_tmpGradebookProgressPercent);
        final int _tmpGradebookMaxScore;
        _tmpGradebookMaxScore = _cursor.getInt(_cursorIndexOfGradebookMaxScore);
        _item.setGradebookMaxScore(_tmpGradebookMaxScore);
        final int _tmpObjectives;
        _tmpObjectives = _cursor.getInt(_cursorIndexOfObjectives);
        _item.setObjectives(_tmpObjectives);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released before the method returns or throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Live list of classrooms whose columnStatus is 0, ordered by weight. The query runs when the
   * LiveData gains an active observer, and again after each write to the classroom table.
   */
  @Override
  public LiveData<List<ClassroomEntity>> getClassroomNotStartedOrderByWeight() {
    // Sorts by weight with NOCASE, so letters in weight values compare without regard to case;
    // digits are unaffected. NULL weights sort first.
    final String _sql = "SELECT * FROM classroom WHERE columnStatus=0 ORDER BY weight COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only classroom is tracked, so status changes made through updateClassroomStatus trigger a
    // recompute of this list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"classroom"}, false, new Callable<List<ClassroomEntity>>() {
      @Override
      public List<ClassroomEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClassroomName = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomName");
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfClassroomPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomPermission");
          final int _cursorIndexOfClassroomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomImage");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
          final int _cursorIndexOfColumnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "columnStatus");
          final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "credits");
          final int _cursorIndexOfEnrolType = CursorUtil.getColumnIndexOrThrow(_cursor, "enrolType");
          final int _cursorIndexOfLearningProgressionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionEnabled");
          final int _cursorIndexOfCompletionRules = CursorUtil.getColumnIndexOrThrow(_cursor, "completionRules");
          final int _cursorIndexOfCompletionMinScore = CursorUtil.getColumnIndexOrThrow(_cursor, "completionMinScore");
          final int _cursorIndexOfDefaultTab = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTab");
          final int _cursorIndexOfClassroomProgressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomProgressEnabled");
          final int _cursorIndexOfGroupLevelRole = CursorUtil.getColumnIndexOrThrow(_cursor, "groupLevelRole");
          final int _cursorIndexOfProgramNid = CursorUtil.getColumnIndexOrThrow(_cursor, "programNid");
          final int _cursorIndexOfProgramTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "programTitle");
          final int _cursorIndexOfStudentProjectEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "studentProjectEnabled");
          final int _cursorIndexOfStaffName = CursorUtil.getColumnIndexOrThrow(_cursor, "staffName");
          final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
          final int _cursorIndexOfStaffImage = CursorUtil.getColumnIndexOrThrow(_cursor, "staffImage");
          final int _cursorIndexOfGradebookLatestScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookLatestScore");
          final int _cursorIndexOfGradebookProgressPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookProgressPercent");
          final int _cursorIndexOfGradebookMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookMaxScore");
          final int _cursorIndexOfObjectives = CursorUtil.getColumnIndexOrThrow(_cursor, "objectives");
          // Presized to the count of rows with columnStatus 0; if none, the list is empty.
          final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ClassroomEntity _item;
            _item = new ClassroomEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpClassroomName;
            if (_cursor.isNull(_cursorIndexOfClassroomName)) {
              _tmpClassroomName = null;
            } else {
              _tmpClassroomName = _cursor.getString(_cursorIndexOfClassroomName);
            }
            _item.setClassroomName(_tmpClassroomName);
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            _item.setUnread(_tmpUnread);
            final String _tmpClassroomPermission;
            if (_cursor.isNull(_cursorIndexOfClassroomPermission)) {
              _tmpClassroomPermission = null;
            } else {
              _tmpClassroomPermission = _cursor.getString(_cursorIndexOfClassroomPermission);
            }
            _item.setClassroomPermission(_tmpClassroomPermission);
            final String _tmpClassroomImage;
            if (_cursor.isNull(_cursorIndexOfClassroomImage)) {
              _tmpClassroomImage = null;
            } else {
              _tmpClassroomImage = _cursor.getString(_cursorIndexOfClassroomImage);
            }
            _item.setClassroomImage(_tmpClassroomImage);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpInitials;
            if (_cursor.isNull(_cursorIndexOfInitials)) {
              _tmpInitials = null;
            } else {
              _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
            }
            _item.setInitials(_tmpInitials);
            final int _tmpStarred;
            _tmpStarred = _cursor.getInt(_cursorIndexOfStarred);
            _item.setStarred(_tmpStarred);
            final String _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
            }
            _item.setWeight(_tmpWeight);
            final String _tmpCover;
            if (_cursor.isNull(_cursorIndexOfCover)) {
              _tmpCover = null;
            } else {
              _tmpCover = _cursor.getString(_cursorIndexOfCover);
            }
            _item.setCover(_tmpCover);
            final String _tmpActions;
            if (_cursor.isNull(_cursorIndexOfActions)) {
              _tmpActions = null;
            } else {
              _tmpActions = _cursor.getString(_cursorIndexOfActions);
            }
            _item.setActions(_tmpActions);
            final int _tmpGid;
            _tmpGid = _cursor.getInt(_cursorIndexOfGid);
            _item.setGid(_tmpGid);
            final int _tmpLessonProgression;
            _tmpLessonProgression = _cursor.getInt(_cursorIndexOfLessonProgression);
            _item.setLessonProgression(_tmpLessonProgression);
            final int _tmpColumnStatus;
            // Always 0 in this query because of the WHERE clause.
            _tmpColumnStatus = _cursor.getInt(_cursorIndexOfColumnStatus);
            _item.setColumnStatus(_tmpColumnStatus);
            final String _tmpCredits;
            if (_cursor.isNull(_cursorIndexOfCredits)) {
              _tmpCredits = null;
            } else {
              _tmpCredits = _cursor.getString(_cursorIndexOfCredits);
            }
            _item.setCredits(_tmpCredits);
            final int _tmpEnrolType;
            _tmpEnrolType = _cursor.getInt(_cursorIndexOfEnrolType);
            _item.setEnrolType(_tmpEnrolType);
            final int _tmpLearningProgressionEnabled;
            _tmpLearningProgressionEnabled = _cursor.getInt(_cursorIndexOfLearningProgressionEnabled);
            _item.setLearningProgressionEnabled(_tmpLearningProgressionEnabled);
            final String _tmpCompletionRules;
            if (_cursor.isNull(_cursorIndexOfCompletionRules)) {
              _tmpCompletionRules = null;
            } else {
              _tmpCompletionRules = _cursor.getString(_cursorIndexOfCompletionRules);
            }
            _item.setCompletionRules(_tmpCompletionRules);
            final String _tmpCompletionMinScore;
            if (_cursor.isNull(_cursorIndexOfCompletionMinScore)) {
              _tmpCompletionMinScore = null;
            } else {
              _tmpCompletionMinScore = _cursor.getString(_cursorIndexOfCompletionMinScore);
            }
            _item.setCompletionMinScore(_tmpCompletionMinScore);
            final String _tmpDefaultTab;
            if (_cursor.isNull(_cursorIndexOfDefaultTab)) {
              _tmpDefaultTab = null;
            } else {
              _tmpDefaultTab = _cursor.getString(_cursorIndexOfDefaultTab);
            }
            _item.setDefaultTab(_tmpDefaultTab);
            final int _tmpClassroomProgressEnabled;
            _tmpClassroomProgressEnabled = _cursor.getInt(_cursorIndexOfClassroomProgressEnabled);
            _item.setClassroomProgressEnabled(_tmpClassroomProgressEnabled);
            final String _tmpGroupLevelRole;
            if (_cursor.isNull(_cursorIndexOfGroupLevelRole)) {
              _tmpGroupLevelRole = null;
            } else {
              _tmpGroupLevelRole = _cursor.getString(_cursorIndexOfGroupLevelRole);
            }
            _item.setGroupLevelRole(_tmpGroupLevelRole);
            final int _tmpProgramNid;
            _tmpProgramNid = _cursor.getInt(_cursorIndexOfProgramNid);
            _item.setProgramNid(_tmpProgramNid);
            final String _tmpProgramTitle;
            if (_cursor.isNull(_cursorIndexOfProgramTitle)) {
              _tmpProgramTitle = null;
            } else {
              _tmpProgramTitle = _cursor.getString(_cursorIndexOfProgramTitle);
            }
            _item.setProgramTitle(_tmpProgramTitle);
            final int _tmpStudentProjectEnabled;
            _tmpStudentProjectEnabled = _cursor.getInt(_cursorIndexOfStudentProjectEnabled);
            _item.setStudentProjectEnabled(_tmpStudentProjectEnabled);
            final String _tmpStaffName;
            if (_cursor.isNull(_cursorIndexOfStaffName)) {
              _tmpStaffName = null;
            } else {
              _tmpStaffName = _cursor.getString(_cursorIndexOfStaffName);
            }
            _item.setStaffName(_tmpStaffName);
            final int _tmpStaffId;
            _tmpStaffId = _cursor.getInt(_cursorIndexOfStaffId);
            _item.setStaffId(_tmpStaffId);
            final String _tmpStaffImage;
            if (_cursor.isNull(_cursorIndexOfStaffImage)) {
              _tmpStaffImage = null;
            } else {
              _tmpStaffImage = _cursor.getString(_cursorIndexOfStaffImage);
            }
            _item.setStaffImage(_tmpStaffImage);
            final int _tmpGradebookLatestScore;
            _tmpGradebookLatestScore = _cursor.getInt(_cursorIndexOfGradebookLatestScore);
            _item.setGradebookLatestScore(_tmpGradebookLatestScore);
            final int _tmpGradebookProgressPercent;
            _tmpGradebookProgressPercent = _cursor.getInt(_cursorIndexOfGradebookProgressPercent);
            _item.setGradebookProgressPercent(_tmpGradebookProgressPercent);
            final int _tmpGradebookMaxScore;
            _tmpGradebookMaxScore = _cursor.getInt(_cursorIndexOfGradebookMaxScore);
            _item.setGradebookMaxScore(_tmpGradebookMaxScore);
            final int _tmpObjectives;
            _tmpObjectives = _cursor.getInt(_cursorIndexOfObjectives);
            _item.setObjectives(_tmpObjectives);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back when the callable is finalized.
        _statement.release();
      }
    });
  }

  /**
   * Observable list of classrooms whose columnStatus is 2 or 3, sorted case-insensitively by name.
   * Together with the not-started (0) and completed (1) queries it covers statuses 0 to 3; a row
   * with status 4 would be in none of the three lists but still in the unfiltered ones.
   */
  @Override
  public LiveData<List<ClassroomEntity>> getClassroomInProgress() {
    // SQLite accepts == as a synonym for =, so the two comparisons behave alike; the parentheses
    // group the OR before ORDER BY applies.
    final String _sql = "SELECT * FROM classroom WHERE (columnStatus=2 or columnStatus==3) ORDER BY classroomName COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"classroom"}, false, new Callable<List<ClassroomEntity>>() {
      @Override
      public List<ClassroomEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClassroomName = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomName");
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfClassroomPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomPermission");
          final int _cursorIndexOfClassroomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomImage");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
          final int _cursorIndexOfColumnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "columnStatus");
          final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "credits");
          final int _cursorIndexOfEnrolType = CursorUtil.getColumnIndexOrThrow(_cursor, "enrolType");
          final int _cursorIndexOfLearningProgressionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionEnabled");
          final int _cursorIndexOfCompletionRules = CursorUtil.getColumnIndexOrThrow(_cursor, "completionRules");
          final int _cursorIndexOfCompletionMinScore = CursorUtil.getColumnIndexOrThrow(_cursor, "completionMinScore");
          final int _cursorIndexOfDefaultTab = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTab");
          final int _cursorIndexOfClassroomProgressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomProgressEnabled");
          final int _cursorIndexOfGroupLevelRole = CursorUtil.getColumnIndexOrThrow(_cursor, "groupLevelRole");
          final int _cursorIndexOfProgramNid = CursorUtil.getColumnIndexOrThrow(_cursor, "programNid");
          final int _cursorIndexOfProgramTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "programTitle");
          final int _cursorIndexOfStudentProjectEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "studentProjectEnabled");
          final int _cursorIndexOfStaffName = CursorUtil.getColumnIndexOrThrow(_cursor, "staffName");
          final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
          final int _cursorIndexOfStaffImage = CursorUtil.getColumnIndexOrThrow(_cursor, "staffImage");
          final int _cursorIndexOfGradebookLatestScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookLatestScore");
          final int _cursorIndexOfGradebookProgressPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookProgressPercent");
          final int _cursorIndexOfGradebookMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookMaxScore");
          final int _cursorIndexOfObjectives = CursorUtil.getColumnIndexOrThrow(_cursor, "objectives");
          final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ClassroomEntity _item;
            _item = new ClassroomEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpClassroomName;
            if (_cursor.isNull(_cursorIndexOfClassroomName)) {
              _tmpClassroomName = null;
            } else {
              _tmpClassroomName = _cursor.getString(_cursorIndexOfClassroomName);
            }
            _item.setClassroomName(_tmpClassroomName);
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            _item.setUnread(_tmpUnread);
            final String _tmpClassroomPermission;
            if (_cursor.isNull(_cursorIndexOfClassroomPermission)) {
              _tmpClassroomPermission = null;
            } else {
              _tmpClassroomPermission = _cursor.getString(_cursorIndexOfClassroomPermission);
            }
            _item.setClassroomPermission(_tmpClassroomPermission);
            final String _tmpClassroomImage;
            if (_cursor.isNull(_cursorIndexOfClassroomImage)) {
              _tmpClassroomImage = null;
            } else {
              _tmpClassroomImage = _cursor.getString(_cursorIndexOfClassroomImage);
            }
            _item.setClassroomImage(_tmpClassroomImage);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpInitials;
            if (_cursor.isNull(_cursorIndexOfInitials)) {
              _tmpInitials = null;
            } else {
              _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
            }
            _item.setInitials(_tmpInitials);
            final int _tmpStarred;
            _tmpStarred = _cursor.getInt(_cursorIndexOfStarred);
            _item.setStarred(_tmpStarred);
            final String _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
            }
            _item.setWeight(_tmpWeight);
            final String _tmpCover;
            if (_cursor.isNull(_cursorIndexOfCover)) {
              _tmpCover = null;
            } else {
              _tmpCover = _cursor.getString(_cursorIndexOfCover);
            }
            _item.setCover(_tmpCover);
            final String _tmpActions;
            if (_cursor.isNull(_cursorIndexOfActions)) {
              _tmpActions = null;
            } else {
              _tmpActions = _cursor.getString(_cursorIndexOfActions);
            }
            _item.setActions(_tmpActions);
            final int _tmpGid;
            _tmpGid = _cursor.getInt(_cursorIndexOfGid);
            _item.setGid(_tmpGid);
            final int _tmpLessonProgression;
            _tmpLessonProgression = _cursor.getInt(_cursorIndexOfLessonProgression);
            _item.setLessonProgression(_tmpLessonProgression);
            final int _tmpColumnStatus;
            // Either 2 or 3 for every row here, so observers can still tell the two apart through
            // this field.
            _tmpColumnStatus = _cursor.getInt(_cursorIndexOfColumnStatus);
            _item.setColumnStatus(_tmpColumnStatus);
            final String _tmpCredits;
            if (_cursor.isNull(_cursorIndexOfCredits)) {
              _tmpCredits = null;
            } else {
              _tmpCredits = _cursor.getString(_cursorIndexOfCredits);
            }
            _item.setCredits(_tmpCredits);
            final int _tmpEnrolType;
            _tmpEnrolType = _cursor.getInt(_cursorIndexOfEnrolType);
            _item.setEnrolType(_tmpEnrolType);
            final int _tmpLearningProgressionEnabled;
            _tmpLearningProgressionEnabled = _cursor.getInt(_cursorIndexOfLearningProgressionEnabled);
            _item.setLearningProgressionEnabled(_tmpLearningProgressionEnabled);
            final String _tmpCompletionRules;
            if (_cursor.isNull(_cursorIndexOfCompletionRules)) {
              _tmpCompletionRules = null;
            } else {
              _tmpCompletionRules = _cursor.getString(_cursorIndexOfCompletionRules);
            }
            _item.setCompletionRules(_tmpCompletionRules);
            final String _tmpCompletionMinScore;
            if (_cursor.isNull(_cursorIndexOfCompletionMinScore)) {
              _tmpCompletionMinScore = null;
            } else {
              _tmpCompletionMinScore = _cursor.getString(_cursorIndexOfCompletionMinScore);
            }
            _item.setCompletionMinScore(_tmpCompletionMinScore);
            final String _tmpDefaultTab;
            if (_cursor.isNull(_cursorIndexOfDefaultTab)) {
              _tmpDefaultTab = null;
            } else {
              _tmpDefaultTab = _cursor.getString(_cursorIndexOfDefaultTab);
            }
            _item.setDefaultTab(_tmpDefaultTab);
            final int _tmpClassroomProgressEnabled;
            _tmpClassroomProgressEnabled = _cursor.getInt(_cursorIndexOfClassroomProgressEnabled);
            _item.setClassroomProgressEnabled(_tmpClassroomProgressEnabled);
            final String _tmpGroupLevelRole;
            if (_cursor.isNull(_cursorIndexOfGroupLevelRole)) {
              _tmpGroupLevelRole = null;
            } else {
              _tmpGroupLevelRole = _cursor.getString(_cursorIndexOfGroupLevelRole);
            }
            _item.setGroupLevelRole(_tmpGroupLevelRole);
            final int _tmpProgramNid;
            _tmpProgramNid = _cursor.getInt(_cursorIndexOfProgramNid);
            _item.setProgramNid(_tmpProgramNid);
            final String _tmpProgramTitle;
            if (_cursor.isNull(_cursorIndexOfProgramTitle)) {
              _tmpProgramTitle = null;
            } else {
              _tmpProgramTitle = _cursor.getString(_cursorIndexOfProgramTitle);
            }
            _item.setProgramTitle(_tmpProgramTitle);
            final int _tmpStudentProjectEnabled;
            _tmpStudentProjectEnabled = _cursor.getInt(_cursorIndexOfStudentProjectEnabled);
            _item.setStudentProjectEnabled(_tmpStudentProjectEnabled);
            final String _tmpStaffName;
            if (_cursor.isNull(_cursorIndexOfStaffName)) {
              _tmpStaffName = null;
            } else {
              _tmpStaffName = _cursor.getString(_cursorIndexOfStaffName);
            }
            _item.setStaffName(_tmpStaffName);
            final int _tmpStaffId;
            _tmpStaffId = _cursor.getInt(_cursorIndexOfStaffId);
            _item.setStaffId(_tmpStaffId);
            final String _tmpStaffImage;
            if (_cursor.isNull(_cursorIndexOfStaffImage)) {
              _tmpStaffImage = null;
            } else {
              _tmpStaffImage = _cursor.getString(_cursorIndexOfStaffImage);
            }
            _item.setStaffImage(_tmpStaffImage);
            final int _tmpGradebookLatestScore;
            _tmpGradebookLatestScore = _cursor.getInt(_cursorIndexOfGradebookLatestScore);
            _item.setGradebookLatestScore(_tmpGradebookLatestScore);
            final int _tmpGradebookProgressPercent;
            _tmpGradebookProgressPercent = _cursor.getInt(_cursorIndexOfGradebookProgressPercent);
            _item.setGradebookProgressPercent(_tmpGradebookProgressPercent);
            final int _tmpGradebookMaxScore;
            _tmpGradebookMaxScore = _cursor.getInt(_cursorIndexOfGradebookMaxScore);
            _item.setGradebookMaxScore(_tmpGradebookMaxScore);
            final int _tmpObjectives;
            _tmpObjectives = _cursor.getInt(_cursorIndexOfObjectives);
            _item.setObjectives(_tmpObjectives);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Finalization releases this LiveData's pooled query.
        _statement.release();
      }
    });
  }

  /**
   * Observable list of classrooms with columnStatus 0 sorted by name, case-insensitively. It
   * selects the same rows as getClassroomNotStartedOrderByWeight; only the order differs.
   */
  @Override
  public LiveData<List<ClassroomEntity>> getClassroomNotStarted() {
    // Name order with NOCASE: "algebra" and "Algebra" compare equal, so their relative order is
    // not fixed by this query.
    final String _sql = "SELECT * FROM classroom WHERE columnStatus=0 ORDER BY classroomName COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"classroom"}, false, new Callable<List<ClassroomEntity>>() {
      @Override
      public List<ClassroomEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClassroomName = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomName");
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfClassroomPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomPermission");
          final int _cursorIndexOfClassroomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomImage");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
          final int _cursorIndexOfColumnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "columnStatus");
          final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "credits");
          final int _cursorIndexOfEnrolType = CursorUtil.getColumnIndexOrThrow(_cursor, "enrolType");
          final int _cursorIndexOfLearningProgressionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionEnabled");
          final int _cursorIndexOfCompletionRules = CursorUtil.getColumnIndexOrThrow(_cursor, "completionRules");
          final int _cursorIndexOfCompletionMinScore = CursorUtil.getColumnIndexOrThrow(_cursor, "completionMinScore");
          final int _cursorIndexOfDefaultTab = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTab");
          final int _cursorIndexOfClassroomProgressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomProgressEnabled");
          final int _cursorIndexOfGroupLevelRole = CursorUtil.getColumnIndexOrThrow(_cursor, "groupLevelRole");
          final int _cursorIndexOfProgramNid = CursorUtil.getColumnIndexOrThrow(_cursor, "programNid");
          final int _cursorIndexOfProgramTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "programTitle");
          final int _cursorIndexOfStudentProjectEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "studentProjectEnabled");
          final int _cursorIndexOfStaffName = CursorUtil.getColumnIndexOrThrow(_cursor, "staffName");
          final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
          final int _cursorIndexOfStaffImage = CursorUtil.getColumnIndexOrThrow(_cursor, "staffImage");
          final int _cursorIndexOfGradebookLatestScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookLatestScore");
          final int _cursorIndexOfGradebookProgressPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookProgressPercent");
          final int _cursorIndexOfGradebookMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookMaxScore");
          final int _cursorIndexOfObjectives = CursorUtil.getColumnIndexOrThrow(_cursor, "objectives");
          final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ClassroomEntity _item;
            _item = new ClassroomEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpClassroomName;
            if (_cursor.isNull(_cursorIndexOfClassroomName)) {
              _tmpClassroomName = null;
            } else {
              _tmpClassroomName = _cursor.getString(_cursorIndexOfClassroomName);
            }
            _item.setClassroomName(_tmpClassroomName);
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            _item.setUnread(_tmpUnread);
            final String _tmpClassroomPermission;
            if (_cursor.isNull(_cursorIndexOfClassroomPermission)) {
              _tmpClassroomPermission = null;
            } else {
              _tmpClassroomPermission = _cursor.getString(_cursorIndexOfClassroomPermission);
            }
            _item.setClassroomPermission(_tmpClassroomPermission);
            final String _tmpClassroomImage;
            if (_cursor.isNull(_cursorIndexOfClassroomImage)) {
              _tmpClassroomImage = null;
            } else {
              _tmpClassroomImage = _cursor.getString(_cursorIndexOfClassroomImage);
            }
            _item.setClassroomImage(_tmpClassroomImage);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpInitials;
            if (_cursor.isNull(_cursorIndexOfInitials)) {
              _tmpInitials = null;
            } else {
              _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
            }
            _item.setInitials(_tmpInitials);
            final int _tmpStarred;
            _tmpStarred = _cursor.getInt(_cursorIndexOfStarred);
            _item.setStarred(_tmpStarred);
            final String _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
            }
            _item.setWeight(_tmpWeight);
            final String _tmpCover;
            if (_cursor.isNull(_cursorIndexOfCover)) {
              _tmpCover = null;
            } else {
              _tmpCover = _cursor.getString(_cursorIndexOfCover);
            }
            _item.setCover(_tmpCover);
            final String _tmpActions;
            if (_cursor.isNull(_cursorIndexOfActions)) {
              _tmpActions = null;
            } else {
              _tmpActions = _cursor.getString(_cursorIndexOfActions);
            }
            _item.setActions(_tmpActions);
            final int _tmpGid;
            _tmpGid = _cursor.getInt(_cursorIndexOfGid);
            _item.setGid(_tmpGid);
            final int _tmpLessonProgression;
            _tmpLessonProgression = _cursor.getInt(_cursorIndexOfLessonProgression);
            _item.setLessonProgression(_tmpLessonProgression);
            final int _tmpColumnStatus;
            // Always 0 in this list because of the WHERE clause.
            _tmpColumnStatus = _cursor.getInt(_cursorIndexOfColumnStatus);
            _item.setColumnStatus(_tmpColumnStatus);
            final String _tmpCredits;
            if (_cursor.isNull(_cursorIndexOfCredits)) {
              _tmpCredits = null;
            } else {
              _tmpCredits = _cursor.getString(_cursorIndexOfCredits);
            }
            _item.setCredits(_tmpCredits);
            final int _tmpEnrolType;
            _tmpEnrolType = _cursor.getInt(_cursorIndexOfEnrolType);
            _item.setEnrolType(_tmpEnrolType);
            final int _tmpLearningProgressionEnabled;
            _tmpLearningProgressionEnabled = _cursor.getInt(_cursorIndexOfLearningProgressionEnabled);
            _item.setLearningProgressionEnabled(_tmpLearningProgressionEnabled);
            final String _tmpCompletionRules;
            if (_cursor.isNull(_cursorIndexOfCompletionRules)) {
              _tmpCompletionRules = null;
            } else {
              _tmpCompletionRules = _cursor.getString(_cursorIndexOfCompletionRules);
            }
            _item.setCompletionRules(_tmpCompletionRules);
            final String _tmpCompletionMinScore;
            if (_cursor.isNull(_cursorIndexOfCompletionMinScore)) {
              _tmpCompletionMinScore = null;
            } else {
              _tmpCompletionMinScore = _cursor.getString(_cursorIndexOfCompletionMinScore);
            }
            _item.setCompletionMinScore(_tmpCompletionMinScore);
            final String _tmpDefaultTab;
            if (_cursor.isNull(_cursorIndexOfDefaultTab)) {
              _tmpDefaultTab = null;
            } else {
              _tmpDefaultTab = _cursor.getString(_cursorIndexOfDefaultTab);
            }
            _item.setDefaultTab(_tmpDefaultTab);
            final int _tmpClassroomProgressEnabled;
            _tmpClassroomProgressEnabled = _cursor.getInt(_cursorIndexOfClassroomProgressEnabled);
            _item.setClassroomProgressEnabled(_tmpClassroomProgressEnabled);
            final String _tmpGroupLevelRole;
            if (_cursor.isNull(_cursorIndexOfGroupLevelRole)) {
              _tmpGroupLevelRole = null;
            } else {
              _tmpGroupLevelRole = _cursor.getString(_cursorIndexOfGroupLevelRole);
            }
            _item.setGroupLevelRole(_tmpGroupLevelRole);
            final int _tmpProgramNid;
            _tmpProgramNid = _cursor.getInt(_cursorIndexOfProgramNid);
            _item.setProgramNid(_tmpProgramNid);
            final String _tmpProgramTitle;
            if (_cursor.isNull(_cursorIndexOfProgramTitle)) {
              _tmpProgramTitle = null;
            } else {
              _tmpProgramTitle = _cursor.getString(_cursorIndexOfProgramTitle);
            }
            _item.setProgramTitle(_tmpProgramTitle);
            final int _tmpStudentProjectEnabled;
            _tmpStudentProjectEnabled = _cursor.getInt(_cursorIndexOfStudentProjectEnabled);
            _item.setStudentProjectEnabled(_tmpStudentProjectEnabled);
            final String _tmpStaffName;
            if (_cursor.isNull(_cursorIndexOfStaffName)) {
              _tmpStaffName = null;
            } else {
              _tmpStaffName = _cursor.getString(_cursorIndexOfStaffName);
            }
            _item.setStaffName(_tmpStaffName);
            final int _tmpStaffId;
            _tmpStaffId = _cursor.getInt(_cursorIndexOfStaffId);
            _item.setStaffId(_tmpStaffId);
            final String _tmpStaffImage;
            if (_cursor.isNull(_cursorIndexOfStaffImage)) {
              _tmpStaffImage = null;
            } else {
              _tmpStaffImage = _cursor.getString(_cursorIndexOfStaffImage);
            }
            _item.setStaffImage(_tmpStaffImage);
            final int _tmpGradebookLatestScore;
            _tmpGradebookLatestScore = _cursor.getInt(_cursorIndexOfGradebookLatestScore);
            _item.setGradebookLatestScore(_tmpGradebookLatestScore);
            final int _tmpGradebookProgressPercent;
            _tmpGradebookProgressPercent = _cursor.getInt(_cursorIndexOfGradebookProgressPercent);
            _item.setGradebookProgressPercent(_tmpGradebookProgressPercent);
            final int _tmpGradebookMaxScore;
            _tmpGradebookMaxScore = _cursor.getInt(_cursorIndexOfGradebookMaxScore);
            _item.setGradebookMaxScore(_tmpGradebookMaxScore);
            final int _tmpObjectives;
            _tmpObjectives = _cursor.getInt(_cursorIndexOfObjectives);
            _item.setObjectives(_tmpObjectives);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query when the callable is finalized.
        _statement.release();
      }
    });
  }

  /**
   * Observable list of classrooms with columnStatus 1, sorted by name case-insensitively. A row
   * leaves this list when updateClassroomStatus writes another value and the table is invalidated.
   */
  @Override
  public LiveData<List<ClassroomEntity>> getClassroomCompleted() {
    // Exact match on 1; rows with NULL or any other status are excluded.
    final String _sql = "SELECT * FROM classroom WHERE columnStatus=1 ORDER BY classroomName COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"classroom"}, false, new Callable<List<ClassroomEntity>>() {
      @Override
      public List<ClassroomEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClassroomName = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomName");
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfClassroomPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomPermission");
          final int _cursorIndexOfClassroomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomImage");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
          final int _cursorIndexOfColumnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "columnStatus");
          final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "credits");
          final int _cursorIndexOfEnrolType = CursorUtil.getColumnIndexOrThrow(_cursor, "enrolType");
          final int _cursorIndexOfLearningProgressionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionEnabled");
          final int _cursorIndexOfCompletionRules = CursorUtil.getColumnIndexOrThrow(_cursor, "completionRules");
          final int _cursorIndexOfCompletionMinScore = CursorUtil.getColumnIndexOrThrow(_cursor, "completionMinScore");
          final int _cursorIndexOfDefaultTab = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTab");
          final int _cursorIndexOfClassroomProgressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomProgressEnabled");
          final int _cursorIndexOfGroupLevelRole = CursorUtil.getColumnIndexOrThrow(_cursor, "groupLevelRole");
          final int _cursorIndexOfProgramNid = CursorUtil.getColumnIndexOrThrow(_cursor, "programNid");
          final int _cursorIndexOfProgramTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "programTitle");
          final int _cursorIndexOfStudentProjectEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "studentProjectEnabled");
          final int _cursorIndexOfStaffName = CursorUtil.getColumnIndexOrThrow(_cursor, "staffName");
          final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
          final int _cursorIndexOfStaffImage = CursorUtil.getColumnIndexOrThrow(_cursor, "staffImage");
          final int _cursorIndexOfGradebookLatestScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookLatestScore");
          final int _cursorIndexOfGradebookProgressPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookProgressPercent");
          final int _cursorIndexOfGradebookMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookMaxScore");
          final int _cursorIndexOfObjectives = CursorUtil.getColumnIndexOrThrow(_cursor, "objectives");
          final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ClassroomEntity _item;
            _item = new ClassroomEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpClassroomName;
            if (_cursor.isNull(_cursorIndexOfClassroomName)) {
              _tmpClassroomName = null;
            } else {
              _tmpClassroomName = _cursor.getString(_cursorIndexOfClassroomName);
            }
            _item.setClassroomName(_tmpClassroomName);
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            _item.setUnread(_tmpUnread);
            final String _tmpClassroomPermission;
            if (_cursor.isNull(_cursorIndexOfClassroomPermission)) {
              _tmpClassroomPermission = null;
            } else {
              _tmpClassroomPermission = _cursor.getString(_cursorIndexOfClassroomPermission);
            }
            _item.setClassroomPermission(_tmpClassroomPermission);
            final String _tmpClassroomImage;
            if (_cursor.isNull(_cursorIndexOfClassroomImage)) {
              _tmpClassroomImage = null;
            } else {
              _tmpClassroomImage = _cursor.getString(_cursorIndexOfClassroomImage);
            }
            _item.setClassroomImage(_tmpClassroomImage);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpInitials;
            if (_cursor.isNull(_cursorIndexOfInitials)) {
              _tmpInitials = null;
            } else {
              _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
            }
            _item.setInitials(_tmpInitials);
            final int _tmpStarred;
            _tmpStarred = _cursor.getInt(_cursorIndexOfStarred);
            _item.setStarred(_tmpStarred);
            final String _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
            }
            _item.setWeight(_tmpWeight);
            final String _tmpCover;
            if (_cursor.isNull(_cursorIndexOfCover)) {
              _tmpCover = null;
            } else {
              _tmpCover = _cursor.getString(_cursorIndexOfCover);
            }
            _item.setCover(_tmpCover);
            final String _tmpActions;
            if (_cursor.isNull(_cursorIndexOfActions)) {
              _tmpActions = null;
            } else {
              _tmpActions = _cursor.getString(_cursorIndexOfActions);
            }
            _item.setActions(_tmpActions);
            final int _tmpGid;
            _tmpGid = _cursor.getInt(_cursorIndexOfGid);
            _item.setGid(_tmpGid);
            final int _tmpLessonProgression;
            _tmpLessonProgression = _cursor.getInt(_cursorIndexOfLessonProgression);
            _item.setLessonProgression(_tmpLessonProgression);
            final int _tmpColumnStatus;
            // Always 1 in this result, matching the filter.
            _tmpColumnStatus = _cursor.getInt(_cursorIndexOfColumnStatus);
            _item.setColumnStatus(_tmpColumnStatus);
            final String _tmpCredits;
            if (_cursor.isNull(_cursorIndexOfCredits)) {
              _tmpCredits = null;
            } else {
              _tmpCredits = _cursor.getString(_cursorIndexOfCredits);
            }
            _item.setCredits(_tmpCredits);
            final int _tmpEnrolType;
            _tmpEnrolType = _cursor.getInt(_cursorIndexOfEnrolType);
            _item.setEnrolType(_tmpEnrolType);
            final int _tmpLearningProgressionEnabled;
            _tmpLearningProgressionEnabled = _cursor.getInt(_cursorIndexOfLearningProgressionEnabled);
            _item.setLearningProgressionEnabled(_tmpLearningProgressionEnabled);
            final String _tmpCompletionRules;
            if (_cursor.isNull(_cursorIndexOfCompletionRules)) {
              _tmpCompletionRules = null;
            } else {
              _tmpCompletionRules = _cursor.getString(_cursorIndexOfCompletionRules);
            }
            _item.setCompletionRules(_tmpCompletionRules);
            final String _tmpCompletionMinScore;
            if (_cursor.isNull(_cursorIndexOfCompletionMinScore)) {
              _tmpCompletionMinScore = null;
            } else {
              _tmpCompletionMinScore = _cursor.getString(_cursorIndexOfCompletionMinScore);
            }
            _item.setCompletionMinScore(_tmpCompletionMinScore);
            final String _tmpDefaultTab;
            if (_cursor.isNull(_cursorIndexOfDefaultTab)) {
              _tmpDefaultTab = null;
            } else {
              _tmpDefaultTab = _cursor.getString(_cursorIndexOfDefaultTab);
            }
            _item.setDefaultTab(_tmpDefaultTab);
            final int _tmpClassroomProgressEnabled;
            _tmpClassroomProgressEnabled = _cursor.getInt(_cursorIndexOfClassroomProgressEnabled);
            _item.setClassroomProgressEnabled(_tmpClassroomProgressEnabled);
            final String _tmpGroupLevelRole;
            if (_cursor.isNull(_cursorIndexOfGroupLevelRole)) {
              _tmpGroupLevelRole = null;
            } else {
              _tmpGroupLevelRole = _cursor.getString(_cursorIndexOfGroupLevelRole);
            }
            _item.setGroupLevelRole(_tmpGroupLevelRole);
            final int _tmpProgramNid;
            _tmpProgramNid = _cursor.getInt(_cursorIndexOfProgramNid);
            _item.setProgramNid(_tmpProgramNid);
            final String _tmpProgramTitle;
            if (_cursor.isNull(_cursorIndexOfProgramTitle)) {
              _tmpProgramTitle = null;
            } else {
              _tmpProgramTitle = _cursor.getString(_cursorIndexOfProgramTitle);
            }
            _item.setProgramTitle(_tmpProgramTitle);
            final int _tmpStudentProjectEnabled;
            _tmpStudentProjectEnabled = _cursor.getInt(_cursorIndexOfStudentProjectEnabled);
            _item.setStudentProjectEnabled(_tmpStudentProjectEnabled);
            final String _tmpStaffName;
            if (_cursor.isNull(_cursorIndexOfStaffName)) {
              _tmpStaffName = null;
            } else {
              _tmpStaffName = _cursor.getString(_cursorIndexOfStaffName);
            }
            _item.setStaffName(_tmpStaffName);
            final int _tmpStaffId;
            _tmpStaffId = _cursor.getInt(_cursorIndexOfStaffId);
            _item.setStaffId(_tmpStaffId);
            final String _tmpStaffImage;
            if (_cursor.isNull(_cursorIndexOfStaffImage)) {
              _tmpStaffImage = null;
            } else {
              _tmpStaffImage = _cursor.getString(_cursorIndexOfStaffImage);
            }
            _item.setStaffImage(_tmpStaffImage);
            final int _tmpGradebookLatestScore;
            _tmpGradebookLatestScore = _cursor.getInt(_cursorIndexOfGradebookLatestScore);
            _item.setGradebookLatestScore(_tmpGradebookLatestScore);
            final int _tmpGradebookProgressPercent;
            _tmpGradebookProgressPercent = _cursor.getInt(_cursorIndexOfGradebookProgressPercent);
            _item.setGradebookProgressPercent(_tmpGradebookProgressPercent);
            final int _tmpGradebookMaxScore;
            _tmpGradebookMaxScore = _cursor.getInt(_cursorIndexOfGradebookMaxScore);
            _item.setGradebookMaxScore(_tmpGradebookMaxScore);
            final int _tmpObjectives;
            _tmpObjectives = _cursor.getInt(_cursorIndexOfObjectives);
            _item.setObjectives(_tmpObjectives);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Finalization gives the pooled query back.
        _statement.release();
      }
    });
  }

  /**
   * Observable list of every classroom sorted case-insensitively by name, with NULL names first.
   * Same rows as getClassroomsMainThread, but in a defined order.
   */
  @Override
  public LiveData<List<ClassroomEntity>> getClassroomsByName() {
    // No filter and no placeholders; the only difference from the weight-sorted list is the ORDER
    // BY clause.
    final String _sql = "SELECT * FROM classroom ORDER BY classroomName COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"classroom"}, false, new Callable<List<ClassroomEntity>>() {
      @Override
      public List<ClassroomEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClassroomName = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomName");
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfClassroomPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomPermission");
          final int _cursorIndexOfClassroomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomImage");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
          final int _cursorIndexOfColumnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "columnStatus");
          final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "credits");
          final int _cursorIndexOfEnrolType = CursorUtil.getColumnIndexOrThrow(_cursor, "enrolType");
          final int _cursorIndexOfLearningProgressionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionEnabled");
          final int _cursorIndexOfCompletionRules = CursorUtil.getColumnIndexOrThrow(_cursor, "completionRules");
          final int _cursorIndexOfCompletionMinScore = CursorUtil.getColumnIndexOrThrow(_cursor, "completionMinScore");
          final int _cursorIndexOfDefaultTab = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTab");
          final int _cursorIndexOfClassroomProgressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomProgressEnabled");
          final int _cursorIndexOfGroupLevelRole = CursorUtil.getColumnIndexOrThrow(_cursor, "groupLevelRole");
          final int _cursorIndexOfProgramNid = CursorUtil.getColumnIndexOrThrow(_cursor, "programNid");
          final int _cursorIndexOfProgramTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "programTitle");
          final int _cursorIndexOfStudentProjectEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "studentProjectEnabled");
          final int _cursorIndexOfStaffName = CursorUtil.getColumnIndexOrThrow(_cursor, "staffName");
          final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
          final int _cursorIndexOfStaffImage = CursorUtil.getColumnIndexOrThrow(_cursor, "staffImage");
          final int _cursorIndexOfGradebookLatestScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookLatestScore");
          final int _cursorIndexOfGradebookProgressPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookProgressPercent");
          final int _cursorIndexOfGradebookMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookMaxScore");
          final int _cursorIndexOfObjectives = CursorUtil.getColumnIndexOrThrow(_cursor, "objectives");
          final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ClassroomEntity _item;
            _item = new ClassroomEntity();
            // Here integer fields are set straight from the cursor without a local; the result is
            // the same as the local-variable form used by the other list methods.
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            final String _tmpClassroomName;
            if (_cursor.isNull(_cursorIndexOfClassroomName)) {
              _tmpClassroomName = null;
            } else {
              _tmpClassroomName = _cursor.getString(_cursorIndexOfClassroomName);
            }
            _item.setClassroomName(_tmpClassroomName);
            _item.setUnread(_cursor.getInt(_cursorIndexOfUnread));
            final String _tmpClassroomPermission;
            if (_cursor.isNull(_cursorIndexOfClassroomPermission)) {
              _tmpClassroomPermission = null;
            } else {
              _tmpClassroomPermission = _cursor.getString(_cursorIndexOfClassroomPermission);
            }
            _item.setClassroomPermission(_tmpClassroomPermission);
            final String _tmpClassroomImage;
            if (_cursor.isNull(_cursorIndexOfClassroomImage)) {
              _tmpClassroomImage = null;
            } else {
              _tmpClassroomImage = _cursor.getString(_cursorIndexOfClassroomImage);
            }
            _item.setClassroomImage(_tmpClassroomImage);
            _item.setType(_cursor.getInt(_cursorIndexOfType));
            final String _tmpInitials;
            if (_cursor.isNull(_cursorIndexOfInitials)) {
              _tmpInitials = null;
            } else {
              _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
            }
            _item.setInitials(_tmpInitials);
            _item.setStarred(_cursor.getInt(_cursorIndexOfStarred));
            final String _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
            }
            _item.setWeight(_tmpWeight);
            final String _tmpCover;
            if (_cursor.isNull(_cursorIndexOfCover)) {
              _tmpCover = null;
            } else {
              _tmpCover = _cursor.getString(_cursorIndexOfCover);
            }
            _item.setCover(_tmpCover);
            final String _tmpActions;
            if (_cursor.isNull(_cursorIndexOfActions)) {
              _tmpActions = null;
            } else {
              _tmpActions = _cursor.getString(_cursorIndexOfActions);
            }
            _item.setActions(_tmpActions);
            _item.setGid(_cursor.getInt(_cursorIndexOfGid));
            _item.setLessonProgression(_cursor.getInt(_cursorIndexOfLessonProgression));
            _item.setColumnStatus(_cursor.getInt(_cursorIndexOfColumnStatus));
            final String _tmpCredits;
            if (_cursor.isNull(_cursorIndexOfCredits)) {
              _tmpCredits = null;
            } else {
              _tmpCredits = _cursor.getString(_cursorIndexOfCredits);
            }
            _item.setCredits(_tmpCredits);
            _item.setEnrolType(_cursor.getInt(_cursorIndexOfEnrolType));
            _item.setLearningProgressionEnabled(_cursor.getInt(_cursorIndexOfLearningProgressionEnabled));
            final String _tmpCompletionRules;
            if (_cursor.isNull(_cursorIndexOfCompletionRules)) {
              _tmpCompletionRules = null;
            } else {
              _tmpCompletionRules = _cursor.getString(_cursorIndexOfCompletionRules);
            }
            _item.setCompletionRules(_tmpCompletionRules);
            final String _tmpCompletionMinScore;
            if (_cursor.isNull(_cursorIndexOfCompletionMinScore)) {
              _tmpCompletionMinScore = null;
            } else {
              _tmpCompletionMinScore = _cursor.getString(_cursorIndexOfCompletionMinScore);
            }
            _item.setCompletionMinScore(_tmpCompletionMinScore);
            final String _tmpDefaultTab;
            if (_cursor.isNull(_cursorIndexOfDefaultTab)) {
              _tmpDefaultTab = null;
            } else {
              _tmpDefaultTab = _cursor.getString(_cursorIndexOfDefaultTab);
            }
            _item.setDefaultTab(_tmpDefaultTab);
            _item.setClassroomProgressEnabled(_cursor.getInt(_cursorIndexOfClassroomProgressEnabled));
            final String _tmpGroupLevelRole;
            if (_cursor.isNull(_cursorIndexOfGroupLevelRole)) {
              _tmpGroupLevelRole = null;
            } else {
              _tmpGroupLevelRole = _cursor.getString(_cursorIndexOfGroupLevelRole);
            }
            _item.setGroupLevelRole(_tmpGroupLevelRole);
            _item.setProgramNid(_cursor.getInt(_cursorIndexOfProgramNid));
            final String _tmpProgramTitle;
            if (_cursor.isNull(_cursorIndexOfProgramTitle)) {
              _tmpProgramTitle = null;
            } else {
              _tmpProgramTitle = _cursor.getString(_cursorIndexOfProgramTitle);
            }
            _item.setProgramTitle(_tmpProgramTitle);
            _item.setStudentProjectEnabled(_cursor.getInt(_cursorIndexOfStudentProjectEnabled));
            final String _tmpStaffName;
            if (_cursor.isNull(_cursorIndexOfStaffName)) {
              _tmpStaffName = null;
            } else {
              _tmpStaffName = _cursor.getString(_cursorIndexOfStaffName);
            }
            _item.setStaffName(_tmpStaffName);
            _item.setStaffId(_cursor.getInt(_cursorIndexOfStaffId));
            final String _tmpStaffImage;
            if (_cursor.isNull(_cursorIndexOfStaffImage)) {
              _tmpStaffImage = null;
            } else {
              _tmpStaffImage = _cursor.getString(_cursorIndexOfStaffImage);
            }
            _item.setStaffImage(_tmpStaffImage);
            _item.setGradebookLatestScore(_cursor.getInt(_cursorIndexOfGradebookLatestScore));
            _item.setGradebookProgressPercent(_cursor.getInt(_cursorIndexOfGradebookProgressPercent));
            _item.setGradebookMaxScore(_cursor.getInt(_cursorIndexOfGradebookMaxScore));
            _item.setObjectives(_cursor.getInt(_cursorIndexOfObjectives));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query when the callable is finalized.
        _statement.release();
      }
    });
  }

  /**
   * Observable list of classrooms whose name matches a LIKE pattern supplied by the caller. The
   * pattern is bound at call time, so a search box must call this method again for each new search
   * text.
   */
  @Override
  public LiveData<List<ClassroomEntity>> getSearchClassrooms(String value) {
    // The bound value is used as the whole pattern: without wildcards it matches only names equal
    // to it. A caller looking for a substring must add them, for example "%math%" matches "Applied
    // Mathematics" because SQLite's LIKE ignores ASCII case by default. There is no ORDER BY, so
    // the result order is unspecified.
    final String _sql = "SELECT * FROM classroom WHERE classroomName LIKE ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null value binds SQL NULL; LIKE NULL is never true, so the LiveData then emits an empty
    // list.
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    // Re-searches after every write to classroom, keeping the result in step with inserted or
    // deleted rows.
    return __db.getInvalidationTracker().createLiveData(new String[]{"classroom"}, false, new Callable<List<ClassroomEntity>>() {
      @Override
      public List<ClassroomEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfClassroomName = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomName");
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfClassroomPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomPermission");
          final int _cursorIndexOfClassroomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomImage");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
          final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
          final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
          final int _cursorIndexOfColumnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "columnStatus");
          final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "credits");
          final int _cursorIndexOfEnrolType = CursorUtil.getColumnIndexOrThrow(_cursor, "enrolType");
          final int _cursorIndexOfLearningProgressionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionEnabled");
          final int _cursorIndexOfCompletionRules = CursorUtil.getColumnIndexOrThrow(_cursor, "completionRules");
          final int _cursorIndexOfCompletionMinScore = CursorUtil.getColumnIndexOrThrow(_cursor, "completionMinScore");
          final int _cursorIndexOfDefaultTab = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTab");
          final int _cursorIndexOfClassroomProgressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomProgressEnabled");
          final int _cursorIndexOfGroupLevelRole = CursorUtil.getColumnIndexOrThrow(_cursor, "groupLevelRole");
          final int _cursorIndexOfProgramNid = CursorUtil.getColumnIndexOrThrow(_cursor, "programNid");
          final int _cursorIndexOfProgramTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "programTitle");
          final int _cursorIndexOfStudentProjectEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "studentProjectEnabled");
          final int _cursorIndexOfStaffName = CursorUtil.getColumnIndexOrThrow(_cursor, "staffName");
          final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
          final int _cursorIndexOfStaffImage = CursorUtil.getColumnIndexOrThrow(_cursor, "staffImage");
          final int _cursorIndexOfGradebookLatestScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookLatestScore");
          final int _cursorIndexOfGradebookProgressPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookProgressPercent");
          final int _cursorIndexOfGradebookMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookMaxScore");
          final int _cursorIndexOfObjectives = CursorUtil.getColumnIndexOrThrow(_cursor, "objectives");
          // Presized to the number of matches; no match gives an empty list.
          final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ClassroomEntity _item;
            _item = new ClassroomEntity();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            final String _tmpClassroomName;
            if (_cursor.isNull(_cursorIndexOfClassroomName)) {
              _tmpClassroomName = null;
            } else {
              _tmpClassroomName = _cursor.getString(_cursorIndexOfClassroomName);
            }
            _item.setClassroomName(_tmpClassroomName);
            _item.setUnread(_cursor.getInt(_cursorIndexOfUnread));
            final String _tmpClassroomPermission;
            if (_cursor.isNull(_cursorIndexOfClassroomPermission)) {
              _tmpClassroomPermission = null;
            } else {
              _tmpClassroomPermission = _cursor.getString(_cursorIndexOfClassroomPermission);
            }
            _item.setClassroomPermission(_tmpClassroomPermission);
            final String _tmpClassroomImage;
            if (_cursor.isNull(_cursorIndexOfClassroomImage)) {
              _tmpClassroomImage = null;
            } else {
              _tmpClassroomImage = _cursor.getString(_cursorIndexOfClassroomImage);
            }
            _item.setClassroomImage(_tmpClassroomImage);
            _item.setType(_cursor.getInt(_cursorIndexOfType));
            final String _tmpInitials;
            if (_cursor.isNull(_cursorIndexOfInitials)) {
              _tmpInitials = null;
            } else {
              _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
            }
            _item.setInitials(_tmpInitials);
            _item.setStarred(_cursor.getInt(_cursorIndexOfStarred));
            final String _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
            }
            _item.setWeight(_tmpWeight);
            final String _tmpCover;
            if (_cursor.isNull(_cursorIndexOfCover)) {
              _tmpCover = null;
            } else {
              _tmpCover = _cursor.getString(_cursorIndexOfCover);
            }
            _item.setCover(_tmpCover);
            final String _tmpActions;
            if (_cursor.isNull(_cursorIndexOfActions)) {
              _tmpActions = null;
            } else {
              _tmpActions = _cursor.getString(_cursorIndexOfActions);
            }
            _item.setActions(_tmpActions);
            _item.setGid(_cursor.getInt(_cursorIndexOfGid));
            _item.setLessonProgression(_cursor.getInt(_cursorIndexOfLessonProgression));
            _item.setColumnStatus(_cursor.getInt(_cursorIndexOfColumnStatus));
            final String _tmpCredits;
            if (_cursor.isNull(_cursorIndexOfCredits)) {
              _tmpCredits = null;
            } else {
              _tmpCredits = _cursor.getString(_cursorIndexOfCredits);
            }
            _item.setCredits(_tmpCredits);
            _item.setEnrolType(_cursor.getInt(_cursorIndexOfEnrolType));
            _item.setLearningProgressionEnabled(_cursor.getInt(_cursorIndexOfLearningProgressionEnabled));
            final String _tmpCompletionRules;
            if (_cursor.isNull(_cursorIndexOfCompletionRules)) {
              _tmpCompletionRules = null;
            } else {
              _tmpCompletionRules = _cursor.getString(_cursorIndexOfCompletionRules);
            }
            _item.setCompletionRules(_tmpCompletionRules);
            final String _tmpCompletionMinScore;
            if (_cursor.isNull(_cursorIndexOfCompletionMinScore)) {
              _tmpCompletionMinScore = null;
            } else {
              _tmpCompletionMinScore = _cursor.getString(_cursorIndexOfCompletionMinScore);
            }
            _item.setCompletionMinScore(_tmpCompletionMinScore);
            final String _tmpDefaultTab;
            if (_cursor.isNull(_cursorIndexOfDefaultTab)) {
              _tmpDefaultTab = null;
            } else {
              _tmpDefaultTab = _cursor.getString(_cursorIndexOfDefaultTab);
            }
            _item.setDefaultTab(_tmpDefaultTab);
            _item.setClassroomProgressEnabled(_cursor.getInt(_cursorIndexOfClassroomProgressEnabled));
            final String _tmpGroupLevelRole;
            if (_cursor.isNull(_cursorIndexOfGroupLevelRole)) {
              _tmpGroupLevelRole = null;
            } else {
              _tmpGroupLevelRole = _cursor.getString(_cursorIndexOfGroupLevelRole);
            }
            _item.setGroupLevelRole(_tmpGroupLevelRole);
            _item.setProgramNid(_cursor.getInt(_cursorIndexOfProgramNid));
            final String _tmpProgramTitle;
            if (_cursor.isNull(_cursorIndexOfProgramTitle)) {
              _tmpProgramTitle = null;
            } else {
              _tmpProgramTitle = _cursor.getString(_cursorIndexOfProgramTitle);
            }
            _item.setProgramTitle(_tmpProgramTitle);
            _item.setStudentProjectEnabled(_cursor.getInt(_cursorIndexOfStudentProjectEnabled));
            final String _tmpStaffName;
            if (_cursor.isNull(_cursorIndexOfStaffName)) {
              _tmpStaffName = null;
            } else {
              _tmpStaffName = _cursor.getString(_cursorIndexOfStaffName);
            }
            _item.setStaffName(_tmpStaffName);
            _item.setStaffId(_cursor.getInt(_cursorIndexOfStaffId));
            final String _tmpStaffImage;
            if (_cursor.isNull(_cursorIndexOfStaffImage)) {
              _tmpStaffImage = null;
            } else {
              _tmpStaffImage = _cursor.getString(_cursorIndexOfStaffImage);
            }
            _item.setStaffImage(_tmpStaffImage);
            _item.setGradebookLatestScore(_cursor.getInt(_cursorIndexOfGradebookLatestScore));
            _item.setGradebookProgressPercent(_cursor.getInt(_cursorIndexOfGradebookProgressPercent));
            _item.setGradebookMaxScore(_cursor.getInt(_cursorIndexOfGradebookMaxScore));
            _item.setObjectives(_cursor.getInt(_cursorIndexOfObjectives));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query once the callable is finalized.
        _statement.release();
      }
    });
  }

  /**
   * Blocking list of every classroom in ascending weight order, read once on the calling thread.
   * Same SQL as getClassroomsByWeight, but the result is a plain list that does not update.
   */
  @Override
  public List<ClassroomEntity> getClassroomsByWeightMainThread() {
    final String _sql = "SELECT * FROM classroom ORDER BY weight";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The blocking path checks the thread's transaction state before querying.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClassroomName = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomName");
      final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfClassroomPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomPermission");
      final int _cursorIndexOfClassroomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomImage");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
      final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
      final int _cursorIndexOfColumnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "columnStatus");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "credits");
      final int _cursorIndexOfEnrolType = CursorUtil.getColumnIndexOrThrow(_cursor, "enrolType");
      final int _cursorIndexOfLearningProgressionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionEnabled");
      final int _cursorIndexOfCompletionRules = CursorUtil.getColumnIndexOrThrow(_cursor, "completionRules");
      final int _cursorIndexOfCompletionMinScore = CursorUtil.getColumnIndexOrThrow(_cursor, "completionMinScore");
      final int _cursorIndexOfDefaultTab = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTab");
      final int _cursorIndexOfClassroomProgressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomProgressEnabled");
      final int _cursorIndexOfGroupLevelRole = CursorUtil.getColumnIndexOrThrow(_cursor, "groupLevelRole");
      final int _cursorIndexOfProgramNid = CursorUtil.getColumnIndexOrThrow(_cursor, "programNid");
      final int _cursorIndexOfProgramTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "programTitle");
      final int _cursorIndexOfStudentProjectEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "studentProjectEnabled");
      final int _cursorIndexOfStaffName = CursorUtil.getColumnIndexOrThrow(_cursor, "staffName");
      final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
      final int _cursorIndexOfStaffImage = CursorUtil.getColumnIndexOrThrow(_cursor, "staffImage");
      final int _cursorIndexOfGradebookLatestScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookLatestScore");
      final int _cursorIndexOfGradebookProgressPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookProgressPercent");
      final int _cursorIndexOfGradebookMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookMaxScore");
      final int _cursorIndexOfObjectives = CursorUtil.getColumnIndexOrThrow(_cursor, "objectives");
      // Presized to the row count; an empty table gives an empty list.
      final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ClassroomEntity _item;
        _item = new ClassroomEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpClassroomName;
        if (_cursor.isNull(_cursorIndexOfClassroomName)) {
          _tmpClassroomName = null;
        } else {
          _tmpClassroomName = _cursor.getString(_cursorIndexOfClassroomName);
        }
        _item.setClassroomName(_tmpClassroomName);
        final int _tmpUnread;
        _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        _item.setUnread(_tmpUnread);
        final String _tmpClassroomPermission;
        if (_cursor.isNull(_cursorIndexOfClassroomPermission)) {
          _tmpClassroomPermission = null;
        } else {
          _tmpClassroomPermission = _cursor.getString(_cursorIndexOfClassroomPermission);
        }
        _item.setClassroomPermission(_tmpClassroomPermission);
        final String _tmpClassroomImage;
        if (_cursor.isNull(_cursorIndexOfClassroomImage)) {
          _tmpClassroomImage = null;
        } else {
          _tmpClassroomImage = _cursor.getString(_cursorIndexOfClassroomImage);
        }
        _item.setClassroomImage(_tmpClassroomImage);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpInitials;
        if (_cursor.isNull(_cursorIndexOfInitials)) {
          _tmpInitials = null;
        } else {
          _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
        }
        _item.setInitials(_tmpInitials);
        final int _tmpStarred;
        _tmpStarred = _cursor.getInt(_cursorIndexOfStarred);
        _item.setStarred(_tmpStarred);
        final String _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
        }
        _item.setWeight(_tmpWeight);
        final String _tmpCover;
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _tmpCover = null;
        } else {
          _tmpCover = _cursor.getString(_cursorIndexOfCover);
        }
        _item.setCover(_tmpCover);
        final String _tmpActions;
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _tmpActions = null;
        } else {
          _tmpActions = _cursor.getString(_cursorIndexOfActions);
        }
        _item.setActions(_tmpActions);
        final int _tmpGid;
        _tmpGid = _cursor.getInt(_cursorIndexOfGid);
        _item.setGid(_tmpGid);
        final int _tmpLessonProgression;
        _tmpLessonProgression = _cursor.getInt(_cursorIndexOfLessonProgression);
        _item.setLessonProgression(_tmpLessonProgression);
        final int _tmpColumnStatus;
        _tmpColumnStatus = _cursor.getInt(_cursorIndexOfColumnStatus);
        _item.setColumnStatus(_tmpColumnStatus);
        final String _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getString(_cursorIndexOfCredits);
        }
        _item.setCredits(_tmpCredits);
        final int _tmpEnrolType;
        _tmpEnrolType = _cursor.getInt(_cursorIndexOfEnrolType);
        _item.setEnrolType(_tmpEnrolType);
        final int _tmpLearningProgressionEnabled;
        _tmpLearningProgressionEnabled = _cursor.getInt(_cursorIndexOfLearningProgressionEnabled);
        _item.setLearningProgressionEnabled(_tmpLearningProgressionEnabled);
        final String _tmpCompletionRules;
        if (_cursor.isNull(_cursorIndexOfCompletionRules)) {
          _tmpCompletionRules = null;
        } else {
          _tmpCompletionRules = _cursor.getString(_cursorIndexOfCompletionRules);
        }
        _item.setCompletionRules(_tmpCompletionRules);
        final String _tmpCompletionMinScore;
        if (_cursor.isNull(_cursorIndexOfCompletionMinScore)) {
          _tmpCompletionMinScore = null;
        } else {
          _tmpCompletionMinScore = _cursor.getString(_cursorIndexOfCompletionMinScore);
        }
        _item.setCompletionMinScore(_tmpCompletionMinScore);
        final String _tmpDefaultTab;
        if (_cursor.isNull(_cursorIndexOfDefaultTab)) {
          _tmpDefaultTab = null;
        } else {
          _tmpDefaultTab = _cursor.getString(_cursorIndexOfDefaultTab);
        }
        _item.setDefaultTab(_tmpDefaultTab);
        final int _tmpClassroomProgressEnabled;
        _tmpClassroomProgressEnabled = _cursor.getInt(_cursorIndexOfClassroomProgressEnabled);
        _item.setClassroomProgressEnabled(_tmpClassroomProgressEnabled);
        final String _tmpGroupLevelRole;
        if (_cursor.isNull(_cursorIndexOfGroupLevelRole)) {
          _tmpGroupLevelRole = null;
        } else {
          _tmpGroupLevelRole = _cursor.getString(_cursorIndexOfGroupLevelRole);
        }
        _item.setGroupLevelRole(_tmpGroupLevelRole);
        final int _tmpProgramNid;
        _tmpProgramNid = _cursor.getInt(_cursorIndexOfProgramNid);
        _item.setProgramNid(_tmpProgramNid);
        final String _tmpProgramTitle;
        if (_cursor.isNull(_cursorIndexOfProgramTitle)) {
          _tmpProgramTitle = null;
        } else {
          _tmpProgramTitle = _cursor.getString(_cursorIndexOfProgramTitle);
        }
        _item.setProgramTitle(_tmpProgramTitle);
        final int _tmpStudentProjectEnabled;
        _tmpStudentProjectEnabled = _cursor.getInt(_cursorIndexOfStudentProjectEnabled);
        _item.setStudentProjectEnabled(_tmpStudentProjectEnabled);
        final String _tmpStaffName;
        if (_cursor.isNull(_cursorIndexOfStaffName)) {
          _tmpStaffName = null;
        } else {
          _tmpStaffName = _cursor.getString(_cursorIndexOfStaffName);
        }
        _item.setStaffName(_tmpStaffName);
        final int _tmpStaffId;
        _tmpStaffId = _cursor.getInt(_cursorIndexOfStaffId);
        _item.setStaffId(_tmpStaffId);
        final String _tmpStaffImage;
        if (_cursor.isNull(_cursorIndexOfStaffImage)) {
          _tmpStaffImage = null;
        } else {
          _tmpStaffImage = _cursor.getString(_cursorIndexOfStaffImage);
        }
        _item.setStaffImage(_tmpStaffImage);
        final int _tmpGradebookLatestScore;
        _tmpGradebookLatestScore = _cursor.getInt(_cursorIndexOfGradebookLatestScore);
        _item.setGradebookLatestScore(_tmpGradebookLatestScore);
        final int _tmpGradebookProgressPercent;
        _tmpGradebookProgressPercent = _cursor.getInt(_cursorIndexOfGradebookProgressPercent);
        _item.setGradebookProgressPercent(_tmpGradebookProgressPercent);
        final int _tmpGradebookMaxScore;
        _tmpGradebookMaxScore = _cursor.getInt(_cursorIndexOfGradebookMaxScore);
        _item.setGradebookMaxScore(_tmpGradebookMaxScore);
        final int _tmpObjectives;
        _tmpObjectives = _cursor.getInt(_cursorIndexOfObjectives);
        _item.setObjectives(_tmpObjectives);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query goes back after the cursor is closed, on every path.
      _statement.release();
    }
  }

  /**
   * Blocking list of starred classrooms by weight; it runs the same SQL as
   * getStarredClassroomsMain, so both return the same rows in the same order.
   */
  @Override
  public List<ClassroomEntity> getClassroomsStarredMain() {
    // Exact match on starred=1, ascending weight, NULL weights first.
    final String _sql = "SELECT * FROM classroom WHERE starred=1 ORDER BY weight";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfClassroomName = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomName");
      final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfClassroomPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomPermission");
      final int _cursorIndexOfClassroomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomImage");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
      final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfLessonProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonProgression");
      final int _cursorIndexOfColumnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "columnStatus");
      final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "credits");
      final int _cursorIndexOfEnrolType = CursorUtil.getColumnIndexOrThrow(_cursor, "enrolType");
      final int _cursorIndexOfLearningProgressionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "learningProgressionEnabled");
      final int _cursorIndexOfCompletionRules = CursorUtil.getColumnIndexOrThrow(_cursor, "completionRules");
      final int _cursorIndexOfCompletionMinScore = CursorUtil.getColumnIndexOrThrow(_cursor, "completionMinScore");
      final int _cursorIndexOfDefaultTab = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultTab");
      final int _cursorIndexOfClassroomProgressEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomProgressEnabled");
      final int _cursorIndexOfGroupLevelRole = CursorUtil.getColumnIndexOrThrow(_cursor, "groupLevelRole");
      final int _cursorIndexOfProgramNid = CursorUtil.getColumnIndexOrThrow(_cursor, "programNid");
      final int _cursorIndexOfProgramTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "programTitle");
      final int _cursorIndexOfStudentProjectEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "studentProjectEnabled");
      final int _cursorIndexOfStaffName = CursorUtil.getColumnIndexOrThrow(_cursor, "staffName");
      final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
      final int _cursorIndexOfStaffImage = CursorUtil.getColumnIndexOrThrow(_cursor, "staffImage");
      final int _cursorIndexOfGradebookLatestScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookLatestScore");
      final int _cursorIndexOfGradebookProgressPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookProgressPercent");
      final int _cursorIndexOfGradebookMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "gradebookMaxScore");
      final int _cursorIndexOfObjectives = CursorUtil.getColumnIndexOrThrow(_cursor, "objectives");
      // Presized to the count of starred rows; none gives an empty list.
      final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ClassroomEntity _item;
        _item = new ClassroomEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpClassroomName;
        if (_cursor.isNull(_cursorIndexOfClassroomName)) {
          _tmpClassroomName = null;
        } else {
          _tmpClassroomName = _cursor.getString(_cursorIndexOfClassroomName);
        }
        _item.setClassroomName(_tmpClassroomName);
        final int _tmpUnread;
        _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        _item.setUnread(_tmpUnread);
        final String _tmpClassroomPermission;
        if (_cursor.isNull(_cursorIndexOfClassroomPermission)) {
          _tmpClassroomPermission = null;
        } else {
          _tmpClassroomPermission = _cursor.getString(_cursorIndexOfClassroomPermission);
        }
        _item.setClassroomPermission(_tmpClassroomPermission);
        final String _tmpClassroomImage;
        if (_cursor.isNull(_cursorIndexOfClassroomImage)) {
          _tmpClassroomImage = null;
        } else {
          _tmpClassroomImage = _cursor.getString(_cursorIndexOfClassroomImage);
        }
        _item.setClassroomImage(_tmpClassroomImage);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpInitials;
        if (_cursor.isNull(_cursorIndexOfInitials)) {
          _tmpInitials = null;
        } else {
          _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
        }
        _item.setInitials(_tmpInitials);
        final int _tmpStarred;
        _tmpStarred = _cursor.getInt(_cursorIndexOfStarred);
        _item.setStarred(_tmpStarred);
        final String _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
        }
        _item.setWeight(_tmpWeight);
        final String _tmpCover;
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _tmpCover = null;
        } else {
          _tmpCover = _cursor.getString(_cursorIndexOfCover);
        }
        _item.setCover(_tmpCover);
        final String _tmpActions;
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _tmpActions = null;
        } else {
          _tmpActions = _cursor.getString(_cursorIndexOfActions);
        }
        _item.setActions(_tmpActions);
        final int _tmpGid;
        _tmpGid = _cursor.getInt(_cursorIndexOfGid);
        _item.setGid(_tmpGid);
        final int _tmpLessonProgression;
        _tmpLessonProgression = _cursor.getInt(_cursorIndexOfLessonProgression);
        _item.setLessonProgression(_tmpLessonProgression);
        final int _tmpColumnStatus;
        _tmpColumnStatus = _cursor.getInt(_cursorIndexOfColumnStatus);
        _item.setColumnStatus(_tmpColumnStatus);
        final String _tmpCredits;
        if (_cursor.isNull(_cursorIndexOfCredits)) {
          _tmpCredits = null;
        } else {
          _tmpCredits = _cursor.getString(_cursorIndexOfCredits);
        }
        _item.setCredits(_tmpCredits);
        final int _tmpEnrolType;
        _tmpEnrolType = _cursor.getInt(_cursorIndexOfEnrolType);
        _item.setEnrolType(_tmpEnrolType);
        final int _tmpLearningProgressionEnabled;
        _tmpLearningProgressionEnabled = _cursor.getInt(_cursorIndexOfLearningProgressionEnabled);
        _item.setLearningProgressionEnabled(_tmpLearningProgressionEnabled);
        final String _tmpCompletionRules;
        if (_cursor.isNull(_cursorIndexOfCompletionRules)) {
          _tmpCompletionRules = null;
        } else {
          _tmpCompletionRules = _cursor.getString(_cursorIndexOfCompletionRules);
        }
        _item.setCompletionRules(_tmpCompletionRules);
        final String _tmpCompletionMinScore;
        if (_cursor.isNull(_cursorIndexOfCompletionMinScore)) {
          _tmpCompletionMinScore = null;
        } else {
          _tmpCompletionMinScore = _cursor.getString(_cursorIndexOfCompletionMinScore);
        }
        _item.setCompletionMinScore(_tmpCompletionMinScore);
        final String _tmpDefaultTab;
        if (_cursor.isNull(_cursorIndexOfDefaultTab)) {
          _tmpDefaultTab = null;
        } else {
          _tmpDefaultTab = _cursor.getString(_cursorIndexOfDefaultTab);
        }
        _item.setDefaultTab(_tmpDefaultTab);
        final int _tmpClassroomProgressEnabled;
        _tmpClassroomProgressEnabled = _cursor.getInt(_cursorIndexOfClassroomProgressEnabled);
        _item.setClassroomProgressEnabled(_tmpClassroomProgressEnabled);
        final String _tmpGroupLevelRole;
        if (_cursor.isNull(_cursorIndexOfGroupLevelRole)) {
          _tmpGroupLevelRole = null;
        } else {
          _tmpGroupLevelRole = _cursor.getString(_cursorIndexOfGroupLevelRole);
        }
        _item.setGroupLevelRole(_tmpGroupLevelRole);
        final int _tmpProgramNid;
        _tmpProgramNid = _cursor.getInt(_cursorIndexOfProgramNid);
        _item.setProgramNid(_tmpProgramNid);
        final String _tmpProgramTitle;
        if (_cursor.isNull(_cursorIndexOfProgramTitle)) {
          _tmpProgramTitle = null;
        } else {
          _tmpProgramTitle = _cursor.getString(_cursorIndexOfProgramTitle);
        }
        _item.setProgramTitle(_tmpProgramTitle);
        final int _tmpStudentProjectEnabled;
        _tmpStudentProjectEnabled = _cursor.getInt(_cursorIndexOfStudentProjectEnabled);
        _item.setStudentProjectEnabled(_tmpStudentProjectEnabled);
        final String _tmpStaffName;
        if (_cursor.isNull(_cursorIndexOfStaffName)) {
          _tmpStaffName = null;
        } else {
          _tmpStaffName = _cursor.getString(_cursorIndexOfStaffName);
        }
        _item.setStaffName(_tmpStaffName);
        final int _tmpStaffId;
        _tmpStaffId = _cursor.getInt(_cursorIndexOfStaffId);
        _item.setStaffId(_tmpStaffId);
        final String _tmpStaffImage;
        if (_cursor.isNull(_cursorIndexOfStaffImage)) {
          _tmpStaffImage = null;
        } else {
          _tmpStaffImage = _cursor.getString(_cursorIndexOfStaffImage);
        }
        _item.setStaffImage(_tmpStaffImage);
        final int _tmpGradebookLatestScore;
        _tmpGradebookLatestScore = _cursor.getInt(_cursorIndexOfGradebookLatestScore);
        _item.setGradebookLatestScore(_tmpGradebookLatestScore);
        final int _tmpGradebookProgressPercent;
        _tmpGradebookProgressPercent = _cursor.getInt(_cursorIndexOfGradebookProgressPercent);
        _item.setGradebookProgressPercent(_tmpGradebookProgressPercent);
        final int _tmpGradebookMaxScore;
        _tmpGradebookMaxScore = _cursor.getInt(_cursorIndexOfGradebookMaxScore);
        _item.setGradebookMaxScore(_tmpGradebookMaxScore);
        final int _tmpObjectives;
        _tmpObjectives = _cursor.getInt(_cursorIndexOfObjectives);
        _item.setObjectives(_tmpObjectives);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed, then the query returned to the pool, before the list is returned.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Tells Room that this DAO needs no TypeConverter classes: every column it reads or writes is an
   * integer or a string, bound and read with the cursor and statement methods directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    // The empty list is shared and immutable, so callers must not try to add to it.
    return Collections.emptyList();
  }

}
