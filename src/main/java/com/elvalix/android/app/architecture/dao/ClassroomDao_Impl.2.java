package com.elvalix.android.app.architecture.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.elvalix.android.app.architecture.entity.ClassroomEntity;

/**
 * Room implementation of ClassroomDao that reads rows of the classroom table into ClassroomEntity
 * objects, either as observable LiveData or as a direct blocking fetch.
 */
public final class ClassroomDao_Impl implements ClassroomDao {
    /**
     * Every query goes through this database, and its invalidation tracker drives the LiveData
     * returned by getClassroomById.
     */
    private final RoomDatabase __db;

    /**
     * Observe a single classroom row, notifying when it changes.
     */
    @Override
    public LiveData<ClassroomEntity> getClassroomById(String classroomId) {
        final String _sql = "SELECT * FROM classroom WHERE id=?";
        // The statement is taken from Room's pool with one argument slot, matching the single
        // placeholder in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id is bound as SQL NULL. Since "id = NULL" is never true, no row matches and the
        // result is null rather than an exception.
        if (classroomId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, classroomId);
        }
        // The LiveData re-runs call() on Room's background executor whenever any write touches the
        // classroom table, not only this row, so observers can get repeated equal values. The
        // false argument means the query is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"classroom"}, false, new java.util.concurrent.Callable<ClassroomEntity>() {
            @Override
            public ClassroomEntity call() throws Exception {
                // The cursor is not copied into memory (false) and no cancellation signal is
                // passed (null), so it must stay open until mapping finishes.
                final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name because SELECT * follows the table's
                    // current schema. Renaming or dropping any of these columns makes
                    // getColumnIndexOrThrow throw at run time. It does not fail at build time.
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
                    // Only the first matching row is read; any further matches are ignored. An
                    // empty result yields null, so observers receive null when the row is absent
                    // or has been deleted.
                    if (_cursor.moveToFirst()) {
                        _result = new ClassroomEntity();
                        // Integer columns are read without an isNull check, so a NULL in the
                        // database arrives as 0. String columns keep NULL as null through the
                        // isNull test.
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
                    return _result;
                } finally {
                    // The cursor is closed even when mapping throws. The statement is deliberately
                    // left acquired for the next invalidation run.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement is released only when this callable is garbage-collected, not
                // after each run, because every invalidation re-runs call() with the same bound
                // statement. Releasing it earlier would return it to the shared pool, where
                // another query could rebind it.
                _statement.release();
            }
        });
    }

    /**
     * Fetch a single classroom row immediately on the calling thread.
     */
    @Override
    public ClassroomEntity getClassroomByIdMainThread(String classroomId) {
        final String _sql = "SELECT * FROM classroom WHERE id=?";
        // The statement is taken from Room's pool with one argument slot, matching the single
        // placeholder. The finally block below must return it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id is bound as SQL NULL, which matches no row, so the method returns null.
        if (classroomId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, classroomId);
        }
        // This fails fast if the current thread's transaction state does not allow a blocking
        // query. The LiveData variant skips this check because its callable runs on Room's own
        // executor.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            // The column lookups throw if the table schema no longer has a column of this name.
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
            // Only the first matching row is mapped. No match returns null, so callers must handle
            // a missing classroom.
            if (_cursor.moveToFirst()) {
                _result = new ClassroomEntity();
                // Integer columns are read without an isNull check, so a stored NULL becomes 0.
                // String columns keep null.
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
            return _result;
        } finally {
            // The cursor is closed even if mapping throws, and before the statement is released.
            _cursor.close();
            // The cursor is closed before the statement is released, because the statement backs
            // the query. This method owns the statement for one call only, so it is returned to
            // the pool here, unlike in the observed variant.
            _statement.release();
        }
    }
}
