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
 * Room-backed ClassroomDao. Both queries return LiveData that reruns its query whenever the
 * classroom table is written, so observers always receive a fresh full list rather than a delta.
 */
@SuppressWarnings("unchecked")
public final class ClassroomDao_Impl implements ClassroomDao {
  /**
   * Every query below runs against this database and registers with its invalidation tracker;
   * nothing else in the class holds state.
   */
  private final RoomDatabase __db;

  @Override
  public LiveData<List<ClassroomEntity>> getClassroomsByWeight() {
    // Weight is read back as a String. If the column holds text, this ORDER BY compares text, so
    // "10" sorts before "9".
    final String _sql = "SELECT * FROM classroom ORDER BY weight";
    // The statement takes no bind arguments. It is acquired once and reused by every run of call()
    // below, so it must not be released inside call().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only "classroom" is observed. If this query is changed to read another table, that table
    // must be added here or its writes will not refresh the LiveData. The false means the read is
    // not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"classroom"}, false, new Callable<List<ClassroomEntity>>() {
      @Override
      public List<ClassroomEntity> call() throws Exception {
        // No cancellation signal is passed, so a running read cannot be cut short.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once per run rather than per row. Each lookup throws if
          // the column is absent, so renaming an entity field without a matching schema change
          // fails here before any row is read.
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
          // Presized from the row count. An empty table yields an empty list, never null.
          final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ClassroomEntity _item;
            _item = new ClassroomEntity();
            // Integer columns are read with no isNull check, so a NULL cannot be told apart from a
            // stored value. Whatever getInt returns for it, which is 0 on Android's SQLite cursor,
            // reaches the setter.
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpClassroomName;
            // Text columns keep SQL NULL as Java null, so entity getters for these fields can
            // return null.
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
            // Read as text whatever the column's storage class, which matters for the ORDER BY
            // above.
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
            // Rows are appended in cursor order, so the list keeps the ORDER BY weight ordering.
            _result.add(_item);
          }
          return _result;
        } finally {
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
  public LiveData<List<ClassroomEntity>> getClassroomsMainThread() {
    // Without ORDER BY, callers that need a stable order must sort the list themselves.
    final String _sql = "SELECT * FROM classroom";
    // Held for the life of the LiveData and released only in finalize below, because call() runs
    // again on every change to classroom.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes only the classroom table. The false means no transaction is opened around the read.
    // The query runs inside call(), not on the thread that calls this method.
    return __db.getInvalidationTracker().createLiveData(new String[]{"classroom"}, false, new Callable<List<ClassroomEntity>>() {
      @Override
      public List<ClassroomEntity> call() throws Exception {
        // No cancellation signal is passed, so a read in progress runs to completion.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Any missing column throws here, before the list is built, and the finally block still
          // closes the cursor.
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
          // An empty table gives an empty list, not null.
          final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ClassroomEntity _item;
            _item = new ClassroomEntity();
            // Integer columns skip the isNull check used for text columns, so NULL and 0 are not
            // distinguished here either.
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpClassroomName;
            // SQL NULL in text columns stays null on the entity.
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
            // Each emission holds new ClassroomEntity objects, so changing one does not affect
            // rows already emitted or the stored data.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
