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
 * Reads rows of the classroom table into ClassroomEntity objects and serves them as LiveData lists
 * that refresh when the table changes. Both queries map every column in the same way. A column
 * added to or removed from the entity must be handled in both mapping loops.
 */
public final class ClassroomDao_Impl implements ClassroomDao {
    /**
     * Database that supplies both the query cursor and the invalidation tracker. Every query and
     * refresh in this class runs against it.
     */
    private final RoomDatabase __db;

    /**
     * Live list of classrooms whose columnStatus is 1, ordered by weight. The query runs when the
     * LiveData gains an active observer, and again after each write to the classroom table.
     */
    @Override
    public LiveData<List<ClassroomEntity>> getClassroomNotStartedOrderByWeight() {
        // Weight is read as text further down, so the order is by characters, not by number. For
        // example, "10" sorts before "9" and "2" sorts after "10". NOCASE only folds ASCII
        // letters, and rows with a NULL weight come first. Rows with equal weight have no
        // secondary order, so their relative order may change between refreshes.
        final String _sql = "SELECT * FROM classroom WHERE columnStatus=1 ORDER BY weight COLLATE NOCASE";
        // Zero bind arguments because the query has no placeholders. The statement comes from a
        // shared pool and is reused on every refresh. It goes back to the pool only in finalize
        // below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Only the classroom table is watched, so writes to any other table never refresh this
        // list. The false flag means the query runs outside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"classroom"}, false, new Callable<List<ClassroomEntity>>() {
            @Override
            public List<ClassroomEntity> call() throws Exception {
                // No cursor copy and no cancellation signal are used. Rows are read straight from
                // the query cursor, which the finally block must close.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run rather than assumed,
                    // because SELECT * returns columns in table order. A missing column throws
                    // IllegalArgumentException here, before any row is read. A table lacking one
                    // of these columns therefore fails the whole refresh instead of filling fields
                    // from the wrong column.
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
                    // Presized to the row count so the list does not grow while rows are added.
                    // With no matching rows the result is an empty list, never null.
                    final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>(_cursor.getCount());
                    // The cursor starts before the first row, so the first moveToNext lands on row
                    // one and the loop stops after the last.
                    while(_cursor.moveToNext()) {
                        final ClassroomEntity _item;
                        // A fresh entity per row, so no field carries over from the previous row.
                        _item = new ClassroomEntity();
                        final int _tmpId;
                        // Integer columns are read without a null check, so the entity never holds
                        // null for them. A SQL NULL here becomes whatever getInt yields for it.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpClassroomName;
                        // Text columns check isNull first, so a SQL NULL reaches the entity as
                        // null rather than depending on what getString returns for NULL.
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
                        // Always 1 in this query because of the WHERE clause.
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
                        // Rows are appended in cursor order, which keeps the ORDER BY of the
                        // query.
                        _result.add(_item);
                    }
                    // A new list is built on every refresh, so observers receive a fresh object
                    // after each change rather than a modified earlier one.
                    return _result;
                } finally {
                    // Closed in finally so the cursor is freed even when a column lookup or a read
                    // throws.
                    _cursor.close();
                }
            }

            // Returns the shared statement to the pool only when this Callable is garbage
            // collected. The same statement serves every refresh of the LiveData, so releasing it
            // at the end of call would leave the next refresh without a valid statement.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Live list of classrooms whose columnStatus is 2 or 3, ordered by classroomName. It refreshes
     * on the same terms as the weight-ordered list.
     */
    @Override
    public LiveData<List<ClassroomEntity>> getClassroomInProgress() {
        // SQLite treats == the same as =, so statuses 2 and 3 are matched alike. The parentheses
        // keep both tests as one condition if more terms are added. Names compare
        // case-insensitively for ASCII letters only, so "apple" and "Apple" sort together while
        // accented letters still compare by case. NULL names come first.
        final String _sql = "SELECT * FROM classroom WHERE (columnStatus=2 or columnStatus==3) ORDER BY classroomName COLLATE NOCASE";
        // Same pooled, parameterless statement as the other query. It is reused across refreshes
        // and released only in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Watches only the classroom table. A change to any row, even one outside statuses 2 and
        // 3, reruns the query.
        return __db.getInvalidationTracker().createLiveData(new String[]{"classroom"}, false, new Callable<List<ClassroomEntity>>() {
            @Override
            public List<ClassroomEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Looked up by name for the same reason as in the other query. This set of
                    // names must stay identical to the mapping below.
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
                    // Empty when no classroom has status 2 or 3. The list is never null.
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
                        // Always 2 or 3 here because of the WHERE clause.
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
                    // A new list per refresh, as in the other query.
                    return _result;
                } finally {
                    // Closed in finally so a failure partway through the rows still frees the
                    // cursor.
                    _cursor.close();
                }
            }

            // Releases the shared statement only once this Callable is collected, since every
            // refresh of this LiveData reuses it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
