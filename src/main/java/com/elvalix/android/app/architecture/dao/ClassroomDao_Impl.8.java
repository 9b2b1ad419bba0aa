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
 * Reads classroom rows through Room. Each query returns LiveData that is recomputed whenever the
 * classroom table changes.
 */
public final class ClassroomDao_Impl implements ClassroomDao {
  /**
   * Every query in this class reads from this database and registers with its invalidation
   * tracker.
   */
  private final RoomDatabase __db;

  /**
   * Returns classrooms whose columnStatus is 0, ordered by name. The list is recomputed after each
   * write to the classroom table.
   */
  @Override
  public LiveData<List<ClassroomEntity>> getClassroomNotStarted() {
    // Only rows with columnStatus 0 are returned. COLLATE NOCASE folds ASCII letters only, so
    // "apple" sorts next to "Apple", while accented letters keep their case-sensitive order. Rows
    // with equal names come back in no fixed order.
    final String _sql = "SELECT * FROM classroom WHERE columnStatus=0 ORDER BY classroomName COLLATE NOCASE";
    // The status is a literal in the SQL, so the statement takes zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query reruns whenever the classroom table is invalidated, and each run emits a fresh
    // list. Any write to that table wakes every observer, even if no not-started row changed. The
    // false flag means the read does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"classroom"}, false, new Callable<List<ClassroomEntity>>() {
      @Override
      public List<ClassroomEntity> call() throws Exception {
        // A null cancellation signal means this read cannot be cancelled once it starts.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up once per run, not once per row. A column renamed or dropped in
          // the schema throws IllegalArgumentException here on the first emission, before any row
          // is read.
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
          // The list is sized from the row count. An empty table or no matching rows gives an
          // empty list, never null.
          final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop reads every row exactly once. For
          // zero rows the body never runs.
          while(_cursor.moveToNext()) {
            final ClassroomEntity _item;
            // A new entity is built for each row, so no two emitted lists share instances.
            _item = new ClassroomEntity();
            final int _tmpId;
            // Integer columns are read without a null check. Android's SQLite cursor turns a SQL
            // NULL into 0, so a missing id, unread count or flag reaches the entity as 0. Callers
            // cannot tell it apart from a stored 0.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpClassroomName;
            // Text columns check for NULL first, so a missing value reaches the entity as null.
            // Every string getter on the result can return null.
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
            // Weight is stored and read as text, so a numeric-looking value comes back as a String
            // and is not parsed here.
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
            // The WHERE clause has already filtered on this column, so every entity in this list
            // carries columnStatus 0.
            _tmpColumnStatus = _cursor.getInt(_cursorIndexOfColumnStatus);
            _item.setColumnStatus(_tmpColumnStatus);
            // Credits are read as text and passed through unparsed. Null stays null.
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
            // The minimum score is read as text, not as a number, so any comparison must parse it
            // first.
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
            // Entities are added in cursor order, so the list keeps the name order from ORDER BY.
            _result.add(_item);
          }
          return _result;
        } finally {
          // The finally block closes the cursor even when a column lookup or a row read throws.
          // The statement stays acquired because later reruns still use it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is given back to Room's pool only when this callable is collected, not
        // after each call(). The LiveData may run call() again on every change to the table, and
        // each run reuses this same statement. Releasing it any earlier would hand it to another
        // query while this one can still run.
        _statement.release();
      }
    });
  }

  /**
   * Returns classrooms whose columnStatus is 1, ordered by name, recomputed whenever the classroom
   * table changes.
   */
  @Override
  public LiveData<List<ClassroomEntity>> getClassroomCompleted() {
    // Only rows with columnStatus 1 are returned, sorted by name with case-insensitive ASCII
    // comparison. Rows whose names differ only in case have no fixed relative order.
    final String _sql = "SELECT * FROM classroom WHERE columnStatus=1 ORDER BY classroomName COLLATE NOCASE";
    // There are no bind arguments, because the status value is written into the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query reruns on each invalidation of the classroom table, so a row whose columnStatus
    // changes from 0 to 1 leaves the not-started list. It also shows up here on the next emission.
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
          // An empty result gives an empty list rather than null, so observers can render it
          // directly.
          final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
          // The loop reads each matching row once and does not run at all when none match.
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
            // The WHERE clause has already filtered on this column, so every entity in this list
            // carries columnStatus 1.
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
          // Closes the cursor on every path, including a throw from getColumnIndexOrThrow. The
          // statement itself is kept for later reruns.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when this callable is collected, because every rerun of call() reuses the
        // same statement. Releasing it after one run would let another query take it while this
        // LiveData still needs it.
        _statement.release();
      }
    });
  }

}
