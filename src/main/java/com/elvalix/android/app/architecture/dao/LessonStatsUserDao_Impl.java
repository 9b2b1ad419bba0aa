/*
 * Keeps per-user lesson progress rows in the lesson_stats_user table: a batch insert that replaces
 * conflicting rows, a delete of all rows, and a LiveData read over a query the caller supplies.
 * Because that query can select any columns, each row is mapped by a converter that looks up
 * columns by name and skips any that are absent, so partial projections still yield entities. The
 * LiveData observes only lesson_stats_user, so a caller query that also reads other tables is not
 * rerun when those tables change.
 */
package com.elvalix.android.app.architecture.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvalix.android.app.architecture.entity.LessonStatsUserEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LessonStatsUserDao_Impl implements LessonStatsUserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LessonStatsUserEntity> __insertionAdapterOfLessonStatsUserEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContent;

  public LessonStatsUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLessonStatsUserEntity = new EntityInsertionAdapter<LessonStatsUserEntity>(__db) {
      @Override
      public String createQuery() {
        // Eight columns; classId is bound as text here, while the lesson_stats insert binds its
        // classId as a number.
        return "INSERT OR REPLACE INTO `lesson_stats_user` (`id`,`lessonId`,`realName`,`path`,`completed`,`inProgress`,`notStarted`,`classId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonStatsUserEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLessonId());
        if (value.getRealName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRealName());
        }
        if (value.getPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPath());
        }
        stmt.bindLong(5, value.getCompleted());
        stmt.bindLong(6, value.getInProgress());
        stmt.bindLong(7, value.getNotStarted());
        // classId is a String here, so a null value binds SQL NULL just as realName and path do.
        if (value.getClassId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getClassId());
        }
      }
    };
    this.__preparedStmtOfDeleteAllContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from lesson_stats_user";
        return _query;
      }
    };
  }

  @Override
  public void insertLessonStatsUserEntities(List<LessonStatsUserEntity> classmateStatuses) {
    // Throws if the calling context inherited a suspending transaction that this thread is not
    // part of.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction: either every row commits or, if any insert
      // throws, none do.
      __insertionAdapterOfLessonStatsUserEntity.insert(classmateStatuses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllContent() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllContent.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllContent.release(_stmt);
    }
  }

  @Override
  public LiveData<List<LessonStatsUserEntity>> getLessonStatsUsers(
      SupportSQLiteQuery ensureQuery) {
    // The observed table is fixed to lesson_stats_user whatever ensureQuery reads, and the
    // caller's query object is reused on every rerun.
    return __db.getInvalidationTracker().createLiveData(new String[]{"lesson_stats_user"}, false, new Callable<List<LessonStatsUserEntity>>() {
      @Override
      public List<LessonStatsUserEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, ensureQuery, false, null);
        try {
          // The list is presized from the row count; a query with no rows yields an empty list,
          // not null.
          final List<LessonStatsUserEntity> _result = new ArrayList<LessonStatsUserEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LessonStatsUserEntity _item = __entityCursorConverter_comElvalixAndroidAppArchitectureEntityLessonStatsUserEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // getColumnIndex returns -1 for a column the query did not select, and that field keeps the
  // default the entity constructor gives it; for example, SELECT id, realName fills only those two
  // fields.
  private LessonStatsUserEntity __entityCursorConverter_comElvalixAndroidAppArchitectureEntityLessonStatsUserEntity(
      final Cursor cursor) {
    final LessonStatsUserEntity _entity;
    // Column indexes are looked up again for every row, since the converter is called once per
    // cursor position.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfLessonId = cursor.getColumnIndex("lessonId");
    final int _cursorIndexOfRealName = cursor.getColumnIndex("realName");
    final int _cursorIndexOfPath = cursor.getColumnIndex("path");
    final int _cursorIndexOfCompleted = cursor.getColumnIndex("completed");
    final int _cursorIndexOfInProgress = cursor.getColumnIndex("inProgress");
    final int _cursorIndexOfNotStarted = cursor.getColumnIndex("notStarted");
    final int _cursorIndexOfClassId = cursor.getColumnIndex("classId");
    _entity = new LessonStatsUserEntity();
    if (_cursorIndexOfId != -1) {
      _entity.setId(cursor.getInt(_cursorIndexOfId));
    }
    if (_cursorIndexOfLessonId != -1) {
      _entity.setLessonId(cursor.getInt(_cursorIndexOfLessonId));
    }
    if (_cursorIndexOfRealName != -1) {
      _entity.setRealName(cursor.isNull(_cursorIndexOfRealName) ? null : cursor.getString(_cursorIndexOfRealName));
    }
    if (_cursorIndexOfPath != -1) {
      _entity.setPath(cursor.isNull(_cursorIndexOfPath) ? null : cursor.getString(_cursorIndexOfPath));
    }
    if (_cursorIndexOfCompleted != -1) {
      _entity.setCompleted(cursor.getInt(_cursorIndexOfCompleted));
    }
    if (_cursorIndexOfInProgress != -1) {
      _entity.setInProgress(cursor.getInt(_cursorIndexOfInProgress));
    }
    if (_cursorIndexOfNotStarted != -1) {
      _entity.setNotStarted(cursor.getInt(_cursorIndexOfNotStarted));
    }
    if (_cursorIndexOfClassId != -1) {
      // classId is read as text, and SQL NULL stays null.
      _entity.setClassId(cursor.isNull(_cursorIndexOfClassId) ? null : cursor.getString(_cursorIndexOfClassId));
    }
    return _entity;
  }
}
