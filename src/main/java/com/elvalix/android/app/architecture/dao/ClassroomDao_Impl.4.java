package com.elvalix.android.app.architecture.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.elvalix.android.app.architecture.entity.ClassroomEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the classroom data access object. The starred-classroom queries load their rows
 * both as live data and as a direct list, and map each result row onto a classroom entity.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ClassroomDao_Impl implements ClassroomDao {
  // Database that supplies the connection for both queries and the invalidation tracker behind the
  // live query.
  private final RoomDatabase __db;

  // Observable list of starred classrooms ordered by weight. The query runs off the caller's
  // thread each time the table changes, and observers get a new list each run.
  @Override
  public LiveData<List<ClassroomEntity>> getStarredClassrooms() {
    // SELECT * brings back every classroom column. Every column listed below must exist, or the
    // lookups throw.
    final String _sql = "SELECT * FROM classroom WHERE starred=1 ORDER BY weight";
    // The query has no bind parameters, hence zero arguments. A statement taken from the pool must
    // be released exactly once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs again whenever Room invalidates the classroom table, so any write to that
    // table pushes a fresh list to observers. A table read by this query but left out of this
    // array would not trigger a refresh. The false flag means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"classroom"}, false, new Callable<List<ClassroomEntity>>() {
      @Override
      public List<ClassroomEntity> call() throws Exception {
        // The cursor is used directly rather than copied into memory, and no cancellation signal
        // is passed, so the query cannot be cancelled from outside.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once, before the loop, so the mapping does not depend on
          // column order in the table. A column renamed or dropped in the schema makes this throw
          // IllegalArgumentException before any row is read.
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
          // The list is sized to the row count up front. A query with no matches returns an empty
          // list, never null.
          final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
          // The cursor starts before the first row, so the first moveToNext lands on row one. An
          // empty cursor skips the loop entirely.
          while(_cursor.moveToNext()) {
            final ClassroomEntity _item;
            _item = new ClassroomEntity();
            final int _tmpId;
            // Integer columns skip the NULL check because the setter takes a primitive int, which
            // cannot hold null.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpClassroomName;
            // Text columns are checked for NULL first, so a NULL in the table reaches the entity
            // as a null reference. Reading it straight with getString would not make that
            // guarantee.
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
            // Every row here passed the starred=1 filter, so this value is always 1 for this
            // query.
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
            // Rows are appended in cursor order, so the list keeps the ORDER BY weight ordering
            // from the SQL. No sorting happens in Java.
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, even when a column lookup or a setter throws. The
          // statement stays held because the live data may run the query again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Runs when the callable is garbage-collected, which is after the live data and its
        // observers let go of it. Only then does the statement go back to Room's shared pool,
        // because each invalidation may run the query again with the same statement.
        _statement.release();
      }
    });
  }

  // Blocking, one-shot read of the starred classrooms ordered by weight. The result is a snapshot
  // and is not updated by later writes.
  @Override
  public List<ClassroomEntity> getStarredClassroomsMain() {
    // Same SQL as the live query. Change both together, or the two methods return different sets
    // or orders.
    final String _sql = "SELECT * FROM classroom WHERE starred=1 ORDER BY weight";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if the calling thread is inside a transaction started from a suspending function. A
    // blocking query there could wait on the connection that the transaction already holds.
    __db.assertNotSuspendingTransaction();
    // The same query without a copy or a cancellation signal. Unlike the live version, this one
    // runs on the calling thread.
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
      // Same as the live path: one entity per row, an empty list when nothing matches.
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
      // The statement is used once, so it goes back to the pool right after the cursor closes.
      // Releasing it earlier would hand the same object to another query while this cursor still
      // reads from it.
      _statement.release();
    }
  }

}
