/*
 * Stores one per-classroom boolean flag in CLASSROOM_COMPLETION_ENTITY_TABLE and reads it back,
 * offering both coroutine and blocking variants of the same operations. Writes use an INSERT OR
 * REPLACE adapter, a delete adapter keyed on classroomId, and a reusable statement that clears the
 * table, and each write runs in its own transaction. The boolean is stored as the integer 1 or 0
 * and decoded as "non-zero means true". The suspending methods move their work onto Room's
 * transaction or query executor with withContext. The blocking methods run on the calling thread
 * after checking that no suspending transaction is open.
 */
package com.elvalix.android.app.architecture.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvalix.android.app.architecture.entity.ClassroomCompletionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.ExecutorsKt;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ClassroomCompletionDao_Impl implements ClassroomCompletionDao {
  // Database shared by the adapters, the shared statement and both executors used below.
  private final RoomDatabase __db;

  // Insert statement compiled once and rebound for each entity or list element.
  private final EntityInsertionAdapter<ClassroomCompletionEntity> __insertionAdapterOfClassroomCompletionEntity;

  // Delete statement that binds only the entity's classroomId.
  private final EntityDeletionOrUpdateAdapter<ClassroomCompletionEntity> __deletionAdapterOfClassroomCompletionEntity;

  // Reusable compiled DELETE for the whole table, acquired and released around each use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContents;

  public ClassroomCompletionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClassroomCompletionEntity = new EntityInsertionAdapter<ClassroomCompletionEntity>(__db) {
      @Override
      public String createQuery() {
        // Under OR REPLACE, inserting a row that conflicts on a unique key replaces the stored
        // flag instead of failing.
        return "INSERT OR REPLACE INTO `CLASSROOM_COMPLETION_ENTITY_TABLE` (`classroomId`,`showClassroomCompletionValue`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClassroomCompletionEntity value) {
        stmt.bindLong(1, value.getClassroomId());
        final int _tmpShowClassroomCompletionValue;
        // Converts the boolean into SQLite's integer form: true is stored as 1 and false as 0.
        _tmpShowClassroomCompletionValue = value.getShowClassroomCompletionValue() ? 1 : 0;
        stmt.bindLong(2, _tmpShowClassroomCompletionValue);
      }
    };
    this.__deletionAdapterOfClassroomCompletionEntity = new EntityDeletionOrUpdateAdapter<ClassroomCompletionEntity>(__db) {
      @Override
      public String createQuery() {
        // Only classroomId takes part in the match, so the entity's flag value has no effect on
        // which row is deleted.
        return "DELETE FROM `CLASSROOM_COMPLETION_ENTITY_TABLE` WHERE `classroomId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClassroomCompletionEntity value) {
        stmt.bindLong(1, value.getClassroomId());
      }
    };
    this.__preparedStmtOfDeleteAllContents = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CLASSROOM_COMPLETION_ENTITY_TABLE";
        return _query;
      }
    };
  }

  @Override
  public Object insertClassroomCompletionData(final ClassroomCompletionEntity classroomCompletionEntity, final Continuation<? super Unit> continuation) {
    // Suspends the caller and runs the block on a dispatcher built from the database's transaction
    // executor, then resumes the caller with Unit. The return value follows the coroutine
    // convention and may be the suspension marker instead of a result.
    return BuildersKt.withContext(ExecutorsKt.from(__db.getTransactionExecutor()), new Function2<CoroutineScope, Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(final CoroutineScope scope, final Continuation<? super Unit> cont) {
        // The transaction opens inside the executor block, so begin, insert and end all run on the
        // same executor thread.
        __db.beginTransaction();
        try {
          __insertionAdapterOfClassroomCompletionEntity.insert(classroomCompletionEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void insertClassroomCompletionDataMain(final ClassroomCompletionEntity classroomCompletionEntity) {
    // Blocking twin of the suspending insert; it runs on the caller's thread after Room's check
    // against an open suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfClassroomCompletionEntity.insert(classroomCompletionEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllClassroomCompletionDataMain(final List<ClassroomCompletionEntity> classroomCompletionEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction. For example, with three entities where the
      // second fails, none of the three is saved; an empty list commits nothing.
      __insertionAdapterOfClassroomCompletionEntity.insert(classroomCompletionEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteClassroomCompletion(final ClassroomCompletionEntity classroomCompletionEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the classroomId and executes the delete; if no row has that id, nothing
      // changes and no error is raised.
      __deletionAdapterOfClassroomCompletionEntity.handle(classroomCompletionEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllContents() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and released in finally, so it can be
    // reused even after a failed delete.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllContents.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllContents.release(_stmt);
    }
  }

  @Override
  public Object getClassroomCompletion(final int classroomId, final Continuation<? super ClassroomCompletionEntity> continuation) {
    final String _sql = "SELECT * FROM CLASSROOM_COMPLETION_ENTITY_TABLE WHERE classroomId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound on the calling thread before the switch, and the bound query is then run on
    // the query executor.
    _statement.bindLong(_argIndex, classroomId);
    return BuildersKt.withContext(ExecutorsKt.from(__db.getQueryExecutor()), new Function2<CoroutineScope, Continuation<? super ClassroomCompletionEntity>, Object>() {
      @Override
      public Object invoke(final CoroutineScope scope, final Continuation<? super ClassroomCompletionEntity> cont) {
        // Runs on the query executor thread, so the blocking cursor work stays off the caller's
        // thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfClassroomId = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomId");
          final int _cursorIndexOfShowClassroomCompletionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "showClassroomCompletionValue");
          final ClassroomCompletionEntity _result;
          if(_cursor.moveToFirst()) {
            final int _tmpClassroomId;
            _tmpClassroomId = _cursor.getInt(_cursorIndexOfClassroomId);
            final boolean _tmpShowClassroomCompletionValue;
            final int _tmp_showClassroomCompletionValue;
            _tmp_showClassroomCompletionValue = _cursor.getInt(_cursorIndexOfShowClassroomCompletionValue);
            // Any non-zero stored value decodes as true; for example, 1 or 2 both read back as
            // true, and only 0 reads as false.
            _tmpShowClassroomCompletionValue = _tmp_showClassroomCompletionValue != 0;
            _result = new ClassroomCompletionEntity(_tmpClassroomId, _tmpShowClassroomCompletionValue);
          } else {
            // With no matching row, the continuation resumes with null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query runs only once here, so it is released as soon as the cursor closes.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public ClassroomCompletionEntity getClassroomCompletionMain(final int classroomId) {
    final String _sql = "SELECT * FROM CLASSROOM_COMPLETION_ENTITY_TABLE WHERE classroomId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classroomId);
    // The check comes after binding but before the query is opened, so a misuse fails before the
    // database is touched.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfClassroomId = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomId");
      final int _cursorIndexOfShowClassroomCompletionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "showClassroomCompletionValue");
      final ClassroomCompletionEntity _result;
      if(_cursor.moveToFirst()) {
        final int _tmpClassroomId;
        _tmpClassroomId = _cursor.getInt(_cursorIndexOfClassroomId);
        final boolean _tmpShowClassroomCompletionValue;
        final int _tmp_showClassroomCompletionValue;
        _tmp_showClassroomCompletionValue = _cursor.getInt(_cursorIndexOfShowClassroomCompletionValue);
        _tmpShowClassroomCompletionValue = _tmp_showClassroomCompletionValue != 0;
        _result = new ClassroomCompletionEntity(_tmpClassroomId, _tmpShowClassroomCompletionValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ClassroomCompletionEntity> getClassroomsCompletion() {
    final String _sql = "SELECT * FROM CLASSROOM_COMPLETION_ENTITY_TABLE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfClassroomId = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomId");
      final int _cursorIndexOfShowClassroomCompletionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "showClassroomCompletionValue");
      // Capacity is preset to the row count; an empty table yields an empty list rather than null.
      final List<ClassroomCompletionEntity> _result = new ArrayList<ClassroomCompletionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClassroomCompletionEntity _item;
        final int _tmpClassroomId;
        _tmpClassroomId = _cursor.getInt(_cursorIndexOfClassroomId);
        final boolean _tmpShowClassroomCompletionValue;
        final int _tmp_showClassroomCompletionValue;
        _tmp_showClassroomCompletionValue = _cursor.getInt(_cursorIndexOfShowClassroomCompletionValue);
        _tmpShowClassroomCompletionValue = _tmp_showClassroomCompletionValue != 0;
        _item = new ClassroomCompletionEntity(_tmpClassroomId, _tmpShowClassroomCompletionValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because the columns map directly to an int and a boolean stored as an
  // integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
