package com.elvalix.android.app.architecture.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvalix.android.app.architecture.entity.ClassroomEntity;
import java.util.List;

/**
 * Room DAO backed by the `classroom` table. Each write statement is prepared once and reused.
 * Every write runs in its own transaction, so a failure partway through rolls the change back.
 */
@SuppressWarnings("unchecked")
public final class ClassroomDao_Impl implements ClassroomDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ClassroomEntity> __insertionAdapterOfClassroomEntity;

  /**
   * The five SharedSQLiteStatement fields each hold one reusable compiled statement. A caller must
   * acquire it before binding and release it afterwards, or the next caller gets a fresh compile
   * instead of the cached one.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUnreadCount;

  private final SharedSQLiteStatement __preparedStmtOfUpdateClassroomStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsStarred;

  private final SharedSQLiteStatement __preparedStmtOfDeleteClassrooms;

  private final SharedSQLiteStatement __preparedStmtOfDeleteClassroomById;

  public ClassroomDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClassroomEntity = new EntityInsertionAdapter<ClassroomEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row whose `id` already exists is deleted and rewritten whole. Any
        // column not set on the new entity takes the entity's value (null or 0), not the old
        // stored one. The 32 placeholders must stay in the same order as the column list, because
        // bind() fills them by position.
        return "INSERT OR REPLACE INTO `classroom` (`id`,`classroomName`,`unread`,`classroomPermission`,`classroomImage`,`type`,`initials`,`starred`,`weight`,`cover`,`actions`,`gid`,`lessonProgression`,`columnStatus`,`credits`,`enrolType`,`learningProgressionEnabled`,`completionRules`,`completionMinScore`,`defaultTab`,`classroomProgressEnabled`,`groupLevelRole`,`programNid`,`programTitle`,`studentProjectEnabled`,`staffName`,`staffId`,`staffImage`,`gradebookLatestScore`,`gradebookProgressPercent`,`gradebookMaxScore`,`objectives`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClassroomEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getClassroomName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClassroomName());
        }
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
        stmt.bindLong(6, value.getType());
        if (value.getInitials() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInitials());
        }
        stmt.bindLong(8, value.getStarred());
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
        stmt.bindLong(12, value.getGid());
        stmt.bindLong(13, value.getLessonProgression());
        stmt.bindLong(14, value.getColumnStatus());
        if (value.getCredits() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCredits());
        }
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
        stmt.bindLong(21, value.getClassroomProgressEnabled());
        if (value.getGroupLevelRole() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getGroupLevelRole());
        }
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
        stmt.bindLong(27, value.getStaffId());
        if (value.getStaffImage() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getStaffImage());
        }
        stmt.bindLong(29, value.getGradebookLatestScore());
        stmt.bindLong(30, value.getGradebookProgressPercent());
        stmt.bindLong(31, value.getGradebookMaxScore());
        stmt.bindLong(32, value.getObjectives());
      }
    };
    // This resets the count to 0 rather than writing a caller-supplied value. There is no
    // placeholder for the new count.
    this.__preparedStmtOfUpdateUnreadCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE classroom SET unread= 0 WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateClassroomStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE classroom SET columnStatus= ? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsStarred = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE classroom SET starred=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteClassrooms = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM classroom";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteClassroomById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM classroom where id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertClassrooms(final List<ClassroomEntity> classroomlist) {
    // The whole list is written inside one transaction. If any row fails, none of them are kept,
    // and an empty list commits nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfClassroomEntity.insert(classroomlist);
      // Without this mark, endTransaction() rolls back the inserts.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUnreadCount(final String id) {
    __db.assertNotSuspendingTransaction();
    // If the statement throws, the finally block still ends the transaction, which rolls it back,
    // and still releases the statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnreadCount.acquire();
    int _argIndex = 1;
    // A null id is bound as SQL NULL, and `id=NULL` is never true in SQL. So a null id changes no
    // row and raises no error.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction() and inside finally, so the shared statement goes back
      // for reuse even when execution or commit throws.
      __preparedStmtOfUpdateUnreadCount.release(_stmt);
    }
  }

  @Override
  public void updateClassroomStatus(final String id, final String stage) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateClassroomStatus.acquire();
    // Placeholder 1 is the SET value and placeholder 2 is the WHERE id, matching their order in
    // the query text. Swapping the arguments writes the id into `columnStatus`.
    int _argIndex = 1;
    if (stage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, stage);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateClassroomStatus.release(_stmt);
    }
  }

  @Override
  public void updateIsStarred(final String id, final int isStarred) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsStarred.acquire();
    int _argIndex = 1;
    // The value is stored as given. Nothing here limits it to 0 or 1.
    _stmt.bindLong(_argIndex, isStarred);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsStarred.release(_stmt);
    }
  }

  @Override
  public void deleteClassrooms() {
    __db.assertNotSuspendingTransaction();
    // This has no WHERE clause and removes every row in `classroom`.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteClassrooms.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteClassrooms.release(_stmt);
    }
  }

  @Override
  public void deleteClassroomById(final String mId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteClassroomById.acquire();
    int _argIndex = 1;
    // As in the other id-based statements, a null id matches nothing, so no row is deleted.
    if (mId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteClassroomById.release(_stmt);
    }
  }

  @Override
  public ClassroomEntity getClassroomByIdMain(final String classroomId) {
    // This reads on the calling thread. The assert below throws if the caller is inside a
    // suspending transaction.
    final String _sql = "SELECT * FROM classroom WHERE id=?";
    // The 1 is the number of bind arguments. The pooled query object must be released in the
    // finally block below so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (classroomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, classroomId);
    }
    __db.assertNotSuspendingTransaction();
    // The false flag means the cursor is not cancellable, and the null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws IllegalArgumentException if the column is missing from the result. That
      // happens when the table schema and this code disagree.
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
      final ClassroomEntity _result;
      // Only the first row is read. `id` is used as a key, so at most one row is expected, and any
      // further rows are ignored.
      if (_cursor.moveToFirst()) {
        _result = new ClassroomEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        // String columns are checked for NULL before reading, so a stored NULL comes back as null
        // rather than as a string. Integer columns are read with getInt and have no such check.
        if (_cursor.isNull(_cursorIndexOfClassroomName)) {
          _result.setClassroomName(null);
        } else {
          _result.setClassroomName(_cursor.getString(_cursorIndexOfClassroomName));
        }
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
        // No row matched, including the case of a null id, so callers receive null rather than an
        // empty entity.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

}
