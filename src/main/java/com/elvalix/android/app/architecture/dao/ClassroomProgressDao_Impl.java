/*
 * Keeps an integer status for each integer id in the classroom_progress table, with blocking
 * writes and both blocking and observable reads. Writes are a list insert with INSERT OR REPLACE,
 * a delete by id, and a delete of everything, and each runs in its own transaction with a reusable
 * compiled statement. Observable reads return LiveData built by the invalidation tracker. Each
 * such LiveData reruns its query whenever classroom_progress changes, so every write here
 * refreshes the active observers. The pooled query behind each LiveData is kept for the LiveData's
 * lifetime and released only when its callable is finalized.
 */
package com.elvalix.android.app.architecture.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvalix.android.app.architecture.entity.ClassroomProgressEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ClassroomProgressDao_Impl implements ClassroomProgressDao {
  // Database whose invalidation tracker also drives the LiveData queries below.
  private final RoomDatabase __db;

  // Insert statement compiled once and rebound for each list element.
  private final EntityInsertionAdapter<ClassroomProgressEntity> __insertionAdapterOfClassroomProgressEntity;

  // Parameterized shared DELETE; the id must be bound after each acquire, before the statement is
  // executed.
  private final SharedSQLiteStatement __preparedStmtOfDeleteClassroomProgressStatusByIdMain;

  // Parameterless shared DELETE that clears the whole table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContent;

  public ClassroomProgressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClassroomProgressEntity = new EntityInsertionAdapter<ClassroomProgressEntity>(__db) {
      @Override
      public String createQuery() {
        // Under OR REPLACE, inserting an id that already exists overwrites its status instead of
        // failing.
        return "INSERT OR REPLACE INTO `classroom_progress` (`id`,`status`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClassroomProgressEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStatus());
      }
    };
    this.__preparedStmtOfDeleteClassroomProgressStatusByIdMain = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM classroom_progress WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM classroom_progress";
        return _query;
      }
    };
  }

  @Override
  public void insertClassroomProgress(final List<ClassroomProgressEntity> mlist) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All list elements are inserted in one transaction, so a failure part-way leaves none of
      // them stored; an empty list commits nothing.
      __insertionAdapterOfClassroomProgressEntity.insert(mlist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteClassroomProgressStatusByIdMain(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteClassroomProgressStatusByIdMain.acquire();
    int _argIndex = 1;
    // acquire may return the same compiled statement each time, so binding on every call replaces
    // the previous call's id.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Deleting an id that is not present affects zero rows and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release happens in finally, after the transaction ends, so the statement is returned
      // whether or not the delete succeeded.
      __preparedStmtOfDeleteClassroomProgressStatusByIdMain.release(_stmt);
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
  public LiveData<List<ClassroomProgressEntity>> getClassroomProgressStatus() {
    final String _sql = "SELECT * FROM classroom_progress";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable reruns whenever classroom_progress is invalidated while the LiveData has active
    // observers; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"classroom_progress"}, false, new Callable<List<ClassroomProgressEntity>>() {
      @Override
      public List<ClassroomProgressEntity> call() throws Exception {
        // The same bound query is reused on every rerun, so only the cursor is closed here and the
        // query itself is not released.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // An empty table emits an empty list, never null.
          final List<ClassroomProgressEntity> _result = new ArrayList<ClassroomProgressEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ClassroomProgressEntity _item;
            _item = new ClassroomProgressEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released when the callable is garbage collected. Releasing it inside call
      // would return it to the pool while later reruns still need it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ClassroomProgressEntity>> getClassroomProgressStatusByStatus(final int status) {
    final String _sql = "SELECT * FROM classroom_progress WHERE status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The status is bound once when the LiveData is created, so it keeps filtering on that value;
    // observing a different status needs a new call.
    _statement.bindLong(_argIndex, status);
    return __db.getInvalidationTracker().createLiveData(new String[]{"classroom_progress"}, false, new Callable<List<ClassroomProgressEntity>>() {
      @Override
      public List<ClassroomProgressEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final List<ClassroomProgressEntity> _result = new ArrayList<ClassroomProgressEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ClassroomProgressEntity _item;
            _item = new ClassroomProgressEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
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

  // Blocking single-row read by id that returns null when the id is absent.
  @Override
  public ClassroomProgressEntity getClassroomProgressStatusByIdMain(final int id) {
    final String _sql = "SELECT * FROM classroom_progress WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room's check against calling this blocking read while a suspending transaction is open.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final ClassroomProgressEntity _result;
      // Only the first matching row is mapped; with no match the result is null.
      if(_cursor.moveToFirst()) {
        _result = new ClassroomProgressEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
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
  public LiveData<ClassroomProgressEntity> getClassroomProgressStatusById(final int id) {
    final String _sql = "SELECT * FROM classroom_progress WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Because the callable reruns on every table change, this LiveData emits null while the id is
    // absent and emits the entity once a matching row is inserted.
    return __db.getInvalidationTracker().createLiveData(new String[]{"classroom_progress"}, false, new Callable<ClassroomProgressEntity>() {
      @Override
      public ClassroomProgressEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final ClassroomProgressEntity _result;
          if(_cursor.moveToFirst()) {
            _result = new ClassroomProgressEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _result.setStatus(_tmpStatus);
          } else {
            _result = null;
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
  public LiveData<List<ClassroomProgressEntity>> getClassroomProgressByInProgressStatus(final int status1, final int status2) {
    // Returns rows whose status equals either value. For example, statuses 1 and 2 return rows
    // with status 1 or 2, and passing the same value twice acts as a single filter.
    final String _sql = "SELECT * FROM classroom_progress WHERE status = ? OR status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status1);
    _argIndex = 2;
    _statement.bindLong(_argIndex, status2);
    return __db.getInvalidationTracker().createLiveData(new String[]{"classroom_progress"}, false, new Callable<List<ClassroomProgressEntity>>() {
      @Override
      public List<ClassroomProgressEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final List<ClassroomProgressEntity> _result = new ArrayList<ClassroomProgressEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ClassroomProgressEntity _item;
            _item = new ClassroomProgressEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same lifetime rule as the other observable queries: the pooled query outlives each run
        // and is released only on finalization.
        _statement.release();
      }
    });
  }

  // Returns an empty list because both columns map straight to ints.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
