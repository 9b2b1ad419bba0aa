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

// Live-data classroom queries, which read classroom rows into ClassroomEntity objects.
@SuppressWarnings({"unchecked", "deprecation"})
public final class ClassroomDao_Impl implements ClassroomDao {
  // The database is used both to run the queries and to reach its invalidation tracker, which
  // drives the LiveData refreshes.
  private final RoomDatabase __db;

  // Emits every classroom, sorted by name without regard to ASCII case, and emits again after each
  // change to the classroom table.
  @Override
  public LiveData<List<ClassroomEntity>> getClassroomsByName() {
    // COLLATE NOCASE folds only ASCII letters, so "apple" sorts before "Banana" here, while the
    // default binary order would put "Banana" first. Non-ASCII letters still compare by their code
    // values.
    final String _sql = "SELECT * FROM classroom ORDER BY classroomName COLLATE NOCASE";
    // The statement comes from Room's shared pool and is acquired once per returned LiveData, not
    // once per query run. With 0 arguments nothing is bound, so every rerun executes the identical
    // SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData re-runs this Callable whenever the classroom table is invalidated, so any write
    // to that table produces a fresh list for observers. Rows from other tables are not watched.
    // The false flag means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"classroom"}, false, new Callable<List<ClassroomEntity>>() {
      @Override
      public List<ClassroomEntity> call() throws Exception {
        // The cursor reads straight from the database without copying (false), and no cancellation
        // signal is passed (null), so a running query cannot be cancelled from outside.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name because SELECT * returns them in table order. If a
          // column is renamed or dropped, this throws IllegalArgumentException before any row is
          // read. The finally block still closes the cursor.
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
          // The list is sized to the row count up front. A table with no matching rows yields an
          // empty list, never null.
          final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ClassroomEntity _item;
            _item = new ClassroomEntity();
            // Integer columns are read with getInt and no null check. A NULL stored in id, unread,
            // type, starred or the other int fields reaches the entity as whatever getInt returns
            // for it, so the entity cannot tell NULL apart from that value.
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            final String _tmpClassroomName;
            // Text columns are checked for NULL first, so a missing value reaches the entity as
            // null rather than as an empty string.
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

      // The statement is released only when this Callable is garbage collected, not after each
      // run. call() executes again on every invalidation and reuses the same bound statement, so
      // releasing it inside call() would hand a pooled object back while this LiveData may still
      // query with it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits the classrooms whose name matches the given LIKE pattern, and emits again after each
  // change to the classroom table. The pattern is fixed when this is called. Searching for another
  // value needs a new call, which returns a new LiveData with its own pooled statement.
  @Override
  public LiveData<List<ClassroomEntity>> getSearchClassrooms(String value) {
    // The argument is bound as the whole LIKE pattern, and no wildcards are added here. A caller
    // wanting a substring match must pass something like "%math%"; passing "math" matches only
    // names equal to it. SQLite's LIKE ignores case for ASCII letters only. There is no ORDER BY,
    // so the row order of the result is not defined.
    final String _sql = "SELECT * FROM classroom WHERE classroomName LIKE ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQLite parameter indexes start at 1, so this fills the single '?' in the query.
    int _argIndex = 1;
    // A null search value is bound as SQL NULL. "classroomName LIKE NULL" is never true, so the
    // LiveData then always emits an empty list rather than all classrooms.
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    // Same tracking as the unfiltered query: any write to classroom re-runs the filtered search
    // with the originally bound pattern.
    return __db.getInvalidationTracker().createLiveData(new String[]{"classroom"}, false, new Callable<List<ClassroomEntity>>() {
      @Override
      public List<ClassroomEntity> call() throws Exception {
        // Each rerun re-executes the statement acquired above, so the bound argument is reused
        // rather than rebound.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The column mapping below matches getClassroomsByName field for field. A column added
          // to ClassroomEntity has to be read in both methods, or the search results will lack it.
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
          // Presized to the cursor's row count. An unmatched pattern gives an empty list, not
          // null.
          final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ClassroomEntity _item;
            _item = new ClassroomEntity();
            // As above, int columns carry no null check, while the text columns below do.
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

      // Released on collection for the same reason as in getClassroomsByName: the bound statement
      // must outlive every rerun of call().
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
