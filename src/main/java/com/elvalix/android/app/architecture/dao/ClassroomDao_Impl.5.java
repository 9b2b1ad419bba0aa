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
 * Room implementation of ClassroomDao. Reads rows of the classroom table and maps each
 * cursor row onto a ClassroomEntity.
 */
public final class ClassroomDao_Impl implements ClassroomDao {
  /**
   * This is the database every query runs against. It also supplies the invalidation tracker
   * behind the LiveData query.
   */
  private final RoomDatabase __db;

  /**
   * Runs the query synchronously and returns the starred classrooms, with the highest weight
   * first. Each call gets its own statement and cursor and closes both before returning.
   */
  @Override
  public List<ClassroomEntity> getStarredClassroomsMainWeightDesc() {
    final String _sql = "SELECT * FROM classroom WHERE starred=1 ORDER BY weight desc";
    // The query takes no bind arguments, so the count is 0. The statement comes from a shared
    // pool, and the finally block below must hand it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room throws here if a suspending transaction is open and this thread is not running it.
    // DBUtil.query also refuses to run on the main thread unless the database allows main-thread
    // queries, so callers must call this from a background thread.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, so it must stay open while rows are
    // read. null means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, before the loop. SELECT * returns whatever
      // columns the table has, so if any of these names is missing, this throws before any row is
      // read.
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
      // The list is sized to the row count. A table with no starred rows gives an empty list,
      // never null.
      final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
      // moveToNext starts before the first row and returns false after the last one, so an empty
      // cursor adds nothing.
      while (_cursor.moveToNext()) {
        final ClassroomEntity _item;
        _item = new ClassroomEntity();
        final int _tmpId;
        // Integer columns are read with getInt, which gives 0 for an SQL NULL. A missing id, count
        // or flag therefore looks the same as a stored 0.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpClassroomName;
        // Text columns are checked for NULL first, so an absent value reaches the entity as null.
        // Every String field below follows the same pattern.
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
        // Only rows that matched starred=1 get here.
        _tmpStarred = _cursor.getInt(_cursorIndexOfStarred);
        _item.setStarred(_tmpStarred);
        // Weight is read back as text even though it is the sort key. If the column holds text,
        // SQLite orders it character by character: in descending order "9" comes before "10".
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
        // Items are added in cursor order, so the list keeps the ORDER BY of the query.
        _result.add(_item);
      }
      // The list is returned before the finally block runs. The entities hold only copied values
      // and do not depend on the cursor once it is closed.
      return _result;
    } finally {
      // The cursor is closed and the statement released even when a column lookup or a setter
      // throws. The statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an observable list of classrooms with type=1, sorted by name without regard to case.
   * Observers get a new list whenever the classroom table changes while the LiveData is active.
   */
  @Override
  public LiveData<List<ClassroomEntity>> getClassroomType() {
    // NOCASE folds only ASCII letters. For example, "alpha" sorts before "Beta", but accented
    // capitals are still compared by their code values.
    final String _sql = "SELECT * FROM classroom WHERE type=1 ORDER BY classroomName COLLATE NOCASE";
    // A single statement is acquired here and reused on every run of the callable below. For that
    // reason call() never releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches the "classroom" table and re-runs the callable on Room's query executor
    // after each change. The table name must match the FROM clause, or updates will not reach
    // observers. false means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"classroom"}, false, new Callable<List<ClassroomEntity>>() {
      @Override
      public List<ClassroomEntity> call() throws Exception {
        // Each run opens a fresh cursor on the shared statement. Runs happen on the executor
        // thread, not on the caller's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // These lookups repeat the ones in the starred query. When a column or setter is added
          // to ClassroomEntity, both methods must change the same way, or one of them will map a
          // different set of fields.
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
          // An empty table, or one with no type=1 rows, gives an empty list, and observers receive
          // that empty list.
          final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ClassroomEntity _item;
            _item = new ClassroomEntity();
            final int _tmpId;
            // The same rule applies as above: a NULL in an int column arrives as 0.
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
            // Only rows that matched type=1 get here.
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
            // Each entity is fully populated before it is added. A throw partway through a row
            // drops the whole run, and nothing is emitted for it.
            _result.add(_item);
          }
          // A new list is built on every run, so observers never share a list with an earlier
          // emission.
          return _result;
        } finally {
          // Only the cursor is closed here. The statement stays acquired for the next run.
          _cursor.close();
        }
      }

      // The shared statement goes back to the pool only when this callable is garbage-collected,
      // which happens after nothing holds the LiveData any more. Until then it stays acquired, and
      // the moment of release depends on the collector.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
