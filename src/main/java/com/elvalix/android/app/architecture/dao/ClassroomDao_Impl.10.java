package com.elvalix.android.app.architecture.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.elvalix.android.app.architecture.entity.ClassroomEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the classroom data access object. Includes queries that read classroom rows and
 * map each row onto a ClassroomEntity, along with a helper that reports the converter types required.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ClassroomDao_Impl implements ClassroomDao {
  // Database every query in this class runs against. It supplies the connection and the
  // transaction check used before each read.
  private final RoomDatabase __db;

  // Returns every classroom ordered by weight, read synchronously on the calling thread. The call
  // blocks until all rows are mapped, and each call returns a fresh list.
  @Override
  public List<ClassroomEntity> getClassroomsByWeightMainThread() {
    // Weight is read back as a string, so if the column stores text the ordering is lexical rather
    // than numeric: "10" sorts before "9". Rows with a NULL weight sort first in ascending order
    // under SQLite rules.
    final String _sql = "SELECT * FROM classroom ORDER BY weight";
    // The query has no placeholders, so zero bind arguments are reserved. Adding a ? to the SQL
    // means raising this count and binding the value before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This throws if called from inside a suspending transaction, where this blocking read would
    // not run on that transaction's connection.
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied into memory and no cancellation signal is passed. It reads the live
    // result, so it must stay open until the loop ends and must be closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column is looked up by name once, before the loop, so per-row reads use plain
      // indexes. A renamed or dropped column makes the query throw here instead of filling wrong
      // fields.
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
      // The list is presized from the row count. An empty table gives an empty list, never null.
      final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ClassroomEntity _item;
        // A new entity is built for every row, so list elements never share state. Fields whose
        // column is NULL keep the value set above: null for strings, 0 for ints.
        _item = new ClassroomEntity();
        final int _tmpId;
        // The int columns are read without an isNull check, so a NULL id, unread, type, starred,
        // gid or score comes back as 0. A stored NULL cannot be told apart from a real 0 in the
        // entity.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpClassroomName;
        // Text columns are checked for NULL first so a missing value reaches the entity as Java
        // null. Without this check it could come back as an empty or undefined string.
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
        // Weight is mapped as a string even though the queries sort by it. Callers comparing
        // entities by weight must parse it themselves.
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
        // The item is added only after every setter has run. A failure mid-row leaves no
        // half-filled entity in the list, though the whole call still throws.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, so the statement is not reused
      // while its result is still open.
      _cursor.close();
      // This returns the statement to the shared pool. It runs even when mapping throws, so a
      // failed read does not leak a pooled statement.
      _statement.release();
    }
  }

  // Returns only starred classrooms, ordered by weight. It runs synchronously on the calling
  // thread and maps each row exactly as the unfiltered query does.
  @Override
  public List<ClassroomEntity> getClassroomsStarredMain() {
    // Only rows whose starred value is exactly 1 are returned; rows holding 2 or -1 are left out,
    // even though setStarred accepts any int. Ordering by weight follows the same
    // text-versus-number rule as the unfiltered query.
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
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // Every mapped field is an int or a String, so no type converters are needed. A field of
    // another type would have to be listed here.
    return Collections.emptyList();
  }
}
